/*
 * Member screen that asks to open a provider's monthly download package. Confirm starts an
 * OpenCPMonthThread and cancel passes null to handleResult; the screen adds no content views of
 * its own.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cmsc.cmmusic.common.model.Result;

public class OpenCPMonthView extends MemberBaseView{

	public OpenCPMonthView(Context context,Bundle extras) {
		super(context,extras);
		this.setSmsPrompt("您尚未开通" + this.args.getString("name") + "专属包月下载功能，点击确认将通过短息开通。\n\n");
	}
	
	@Override
	protected void onCancel() {
		activity.handleResult(null);
	}

	@Override
	protected void addContentViews(LinearLayout contentLayout) {
		
	}
	
	@Override
	protected void onConfirm() {
		activity.showProgress("请稍候...");
		new OpenCPMonthThread(this).start();
	}
	
	@Override
	protected void showOrderInfo() {
		songInfoLayout.setVisibility(View.GONE);

		String packageName = order.getCpName();
		// Without a package name the prompt is not shown; the order's code and message are copied
		// into a Result that closes the activity.
		if(packageName != null)
		{
			setUserTip("您尚未开通" + packageName + "专属包月下载功能，请问您是否需要开通？\n");
		}
		else
		{
			Result result = new Result();
			result.setResCode(order.getResCode());
			result.setResMsg(order.getResMsg());
			activity.finishWithResult(result);
		}

	}
}
