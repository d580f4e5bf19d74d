package garvirix.tabwithviewpager.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Incoming-call screen for the contact passed in the extras. It rings on open and, once answered,
 * refreshes a minute:second label every 100 ms until the screen closes.
 */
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
    private Ringtone ring_call=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calls);

        session = new SessionManager(this);

        Name_title_group = (TextView) findViewById(R.id.textView3);
        TimeLapse = (TextView) findViewById(R.id.textView4);

        TimeLapse.setText(getString(R.string.chamada));


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // NAME_TO and IMG_TO are both read as User parcelables. Only the nickname of the first
            // and the thumbUser of the second are used.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("NAME_TO") != null) {

                mNickName = getIntent().getExtras().getParcelable("NAME_TO");
                mThumbUser = getIntent().getExtras().getParcelable("IMG_TO");

                // The ringtone is kept in a field so the answer handler can stop this same
                // instance.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ring_call = RingtoneManager.getRingtone(getApplicationContext(), notification);
                ring_call.play();

                // Logs the call as a one-entry summary list with id 0. Both the registration id
                // and the timestamp come from the current time in milliseconds.
                User mmn = new User();
                String regID = String.valueOf(new Date().getTime());
                mmn.setRegistrationId(regID);
                mmn.setId(0);
                mmn.setNickname(String.valueOf(mNickName.getNickname()));
                mmn.setthumbUser(mThumbUser.getthumbUser());
                mmn.setTimestamp(new Date().getTime());

                LinkedList<User> lln = new LinkedList<User>();
                lln.add(mmn);
                // The key is passed exactly as written; it is the key this summary list is stored
                // under.
                session.updateListSumaryChatUser(lln, "fake_0001.SUMARY_CALLS");

                Log.i(TAG,"--> check_status "+mmn);
            }
        } else {
            this.finish();
        }

        ImageView group_photo_p = (ImageView) findViewById(R.id.group_photo);
        final ImageView img_end = (ImageView) findViewById(R.id.group_photo22);
        final ImageView img_call = (ImageView) findViewById(R.id.group_photo223);
        // Answering swaps the answer button for the hang-up button and stops the ringing. It then
        // starts a worker thread, because the label must be refreshed from the UI thread and
        // sleeping there would freeze the screen.
        img_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_end.setVisibility(View.VISIBLE);
                img_call.setVisibility(View.GONE);
                ring_call.stop();

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The loop runs until the screen closes or the thread is interrupted;
                            // an interrupt during sleep ends the thread through the empty catch.
                            while (!isInterrupted() && !isFinishing()) {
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

        // Hanging up only closes the screen.
        img_end.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                activity_calls.this.finish();
            }
        });


        Name_title_group.setText(mNickName.getNickname());

        // thumbUser holds a local file path. fit() scales the image to the view's size and
        // centerCrop() trims whatever overflows.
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

    /**
     * seconds is the wall-clock second within the current minute, always 0 to 59. For example,
     * 125400 ms gives 125400 % 60000 = 5400, and 5400 / 1000 = 5. Minutes above 9 show as "10:",
     * smaller ones get a leading zero. Seconds get no padding, so minute 1 and second 5 read
     * "01:5".
     */
    private void updateTextView() {

        noteTS = Calendar.getInstance().getTime();
        int seconds = (int) (System.currentTimeMillis() % 60000 / 1000);

        if(seconds==0 || seconds==60){
            minute = 1;
        }

        if(minute>9){
            timeLapse = ("10:");
        }else {
            timeLapse = ("0" + (minute) + ":");
        }

        TimeLapse.setText(timeLapse + seconds);
    }

    /**
     * Fetches a new Ringtone for the default ringtone URI on every call. It plays when t is true,
     * otherwise stops, and any exception is printed and swallowed.
     */
    public void ringtone(boolean t) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);

            if (t) {
                r.play();
            } else {
                r.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
