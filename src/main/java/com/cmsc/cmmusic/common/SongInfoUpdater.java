/*
 * Runs on the handler after setOrder to refresh a MemberBaseView for its order channel. For net,
 * it copies the song and singer names from the order's music info when present, updates the member
 * level, runs the subclass showOrderInfo, then shows the tip block and hides the SMS block. For
 * sms, it does the reverse. It then shows each name line only for a non-empty name and makes the
 * view visible.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.OrderChannel;

/**
 * Updates the view with song information.
 */
class SongInfoUpdater implements Runnable{
	final MemberBaseView view;
	/**
	 * Captured when setOrder posts this task, so the switch uses that channel even if memberType
	 * changes before the task runs.
	 */
	private final OrderChannel memberType;
	SongInfoUpdater(MemberBaseView orderGeneralView, OrderChannel memberType){
		view = orderGeneralView;
		this.memberType = memberType;
	}
	public void run() {
		switch(memberType){
		case net:
			if(view.order != null){
				MusicInfo musicInfo = view.order.getMusicInfo();
				if(musicInfo != null){
					view.songName = musicInfo.getSongName();
					view.singerName = musicInfo.getSingerName();
				}
				view.updateMemberLevel();
				view.showOrderInfo();
			}
			view.tipLayout.setVisibility(View.VISIBLE);
			view.smsLayout.setVisibility(View.GONE);
			break;
		case sms:
			view.tipLayout.setVisibility(View.GONE);
			view.smsLayout.setVisibility(View.VISIBLE);
			break;
		}
		// For example, an empty or null songName clears and hides the song line instead of showing
		// a bare label.
		if( view.songName != null && view.songName.length() > 0){
			view.songNameView.setText("歌   曲:   " + view.songName);
			view.songNameView.setVisibility(View.VISIBLE);
		}else{
			view.songNameView.setText("");
			view.songNameView.setVisibility(View.GONE);
		}
		if( view.singerName != null && view.singerName.length() > 0){
			view.singerNameView.setText("歌   手:   " + view.singerName);
			view.singerNameView.setVisibility(View.VISIBLE);
		}else{
			view.singerNameView.setText("");
			view.singerNameView.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
	}
}
