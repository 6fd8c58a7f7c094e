/*
 * Drives a ringback ring's card buttons on home's first tab into the ordering SDK's screens. The
 * tests check the toasts, the screens, the saved rings and the requests that Host.billing counts;
 * a second group checks the SIM initialisation home starts, through the "test" log tag. The
 * helpers chain: card opens a row's card and presses one of its buttons, await and awaitToast poll
 * for a view's text or a toast, and login fills the SMS-code screen. Host.billing is set up with
 * acceptLogin or setPaid before the tap whose screens depend on it. Tests that stop the billing
 * server also set Host.billing to null.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.calranex.ring.database.RingDatabase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * J9 and J10: ordering a ringback ring's "set as default" and "download the call ring" from its
 * card, through the ordering SDK's screens, against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Number and code that login passes both to Host.billing.acceptLogin and to the screen's
	 * fields, so the two always match; the J10 test types them before acceptLogin to see them
	 * refused first.
	 */
	static final String PHONE = "13800000000";
	static final String CODE = "123456";

	/** Each test starts with fresh stand-ins (unpaid, no login accepted). */
	@Before
	public void fresh() {
		Host.stop();
	}

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	/** On home's first tab (ringback rings), taps the action of the ring's row, then a button of its card. */
	static void card(Activity home, String rbtId, int button) throws Exception {
		View list = home.findViewById(R.id.tab_content);
		// Rows are found by the tag "Progress" plus the ring id, e.g. "Progress600902000003", and
		// the tagged view's parent holds the row's action button; the wait allows up to 5000 ms
		// for the list to fill after home opens.
		Host.await("row " + rbtId, 5000, () -> list.findViewWithTag("Progress" + rbtId) != null);
		((View) list.findViewWithTag("Progress" + rbtId).getParent()).findViewById(R.id.actionButton).performClick();
		// Host.step between the clicks lets the card open before its button is looked up.
		Host.step();
		// The button is looked up on the whole activity, not on the row, so it must be a view the
		// opened card puts there.
		home.findViewById(button).performClick();
		Host.step();
	}

	static void await(String text) throws Exception {
		// Host.find looks a view up by the text it shows; the label quotes that text so a timeout
		// names what was missing.
		Host.await("\"" + text + "\"", 5000, () -> Host.find(text) != null);
	}

	static void awaitToast(String text) throws Exception {
		// ShadowToast.showedToast matches the exact text of any toast shown so far in the test,
		// not only the latest one.
		Host.await("toast " + text, 5000, () -> ShadowToast.showedToast(text));
	}

	/** Logs in on the SDK's SMS-code screen with a number and code the stand-in accepts. */
	static void login() throws Exception {
		// Acceptance is registered before the screen is filled, so the confirm click that ends
		// login is one the server accepts.
		Host.billing.acceptLogin(PHONE, CODE);
		// Waits for the screen by one field's text, then finds the number and code fields by the
		// texts they show before input.
		await("请输入您的手机号码");
		Host.find("请输入您的手机号码").setText(PHONE);
		Host.find("请输入短信验证码").setText(CODE);
		Host.find("确认").performClick();
	}

	/** J9 "set as default": not in the box, so the ringback order screen; paid, the success toast. */
	@Test
	public void setAsDefaultOrdersTheRingbackThroughTheSdk() throws Exception {
		Activity home = Host.home();
		// Paid is set before the tap, since the order's answer decides which toast appears.
		Host.billing.setPaid(true);
		card(home, "600902000003", R.id.cancel_button);
		login();
		await("彩铃价格");
		// The price line is compared whole, so its spacing and unit must match exactly.
		assertEquals("彩铃价格: 2.0 元", Host.find("彩铃价格").getText().toString());
		assertNotNull(Host.find("歌   曲:   彩铃 3"));
		Host.find("确认").performClick();
		awaitToast(home.getString(R.string.toast_set_background_is_success));
		// After the success toast, the SDK screens are gone and home is in front again.
		assertEquals(home, Host.front());

		// now in the box: the box query ends it, nothing is bought twice
		card(home, "600902000003", R.id.cancel_button);
		awaitToast(home.getString(R.string.toast_set_background_is_failed2));
		// One order request in all: the second tap stops at the box query and never reaches the
		// order endpoint.
		assertEquals(1, Host.billing.count("crbt/order"));
	}

	/** J9 "download the call ring": cancel or an unpaid answer saves nothing; a paid one saves the ring and downloads it. */
	@Test
	public void callRingIsSavedAndDownloadedOnlyWhenPaid() throws Exception {
		Activity home = Host.home();
		// First pass: cancel on the login screen must bring home back and leave no progress dialog
		// showing.
		card(home, "600902000005", R.id.set_button);
		await("请输入您的手机号码");
		Host.find("取消").performClick();
		Host.await("home", 5000, () -> Host.front() == home);
		assertNoProgress();

		card(home, "600902000005", R.id.set_button);
		login();
		// The unpaid answer still shows both quality options; confirming ends in the failure toast
		// and saves no database row.
		await("标清版（40kbps）/1.0 元");
		assertNotNull(Host.find("高清版（128kbps）/2.0 元"));
		Host.find("确认").performClick();
		awaitToast(home.getString(R.string.toast_download_call_failed));
		assertNull(RingDatabase.findByRbtId("600902000005"));

		// Paid now; this third tap needs no new login and goes straight to the order screen.
		Host.billing.setPaid(true);
		card(home, "600902000005", R.id.set_button);
		await("标清版");
		Host.find("确认").performClick();
		awaitToast(home.getString(R.string.toast_download_call_ok));
		// Waits up to 10000 ms for the saved ring's status to reach 4, the same value
		// PlayerTest.downloaded writes as download_state.
		Host.await("download", 10000, () -> RingDatabase.findByRbtId("600902000005").status == 4);
	}

	/** J10: the SMS-code login, refused until the stand-in accepts it; the member upsell after 301001; back is cancel. */
	@Test
	public void loginUpsellAndBackOnTheSdkScreens() throws Exception {
		Activity home = Host.home();
		card(home, "600902000007", R.id.cancel_button);
		await("请输入您的手机号码");
		// Before acceptLogin, the code request gets its failure toast and confirm gets "login
		// refused"; the same field values are kept for the accepted try.
		Host.find("请输入您的手机号码").setText(PHONE);
		Host.find("获取短信验证码").performClick();
		awaitToast("获取短信验证码失败，请重试");
		Host.find("请输入短信验证码").setText(CODE);
		Host.find("确认").performClick();
		awaitToast("login refused");

		Host.billing.acceptLogin(PHONE, CODE);
		Host.find("获取短信验证码").performClick();
		awaitToast("验证码短信已发出，请注意查收");
		Host.find("确认").performClick();
		// The validity line ends with today's date one year on, in LocalDate's yyyy-MM-dd form.
		await("彩铃有效期：" + LocalDate.now().plusYears(1));
		assertNotNull(Host.find("会员级别:  非会员"));
		assertNotNull("the upgrade button", Host.find("开通特级会员"));
		assertNotNull(Host.find("尊敬的手机用户\n" + PHONE));
		Host.find("确认").performClick();
		// Confirming the upsell shows the member price and Host.billing answers "not a member";
		// cancel then returns to the ring price screen.
		await("会员开通价格：6元/月");
		awaitToast("not a member");
		Host.find("取消").performClick();
		await("彩铃价格: 2.0 元");
		// Stopping the server and nulling Host.billing make the next confirm fail with the
		// request-failed toast.
		Host.billing.stop();
		Host.billing = null;
		Host.find("确认").performClick();
		awaitToast("请求失败");

		// The toast count is taken before back, so the later equality shows that back added none.
		int toasts = ShadowToast.shownToastCount();
		Activity sdk = Host.front();
		// Both a down and an up event are sent, as a real key press delivers them.
		sdk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sdk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.await("home", 5000, () -> Host.front() == home);
		assertEquals("no toast after cancel", toasts, ShadowToast.shownToastCount());
		assertNoProgress();
	}

	/** Without the billing server the box query ends in its own toast: no order screen, no SMS. */
	@Test
	public void boxQueryWithoutAnAnswerEndsInItsToast() throws Exception {
		Activity home = Host.home();
		// With the server gone before the tap, the box query gets no answer.
		Host.billing.stop();
		Host.billing = null;
		card(home, "600902000002", R.id.cancel_button);
		awaitToast(home.getString(R.string.toast_set_background_is_failed3));
		assertEquals(home, Host.front());
		// getLastSentTextMessageParams stays null when SmsManager sent nothing during the test.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	static void assertNoProgress() {
		// Any progress dialog shown during the test must be dismissed by now; other dialog types
		// and hidden dialogs pass.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	static String initResult() {
		// Returns the first message logged under the tag "test" that starts with "Init: ", whole,
		// so callers can look for its code.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
			if (item.msg.startsWith("Init: ")) {
				return item.msg;
			}
		}
		return null;
	}

	/** J10: the SIM initialisation that home starts finds no SIM here and stops behind the SDK's check. */
	@Test
	public void simInitStopsWithoutASim() throws Exception {
		Host.home();
		Host.await("init", 5000, () -> initResult() != null);
		// The log line itself is the failure message, so a wrong code shows what init reported.
		assertTrue(initResult(), initResult().contains("code=4"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// No request to checksmsinitreturn either: init stopped before any server call.
		assertEquals(0, Host.billing.count("checksmsinitreturn"));
	}

	/** A SIM in slot 0 that gives no subscriber id yet: the check goes on to its normal end, no SMS. */
	@Test
	public void simInitGoesOnWithoutASubscriberId() throws Exception {
		// Only slot 0 is made ready and no subscriber id is set, so init sees a ready SIM without
		// one.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimState(0, TelephonyManager.SIM_STATE_READY);
		Host.home();
		Host.await("init", 5000, () -> initResult() != null);
		assertTrue(initResult(), initResult().contains("code=4"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	/** Another carrier's SIM is refused by the SDK's check: no SMS, no server call. */
	@Test
	public void simInitRefusesAnotherCarriersSim() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSubscriberId("460010123456789");
		Host.home();
		Host.await("init", 5000, () -> initResult() != null);
		assertTrue(initResult(), initResult().contains("code=3"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(0, Host.billing.count("checksmsinitreturn"));
	}
}
