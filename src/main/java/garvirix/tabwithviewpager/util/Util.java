/*
 * Static helpers for an Android app: one checks whether the app's own process is in the
 * foreground, one checks network connectivity, and several turn an epoch timestamp into short
 * relative or clock text built from string resources. The four getTimeAgo variants prepare the
 * input the same way. They scale second-based values to milliseconds, return null for non-positive
 * ones and clamp future ones to now. Each then picks a bucket by elapsed time, by midnight
 * boundaries from startOfDay, or both. Clock and date parts come from getTimeFormatH and
 * getTimeFormatD, and every variant also writes its result into the shared static timeText before
 * returning it.
 */
package garvirix.tabwithviewpager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import garvirix.tabwithviewpager.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {

    /**
     * Written by each getTimeAgo variant just before it returns; nothing in this class reads it
     * back.
     */
    private static String timeText;
    private final static int SECOND_MILLIS = 1000;
    private final static int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final static int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * 24 * HOUR_MILLIS = 86,400,000 fits in an int.
     */
    private final static int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * @param -
     *            context
     * @return - whether application is brought to front or not
     */
    public static boolean isMyApplicationTaskOnTop(Context context) {
        // Stays false when the process list is null or holds no matching entry.
        boolean isAppOnTop = false;
        String packageName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process counts as brought to front only while its importance is
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> processInfo = manager.getRunningAppProcesses();
        if (processInfo != null) {
            // The loop has no break, so the result is true if any entry matches, whichever
            // position it holds.
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                if (info.processName.equals(packageName)
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isAppOnTop = true;
                }
            }
        }

        return isAppOnTop;
    }

    /**
     * @param - context
     * @return boolean - whether internet is there or not
     */
    public static boolean verifyConnection(Context context) {
        // Requires a non-null Context, since getSystemService is called on it directly.
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Treats both "no active network" and "active but not connected" as offline.
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }


    /**
     * @param - time
     * @param - context
     * @return String- returns time in string format
     */
    public static String getTimeAgo(long time, Context context) {
        // Values below 10^12 are taken as seconds, e.g. 1,500,000,000 becomes 1,500,000,000,000
        // ms; larger values are taken as milliseconds already.
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Checked after scaling, so zero and negative inputs return null rather than text.
        if (time <= 0) {
            return null;
        }
        // Clamping a future timestamp to now keeps diff at zero or above, so it lands in the first
        // bucket.
        if (time > now) {
            time = now;
        }

        // Elapsed-time buckets come first and win over the calendar-day checks below, even when
        // the event was before midnight.
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            timeText = context.getResources().getString(R.string.empty_message_list5);
            return timeText;
        } else if (diff < 2 * MINUTE_MILLIS) {
            timeText = context.getResources().getString(R.string.empty_message_list6);
            return timeText;
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Whole minutes by integer division, e.g. diff 185,000 ms gives 3; this bucket covers
            // 2 up to 49 minutes.
            timeText = context.getResources().getString(R.string.empty_message_list7) + " "
                    + diff / MINUTE_MILLIS + " "
                    + context.getResources().getString(R.string.empty_message_list8);
            return timeText;
        } else if (diff < 90 * MINUTE_MILLIS) {
            timeText = "1 " + context.getResources().getString(R.string.empty_message_list9);
            return timeText;
        } else if (time >= startOfDay(0)) {
            timeText = context.getResources().getString(R.string.empty_message_list25) + ","
                    + getTimeFormatH(time);
            return timeText;
        } else if (time >= startOfDay(1)) {
            timeText = context.getResources().getString(R.string.empty_message_list11) + ","
                    + getTimeFormatH(time);
            return timeText;
        } else {
            timeText = getTimeFormatD(time);
            return timeText;
        }
    }

    /**
     * @param - time
     * @param - context
     * @return String- returns time in string format
     */
    public static String getTimeAgoH(long time, Context context) {
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        if (time <= 0) {
            return null;
        }
        if (time > now) {
            time = now;
        }

        // No elapsed-time buckets here, only a calendar-day decision: today, yesterday or a date.
        if (time >= startOfDay(0)) {
            timeText = context.getResources().getString(R.string.empty_message_list25);
            return timeText;
        } else if (time >= startOfDay(1)) {
            timeText = context.getResources().getString(R.string.empty_message_list11);
            return timeText;
        } else {
            timeText = getTimeFormatD(time);
            return timeText;
        }
    }


    /**
     * @param - daysBack
     * @return long - the first millisecond of the calendar day daysBack days before today
     */
    private static long startOfDay(int daysBack) {
        // Uses the default time zone and locale, so day boundaries follow the device's local
        // midnight.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Calendar.add rolls across month and year ends, e.g. daysBack 1 on the 1st of March gives
        // the last day of February.
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        return day.getTimeInMillis();
    }

    /**
     * @return String- returns time in string format
     */
    public static String getTimeFormat() {

        // Stays null if formatting throws, because the exception is only printed.
        String format = null;
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat sdf =
                    new SimpleDateFormat("HH:mm", Locale.getDefault());
            format = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return format;

    }

    /**
     * @param - time
     * @return String- returns time in string format
     */
    public static String getTimeFormatH(long time) {

        String format = null;
        try {
            SimpleDateFormat sdf =
                    new SimpleDateFormat("HH:mm", Locale.getDefault());
            // The long is boxed to Long, which DateFormat.format(Object) reads as epoch
            // milliseconds.
            format = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return format;
    }

    /**
     * @param - time
     * @return String- returns time in string format
     */

    public static String getTimeFormatD(long time) {

        String format = null;
        try {
            SimpleDateFormat sdf =
                    new SimpleDateFormat("dd/MM", Locale.getDefault());
            // Day and month only, with no year, so dates from different years with the same day
            // and month look alike.
            format = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return format;
    }

    /**
     * @param - time
     * @param - context
     * @return String- returns time in string format
     */
    public static String getTimeAgoL(long time, Context context) {
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        if (time <= 0) {
            return null;
        }
        if (time > now) {
            time = now;
        }

        // Every bucket from today yields the same text, so only three distinct results exist.
        final long diff = now - time;
        final long today = startOfDay(0);
        // Each branch needs time at or after today's midnight, so a recent event from before
        // midnight skips these and reaches the yesterday check.
        if (diff < MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25);
            return timeText;
        } else if (diff < 2 * MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25);
            return timeText;
        } else if (diff < 50 * MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25);
            return timeText;
        } else if (diff < 90 * MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25);
            return timeText;
        } else if (time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25);
            return timeText;
        } else if (time >= startOfDay(1)) {
            timeText = context.getResources().getString(R.string.empty_message_list11);
            return timeText;
        } else {
            timeText = getTimeFormatD(time);
            return timeText;
        }
    }

    /**
     * @param - time
     * @param - context
     * @return String- returns time in string format
     */
    public static String getTimeAgoCalls(long time, Context context) {
        // Same preparation as getTimeAgo: second values are scaled up, non-positive ones return
        // null and future ones are clamped.
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        if (time <= 0) {
            return null;
        }
        if (time > now) {
            time = now;
        }

        final long diff = now - time;
        final long today = startOfDay(0);
        if (diff < MINUTE_MILLIS && time >= today) {
            // Joins label and clock with ", " (comma and space), whereas getTimeAgo joins with a
            // bare comma.
            timeText = context.getResources().getString(R.string.empty_message_list25) +", "+getTimeFormatH(time);
            return timeText;
        } else if (diff < 2 * MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25) +", "+getTimeFormatH(time);
            return timeText;
        } else if (diff < 50 * MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25) +", "+getTimeFormatH(time);
            return timeText;
        } else if (diff < 90 * MINUTE_MILLIS && time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25) +", "+getTimeFormatH(time);
            return timeText;
        } else if (time >= today) {
            timeText = context.getResources().getString(R.string.empty_message_list25) +", "+getTimeFormatH(time);
            return timeText;
        } else if (time >= startOfDay(1)) {
            // Yesterday's events keep their clock time, e.g. the yesterday string followed by ",
            // 14:20".
            timeText = context.getResources().getString(R.string.empty_message_list11)+", "+getTimeFormatH(time);
            return timeText;
        } else {
            // Older events show the date and clock together, e.g. "05/03, 14:20".
            timeText = getTimeFormatD(time)+", "+getTimeFormatH(time);
            return timeText;
        }
    }

}
