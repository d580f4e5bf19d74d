package garvirix.tabwithviewpager.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final long MIN = 60 * 1000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private final Context context = RuntimeEnvironment.getApplication();

    private static long ago(long millis) {
        return System.currentTimeMillis() - millis;
    }

    @Test
    public void timeAgoBucketsAndBoundaries() {
        assertEquals("agora", Util.getTimeAgo(ago(MIN - 1000), context));
        assertEquals("agora", Util.getTimeAgo(ago(-HOUR), context));
        assertEquals("há 1 minuto", Util.getTimeAgo(ago(MIN + 1000), context));
        assertEquals("há 2 minutos", Util.getTimeAgo(ago(2 * MIN + 1000), context));
        assertEquals("há 49 minutos", Util.getTimeAgo(ago(50 * MIN - 1000), context));
        assertEquals("1 hora atrás", Util.getTimeAgo(ago(50 * MIN + 1000), context));
        long today = ago(90 * MIN + 1000);
        assertEquals("Hoje," + Util.getTimeFormatH(today), Util.getTimeAgo(today, context));
        long yesterday = ago(DAY + 1000);
        assertEquals("Ontem," + Util.getTimeFormatH(yesterday), Util.getTimeAgo(yesterday, context));
        long older = ago(2 * DAY + 1000);
        assertEquals(Util.getTimeFormatD(older), Util.getTimeAgo(older, context));
        assertEquals("há 5 minutos", Util.getTimeAgo(ago(5 * MIN + 1000) / 1000, context));
        assertNull(Util.getTimeAgo(0, context));
    }

    @Test
    public void dayLevelTexts() {
        long hour = ago(HOUR), yesterday = ago(DAY + 1000), older = ago(2 * DAY + 1000);
        assertEquals("Hoje", Util.getTimeAgoH(hour, context));
        assertEquals("Ontem", Util.getTimeAgoH(yesterday / 1000, context));
        assertEquals(Util.getTimeFormatD(older), Util.getTimeAgoH(older, context));
        assertEquals("Hoje", Util.getTimeAgoL(ago(1000), context));
        assertEquals("Ontem", Util.getTimeAgoL(yesterday, context));
        assertEquals(Util.getTimeFormatD(older), Util.getTimeAgoL(older, context));
        assertEquals("Hoje, " + Util.getTimeFormatH(hour), Util.getTimeAgoCalls(hour, context));
        assertEquals("Ontem, " + Util.getTimeFormatH(yesterday), Util.getTimeAgoCalls(yesterday, context));
        assertEquals(Util.getTimeFormatD(older) + ", " + Util.getTimeFormatH(older), Util.getTimeAgoCalls(older, context));
        assertNull(Util.getTimeAgoCalls(-5, context));
    }

    @Test
    public void clockFormats() {
        long t = 1700000000000L;
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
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
        assertFalse(Util.verifyConnection(context));

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(Util.isMyApplicationTaskOnTop(context));
        ActivityManager.RunningTaskInfo mine = new ActivityManager.RunningTaskInfo();
        mine.baseActivity = new ComponentName(context, "garvirix.tabwithviewpager.MainActivity");
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.baseActivity = new ComponentName("other.app", "other.app.Main");
        shadowOf(manager).setTasks(Arrays.asList(other, mine));
        assertFalse(Util.isMyApplicationTaskOnTop(context));
        shadowOf(manager).setTasks(Collections.singletonList(mine));
        assertTrue(Util.isMyApplicationTaskOnTop(context));
    }
}
