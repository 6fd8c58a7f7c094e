/*
 * Receives the result of binding the player service and stores the binder, wrapped as a RingPlayer
 * through PlayerStub, in the application's player field, clearing it again when the connection
 * drops.
 */
package com.calranex.ring;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calranex.ring.player.PlayerStub;

class PlayerServiceConnection implements ServiceConnection {

	final RingApplication application;

	PlayerServiceConnection(RingApplication application) {
		this.application = application;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		application.player = PlayerStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		application.player = null;
	}

}
