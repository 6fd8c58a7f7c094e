/*
 * Wraps ContentResolver calls on RingContract.CONTENT_URI for locally saved rings. Inserts build
 * ContentValues from an RBT ring, or from a Ring with its RingFile, always with download_state 0
 * and the current time. They then query the returned row URI and turn the row into a LocalRing
 * through readRing. Finders return the first matching row, and updates and deletes target one row
 * by appending its id to the URI. download_state 0 marks rows that findFirstPending picks, while 4
 * marks rows that resetDownloadStates keeps and queryDownloadedRings lists. initResolver must run
 * before any other method.
 */
package com.calranex.ring.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calranex.ring.RingApplication;
import com.calranex.ring.database.contract.RingContract;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.objects.Ring;
import com.calranex.ring.objects.RingFile;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.TimeUtil;

/**
 * 数据库操作
 */
public class RingDatabase {

	/**
	 * Null until initResolver runs; every other method dereferences it and would throw
	 * NullPointerException before then.
	 */
	private static ContentResolver resolver;

	/**
	 * Returns null when the insert yields no URI, the query yields no cursor or no row, or
	 * readRing throws; the exception is only logged.
	 */
	public static LocalRing insertRing(ContentValues values) {
		Uri uri = resolver.insert(RingContract.CONTENT_URI, values);
		if (uri != null) {
			Cursor cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						return readRing(cursor);
					}
				} catch (Exception e) {
					LogUtil.printException(e);
				} finally {
					// The finally block runs even after the return inside try, so the cursor is
					// closed on every path.
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Needs all eleven named columns in the cursor, since getColumnIndexOrThrow throws
	 * IllegalArgumentException for a missing one; the queries here pass a null projection, which
	 * asks for every column.
	 */
	public static LocalRing readRing(Cursor cursor) {
		LocalRing ring = new LocalRing();
		ring.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		ring.type = cursor.getInt(cursor.getColumnIndexOrThrow("ring_id"));

		ring.url = cursor.getString(cursor.getColumnIndexOrThrow("rbt_id"));

		ring.artist = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		ring.album = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
		ring.category = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
		ring.name = cursor.getString(cursor.getColumnIndexOrThrow("mp3_url"));
		ring.source = cursor.getInt(cursor.getColumnIndexOrThrow("file_length"));

		ring.ringtonePath = cursor.getString(cursor.getColumnIndexOrThrow("file_uri"));
		ring.status = cursor.getInt(cursor.getColumnIndexOrThrow("download_state"));
		ring.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_date"));

		ring.generateAlarmPath();
		return ring;
	}

	/**
	 * 从Rbt数据添加数据
	 */
	public static LocalRing insertFromRbt(RBTRing set) {
		ContentValues values = new ContentValues();

		// Only rbt_id is set, not ring_id, so rows from this path can be found by findByRbtId but
		// not by findByRingId.
		values.put("rbt_id", set.rbtId);

		values.put("name", set.title);
		values.put("artist", set.artist);
		values.put("mp3_url", set.url);
		values.put("duration", set.duration);
		values.put("file_length", set.fileSize);

		values.put("download_state", 0);
		values.put("add_date", TimeUtil.currentTimeMillis());

		return insertRing(values);
	}

	/**
	 * 从Ring数据添加数据
	 * 
	 * @param file
	 *            要下载的铃声
	 */
	public static LocalRing insertFromRing(Ring ring, RingFile file) {
		ContentValues values = new ContentValues();

		// Only ring_id is set, not rbt_id, which is the reverse of insertFromRbt.
		values.put("ring_id", ring.id);

		values.put("name", ring.title);
		values.put("artist", ring.artist);
		values.put("mp3_url", file.url);
		values.put("duration", file.duration);
		values.put("file_length", file.fileSize);

		values.put("download_state", 0);
		values.put("add_date", TimeUtil.currentTimeMillis());

		return insertRing(values);
	}

	/**
	 * 根据RBT ID查找铃声
	 */
	public static LocalRing findByRbtId(String rbtId) {
		String selection = "rbt_id" + "=?";
		// The id is bound to the ? placeholder rather than joined into the selection text; with
		// several matches only the first row, in the provider's default order, is returned.
		String[] selectionArgs = { rbtId };
		Cursor cursor = resolver.query(RingContract.CONTENT_URI, null, selection, selectionArgs,
				null);

		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return readRing(cursor);
				}
			} catch (Exception e) {
				LogUtil.printException(e);
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	public static void initResolver() {
		resolver = RingApplication.getInstance().getContentResolver();
	}

	/**
	 * 删除铃声数据
	 */
	public static boolean deleteRing(int id) {
		// For id 7 the target is CONTENT_URI followed by /7; the method returns true only when the
		// provider reports at least one row deleted.
		Uri uri = Uri.withAppendedPath(RingContract.CONTENT_URI, String.valueOf(id));
		return resolver.delete(uri, null, null) > 0;
	}

	/**
	 * 按照数据库ID更新下载状态
	 * 
	 * @param id
	 *            数据库ID
	 * @param state
	 *            下载状态
	 */
	public static boolean updateDownloadState(int id, int state) {
		ContentValues values = new ContentValues();
		values.put("download_state", state);
		Uri uri = Uri.withAppendedPath(RingContract.CONTENT_URI, String.valueOf(id));
		return resolver.update(uri, values, null, null) > 0;
	}

	/**
	 * 按照数据库ID更新下载文件路径
	 * 
	 * @param id
	 *            数据库ID
	 * @param fileUri
	 *            下载文件的路径
	 */
	public static boolean updateFileUri(int id, String fileUri) {
		ContentValues values = new ContentValues();
		values.put("file_uri", fileUri);
		Uri uri = Uri.withAppendedPath(RingContract.CONTENT_URI, String.valueOf(id));
		return resolver.update(uri, values, null, null) > 0;
	}

	/**
	 * 根据铃声RingId查找铃声
	 */
	public static LocalRing findByRingId(int ringId) {
		String selection = "ring_id" + "=?";
		String[] selectionArgs = { String.valueOf(ringId) };
		Cursor cursor = resolver.query(RingContract.CONTENT_URI, null, selection, selectionArgs,
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return readRing(cursor);
				}
			} catch (Exception e) {
				LogUtil.printException(e);
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 将所有下载状态不为4的记录重置为0
	 * 
	 * @return 有记录被更新时返回true
	 */
	public static boolean resetDownloadStates() {
		ContentValues values = new ContentValues();
		values.put("download_state", 0);

		// Rows already at state 4 keep it, while every other state, including 0, is set to 0; true
		// means the provider changed at least one row.
		String selection = "download_state" + "!=?";

		String[] selectionArgs = { String.valueOf(4) };

		return resolver.update(RingContract.CONTENT_URI, values, selection, selectionArgs) > 0;
	}

	/**
	 * 查询下载状态为4的铃声,没有时返回null
	 */
	public static ResponseList queryDownloadedRings() {
		ResponseList list = new ResponseList();

		String selection = "download_state" + "=?";
		String[] selectionArgs = { String.valueOf(4) };
		Cursor cursor = resolver.query(RingContract.CONTENT_URI, null, selection, selectionArgs,
				RingContract.DEFAULT_SORT_ORDER);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					list.add(readRing(cursor));
				}
			} catch (Exception e) {
				LogUtil.printException(e);
			} finally {
				cursor.close();
			}
		}
		// No rows, a null cursor or an exception before the first row all give null rather than an
		// empty list, so callers must check for null; an exception part-way returns the rows read
		// so far.
		return list.isEmpty() ? null : list;
	}

	/**
	 * 按默认排序查询第一条下载状态为0的铃声
	 */
	public static LocalRing findFirstPending() {
		String selection = "download_state" + "=?";
		String[] selectionArgs = { String.valueOf(0) };
		// Appending " LIMIT 0,1" to the sort order asks for at most one row, at offset 0 with
		// count 1.
		String sortOrder = RingContract.DEFAULT_SORT_ORDER + " LIMIT 0,1";
		Cursor cursor = resolver.query(RingContract.CONTENT_URI, null, selection, selectionArgs,
				sortOrder);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return readRing(cursor);
				}
			} catch (Exception e) {
				LogUtil.printException(e);
			} finally {
				cursor.close();
			}
		}
		return null;
	}
}
