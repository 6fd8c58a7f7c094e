/*
 * Screen for composing a Weibo post about a piece of music. It sizes its views from scaled
 * dimensions, fills the text box from the launching intent's extras, and sends the text plus a
 * link through TaskLauncher.shareWeibo. It passes a ShareHandler along, which finishes the screen
 * on message 80001 with arg1 0. The send button label depends on whether the stored token is still
 * valid. Activity results are forwarded to WeiboShareManager so that an SSO login can complete.
 */
package com.calranex.ring.sina;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.activities.BaseActivity;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ToastUtil;
import com.calranex.ring.util.ViewUtil;
import com.weibo.sdk.android.Oauth2AccessToken;

@SuppressLint("HandlerLeak")
public class SinaShareActivity extends BaseActivity implements View.OnClickListener {

	private final String logTag = "SinaShareActivity";
	
	private final int requestCode = 98;
	
	/**
	 * Computed once at class load through ViewUtil.scale and shared by every instance.
	 */
	private static final float headerHeight = ViewUtil.scale(88f);
	private static final float titleTextSize = ViewUtil.scale(40f);
	private static final float buttonWidth = ViewUtil.scale(142f);
	private static final float buttonTextSize = ViewUtil.scale(32f);
	private static final float editTextSize = ViewUtil.scale(32f);
	private static final float editMargin = ViewUtil.scale(15f);
	private static final float editPadding = ViewUtil.scale(15f);
	private static final float counterTextSize = ViewUtil.scale(24f);
	private static final float counterRightMargin = ViewUtil.scale(24f);
	private static final float counterBottomMargin = ViewUtil.scale(24f);
	
	private Button sendButton;
	
	EditText contentEdit;
	/**
	 * Must hold an integer string, because shareMusic parses it and treats a negative value as too
	 * long.
	 */
	TextView counterView;
	
	/**
	 * Built with this activity so that a finishing message posted to it can close this screen.
	 */
	private Handler handler = new ShareHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.logWarn(logTag, "初始化新浪分享界面");
		
		setContentView(R.layout.activity_sina_share);		
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bindContent();
	}
	
	private void bindContent() {
		
		// readToken never returns null. With nothing stored, the token is empty and has expiry 0.
		Oauth2AccessToken token = TokenStore.readToken(this);
		if(token.isSessionValid()) {
			sendButton.setText(R.string.send);
		} else {
			sendButton.setText(R.string.release);                
		}
		contentEdit.addTextChangedListener(new ContentWatcher(this));
		String content = contentEdit.getText().toString();		
		// Text already in the box is kept across resumes. Only an empty box is filled: from the
		// intent's title when extras exist, otherwise with a fixed string. For example, extras
		// with a title give sinaweibo_default_title formatted with that title.
		if(content.length() == 0) {
			Bundle props = getIntent().getExtras();
			if(props != null) {
				String title = props.getString("title");
				content = getString(R.string.sinaweibo_default_title, title);
				contentEdit.setText(content);
			} else {
				contentEdit.setText(R.string.sinaweibo_title_no_specify);
			}
		} else {
			contentEdit.setText(content);
		}		
		contentEdit.setSelection(contentEdit.getText().length());
		
	}
	
	/**
	 * Must run after setContentView and before bindContent, since sendButton, contentEdit and
	 * counterView are assigned here and read there; onCreate running before onResume ensures this.
	 */
	public void initViews() {
		FrameLayout topBar = (FrameLayout)findViewById(R.id.sina_share_bar);
		ViewUtil.setSize(topBar, 0.0f, headerHeight);
		TextView titleView = (TextView)topBar.findViewById(R.id.sina_share_title);		
		ViewUtil.setTextSize(titleView, titleTextSize);
		Button abortButton = (Button)topBar.findViewById(R.id.sina_share_abort_button);		
		ViewUtil.setSize(abortButton, buttonWidth, headerHeight);
		FrameLayout sendLayout = (FrameLayout)topBar.findViewById(R.id.sina_share_send_layout);
		ViewUtil.setSize(sendLayout, buttonWidth, headerHeight);
		sendButton = (Button)sendLayout.findViewById(R.id.sina_share_send_button);
		ViewUtil.setTextSize(sendButton, buttonTextSize);
		contentEdit = (EditText)findViewById(R.id.sinaweibo_content_edit);
		ViewUtil.setMargins(contentEdit, editMargin, editMargin, editMargin, editMargin);
		ViewUtil.setPadding(contentEdit, editPadding, editPadding, editPadding, editPadding);		
		ViewUtil.setTextSize(contentEdit, editTextSize);
		counterView = (TextView)findViewById(R.id.sinaweibo_count_text);
		ViewUtil.setMargins(counterView, 0.0f, 0.0f, counterRightMargin, counterBottomMargin);		
		ViewUtil.setTextSize(counterView, counterTextSize);
	}
	
	private void shareMusic() {
		// A negative counter value blocks sending with a too-long toast. parseInt throws
		// NumberFormatException if the counter text is not an integer.
		if(Integer.parseInt(counterView.getText().toString()) < 0) {
			ToastUtil.showToastResId(R.string.sinaweibo_share_too_long);
			return;
		}
		
		String title = contentEdit.getText().toString();
		
		// With extras, the link is the share source plus pt=100&id=<music_id>, and music_id
		// defaults to 0; id 42 appends pt=100&id=42. Without extras, a fixed default link is used.
		Bundle props = getIntent().getExtras();
		String url;
		if(props != null) {
			int musicId = props.getInt("music_id", 0);
			StringBuilder builder = new StringBuilder(getString(R.string.weixin_music_share_source));
			builder.append("pt=").append("100")
			.append("&id=").append(musicId);
			url = builder.toString();
		} else {
			url = getString(R.string.sinaweibo_default_uri);
		}
		// The posted text is the edited content, a comma, then the link.
		String message = new StringBuilder(title).append(",").append(url).toString();
		// 分享音乐
		TaskLauncher.shareWeibo(this, handler, message);
	}

	@Override
	public void onClick(View view) {
		// The send layout and the button inside it both start sharing, so a tap on either area
		// works.
		switch(view.getId()) {
		// 返回
		case R.id.sina_share_abort_button:
			onBackPressed();
			break;
		// 分享音乐
		case R.id.sina_share_send_layout:			
		case R.id.sina_share_send_button:
			shareMusic();
			break;		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets an SSO login started from this screen finish through the manager's SsoHandler.
		WeiboShareManager.dispatchActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		// Back is consumed and routed to onBackPressed; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
