/*
 * Runnable that VolumeUtil.scheduleCallMonitor posts with a 500 ms delay. When it runs, it
 * registers a PhoneCallListener for call-state changes and, on API 8 and above, requests
 * music-stream audio focus with an AudioFocusListener. Both listeners are given this task as their
 * owner.
 */
package com.calranex.ring.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallMonitorTask implements Runnable
{
    private final Context context;
    
    CallMonitorTask(Context context)
    {
        this.context = context;
    }
    
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void run()
    {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);
        
        // The runtime check keeps requestAudioFocus from being called below FROYO; the @TargetApi
        // annotation only silences the lint warning and does not guard the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            AudioManager audioManager =  (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(new AudioFocusListener(this), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

}
