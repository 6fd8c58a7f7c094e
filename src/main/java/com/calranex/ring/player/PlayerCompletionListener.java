/*
 * Reacts to a MediaPlayer finishing a track. It pauses the player, broadcasts the completed state
 * through the owning controller's service, then uses the stored player mode to choose what plays
 * next.
 */
package com.calranex.ring.player;

import android.media.MediaPlayer;

import com.calranex.ring.util.LogUtil;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayerController owner;

	PlayerCompletionListener(PlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.logDebug(PlayerService.TAG, "Completion");
		mp.pause();

		owner.service.broadcastState(PlayerController.STATE_COMPLETED, owner.currentSong);

		// A null playlist means the song was started through play(), so playback simply stops
		// after this song.
		if ((owner.playlist != null)) {
			// 0: 单曲循环, 1: 顺序播放, 2: 随机播放
			switch (owner.getPlayerMode()) {
			case 0:
				owner.playSong(owner.currentSong);
				break;
			case 1:
				owner.next();
				break;
			case 2:
				owner.playRandom();
				break;
			default:
				break;
			}
		}
	}
}
