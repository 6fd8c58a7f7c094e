/*
 * Splash screen. onCreate lays out the logo, starts the IMEI task and section loading, prunes
 * temporary download files, and moves completed downloads from an older database into
 * RingDatabase. Each resume queues a message on the delegate for 3 seconds later, and onMessage
 * then starts MainActivity and leaves this screen through onBackPressed.
 */
package com.calranex.ring.activities;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.util.ActivityUtil;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.TimeUtil;
import com.calranex.ring.util.ViewUtil;

import java.io.File;

public class LogoActivity extends BaseActivity {
	/**
	 * Computed once when the class loads, which happens after RingApplication.onCreate has already
	 * run ViewUtil.initScreenSize.
	 */
	private static final float logoWidth = ViewUtil.scale(262f);
	private static final float logoHeight = ViewUtil.scale(142f);
	private static final float logoMargin = ViewUtil.scale(40f);

	private final int delayMillis =200;

	private void initConfig() {
		TaskLauncher.runImeiTask();
		TaskLauncher.loadSections();
	}

	private void clearTempFiles() {
		File bufferDir = new File(FileUtil.bufferDir);

		if (bufferDir.exists()) {
			File[] songFiles = bufferDir.listFiles();
			int count = songFiles.length;

			// Cleanup starts only when the buffer directory holds more than 200 entries of any
			// kind. With 201 files, of which 3 end in .tmp, only those 3 are deleted and the rest
			// stay.
			if (count > 200) {
				for (File file : songFiles) {
					String name = file.getName();

					if (name.endsWith(".tmp")) {
						file.delete();
					}
				}
			}
		}
	}

	@TargetApi(16)
	private void migrateDownloadRecords() {
		File file = getDatabasePath("aitingmusic.db"); // 获得数据库文件，判断数据库是否存在

		if (file != null && file.exists()) {
			// Opened read-write because the old table is emptied once migration succeeds.
			SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = database.query("ring_download", null, null, null, null, null, null);

			if (cursor != null) {
				try {
					// Each file's location is built from the record's name under this folder
					// rather than read from the old row.
					String dlDirectory = FileUtil.externalPath + "/HappyRing/ring/";

					while (cursor.moveToNext()) {
						int ringId = cursor.getInt(cursor.getColumnIndexOrThrow("ring_id"));
						String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
						String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
						String mp3Url = cursor.getString(cursor.getColumnIndexOrThrow("mp3url"));
						int fileLength = cursor.getInt(cursor.getColumnIndexOrThrow("filesize"));
						int downloadState = cursor.getInt(cursor.getColumnIndexOrThrow("status"));

						// 只迁移已下载完成的记录
						if (4 == downloadState) {
							String fileUri = FileUtil.createFilePath(dlDirectory, name, ".mp3");
							ContentValues values = new ContentValues();
							values.put("ring_id", ringId);
							values.put("name", name);
							values.put("artist", artist);
							values.put("file_uri", fileUri);
							values.put("mp3_url", mp3Url);
							values.put("file_length", fileLength);
							values.put("download_state", downloadState);
							values.put("add_date", TimeUtil.currentTimeMillis());
							RingDatabase.insertRing(values);
						}
					}
				} catch (Exception e) {
					// Any failure, such as a column missing for getColumnIndexOrThrow, closes the
					// database and returns before the delete below; the finally block still closes
					// the cursor.
					LogUtil.printException(e);
					// the old records stay for the next start
					database.close();
					return;
				} finally {
					cursor.close();
				}
			}

			// 清空旧的记录
			database.delete("ring_download", null, null);
			database.close();

			// The old database file is removed only on API 16 and later, where
			// SQLiteDatabase.deleteDatabase exists; on older systems the emptied file remains.
			if (RingApplication.isSdkAtLeast(16)) {
				SQLiteDatabase.deleteDatabase(file);
			}
		}

	}

	public void layoutLogo() {
		ImageView logoView = (ImageView) findViewById(R.id.logo);

		ViewUtil.setSize(logoView, logoWidth, logoHeight);
		ViewUtil.setMargins(logoView, 0f, 0f, 0f, logoMargin);
		logoView.setVisibility(View.GONE);
	}

	@Override
	public void onMessage(Message msg) {
		ActivityUtil.startActivity(this, MainActivity.class);
		onBackPressed();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		layoutLogo();

		initConfig();
		clearTempFiles();
		migrateDownloadRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Message 0 arrives after 3000 ms, and onMessage ignores its content.
		delegate.sendEmptyMessageDelayed(0, 3000L);
	}

}
