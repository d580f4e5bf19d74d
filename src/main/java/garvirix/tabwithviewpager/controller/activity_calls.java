/*
 * Shows an incoming-call screen for the User passed in the "NAME_TO" and "IMG_TO" extras. onCreate
 * starts the default ringtone, hands SessionManager a one-entry list describing the call, and
 * shows the caller's name and photo. Tapping the answer image stops the ringing, swaps it for the
 * hang-up image and starts a thread that every 100 ms posts updateTextView to the UI thread, which
 * shows the time since answeredAt. Tapping hang-up finishes the activity, which ends that loop
 * through isFinishing. Without a "NAME_TO" extra the screen closes at once.
 */
package garvirix.tabwithviewpager.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.util.SessionManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class activity_calls extends AppCompatActivity {

    SessionManager session;
    private TextView textView;

    protected static final String TAG = "LOG";
    private static final int IMG_SDCARD = 1;
    private static final int IMG_CAM = 1;

    private String title_group1;
    private String type_group1;
    private String match_group1;
    public int checkStatus = 0;
    private String img_group;
    private int cod_match = 0;
    private int return_img = 0;
    private int minute = 0;
    /**
     * SystemClock.elapsedRealtime() at the moment of answering, used as the base of the timer;
     * this clock keeps counting in deep sleep and does not jump when the wall clock is changed.
     */
    private long answeredAt;

    private Toolbar mToolbar;
    private Uri caminho;
    private Uri fileUri;
    public User mNickName;
    public User mThumbUser;
    Date noteTS;
    private Bitmap bitmap;
    Bitmap photo;
    Uri selectedImage;
    private TextView Name_title_group;
    private TextView TimeLapse;
    public static String check_groupType = "0";
    String ba1;
    String picturePath;
    Intent intent;
    private String timeLapse="0";
    /**
     * The ringtone that plays until the call is answered; it stays null when no caller extras
     * arrive, which is why onDestroy checks it.
     */
    private Ringtone ring_call=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calls);

        session = new SessionManager(this);

        Name_title_group = findViewById(R.id.textView3);
        TimeLapse = findViewById(R.id.textView4);

        TimeLapse.setText(getString(R.string.chamada));


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Besides repeating the extras check, this also requires "NAME_TO"; "IMG_TO" is read
            // without a check and dereferenced a few lines below.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("NAME_TO") != null) {

                mNickName = getIntent().getExtras().getParcelable("NAME_TO");
                mThumbUser = getIntent().getExtras().getParcelable("IMG_TO");

                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ring_call = RingtoneManager.getRingtone(getApplicationContext(), notification);
                ring_call.play();

                User entry = new User();
                // The registration id is the current wall-clock time in milliseconds, so it
                // depends on when the screen opened rather than on the caller.
                String regID = String.valueOf(new Date().getTime());
                entry.setRegistrationId(regID);
                entry.setId(0);
                entry.setNickname(String.valueOf(mNickName.getNickname()));
                entry.setthumbUser(mThumbUser.getthumbUser());
                entry.setTimestamp(new Date().getTime());

                LinkedList<User> entries = new LinkedList<User>();
                entries.add(entry);
                // The entry goes to the session store in a one-element list under the calls
                // summary key.
                session.updateListSumaryChatUser(entries, "fake_0001.SUMARY_CALLS");

                Log.i(TAG,"--> check_status "+entry);
            }
        }
        // mNickName is still null when the extras or "NAME_TO" are missing; returning after
        // finish() keeps the view setup below, which dereferences it, from running.
        if (mNickName == null) {
            this.finish();
            return;
        }

        ImageView group_photo_p = findViewById(R.id.group_photo);
        final ImageView img_end = findViewById(R.id.group_photo22);
        final ImageView img_call = findViewById(R.id.group_photo223);
        img_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_end.setVisibility(View.VISIBLE);
                img_call.setVisibility(View.GONE);
                ring_call.stop();
                // Taken before the thread starts, so the first tick shows about 00:0.
                answeredAt = SystemClock.elapsedRealtime();

                // The thread is not kept in a field, so nothing interrupts it; the isFinishing
                // check is what stops it.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The loop runs until the screen closes or the thread is interrupted;
                            // an interrupt during sleep ends the thread through the empty catch.
                            while (!isInterrupted() && !isFinishing()) {
                                // The label shows whole seconds but is refreshed ten times a
                                // second, so a new second appears at most 100 ms late.
                                Thread.sleep(100);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTextView();
                                        Log.i("Thread","-");

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                };
                t.start();
            }
        });

        img_end.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Finishing makes isFinishing() true, so the timer thread leaves its loop on its
                // next check.
                activity_calls.this.finish();
            }
        });


        Name_title_group.setText(mNickName.getNickname());

        // The thumbnail is treated as a local file path; String.valueOf turns a null path into the
        // text "null".
        File file = new File(String.valueOf(mThumbUser.getthumbUser()));
        Picasso.with(this)
                .load(file)
                .fit()
                .centerCrop()
                .into(group_photo_p);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

    }

    // Closing the screen before answering stops the ringing too.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ring_call is null when onCreate returned early because no caller extras were found.
        if (ring_call != null) {
            ring_call.stop();
        }
    }

    /**
     * Shows the time since the call was answered. For example, 125400 ms gives minute 2 and
     * 125400 % 60000 = 5400, and 5400 / 1000 = 5 seconds. Minutes above 9 show as they are,
     * smaller ones get a leading zero. Seconds get no padding, so minute 1 and second 5 read
     * "01:5".
     */
    private void updateTextView() {

        noteTS = Calendar.getInstance().getTime();
        long elapsed = SystemClock.elapsedRealtime() - answeredAt;
        // The remainder after whole minutes, in whole seconds; the cast drops any fraction.
        int seconds = (int) (elapsed % 60000 / 1000);
        minute = (int) (elapsed / 60000);

        // For example, minute 12 gives "12:" and minute 3 gives "03:".
        if(minute>9){
            timeLapse = (minute + ":");
        }else {
            timeLapse = ("0" + (minute) + ":");
        }

        TimeLapse.setText(timeLapse + seconds);
    }

    /**
     * When t is true, fetches a new Ringtone for the default ringtone URI, keeps it in ring_call
     * and plays it; otherwise stops the one in ring_call. Any exception is printed and swallowed.
     */
    public void ringtone(boolean t) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // With t false, nothing new is fetched and the ringtone already held is stopped; if
            // none is held, stop() throws and the catch below takes it.
            Ringtone r = t ? RingtoneManager.getRingtone(getApplicationContext(), notification) : ring_call;

            if (t) {
                ring_call = r;
                r.play();
            } else {
                r.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
