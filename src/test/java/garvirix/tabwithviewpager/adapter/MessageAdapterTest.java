/*
 * Checks how MessageAdapter lays out chat messages, binding one view holder per position without a
 * RecyclerView. The side, IN or OUT, picks the layout gravity and the balloon. An image hides the
 * text. The balloon variant also depends on the message that follows.
 */
package garvirix.tabwithviewpager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.model.Message;
import garvirix.tabwithviewpager.model.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {
    private static final int IN = MessageType.INCOME, OUT = MessageType.OUTGOING;

    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private View bind(MessageAdapter adapter, int position) {
        // Creating a holder with the view type the adapter reports for that position and then
        // binding it is what a RecyclerView would do for one item; parent only serves for
        // inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int balloon(View bubble) {
        // The shadow records which drawable resource the fram_incom background was loaded from, so
        // balloons can be compared by resource id.
        return shadowOf(bubble.findViewById(R.id.fram_incom).getBackground()).getCreatedFromResId();
    }

    @Test
    public void balloonDependsOnTheNextMessagesSide() {
        MessageAdapter adapter = new MessageAdapter(new ArrayList<>(Arrays.asList(
                new Message(OUT, "a", null, 0), new Message(IN, "b", null, 0), new Message(OUT, "c", null, 0),
                new Message(OUT, "d", null, 0), new Message(IN, "e", null, 0))));

        // Trace over OUT, IN, OUT, OUT, IN: the "normal" balloons appear only where the next
        // message is on the other side (positions 0, 1 and 3). Position 2 is followed by another
        // OUT and position 4 has no next message, and both get the "norml" drawables.
        assertEquals(R.drawable.balloon_outgoing_normal, balloon(bind(adapter, 0)));
        assertEquals(R.drawable.balloon_incoming_normal, balloon(bind(adapter, 1)));
        assertEquals(R.drawable.balloon_outgoing_norml, balloon(bind(adapter, 2)));
        assertEquals(R.drawable.balloon_outgoing_normal, balloon(bind(adapter, 3)));
        assertEquals(R.drawable.balloon_incoming_norml, balloon(bind(adapter, 4)));
    }

    @Test
    public void sideGivesTheLayoutAndImageHidesTheText() {
        MessageAdapter adapter = new MessageAdapter(new ArrayList<>(Arrays.asList(
                new Message(IN, "oi", null, 0), new Message(OUT, null, "/p.jpg", 0))));

        View text = bind(adapter, 0);
        // Masking with the side constant ignores any vertical gravity bits.
        assertEquals(android.view.Gravity.LEFT, ((LinearLayout) text).getGravity() & android.view.Gravity.LEFT);
        assertEquals("oi", ((TextView) text.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.img_msg).getVisibility());

        View picture = bind(adapter, 1);
        assertEquals(android.view.Gravity.RIGHT, ((LinearLayout) picture).getGravity() & android.view.Gravity.RIGHT);
        assertEquals(View.GONE, picture.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.img_msg).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.actionbar_text),
                ((TextView) picture.findViewById(R.id.timestamp)).getCurrentTextColor());
        // A type that is neither IN nor OUT, here 3, maps to view type -1.
        assertEquals(-1, new MessageAdapter(new ArrayList<>(Arrays.asList(new Message(3, "x", null, 0)))).getItemViewType(0));
    }
}
