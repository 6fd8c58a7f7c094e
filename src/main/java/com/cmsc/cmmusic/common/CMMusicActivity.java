/*
 * Hosts the ordering flow. launch stores the callback and starts the activity with the request
 * type, and onCreate builds the matching order view and starts OrderRequestThread. Later screens
 * (login, register, success) are pushed with setContentView, and handleResult pops back through
 * that stack; once only the first view is left, the result goes out through OrderResultDispatcher.
 * Progress, toasts and result delivery are all posted to the handler created in onCreate, so none
 * of them may be called before onCreate.
 */
package com.cmsc.cmmusic.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cmsc.cmmusic.common.model.OrderType;
import com.cmsc.cmmusic.common.model.RegistRsp;
import com.cmsc.cmmusic.common.model.Result;

import java.util.ArrayList;

/**
 * Host of the order views. ReqType 2 shows the ringback order, 3 the call ring order. Every view
 * shown with setContentView is kept on a stack, so a sub-view can go back to the one below it.
 * Methods called from worker threads post their work to handler.
 */
public class CMMusicActivity extends Activity {

	/** Receives the result once; OrderResultDispatcher clears it. */
	static ResultCallback callback;

	ProgressDialog progressDialog;
	Handler handler;

	/**
	 * Views in the order they were shown, with the last one on screen; entries are removed only in
	 * handleResult.
	 */
	private final ArrayList<View> views = new ArrayList<View>();
	private OrderType orderType;

	/**
	 * callback is static, so a second launch before the first finishes replaces the first caller's
	 * callback.
	 */
	static void launch(Context context, Bundle args, int reqType, ResultCallback resultCallback) {
		callback = resultCallback;
		Intent intent = new Intent(context, CMMusicActivity.class);
		intent.putExtras(args);
		intent.putExtra("ReqType", reqType);
		context.startActivity(intent);
	}

	static void showActivity(Context context, Bundle args, int reqType, ResultCallback resultCallback) {
		launch(context, args, reqType, resultCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		MemberBaseView view = null;
		// An unknown or missing ReqType (default -1) builds no view and sends no request, leaving
		// the activity empty.
		switch (getIntent().getIntExtra("ReqType", -1)) {
		case 2:
			orderType = OrderType.ringback;
			view = new RingbackOrderView(this, getIntent().getExtras());
			break;
		case 3:
			orderType = OrderType.vibrateRing;
			view = new VibrateRingOrderView(this, getIntent().getExtras());
			break;
		}
		if (view != null) {
			setContentView(view);
			requestOrder(view);
		}
	}

	/** The view stays invisible until OrderRequestThread hands it the policy. */
	private void requestOrder(MemberBaseView view) {
		showProgress("请稍候...");
		new OrderRequestThread(this, view.musicId, orderType,
				getIntent().getBooleanExtra("PrioritySMS", false), view, true).start();
	}

	@Override
	public void setContentView(View view) {
		// Every call pushes, so a view shown twice appears twice on the stack; showOrderView
		// redisplays a view without pushing it.
		views.add(view);
		super.setContentView(view);
	}

	int getViewCount() {
		return views.size();
	}

	/** Shows a view that is already on the stack. */
	static void showOrderView(CMMusicActivity activity, BaseOrderView view) {
		activity.getWindow().setContentView(view);
	}

	/**
	 * Drops the top view and goes back to the one below it, or delivers r and finishes when there
	 * is none. Returns the view gone back to, or null.
	 */
	View handleResult(Result r) {
		// Example: with the order view and the login view stacked, the login view is removed and
		// the order view is shown again; with one view left, r is delivered instead.
		if (views.size() > 1) {
			views.remove(views.size() - 1);
			View view = views.get(views.size() - 1);
			handler.post(new ShowOrderViewRunnable(this, (BaseOrderView) view));
			return view;
		}
		notifyResult(r);
		return null;
	}

	void showResultView(Result r) {
		handleResult(r);
	}

	/** Back from the SMS-code login: the order is requested again, now with the token. */
	void showPreviousView() {
		// Needs at least two views on the stack, and the view below the top must be a
		// MemberBaseView; with one view, handleResult returns null and requestOrder gets no view.
		requestOrder((MemberBaseView) handleResult(null));
	}

	/** After a package was opened from a sub-view, the view gone back to requests its order again. */
	void finishOrder() {
		// Re-requests the order for whatever view is on top, which must be a MemberBaseView.
		requestOrder((MemberBaseView) views.get(views.size() - 1));
	}

	void onOrderSuccess() {
		finishOrder();
	}

	void showVerifyCode() {
		setContentView(new PhoneLoginView(this, getIntent().getExtras()));
	}

	void showMemberDialog() {
		setContentView(new RegisterView(this, getIntent().getExtras()));
	}

	static void handleMemberStatus(CMMusicActivity activity, RegistRsp status) {
		Bundle args = new Bundle();
		args.putString("mobile", status.getMobile());
		activity.setContentView(new RegisterSuccessView(activity, args));
	}

	/** Back leaves the order like the cancel button: the callback gets null. */
	@Override
	public void onBackPressed() {
		// Delivers at once even when sub-views are stacked, unlike handleResult.
		notifyResult(null);
	}

	void showProgress(String message) {
		handler.post(new ShowProgressRunnable(this, message));
	}

	void showProgressBar(String message) {
		showProgress(message);
	}

	void showProgressDialog(String message) {
		showProgress(message);
	}

	void dismissProgress() {
		handler.post(new DismissProgressRunnable(this));
	}

	void hideProgress() {
		dismissProgress();
	}

	void hideProgressBar() {
		dismissProgress();
	}

	void hideProgressDialog() {
		dismissProgress();
	}

	void showToast(String text) {
		handler.post(new ToastRunnable(this, text));
	}

	void showMessage(String text) {
		showToast(text);
	}

	/** Finishes and hands r to the callback. The other names below do the same. */
	void notifyResult(Result r) {
		// Posting puts the dispatch after any progress or toast runnables already queued on the UI
		// thread.
		handler.post(new OrderResultDispatcher(this, r));
	}

	void closeActivity(Result r) {
		notifyResult(r);
	}

	void finishWithResult(Result r) {
		notifyResult(r);
	}

	void onOrderResult(Result r) {
		notifyResult(r);
	}

	void handleDownloadResult(Result r) {
		notifyResult(r);
	}

	void notifyDownloadResult(Result r) {
		notifyResult(r);
	}

	void onTransferResult(Result r) {
		notifyResult(r);
	}

	void handleCheckResult(Result r) {
		notifyResult(r);
	}
}
