/*
 * Launches the app through AppHost and checks the launcher screen. The tab strip has four tabs
 * with fixed texts at both ends. Each of three link cards, when clicked, starts an ACTION_VIEW
 * intent whose data is the card's own content description.
 */
package garvirix.tabwithviewpager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsFourTabs() throws Exception {
        Activity activity = AppHost.launch();
        assertTrue(activity instanceof MainActivity);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Início", tabs.getTabAt(0).getText());
        assertEquals("Chamadas", tabs.getTabAt(3).getText());
    }

    @Test
    public void eachCardOpensItsLink() throws Exception {
        Activity activity = AppHost.launch();
        for (int id : new int[]{R.id.pnj_0001, R.id.pnj_0002, R.id.pnj_0003}) {
            View card = activity.findViewById(id);
            card.performClick();
            // getNextStartedActivity takes intents off the shadow's queue one at a time, so each
            // pass of the loop sees only the intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(card.getContentDescription().toString(), intent.getData().toString());
            assertTrue(intent.getData().toString().startsWith("https://"));
        }
    }
}
