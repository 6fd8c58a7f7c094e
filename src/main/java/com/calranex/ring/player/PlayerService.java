/*
 * Bound service that hands out a PlayerController as its binder and sends the state broadcasts
 * that PlayerReceiver instances decode.
 */
package com.calranex.ring.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 音乐播放服务
 * 
 */
public class PlayerService extends Service {

	static final String TAG = PlayerService.class.getSimpleName();

	private final int CACHE_SIZE = 1024 * 100;
	int connectTimeout = 30000;
	int readTimeout = 30000;

	PlayerStub binder;

	public PlayerService() {
		binder = new PlayerController(this);
	}

	/**
	 * Each broadcast carries the state code under "state" and the song under "song"; these keys
	 * must match what PlayerReceiver reads.
	 */
	final void broadcastState(int state, SongEntity song) {
		Intent i = new Intent(PlayerReceiver.INTENT_FILTER);
		i.putExtra("state", state);
		i.putExtra("song", song);
		sendBroadcast(i);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
