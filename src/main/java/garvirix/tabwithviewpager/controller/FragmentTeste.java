/*
 * A Fragment with no behaviour of its own; its constructor and onCreate only defer to the base
 * class.
 */
package garvirix.tabwithviewpager.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentTeste extends Fragment {


	public FragmentTeste(){

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
