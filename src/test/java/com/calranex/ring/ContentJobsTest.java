/*
 * Exercises the content server's jobs end to end under Robolectric: it opens home, switches tabs,
 * pages lists with real touch drags, and taps rows and dialogs. Each test then checks both the
 * screen and what the local server was asked. Helpers turn header and footer offsets into row
 * indices, drive the looper while polling, and catch implicit intents that leave the app. Most
 * tests read a request count per kind first and compare against it later, because the servers live
 * across all tests of the class.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.config.AppConfig;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.RingMeta;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stubs.content.ContentServer;

/** J2-J4, J17, J19 (and J1's rules): the content server's jobs, each run from the launcher as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	/**
	 * Runs once after the whole class, so every test in it shares the servers.
	 */
	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	/** The billing stand-in that a test set paid and login-accepted is unpaid and refusing again for the next. */
	@After
	public void freshBilling() {
		// Billing is null when a test never brought it up, and then nothing is stopped.
		if (Host.billing != null) {
			Host.billing.stop();
			Host.billing = null;
		}
	}

	/** How often the stand-in was asked for that kind so far. */
	static int asked(String kind) {
		// Returns 0 while no content server is running, so a test can take its baseline before
		// home is opened.
		return Host.content == null ? 0 : Host.content.count(kind);
	}

	/** The shown list of that id in the front activity. */
	static PullToRefreshListView list(View root, int id) {
		return (PullToRefreshListView) root.findViewById(id);
	}

	static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// The adapter also counts the pull list's headers and footers: 22 entries with one of each
		// give 20 rows. With no adapter yet the result is 0.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** Waits, frame by frame, until the list holds so many rows. */
	static void awaitRows(PullToRefreshListView list, int n) throws Exception {
		Host.await(n + " rows", 5000, () -> {
			// Each poll advances the clock 20 ms so queued UI work runs. Requiring more than one
			// child means the rows are laid out, not just counted.
			Host.advance(20);
			return rows(list) == n && list.getRefreshableView().getChildCount() > 1;
		});
	}

	/** The row of that index (0 = first item) as shown. */
	static View row(PullToRefreshListView list, int index) {
		ListView view = list.getRefreshableView();
		// Children are numbered from the first visible position, with headers included. Item 0
		// with one header and no scrolling is child 1. A row that is off screen gives null.
		return view.getChildAt(index + view.getHeaderViewsCount() - view.getFirstVisiblePosition());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A user's tap on a row of the list. */
	static void tap(PullToRefreshListView list, int index) throws Exception {
		ListView view = list.getRefreshableView();
		// Adds the headers so the position matches what the list's item-click listener receives
		// for that row.
		int position = index + view.getHeaderViewsCount();
		view.performItemClick(row(list, index), position, view.getItemIdAtPosition(position));
	}

	/** A finger drag on the list scrolled to its end (pull up) or its start (pull down), then the release. */
	static void pull(PullToRefreshListView list, boolean up) throws Exception {
		ListView view = list.getRefreshableView();
		// Pulling up selects the last item before the footer, pulling down the first entry; either
		// way the pull needs the list already resting at that edge.
		view.setSelection(up ? view.getCount() - view.getFooterViewsCount() - 1 : 0);
		Host.await("scroll", 2000, () -> {
			Host.advance(20);
			return up ? view.getLastVisiblePosition() >= view.getCount() - 2 : view.getFirstVisiblePosition() <= 1;
		});
		// The drag starts in the middle of the list and moves in ten steps of 40 px, 400 px in
		// all. It moves upward for a pull-up and releases 200 ms after the press.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			y += up ? -40 : 40;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		Host.step();
	}

	/** Width of the picture the view shows: the stand-in's images are 48 wide, the placeholders are not. */
	static int imageWidth(View view) {
		// Returns -1 for a missing view or any non-bitmap drawable, so such a view never matches
		// the width of 48.
		return view == null || !(((ImageView) view).getDrawable() instanceof BitmapDrawable) ? -1
				: ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
	}

	static void awaitImage(View parent, int id) throws Exception {
		Host.await("image", 5000, () -> imageWidth(parent.findViewById(id)) == 48);
	}

	/** Runs the main looper until an activity outside the app is started (the host drops those). */
	static Intent awaitOutside(String what) throws Exception {
		// Polls on the wall clock for 5 s, idling the main looper each time so that queued
		// startActivity calls get recorded.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Each started intent is taken off the queue as it is read. Intents naming a component
			// stay in the app and are skipped; the first implicit one is returned.
			if (intent != null && intent.getComponent() == null) {
				return intent;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** J2: tabs 1-3 list their topic's rings; pull up loads the next page until the last, pull down page 1. */
	@Test
	public void tabsListTheirTopicsRingsPageByPage() throws Exception {
		// Takes a baseline count, since earlier tests may already have asked for topic rings.
		int asked = asked("topic/rings");
		MainActivity home = Host.home();
		PullToRefreshListView hot = list(home.findViewById(R.id.tab_content), R.id.topic_list);
		// Pages hold 20 rows; the second pull reaches 45, so the last page has 5 rows.
		awaitRows(hot, 20);
		assertEquals("彩铃 1", text(row(hot, 0), R.id.titleView));
		pull(hot, true);
		awaitRows(hot, 40);
		pull(hot, true);
		awaitRows(hot, 45);
		assertEquals(asked + 3, Host.content.count("topic/rings"));
		pull(hot, true);
		Host.settle(300);
		// A pull after the short last page must not send another request.
		assertEquals("the last page was loaded", asked + 3, Host.content.count("topic/rings"));
		// Pulling down reloads page 1 and replaces the list; paging then starts again from page 2.
		pull(hot, false);
		awaitRows(hot, 20);
		pull(hot, true);
		awaitRows(hot, 40);

		home.findViewById(R.id.thirdButton).performClick();
		Host.step();
		// Tab 3's fragment is found by its tag, and its rows use a different title view than tabs
		// 1 and 2.
		PullToRefreshListView sms = list(home.getSupportFragmentManager().findFragmentByTag("newyear").getView(), R.id.topic_list);
		awaitRows(sms, 20);
		assertEquals("铃声 101", text(row(sms, 0), R.id.tv_title));
		home.findViewById(R.id.secondButton).performClick();
		Host.step();
		PullToRefreshListView second = list(home.getSupportFragmentManager().findFragmentByTag("new").getView(), R.id.topic_list);
		awaitRows(second, 20);
		assertEquals("彩铃 46", text(row(second, 0), R.id.titleView));
		asked = Host.content.count("topic/rings");
		home.findViewById(R.id.firstButton).performClick();
		// Returning to tab 1 must reuse its fragment: the same list view, its 40 rows, and no new
		// request.
		Host.settle(200);
		assertTrue("tab 1 is shown again as it was", hot.isShown());
		assertEquals(40, rows(hot));
		assertEquals(asked, Host.content.count("topic/rings"));
	}

	/** J3: the recommended-apps tab lists the ads with their images, page by page; a tap opens the ad's URL. */
	@Test
	public void recommendedAppsListTheAdsAndOpenTheTappedOne() throws Exception {
		MainActivity home = Host.home();
		home.findViewById(R.id.fourthButton).performClick();
		Host.step();
		PullToRefreshListView ads = list(home.findViewById(R.id.tab_content), R.id.list_views);
		awaitRows(ads, 20);
		assertEquals("应用 1", text(row(ads, 0), R.id.titleView));
		assertEquals("推荐应用 1 的介绍", text(row(ads, 0), R.id.subtitleView));
		awaitImage(row(ads, 0), R.id.imageView);
		pull(ads, true);
		// The second ads page adds 5 rows, and the paging request must carry the ad_slot parameter
		// checked below.
		awaitRows(ads, 25);
		assertEquals("55", Host.content.last("ads").get("ad_slot"));

		pull(ads, false);
		awaitRows(ads, 20);
		pull(ads, true);
		awaitRows(ads, 25);
		// Taps the third ad after a refresh and a second page load, so the click resolves through
		// the reloaded rows.
		tap(ads, 2);
		Intent browser = awaitOutside("the browser");
		// The browser is reached by a view intent whose data is the tapped ad's address.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.example.com/app/3"), browser.getData());
	}

	/** J3 with no first page: a pull from the end waits for one (nothing to page on from); a pull from the start asks again. */
	@Test
	public void recommendedAppsPageOnOnlyAfterTheFirstPage() throws Exception {
		MainActivity home = Host.home();
		// With the content server stopped and cleared, the tab's first ads request fails and the
		// list stays empty.
		Host.content.stop();
		Host.content = null;
		home.findViewById(R.id.fourthButton).performClick();
		Host.settle(300);
		PullToRefreshListView ads = list(home.findViewById(R.id.tab_content), R.id.list_views);
		// The new server starts counting from zero, so the assertion below sees only requests sent
		// after it started.
		Host.content = ContentServer.start(18080);
		pull(ads, true);
		Host.settle(300);
		assertEquals(0, Host.content.count("ads"));
		pull(ads, false);
		awaitRows(ads, 20);
	}

	/** The tab's page of the fragment with that tag, once its first answer came. */
	static void awaitTab(MainActivity home, String tag) throws Exception {
		Host.await(tag, 5000, () -> {
			Fragment tab = home.getSupportFragmentManager().findFragmentByTag(tag);
			// Polls without advancing the clock; a missing fragment or view just keeps the wait
			// going.
			return tab != null && tab.getView() != null && tab.getView().findViewById(R.id.topic_list).getVisibility() == View.VISIBLE;
		});
	}

	/** J2: a tab selected again after its section came to name another topic (a late sections answer) shows that topic. */
	@Test
	public void aTabSelectedAgainShowsTheTopicItsSectionNowNames() throws Exception {
		MainActivity home = Host.home();
		int[] buttons = { R.id.firstButton, R.id.secondButton, R.id.thirdButton };
		String[] tags = { "hot", "new", "newyear" };
		// New topic ids for tabs 1-3, checked below against the topic_id each tab then requests.
		int[] topics = { 5, 7, 4 };
		for (int i = 0; i < 3; i++) {
			// The tab to the right, wrapping around: for i = 2 the other tab is tab 1.
			int other = (i + 1) % 3;
			Fragment before = home.getSupportFragmentManager().findFragmentByTag(tags[i]);
			RingMeta section = new RingMeta();
			// Keeps the section's name and topic type, swaps only the topic id, and writes the
			// section back into the shared section list.
			section.name = ((RingMeta) AppConfig.ringSections.files.get(i)).name;
			section.topicType = ((RingMeta) AppConfig.ringSections.files.get(i)).topicType;
			section.topicId = topics[i];
			AppConfig.ringSections.files.set(i, section);
			home.findViewById(buttons[other]).performClick();
			awaitTab(home, tags[other]);
			home.findViewById(buttons[i]).performClick();
			Host.step();
			// Selecting the tab again must build a new fragment and remove the old one rather than
			// show it again.
			assertNotSame(before, home.getSupportFragmentManager().findFragmentByTag(tags[i]));
			assertFalse("the old topic's page is gone", before.isAdded());
			awaitTab(home, tags[i]);
			assertEquals(String.valueOf(topics[i]), Host.content.last("topic/rings").get("topic_id"));
		}
	}

	/** J4: the action bar's topic list pages the topics with covers and counts; a tap opens the topic page. */
	@Test
	public void topicListOpensTheTappedTopicsPage() throws Exception {
		MainActivity home = Host.home();
		// The action bar's topic button opens the topic list in the fragment container.
		home.findViewById(R.id.search_ring).performClick();
		Host.step();
		PullToRefreshListView topics = list(home.findViewById(R.id.fragment), R.id.listView);
		awaitRows(topics, 20);
		assertEquals("最新铃声", text(row(topics, 0), R.id.tv_title));
		// The count cell must equal the app's own formatted string for 2662 downloads, built from
		// the same resource.
		assertEquals(home.getString(R.string.download_count, 2662), text(row(topics, 0), R.id.tv_download));
		awaitImage(row(topics, 0), R.id.img_cover);
		pull(topics, true);
		// The topic list's second page holds only 2 rows, 22 in all.
		awaitRows(topics, 22);

		// The third topic's page opens in the detail holder, with its own paged ring list.
		tap(topics, 2);
		Host.step();
		View page = home.findViewById(R.id.fragmentDetailHolder);
		assertEquals("新年铃声", text(page, R.id.title));
		assertEquals("新年祝福短信铃声", text(page, R.id.description));
		awaitImage(page, R.id.cover_image);
		PullToRefreshListView rings = list(page, R.id.pull_refresh_list);
		awaitRows(rings, 20);
		assertEquals("铃声 101", text(row(rings, 0), R.id.tv_title));
		pull(rings, true);
		awaitRows(rings, 40);
	}

	/** J17: home's quiet check shows the update dialog; "yes" downloads the APK and starts its install. */
	@Test
	public void homeOffersTheNewerVersionAndInstallsItsApk() throws Exception {
		Host.home();
		// The version check runs quietly when home opens: the dialog must appear and no toast.
		Host.await("update dialog", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1，修正了若干问题", shadowOf(dialog).getMessage().toString());
		assertNull("quiet: no toast", ShadowToast.getLatestToast());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent install = awaitOutside("the install");
		// The APK is saved in the download directory under the app name plus the new version, and
		// it must be 24576 bytes long.
		File apk = new File(FileUtil.downloadDir, RuntimeEnvironment.getApplication().getString(R.string.app_name) + "1.1.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(24576, apk.length());
		// The download request must name update id 2.
		assertEquals("2", Host.content.last("version/update").get("id"));
	}

	/** J17 from Settings "about": up to date, a toast and no dialog (and none at home); no network, its toast. */
	@Test
	public void aboutTellsWhenUpToDateOrOffline() throws Exception {
		String installed = AppConfig.versionName;
		// Makes the installed version equal the offered one, so both checks find nothing new. The
		// finally block restores the static value for later tests.
		AppConfig.versionName = "1.1";
		try {
			int checks = asked("version/check");
			MainActivity home = Host.home();
			// Home's quiet check must be counted before about is tried.
			Host.await("version check", 5000, () -> Host.content.count("version/check") == checks + 1);
			Host.settle(300);
			assertEquals("quiet at home", 0, ShadowToast.shownToastCount());
			// Opens the settings screen that holds the about entry.
			home.findViewById(R.id.view_ring).performClick();
			Host.step();
			home.findViewById(R.id.about_us).performClick();
			Host.await("toast", 5000, () -> ShadowToast.getLatestToast() != null);
			assertEquals(home.getString(R.string.toast_no_new_version), ShadowToast.getTextOfLatestToast());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(PreferenceUtil.isNewVersion());

			ShadowToast.reset();
			ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network makes the device look offline to the app.
			shadowOf(cm).setActiveNetworkInfo(null);
			home.findViewById(R.id.about_us).performClick();
			Host.await("toast", 5000, () -> ShadowToast.getLatestToast() != null);
			Host.settle(200);
			// Only one toast may appear, and the count below shows that the offline click sent no
			// version check.
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(home.getString(R.string.toast_network_unavailable), ShadowToast.getTextOfLatestToast());
			assertEquals(checks + 2, Host.content.count("version/check"));
		} finally {
			AppConfig.versionName = installed;
		}
	}

	/** A request that fails is sent once more: one failure still loads the list, two leave it as it was. */
	@Test
	public void aFailedRequestIsSentOnceMore() throws Exception {
		MainActivity home = Host.home();
		int asked = Host.content.count("topics");
		// The next topics request fails once; the app's single retry then loads the list, so two
		// requests are counted.
		Host.content.fail("topics", 1);
		home.findViewById(R.id.search_ring).performClick();
		Host.step();
		PullToRefreshListView topics = list(home.findViewById(R.id.fragment), R.id.listView);
		awaitRows(topics, 20);
		assertEquals(asked + 2, Host.content.count("topics"));

		// Both the pull's request and its retry fail, giving four requests in all while the list
		// stays at 20 rows.
		Host.content.fail("topics", 2);
		pull(topics, true);
		Host.await("two tries", 5000, () -> Host.content.count("topics") == asked + 4);
		// The extra time shows that no third attempt is made.
		Host.settle(500);
		assertEquals(asked + 4, Host.content.count("topics"));
		assertEquals(20, rows(topics));
		assertFalse("the pull has ended", topics.isRefreshing());
	}

	/** J1: the sections are stored for the next start; the old app's finished downloads are taken over. */
	@Test
	public void startStoresTheSectionsAndTakesOverTheOldAppsDownloads() throws Exception {
		// Builds the old app's database by hand, with one finished download (status 4) and one
		// unfinished (status 2).
		File old = RuntimeEnvironment.getApplication().getDatabasePath("aitingmusic.db");
		old.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
		db.execSQL("create table ring_download (ring_id integer, name text, artist text, mp3url text, filesize integer, status integer)");
		String insert = "insert into ring_download values (?, ?, ?, ?, ?, ?)";
		db.execSQL(insert, new Object[] { 901, "旧铃声", "歌手", "/mnt/res.host-one.example/ring/901.mp3", 1000, 4 });
		db.execSQL(insert, new Object[] { 902, "未完成", "歌手", "/mnt/res.host-one.example/ring/902.mp3", 1000, 2 });
		db.close();

		int asked = asked("imei");
		// Opening home must move the finished row across, delete the old file, send one imei
		// request and store the sections.
		Host.home();
		assertEquals("旧铃声", RingDatabase.findByRingId(901).artist);
		assertNull("unfinished downloads are not taken over", RingDatabase.findByRingId(902));
		assertFalse(old.exists());
		assertEquals(asked + 1, Host.content.count("imei"));
		// Sections are stored as comma-joined text under one key per index and compared as whole
		// strings.
		assertEquals("热歌彩铃,1,2,1", PreferenceUtil.getString("section0"));
		assertEquals("新春短信铃声,3,1,3", PreferenceUtil.getString("section2"));
	}

	/** J19: a play, an SMS-ordered download and an order reach the server with their ring, topic and flag. */
	@Test
	public void statisticsReachTheServerWithRingTopicAndFlags() throws Exception {
		// Baselines for the four statistics kinds, read before home opens.
		int listened = asked("listen"), ordered = asked("order"), booked = asked("stat/book"), downloaded = asked("download");
		MainActivity home = Host.home();
		PullToRefreshListView hot = list(home.findViewById(R.id.tab_content), R.id.topic_list);
		awaitRows(hot, 20);
		// Tapping the second row's detail area must send one listen request. The last topic-ring
		// statistic must then name that ring, with the order and download flags at 0.
		row(hot, 1).findViewById(R.id.detailLayout).performClick();
		Host.await("play stat", 5000, () -> Host.content.count("listen") == listened + 1);
		assertStat("600902000002", "1", "2", "0", "0");
		Host.await("playing", 5000, () -> RingApplication.getInstance().getPlayer().isPlaying());

		// Billing now reports a paid account and accepts this phone number and code, so the order
		// can get past login.
		Host.billing.setPaid(true);
		Host.billing.acceptLogin("13800000000", "123456");
		// The row's action button is found through its progress view's tag and their shared
		// parent.
		View action = (View) hot.findViewWithTag("Progress600902000003").getParent();
		action.findViewById(R.id.actionButton).performClick();
		Host.step();
		home.findViewById(R.id.cancel_button).performClick();
		// The login fields are located by their hint text and filled in as a user would.
		Host.await("login", 5000, () -> Host.find("请输入您的手机号码") != null);
		Host.find("请输入您的手机号码").setText("13800000000");
		Host.find("请输入短信验证码").setText("123456");
		Host.find("确认").performClick();
		Host.await("order", 5000, () -> Host.find("彩铃价格") != null);
		Host.find("确认").performClick();
		// A completed order sends the topic-ring statistic with order flag 1, plus a separate book
		// report for the same ring.
		Host.await("order stat", 5000, () -> Host.content.count("order") == ordered + 1);
		assertStat("600902000003", "1", "2", "1", "0");
		Host.await("order report", 5000, () -> Host.content.count("stat/book") == booked + 1);
		assertEquals("600902000003", Host.content.last("stat/book").get("ringtone_id"));

		// the SMS order from a topic page, which hands its topic to the card
		home.findViewById(R.id.search_ring).performClick();
		Host.step();
		PullToRefreshListView topics = list(home.findViewById(R.id.fragment), R.id.listView);
		awaitRows(topics, 20);
		tap(topics, 2);
		Host.step();
		View page = home.findViewById(R.id.fragmentDetailHolder);
		Host.await("row 101", 5000, () -> page.findViewWithTag("Download101") != null);
		page.findViewWithTag("Download101").performClick();
		Host.step();
		home.findViewById(R.id.button_vip_okk).performClick();
		Host.step();
		// Reports the order SMS as sent by firing its sent intent with RESULT_OK, as the radio
		// would.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(home, Activity.RESULT_OK, null);
		Host.await("download stat", 5000, () -> Host.content.count("download") == downloaded + 1);
		// The SMS path's statistic carries topic 3, type 1 and download flag 1.
		assertStat("101", "3", "1", "0", "1");
		// The download must finish, reaching status 4 in the ring database, within 10 s.
		Host.await("downloaded", 10000, () -> RingDatabase.findByRingId(101).status == 4);
	}

	/**
	 * Compares the parameters of the latest topic-ring statistic request field by field; earlier
	 * requests are not checked.
	 */
	static void assertStat(String ring, String topic, String type, String order, String download) {
		Map<String, String> stat = Host.content.last("stat/topic_ring");
		assertEquals(ring, stat.get("ringtone_id"));
		assertEquals(topic, stat.get("topic_id"));
		assertEquals(type, stat.get("topic_type"));
		assertEquals(order, stat.get("order"));
		assertEquals(download, stat.get("download"));
	}
}
