/*
 * Serves the "ring" table of the SQLite database opened by DatabaseHelper. URI_MATCHER maps the
 * collection URI to code 1 and a URI with a numeric last segment to code 2. Delete, update and
 * query branch on that code: code 1 uses the caller's selection, and code 2 uses an _id filter.
 * Insert accepts only the single-segment "ring" path and returns RingContract.CONTENT_URI with the
 * new row id appended. Writes call notifyChange, and query cursors register for notifications, so
 * observers of the URI reload.
 */
package com.calranex.ring.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calranex.ring.database.DatabaseHelper;
import com.calranex.ring.database.contract.RingContract;
import com.calranex.ring.util.ChineseNumberUtil;
import com.calranex.ring.util.LogUtil;

public class RingContentProvider extends ContentProvider{
	
	private static final String TAG = RingContentProvider.class.getSimpleName();
	
    private SQLiteOpenHelper databaseHelper;
	
	private static UriMatcher URI_MATCHER;
	
	static{
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.calranex.ring.Ring", "ring", 1);
		URI_MATCHER.addURI("com.calranex.ring.Ring", "ring/#", 
		        2);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		int count = 0;
		
		switch(URI_MATCHER.match(uri)){
		case 1:
		    count = db.delete("ring", selection, selectionArgs);
			break;
		case 2:
			// For ring/7, getPathSegments is [ring, 7], so index 1 is the row id.
			String id = uri.getPathSegments().get(1);
			// A non-numeric id skips the delete and leaves count at 0, but the change notification
			// below still fires.
			if(!ChineseNumberUtil.isNumeric(id)){
				break;
			}
			count = db.delete("ring", "_id=" + id, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri");
		}
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		
		switch (URI_MATCHER.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.calranex.android.Ring";
			break;
		case 2:
			type = "vnd.android.cursor.item/vnd.calranex.android.Ring.item";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		int count = uri.getPathSegments().size();
		long rowID = -1;
		Uri insertUri = null;
		if(count < 1){
			throw new IllegalArgumentException("Unknown Uri");
		}
		String firstSegment = (String)uri.getPathSegments().get(0);
		if(firstSegment.equals("ring") && count == 1){
			// ring_id is the nullColumnHack, so SQLite still gets a column to insert NULL into
			// when values is empty.
			rowID = db.insert("ring", "ring_id", values);
			// db.insert returns -1 on failure. Only a positive id yields a URI such as
			// .../ring/12.
			if(rowID > 0){
				insertUri = Uri.withAppendedPath(RingContract.CONTENT_URI, String.valueOf(rowID));
			}
		}
		if(rowID < 0){
			throw new IllegalArgumentException("Unknown Uri");
		}
		getContext().getContentResolver().notifyChange(insertUri, null);
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		LogUtil.logDebug(TAG, "Create RingContentProvider");
		// Only the helper is created here. The database is opened by the get...Database call in
		// each operation.
		databaseHelper = new DatabaseHelper(getContext(), 102);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		
		Cursor cursor = null;
		
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		
		// URIs matching neither code, and code 2 with a non-numeric id, return a null cursor
		// instead of throwing.
		if(URI_MATCHER.match(uri) == 1){
			// A null projection returns all columns of the table.
			cursor = db.query("ring", null, selection,
					selectionArgs, null, null, sortOrder, null);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}else if(URI_MATCHER.match(uri) == 2){
			String id = uri.getPathSegments().get(1);
			if(ChineseNumberUtil.isNumeric(id)){
				// The single-row query ignores the caller's selection, arguments and sortOrder.
				cursor = db.query("ring", null, "_id=" + id, null, null, null, null,
						null);
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		
		int count = 0;
		
		switch(URI_MATCHER.match(uri)){
		case 1:
			count = db.update("ring", values, selection, selectionArgs);
			break;
		case 2:
			String id = uri.getPathSegments().get(1);
			// As in delete, a non-numeric id leaves count at 0 and still notifies.
			if(!ChineseNumberUtil.isNumeric(id)){
				break;
			}
			count = db.update("ring", values, "_id=" + id, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri");
	}
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

}
