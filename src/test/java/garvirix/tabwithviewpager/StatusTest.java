/*
 * Exercises the user's own status across three screens: StatusFragment on the third pager page,
 * newStatusActivity that saves the status, and stories_main that plays it. The status lives in
 * four SessionManager keys: clock text, millisecond timestamp, photo path and status marker. Those
 * keys are written either by the real screen or by storeStatus, and the tab reads them back each
 * time it is shown. Tests that move the default time zone get it back in restoreZone after each
 * test.
 */
package garvirix.tabwithviewpager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import garvirix.tabwithviewpager.Fragment.StatusFragment;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.controller.newStatusActivity;
import garvirix.tabwithviewpager.controller.stories_main;
import garvirix.tabwithviewpager.util.SessionManager;
import garvirix.tabwithviewpager.util.Util;
import garvirix.tabwithviewpager.util.UtilTest;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusTest {
    private static final long HOUR = 3600 * 1000L;
    /**
     * Captured when the test instance is made, before UtilTest.localTime can change the default
     * zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static View statusTab(Activity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return ChatTest.page(main, StatusFragment.class);
    }

    /** A status as newStatusActivity stores it, saved the given time ago. */
    private static SessionManager storeStatus(long ago) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.writeList("09:30", "my_status_timeH");
        // The timestamp is stored as the decimal text of epoch milliseconds, ago milliseconds
        // before now.
        session.writeList(String.valueOf(System.currentTimeMillis() - ago), "my_status_timeTimestamp");
        session.writeList("/status.jpg", "my_status_photo");
        session.writeList("my11", "my_status");
        return session;
    }

    @Test
    public void newStatusIsSavedAndShownBackInTheTab() throws Exception {
        Activity main = AppHost.launch();
        View tab = statusTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_empty_list).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.myStatus).getVisibility());

        tab.findViewById(R.id.imageView2).performClick();
        // The main activity is paused and stopped as it would be behind the new screen, and
        // restarted below so the tab reloads what was saved.
        AppHost.controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newStatusActivity screen = Robolectric.buildActivity(newStatusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.imageView2).performClick();
        assertEquals(Activity.RESULT_OK, Gallery.pickAndCrop(screen));
        assertEquals(screen.getString(R.string.status_text_pn_005), ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
        screen.findViewById(R.id.deny_name_group).performClick();
        assertTrue(screen.isFinishing());
        SessionManager session = new SessionManager(main);
        assertEquals("my11", session.readList("my_status"));
        // The clock text is taken at save time with Util.getTimeFormat, the same call the
        // assertion makes.
        assertEquals(Util.getTimeFormat(), session.readList("my_status_timeH"));
        assertTrue(session.readList("my_status_photo").endsWith(".jpg"));

        AppHost.controller.restart().start().resume();
        tab = statusTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myStatus).getVisibility());
        // The tab's label is "Hoje, " followed by the saved clock text.
        assertEquals("Hoje, " + Util.getTimeFormat(), ((TextView) tab.findViewById(R.id.text_003kee2)).getText().toString());

        newStatusActivity again = Robolectric.buildActivity(newStatusActivity.class).setup().get();
        // A screen opened while a status exists shows status_text_pn_007, and allow_name_group
        // closes it.
        assertEquals(again.getString(R.string.status_text_pn_007), ((TextView) again.findViewById(R.id.tv_nickname)).getText().toString());
        again.findViewById(R.id.allow_name_group).performClick();
        assertTrue(again.isFinishing());
        String photo = session.readList("my_status_photo");
        newStatusActivity noNewPhoto = Robolectric.buildActivity(newStatusActivity.class).setup().get();
        noNewPhoto.findViewById(R.id.deny_name_group).performClick();
        // Saving with no newly picked photo is refused: the screen stays open, shows
        // status_pick_photo and leaves the stored path unchanged.
        assertFalse(noNewPhoto.isFinishing());
        assertEquals(noNewPhoto.getString(R.string.status_pick_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(photo, session.readList("my_status_photo"));
    }

    @Test
    public void statusIsClearedOnlyAfterTwentyFourHours() throws Exception {
        // One minute short of 24 hours keeps the status marker; at exactly 24 hours, showing the
        // tab clears it.
        SessionManager session = storeStatus(24 * HOUR - 60000);
        statusTab(AppHost.launch());
        assertEquals("my11", session.readList("my_status"));

        storeStatus(24 * HOUR);
        View tab = statusTab(AppHost.launch());
        assertNull(session.readList("my_status"));
        // The label still reads the stored "09:30", so the clock part comes from my_status_timeH
        // while the day word follows the timestamp 24 hours back.
        assertEquals("Ontem, 09:30", ((TextView) tab.findViewById(R.id.text_003kee2)).getText().toString());
    }

    @Test
    public void storyShowsTheStatusRunsPausesAndCloses() throws Exception {
        // With the local clock at 08:00, a status stored one hour earlier falls on today whatever
        // the real time is, so the label says "Hoje".
        UtilTest.localTime(8 * 60);
        storeStatus(HOUR);
        Activity main = AppHost.launch();
        statusTab(main).findViewById(R.id.image_user2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("/status.jpg", ((User) intent.getParcelableExtra("IMG_TO")).getthumbUser());
        stories_main story = Robolectric.buildActivity(stories_main.class, intent).setup().get();
        assertEquals("Eu", ((TextView) story.findViewById(R.id.tv_nickname2)).getText().toString());
        assertEquals("Hoje, 09:30", ((TextView) story.findViewById(R.id.text_003kee2)).getText().toString());

        StoriesProgressView bars = story.findViewById(R.id.stories);
        // One stored status gives one progress bar.
        assertEquals(1, bars.getChildCount());
        ProgressBar bar = (ProgressBar) bars.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int half = bar.getProgress();
        // After one second the bar is strictly between 0 and 1000, so the run started at setup and
        // has not ended.
        assertTrue(half > 0 && half < 1000);

        story.findViewById(R.id.reverse).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicking reverse moves the bar back, so 100 ms later it is behind the earlier reading.
        assertTrue(bar.getProgress() < half);

        View skip = story.findViewById(R.id.skip);
        long t = SystemClock.uptimeMillis();
        // Both events carry time t; while the press on skip is held, the bar stays still over 1.5
        // s and the story stays open.
        skip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        int paused = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(paused, bar.getProgress());
        assertFalse(story.isFinishing());
        skip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing skip moves past the only story, and the activity finishes.
        assertTrue(story.isFinishing());

        stories_main played = Robolectric.buildActivity(stories_main.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Left alone, a fresh story has run out and finished within 2.1 s.
        assertTrue(played.isFinishing());
        stories_main other = Robolectric.buildActivity(stories_main.class, intent).setup().get();
        // ieojdjPN closes the story at once.
        other.findViewById(R.id.ieojdjPN).performClick();
        assertTrue(other.isFinishing());
    }
}
