/*
 * Launches the app as the launcher would and follows it to the main screen, checking the splash,
 * the player and the sections along the way.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.calranex.ring.activities.LogoActivity;
import com.calranex.ring.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the app starts from its launcher, does its start-up work and opens home after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	@Test
	public void launcherOpensHomeWithTheServersSections() throws Exception {
		Activity logo = Host.launch();
		assertTrue(logo instanceof LogoActivity);
		// Lets the start-up work run before the clock is pushed past the splash's 3000 ms delay.
		Host.settle(300);
		Host.advance(3000);
		Host.await("home", 5000, () -> Host.front() instanceof MainActivity);
		assertTrue("the splash is finished", logo.isFinishing());
		assertTrue("the player is bound", RingApplication.getInstance().getPlayer() != null);
		// Exactly one sections request must reach the content server, and the second tab's label
		// must come from its answer.
		Host.await("sections", 5000, () -> Host.content.count("sections") == 1);
		Activity home = Host.front();
		assertEquals("经典彩铃", ((Button) home.findViewById(R.id.secondButton)).getText().toString());
	}
}
