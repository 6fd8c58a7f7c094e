package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.sina.SinaShareActivity;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.wxapi.WXEntryActivity;
import com.weibo.sdk.android.Weibo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J16: the share menu from settings, WeChat's items, and the Weibo screen (counter, sign-in, post). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** No account stored in the stand-in from an earlier test. */
	@Before
	public void signedOut() {
		Weibo.storeAccount(null, null);
	}

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	static Activity menu() throws Exception {
		MainActivity home = Host.home();
		SettingsTest.tap(SettingsTest.settings(home), R.id.weixin);
		return Host.front();
	}

	static Activity weibo() throws Exception {
		tap(menu(), R.id.wx_share_menu_sina);
		return Host.front();
	}

	static void tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Host.step();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOffersWeChatAndWeiboWhichPostsOnceSignedIn() throws Exception {
		Activity menu = menu();
		assertTrue(menu instanceof WXEntryActivity);
		tap(menu, R.id.wx_share_menu_session);
		assertEquals(menu.getString(R.string.weixin_send_error_unsupport), ShadowToast.getTextOfLatestToast());
		tap(menu, R.id.wx_share_menu_timeline);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse("the menu stays open", menu.isFinishing());

		tap(menu, R.id.wx_share_menu_sina);
		Activity weibo = Host.front();
		assertTrue(weibo instanceof SinaShareActivity);
		assertTrue(menu.isFinishing());
		String text = menu.getString(R.string.sinaweibo_title_no_specify);
		assertEquals(text, text(weibo, R.id.sinaweibo_content_edit));
		assertEquals(String.valueOf(140 - Math.round(text.getBytes("GBK").length / 2f)), text(weibo, R.id.sinaweibo_count_text));
		assertEquals(weibo.getString(R.string.release), text(weibo, R.id.sina_share_send_button));

		tap(weibo, R.id.sina_share_send_button);
		assertEquals(weibo.getString(R.string.sinaweibo_login_error), ShadowToast.getTextOfLatestToast());
		assertFalse("no account: the screen stays", weibo.isFinishing());

		Weibo.storeAccount("token-1", "3600");
		tap(weibo, R.id.sina_share_send_button);
		Host.await("the post", 5000, () -> Host.front() instanceof MainActivity);
		assertEquals(weibo.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue("the image from the assets", new File(FileUtil.contentDir + "sina_share.png").length() > 0);
	}

	@Test
	public void counterReachesZeroAtTheLimitAndATextOverItIsNotPosted() throws Exception {
		Activity weibo = weibo();
		EditText edit = (EditText) weibo.findViewById(R.id.sinaweibo_content_edit);
		edit.setText(new String(new char[140]).replace('\0', '中'));
		assertEquals("0", text(weibo, R.id.sinaweibo_count_text));
		edit.append("a");
		assertEquals("-1", text(weibo, R.id.sinaweibo_count_text));
		Weibo.storeAccount("token-1", "3600");
		tap(weibo, R.id.sina_share_send_button);
		Host.settle(300);
		assertTrue(ShadowToast.showedToast(weibo.getString(R.string.sinaweibo_share_too_long)));
		assertFalse("nothing is posted", ShadowToast.showedToast(weibo.getString(R.string.toast_share_success)));
		assertFalse("the screen stays with the text", weibo.isFinishing());
	}
}
