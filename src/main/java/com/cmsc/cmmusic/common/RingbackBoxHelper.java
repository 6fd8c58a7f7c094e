/*
 * Public entry points. queryCrbtBox posts a crbtId as wrapped XML and parses the reply into a
 * Result. openMemberOrder packs the music id and SMS preference into a Bundle and launches
 * CMMusicActivity with the constant 2 and the caller's callback.
 */
package com.cmsc.cmmusic.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.cmsc.cmmusic.common.model.Result;

/**
 * Class that must be public, used to query RingbackBox and open member of ringback.
 *
 */
public class RingbackBoxHelper {
	private static ProgressDialog progressDialog = null;
	private static Handler handler = null;
	
	/**
     * Query ringback box.
     * 
     * @param context 
     * @param crbtId
     * @return Result
     */
	public static Result queryCrbtBox(Context context, String crbtId) {
		Result ret = null;
		
		String data = "<crbtId>" + crbtId + "</crbtId>";
		String xml = CmmusicApi.wrapRequestXml(data);
		try {
			ret = CmmusicApi.parseResult(HttpUtil.postRequest(context, "http://203.0.113.10:90/wapServer/1.0/crbt/box/default", xml));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null means the request or its parsing threw; the exception is only printed.
		return ret;
	}

	
    public static void openMemberOrder(Context context, String musicId, boolean prioritySMS, ResultCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("MusicId", musicId);
        bundle.putBoolean("PrioritySMS", prioritySMS);
        CMMusicActivity.showActivity(context, bundle, 2, callback);
    }
}
