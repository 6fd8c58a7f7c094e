/*
 * Pauses the shared RingPlayer when music audio focus is lost and resumes it on regaining focus,
 * but only if this listener did the pausing. The "audio_focus_change" preference records that
 * pause across the two callbacks, so playback the user stopped is not restarted.
 */
package com.calranex.ring.util;

import android.media.AudioManager;

import com.calranex.ring.RingApplication;
import com.calranex.ring.player.RingPlayer;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	
	final CallMonitorTask host;
	
	AudioFocusListener(CallMonitorTask host) {
		this.host = host;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		try {
			RingPlayer player = RingApplication.getInstance().getPlayer();
			LogUtil.logError(AudioManager.class.getSimpleName(), "STREAM_MUSIC focusChange=" + focusChange);
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:// 获得了音频焦点
				// The marker is cleared before resuming so a later focus gain does nothing unless
				// a new loss paused playback again.
				if (PreferenceUtil.getBoolean("audio_focus_change")) {
					PreferenceUtil.removeKey("audio_focus_change");
					if (!player.isPlaying()) {
						player.resume();
						VolumeUtil.rampVolume();
					}
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 失去焦点
				// Only a player that is actually playing gets the marker, which keeps a
				// paused-by-user state from being resumed later.
				if (player.isPlaying()) {
					PreferenceUtil.putBoolean("audio_focus_change", true);
					player.pause();
				}
				break;
			}
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}
	
}
