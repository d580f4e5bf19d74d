package br.com.calvorix.emojilibrary.model.layout;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view for chat text with emoji. The library ships no emoji images of its own, so emoji are
 * drawn by the system font whichever way useSystemDefault is set.
 */
public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
    }
}
