/*
 * Turns the service's state broadcasts into PlayerListener calls. A client registers it with a
 * Context, which is kept so that unregister removes it from that same Context. unregister does
 * nothing if register was never given a non-null Context.
 */
package com.calranex.ring.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PlayerReceiver extends BroadcastReceiver {

	/**
	 * Serves as both the broadcast action and the filter, and must match the action
	 * PlayerService.broadcastState uses.
	 */
	public static final String INTENT_FILTER = "com.calranex.ring.player.PlayerService";

	private PlayerListener listener;
	private RingPlayer player;
	private Context context;

	public PlayerReceiver(RingPlayer player, PlayerListener l) {
		this.player = player;
		this.listener = l;
	}

	/**
	 * 消除注册
	 */
	public void unregister() {
		if ((context != null)) {
			context.unregisterReceiver(this);
		}
	}

	/**
	 * 注册
	 * 
	 * @param ctx
	 */
	public void register(Context ctx) {
		if ((ctx != null)) {
			this.context = ctx;
			ctx.registerReceiver(this, new IntentFilter(INTENT_FILTER));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (INTENT_FILTER.equals(intent.getAction()) && listener != null) {
			SongEntity song = intent.getParcelableExtra("song");
			// Broadcasts without a song are dropped, so no callback fires for them.
			if ((song != null)) {
				// Any other value, including the -1 default for a missing extra and
				// STATE_START_PREPARE, falls to default and is ignored.
				switch (intent.getIntExtra("state", -1)) {
				case PlayerController.STATE_PREPARING:
					listener.onPreparing(song);
					break;
				case PlayerController.STATE_STARTED:
					listener.onStarted(song);
					break;
				case PlayerController.STATE_PAUSED:
					listener.onPaused(song);
					break;
				case PlayerController.STATE_NEXT:
					listener.onNext(song);
					break;
				case PlayerController.STATE_PREVIOUS:
					listener.onPrevious(song);
					break;
				case PlayerController.STATE_COMPLETED:
					listener.onCompleted(song);
					break;
				default:
					break;
				}
			}
		}
	}

}
