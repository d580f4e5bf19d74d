/*
 * Lists User entries returned for the key "fake_0001.SUMARY_CALLS" through a CallsAdapter, or
 * shows an empty-state view when that list is null or empty. The static session and static mList
 * are set in onCreateView and are shared by every instance of this class. onStart binds the
 * adapter and hides the progress bar. onResume, which follows onStart, re-reads the key and
 * switches between list and empty view. The options menu reuses menu_calls_fragment.
 */
package garvirix.tabwithviewpager.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.adapter.CallsAdapter;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.adapter.dataPoples;
import garvirix.tabwithviewpager.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class Calls_2_Fragment extends Fragment{
    private ImageButton btSendMessage;
    private EditText etMessage;
    private CoordinatorLayout clContainer;
    String deviceid_user;
    protected static List<dataPoples> data= new ArrayList<dataPoples>();
    ProgressDialog progressDialog;

    private RelativeLayout tvEmptyList;
    private RecyclerView mRecyclerView,mRecyclerView2;
    private User mUser;
    private static ArrayList<User> mList;
    private ProgressBar mPbLoad,mPbLoad2;
    private FrameLayout mFlPbLoad;

    private Runnable updateSEakHandler;
    static Thread ThreadN=null;
    static SessionManager session;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu below to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before the fragment resumes, because onResume reads through this static field.
        session = new SessionManager(getActivity());
        session.getUserDetails();
        mUser= new User();
        int isFirstTime = 1;
        mList=session.readListChatUser("fake_0001.SUMARY_CALLS");
        System.out.println("LIST_KEY:"+"fake_0001.SUMARY_CALLS");
        View view = inflater.inflate(R.layout.activity_calss_frag,container,false);

        /*
        Cargamos los elementos
         */
        tvEmptyList = view.findViewById(R.id.tv_empty_list);
        mRecyclerView = view.findViewById(R.id.rv_list);
        mPbLoad = view.findViewById(R.id.pb_load);
        // isFirstTime is fixed at 1, so the spinner always starts visible and only onStart hides
        // it.
        mPbLoad.setVisibility((isFirstTime == 1)? View.VISIBLE : View.GONE);
        // Null or size 0 becomes a new empty list, so CallsAdapter never gets null; in that case
        // tv_empty_list replaces rv_list.
        if (mList==null || mList.size()==0){
            mList= new ArrayList<>();
            mRecyclerView.setVisibility(View.GONE);
            tvEmptyList.setVisibility(View.VISIBLE);

        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyList.setVisibility(View.GONE);

        }
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calls_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is forced visible here even when empty; onResume runs next and restores the
        // empty view if needed.
        mRecyclerView.setVisibility(View.VISIBLE);
        tvEmptyList.setVisibility(View.GONE);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        // Data configuracion de aadapter
        CallsAdapter mAdapter = new CallsAdapter(getActivity(),mList,mUser);
        mRecyclerView.setAdapter(mAdapter);
        mPbLoad.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume message_inbox","-");

        // Reading the key again on each resume lets a changed stored list appear without
        // recreating the view; a new CallsAdapter is set only when the result has entries.
        mList=session.readListChatUser("fake_0001.SUMARY_CALLS");
        if (mList==null || mList.size()==0){
            mList= new ArrayList<User>();
            mRecyclerView.setVisibility(View.GONE);
            tvEmptyList.setVisibility(View.VISIBLE);

        }else{
            tvEmptyList.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            CallsAdapter mAdapter = new CallsAdapter(getActivity(),mList,mUser);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("onPause message_inbox","-");

    }
}
