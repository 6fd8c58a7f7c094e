/*
 * Shows rings in a pull-to-refresh list filled page by page. onCreateView inflates the layout once
 * and builds the image options. On the first resume, setupList creates the adapter and listeners
 * and asks for page 1; on later resumes it only redraws. Results arrive in onMessage as a
 * RingBundle: page 1 resets the list, every page is appended, its settings are stored, and pulling
 * from the end stays on until the last page. A tapped row opens the ring's adUrl.
 */
package com.calranex.ring.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calranex.ring.R;
import com.calranex.ring.objects.RingBundle;
import com.calranex.ring.objects.RingInfo;
import com.calranex.ring.objects.RingSettings;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.util.ActivityUtil;
import com.calranex.ring.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class RingListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener{

    @SuppressWarnings("unused")
    private static final float SPACING_SMALL = ViewUtil.scale(4);
    
    private static final float ITEM_IMAGE_SIZE = ViewUtil.scale(72);
    @SuppressWarnings("unused")
    private static final float TEXT_SIZE_TITLE = ViewUtil.scale(18);
    @SuppressWarnings("unused")
    private static final float TEXT_SIZE_SUBTITLE = ViewUtil.scale(28);
    @SuppressWarnings("unused")
    private static final float TEXT_SIZE_BODY = ViewUtil.scale(26);
    
    /**
     * RingListRefreshListener passes these two to fetchPage with each page number.
     */
    final int ringType = 55;
    /**
     * Number of rows requested for each page.
     */
    final int pageLength = 20;
    
    /**
     * Settings of the most recent page received. Null until the first page arrives, and
     * RingListRefreshListener reads its page to pick the next one.
     */
    RingSettings pageInfo;
    
    private View rootView;
    
    /**
     * Package-private, like listView and ringList, so RingListAdapter and RingListRefreshListener
     * can reach it.
     */
    DisplayImageOptions displayImageOptions;
    
    private RingListAdapter adapter;
    
    PullToRefreshListView listView;
    
    /**
     * Created in setupList, so it is null until onResume first runs. The adapter reads it for the
     * row count and the rows.
     */
    ResponseList ringList;
    
    private void initImageOptions(){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.image_default);
        builder.showImageForEmptyUri(R.drawable.image_default);
        builder.showImageOnFail(R.drawable.image_default);
        // RGB_565 takes 2 bytes per pixel, half of ARGB_8888, and IN_SAMPLE_INT decodes at
        // whole-number subsampling factors, both to save memory.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        // BaseFragment.onPause clears the memory cache, while the disk cache survives.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayImageOptions = builder.build();
    }
    
    
    private void setupList(){
        // A non-null adapter means setup ran on an earlier resume, so the rows are only redrawn,
        // not fetched again.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }else{
            // ringList must exist before the adapter, whose getCount reads its size.
            ringList = new ResponseList();
            adapter = new RingListAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setScrollingWhileRefreshingEnabled(true);
            // Pulling from the end needs pageInfo, so it waits for the first page (onMessage).
            listView.setMode(Mode.PULL_FROM_START);
            listView.setOnRefreshListener(new RingListRefreshListener(this));
            // Shows the refresh without scrolling; setRefreshing does not call the listener, so
            // the first page is asked for here.
            listView.setRefreshing(false);
            new RingListRefreshListener(this).onRefresh(listView);
        }
    }
    
    @Override
    public void dismiss(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }
    
    public void initViews(){
        listView = (PullToRefreshListView)rootView.findViewById(R.id.list_views);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);      
        // Inflated only once. initViews and initImageOptions still run on every call.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        initViews();
        initImageOptions();
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        setupList();
    }
    
    @Override
    public void onMessage(Message msg){
        switch (msg.what) {
        case 99997:
            if(msg.obj instanceof RingBundle){
                RingBundle ringBundle = (RingBundle)msg.obj;
                // the last page has been reached: only pulling from the start stays possible
                if(ringBundle.settings.page == ringBundle.settings.totalPages){
                    listView.setMode(Mode.PULL_FROM_START);
                }else{
                    // For example, page 2 of 5 gives BOTH, and page 5 of 5 gives PULL_FROM_START.
                    listView.setMode(Mode.BOTH);
                }
                pageInfo = ringBundle.settings;
                // Page 1 replaces the rows shown. Any other page is appended after them.
                if(1 == ringBundle.settings.page){
                    ringList.clear();
                }
                ringList.addAll(ringBundle.files);
                adapter.notifyDataSetChanged();
            }
            // Runs even when obj is not a RingBundle, so this message always ends the refresh
            // indicator.
            listView.onRefreshComplete();
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.button_cancel:
            dismiss();
            break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // positions are shifted by one against the data list
        RingInfo ringInfo = (RingInfo)ringList.get(position-1);
        // Opens the ring's adUrl through ActivityUtil, using the attached activity.
        ActivityUtil.openUrl(activity, ringInfo.adUrl);
    }

}
