package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.SeekBar;

import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.util.FileUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.content.ContentServer;

/** J8: the download queue resumes, checks the size, shows progress on the rows and retries. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	/** A row left by an earlier run of the app, as the SMS result saves it, in the given state. */
	static LocalRing saved(int ringId, String file, int length, int state, long addDate) {
		ContentValues values = new ContentValues();
		values.put("ring_id", ringId);
		values.put("name", "铃声 " + ringId);
		values.put("mp3_url", "/mnt/res.host-one.example/ring/" + ringId + "_" + file + ".mp3");
		values.put("file_length", length);
		values.put("download_state", state);
		values.put("add_date", addDate);
		// insertRing returns the stored ring, and its alarmPath is where the tests place the
		// buffer file, which the first test expects to be gone once the download moves it.
		return RingDatabase.insertRing(values);
	}

	static void write(String path, int bytes) throws Exception {
		// mkdirs creates any missing parent folders so FileOutputStream can open the path; the
		// bytes are all zero because the tests check only lengths.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[bytes]);
		}
	}

	@Test
	public void homeResumesPendingDownloadsFromTheirBufferedBytesAndFailsAWrongSize() throws Exception {
		// cut off after 10000 of 25154 bytes; the other row lists one byte more than the file has
		LocalRing partial = saved(103, "M2", 25154, 1, 2000);
		// With 10000 bytes already buffered, the resume has 15154 more to fetch to reach 25154.
		write(partial.alarmPath, 10000);
		LocalRing wrong = saved(105, "M3", 10200, 0, 1000);
		Host.home();
		// Only row 105 is polled; the checks on row 103 below have no wait of their own, so they
		// rely on 103 being done by the time 105 reaches status 3.
		Host.await("both done", 10000, () -> RingDatabase.findByRingId(105).status == 3);

		LocalRing done = RingDatabase.findByRingId(103);
		assertEquals(4, done.status);
		// The finished file must sit directly in FileUtil.ringDir, and since ringDir ends with a
		// slash, one is appended to the parent path before comparing.
		assertEquals(FileUtil.ringDir, new File(done.ringtonePath).getParent() + "/");
		// 25154 is the full length, so the 10000 buffered bytes and the fetched rest must add up
		// exactly.
		assertEquals(25154, new File(done.ringtonePath).length());
		assertFalse("the buffer is moved", new File(partial.alarmPath).exists());
		assertNull(RingDatabase.findByRingId(105).ringtonePath);
		assertFalse("a wrong size is not kept", new File(wrong.alarmPath).exists());
		assertEquals("“铃声 103”下载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadShowsOnItsRowAndItsButtonRetriesIt() throws Exception {
		Activity home = Host.home();
		SmsOrderTest.smsTab(home, 104);
		Host.stop();
		// Fires the order SMS's sent PendingIntent with RESULT_OK, as the radio would after a
		// successful send.
		SmsOrderTest.order(home, 104, R.id.button_vip_okk).getSentIntent().send(home, Activity.RESULT_OK, null);
		// The row's download button turning enabled is the visible sign of the failure, which the
		// database then shows as status 3.
		Host.await("failure", 10000, () -> SmsOrderTest.row(home, "Download104").isEnabled());
		assertEquals(3, RingDatabase.findByRingId(104).status);

		Host.content = ContentServer.start(18080);
		SmsOrderTest.row(home, "Download104").performClick();
		Host.await("download", 10000, () -> "“铃声 104”下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// After success the button is disabled again, and the SeekBar's max and progress both
		// equal the 35561 bytes of the file.
		assertFalse(SmsOrderTest.row(home, "Download104").isEnabled());
		SeekBar progress = (SeekBar) SmsOrderTest.row(home, "Progress104");
		assertEquals(35561, progress.getMax());
		assertEquals(35561, progress.getProgress());
		assertEquals(4, RingDatabase.findByRingId(104).status);
	}
}
