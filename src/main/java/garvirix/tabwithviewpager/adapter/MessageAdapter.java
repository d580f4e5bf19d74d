/*
 * Feeds a list of chat messages to a RecyclerView, inflating an incoming or outgoing row layout by
 * message type. Each row shows either text or a Picasso-loaded image file, plus an HH:mm
 * timestamp. Its balloon background depends on its own type and on the type of the message after
 * it. onCreateViewHolder stores the parent that onBindViewHolder later uses for colors and
 * context, so binding relies on a create having run first.
 */
package garvirix.tabwithviewpager.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calvorix.emojilibrary.model.layout.EmojiTextView;

import com.squareup.picasso.Picasso;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.model.Message;
import garvirix.tabwithviewpager.model.MessageType;
import garvirix.tabwithviewpager.util.TimestampUtil;

import java.io.File;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int INCOME = 1;
    private static final int OUTGOING = 2;
    private ViewGroup parentS = null;

    private List<Message> mDataset;
    private int countBoxL=0;
    private int countBoxR=0;

    public MessageAdapter(List<Message> mDataset) {
        this.mDataset = mDataset;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to INCOME and type 2 to OUTGOING; any other value falls through to -1.
        switch (mDataset.get(position).getType()) {
            case INCOME:
                return INCOME;
            case OUTGOING:
                return OUTGOING;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Kept so onBindViewHolder, which receives no parent, can reach resources and a Context.
        parentS=parent;
        switch (viewType) {
            case INCOME:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rsc_chat_canvas_msg_income, parent, false);
                countBoxL=countBoxL+1;
                countBoxR=0;
                break;
            case OUTGOING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rsc_chat_canvas_msg_outgoing, parent, false);
                countBoxR=countBoxR+1;
                countBoxL=0;
                break;
        }
        return new ViewHolder(view);
    }

    /**
     * Inserts into the shared list and notifies only that one slot. The position must lie between
     * 0 and the current size, or the list's add throws.
     */
    public void addListItem(Message m, int position) {
        mDataset.add(position, m);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null image marks a text message; anything else is treated as an image path.
        if(mDataset.get(position).getImage() == null){
            viewHolder.content.setText(mDataset.get(position).getContent());
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.img_msg.setVisibility(View.GONE);
            viewHolder.timestamp.setTextColor(parentS.getResources().getColor(R.color.timestamp_text));
        }else{
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.img_msg.setVisibility(View.VISIBLE);
            // The image value becomes a file path via String.valueOf and is loaded from local
            // storage.
            File file = new File(String.valueOf(mDataset.get(position).getImage()));
            Log.i("Picasso", "-" + file);
            Picasso.with(parentS.getContext())
                    .load(file)
                    .into(viewHolder.img_msg);
            // Image messages get their own timestamp color; text ones get the layout's back.
            viewHolder.timestamp.setTextColor(parentS.getResources().getColor(R.color.actionbar_text));
        }

        // Set on every bind, whatever the message kind, so recycled views get the same emoji
        // setting.
        viewHolder.content.setUseSystemDefault(false);
        viewHolder.timestamp.setText(TimestampUtil.formatTimestamp(mDataset.get(position).getTimestamp(), "HH:mm"));
        // Position 0 gets the layout's "normal" balloon back. Each later message picks its balloon
        // by comparing its type with the next message's type.
        if(position > 0) {
            // The previous item's type is only written to the logs below; it never affects which
            // balloon is chosen.
            String pos = String.valueOf(mDataset.get(position - 1).getType());
            int count = getItemCount();
            int next;
            // The last item is compared with itself. With 5 items, position 4 gets next = 4, so
            // it always counts as followed by its own type.
            if (position < count - 1) {
                next = position + 1;
            } else {
                next = position;
            }
            // With types [IN, IN, OUT], position 1 sees next = 2 (OUT), so the pair differs and it
            // gets balloon_incoming_normal. Position 0 never reaches here.
            if ((mDataset.get(next).getType() == mDataset.get(position).getType()) && mDataset.get(next).getType() == MessageType.INCOME) {
                viewHolder.fram_incom.setBackgroundResource(R.drawable.balloon_incoming_norml);
                Log.i("countBoxL", "->" + mDataset.get(position).getType()+"_"+pos);
            } else if (mDataset.get(position).getType() == MessageType.INCOME) {
                viewHolder.fram_incom.setBackgroundResource(R.drawable.balloon_incoming_normal);
            }

            // This check is independent of the incoming one above. A type that is neither INCOME
            // nor OUTGOING leaves the background from the view's previous use.
            if ((mDataset.get(next).getType() == mDataset.get(position).getType()) && mDataset.get(next).getType() == MessageType.OUTGOING) {
                Log.i("countBoxR", "->" + mDataset.get(position).getType()+"_"+pos);
                viewHolder.fram_incom.setBackgroundResource(R.drawable.balloon_outgoing_norml);
            } else if (mDataset.get(position).getType() == MessageType.OUTGOING) {
                viewHolder.fram_incom.setBackgroundResource(R.drawable.balloon_outgoing_normal);
            }
        } else if (mDataset.get(position).getType() == MessageType.INCOME) {
            viewHolder.fram_incom.setBackgroundResource(R.drawable.balloon_incoming_normal);
        } else {
            viewHolder.fram_incom.setBackgroundResource(R.drawable.balloon_outgoing_normal);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so outside changes show up here at once.
        return mDataset.size();
    }

    /**
     * Looks up its four views once per inflated row. Both row layouts must define all four ids,
     * and fram_incom carries the balloon for either direction.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private EmojiTextView content;
        private TextView timestamp;
        private ImageView img_msg;
        private FrameLayout fram_incom;

        public ViewHolder(View v) {
            super(v);
            fram_incom = v.findViewById(R.id.fram_incom);
            content = v.findViewById(R.id.content);
            timestamp = v.findViewById(R.id.timestamp);
            img_msg = v.findViewById(R.id.img_msg);
        }
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Message> getDataset() {
        return mDataset;
    }

    /**
     * Swaps the list reference without any notify call, so the caller must trigger a redraw.
     */
    public void setDataset(List<Message> mDataset) {
        this.mDataset = mDataset;
    }
}
