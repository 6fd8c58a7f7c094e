/*
 * Lays out a detail card: an action bar titled from a string resource and four text rows for
 * title, artist, album and tags, each sized from ViewUtil-scaled constants. The root view is
 * inflated once and reused on later onCreateView calls, while initViews reapplies the sizes each
 * time. onClick dismisses the fragment for btn_return and ignores other ids.
 */
package com.calranex.ring.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.ui.ActionBarHolder;
import com.calranex.ring.util.ViewUtil;

public class RingDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These call ViewUtil.scale once when the class is loaded, not for each instance.
     */
    private static final float CARD_WIDTH = ViewUtil.scale(620);
    private static final float ROW_HEIGHT = ViewUtil.scale(106);
    private static final float TEXT_SIZE = ViewUtil.scale(30);
    private static final float PADDING = ViewUtil.scale(30);
    
    private View rootView;
    
    @Override
    public void dismiss(){
        // Removes this fragment in a new transaction. commit is scheduled, so the view stays until
        // the fragment manager runs it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }
    
    public void initViews(){
        
        // The holder receives this fragment, which also implements View.OnClickListener.
        ActionBarHolder holder = new ActionBarHolder(rootView.findViewById(R.id.action_bar), this);
        holder.setTitleRes(R.string.title_activity_ring_detail);
        
        ScrollView scroller = (ScrollView)rootView.findViewById(R.id.main_scroller);
        ViewUtil.setSize(scroller, CARD_WIDTH, 0);
        
        // Each of the four rows gets the same row height, text size and left and right padding.
        TextView textTitle = (TextView)scroller.findViewById(R.id.text_view_title);
        ViewUtil.setSize(textTitle, 0, ROW_HEIGHT);
        ViewUtil.setTextSize(textTitle, TEXT_SIZE);
        ViewUtil.setPadding(textTitle, PADDING, 0, PADDING, 0);
        
        TextView textArtist = (TextView)scroller.findViewById(R.id.text_view_artist);
        ViewUtil.setSize(textArtist, 0, ROW_HEIGHT);
        ViewUtil.setTextSize(textArtist, TEXT_SIZE);
        ViewUtil.setPadding(textArtist, PADDING, 0, PADDING, 0);
        
        TextView textAlbum = (TextView)scroller.findViewById(R.id.text_view_album);
        ViewUtil.setSize(textAlbum, 0, ROW_HEIGHT);
        ViewUtil.setTextSize(textAlbum, TEXT_SIZE);
        ViewUtil.setPadding(textAlbum, PADDING, 0, PADDING, 0);
        
        TextView textTags = (TextView)scroller.findViewById(R.id.text_view_tags);
        ViewUtil.setSize(textTags, 0, ROW_HEIGHT);
        ViewUtil.setTextSize(textTags, TEXT_SIZE);
        ViewUtil.setPadding(textTags, PADDING, 0, PADDING, 0);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeping rootView means a recreated view hierarchy reuses the tree inflated the first
        // time.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_ringdetail, container, false);
        }
        this.initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids other than btn_return fall through with no action.
        switch (v.getId()) {
        case R.id.btn_return:
            dismiss();
            break;
        }
    }

}
