/*
 * This list adapter draws LocalRingFragment's local rings into recycled LocalRingItemView rows.
 * The row count and each item are read straight from fragment.rings, and taps are reported to the
 * fragment as the row listener. getItem and getItemId both return the position itself, so callers
 * get an index, not a LocalRing.
 */
package com.calranex.ring.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranex.ring.R;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.ui.LocalRingItemView;

/**
 * Reads fragment.rings on every call instead of keeping a copy, so it only works while that field
 * is non-null. refreshList creates it only in that case.
 */
class LocalRingAdapter extends BaseAdapter {
	final LocalRingFragment fragment;

	LocalRingAdapter(LocalRingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalRingItemView view;
		// A recycled row reuses the holder stored in its tag. The listener is set only once, when
		// the row is created.
		if (convertView == null) {
			// The row is inflated without a parent, so the root layout parameters of
			// ring_list_item2 are not applied.
			LayoutInflater layoutInflater = fragment.mainActivity
					.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.ring_list_item2,
					null);
			view = new LocalRingItemView(convertView);
			view.setListener(fragment);
			convertView.setTag(view);
		} else {
			view = (LocalRingItemView) convertView.getTag();
		}
		
		// The cast assumes every entry in rings is a LocalRing.
		LocalRing item = (LocalRing) fragment.rings.get(position);
		// Bound on every call because a recycled row may now show another position.
		view.bind(position, item);

		return convertView;
	}

	@Override
	public int getCount() {
		// This count has to match rings at the moment the list asks, or getView can read past the
		// end.
		return fragment.rings.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
