/*
 * Application-wide singleton. On creation it publishes itself as the static instance, initialises
 * the screen size, binds the player service, prepares the database resolver and configures the
 * image loader. The player field is filled and cleared asynchronously by PlayerServiceConnection.
 * Activities report themselves through setCurrentActivity so that other code can reach the
 * foreground one.
 */
package com.calranex.ring;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.player.PlayerService;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.NotificationUtil;
import com.calranex.ring.util.ViewUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class RingApplication extends Application {

	/**
	 * Bound in onCreate and unbound only in exitApp; both calls must receive this same instance.
	 */
	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

	private Activity currentActivity;
	RingPlayer player;
	public static RingApplication instance;

	public static RingApplication getInstance() {
		return instance;
	}

	public static boolean isSdkAtLeast(int api) {
		return RingApplication.getSdkInt() >= api;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader() {

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());

		config.diskCache(new UnlimitedDiskCache(new File(FileUtil.cacheDir)));
		config.threadPriority(Thread.MIN_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		// Both the LRU cache and the size setting use 2 * 1024 * 1024 = 2,097,152 bytes, that is 2
		// MB of decoded images in memory, while the disk cache has no limit.
		config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(2 * 1024 * 1024);

		ImageLoaderConfiguration configuration = config.build();

		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * 设置当前页面为当前的activity
	 */
	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}
	
	public Activity getCurrentActivity(){
		return this.currentActivity;
	}

	/**
	 * 解除服务绑定，退出程序
	 */
	public void exitApp() {
		unbindService(serviceConnection);
		NotificationUtil.cancelAll();
		System.exit(0); // 完全退出程序
	}

	/**
	 * 获得player对象
	 */
	public RingPlayer getPlayer() {
		// Null until the service connection callback has run, and null again after the service
		// disconnects.
		return player;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before anything else so that getInstance returns this application for every
		// activity created afterwards.
		instance = this;

		ViewUtil.initScreenSize(instance);
		bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);
		RingDatabase.initResolver();
		initImageLoader();
	}

}
