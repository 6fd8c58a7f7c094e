/*
 * Schedules work on the main looper: a volume ramp that fades the music stream back in, and the
 * delayed start of the call monitor.
 */
package com.calranex.ring.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.calranex.ring.RingApplication;

public class VolumeUtil
{
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static int maxVolume = 0;

    public static void rampVolume()
    {
        AudioManager am = (AudioManager) RingApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        
        // The current music volume is taken as the ramp's target; when it is 0 there is nothing to
        // ramp up to, so the method returns early.
        VolumeUtil.maxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        LogUtil.logWarn("VolumeUtil", "maxVolume=" + maxVolume);
        
        if(0 == maxVolume){
            return;
        }
        
        Runnable r = new VolumeRampRunnable(am);
        //duration 5s
        int delay = 5000 / maxVolume;
        
        for(int i = 0; i < maxVolume; i++)
        {
            handler.postDelayed(r, i * delay);
        }
    }
    
    public static void scheduleCallMonitor(Context context, Handler handler)
    {
        // Posts a CallMonitorTask to the given handler, so the listeners are registered 500 ms
        // later on that handler's thread.
        handler.postDelayed(new CallMonitorTask(context), 500);
    }
}
