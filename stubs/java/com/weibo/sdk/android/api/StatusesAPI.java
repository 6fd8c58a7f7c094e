package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for the Weibo SDK's status calls. Each answers its listener before it returns. lat
 * and lon are not used: the stand-in keeps no places.
 */
public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, listener);
	}

	/**
	 * The picture is read whole, as a post sends it. A file that cannot be read is reported as an
	 * IOException, and nothing is posted.
	 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		try {
			Files.readAllBytes(new File(file).toPath());
		} catch(IOException e) {
			listener.onIOException(e);
			return;
		}
		post(content, listener);
	}

}
