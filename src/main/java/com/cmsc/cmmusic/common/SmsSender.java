/*
 * Sends an order command as one SMS made of parts joined with '@', putting defaults in place of
 * missing parts.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import com.cmsc.cmmusic.init.AppInfo;

class SmsSender {
	
	// 以“@”拼接订购指令并通过短信发送
	static void sendOrderSms(Context context,String cmd,String extParam,String tradeFee,String serviceCode){

		if(extParam==null||extParam.length()==0){
			extParam="0000";
		}
		
		// Example: cmd X, an empty extParam, fee 200 and no serviceCode give "X@<appId>@0000@200".
		// With serviceCode S the text ends "@200@S".
		if(serviceCode!=null&&serviceCode.length()!=0){
			serviceCode="@"+serviceCode;
		}else{
			serviceCode="";
		}
		
		String text = cmd +"@"+AppInfo.getAppId(context)+"@"+extParam+"@"+tradeFee+ serviceCode;
		Log.d("sendSMS",text);
		// Sent through the default SmsManager to a fixed number with no sent or delivery intents,
		// so the caller gets no delivery status.
		SmsManager.getDefault().sendTextMessage("10650000", null, text, null, null);
	}
}
