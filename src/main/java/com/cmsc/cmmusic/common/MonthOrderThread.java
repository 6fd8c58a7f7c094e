package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.SongOpenPolicy;

class MonthOrderThread extends Thread {
	final MonthOrderClickListener owner;

	MonthOrderThread(MonthOrderClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
            SongOpenPolicy songOpenPolicy = CmmusicApi.getSongMonthQuery(owner.owner.activity);
            // A null policy or a resCode other than "000000" shows the toast and returns; finally
            // still dismisses the progress.
            if (songOpenPolicy == null || !"000000".equals(songOpenPolicy.getResCode())){
            	owner.owner.activity.showToast("请求失败");
            	return;
            }
            // Posted through the view's handler, so the page switch runs on that handler's thread
            // and not on this worker.
			owner.owner.mHandler.post(new MonthOrderResultRunnable(this,songOpenPolicy));
		} catch (final Exception e) {
			e.printStackTrace();
			owner.owner.activity.showToast("请求失败");
		} finally {
			owner.owner.activity.dismissProgress();
		}
	}
}
