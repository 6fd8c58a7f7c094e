/*
 * Base for the app's fragments. It stores the attaching activity, and onCreateView fetches the
 * RingApplication instance and builds a MessageHandler with this fragment as its MessageListener,
 * returning no view so subclasses inflate their own after calling super. onPause clears the shared
 * image loader's memory cache and calls System.gc.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calranex.ring.RingApplication;
import com.calranex.ring.messaging.MessageHandler;
import com.calranex.ring.messaging.MessageListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment implements MessageListener{

    public ImageLoader imageLoader = ImageLoader.getInstance();
    protected RingApplication app;
    protected Activity activity;
    protected MessageHandler handler;
    
    /**
     * Does nothing here. RingDetailFragment, RingListFragment and SmsSendFragment override it to
     * remove themselves.
     */
    public void dismiss(){
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = RingApplication.getInstance();
        // Subclasses must call super.onCreateView before handler is used, since
        // RingListRefreshListener passes it to fetchPage.
        handler = new MessageHandler(this);
        return null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onMessage(Message msg) {
    }
    
    @Override
    public void onPause() {
        super.onPause();
        imageLoader.clearMemoryCache();
        System.gc();
    }
    
    public boolean hasBackButton(){
        return false;
    }
}
