package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J7: a ring's download button opens the SMS card; the sent result saves the ring and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class SmsOrderTest {

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	/** A view of the tabs' rows by its tag ("Download" or "Progress" and the ring's id). */
	static View row(Activity home, String tag) {
		return home.findViewById(R.id.tab_content).findViewWithTag(tag);
	}

	/** Home's third tab (the topic_type 1 list of the stand-in), until the ring's download button shows. */
	static View smsTab(Activity home, int ringId) throws Exception {
		home.findViewById(R.id.thirdButton).performClick();
		Host.await("row " + ringId, 5000, () -> row(home, "Download" + ringId) != null);
		return row(home, "Download" + ringId);
	}

	/** Taps the ring's download button and a choice on the card; returns the SMS handed to SmsManager. */
	static TextSmsParams order(Activity home, int ringId, int choice) throws Exception {
		row(home, "Download" + ringId).performClick();
		Host.step();
		home.findViewById(choice).performClick();
		Host.step();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void cardSendsTheOrderSmsAndTheSentResultSavesAndDownloads() throws Exception {
		Activity home = Host.home();
		smsTab(home, 101).performClick();
		Host.step();
		// all four files: at most two choices, M2 then M3
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_vip_okk).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_svip_smt).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.button_vip_smt).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.button_svip_okk).getVisibility());
		assertEquals("信息费：叁元", ((TextView) home.findViewById(R.id.text_view_hint)).getText().toString());
		home.findViewById(R.id.button_vip_okk).performClick();
		Host.step();
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1065800003", sms.getDestinationAddress());
		assertEquals("DG5001", sms.getText());
		assertNull("the card is closed", home.findViewById(R.id.layout_sms_send_root));
		assertNull("nothing saved before the result", RingDatabase.findByRingId(101));

		sms.getSentIntent().send(home, Activity.RESULT_OK, null);
		Host.step();
		LocalRing ring = RingDatabase.findByRingId(101);
		assertNotNull(ring);
		Host.await("download", 10000, () -> "“铃声 101”下载完成".equals(ShadowToast.getTextOfLatestToast()));
		ring = RingDatabase.findByRingId(101);
		assertEquals(4, ring.status);
		assertEquals(31676, new File(ring.ringtonePath).length());
	}

	@Test
	public void aFailedSendSavesNothing() throws Exception {
		Activity home = Host.home();
		smsTab(home, 102);
		TextSmsParams sms = order(home, 102, R.id.button_svip_smt);
		sms.getSentIntent().send(home, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		Host.step();
		assertEquals(home.getString(R.string.toast_save_ring_failtrue), ShadowToast.getTextOfLatestToast());
		assertNull(RingDatabase.findByRingId(102));
	}
}
