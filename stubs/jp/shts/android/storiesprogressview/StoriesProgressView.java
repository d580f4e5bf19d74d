package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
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

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private ProgressBar[] segments = new ProgressBar[0];
    private long duration = 2000L;
    private int current = -1;
    private ValueAnimator animator;
    private StoriesListener listener;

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
        if (animator != null) {
            animator.end();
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
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void destroy() {
        stop();
    }

    private void stop() {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.removeAllListeners();
            old.cancel();
        }
    }

    private void play(final int index) {
        stop();
        if (index >= segments.length) {
            return;
        }
        current = index;
        final ProgressBar bar = segments[index];
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                bar.setProgress((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                bar.setProgress(MAX);
                animator = null;
                if (index + 1 < segments.length) {
                    if (listener != null) {
                        listener.onNext();
                    }
                    play(index + 1);
                } else if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        animator.start();
    }
}
