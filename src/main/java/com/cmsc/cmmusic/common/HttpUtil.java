/*
 * Sends a UTF-8 POST to the address InitConfig resolves and returns the response body stream.
 * postRequest picks one of three Authorization header builders: a token header when CmmusicApi
 * reports a token, otherwise an IMSI header when the device IMSI is non-blank, otherwise the same
 * header with an empty IMSI. Each builder also prints its fields to standard output. On HTTP 200
 * the caller gets the open input stream and must close it; any other status disconnects and yields
 * null, which callers must handle.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.util.Log;

import com.cmsc.cmmusic.init.AppInfo;
import com.cmsc.cmmusic.init.DeviceInfo;
import com.cmsc.cmmusic.init.InitConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpUtil {
	
	static InputStream postRequest(Context context,String address, String request) throws IOException {
		// The address actually connected to is whatever InitConfig.getServerUrl returns for the
		// one passed in.
		address = InitConfig.getServerUrl(context, address);
		// Content-length below uses this byte count, not the string length; for Chinese text each
		// character takes three UTF-8 bytes, so the two differ.
		byte []postData = request.getBytes("UTF-8");
		Log.i("httpConnection", "address----" + address);
		HttpURLConnection connection = (HttpURLConnection)(new URL(address)).openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		// Both connecting and reading wait up to 30 seconds before failing, which reaches callers
		// as an IOException.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		
		if( CmmusicApi.hasToken(context) ){
			
			addTokenAuthHeader(context,connection);
			
		}else{
			
			// Because of trim(), an IMSI made only of spaces counts as missing and takes the
			// empty-IMSI header.
			if(DeviceInfo.getImsi(context).trim().length() != 0 ){
				addImsiAuthHeader(context, connection);
			}else{
				addNoImsiAuthHeader(context,connection);
			}
		}
		
		connection.setRequestProperty("Content-length", "" + postData.length);
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Content-Type", "*/*");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Charset", "UTF-8");
		// The separate Token header is set on every path, including the IMSI paths where hasToken
		// was false.
		connection.setRequestProperty("Token", PrefsHelper.getToken(context));
		connection.setRequestProperty("excode", DeviceInfo.getExcode(context));
		Log.d("excode", "excode = " + connection.getRequestProperty("excode"));
		Log.i("httpConnection", "output before");
		// getOutputStream opens the connection, so every request property must be set before this
		// point.
		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(postData);
		outputStream.flush();
		Log.i("httpConnection", "output flush");
		outputStream.close();

		// Reading the status code waits for the server's response headers.
		int responseCode = connection.getResponseCode();

		Log.i("httpConnection", "responseCode-----" + responseCode);
		InputStream ret = null;
		// Only 200 counts as success; any other code, 204 included, returns null.
		if (HttpURLConnection.HTTP_OK == responseCode) {
			ret = connection.getInputStream();
		} else {
			connection.disconnect();
		}

		return ret;
	}
	
/**
 * Builds the IMSI form of the OEPAUTH header: quoted key="value" pairs joined by commas, with the
 * version fixed at C3.5.
 */
private static void addImsiAuthHeader(Context context,HttpURLConnection connection){
		
		connection.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\",IMSI=\""+ DeviceInfo.getImsi(context) +"\","
				+ "appID=\""+AppInfo.getAppId(context)+"\","
                + "pubKey=\""+AppInfo.getPubKey(context)+"\","
                + "netMode=\""+AppInfo.getNetMode(context)+"\","
                + "packageName=\""+AppInfo.getPackageName(context)+"\","
                + "version=\"C3.5\","
                + "excode=\""+DeviceInfo.getExcode(context)+"\"");
		
		System.out.println("===============================================================");
		System.out.println("imsi\r\n" + AppInfo.getImsi(context) + "\r\n");
		System.out.println("sign\r\n" + AppInfo.getPubKey(context) + "\r\n");
		System.out.println("appid\r\n" + AppInfo.getAppId(context) + "\r\n");
		System.out.println("netmode\r\n" + AppInfo.getNetMode(context) + "\r\n");
		System.out.println("packagename\r\n" + AppInfo.getPackageName(context) + "\r\n");
		System.out.println("sdkversion\r\n" + "C3.5" + "\r\n");
		System.out.println("excode\r\n" + DeviceInfo.getExcode(context) + "\r\n");
		System.out.println("===============================================================");
		
	}
	
	
	/**
	 * Same header as the IMSI form, but IMSI is sent as an empty quoted value.
	 */
	private static void addNoImsiAuthHeader(Context context,HttpURLConnection connection){

		connection.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\",IMSI=\"\","
				+ "appID=\""+AppInfo.getAppId(context)+"\","
                + "pubKey=\""+AppInfo.getPubKey(context)+"\","
                + "netMode=\""+AppInfo.getNetMode(context)+"\","
                + "packageName=\""+AppInfo.getPackageName(context)+"\","
                + "version=\"C3.5\","
                + "excode=\""+DeviceInfo.getExcode(context)+"\"");
		
		System.out.println("===============================================================");
		System.out.println("sign\r\n" + AppInfo.getPubKey(context) + "\r\n");
		System.out.println("appid\r\n" + AppInfo.getAppId(context) + "\r\n");
		System.out.println("netmode\r\n" + AppInfo.getNetMode(context) + "\r\n");
		System.out.println("packagename\r\n" + AppInfo.getPackageName(context) + "\r\n");
		System.out.println("sdkversion\r\n" + "C3.5" + "\r\n");
		System.out.println("excode\r\n" + DeviceInfo.getExcode(context) + "\r\n");
		System.out.println("===============================================================");
	}
	
/**
 * Token form: the IMSI pair is replaced by Token from PrefsHelper, and the other pairs stay the
 * same.
 */
private static void addTokenAuthHeader(Context context,HttpURLConnection connection){
		
		connection.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\",Token=\""+ PrefsHelper.getToken(context) +"\","
				+ "appID=\""+AppInfo.getAppId(context)+"\","
                + "pubKey=\""+AppInfo.getPubKey(context)+"\","
                + "netMode=\""+AppInfo.getNetMode(context)+"\","
                + "packageName=\""+AppInfo.getPackageName(context)+"\","
                + "version=\"C3.5\","
                + "excode=\""+DeviceInfo.getExcode(context)+"\"");
		
		System.out.println("===============================================================");
		System.out.println("sign\r\n" + AppInfo.getPubKey(context) + "\r\n");
		System.out.println("appid\r\n" + AppInfo.getAppId(context) + "\r\n");
		System.out.println("netmode\r\n" + AppInfo.getNetMode(context) + "\r\n");
		System.out.println("packagename\r\n" + AppInfo.getPackageName(context) + "\r\n");
		System.out.println("sdkversion\r\n" + "C3.5" + "\r\n");
		System.out.println("excode\r\n" + DeviceInfo.getExcode(context) + "\r\n");
		System.out.println("===============================================================");
		
	}
}
