/*
 * Tests preview playback through the RingPlayer that RingApplication holds, either by tapping list
 * rows or by calling play directly. Rows are tapped on home's tabs, the topic page and the local
 * list. ShadowMediaPlayer gives every file the 20 s SOUND, and tests that replace its media-info
 * provider use it to count and time each load the player makes. Streaming is checked through the
 * partial file in FileUtil.bufferDir, named by the MD5 of the song id plus ".tmp". A local
 * HttpServer that ignores Range covers servers without partial answers. The buffer folder is
 * emptied before each test, so no earlier partial file changes where a stream starts.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.Md5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J5, J6 and J12's play: preview playback through the bound PlayerService, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** The host's media: every file the app plays is a 20 s sound. */
	static final ShadowMediaPlayer.MediaInfo SOUND = new ShadowMediaPlayer.MediaInfo(20000, 0);
	/**
	 * Prefix of the ring URLs; tests append paths such as "/rbt/600902000046.mp3" to compare song
	 * ids and to name buffer files the same way the player does.
	 */
	static final String RES = "/mnt/res.host-one.example";

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	@Before
	public void media() {
		// listFiles returns null when the folder does not exist, and the loop condition then skips
		// the deletes.
		File[] cached = new File(FileUtil.bufferDir).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	static RingPlayer player() {
		// Read through RingApplication on each call rather than kept in a field.
		return RingApplication.getInstance().getPlayer();
	}

	/** The shown list row under root whose title reads so, or null. */
	static View row(View root, String title) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any text that contains title, ignoring case, so "彩铃 1"
		// would also find "彩铃 10"; the contentEquals check keeps only the exact title.
		root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// Each match is cast to TextView, so title must appear only in text views under root.
			if (title.contentEquals(((TextView) view).getText())) {
				// Climbs from the text view to the view whose parent is the ListView, which is the
				// row itself; the title must lie inside a ListView for the climb to stop.
				while (!(view.getParent() instanceof ListView)) {
					view = (View) view.getParent();
				}
				return view;
			}
		}
		return null;
	}

	/** A user's tap on that part of the row. */
	static void tap(View root, String title, int part) throws Exception {
		// Waits up to 5000 ms for the row because lists fill asynchronously, then looks it up
		// again for the click.
		Host.await(title, 5000, () -> row(root, title) != null);
		row(root, title).findViewById(part).performClick();
		// Host.step lets the click's effects reach the row before callers check it.
		Host.step();
	}

	static boolean shows(View root, String title, int mark) {
		View row = row(root, title);
		// A missing row counts as not showing, so callers can poll before the list is filled.
		return row != null && row.findViewById(mark).getVisibility() == View.VISIBLE;
	}

	/**
	 * A server that ignores Range: every GET gets the whole file of that size (200), its first half
	 * at once (then sent opens) and the rest once hold opens.
	 */
	static HttpServer plainServer(int size, CountDownLatch sent, CountDownLatch hold) throws Exception {
		// Port 0 lets the system pick a free port; url reads the chosen one back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Status 200 and the full length are sent whatever Range the request carried, so a
			// client must take the body as the whole file.
			ex.sendResponseHeaders(200, size);
			OutputStream out = ex.getResponseBody();
			// The first half is size / 2 rounded down: for 300 * 1024 = 307200 that is 153600
			// bytes, and the second write carries 307200 - 153600 = 153600; for an odd size, the
			// second write carries the extra byte.
			out.write(new byte[size / 2]);
			out.flush();
			// sent opens only after the flush, so a test waiting on it knows the first half has
			// left the server.
			sent.countDown();
			try {
				// Waits at most 5 s for hold and sends the rest anyway on timeout; an interrupt
				// ends the exchange with an IOException instead.
				hold.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			out.write(new byte[size - size / 2]);
			out.close();
		});
		server.start();
		return server;
	}

	static String url(HttpServer server, String file) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
	}

	/** A ring of an online list as its row hands it to the player: 20 s long, not downloaded. */
	static SongEntity song(String url, int size) {
		SongEntity song = new SongEntity();
		song.url = url;
		// songId is the URL, so the buffer file is named by the MD5 of the URL, as the tests
		// rebuild it.
		song.songId = url;
		// 20 here matches SOUND's 20000 ms.
		song.duration = 20;
		song.fileSize = size;
		return song;
	}

	/** A ring as the download queue leaves it: its file in the ring folder, its row in state 4. */
	static String downloaded(String rbtId, String title, String url) throws Exception {
		// Same path rule as a downloaded ring: ring folder, MD5 of the URL, ".mp3".
		String path = FileUtil.createFilePath(FileUtil.ringDir, Md5Util.toMd5Hex(url), ".mp3");
		// 4096 zero bytes, the same size that file_length records below.
		Files.write(new File(path).toPath(), new byte[4096]);
		ContentValues values = new ContentValues();
		values.put("rbt_id", rbtId);
		values.put("name", title);
		values.put("mp3_url", url);
		values.put("file_length", 4096);
		values.put("file_uri", path);
		// The value 4 marks the ring as downloaded; OrderTest waits for that same value in status.
		values.put("download_state", 4);
		RingDatabase.insertRing(values);
		return path;
	}

	/** J5 on a home tab: a tap streams the ring into the buffer folder and plays it (row: buffering, then playing); a tap on another ring stops it; a second tap pauses, a third goes on where it stopped. */
	@Test
	public void tapStreamsAndPlaysAnotherTapStopsItASecondTapPausesAThirdGoesOn() throws Exception {
		View tab = Host.home().findViewById(R.id.tab_content);
		Host.await("彩铃 1", 5000, () -> row(tab, "彩铃 1") != null);
		row(tab, "彩铃 1").findViewById(R.id.detailLayout).performClick();
		// Playback starts on other threads, so this loop waits in real time, up to 5000 ms, until
		// the player plays with looping off.
		long end = System.currentTimeMillis() + 5000;
		while (player().isLooping() || !player().isPlaying()) {
			assertTrue("plays", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// the player's broadcasts, queued meanwhile, reach the row one by one
		boolean buffering = false;
		// Runs the queued tasks one at a time so the brief buffering state is seen between them;
		// Host.step would run them all before any check.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!main.isIdle()) {
			main.runOneTask();
			// Buffering counts only while the bar shows without the play icon, and |= keeps the
			// flag once it has been seen.
			buffering |= shows(tab, "彩铃 1", R.id.bufferBar) && !shows(tab, "彩铃 1", R.id.playIcon);
		}
		assertTrue("the row showed buffering", buffering);
		assertTrue(shows(tab, "彩铃 1", R.id.playIcon));
		assertFalse(shows(tab, "彩铃 1", R.id.bufferBar));
		// The cached file sits directly in the buffer folder and holds ring 1's whole stream.
		File cached = new File(player().getCurrentSong().tempPath);
		assertEquals(new File(FileUtil.bufferDir), cached.getParentFile());
		assertEquals(45596, cached.length());

		// A tap on ring 2 must stop ring 1, and the current song's id becomes ring 2's URL.
		tap(tab, "彩铃 2", R.id.detailLayout);
		Host.await("彩铃 2 plays", 5000, () -> shows(tab, "彩铃 2", R.id.playIcon) && !player().isLooping());
		assertFalse("彩铃 1 stopped", shows(tab, "彩铃 1", R.id.playIcon));
		assertTrue(player().getCurrentSong().isSameId(RES + "/rbt/600902000002.mp3"));

		// One second of clock moves playback on, so at is at least 1000 ms when the pause tap
		// comes.
		Host.advance(1000);
		int at = player().getCurrentPosition();
		tap(tab, "彩铃 2", R.id.detailLayout);
		assertFalse(player().isPlaying());
		assertFalse(shows(tab, "彩铃 2", R.id.playIcon));

		// From here on, every load is recorded; the list must stay empty through the resume,
		// showing the loaded media was reused.
		List<Object> loads = new CopyOnWriteArrayList<Object>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loads.add(source);
			return SOUND;
		});
		// Clicked without tap, so playing and position are checked before Host.step runs the row
		// update.
		row(tab, "彩铃 2").findViewById(R.id.detailLayout).performClick();
		assertTrue(player().isPlaying());
		assertTrue(at >= 1000);
		// The position equals at, the value read just before the pause.
		assertEquals("goes on where it stopped", at, player().getCurrentPosition());
		Host.step();
		assertTrue(shows(tab, "彩铃 2", R.id.playIcon));
		assertTrue("no new load", loads.isEmpty());
	}

	/** J5: a ring paused by a tap while it still streams stays paused when the loader reloads the buffer; the next tap resumes it. */
	@Test
	public void aTapsPauseHoldsWhileTheRingStreams() throws Exception {
		MainActivity home = Host.home();
		home.findViewById(R.id.secondButton).performClick();
		View tab = home.findViewById(R.id.tab_content);
		CountDownLatch loading = new CountDownLatch(1);
		CountDownLatch tapped = new CountDownLatch(1);
		List<Object> loads = new CopyOnWriteArrayList<Object>();
		// The provider blocks the first load until tapped opens, at most 5 s, so the second tap
		// lands while the ring is still loading its first part.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loads.add(source);
			loading.countDown();
			try {
				tapped.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return SOUND;
		});
		tap(tab, "彩铃 46", R.id.detailLayout);
		// Confirms that loading had begun before the pause tap.
		assertTrue("the first part is loaded", loading.await(5, TimeUnit.SECONDS));
		tap(tab, "彩铃 46", R.id.detailLayout);
		// Released after the pause; the loader then goes on to the whole file.
		tapped.countDown();
		Host.await("the whole file", 5000, () -> !player().isLooping());
		// A short settle gives any further load time to happen before the count.
		Host.settle(100);
		// Two loads, the first part and then the whole file, and the reload keeps the paused
		// state.
		assertEquals("the first part and the whole file", 2, loads.size());
		assertFalse(player().isPlaying());
		assertFalse(shows(tab, "彩铃 46", R.id.playIcon));

		tap(tab, "彩铃 46", R.id.detailLayout);
		assertTrue(player().isPlaying());
		// The resume tap plays without a third load.
		assertEquals(2, loads.size());
	}

	/** J5 on a topic page: a tap on a ring row plays it, a second tap pauses it. */
	@Test
	public void topicPageRowPlaysAndPauses() throws Exception {
		MainActivity home = Host.home();
		home.findViewById(R.id.search_ring).performClick();
		Host.step();
		View topics = home.findViewById(R.id.fragment);
		Host.await("topics", 5000, () -> row(topics, "新年铃声") != null);
		View topic = row(topics, "新年铃声");
		ListView list = (ListView) topic.getParent();
		// performItemClick with the row's list position opens the topic as a user's item tap
		// would; Host.step lets its page appear in fragmentDetailHolder.
		list.performItemClick(topic, list.getPositionForView(topic), 0);
		Host.step();
		View page = home.findViewById(R.id.fragmentDetailHolder);
		tap(page, "铃声 101", R.id.title_layout);
		Host.await("playing", 5000, () -> shows(page, "铃声 101", R.id.img_play));
		// The streamed preview's cached file holds its full length.
		assertEquals(31676, new File(player().getCurrentSong().tempPath).length());

		tap(page, "铃声 101", R.id.title_layout);
		assertFalse(player().isPlaying());
		assertFalse(shows(page, "铃声 101", R.id.img_play));
	}

	/** J12: a tap on a downloaded ring in the local list plays its file; a second tap pauses it. */
	@Test
	public void localListPlaysADownloadedRing() throws Exception {
		String path = downloaded("600902000006", "彩铃 6", RES + "/rbt/600902000006.mp3");
		MainActivity home = Host.home();
		home.findViewById(R.id.view_ring).performClick();
		Host.step();
		home.findViewById(R.id.local_ring).performClick();
		Host.step();
		View local = home.findViewById(R.id.main_container);
		tap(local, "彩铃 6", R.id.detailLayout);
		assertTrue(player().isPlaying());
		// A downloaded ring plays from ringtonePath, the exact file that downloaded wrote.
		assertEquals(path, player().getCurrentSong().ringtonePath);
		assertTrue(shows(local, "彩铃 6", R.id.playIcon));

		tap(local, "彩铃 6", R.id.detailLayout);
		assertFalse(player().isPlaying());
		assertFalse(shows(local, "彩铃 6", R.id.playIcon));
	}

	/** A ring of an online list that has a downloaded copy plays that file at once, streaming nothing, to its end. */
	@Test
	public void downloadedCopyPlaysWithoutStreaming() throws Exception {
		String path = downloaded("600902000003", "彩铃 3", RES + "/rbt/600902000003.mp3");
		View tab = Host.home().findViewById(R.id.tab_content);
		tap(tab, "彩铃 3", R.id.detailLayout);
		assertTrue(player().isPlaying());
		assertFalse(player().isLooping());
		assertEquals(path, player().getCurrentSong().ringtonePath);
		assertTrue(shows(tab, "彩铃 3", R.id.playIcon));
		// The buffer folder was emptied before the test and is still empty, so nothing was
		// streamed.
		assertEquals(0, new File(FileUtil.bufferDir).list().length);
		// 20000 ms, SOUND's whole length, runs playback to its end, after which the row drops its
		// play icon.
		Host.advance(20000);
		assertFalse("played to its end", shows(tab, "彩铃 3", R.id.playIcon));
	}

	/** A stream resumes after what the buffer folder holds (Range), plays once 120 KB are in, before the whole file, and reloads the whole file at its end. */
	@Test
	public void streamResumesFromTheBufferAndPlaysBeforeItIsComplete() throws Exception {
		MainActivity home = Host.home();
		home.findViewById(R.id.secondButton).performClick();
		View tab = home.findViewById(R.id.tab_content);
		// The partial file is named the way the player names it: buffer folder, MD5 of the URL,
		// ".tmp".
		File part = new File(FileUtil.createFilePath(FileUtil.bufferDir, Md5Util.toMd5Hex(RES + "/rbt/600902000046.mp3"), ".tmp"));
		// 100 * 1024 = 102400 bytes are already buffered, so the stream must ask for the rest from
		// there.
		Files.write(part.toPath(), new byte[100 * 1024]);
		List<Long> loads = new CopyOnWriteArrayList<Long>();
		// Each load records how long the partial file was at that moment.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loads.add(part.length());
			return SOUND;
		});
		tap(tab, "彩铃 46", R.id.detailLayout);
		Host.await("the whole file", 5000, () -> !player().isLooping() && player().isPlaying());
		Host.step();
		// The file grew to 409600 bytes, the whole ring, by appending to the 102400 already held.
		assertEquals(409600, part.length());
		assertEquals(2, loads.size());
		// The first load came once more than 120 * 1024 = 122880 bytes were in, but before all
		// 409600, so playback starts before the download ends.
		assertTrue(loads.get(0) > 120 * 1024 && loads.get(0) < 409600);
		// The second load sees the whole file: the reload at the end of streaming.
		assertEquals(409600L, (long) loads.get(1));
		assertTrue(shows(tab, "彩铃 46", R.id.playIcon));
	}

	/** A ring played while another still streams: the other's loader stops, its buffer keeps what came, and the new ring loads whole. */
	@Test
	public void anotherRingStopsTheLoaderOfTheStreamingOne() throws Exception {
		Host.home();
		CountDownLatch sent = new CountDownLatch(1);
		CountDownLatch hold = new CountDownLatch(1);
		HttpServer server = plainServer(300 * 1024, sent, hold);
		try {
			SongEntity slow = song(url(server, "slow.mp3"), 300 * 1024);
			// play is called directly, not through a row, so the song can come from the local
			// server.
			player().play(slow);
			// sent means the server flushed the first half, while hold keeps the rest back.
			assertTrue(sent.await(5, TimeUnit.SECONDS));
			File part = new File(FileUtil.createFilePath(FileUtil.bufferDir, Md5Util.toMd5Hex(slow.songId), ".tmp"));
			// The partial file reaches exactly 150 * 1024 = 153600 bytes, half of 307200.
			Host.await("the first half", 5000, () -> part.length() == 150 * 1024);
			// Another ring is played while the first ring's rest is still held.
			player().play(song(RES + "/rbt/600902000046.mp3", 409600));
			// Releasing hold now would let the rest reach the first loader if it were still
			// reading.
			hold.countDown();
			Host.await("the other ring", 5000, () -> player().getCacheProgress() == 409600 && !player().isLooping());
			// Waits 300 ms more so any late bytes would show in the length.
			Host.settle(300);
			// Still 153600 bytes: what came stays, and nothing was written after the switch.
			assertEquals("the first loader stopped", 150 * 1024, part.length());
			assertEquals(409600, player().getCacheProgress());
			assertTrue(player().isPlaying());
		} finally {
			// Stopped in finally so a failed assertion does not leave the server bound.
			server.stop(0);
		}
	}

	/** A server that ignores Range sends the whole file: it replaces the buffered part, and the whole file plays. */
	@Test
	public void wholeFileFromAServerIgnoringRangeReplacesTheBufferedPart() throws Exception {
		Host.home();
		// hold has count 0, so the server sends both halves without waiting; sent is never awaited
		// here.
		HttpServer server = plainServer(300 * 1024, new CountDownLatch(1), new CountDownLatch(0));
		try {
			String url = url(server, "whole.mp3");
			File part = new File(FileUtil.createFilePath(FileUtil.bufferDir, Md5Util.toMd5Hex(url), ".tmp"));
			// A 102400-byte part that the server ignores: appending its 307200 bytes would give
			// 409600, while replacing gives 307200.
			Files.write(part.toPath(), new byte[100 * 1024]);
			player().play(song(url, 300 * 1024));
			// Waits until the player has cached 307200 bytes and stopped looping.
			Host.await("the whole file", 5000, () -> player().getCacheProgress() == 300 * 1024 && !player().isLooping());
			assertEquals(300 * 1024, part.length());
			assertTrue(player().isPlaying());
		} finally {
			server.stop(0);
		}
	}

	/** J6: 500 ms after home opens, a ringing call pauses the ring and the idle phone resumes it, ramping the volume from 1 up over 5 s; a loss of audio focus pauses it and its return resumes it. */
	@Test
	public void callAndFocusLossPauseTheirEndResumesWithAVolumeRamp() throws Exception {
		MainActivity home = Host.home();
		Host.advance(500);
		AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
		// The music volume is set to 10 before playing; that is the level the ramp must return to.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		TelephonyManager phone = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
		// The third tab's rows use title_layout and img_play instead of detailLayout and playIcon.
		home.findViewById(R.id.thirdButton).performClick();
		View tab = home.findViewById(R.id.tab_content);
		tap(tab, "铃声 102", R.id.title_layout);
		Host.await("playing", 5000, () -> shows(tab, "铃声 102", R.id.img_play));

		// Ringing pauses the ring after one step of main-thread work.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Host.step();
		assertFalse(player().isPlaying());
		assertFalse(shows(tab, "铃声 102", R.id.img_play));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Host.step();
		assertTrue(player().isPlaying());
		assertTrue(shows(tab, "铃声 102", R.id.img_play));
		// Read right after resume, before any clock time passes.
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Host.advance(5000);
		// After 5000 ms, the volume is back at the 10 set above.
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The listener comes from the last focus request the player made; calling it directly does
		// what a system focus change would.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A transient loss pauses at once, and gain resumes, with no step needed in between.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player().isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(player().isPlaying());
	}

	/** The end of a call or the return of focus resumes only what they paused, not the user's own pause. */
	@Test
	public void callOrFocusEndLeavesTheUsersPause() throws Exception {
		MainActivity home = Host.home();
		Host.advance(500);
		TelephonyManager phone = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
		View tab = home.findViewById(R.id.tab_content);
		tap(tab, "彩铃 5", R.id.detailLayout);
		Host.await("playing", 5000, () -> player().isPlaying());
		// The second tap is the user's own pause, made before the call.
		tap(tab, "彩铃 5", R.id.detailLayout);

		// Ringing then idle, then a full focus loss and a gain, all while the user's pause holds.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		Host.step();
		// After all of them, the player is still paused.
		assertFalse(player().isPlaying());
	}
}
