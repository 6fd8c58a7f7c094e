/*
 * Opens settings from home's view_ring button, walks its rows and the pages they open, and checks
 * that back closes pages innermost first before the exit dialog. page reads the topmost child of a
 * container, so a page counts as closed once its container is empty. Exit ends in System.exit, so
 * the StopBeforeExit shadow, applied only to the exit test, throws ExitReached from cancelAll, and
 * the test catches it from Host.step.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.util.PreferenceUtil;
import com.calranex.ring.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;


/** J11 settings, J15 ring detail, J18 back and exit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	static View settings(MainActivity home) throws Exception {
		// view_ring is looked up on the whole window; the settings page is the topmost child of
		// R.id.fragment.
		tap(home.getWindow().getDecorView(), R.id.view_ring);
		return page(home, R.id.fragment);
	}

	static void back(MainActivity home) throws Exception {
		// Calls onKeyDown directly instead of dispatching the event, then lets the result settle.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.step();
	}

	static View page(MainActivity home, int container) {
		ViewGroup holder = (ViewGroup) home.findViewById(container);
		// The last child is the most recently added page; an empty container gives null, which
		// tests read as closed.
		return holder.getChildCount() == 0 ? null : holder.getChildAt(holder.getChildCount() - 1);
	}

	static void tap(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		Host.step();
	}

	static String row(View settings, int id) {
		// Each settings row holds its label in a category_name view.
		return ((TextView) settings.findViewById(id).findViewById(R.id.category_name)).getText().toString();
	}

	static String title(View page) {
		return ((TextView) page.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void settingsButtonOpensTheRowsAndTheirPages() throws Exception {
		MainActivity home = Host.home();
		// Waits for the version check so the about row carries its "（New）" suffix.
		Host.await("version check", 5000, PreferenceUtil::isNewVersion);
		View settings = settings(home);
		assertEquals(home.getString(R.string.action_settings), title(settings));
		assertEquals(home.getString(R.string.local_ring), row(settings, R.id.local_ring));
		assertEquals(home.getString(R.string.ring_detail), row(settings, R.id.ring_detail));
		assertEquals(home.getString(R.string.weixin), row(settings, R.id.weixin));
		assertEquals(home.getString(R.string.about) + "（New）", row(settings, R.id.about_us));

		tap(settings, R.id.ring_detail);
		assertEquals(home.getString(R.string.title_activity_ring_detail), title(page(home, R.id.main_container)));
		tap(settings, R.id.weixin);
		// The weixin row starts WXEntryActivity instead of adding a page.
		assertTrue(Host.front() instanceof WXEntryActivity);
	}

	@Test
	public void ringDetailClosesByItsButtonAndByBack() throws Exception {
		MainActivity home = Host.home();
		View settings = settings(home);
		tap(settings, R.id.ring_detail);
		// The page's btn_return closes it and empties main_container.
		tap(page(home, R.id.main_container), R.id.btn_return);
		assertNull(page(home, R.id.main_container));
		tap(settings, R.id.ring_detail);
		back(home);
		assertNull(page(home, R.id.main_container));
		// Back removed only ring detail; the very same settings view is still on top.
		assertSame("settings stay open", settings, page(home, R.id.fragment));
	}

	@Test
	@Config(shadows = StopBeforeExit.class)
	public void backClosesTheInnermostPageFirstThenExitsOnYes() throws Exception {
		MainActivity home = Host.home();
		View tab = home.findViewById(R.id.tab_content);
		// The row is found by its "Progress" tag, as in OrderTest, and its action opens the card
		// in main_content.
		Host.await("a ring row", 5000, () -> tab.findViewWithTag("Progress600902000001") != null);
		((View) tab.findViewWithTag("Progress600902000001").getParent()).findViewById(R.id.actionButton).performClick();
		Host.step();
		View card = page(home, R.id.main_content);
		assertNotNull("the tab's child page", card);
		View settings = settings(home);
		tap(settings, R.id.ring_detail);

		// Each back closes one level, in this order: ring detail, settings, the card; the fourth
		// back opens the exit dialog.
		back(home);
		assertNull("ring detail closed first", page(home, R.id.main_container));
		assertSame(settings, page(home, R.id.fragment));
		back(home);
		assertNull("then settings", page(home, R.id.fragment));
		assertSame(card, page(home, R.id.main_content));
		back(home);
		assertNull("then the tab's child", page(home, R.id.main_content));
		back(home);
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.str_alert_notice), shadowOf(exit).getTitle().toString());

		Application app = RuntimeEnvironment.getApplication();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Host.step must surface ExitReached, showing that the exit path got as far as cancelling
		// notifications.
		assertThrows(ExitReached.class, Host::step);
		// By then, the player's service connection has been unbound.
		assertTrue("the player is unbound", shadowOf(app).getUnboundServiceConnections().stream()
				.anyMatch(c -> c instanceof PlayerServiceConnection));
	}

	/**
	 * Thrown only by StopBeforeExit, to end the exit path inside the test.
	 */
	static class ExitReached extends RuntimeException {
	}

	/** Exit's last step before System.exit, which would end the test JVM: notifications cancelled. */
	@Implements(NotificationManager.class)
	public static class StopBeforeExit extends ShadowNotificationManager {
		@Implementation
		@Override
		protected void cancelAll() {
			// Notifications are still cancelled before the throw, so the shadow records the
			// cancel.
			super.cancelAll();
			throw new ExitReached();
		}
	}
}
