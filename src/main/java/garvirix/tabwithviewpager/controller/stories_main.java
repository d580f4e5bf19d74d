/*
 * Shows a full-screen story of a single picture for the contact passed in the launching Intent,
 * then closes itself when the story ends. onCreate reads three User extras, fills a header with
 * the contact's nickname, status and thumbnail, and loads that same thumbnail file as the story
 * image. A StoriesProgressView plays one timed segment, and this activity listens for its
 * callbacks. Two overlay views step the story back or forward on a tap, and they share one touch
 * listener that pauses playback while a finger is down.
 */
package garvirix.tabwithviewpager.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.adapter.User;

import java.io.File;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class stories_main extends AppCompatActivity implements StoriesProgressView.StoriesListener {

    private StoriesProgressView storiesProgressView;
    private ImageView image;
    public TextView timestamp_group, MyName, select_EDIT;
    private int counter = 0;
    private String imagem_01 = null, name_01 = null;
    public ImageView group_photo;
    public User mTime, mNickName, mThumbUser;
    private long time_01;
    private String[] resources = null;

    private final long[] durations = new long[]{
            500L, 1000L, 1500L, 4000L, 5000L, 1000L
    };

    /**
     * Time of the latest ACTION_DOWN on the reverse or skip view, read back on ACTION_UP to
     * measure how long the press lasted.
     */
    long pressTime = 0L;
    /**
     * Press length in milliseconds above which a release counts as a hold rather than a tap.
     */
    long limit = 500L;

    // Pauses the stories while pressed; a long press consumes the event so no click fires
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Returning false on ACTION_DOWN lets the view go on to track the gesture, so a short tap
        // still reaches its click listener. For example, a 300 ms press gives 500 < 300, which is
        // false, so the click fires; an 800 ms press gives 500 < 800, which is true, so the
        // release is consumed and no skip or reverse happens.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    return limit < now - pressTime;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.stories_main);


        Bundle b = getIntent().getExtras();
        if (b != null) {

            // The extras must hold both NAME_TO and IMG_TO, or the screen closes before any view
            // is touched. FIRST_TIME_KEY is read without this check.
            if (getIntent() == null
                    || getIntent().getExtras() == null
                    || getIntent().getExtras().getParcelable("NAME_TO") == null
                    || getIntent().getExtras().getParcelable("IMG_TO") == null) {
                finish();
                return;
            } else {
                mNickName = getIntent().getExtras().getParcelable("NAME_TO");
                mThumbUser = getIntent().getExtras().getParcelable("IMG_TO");
                mTime = getIntent().getExtras().getParcelable("FIRST_TIME_KEY");

                // Only the contact's thumbnail path goes in here, so the story always has exactly
                // one frame.
                resources = new String[]{
                        mThumbUser.getthumbUser()
                };
            }
        } else {
            finish();
            return;
        }
        MyName = findViewById(R.id.tv_nickname2);
        group_photo = findViewById(R.id.image_user);
        timestamp_group = findViewById(R.id.text_003kee2);
        select_EDIT = findViewById(R.id.text_002kee2);
        RelativeLayout header = findViewById(R.id.ieojdjPN);
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });
        MyName.setText(mNickName.getNickname());
        timestamp_group.setText(mTime.getStatus());

        // The thumbnail value is treated as a local file path, both for the header image here and
        // for the story image below.
        File file1 = new File(mThumbUser.getthumbUser());
        Picasso.with(this)
                .load(file1)
                .fit()
                .centerCrop()
                .into(group_photo);
        storiesProgressView = findViewById(R.id.stories);
        // One segment for each picture in resources.
        storiesProgressView.setStoriesCount(resources.length);
        // Every segment lasts 2000 ms. With the single frame, onComplete closes the screen about
        // two seconds after startStories, plus any time spent paused by a held press.
        storiesProgressView.setStoryDuration(2000L);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories();

        image = findViewById(R.id.image);

        // resources[0] is the same path as the header photo, so both image views show one picture.
        File file = new File(String.valueOf(resources[0]));
        Log.i("Picasso", "-" + file);
        Picasso.with(this)
                .load(file)
                .fit()
                .centerCrop()
                .into(image);

        select_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // bind reverse view
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.reverse();
            }
        });
        // Both overlays share onTouchListener, which pauses and resumes playback around their
        // taps.
        reverse.setOnTouchListener(onTouchListener);

        // bind skip view
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.skip();
            }
        });
        skip.setOnTouchListener(onTouchListener);


    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrev() {
        if ((counter - 1) < 0) return;

    }

    @Override
    public void onComplete() {
        // Reached when the last segment finishes, so the story closes on its own.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Very important !
        if (storiesProgressView != null) {
            // Checked for null because onCreate can call finish() before storiesProgressView is
            // assigned.
            storiesProgressView.destroy();
        }
        super.onDestroy();
    }


}
