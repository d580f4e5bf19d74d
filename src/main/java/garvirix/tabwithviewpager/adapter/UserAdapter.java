package garvirix.tabwithviewpager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.controller.ActivityWhatsApp;
import garvirix.tabwithviewpager.util.Util;

import java.io.File;
import java.util.List;

/**
 * Lists chat summary entries: photo, name, last message and time. Tapping a row opens the chat
 * with that contact.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {

    private Context mContext;
    private List<User> mList;
    private LayoutInflater mLayoutInflater;
    private User mUser;

    public UserAdapter(Context context, List<User> list, User user) {
        this.mContext = context;
        this.mList = list;
        this.mUser = user;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_user, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        User u = mList.get(position);
        myViewHolder.tvNickname.setText(u.getNickname());
        myViewHolder.tvLastMsg.setText(u.getlastMsgUser());
        myViewHolder.timestamp.setText(Util.getTimeAgo(u.getTimestamp(), mContext));

        // thumbUser holds the local path of the cropped photo.
        Picasso.with(mContext)
                .load(new File(String.valueOf(u.getthumbUser())))
                .fit()
                .centerCrop()
                .into(myViewHolder.group_photo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvNickname;
        public TextView tvLastMsg;
        public TextView timestamp;
        public CircleImageView group_photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            group_photo = itemView.findViewById(R.id.group_photo);
            tvLastMsg = itemView.findViewById(R.id.tv_is_typing);
            timestamp = itemView.findViewById(R.id.timestamp);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mUser = mList.get(getAdapterPosition());

            // The same four keys that newUserActivity and editUserActivity send to the chat.
            Bundle args = new Bundle();
            args.putParcelable("NAME_TO", mUser);
            args.putParcelable("ID_KEY", mUser);
            args.putParcelable("IMG_TO", mUser);
            args.putParcelable("STATUS_USER", mUser);

            Intent intent = new Intent(mContext, ActivityWhatsApp.class);
            intent.putExtras(args);
            mContext.startActivity(intent);
        }
    }
}
