package com.calranex.ring.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calranex.ring.util.LogUtil;

/**
 * Opens calranex_ring.db. The version passed in decides whether onCreate or onUpgrade runs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();

	public DatabaseHelper(Context context, int version) {
		super(context, "calranex_ring.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.logWarn(TAG, "Create table ring");
		StringBuilder sb = new StringBuilder();
		// These column names must match the keys RingDatabase reads and writes. Declared type LONG
		// gets NUMERIC affinity in SQLite.
		sb.append("CREATE TABLE ").append("ring");
		sb.append(" ( ").append("_id").append(" INTEGER PRIMARY KEY");

		sb.append(",").append("ring_id").append(" INTEGER");
		sb.append(",").append("rbt_id").append(" TEXT");
		sb.append(",").append("name").append(" TEXT");
		sb.append(",").append("artist").append(" TEXT");
		sb.append(",").append("duration").append(" INTEGER");
		sb.append(",").append("mp3_url").append(" TEXT");
		sb.append(",").append("file_length").append(" INTEGER");

		sb.append(",").append("file_uri").append(" TEXT");
		sb.append(",").append("download_state").append(" INTEGER");
		sb.append(",").append("add_date").append(" LONG");
		sb.append(" );");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.logWarn(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");

		// An upgrade from below 102 to 102 or later adds rbt_id. Other version changes run no
		// statement, so old rows stay. Fresh installs get rbt_id from onCreate.
		if (oldVersion < 102 && newVersion >= 102) {
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ").append("ring");
			sb.append(" ADD ").append("rbt_id").append(" TEXT;");
			db.execSQL(sb.toString());
		}
	}
}
