/*
 * Before the app's own start runs, makes bindService for PlayerService hand over the binder of a
 * real PlayerService that Robolectric has set up. The mapping is registered before super.onCreate,
 * so any bind made during the app's start already finds it.
 */
package com.calranex.ring;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.calranex.ring.player.PlayerService;

import org.robolectric.Robolectric;

/**
 * The host's part of the app's start under Robolectric, which records bindService but creates no
 * service: the real PlayerService's binder is handed to the app's bind, as Android would.
 */
public class HostApplication extends RingApplication {

	@Override
	public void onCreate() {
		Intent intent = new Intent(this, PlayerService.class);
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, PlayerService.class),
				Robolectric.setupService(PlayerService.class).onBind(intent));
		super.onCreate();
	}
}
