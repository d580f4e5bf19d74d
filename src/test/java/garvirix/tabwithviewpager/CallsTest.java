package garvirix.tabwithviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import garvirix.tabwithviewpager.Fragment.Calls_2_Fragment;
import garvirix.tabwithviewpager.adapter.CallsAdapter;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.controller.ActivityWhatsApp;
import garvirix.tabwithviewpager.controller.activity_calls;
import garvirix.tabwithviewpager.util.SessionManager;
import garvirix.tabwithviewpager.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallsTest {
    static final String CALLS = "fake_0001.SUMARY_CALLS";

    /** The host's part: the device has a default ringtone to play. */
    static void deviceRingtone() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Calls a new contact "Ana" from her chat's menu. */
    static ActivityController<activity_calls> call(Activity main) throws Exception {
        deviceRingtone();
        ActivityWhatsApp chat = Robolectric.buildActivity(ActivityWhatsApp.class,
                NewContactTest.create(main, "Ana", R.id.radioButton2)).setup().get();
        shadowOf(chat).clickMenuItem(R.id.action_calls);
        return Robolectric.buildActivity(activity_calls.class, shadowOf(chat).getNextStartedActivity()).setup();
    }

    @Test
    public void callRingsIsAnsweredLoggedAndHungUp() throws Exception {
        Activity main = AppHost.launch();
        activity_calls call = call(main).get();
        assertEquals("Ana", ((TextView) call.findViewById(R.id.textView3)).getText().toString());
        TextView label = call.findViewById(R.id.textView4);
        assertEquals("Chamada de voz", label.getText().toString());
        Ringtone ring = ReflectionHelpers.getField(call, "ring_call");
        assertTrue(ring.isPlaying());
        List<User> log = new SessionManager(main).readListChatUser(CALLS);
        assertEquals(1, log.size());
        assertEquals("Ana", log.get(0).getNickname());

        call.findViewById(R.id.group_photo223).performClick();
        assertEquals(View.GONE, call.findViewById(R.id.group_photo223).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.group_photo22).getVisibility());
        assertFalse(ring.isPlaying());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:0", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:5", label.getText().toString());

        call.findViewById(R.id.group_photo22).performClick();
        assertTrue(call.isFinishing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void callsTabListsCallsThatReopenAndVibrate() throws Exception {
        call(AppHost.launch()).get().finish();
        Activity main = AppHost.launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = ChatTest.page(main, Calls_2_Fragment.class);
        assertEquals(View.GONE, tab.findViewById(R.id.pb_load).getVisibility());
        RecyclerView list = tab.findViewById(R.id.rv_list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        User logged = new SessionManager(main).readListChatUser(CALLS).get(0);
        assertEquals("Ana", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Hoje, " + Util.getTimeFormatH(logged.getTimestamp()),
                ((TextView) row.findViewById(R.id.tv_is_typing)).getText().toString());

        row.performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(activity_calls.class.getName(), again.getComponent().getClassName());
        assertEquals("Ana", ((User) again.getParcelableExtra("NAME_TO")).getNickname());
        assertEquals(logged.getthumbUser(), ((User) again.getParcelableExtra("IMG_TO")).getthumbUser());

        row.performLongClick();
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void leavingBeforeAnsweringStopsTheRingAndNoContactCloses() throws Exception {
        ActivityController<activity_calls> call = call(AppHost.launch());
        Ringtone ring = ReflectionHelpers.getField(call.get(), "ring_call");
        call.get().onBackPressed();
        call.pause().stop().destroy();
        assertFalse(ring.isPlaying());

        assertTrue(Robolectric.buildActivity(activity_calls.class).setup().get().isFinishing());
        Intent noName = new Intent().putExtra("IMG_TO", new User());
        assertTrue(Robolectric.buildActivity(activity_calls.class, noName).setup().get().isFinishing());
    }

    @Test
    public void callTimeIsSecondsShownAsHoursAndMinutes() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            CallsAdapter adapter = new CallsAdapter(RuntimeEnvironment.getApplication(), new ArrayList<User>(), new User());
            assertEquals("00:00", adapter.getDateCurrentTimeZone(0));
            assertEquals("13:05", adapter.getDateCurrentTimeZone(13 * 3600 + 5 * 60 + 59));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
