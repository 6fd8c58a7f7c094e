/*
 * Background thread that fetches the order policy for a bizCode through CmmusicApi.getOrderPolicy.
 * It branches on the result code and on the ReqType extra of the activity's Intent. Each outcome
 * either ends the flow with activity.notifyResult, hands the policy to the MemberBaseView callback
 * through setOrder, or, for a verify-code channel, posts VerifyCodeRunnable. An exception still
 * calls setOrder with an sms-channel policy, and progress is dismissed in the finally block.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.MusicInfoResult;
import com.cmsc.cmmusic.common.model.OrderChannel;
import com.cmsc.cmmusic.common.model.OrderPolicy;
import com.cmsc.cmmusic.common.model.OrderType;
import com.cmsc.cmmusic.common.model.Result;
import com.cmsc.cmmusic.common.model.UserInfo;
import com.cmsc.cmmusic.common.model.UserInfoResult;

/**订购*/
class OrderRequestThread extends Thread {
	
	final CMMusicActivity activity;
	private final String bizCode;
	private final OrderType orderType;
	private final boolean needSms;
	private final MemberBaseView callback;
	private final boolean fetchExtra;

	OrderRequestThread(CMMusicActivity activity,
					   String bizCode,
					   OrderType orderType,
					   boolean needSms,
					   MemberBaseView callback,
					   boolean fetchExtra) {
		this.activity = activity;
		this.bizCode = bizCode;
		this.orderType = orderType;
		this.needSms = needSms;
		this.callback = callback;
		this.fetchExtra = fetchExtra;
	}
	
	public void run()
	{
		try
		{
			OrderPolicy result = CmmusicApi.getOrderPolicy(activity,
															  bizCode,
															  orderType,
															  needSms);
			String resCode = result.getResCode();
			if ("000000".equals(resCode)) {
				// On "000000", ReqType 4 and 10 stop here with the policy's own code and message
				// as the result, so the callback never gets the order.
				if (activity.getIntent().getIntExtra("ReqType", -1) == 4){
					Result r = new Result();
					r.setResCode(result.getResCode());
					r.setResMsg(result.getResMsg());
					activity.notifyResult(r);
					return;
				}else if (activity.getIntent().getIntExtra("ReqType", -1) == 10){
					Result r = new Result();
					r.setResCode(result.getResCode());
					r.setResMsg(result.getResMsg());
					activity.notifyResult(r);
					return;
				}else if (activity.getIntent().getIntExtra("ReqType", -1) == 14 
						|| activity.getIntent().getIntExtra("ReqType", -1) == 15){
					// For ReqType 14 or 15, a music query with a code other than "000000" ends the
					// flow with that query's code and message. A null MusicInfo is simply not
					// attached.
					MusicInfoResult musicRsp = MusicQuery.queryMusic(activity, bizCode);
					if (!"000000".equals(musicRsp.getResCode())) {
						Result r = new Result();
						r.setResCode(musicRsp.getResCode());
						r.setResMsg(musicRsp.getResMsg());
						activity.notifyResult(r);
						return;
					}
					MusicInfo info = musicRsp.getMusicInfo();
					if (info != null) {
						result.setMusicInfo(info);
					}
				}
				// Checked before setOrder, so a verify-code channel hands off to the UI thread
				// instead of the callback.
				if (OrderChannel.verifyCode == result.getOrderChannel()) {
					activity.handler.post(new VerifyCodeRunnable(this));
					return;
				}
				if (fetchExtra)
				{
					try
					{
						UserInfoResult user = CmmusicApi.getUserInfo(activity);
						if (user != null) {
							UserInfo userInfo;
							// Code "301001" from the user-info call becomes a fresh UserInfo with
							// member level "0" instead of the reply's own UserInfo.
							if ("301001".equals(user.getResCode()))
							{
								userInfo = new UserInfo();
								userInfo.setMemLevel("0");
							}
							else
							{
								userInfo = user.getUserInfo();
							}
							result.setUserInfo(userInfo);
						}
					}
					catch (Exception e) {
						// Failures here are swallowed, so the order still reaches the callback
						// without user info.
						e.fillInStackTrace();
					}
				}
				callback.setOrder(result);
				return;
			}
			else
			{
				// Off the "000000" path, ReqType 4 with "100100" and ReqType 10 with "300002"
				// still go to the callback; every other code is reported through notifyResult.
				if ((activity.getIntent().getIntExtra("ReqType", -1) == 4) && 
						"100100".equals(result.getResCode())){
					callback.setOrder(result);
					return;
				}
				else if((activity.getIntent().getIntExtra("ReqType", -1) == 10) && 
						"300002".equals(result.getResCode())){
					callback.setOrder(result);
					return;
				}else{
					Result r = new Result();
					r.setResCode(result.getResCode());
					r.setResMsg(result.getResMsg());
					activity.notifyResult(r);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only the channel is set here, so the callback falls back to an sms order.
			OrderPolicy order = new OrderPolicy();
			order.setOrderChannel(OrderChannel.sms);
			callback.setOrder(order);
		} finally {
			activity.dismissProgress();
		}
	}
}
