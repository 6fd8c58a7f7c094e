/*
 * Raises the music volume by one step on each run; the first run sets it to 1, because the step is
 * incremented before use.
 */
package com.calranex.ring.util;

import android.media.AudioManager;

class VolumeRampRunnable implements Runnable
{
    private final AudioManager audioManager;
    /**
     * State kept across runs: one instance is posted many times by VolumeUtil.rampVolume, so each
     * run continues from the previous level.
     */
    private int step;
    
    VolumeRampRunnable(AudioManager audioManager)
    {
        this.audioManager = audioManager;
        this.step = 0;
    }
    
    @Override
    public void run()
    {
        // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the feedback sound that would otherwise play on
        // every step of the ramp.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ++step, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        
        LogUtil.logWarn("VolumeUtil", "volume=" + step);
    }
}
