/*
 * Looks up music details by id: the id is wrapped in request XML, posted through HttpUtil and
 * parsed by CmmusicApi. Any exception is printed and null is returned, so callers must handle a
 * null result.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.model.MusicInfoResult;

import java.io.InputStream;

public class MusicQuery {
	
	public static MusicInfoResult queryMusic(Context context,String musicId){
		String completeRequestString = CmmusicApi.wrapRequestXml(
				"<musicId>"+musicId+"</musicId>");
		InputStream inputStream;
		MusicInfoResult musicInfoResult = null;
		try {
			inputStream = HttpUtil.postRequest(context,
					"http://203.0.113.10:90/wapServer/1.0/search/music/querybymusic",
					completeRequestString);
			musicInfoResult = CmmusicApi.parseMusicInfoResponse(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return musicInfoResult;
	}
}
