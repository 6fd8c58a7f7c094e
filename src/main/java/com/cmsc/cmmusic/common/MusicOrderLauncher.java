/*
 * Opens the song order screen by packing the song ID and the SMS preference into a Bundle, then
 * starting CMMusicActivity with that Bundle, the value 3 and the caller's callback.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;

/**
 * 供应用程序调用，用于打开歌曲订购页面。
 */
public class MusicOrderLauncher {

	/**
	 * 打开歌曲订购页面
	 * @param context	当前上下文引用
	 * @param musicId	歌曲ID
	 * @param prioritySms	是否优先使用短信
	 * @param callback	结果回调
	 */
	public static void openOrder(final Context context,final String musicId,final boolean prioritySms,final ResultCallback callback){
		Bundle arguments = new Bundle();
		arguments.putString("MusicId", musicId);
		arguments.putBoolean("PrioritySMS", prioritySms);
		CMMusicActivity.launch(context, arguments, 3, callback);
	}
}
