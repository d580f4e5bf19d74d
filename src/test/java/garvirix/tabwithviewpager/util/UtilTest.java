/*
 * Checks Util's time labels against a clock pinned by localTime, along with its clock formats, its
 * connection check and its task check. Labels are tested a second either side of each bucket
 * boundary. Night cases also show that fewer than 24 hours ago can already be yesterday and fewer
 * than 48 hours ago an older date, so the day words follow the local calendar day.
 */
package garvirix.tabwithviewpager.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final long MIN = 60 * 1000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved so restoreZone can undo localTime after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    private static long ago(long millis) {
        return System.currentTimeMillis() - millis;
    }

    /** Sets a default time zone whose clock now reads the given minutes after midnight. */
    public static void localTime(int minutes) {
        // Worked example: for 08:00 (480 minutes) with UTC now at 20:00, 28 800 000 - 72 000 000 +
        // 86 400 000 + 43 200 000 is 86 400 000. That value mod a day is 0, and minus half a day
        // it gives -12 h; 20:00 - 12 h is 08:00. For minutes from 0 upward, adding a day keeps the
        // dividend positive, so the offset lands in [-12 h, +12 h).
        long offset = (minutes * MIN - System.currentTimeMillis() % DAY + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timeAgoBucketsAndBoundaries() {
        localTime(8 * 60);
        assertEquals("agora", Util.getTimeAgo(ago(MIN - 1000), context));
        // A timestamp an hour in the future also reads "agora".
        assertEquals("agora", Util.getTimeAgo(ago(-HOUR), context));
        assertEquals("há 1 minuto", Util.getTimeAgo(ago(MIN + 1000), context));
        assertEquals("há 2 minutos", Util.getTimeAgo(ago(2 * MIN + 1000), context));
        // 50 minutes is the boundary between the minute count and the hour text.
        assertEquals("há 49 minutos", Util.getTimeAgo(ago(50 * MIN - 1000), context));
        assertEquals("1 hora atrás", Util.getTimeAgo(ago(50 * MIN + 1000), context));
        long today = ago(90 * MIN + 1000);
        assertEquals("Hoje," + Util.getTimeFormatH(today), Util.getTimeAgo(today, context));
        long yesterday = ago(DAY + 1000);
        assertEquals("Ontem," + Util.getTimeFormatH(yesterday), Util.getTimeAgo(yesterday, context));
        long older = ago(2 * DAY + 1000);
        assertEquals(Util.getTimeFormatD(older), Util.getTimeAgo(older, context));
        // At 08:00 local, 10 hours ago is 22:00 yesterday and 34 hours ago is 22:00 two days back,
        // so the labels are "Ontem" and a date.
        long lastNight = ago(10 * HOUR), nightBefore = ago(34 * HOUR);
        assertEquals("Ontem," + Util.getTimeFormatH(lastNight), Util.getTimeAgo(lastNight, context));
        assertEquals(Util.getTimeFormatD(nightBefore), Util.getTimeAgo(nightBefore, context));
        // A timestamp in seconds, made by dividing by 1000, gives the same bucket as one in
        // milliseconds.
        assertEquals("há 5 minutos", Util.getTimeAgo(ago(5 * MIN + 1000) / 1000, context));
        // Zero gives null rather than a label.
        assertNull(Util.getTimeAgo(0, context));
    }

    @Test
    public void dayLevelTexts() {
        localTime(8 * 60);
        long hour = ago(HOUR), yesterday = ago(DAY + 1000), older = ago(2 * DAY + 1000);
        long lastNight = ago(10 * HOUR), nightBefore = ago(34 * HOUR);
        assertEquals("Ontem", Util.getTimeAgoH(lastNight, context));
        assertEquals(Util.getTimeFormatD(nightBefore), Util.getTimeAgoH(nightBefore, context));
        assertEquals("Ontem", Util.getTimeAgoL(lastNight, context));
        // getTimeAgoCalls joins the day word and the clock with ", " while getTimeAgo uses ","
        // alone.
        assertEquals("Ontem, " + Util.getTimeFormatH(lastNight), Util.getTimeAgoCalls(lastNight, context));
        assertEquals("Hoje", Util.getTimeAgoH(hour, context));
        // getTimeAgoH also accepts a timestamp in seconds.
        assertEquals("Ontem", Util.getTimeAgoH(yesterday / 1000, context));
        assertEquals(Util.getTimeFormatD(older), Util.getTimeAgoH(older, context));
        assertEquals("Hoje", Util.getTimeAgoL(ago(1000), context));
        assertEquals("Ontem", Util.getTimeAgoL(yesterday, context));
        assertEquals(Util.getTimeFormatD(older), Util.getTimeAgoL(older, context));
        assertEquals("Hoje, " + Util.getTimeFormatH(hour), Util.getTimeAgoCalls(hour, context));
        assertEquals("Ontem, " + Util.getTimeFormatH(yesterday), Util.getTimeAgoCalls(yesterday, context));
        assertEquals(Util.getTimeFormatD(older) + ", " + Util.getTimeFormatH(older), Util.getTimeAgoCalls(older, context));
        // A negative timestamp gives null.
        assertNull(Util.getTimeAgoCalls(-5, context));
        // At 00:10 local, 20 minutes ago is 23:50 the day before, so even a very recent time reads
        // "Ontem".
        localTime(10);
        long beforeMidnight = ago(20 * MIN);
        assertEquals("Ontem", Util.getTimeAgoL(beforeMidnight, context));
        assertEquals("Ontem, " + Util.getTimeFormatH(beforeMidnight), Util.getTimeAgoCalls(beforeMidnight, context));
    }

    @Test
    public void clockFormats() {
        long t = 1700000000000L;
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // UTC is set so the expected clock and day strings do not depend on the host's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("22:13", Util.getTimeFormatH(t));
            assertEquals("14/11", Util.getTimeFormatD(t));
            assertTrue(Util.getTimeFormat().matches("\\d\\d:\\d\\d"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void connectionAndTaskChecks() {
        assertTrue(Util.verifyConnection(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The default environment reports a connection; with no active network the check fails.
        assertFalse(Util.verifyConnection(context));

        // A current platform lists only the app's own task, in front or not.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, "garvirix.tabwithviewpager.MainActivity");
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo mine = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
        mine.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(mine));
        // With only the app's own task listed, the process importance decides: cached gives false
        // and foreground gives true.
        assertFalse(Util.isMyApplicationTaskOnTop(context));
        mine.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertTrue(Util.isMyApplicationTaskOnTop(context));
    }
}
