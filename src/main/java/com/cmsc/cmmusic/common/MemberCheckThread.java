/*
 * Background thread that posts an empty body to the member-check endpoint and parses the reply
 * with CmmusicApi.parseRegisterResponse. On code "000000", an isExistent of "0" or "1" posts the
 * matching runnable to the activity's handler. Any other code is reported through notifyResult,
 * and progress is dismissed in the finally block whatever happens.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.RegistRsp;
import com.cmsc.cmmusic.common.model.Result;

import java.io.InputStream;

class MemberCheckThread extends Thread {
	
	@Override
	public void run() {
		try
		{
			final String url = "http://203.0.113.10:90/wapServer/1.0/pay/member/check";
			InputStream response = HttpUtil.postRequest(activity, url, "");
			final RegistRsp status = CmmusicApi.parseRegisterResponse(response);
			if ("000000".equals(status.getResCode()))
			{
				// trim() on a null isExistent throws, and the catch then reports a null result.
				String isExistent = status.getIsExistent().trim();
				if ("0".equals(isExistent)) {
					activity.handler.post(new MemberStatusZeroRunnable(this));
					return;
				} else if ("1".equals(isExistent)) {
					activity.handler.post(new MemberStatusOneRunnable(this, status));
					return;
				}
			} else {
				Result result = new Result();
				result.setResCode(status.getResCode());
				result.setResMsg(status.getResMsg());
				activity.notifyResult(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.notifyResult(null);
		} finally {
			activity.dismissProgress();
		}
	}
	
	final CMMusicActivity activity;
	
	MemberCheckThread (CMMusicActivity activity) {
		this.activity = activity;
	}

}
