/*
 * Opens an HTTP connection after percent-encoding the URL and, on proxy-style access points,
 * routing it through the proxy chosen by NetUtil. NetUtil.checkNetwork is called on each open,
 * which both gates the connection and refreshes proxyEnabled and proxyHost before they are read
 * here.
 */
package com.calranex.ring.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class HttpUtil {
	
	/**
	 * 代理设置： <br />
	 * 1. cmwap -> 10.0.0.172 <br />
	 * 2. 3gwap -> 10.0.0.172 <br />
	 * 3. uniwap -> 10.0.0.172 <br />
	 * 4. ctwap -> 10.0.0.200
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = null;
		
		if (!StringUtil.isBlank(url)) {
			// 转码
			StringBuilder buffer = new StringBuilder();
			int len = url.length();
			for (int i = 0; i < len; i++) {
				// Each character is encoded on its own; % / : = & ? pass through so the URL
				// structure and existing escapes survive, and spaces become %20 because URLEncoder
				// emits "+", so "a b" turns into "a%20b".
				String c = url.substring(i, i + 1);
				if (c.matches("[%/:=&?]+")) {
					buffer.append(c);
				} else {
					buffer.append(URLEncoder.encode(c, "UTF-8").replace("+", "%20"));
				}
			}
			String newUrl = buffer.toString();
			
			// -1002 表示有网络连接
			if (-1002 == NetUtil.checkNetwork()) {
				// With no active network this branch is skipped and the method returns null.
				URL serverURL = new URL(newUrl);
				if (NetUtil.proxyEnabled) {
					String domain = serverURL.getHost();
					int port = serverURL.getPort();
					String proxiedUrl = port != -1 ? newUrl.replaceFirst(Pattern.quote(domain + ":" + port), NetUtil.proxyHost + ":" + 80)
							: newUrl.replaceFirst(Pattern.quote(domain), NetUtil.proxyHost + ":" + 80);
					
					URL proxiedURL = new URL(proxiedUrl);
					conn = (HttpURLConnection) proxiedURL.openConnection();
					conn.setRequestProperty("X-Online-Host", domain);
				} else {
					conn = (HttpURLConnection) serverURL.openConnection();
				}
			}
		}
		
		// Null for a blank URL or when no network is available.
		return conn;
	}
	
}
