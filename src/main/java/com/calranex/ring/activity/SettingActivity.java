/*
 * The settings screen: onCreate inflates the layout and binds the ad container and the ad view,
 * and onResume asks the ad view to load each time the screen returns. onClick sends each button id
 * to a tracked action: closing, an update check, the about screen, feedback or logout. The update
 * check reports back through the shared handler. showAds is a separate path that fills the ad
 * container from an AdList.
 */
package com.calranex.ring.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calranex.api.entity.ad.Ad;
import com.calranex.api.entity.ad.AdList;
import com.calranex.ring.R;
import com.calranex.ring.image.BitmapLoader;
import com.calranex.ring.update.UpdateChecker;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.IntentUtil;
import com.calranex.ring.util.StatsUtil;
import com.calranex.ring.util.StringUtil;
import com.calranex.ring.util.ToastUtil;
import com.calranex.ring.util.UserUtil;
import com.calranex.ring.view.AdView;
import com.calranex.ring.wxapi.WXEntryActivity;

/**
 * 设置
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements OnClickListener {
	
	LinearLayout adLayout;
	private AdView adView;
	
	/**
	 * The handler is passed to UpdateChecker, so the results of the check arrive on this
	 * activity's handler.
	 */
	Handler handler = new SettingHandler(this);
	
	private void initViews() {
		adLayout = (LinearLayout) findViewById(R.id.layout_ads);
		adView = (AdView) findViewById(R.id.setting_ad_view);
	}
	
	/**
	 * Inflates one ad_item per entry and appends it to adLayout. Returns true only when ads is
	 * non-null and every item is added. Returns false when ads is null, result is null, or any
	 * step throws; items appended before the failure stay in the layout.
	 */
	final boolean showAds(AdList result) {
		try {
			if(result.ads != null){
				for(Ad ad : result.ads){
					View child = getLayoutInflater().inflate(R.layout.ad_item, null);
					ImageView iv = (ImageView) child.findViewById(R.id.ad_image_view);
					// When the local path is empty, no load is started and the image stays blank,
					// but the click listener is still attached.
					String filePath = FileUtil.getLocalPath(ad.imageUrl);
					String cachedPath = null;
					
					if(!StringUtil.isEmpty(filePath)){
						// 返回已缓存的图片路径, 未缓存时异步加载后回调
						cachedPath = BitmapLoader.load(filePath, 
								new AdImageLoadCallback(this,iv));
					}
					if(!StringUtil.isEmpty(cachedPath)){
						iv.setImageBitmap(BitmapLoader.decode(cachedPath, 0));
					}
					iv.setOnClickListener(new AdClickListener(this,ad));
					adLayout.addView(child);
				}
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}
	
	private void initData() {
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		UpdateChecker.check(SettingActivity.this, handler);
	}
	
	/**
	 * This listener is created once per activity and handed to the feedback library on every
	 * suggestion click.
	 */
	private com.umeng.fb.c.b_2 feedbackListener = new FeedbackReplyListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_check_update:
			StatsUtil.onEvent(this, "cversion");
			checkUpdate();
			break;
		case R.id.btn_about:
			StatsUtil.onEvent(this, "cabout");
			IntentUtil.startActivity(SettingActivity.this, AboutActivity.class);
			break;
		case R.id.btn_suggestion:
			StatsUtil.onEvent(this, "cidea");
			// The listener is handed over before the call that takes this activity.
			com.umeng.fb.b_2.b();
			com.umeng.fb.b_2.a(feedbackListener);
			com.umeng.fb.b_2.a(SettingActivity.this);
			break;
		case R.id.btn_logout:
			int userId = UserUtil.getUserId();
			// When UserUtil returns -1001, only a toast is shown; any other id opens
			// WXEntryActivity.
			if (-1001 == userId) {
				ToastUtil.show(context, R.string.not_logged_in);
			} else {
				IntentUtil.startActivity(SettingActivity.this, WXEntryActivity.class);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The activity finishes here, and the key event is still passed on to super.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// adView is null when the layout has no setting_ad_view. Loading on every resume refreshes
		// the ads after returning from another screen.
		if(adView!=null){
			adView.loadAd();
		}
	}
}
