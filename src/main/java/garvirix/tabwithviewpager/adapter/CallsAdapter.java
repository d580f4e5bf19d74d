/*
 * Binds a list of User call entries to rows that show a nickname, a relative time and a circular
 * photo loaded from a local file path. A tap copies the row's fields into a new User and opens
 * activity_calls with it. A long tap vibrates and logs the entry. The list is held by reference,
 * so addListItem and remove change the caller's list and then tell the RecyclerView.
 */
package garvirix.tabwithviewpager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.controller.activity_calls;
import garvirix.tabwithviewpager.util.SessionManager;
import garvirix.tabwithviewpager.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CallsAdapter extends RecyclerView.Adapter<CallsAdapter.MyViewHolder> {

    /**
     * Static, so the last constructed adapter's context is the one every instance and the static
     * vibrate use.
     */
    private static Context mContext;
    private List<User> mList;
    private LayoutInflater mLayoutInflater;

     SessionManager session;
    private User mUser;

    public CallsAdapter(Context context, List<User> list, User user) {
        this.mContext = context;
        this.mList = list;
        this.mUser = user;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = mLayoutInflater.inflate(R.layout.item_user_calls, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.tvNickname.setText( mList.get(position).getNickname() );

        // Util.getTimeAgoCalls turns the entry's timestamp into the row's relative-time text.
        String ago_text =  String.valueOf( Util.getTimeAgoCalls( mList.get(position).getTimestamp(), mContext));
         myViewHolder.timestamp_group.setText( ago_text );
        Log.i("timestamp_group", "-" +  getDateCurrentTimeZone(  mList.get(position).getTimestamp() ));

        Log.i("onBindViewHolder", "-" +   mList.get(position).getlastMsgUser() );

        File file = new File( String.valueOf( mList.get(position).getthumbUser()));
        Log.i("Picasso", "-" +  file );

        Picasso.with(mContext)
                .load( file)
                .fit()
                .centerCrop()
                .into(  myViewHolder.group_photo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The position must be between 0 and the list size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addListItem(User u, int position) {
        mList.add(position, u);
        notifyItemInserted(position);
    }


    /**
     * If the position is out of range, nothing is removed. The whole list is redrawn instead of a
     * single row.
     */
    public void remove(int position) {
        try {
            this.mList.remove(position);
            notifyItemRemoved(position);
        } catch (IndexOutOfBoundsException ex) {

            notifyDataSetChanged();
            ex.printStackTrace();
        }
    }


    /**
     * Vibrates for 200 ms. Any failure, such as a missing vibrator service, is only printed.
     */
    private static void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener{

        public TextView tvNickname;
        public TextView timestamp_group;
        public CircleImageView group_photo;

        /**
         * The holder listens for its own taps, so the handlers below read the row through
         * getAdapterPosition when the event happens.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            group_photo = itemView.findViewById(R.id.group_photo);
            timestamp_group = itemView.findViewById(R.id.tv_is_typing);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener( this);
        }

        @Override
        public void onClick(View view) {
            mUser = new User();

            //set new num messages 0 -- restart
            mList.get(getAdapterPosition()).setNumberNewMessages( 0);

            mUser.setNickname( String.valueOf(mList.get(getAdapterPosition()).getNickname()) );
            mUser.setthumbUser( String.valueOf(mList.get(getAdapterPosition()).getthumbUser()) );
            mUser.setRegistrationId(String.valueOf( mList.get(getAdapterPosition()).getRegistrationId() ));
            mUser.setTimestamp(     mList.get(getAdapterPosition()).getTimestamp()  );
            mUser.setStatus( mList.get(getAdapterPosition()).getStatus() );

            // The same User goes under both keys, so activity_calls can read either one.
            Bundle args = new Bundle();
            args.putParcelable("NAME_TO", mUser);
            args.putParcelable("IMG_TO", mUser);



            Intent intent = new Intent(mContext, activity_calls.class);
            intent.putExtras(args);
            mContext.startActivity(intent);


        }

        @Override
        public boolean onLongClick(View view) {

            vibrate();

            User u = mList.get(getAdapterPosition());
            Log.i("onLongClick", "-" +  u );

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Treats the timestamp as epoch seconds. It shifts the time by the default zone's offset, then
     * formats it as UTC. For example, 3600 with a +2 h zone gives 3,600,000 ms, then 10,800,000
     * ms, which prints as "03:00".
     */
    public String getDateCurrentTimeZone(long timestamp) {
        String s = "";
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(timestamp * 1000);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // The offset is already added above, so the formatter adds none.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currenTimeZone = calendar.getTime();
            s =  sdf.format(currenTimeZone);
        } catch (Exception e) {
        }
        // Any exception leaves s empty, so callers get "" rather than an error.
        return s;
    }
}
