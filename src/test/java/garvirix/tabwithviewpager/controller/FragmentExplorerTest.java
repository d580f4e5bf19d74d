/*
 * Stores a two-entry JSON list under EXPLORER_LIST, then adds fragmenteExplorer and checks that
 * its static data list holds both entries in stored order with their fields parsed.
 */
package garvirix.tabwithviewpager.controller;

import android.support.v4.app.FragmentActivity;

import garvirix.tabwithviewpager.AppHost;
import garvirix.tabwithviewpager.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FragmentExplorerTest {

    @Test
    public void storedEntriesAreListed() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        new SessionManager(main).writeList("[{\"user_name\":\"Ana\",\"img_user\":\"/a.jpg\",\"ccuserid_user\":7},"
                + "{\"user_name\":\"Bia\",\"img_user\":\"/b.jpg\",\"ccuserid_user\":8}]", "EXPLORER_LIST");
        // commitNow runs the fragment's creation at once, so the list must be written first and
        // data can be checked on the next line.
        main.getSupportFragmentManager().beginTransaction().add(new fragmenteExplorer(), null).commitNow();
        assertEquals(2, fragmenteExplorer.data.size());
        assertEquals("Bia", fragmenteExplorer.data.get(1).user_name);
        assertEquals(7, (int) fragmenteExplorer.data.get(0).ccuserid_user);
    }
}
