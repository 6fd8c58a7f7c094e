/*
 * Requests a song download link or sends a download SMS on a background thread, using the state
 * that FullSongView holds. For net members, the checked quality button picks a quality code, an
 * order is chosen from the maps that showOrderInfo filled, and CmmusicApi is asked for the link.
 * For sms members, the download SMS is sent instead. Any exception shows a failure toast, and the
 * finally block always dismisses the progress dialog that onConfirm opened.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

import com.cmsc.cmmusic.common.model.DownloadResult;

class DownloadUrlThread extends Thread {
	final FullSongView owner;

	DownloadUrlThread(FullSongView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			DownloadResult result = null;
			String qualityCode = "";
			switch(owner.memberType){
			case net:
				Log.d("FullSongView", "Get download url by net");
				// Button ids 100, 101 and 102 map to quality codes "0", "1" and "2". Any other id
				// leaves the code empty and chooses no order.
				switch (owner.qualityGroup.getCheckedRadioButtonId()) {
				case 100:
					qualityCode = "0";
					if (owner.ordersByBizType != null) {
						owner.chooseOrder(owner.ordersByBizType);
					}
					break;
				case 101:
					qualityCode = "1";
					if (owner.ordersByBizType != null) {
						owner.chooseOrder(owner.ordersByBizType);
					}
					break;

				case 102:
					qualityCode = "2";
					if (owner.albumOrders!= null) {
						owner.chooseAlbumOrder(owner.albumOrders);
					}
					break;
				default:
					break;
				}
				if (owner.selectedOrder != null) {
					String bizCode = owner.selectedOrder.getBizCode();//业务代码
					String dType = owner.selectedOrder.getBizType();//业务类型
					Log.d("FullSongView", "get url by net . bizCode : " + bizCode +" , bizType : " + dType);
					result = CmmusicApi.getSongDownlink(owner.activity, owner.musicId,
							bizCode, dType, qualityCode);
				}
				// When no order was selected, result is still null and is passed on as is.
				owner.activity.handleDownloadResult(result);
				break;
			case sms:
				Log.d("FullSongView", "Get download url by sms");
				String urlType = owner.args.getString("UrlType");
				String channel = owner.args.getString("Channel");
				CmmusicApi.sendXzqqSms(owner.activity,
						owner.musicId, urlType, channel);
				owner.activity.handleResult(null);
				break;
			case verifyCode:
				Log.d("FullSongView", "Get download url by sign code");
				break;
			default:
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			owner.activity.showToast("请求失败");
		} finally {
			owner.activity.dismissProgress();
		}
	}
}
