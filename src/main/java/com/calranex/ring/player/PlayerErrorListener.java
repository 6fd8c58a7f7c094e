/*
 * Logs MediaPlayer errors and broadcasts the paused state for the owner's current song.
 */
package com.calranex.ring.player;

import android.media.MediaPlayer;

import com.calranex.ring.util.LogUtil;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final PlayerController owner;

	PlayerErrorListener(PlayerController owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.logDebug(PlayerService.TAG, "Error:" + what);

		owner.service.broadcastState(PlayerController.STATE_PAUSED, owner.currentSong);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
