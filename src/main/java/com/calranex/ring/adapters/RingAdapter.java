/*
 * List adapter over a ResponseList of Ring rows. addAll appends and clear empties the list.
 * getView inflates list_item rows, keeps a RingHolder in each view's tag so recycled views skip
 * creating one, and binds the Ring at the row's position.
 */
package com.calranex.ring.adapters;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranex.ring.R;
import com.calranex.ring.objects.Ring;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.ui.RingHolder;
import com.calranex.ring.ui.RingItemListener;

public class RingAdapter extends BaseAdapter {

	/**
	 * addAll and clear do not call notifyDataSetChanged, so callers must notify the list after
	 * changing it.
	 */
	private ResponseList items = new ResponseList();
	private LayoutInflater inflater;
	private RingItemListener listener;

	public RingAdapter(Fragment fragment) {
		inflater = fragment.getActivity().getLayoutInflater();
	}

	public Ring getRing(int i) {
		return (Ring) items.get(i);
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Passed to a holder only when its row view is first inflated, so it must be set before rows
	 * exist; recycled rows keep the listener they were created with.
	 */
	public void setListener(RingItemListener listener) {
		this.listener = listener;
	}

	public void addAll(ResponseList items) {
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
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

		RingHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new RingHolder(convertView);
			holder.setListener(listener);

			convertView.setTag(holder);
		} else {
			holder = (RingHolder) convertView.getTag();
		}

		holder.bind(position, getRing(position));

		return convertView;
	}

}
