/*
 * List adapter over a ResponseList of RBTRing rows. Callers fill it with addAll or empty it with
 * clear. getView inflates list_item rows, reuses recycled views through the RbtRingItemView kept
 * in each view's tag, and binds the element at the row's position.
 */
package com.calranex.ring.adapters;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranex.ring.R;
import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.ui.RbtRingItemListener;
import com.calranex.ring.ui.RbtRingItemView;

public class RBTRingAdapter extends BaseAdapter {

	/**
	 * Changed by addAll and clear without notifyDataSetChanged, so callers must notify the list
	 * themselves.
	 */
	private ResponseList items = new ResponseList();
	private LayoutInflater inflater;
	private RbtRingItemListener listener;

	public RBTRingAdapter(Fragment fragment) {
		inflater = fragment.getActivity().getLayoutInflater();
	}

	public RBTRing getRBTRing(int i) {
		return (RBTRing) items.get(i);
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Handed to a holder only when its row view is first inflated, so it must be set before the
	 * list draws; rows already created keep the earlier listener.
	 */
	public void setListener(RbtRingItemListener listener) {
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

		RbtRingItemView holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new RbtRingItemView(convertView);
			holder.setListener(listener);

			convertView.setTag(holder);
		} else {
			holder = (RbtRingItemView) convertView.getTag();
		}

		holder.bind(position, getRBTRing(position));

		return convertView;
	}

}
