/*
 * Checks Settings' local-ring list against rows made directly in RingDatabase. downloaded pairs a
 * state 4 row with a real file in FileUtil.ringDir. openLocalRings, panel and title reach the list
 * and a row's panel by clicking home's views, with one Host step after each click. The tone test
 * swaps the media provider for one that refuses inserts and then back. The last test drives home's
 * lifecycle directly to watch its receiver registration.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.util.FileUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J12-J14: Settings' local rings: the list, setting a ring as a tone, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class LocalRingsTest {

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	/** A ring downloaded earlier: its row in state 4 and its file in the ring folder. */
	static LocalRing downloaded(int ringId, long addDate) throws Exception {
		LocalRing ring = DownloadTest.saved(ringId, "M1", 1000, 4, addDate);
		// The row from saved has no ringtone path, so the path is set both in memory and in the
		// database before the 1000-byte file is written there.
		ring.ringtonePath = FileUtil.ringDir + ringId + ".mp3";
		RingDatabase.updateFileUri(ring.id, ring.ringtonePath);
		DownloadTest.write(ring.ringtonePath, 1000);
		return ring;
	}

	/** Home's view_ring button, then Settings' local_ring row: the local list. */
	static ListView openLocalRings(Activity home) throws Exception {
		home.findViewById(R.id.view_ring).performClick();
		// Each click is followed by a step, so whatever it posts to the main looper has run before
		// the next lookup.
		Host.step();
		home.findViewById(R.id.local_ring).performClick();
		Host.step();
		// The list is searched under main_container, so the id is resolved only within that
		// container's views.
		return (ListView) home.findViewById(R.id.main_container).findViewById(R.id.ring_list);
	}

	static String title(ListView list, int row) {
		// getChildAt counts the list's child views, not adapter positions, so the row asked for
		// must be laid out on screen.
		return ((TextView) list.getChildAt(row).findViewById(R.id.titleView)).getText().toString();
	}

	/** Taps a row's icon: the panel of the ring. */
	static View panel(Activity home, ListView list, int row) throws Exception {
		list.getChildAt(row).findViewById(R.id.iconView).performClick();
		Host.step();
		// The panel is found through its background view, so a null result means no panel is open.
		return home.findViewById(R.id.menu_background);
	}

	@Test
	public void localRingsListsTheDownloadedRingsNewestFirst() throws Exception {
		Activity home = Host.home();
		ListView list = openLocalRings(home);
		// With no downloaded rows, the list is hidden and the empty image is shown instead.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_container).findViewById(R.id.empty_image).getVisibility());

		downloaded(111, 1000);
		downloaded(112, 3000);
		// Ring 113 is in state 3, not 4, so it must not be listed, which keeps the count at 2.
		DownloadTest.saved(113, "M1", 1000, 3, 2000);
		// the refresh that an order's result broadcasts reaches the empty list shown
		home.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
		Host.step();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getCount());
		// Returning and reopening checks that a freshly built list shows the same rows, not only
		// the refreshed one.
		home.findViewById(R.id.main_container).findViewById(R.id.btn_return).performClick();
		Host.step();

		home.findViewById(R.id.local_ring).performClick();
		Host.step();
		list = (ListView) home.findViewById(R.id.main_container).findViewById(R.id.ring_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getCount());
		// 112 (add_date 3000) comes before 111 (add_date 1000), so rows are ordered newest by
		// add_date first.
		assertEquals("铃声 112", title(list, 0));
		assertEquals("铃声 111", title(list, 1));
	}

	/** A media store that refuses new rows. */
	public static class Refusing extends Host.HostMedia {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}
	}

	@Test
	public void aLocalRingIsSetAsCallRingtoneSmsToneAndAlarm() throws Exception {
		LocalRing ring = downloaded(121, 1000);
		Activity home = Host.home();
		View panel = panel(home, openLocalRings(home), 0);
		// From here the next media insert returns null, which the app reports with
		// set_ringtone_failed.
		Robolectric.setupContentProvider(Refusing.class, MediaStore.AUTHORITY);
		panel.findViewById(R.id.call_ring).performClick();
		Host.step();
		assertEquals(home.getString(R.string.set_ringtone_failed), ShadowToast.getTextOfLatestToast());
		// A fresh, empty HostMedia is registered again, so the failed attempt leaves no row behind
		// and the first insert gets id 1.
		Robolectric.setupContentProvider(Host.HostMedia.class, MediaStore.AUTHORITY);
		int[] items = { R.id.call_ring, R.id.sms_ring, R.id.alarm_ring };
		// The three arrays line up by index: the panel button, the system setting it writes, and
		// the media flag column it must set.
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT };
		String[] flags = { "is_ringtone", "is_notification", "is_alarm" };
		for (int i = 0; i < 3; i++) {
			panel.findViewById(items[i]).performClick();
			Host.step();
			assertEquals(home.getString(R.string.set_ringtone_success), ShadowToast.getTextOfLatestToast());
			Uri uri = Uri.parse(Settings.System.getString(home.getContentResolver(), settings[i]));
			try (Cursor row = home.getContentResolver().query(uri, null, null, null, null)) {
				assertTrue(row.moveToNext());
				// All three tones must point at the same media row with _id 1, so the second and
				// third tones reuse the row the first one created instead of inserting their own.
				assertEquals("one media row for the file", 1, row.getInt(row.getColumnIndex("_id")));
				assertEquals(ring.ringtonePath, row.getString(row.getColumnIndex("_data")));
				assertEquals(1, row.getInt(row.getColumnIndex(flags[i])));
			}
		}
	}

	@Test
	public void deleteAsksThenStopsTheRingAndRemovesItsRowAndFile() throws Exception {
		LocalRing ring = downloaded(131, 1000);
		downloaded(132, 2000);
		Activity home = Host.home();
		ListView list = openLocalRings(home);
		// Row 1 is ring 131, the older one, because the list is newest first; tapping its detail
		// area starts playback.
		list.getChildAt(1).findViewById(R.id.detailLayout).performClick();
		Host.step();
		assertTrue(RingApplication.getInstance().getPlayer().isPlaying());

		View panel = panel(home, list, 1);
		panel.findViewById(R.id.delete_ring).performClick();
		Host.step();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除“铃声 131”吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The negative button cancels, so the row must survive.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.step();
		assertNotNull(RingDatabase.findByRingId(131));

		panel.findViewById(R.id.delete_ring).performClick();
		Host.step();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.step();
		// Confirming stops the player, removes the row and the file, and closes the panel, while
		// the same ListView drops to the one remaining ring.
		assertFalse("the ring is stopped", RingApplication.getInstance().getPlayer().isPlaying());
		assertNull(RingDatabase.findByRingId(131));
		assertFalse(new File(ring.ringtonePath).exists());
		assertEquals(home.getString(R.string.dialog_deleted), ShadowToast.getTextOfLatestToast());
		assertNull("the panel is closed", home.findViewById(R.id.menu_background));
		assertEquals(1, list.getCount());
		assertEquals("铃声 132", title(list, 0));
	}

	static boolean refreshReceiverRegistered() {
		// Looks through the application's registered receivers for any filter that carries the
		// refresh action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getIntentFilter().hasAction("com.calranex.ring.refresh_adapter"));
	}

	/** Home, destroyed once resumed (as Android does on a configuration change), unregisters its refresh receiver. */
	@Test
	public void homeDestroyedUnregistersItsRefreshReceiver() throws Exception {
		Host.home();
		assertTrue(refreshReceiverRegistered());
		// The front controller is driven to destroy without a step, so the host's back stack still
		// holds it afterwards, and this test uses the host no further.
		Host.activities.get(Host.activities.size() - 1).pause().stop().destroy();
		assertFalse(refreshReceiverRegistered());
	}
}
