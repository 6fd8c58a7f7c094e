/*
 * Share menu that registers with WeChat when it is created. It sends a music message built from
 * the intent's extras when there are any, and a default web page otherwise, to either a chat or
 * the timeline. Its third entry hands the extras to SinaShareActivity. WeChat callbacks arrive
 * through onReq and onResp; a response is shown as a toast and then closes the menu.
 */
package com.calranex.ring.wxapi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.activities.BaseActivity;
import com.calranex.ring.sina.SinaShareActivity;
import com.calranex.ring.util.ActivityUtil;
import com.calranex.ring.util.ImageUtil;
import com.calranex.ring.util.TimeUtil;
import com.calranex.ring.util.ToastUtil;
import com.calranex.ring.util.ViewUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Menu with three targets. The first two go through api, the third opens SinaShareActivity. This
 * activity is passed as the listener in api.handleIntent(getIntent(), this).
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    // 图片间隔高度
    private final static float logoHeight = ViewUtil.scale(34f);
    /**
     * Scaled once at class load; menuSideMargin is applied on both sides of each menu item.
     */
    private final static float menuHeight = ViewUtil.scale(196f);
    private final static float menuSideMargin = ViewUtil.scale(19f);
    private final static float menuIconSize = ViewUtil.scale(86f);
    private final static float menuTextTopMargin = ViewUtil.scale(12f);
    private final static float menuTextSize = ViewUtil.scale(24f);
    
    // 与微信通信的接口
    private IWXAPI api;
    
    /**
     * 设置菜单项
     */
    private void setupMenuItem(int layoutId, int iconId, int textId) {
    	// Shared setup for the three menu entries: each layout gets side margins and this activity
    	// as click listener, its icon a square size, and its label a top margin and text size.
    	LinearLayout layout = (LinearLayout)findViewById(layoutId);
    	ViewUtil.setMargins(layout, menuSideMargin, 0f, menuSideMargin, 0f);
    	layout.setOnClickListener(this);
    	ImageView icon = (ImageView)layout.findViewById(iconId);
    	ViewUtil.setSize(icon, menuIconSize, menuIconSize);
    	TextView text = (TextView)layout.findViewById(textId);
    	ViewUtil.setMargins(text, 0f, menuTextTopMargin, 0f, 0f);
    	ViewUtil.setTextSize(text, menuTextSize);
    }
    
    /**
     * 发送网页
     * @param scene 发送场景
     */
    private boolean sendWebpage(int scene) {
    	// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		// This path uses only fixed string resources, so it works when the intent has no extras.
		webpage.webpageUrl = getString(R.string.music_share_default_uri);
		
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.music_share_default_title);
		msg.description = getString(R.string.music_share_default_description);	    		
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.icon_fm);
		// The cast requires icon_fm to resolve to a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		Bitmap thumbBitmap = ((BitmapDrawable)drawable).getBitmap();
		byte[] thumbData = ImageUtil.bitmapToBytes(thumbBitmap, true);
		msg.thumbData = thumbData;
		
		// 构造一个请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction gets the current time in milliseconds as a string.
		req.transaction = String.valueOf(TimeUtil.currentTimeMillis());
		req.message = msg;
		// 0：会话，1：朋友圈
		req.scene = scene;
					
		// 调用api接口发送数据到微信
		return api.sendReq(req);		
    }
    
    /**
     * 发送音乐
     * @param scene 发送场景
     */
    private boolean sendMusic(int scene, Bundle props) {
		// 生成音乐链接
		int musicId = props.getInt("music_id", 0);
		// The link is the share source plus pt=100&id=<music_id>, with id 0 when music_id is
		// absent; music_id 7 gives pt=100&id=7. SinaShareActivity builds the same link.
		StringBuilder builder = new StringBuilder(getString(R.string.weixin_music_share_source));
		builder.append("pt=").append("100")
		.append("&id=").append(musicId);
		
    	WXMusicObject music = new WXMusicObject();
		music.musicUrl = builder.toString();
		// Bundle.getString returns null for a missing key, so an absent music_url, title or
		// description leaves that field null.
		music.musicDataUrl = props.getString("music_url");
		
		// 用WXMusicObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(music);
		msg.title = props.getString("title");
		msg.description = props.getString("description");         
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.icon_fm);	    			
		Bitmap thumbBitmap = ((BitmapDrawable)drawable).getBitmap();
		byte[] thumbData = ImageUtil.bitmapToBytes(thumbBitmap, true);
		msg.thumbData = thumbData;
		
		// 构造一个请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string is returned in the matching BaseResp, which lets a response be
		// tied to this request.
		req.transaction = String.valueOf(TimeUtil.currentTimeMillis());
		req.message = msg;
		// 0：会话，1：朋友圈
		req.scene = scene;
		
		// 调用api接口发送数据到微信
		return api.sendReq(req);
    }
    
    /**
     * 注册微信应用
     */
    private void registerApp() {
    	// Must run before any use of api, since onCreate, sendToSession and sendToTimeline all
    	// dereference it; the final true enables the SDK's signature check.
    	api = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WEIXIN_APP_ID", true);
    	
    	// 将该app注册到微信
    	api.registerApp("YOUR_WEIXIN_APP_ID");
    }
    
    /**
     * 发送到会话列表
     */
    private void sendToSession() {
    	// If api.isWXAppInstalled() returns false, a toast is shown and nothing is sent.
    	if(api.isWXAppInstalled()) {    		
    		// Extras decide the content: if present, a music message is built from them; if
    		// absent, the default web page is sent.
    		Bundle props = getIntent().getExtras();
    		boolean result = false;
        	if(props != null) {
        		result = sendMusic(SendMessageToWX.Req.WXSceneSession, props);
        	} else {
        		result = sendWebpage(SendMessageToWX.Req.WXSceneSession);
        	}
        	// The screen closes only when api.sendReq(req) returns true. On false it stays open so the
        	// user can try again.
        	if(result) {
        		onBackPressed();
        	}
    	} else {
    		ToastUtil.showToastResId(R.string.weixin_send_error_unsupport);
    	}
    }
    
    /**
     * 发送到朋友圈
     */
    private void sendToTimeline() {
    	// The checks run in order, installed first and then the timeline API level, and each
    	// failure has its own toast.
    	if(api.isWXAppInstalled()) {
    		// The timeline also needs api.getWXAppSupportAPI() to be at least 553779201. Lower
    		// values get their own toast.
    		if(api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
    			Bundle props = getIntent().getExtras();
    			boolean result = false;
            	if(props != null) {
            		result = sendMusic(SendMessageToWX.Req.WXSceneTimeline, props);
            	} else {
            		result = sendWebpage(SendMessageToWX.Req.WXSceneTimeline);
            	}
            	// Same rule as the chat path: close only when sendReq returns true.
            	if(result) {
            		onBackPressed();
            	}
    		} else {
    			ToastUtil.showToastResId(R.string.weixin_send_error_nosupport);
    		}
    	} else {
    		ToastUtil.showToastResId(R.string.weixin_send_error_unsupport);
    	}
    }
    
    /**
     * 转到新浪微博分享
     */
    private void openSinaShare() {
		// 传递分享的信息
		Bundle props = getIntent().getExtras();
		// The extras are forwarded so SinaShareActivity can prefill the title and build the music
		// link; this menu closes right after starting it.
		if(props != null) {
			ActivityUtil.startActivity(this, SinaShareActivity.class, props);
		} else {
			ActivityUtil.startActivity(this, SinaShareActivity.class);
		}
		onBackPressed();
    }
    
    public void initViews() {
    	// 设置Logo
    	ImageView logo = (ImageView)findViewById(R.id.wx_share_logo);
        ViewUtil.setSize(logo, 0.0f, logoHeight);
    	
    	// 设置菜单项
    	LinearLayout menu = (LinearLayout)findViewById(R.id.wx_share_menu);
    	ViewUtil.setSize(menu, 0.0f, menuHeight);
    	// The menu container also gets this click listener, but onClick has no case for its id, so
    	// taps on its background do nothing.
    	menu.setOnClickListener(this);
    	// These layout ids must match the cases in onClick for taps to reach the send methods.
    	setupMenuItem(R.id.wx_share_menu_session, R.id.session_icon, R.id.session_text);
    	setupMenuItem(R.id.wx_share_menu_timeline, R.id.timeline_icon, R.id.timeline_text);
    	setupMenuItem(R.id.wx_share_menu_sina, R.id.sina_icon, R.id.sina_text);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views come first, then registerApp, because api.handleIntent(getIntent(), this) needs api
		// set.
		setContentView(R.layout.activity_wx_share_entry);
		// 初始化界面
		initViews();
		// 注册到微信
		registerApp();
		// 处理意图
		api.handleIntent(getIntent(), this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back is consumed and closes the menu; other keys get the default handling.
        	onBackPressed();
        	return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override// 微信发来的请求
	public void onReq(BaseReq req) {
		// Requests from WeChat only produce a toast, and nothing is sent back.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			ToastUtil.showToastText("微信获取信息");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			ToastUtil.showToastText("微信显示信息");
			break;
		default:
			break;
		}
	}

	@Override// 发送到微信后的结果
	public void onResp(BaseResp resp) {
		// Each errCode maps to a string resource, and unknown codes map to errcode_unknown;
		// ERR_USER_CANCEL, for example, shows errcode_cancel. The toast is posted, then the menu
		// closes whatever the result.
		int result = 0;		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupport;
			break;
		case BaseResp.ErrCode.ERR_COMM:
			result = R.string.errcode_comm;
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			result = R.string.errcode_sent_failed;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}		
		ToastUtil.postToastResId(result);
        onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		// Abort only closes the menu; each other id leads to one share path.
		case R.id.wx_share_abort_button:
			onBackPressed();
			break;
		case R.id.wx_share_menu_session:
			sendToSession();
			break;
		case R.id.wx_share_menu_timeline:
			sendToTimeline();
			break;
		case R.id.wx_share_menu_sina:
			openSinaShare();
			break;
		}
	}
}
