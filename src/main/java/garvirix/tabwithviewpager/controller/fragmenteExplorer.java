/*
 * Shows a list of people read from a JSON array cached in the session under "EXPLORER_LIST". Each
 * time the view is created, the shared static list `data` is cleared and refilled with one
 * `dataPoples` per array element, taking `user_name`, `img_user` and `ccuserid_user`. The list
 * view stays visible when cached text exists and is hidden when nothing is cached. The static
 * `WriteArray` also appends to that same list, and `IS_ON_TOP` records whether an instance is
 * between `onResume` and `onPause`.
 */
package garvirix.tabwithviewpager.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.adapter.dataPoples;
import garvirix.tabwithviewpager.util.SessionManager;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragmenteExplorer extends Fragment {

    public static final String TAG = "LOG";
    public static final String LIST_KEY = "br.com.abhtml.aboutMe.LIST_KEY";
    private static final int SIMULATED_LOADING_TIME_IN_MS = 1500;

    private static final int NUMBER_OF_ITEMS = 100;

    public final static int CONNECTION_TIMEOUT = 10000; /* milliseconds */

    public final static int READ_TIMEOUT = 15000;  /* milliseconds */
    private static int firstVisibleInListview;
    private static final int MAX_ITEMS_PER_REQUEST = 10;

    /**
     * One static list shared by every instance and by the static `WriteArray`. Each `onCreateView`
     * empties it before reloading it from the cache.
     */
    protected static List<dataPoples> data = new ArrayList<>();

    public static final int USER_DATA_CODE = 6892;
    public static final int USER_NOTIFICATION_CONF_UPDATED_CODE = 6893;
    public static final int MESSAGE_REMOVED_CODE = 9988;
    public static final int MESSAGE_TYPING = 9989;
    public static final int MESSAGE_WAS_READ_CODE = 9987;
    public static final int NEW_MESSAGE_CODE = 9986;

    public static final int MESSAGE_ONLINE = 9911;




    /**
     * Set true in `onResume` and false in `onPause`. Because it is static, it holds the state of
     * whichever instance changed it last.
     */
    public static boolean IS_ON_TOP;
    private Runnable updateSEakHandler;

    private Boolean statusmTask1 =false;

    private Boolean statusmTask2 =false;


    private Boolean statusmTask3 =false;



    private boolean responded;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;



    private Context mContext;

    private int page;
    private int position_ad;

    private RecyclerView mRecyclerView ;
    private LinearLayoutManager llm;
    private LinearLayout tvEmptyList;
    private FrameLayout mFlPbLoad;
    private ProgressBar mPbLoad;
    private String FullName_from;
    String deviceid_user;
    private int id_From;
    private EditText etMessage;
    private ImageButton btSendMessage;
    private View mViewGroup;
    private ProgressBar progressBar2;
    private CoordinatorLayout clContainer;
    private PopupWindow mPopupWindow;

    /**
     * True only when an active network exists and reports connected or connecting. `getActivity()`
     * must be non-null here, so call this only while the fragment is attached.
     */
    public boolean isOnline() {
        ConnectivityManager esCon=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return esCon.getActiveNetworkInfo() != null
                && esCon.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    public static int check_groupType =0;

    // Session Manager Class
    static SessionManager session;
    public int Status_session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static boolean CHECK_CACHE = false;
    static Thread ThreadN = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DEBUG
        Log.i(TAG, "onCreate(): " + (savedInstanceState != null ? "NOT NULL" : "NULL"));
        // A new `SessionManager` is stored in the static field on every view creation, so all
        // instances share the most recent one.
        session = new SessionManager(getActivity());

        // get user data from session
        session.getUserDetails();
        boolean isFirstTime;
        isFirstTime = true;
        View view;

        view = inflater.inflate(R.layout.activity_pm__messages, container, false);
        mViewGroup = view;
        mContext = getActivity();
        mRecyclerView = view.findViewById(R.id.rv_list);
        mPbLoad = view.findViewById(R.id.pb_load);
        // `isFirstTime` is always true at this point. The spinner is therefore shown while the
        // cache is parsed and hidden again after parsing, whatever the outcome.
        mPbLoad.setVisibility(isFirstTime ? View.VISIBLE : View.GONE);



        // Must follow the findViewById above, because initRecyclerView works on
        // mRecyclerView.
        initRecyclerView();
        try {
            // Iterate the jsonArray
            data.clear();

            // A null result hides the list. Any other result must be a JSON array, or the
            // `JSONException` handler below is reached.
            String result = session.readList("EXPLORER_LIST");
            if (result != null) {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);

                    // The object is built from a freshly obtained, empty `Parcel`, which goes
                    // straight back to the pool. Its fields are then filled from JSON.
                    Parcel parcel = Parcel.obtain();
                    dataPoples user =  new dataPoples(parcel);
                    parcel.recycle();
                    // A missing key throws `JSONException`. Entries parsed before that point stay
                    // in `data`, and the visibility change below is skipped.
                    user.user_name = json_data.getString("user_name");
                    user.img_user = json_data.getString("img_user");
                    user.ccuserid_user = json_data.getInt("ccuserid_user");
                    data.add(user);
                }

                if(data.size()!=0){}
                // This runs even for an empty array: "[]" adds nothing but still shows the list.
                mRecyclerView.setVisibility(View.VISIBLE);
                System.out.println("result222:" + result);
            }else{
                System.out.println("result2223:" +result);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPbLoad.setVisibility(View.GONE);

        return view;
    }




    /**
     * Needs `mRecyclerView` already found. It gives the list a vertical linear layout, a fixed
     * size and 1000 ms change animations.
     */
    private void initRecyclerView() {
        // Setta a RecyclerView para ter tamanho fixo
        mRecyclerView.setHasFixedSize(true);
        // Instância do layoutManager
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.getItemAnimator().setChangeDuration(1000);
        mRecyclerView.setLayoutManager(llm);
    }

    @Override
    public void onResume() {
        super.onResume();

        IS_ON_TOP = true;

    }

    @Override
    public void onPause() {
        super.onPause();

        IS_ON_TOP = false;
        Log.i("onPause message_inbox", "-");

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds the entry only when `ccuserid_user` is non-zero. A null `ccuserid_user` would throw
     * `NullPointerException` at `intValue()`.
     */
    public static void WriteArray(dataPoples datas) {

        if(datas.ccuserid_user.intValue()!=0) {
            try {
                data.add(datas);
                // `notify` must be called while holding the entry's monitor. It wakes one thread
                // waiting on that same object.
                synchronized (datas) {
                    datas.notify();
                }

            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }

        }
    }

}
