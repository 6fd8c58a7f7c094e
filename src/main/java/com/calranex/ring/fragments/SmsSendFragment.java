/*
 * Shows a ring's title, artist and play count with up to two of four buttons, and sends an SMS for
 * the file type picked. The arguments supply topic ids, an SmsInfo and a Ring, and bindData reads
 * them on each resume. It shows buttons according to the file types RingFinder finds. A button
 * click builds a broadcast PendingIntent with the ring, topic and file type, fills the SMS
 * template, sends it and removes the fragment. Tapping the root view removes the fragment and
 * broadcasts refresh_adapter.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.calranex.ring.R;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.config.RingFinder;
import com.calranex.ring.objects.Ring;
import com.calranex.ring.objects.SmsInfo;
import com.calranex.ring.util.ChineseNumberUtil;
import com.calranex.ring.util.ViewUtil;

public class SmsSendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sizes converted by ViewUtil.scale once, when the class is loaded.
     */
    private static final float ICON_SIZE = ViewUtil.scale(34);
    private static final float LAYOUT_HEIGHT = ViewUtil.scale(296);
    
    private static final float TEXT_SIZE_LARGE = ViewUtil.scale(28);
    private static final float TEXT_MARGIN_TOP = ViewUtil.scale(22);
    private static final float TEXT_MARGIN_SMALL = ViewUtil.scale(5);
    private static final float TEXT_SIZE_SMALL = ViewUtil.scale(18);
    private static final float TEXT_MARGIN_MEDIUM = ViewUtil.scale(24);
    
    private static final float BUTTON_ROW_MARGIN = ViewUtil.scale(30);
    
    private static final float BUTTON_WIDTH = ViewUtil.scale(257);
    private static final float BUTTON_HEIGHT = ViewUtil.scale(64);
    private static final float BUTTON_PADDING = ViewUtil.scale(14);
    private static final float BUTTON_TEXT_SIZE = ViewUtil.scale(24);
    
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;

    /**
     * Both are read from the arguments in bindData. sendRingSms does nothing while either one is
     * null.
     */
    private SmsInfo smsInfo;
    private Ring ring;
    private int topicId;
    private int topicType;
    
    /**
     * Set in onAttach by a cast, so a host activity that is not a MainActivity throws
     * ClassCastException on attach.
     */
    private MainActivity mainActivity;
    
    /**
     * ringFileType is the M1 to M4 value chosen in onClick, and it travels in the broadcast
     * intent.
     */
    private void sendRingSms(String ringFileType){
        if(smsInfo == null || ring == null){
            return;
        }
        // The extras give whatever receives this broadcast the ring, topic id and type, and the
        // file type that was sent.
        Intent intent = new Intent("com.calranex.ring.SendMessageReceiver");
        intent.putExtra("ring", ring);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_type", topicType);
        intent.putExtra("ring_file_type", ringFileType);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras with this send's.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(mainActivity, 0, intent, 
                PendingIntent.FLAG_UPDATE_CURRENT);
            
        // the template holds a placeholder that is replaced by the ring's value
        String smsText = smsInfo.number.replace("259338", String.valueOf(ring.sortOrder));
            
        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts, and a short text gives a
        // one-element list.
        List<String> msgList = sms.divideMessage(smsText);
        // only the first part reports back to the receiver
        PendingIntent pi = resultPendingIntent;
        for(String msg : msgList){
        // The text comes from smsInfo.number and the destination from smsInfo.content. A null
        // service center means the default is used, and no delivery intent is requested.
        sms.sendTextMessage(smsInfo.content, null, msg, pi, null);
            pi = null;
        }
        // Closes right after the sends are queued, without waiting for the sent result.
        dismiss();
    }

    @Override
    public void dismiss(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    public void initViews() {
        // Clicks on the root view go to onClick, along with those on the four buttons.
        rootView.setOnClickListener(this);

        ImageView iconView = (ImageView) rootView.findViewById(R.id.image_phone);
        ViewUtil.setSize(iconView, 0, ICON_SIZE);

        LinearLayout innerLayout = (LinearLayout) rootView.findViewById(R.id.inner_layer);
        ViewUtil.setSize(innerLayout, 0, LAYOUT_HEIGHT);

        titleView = (TextView)innerLayout.findViewById(R.id.text_view_ring_title);
        ViewUtil.setTextSize(titleView, TEXT_SIZE_LARGE);
        ViewUtil.setMargins(titleView, 0, TEXT_MARGIN_TOP, 0, 0);

        contentView = (TextView)innerLayout.findViewById(R.id.text_view_content);
        ViewUtil.setTextSize(contentView, TEXT_SIZE_LARGE);
        ViewUtil.setMargins(contentView, 0, TEXT_MARGIN_SMALL, 0, 0);

        hintView = (TextView)innerLayout.findViewById(R.id.text_view_hint);
        ViewUtil.setTextSize(hintView, TEXT_SIZE_SMALL);
        ViewUtil.setMargins(hintView, 0, TEXT_MARGIN_MEDIUM, 0, 0);

        LinearLayout buttonLayout = (LinearLayout)innerLayout.findViewById(R.id.button_holder);
        ViewUtil.setMargins(buttonLayout, 0, BUTTON_ROW_MARGIN, 0, 0);

        // All four buttons get the same size, margins and text size. bindData decides which ones
        // become visible.
        button1 = (Button)buttonLayout.findViewById(R.id.button_vip_smt);
        ViewUtil.setSize(button1, BUTTON_WIDTH, BUTTON_HEIGHT);
        ViewUtil.setMargins(button1, BUTTON_PADDING, 0, BUTTON_PADDING, 0);
        ViewUtil.setTextSize(button1, BUTTON_TEXT_SIZE);
        button1.setOnClickListener(this);

        button2 = (Button)buttonLayout.findViewById(R.id.button_vip_okk);
        ViewUtil.setSize(button2, BUTTON_WIDTH, BUTTON_HEIGHT);
        ViewUtil.setMargins(button2, BUTTON_PADDING, 0, BUTTON_PADDING, 0);
        ViewUtil.setTextSize(button2, BUTTON_TEXT_SIZE);
        button2.setOnClickListener(this);

        button3 = (Button)buttonLayout.findViewById(R.id.button_svip_smt);
        ViewUtil.setSize(button3, BUTTON_WIDTH, BUTTON_HEIGHT);
        ViewUtil.setMargins(button3, BUTTON_PADDING, 0, BUTTON_PADDING, 0);
        ViewUtil.setTextSize(button3, BUTTON_TEXT_SIZE);
        button3.setOnClickListener(this);

        button4 = (Button)buttonLayout.findViewById(R.id.button_svip_okk);
        ViewUtil.setSize(button4, BUTTON_WIDTH, BUTTON_HEIGHT);
        ViewUtil.setMargins(button4, BUTTON_PADDING, 0, BUTTON_PADDING, 0);
        ViewUtil.setTextSize(button4, BUTTON_TEXT_SIZE);
        button4.setOnClickListener(this);
    }
    
    public void bindData(){
        // The arguments must be set before the fragment resumes. The fields are read again on
        // every resume.
        Bundle bundle = getArguments();
        this.topicId = bundle.getInt("topic_id");
        this.topicType = bundle.getInt("topic_type");
        this.smsInfo = (SmsInfo)bundle.getParcelable("sms_info");
        this.ring = (Ring)bundle.getParcelable("ring");
        if(ring != null){
            titleView.setText(getString(R.string.ring_title, ring.title));
            contentView.setText(getString(R.string.ring_content, ring.artist));
            // The play count is written out through ChineseNumberUtil.toChinese before it is
            // formatted into the hint.
            hintView.setText(getString(R.string.ring_hint, ChineseNumberUtil.toChinese(ring.playCount)));
            
            // show at most two of the available file types
            int shownCount = 0;
            // The checks run in the order M2, M3, M1, M4. For example, with M1, M3 and M4 present,
            // M3 and M1 are shown and M4 is skipped.
            if(RingFinder.findRingFile(ring, "M2") != null){
                button2.setVisibility(View.VISIBLE);
                shownCount++;
            }
            if(shownCount < 2 && RingFinder.findRingFile(ring, "M3") != null){
                button3.setVisibility(View.VISIBLE);
                shownCount++;
            }
            if(shownCount < 2 && RingFinder.findRingFile(ring, "M1") != null){
                button1.setVisibility(View.VISIBLE);
                shownCount++;
            }
            if(shownCount < 2 && RingFinder.findRingFile(ring, "M4") != null){
                button4.setVisibility(View.VISIBLE);
                shownCount++;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated once and reused, while initViews still runs on every call and re-registers the
        // listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_smssend, container, false);
        }
        this.initViews();
        return rootView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mainActivity = (MainActivity)activity;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Binding in onResume means it runs after onCreateView has found the text views and
        // buttons.
        this.bindData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A tap on the root closes the fragment and broadcasts the refresh_adapter action.
        case R.id.layout_sms_send_root:
            dismiss();
            mainActivity.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
            break;
        // Button ids map to file types: vip_smt to M1, vip_okk to M2, svip_smt to M3 and svip_okk
        // to M4, matching the checks in bindData.
        case R.id.button_vip_smt:
            sendRingSms("M1");
            break;
        case R.id.button_vip_okk:
            sendRingSms("M2");
            break;
        case R.id.button_svip_smt:
            sendRingSms("M3");
            break;
        case R.id.button_svip_okk:
            sendRingSms("M4");
            break;
        }
    }

}
