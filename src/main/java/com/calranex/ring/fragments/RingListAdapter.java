/*
 * Adapts the owning RingListFragment's ringList to list rows. getCount reads the list size.
 * getView recycles row views, keeps a RingItemView holder in each view's tag, binds the RingInfo
 * at that position and loads its image with the fragment's imageLoader and displayImageOptions.
 * Both the item and the item id are the position itself.
 */
package com.calranex.ring.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranex.ring.R;
import com.calranex.ring.objects.RingInfo;
import com.calranex.ring.ui.RingItemView;

class RingListAdapter extends BaseAdapter {
    
    final RingListFragment fragment;

    RingListAdapter(RingListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public int getCount() {
        return fragment.ringList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingItemView itemView;
        // A new row is inflated and given a holder, while a recycled row takes its holder from the
        // tag, so each row view builds its holder only once.
        if(convertView == null){
            convertView = fragment.activity.getLayoutInflater().inflate(R.layout.list_item_ring, null);
            itemView = new RingItemView(convertView);
            convertView.setTag(itemView);
            
        }else{
            itemView = (RingItemView)convertView.getTag();
        }
        RingInfo ringInfo = (RingInfo)fragment.ringList.get(position);
        // Binding runs on every call, so a recycled view shows the data of its new position.
        itemView.bind(position, ringInfo);
        itemView.loadImage(ringInfo, fragment.imageLoader, fragment.displayImageOptions);
        
        return convertView;
    }

}
