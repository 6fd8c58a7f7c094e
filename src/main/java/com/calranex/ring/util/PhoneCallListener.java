/*
 * Pauses the app's RingPlayer when a call starts ringing and resumes it once the phone is idle
 * again. A persisted preference flag records that this listener did the pausing, so that playback
 * is only resumed when this listener was the one that paused it.
 */
package com.calranex.ring.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.calranex.ring.RingApplication;
import com.calranex.ring.player.RingPlayer;

class PhoneCallListener extends PhoneStateListener
{
    final CallMonitorTask owner;
    
    PhoneCallListener(CallMonitorTask owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        try {
			RingPlayer player = RingApplication.getInstance().getPlayer();

			super.onCallStateChanged(state, incomingNumber);
			LogUtil.logError("AudioManager", "CallStateChange=" + state);

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (player.isPlaying()) {
					// The flag is set only when something was actually playing, so an idle phone
					// after a call that rang over silence does not start playback.
					PreferenceUtil.putBoolean("audio_focus_change", true);
					player.pause();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// An OFFHOOK state falls through the switch untouched, so an answered call keeps
				// the flag until the phone returns to IDLE.
				if (PreferenceUtil.getBoolean("audio_focus_change")) {
					PreferenceUtil.removeKey("audio_focus_change");
					if (!player.isPlaying()) {
						player.resume();
						// Resumes the volume ramp from 1 back up to the current music volume,
						// which is spread over about five seconds.
						VolumeUtil.rampVolume();
					}
				}
				break;
			}
		} catch (Exception e) {
			// Any failure, including a missing player, is logged and swallowed so that the
			// telephony callback never throws.
			LogUtil.printException(e);
		}
    }
}
