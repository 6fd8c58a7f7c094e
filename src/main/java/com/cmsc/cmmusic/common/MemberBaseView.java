/*
 * Base for member-ordering views. The constructor builds a song-info block, a tip block and an SMS
 * block inside contentLayout, in that order, and lets subclasses add their own views to the tip
 * block through addContentViews. setOrder stores the order and its channel, then posts a
 * SongInfoUpdater to the handler, which shows the tip block for network orders or the SMS block
 * for SMS orders and fills the song and singer lines. Subclasses supply showOrderInfo, which that
 * updater runs for network orders, and may build the member-level and special-member rows with
 * getMemInfoView and getSpecMemInfoView. updateMemberLevel and showSpecMemTip leave the screen
 * unchanged until those rows exist.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.OrderChannel;
import com.cmsc.cmmusic.common.model.OrderPolicy;
import com.cmsc.cmmusic.common.model.UserInfo;

/**
 * 会员View基类.
 */
abstract class MemberBaseView extends BaseOrderView{
	protected String musicId = "";
	protected String songName = "";
	protected String singerName = "";
	protected TextView songNameView = null;
	protected TextView singerNameView = null;

	private TextView memLevelView;
	private TextView specMemTextView;
	private Button memButton;
	private Button specMemButton;
	private TextView smsPromptView;
	private TextView userTipView;
	/**
	 * Set only through setOrder. The open threads switch on it, so it stays null until then.
	 */
	protected OrderChannel memberType;

	protected LinearLayout smsLayout;
	protected LinearLayout tipLayout;
	protected LinearLayout memInfoLayout;
	protected LinearLayout specMemInfoLayout;
	protected LinearLayout songInfoLayout;


	public MemberBaseView(Context context, Bundle args){
		super(context, args);
		// Bundle.getString returns null for an absent key, so these fields can end up null despite
		// their empty defaults; SongInfoUpdater checks for null before it uses them.
		musicId = this.args.getString("MusicId");
		songName = this.args.getString("SongName");
		singerName = this.args.getString("SingerName");
		// The blocks appear in the order they are added here. initTipLayout calls the abstract
		// addContentViews before the subclass constructor body runs, so a subclass field set there
		// must have no initializer, or the initializer would overwrite it afterwards.
		initSongInfoLayout(context);
		initTipLayout(context);
		initSmsLayout(context);
	}

	private void initTipLayout(Context context) {
		tipLayout = new LinearLayout(context);
		tipLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipLayout.setLayoutParams(params);

		userTipView  = new TextView(context);
		userTipView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		tipLayout.addView(userTipView);
		contentLayout.addView(tipLayout);
		//添加会员内容显示
		addContentViews(tipLayout);
	}

	/**
	 * Called once, from the constructor. The parameter is tipLayout, not the contentLayout field
	 * it shadows, so added views appear below the user tip.
	 */
	protected abstract void addContentViews(LinearLayout contentLayout);

	/**
	 * The refresh is posted to the handler because setOrder can be called from a worker
	 * thread, as OpenMemberThread does.
	 */
	private void setMemberType(OrderChannel type){
		memberType = type;
		mHandler.post(new SongInfoUpdater(this, type));
	}

	private void initSongInfoLayout(Context context) {
		songInfoLayout = new LinearLayout(context);
		songInfoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		songInfoLayout .setLayoutParams(params);

		songNameView = new TextView(context);
		songNameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		singerNameView = new TextView(context);
		singerNameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		songInfoLayout.addView(songNameView);
		songInfoLayout.addView(singerNameView);
		contentLayout.addView(songInfoLayout);
	}

	private void initSmsLayout(Context context) {
		smsLayout = new LinearLayout(context);
		smsLayout.setOrientation(LinearLayout.VERTICAL);
		smsPromptView = new TextView(context);
		smsPromptView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		smsLayout.addView(smsPromptView);
		contentLayout.addView(smsLayout);
	}

	/**
	 * 设置订购信息并按订购方式刷新界面
	 */
	void setOrder(OrderPolicy order){
		// order must not be null. getOrderChannel is read at once, and showOrderInfo and setUserTip
		// read the order later.
		this.order = order;
		setMemberType(order.getOrderChannel());
	}

	/**
	 * Has no effect unless getSpecMemInfoView has built the row; otherwise it reveals the button
	 * and the row and shows the given text.
	 */
	void showSpecMemTip(String type){
		if(specMemInfoLayout != null){
			specMemButton.setVisibility(View.VISIBLE);
			specMemTextView.setText(type);
			specMemInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs order to be set. memLevel "1" or "2" gives a level label with the upgrade button, and
	 * "3" gives the top level with the button hidden. Any other value, including null, keeps 非会员
	 * with the button. For example, "2" shows 会员级别: 高级会员 plus 开通特级会员. Nothing changes when the
	 * order has no user info or getMemInfoView was never called.
	 */
	void updateMemberLevel() {
		UserInfo userInfo = order.getUserInfo();
		// Default label, kept for any level value other than "1", "2" or "3".
		String level = "非会员";
		if(userInfo != null && memInfoLayout != null){
			String memberLevel = userInfo.getMemLevel();
			memButton.setVisibility(View.VISIBLE);
			if("1".equals(memberLevel)){
				level = "普通会员";
				memButton.setText("开通特级会员");
			}else if("2".equals(memberLevel)){
				level = "高级会员";
				memButton.setText("开通特级会员");
			}else if("3".equals(memberLevel)){
				level = "特级会员";
				// The top level has nothing to upgrade to, so the button is hidden.
				memButton.setVisibility(View.GONE);
			}else{
				memButton.setText("开通特级会员");
			}
			memLevelView.setText("会员级别:  " + level + "   "); 
			memInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	//创建会员信息显示界面
	protected LinearLayout getMemInfoView() {
		// The row and its button start hidden and stay so until updateMemberLevel runs with user
		// info. Each call replaces these fields, so updateMemberLevel only touches the most
		// recently built row.
		memInfoLayout = new LinearLayout(activity);//会员等级布局
		memInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		memInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		memInfoLayout.setVisibility(View.GONE);

		memButton = new Button(activity);//开通会员按钮
		memButton.setHeight(30);
		memButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A click fetches member info on a worker thread and then swaps in a SpecialMemberView.
		memButton.setOnClickListener(new MemInfoClickListener(this));
		memButton.setVisibility(View.GONE);

		memLevelView = new TextView(activity);//会员等级头（xxx会员）
		memLevelView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);

		memInfoLayout.addView(memLevelView);
		memInfoLayout.addView(memButton);
		return memInfoLayout;
	}

	/**
	 * 特级会员view显示
	 * @return 特级会员信息布局
	 */
	protected LinearLayout getSpecMemInfoView() {
		// Hidden until showSpecMemTip runs. Like getMemInfoView, each call replaces the fields
		// that showSpecMemTip uses.
		specMemInfoLayout = new LinearLayout(activity);
		specMemInfoLayout.setOrientation(LinearLayout.VERTICAL);
		specMemInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		specMemInfoLayout.setVisibility(View.GONE);


		specMemButton = new Button(activity);
		specMemButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A click opens a SpecialMemberView for this view's order through ShowMemViewThread.
		specMemButton.setOnClickListener(new SpecMemClickListener(this));
		specMemButton.setText("了解咪咕特级会员");
		specMemButton.setVisibility(View.GONE);

		specMemTextView = new TextView(activity);
		specMemTextView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);


		specMemInfoLayout.addView(specMemTextView);
		specMemInfoLayout.addView(specMemButton);
		return specMemInfoLayout;
	}
	/**
	 * smsPromptView is created by the base constructor, so subclass constructors can call this
	 * right after super.
	 */
	protected void setSmsPrompt(String prompt){
		smsPromptView.setText(prompt);
	}

	/**
	 * 网络开通方式下添加具体业务的提示内容
	 */
	protected abstract void showOrderInfo();

	/**
	 * 设置用户提示信息
	 * @param tip 提示信息
	 */
	protected void setUserTip(String tip){
		// Prefixes the user's mobile number, so order must already be set. showOrderInfo calls it
		// after setOrder.
		userTipView.setText("尊敬的手机用户\n" + order.getMobile() + "，" + tip);
	}

}
