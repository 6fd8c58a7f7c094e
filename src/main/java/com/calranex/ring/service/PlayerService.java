/*
 * A bound service that hands out one PlayerBinder and routes playback commands to a
 * ServiceAudioPlayer. Most commands return false once released is true. broadcastStatus reports a
 * url and status to any listening receiver. The listener fields and the handler are all built with
 * this service during field initialization, before onCreate creates mediaPlayer.
 */
package com.calranex.ring.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

/**
 * 播放服务
 */
@SuppressLint("HandlerLeak")
public class PlayerService extends Service {

	private int playId;
	public MediaPlayer mediaPlayer;
	String currentUrl;
	boolean released = false;
	final int timeout = 10000;// 10s

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Built once at construction, so onBind returns the same binder to every client.
	 */
	private IBinder binder = new PlayerBinder(this);

	public int getPlayId() {
		return playId;
	}
	
	/**
	 * 广播播放状态
	 * 
	 * @param url
	 * @param status
	 */
	public void broadcastStatus(String url, int status) {
		// Receivers match the FileUrl extra against their own url to tell which sound the Status
		// applies to.
		Intent intent = new Intent("com.calranex.ring.play");
		intent.putExtra("FileUrl", url);
		intent.putExtra("Status", status);
		sendBroadcast(intent);
	}

	/**
	 * 播放音乐
	 * 
	 * @param id
	 * @param fileUrl
	 *            音乐地址
	 * @param downloadUrl
	 */
	public boolean play(int id, String fileUrl,String downloadUrl) {
		// When released, playId is left unchanged and the player is not touched.
		if (released) {
			return false;
		}
		playId = id;
		player.play(fileUrl,downloadUrl);
		return true;
	}

	/**
	 * True while the player plays this url; once released, nothing plays.
	 */
	public boolean isPlayingUrl(String url) {
		if (released) {
			return false;
		} else {
			// equals is called on url only when the player is playing, so url must be non-null in
			// that case.
			return player.isPlaying() && url.equals(player.getCurrentUrl());
		}
	}

	public boolean stop() {
		player.stop();
		released = false;
		return true;
	}

	public boolean pause() {
		if (released) {
			return false;
		}
		player.pause();
		return true;
	}

	public boolean resume() {
		if (released) {
			return false;
		}
		player.resume();
		return true;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void release() {
		player.release();
	}

	public String getCurrentUrl() {
		return player.getCurrentUrl();
	}

	public boolean isReleased() {
		return released;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
	}

	Handler handler = new PlayerHandler(this);
	
	/**
	 * Field initializers run before onCreate, so the player is constructed while mediaPlayer is
	 * still null.
	 */
	AudioPlayer player = new ServiceAudioPlayer(this);

	/** When MediaPlayer has finished playing audio */
	MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

	/** When MediaPlayer is ready for playback */
	MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

	/** When MediaPlayer has had an error */
	MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

	/** When MediaPlayer reports info */
	MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
}
