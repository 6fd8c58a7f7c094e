/*
 * Exposes the ring_download table to other components through a ContentProvider under the
 * authority com.calranex.android.RingDownload. A URI matches code 1 for the whole table or code 2
 * for one row, whose numeric id is the second path segment. Delete, update and query branch on
 * that code, and each single-row branch builds an "_id=" clause only after StringChecker.isNumeric
 * accepts the segment. Delete, update and insert notify observers of the URI, and query cursors
 * register on their URI so they can react to those notices. dbHelper is set in onCreate, so it
 * must run before any other method.
 */
package com.calranex.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calranex.database.DatabaseHelper;
import com.calranex.database.contract.DownloadUris;
import com.calranex.ring.util.Logger;
import com.calranex.ring.util.StringChecker;

/**
 * Class Name：RingDownloadContentProvider
 * Class Description：ContentProvider实现类：铃声下载
 * 
 */
public class RingDownloadContentProvider extends ContentProvider {

    /**
     * Shared by every instance and filled once in the static block below.
     */
    private static UriMatcher matcher;
    private SQLiteOpenHelper dbHelper; // ContentProvider所访问的数据库

    static {
        // NO_MATCH makes match return -1 for unknown URIs, which lands in the default branches
        // below.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.calranex.android.RingDownload", "ring_download", 1);
        // The "#" wildcard matches only a numeric segment, so ring_download/abc gets no match at
        // all.
        matcher.addURI("com.calranex.android.RingDownload", "ring_download/#",
                2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (matcher.match(uri)) {
        case 1:
            ret = db.delete("ring_download", selection, selectionArgs);
            break;
        case 2:
            // For ring_download/5 the segments are ["ring_download", "5"], so get(1) yields "5".
            String id = uri.getPathSegments().get(1);
            // A non-numeric id skips the delete and leaves ret at 0, but observers are still
            // notified below.
            if (StringChecker.isNumeric(id)) {
                ret = db.delete("ring_download", "_id=" + id, null);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown Uri");
        }
        // Runs even when no row was removed.
        this.getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        String mimetype = "";
        // The table URI gets a dir type and the single-row URI gets an item type, matching the two
        // cursor shapes query returns.
        switch (matcher.match(uri)) {
        case 1:
            mimetype = "vnd.android.cursor.dir/vnd.calranex.android.RingDownload";
            break;
        case 2:
            mimetype = "vnd.android.cursor.item/vnd.calranex.android.RingDownload.item";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mimetype;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri resultUri = null;
        long id = -1;
        // Insert checks path segments directly instead of using matcher, so only the exact path
        // ring_download (one segment) is accepted.
        int length = uri.getPathSegments().size();
        if (length < 1) { // 最少包含表名
            throw new IllegalArgumentException("Unknown Uri");
        }
        String table = uri.getPathSegments().get(0);
        if (table.equals("ring_download") && length == 1) {
            // 对铃声表进行操作
            id = db.insert("ring_download", "name", values);
            // db.insert returns -1 on failure, so only a positive row id produces a result URI,
            // built as CONTENT_URI plus "/" plus the id.
            if (id > 0) {
                resultUri = Uri.withAppendedPath(DownloadUris.CONTENT_URI,
                        String.valueOf(id));
            }
        }
        // A wrong table name or extra segments leave id at -1, and a failed insert returns -1 too,
        // so both end in this exception.
        if (id < 0) {
            throw new IllegalArgumentException("Unknown Uri");
        }
        this.getContext().getContentResolver().notifyChange(resultUri, null);
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        Logger.info("RingDownloadContentProvider", "Create RingDownloadContentProvider");
        // The helper is built with the provider's context and the value 110.
        dbHelper = new DatabaseHelper(getContext(), 110);
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Unlike the other operations, an unmatched URI or a non-numeric id is not an error here:
        // the method simply returns null.
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (matcher.match(uri) == 1) { // 对于普通的Uri,进行查询
            // The caller's projection is ignored; a null column list returns every column.
            cursor = db.query("ring_download", null, selection, selectionArgs,
                    null, null, sortOrder, null);
            // Registers the cursor on this URI so the notifyChange calls in delete, update and
            // insert can reach it.
            cursor.setNotificationUri(this.getContext().getContentResolver(),
                    uri);
        } else if (matcher.match(uri) == 2) { // 对于包含ID的Uri,进行特定ID查询
            String id = uri.getPathSegments().get(1);
            if (StringChecker.isNumeric(id)) {
                // For one row, the caller's selection, selectionArgs and sortOrder are all
                // ignored.
                cursor = db.query("ring_download", null, "_id=" + id,
                        null, null, null, null, null);
                cursor.setNotificationUri(this.getContext().getContentResolver(),
                        uri);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (matcher.match(uri)) {
        case 1:
            ret = db.update("ring_download", values, selection, selectionArgs);
            break;
        case 2:
            String id = uri.getPathSegments().get(1);
            if (StringChecker.isNumeric(id)) {
                // As in delete, the caller's selection is replaced by the id clause, and a
                // non-numeric id leaves ret at 0.
                ret = db.update("ring_download", values, "_id=" + id, null);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown Uri");
        }
        this.getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

}
