/*
 * Shows a confirmation card for one RBTRing and hands it to RingManager with its topic id and
 * type. onCreateView() inflates once and sizes the views. onResume() fills the texts from the
 * arguments, so "topic_id", "topic_type" and "ring" must be set before it is shown. Each button
 * passes the ring to RingManager and then removes this fragment. A click on the detail layout
 * removes it and broadcasts the refresh_adapter action.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.order.RingManager;
import com.calranex.ring.util.ViewUtil;

public class TopicDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Sizes in design units, scaled once by ViewUtil.scale when the class loads.
	 */
	private static final float closeIconSize = ViewUtil.scale(34);
	
	private static final float cardHeight = ViewUtil.scale(296);
	private static final float textSize = ViewUtil.scale(28);
	private static final float titleMarginTop = ViewUtil.scale(22);
	private static final float subtitleMarginTop = ViewUtil.scale(5);
	private static final float priceTextSize = ViewUtil.scale(18);
	private static final float priceMarginTop = ViewUtil.scale(24);
	private static final float buttonRowMarginTop = ViewUtil.scale(30);
	private static final float buttonWidth = ViewUtil.scale(257);
	private static final float buttonHeight = ViewUtil.scale(64);
	private static final float buttonMargin = ViewUtil.scale(14);
	private static final float buttonTextSize = ViewUtil.scale(24);

	/**
	 * Set in onAttach(); used only to send the refresh broadcast.
	 */
	private MainActivity mainActivity;
	
	private View rootView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView priceView;
	private Button setButton;
	private Button cancelButton;
	
	/**
	 * Copied from the arguments in fillDetail() and forwarded to RingManager together with the
	 * ring.
	 */
	private int topicId;
	private int topicType;
	private RBTRing ring;
	
	private void setDefaultRing() {
		RingManager.getInstance().setDefaultRing(ring, topicId, topicType);
		
		dismiss();
	}
	
	private void setCallRing() {
		RingManager.getInstance().setCallRing(ring, topicId, topicType);
		
		dismiss();
	}
	
	@Override
	public void dismiss() {
		// Only this fragment is removed; the parent keeps its childFragment reference, but that
		// fragment's isAdded() turns false, so the parent's hasBackButton() stops reporting it.
		final FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.remove(this);
		transaction.commit();
	}

	public void bindViews() {
		// The root view listens for clicks as well, so taps outside the buttons reach onClick(),
		// which acts on them only when the id is detail_layout.
		rootView.setOnClickListener(this);
		
		ImageView imageView = (ImageView) rootView.findViewById(R.id.close_icon);
		ViewUtil.setSize(imageView, 0, closeIconSize);
		
		LinearLayout container = (LinearLayout) rootView.findViewById(R.id.container);
		ViewUtil.setSize(container, 0, cardHeight);
		
		titleView = (TextView) container.findViewById(R.id.title);
		ViewUtil.setTextSize(titleView, textSize);
		ViewUtil.setMargins(titleView, 0, titleMarginTop, 0, 0);
		
		subtitleView = (TextView) container.findViewById(R.id.subtitle);
		ViewUtil.setTextSize(subtitleView, textSize);
		ViewUtil.setMargins(subtitleView, 0, subtitleMarginTop, 0, 0);
		
		priceView = (TextView) container.findViewById(R.id.price);
		ViewUtil.setTextSize(priceView, priceTextSize);
		ViewUtil.setMargins(priceView, 0, priceMarginTop, 0, 0);
		// The price line starts hidden, and nothing in this class makes it visible again.
		priceView.setVisibility(View.GONE);
		
		LinearLayout buttonLayout = (LinearLayout) container.findViewById(R.id.layout2);
		ViewUtil.setMargins(buttonLayout, 0, buttonRowMarginTop, 0, 0);
		
		setButton = (Button) buttonLayout.findViewById(R.id.set_button);
		ViewUtil.setSize(setButton, buttonWidth, buttonHeight);
		ViewUtil.setMargins(setButton, buttonMargin, 0, buttonMargin, 0);
		ViewUtil.setTextSize(setButton, buttonTextSize);
		setButton.setOnClickListener(this);
		
		cancelButton = (Button) buttonLayout.findViewById(R.id.cancel_button);
		ViewUtil.setSize(cancelButton, buttonWidth, buttonHeight);
		ViewUtil.setMargins(cancelButton, buttonMargin, 0, buttonMargin, 0);
		ViewUtil.setTextSize(cancelButton, buttonTextSize);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Runs on every onResume() call and reads the topic and ring from the arguments. A null ring leaves
	 * the views as laid out.
	 */
	public void fillDetail() {
		// Arguments must be set before the fragment resumes, since a null bundle would throw here.
		final Bundle arguments = getArguments();
		topicId = arguments.getInt("topic_id");
		topicType = arguments.getInt("topic_type");
		ring = arguments.getParcelable("ring");

		if (ring != null) {
			titleView.setText(getString(R.string.order_msg001, ring.title));
			subtitleView.setText(getString(R.string.order_msg002, ring.artist));
			setButton.setText(R.string.order_menu001);
			setButton.setVisibility(View.VISIBLE);
			cancelButton.setText(R.string.order_menu002);
			cancelButton.setVisibility(View.VISIBLE);
			
			// A local record in status 0, 1 or 4 hides the set button; status 3, or no record at
			// all, leaves both buttons visible.
			LocalRing localRing = RingDatabase.findByRbtId(ring.rbtId);
			if (localRing != null) {
				switch (localRing.status) {
				case 0:
					setButton.setVisibility(View.GONE);
					break;
				case 1:
					setButton.setVisibility(View.GONE);
					break;
				case 4:
					setButton.setVisibility(View.GONE);
					break;
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflates only once; later view creation reuses rootView and binds again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ring_topic_detail_fragment, container, false);
		}
		
		bindViews();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs a MainActivity host, otherwise ClassCastException.
		mainActivity = (MainActivity) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		fillDetail();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_layout:
			dismiss();
			
			// The same action TopicFragment.dismiss() broadcasts after removing its child.
			mainActivity.sendBroadcast(new Intent(
					"com.calranex.ring.refresh_adapter"));
			break;
		case R.id.cancel_button:
			setDefaultRing();
			break;
		case R.id.set_button:
			setCallRing();
			break;
		}
	}


}
