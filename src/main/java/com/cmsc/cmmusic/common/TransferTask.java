/*
 * Performs one transfer request off the UI thread. It builds an XML body from the view's UID
 * argument, the amount, the receiver and the encrypted password, wraps it with CmmusicApi, posts
 * it over HTTP, and passes the parsed TransferResult to the activity. Any failure shows a retry
 * message, and the progress indicator is dismissed either way.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.TransferResult;

import java.io.InputStream;

class TransferTask implements Runnable {

	final TransferView view;
	private final String amount;
	private final String receiverName;
	private final String password;
	
	TransferTask(TransferView v, String amount, String receiverName,String password){
		view=v;
		this.amount=amount;
		this.receiverName=receiverName;
		this.password=password;
	}
	@Override
	public void run() {

		try {
			// Only the password goes through Crypto.encrypt with a fixed key; the UID, amount and
			// receiver are appended exactly as given.
			String body=new StringBuilder().append("<UID>").append(view.arguments.getString("UID")).
					append("</UID><amount>").append(amount).append("</amount><RID>").append(receiverName).
					append("</RID><password>").append(Crypto.encrypt(password, "<ENCRYPT_KEY>")).append("</password>").toString();
			String requestXml=CmmusicApi.wrapRequestXml(body);
			InputStream responseXml=HttpUtil.postRequest(view.activity, "http://203.0.113.10:90/wapServer/1.0/pay/account/transfer", requestXml);
			TransferResult result=CmmusicApi.parseBalanceResponse(responseXml);
			view.activity.onTransferResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			view.activity.showMessage("转账失败，请重试");
		} finally{
			view.activity.dismissProgress();
		}
	}

}
