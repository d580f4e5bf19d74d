/*
 * Inflates fragment_chat and makes three cards, pnj_0001 to pnj_0003, each open the URL held in
 * its own content description through an ACTION_VIEW intent. Each handler reads the description at
 * tap time, so changing it later changes the target. The options menu comes from
 * menu_chat_fragment.
 */
package garvirix.tabwithviewpager.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import garvirix.tabwithviewpager.R;

public class ChatFragment  extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        CardView pn1 = v.findViewById(R.id.pnj_0001);
        // pn1 can be captured by the anonymous listener only because it is never reassigned.
        pn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the URL stored in the card's content description
                Uri uriUrl = Uri.parse(String.valueOf(pn1.getContentDescription()));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                // A null description becomes the text "null" through String.valueOf, and if no
                // installed app handles the Uri, startActivity throws ActivityNotFoundException.
                startActivity(launchBrowser);
            }
        });
        CardView pn2 = v.findViewById(R.id.pnj_0002);
        pn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uriUrl = Uri.parse(String.valueOf(pn2.getContentDescription()));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        CardView pn3 = v.findViewById(R.id.pnj_0003);
        pn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uriUrl = Uri.parse(String.valueOf(pn3.getContentDescription()));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        return v;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because onCreate set setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_chat_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
