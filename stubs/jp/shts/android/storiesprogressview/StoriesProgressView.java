package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the stories progress bar library, which no registry here serves. A row of
 * segments; the current one fills over the story duration, then the next starts (onNext) or, after
 * the last, onComplete is called. skip() ends the current segment at once; reverse() empties it
 * and goes back one (onPrev); pause() and resume() hold the fill.
 */
public class StoriesProgressView extends LinearLayout {
    private static final int MAX = 1000;
    private static final long FRAME = 16L;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private ProgressBar[] segments = new ProgressBar[0];
    private long duration = 2000L;
    private int current = -1;
    // Time the current segment has run, and the clock reading it was last counted at.
    private long elapsed, countedAt;
    private boolean running;
    private StoriesListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count();
            segments[current].setProgress((int) Math.min(MAX, elapsed * MAX / duration));
            if (elapsed >= duration) {
                next();
            } else {
                postDelayed(this, FRAME);
            }
        }
    };

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        removeAllViews();
        segments = new ProgressBar[count];
        for (int i = 0; i < count; i++) {
            segments[i] = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            segments[i].setMax(MAX);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(2, 0, 2, 0);
            addView(segments[i], lp);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories() {
        play(0);
    }

    public void skip() {
        if (current >= 0) {
            next();
        }
    }

    public void reverse() {
        if (current < 0) {
            return;
        }
        segments[current].setProgress(0);
        int previous = Math.max(current - 1, 0);
        segments[previous].setProgress(0);
        if (listener != null) {
            listener.onPrev();
        }
        play(previous);
    }

    public void pause() {
        if (running) {
            count();
            running = false;
            removeCallbacks(tick);
        }
    }

    public void resume() {
        if (!running && current >= 0 && elapsed < duration) {
            running = true;
            countedAt = SystemClock.uptimeMillis();
            postDelayed(tick, FRAME);
        }
    }

    public void destroy() {
        running = false;
        removeCallbacks(tick);
    }

    private void count() {
        long now = SystemClock.uptimeMillis();
        if (running) {
            elapsed += now - countedAt;
        }
        countedAt = now;
    }

    private void play(int index) {
        destroy();
        current = index;
        elapsed = 0;
        resume();
    }

    // The current segment is full: go on to the next one, or end after the last.
    private void next() {
        destroy();
        segments[current].setProgress(MAX);
        elapsed = duration;
        if (current + 1 < segments.length) {
            if (listener != null) {
                listener.onNext();
            }
            play(current + 1);
        } else if (listener != null) {
            listener.onComplete();
        }
    }
}
