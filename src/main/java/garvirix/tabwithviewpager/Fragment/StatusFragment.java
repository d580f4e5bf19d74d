/*
 * Shows the user's own status panel and a list of status entries, both read from SessionManager
 * storage. onCreateView picks the panel to show. If a saved status is older than a day, it erases
 * it and shows the empty panel. It also wires taps to open newStatusActivity or stories_main. The
 * static mList is filled in onCreateView and read again in onResume. onStart binds it to a
 * UserAdapter together with mUser, which call_statusMy replaces. Android calls onCreateView, then
 * onStart, then onResume, so the list's visibility from onResume is the one left on screen.
 */
package garvirix.tabwithviewpager.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.adapter.UserAdapter;
import garvirix.tabwithviewpager.adapter.dataPoples;
import garvirix.tabwithviewpager.controller.newStatusActivity;
import garvirix.tabwithviewpager.controller.stories_main;
import garvirix.tabwithviewpager.util.SessionManager;
import garvirix.tabwithviewpager.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusFragment extends Fragment {
    /**
     * These fields but the RecyclerViews are static, so every instance shares them. onCreateView
     * reassigns them, so they always belong to the most recently built view.
     */
    static SessionManager session;
    private RecyclerView mRecyclerView, mRecyclerView2;
    /**
     * Static, so all instances share it, and it is never left null after onCreateView or onResume.
     * UserAdapter receives this list in onStart and onResume.
     */
    private static ArrayList<User> mList;
    static Thread ThreadN = null;
    private User mUser;

    protected static List<dataPoples> data = new ArrayList<>();
    public static int EDIT_PREVIEW_RESULT = 2;

    public TextView MyName;

    private ImageButton btSendMessage;
    private EditText etMessage;
    private CoordinatorLayout clContainer;
    private FrameLayout mFlPbLoad;
    private ProgressBar mPbLoad,mPbLoad2;
    private RelativeLayout tvEmptyList;
    public RelativeLayout pnMY_edit,pnMY_empty;
    public TextView select_EDIT;
    public TextView timestamp_group;

    public ImageView group_photo;
    private Uri fileUri;
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * DAY_MILLIS works out to 86,400,000, and onCreateView uses it as the cutoff for expiring the
     * saved status.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private Runnable updateSeekHandler;

    final private static int IMG_SDCARD = 1;
    final private static int IMG_CAM = 1;
    private int return_img = 0;

    private View  viewM = null;
    String picturePath;
    Intent intent;
    ProgressDialog progressDialog;

    String deviceid_user;
    /**
     * Holds the "time ago, hours" label built in onCreateView. The photo tap passes it to
     * call_statusMy, and it stays null when no saved timestamp exists.
     */
    private String dataHou = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onCreateOptionsMenu only for fragments that opt in like this.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new SessionManager is built on every view creation and stored in the shared static
        // field, so the tap handlers and onResume read through the latest one.
        session = new SessionManager(getActivity());
        session.getUserDetails();
        mUser = new User();
        // Returns null or an empty list when nothing is stored under this key; the check further
        // down handles both cases.
        mList = session.readListChatUser(  "fake_0001.MESSAGES_SUMMARY_STATUS");
        System.out.println("LIST_KEY:" + "fake_0001.MESSAGES_SUMMARY_STATUS");
        viewM = inflater.inflate(R.layout.fragment_status, container, false);

        // get views from inflated layout..
        MyName      = viewM.findViewById(R.id.tv_nickname2);
        group_photo = viewM.findViewById(R.id.image_user2);
        timestamp_group = viewM.findViewById(R.id.text_003kee2);
        pnMY_empty  = viewM.findViewById(R.id.tv_empty_list);
        pnMY_edit   = viewM.findViewById(R.id.myStatus);
        mRecyclerView   = viewM.findViewById(R.id.rv_list);

        select_EDIT   = viewM.findViewById(R.id.text_002kee2) ;


        //check if is a status
        if( session.readList("my_status") != null){
            Log.i("pnMY_empty", "-11" );

            pnMY_empty.setVisibility( View.GONE);
            pnMY_edit.setVisibility(View.VISIBLE);
            if( session.readList("my_status_timeTimestamp") != null ) {

                // The timestamp is stored as a string of epoch milliseconds, so Long.parseLong
                // throws NumberFormatException if it holds anything else.
                long timestamp_s = Long.parseLong(session.readList("my_status_timeTimestamp"));
                long now = System.currentTimeMillis();
                long diff = now - timestamp_s;

                    Log.i("timestamp_s", "-" + diff + "-" + 43200000  );
                    // For example, a status saved 25 hours ago gives diff = 90,000,000, which is
                    // at least 86,400,000. The entry is then erased by writing null, and the empty
                    // panel is shown.
                    if( diff >= DAY_MILLIS) {
                        //24 hours

                        Log.i("timestamp_see", "-" + diff + "-" + 43200000  );
                        //delete
                        session.writeList( null   ,"my_status" );
                        pnMY_empty.setVisibility( View.VISIBLE);
                        pnMY_edit.setVisibility(View.GONE);
                    }

                // Even after the expiry branch, the label is still built from the stored time and
                // hours. The photo below is still loaded too.
                String hours =  session.readList("my_status_timeH");
                String ago_text = String.valueOf(Util.getTimeAgoH(  timestamp_s,getActivity()) );
                ago_text = ago_text + ", "+ hours;

                 dataHou = ago_text ;
                    timestamp_group.setText(dataHou );

            }
            // String.valueOf turns a missing entry into the text "null", so File always gets a
            // non-null path.
            File file = new File( String.valueOf( session.readList("my_status_photo")   ));
            Log.i("Picasso", "-" +  file );
            Picasso.with(getActivity())
                    .load( file)
                    .fit()
                    .centerCrop()
                    .into(  group_photo);



        }else{
            pnMY_empty.setVisibility( View.VISIBLE);
            pnMY_edit.setVisibility(View.GONE);

        }

            // Replacing a null or empty list with a new empty one gives the adapter in onStart a
            // list it can size, while the RecyclerView stays hidden.
            if( mList == null || mList.size() == 0) {
                 mList = new ArrayList<>();
                mRecyclerView.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
            }


        ImageView add_status   = viewM.findViewById(R.id.imageView2);
        // Uses the same view id as group_photo, so tapping the status photo opens the stories
        // screen.
        ImageView show_stories   = viewM.findViewById(R.id.image_user2);
        TextView  view1 = viewM.findViewById(R.id.text_002kee2) ;

        //call intent

        select_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent it = new Intent(getActivity(),
                        newStatusActivity.class);

                getActivity().startActivity(it);

            }
        });

        add_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent it = new Intent(getActivity(),
                        newStatusActivity.class);

                getActivity().startActivity(it);

            }
        });

        show_stories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            // Passes the stored photo path and the dataHou label, so the stories screen shows the
            // same image and time as the panel.
            call_statusMy( "Eu", String.valueOf( session.readList("my_status_photo")), dataHou  );

            }
        });

        return viewM;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calls_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

            // Shown no matter what the list holds; onResume runs next and hides it again when the
            // list is empty.
            mRecyclerView.setVisibility(View.VISIBLE);

            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(llm);
            // mUser here is the User from onCreateView, or the one last built by call_statusMy.
            UserAdapter  mAdapter = new UserAdapter(getActivity(), mList, mUser);
            mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume message_inbox", "-");

        // The list is read again on every resume, so changes made while another activity was in
        // front appear when the user returns.
        mList = session.readListChatUser("fake_0001.MESSAGES_SUMMARY_STATUS"  );

        if( mList == null || mList.size() == 0) {
            mList = new ArrayList<User>();
            mRecyclerView.setVisibility(View.GONE);

        }else{
            mRecyclerView.setVisibility(View.VISIBLE);

            // A fresh adapter is set each time rather than updating the one from onStart.
            UserAdapter mAdapter = new UserAdapter(getActivity(), mList, mUser);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("onPause message_inbox", "-");

    }

    /**
     * Puts the same User under three extras keys, so stories_main can read it by any of them. The
     * new User also replaces mUser, so later adapters built in onStart or onResume receive it.
     */
    public void call_statusMy( String name, String img, String ti) {

        mUser = new User();
        mUser.setNickname( name);
        mUser.setthumbUser( img);
        mUser.setStatus(  ti);

        Bundle args = new Bundle();
        args.putParcelable("NAME_TO", mUser);
        args.putParcelable("IMG_TO", mUser);
        args.putParcelable("FIRST_TIME_KEY", mUser);

        Intent intent = new Intent(getActivity(), stories_main.class);
        intent.putExtras(args);
        getActivity().startActivity(intent);

    }

    /**
     * Both helpers return whatever the Fragment getters return, which is null while the fragment
     * is not attached.
     */
    public Context getContextN(){
        return getContext();
    }

    public FragmentActivity getActivityN(){
        return getActivity();
    }

}
