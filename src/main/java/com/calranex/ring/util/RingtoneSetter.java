/*
 * Sets an audio file as the system default ringtone, alarm or notification sound. setRingtone
 * finds the file's MediaStore row by path, or inserts one if there is none. It appends the row id
 * to the content URI, updates the clock app's alarms for alarm sounds, flags the row with its
 * media type, and then sets it as the default. The user always gets either a success toast or a
 * failure toast.
 */
package com.calranex.ring.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;

public class RingtoneSetter
{
    /**
     * Returns the _ID of the first row whose DATA column equals path, or 0 when the cursor is null
     * or empty or reading it fails; setRingtone treats 0 as "no row". The finally block closes the
     * cursor on every path.
     */
    private static int queryIdByPath(ContentResolver cr, Uri uri, String path)
    {
        int id = 0;

        Cursor cur = cr.query(uri, null, MediaStore.Audio.Media.DATA + "=?", new String[] {path}, null);

        if (cur != null)
        {
            try
            {
                if (cur.moveToNext())
                {
                    id = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                }
            }
            catch (Exception e)
            {
                LogUtil.printException(e);
            }
            finally
            {
                cur.close();
            }
        }

        return id;
    }

    /**
     * Inserts a row with TITLE and DATA, then queries the returned URI to read the new _ID.
     * Returns 0 if the insert is refused or nothing can be read.
     */
    private static int insertAndGetId(ContentResolver cr, Uri uri, String name, String path)
    {
        int id = 0;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, name);
        values.put(MediaStore.Audio.Media.DATA, path);

        Uri newUri = cr.insert(uri, values);

        Cursor cur = newUri == null ? null : cr.query(newUri, null, null, null, null);
        if (cur != null)
        {
            try
            {
                if (cur.moveToNext())
                {
                    id = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                }
            }
            catch (Exception e)
            {
                LogUtil.printException(e);
            }
            finally
            {
                cur.close();
            }
        }

        return id;
    }

    public static void setRingtone(int type, String name, String path)
    {
        Context context = RingApplication.getInstance();
        ContentResolver cr = context.getContentResolver();

        // Chooses the internal or the external audio table from the path, so that the lookup and
        // any insert use the same table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

        int id = queryIdByPath(cr, uri, path);

        // Inserts only when no row exists, which avoids a duplicate MediaStore entry when the same
        // file is set twice.
        if (id == 0)
        {
            id = insertAndGetId(cr, uri, name, path);
        }

        // Only a positive id leads to the success path; a 0 from either helper ends with the
        // failure toast.
        if (id > 0)
        {
            uri = ContentUris.withAppendedId(uri, id);

            // Runs outside the try block and catches its own errors, so a failed clock update
            // never stops the default sound from being set.
            updateAlarmClock(cr, uri, type);

            try
            {
                // The flags are written before the default is set; an exception from either step
                // skips the return and falls through to the failure toast.
                markMediaType(cr, uri, type);

                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);

                ToastUtil.showToastResId(R.string.set_ringtone_success);

                return;
            }
            catch (Exception e)
            {
                LogUtil.printException(e);
            }
        }

        ToastUtil.showToastResId(R.string.set_ringtone_failed);
    }

    /**
     * Only for TYPE_ALARM, writes the row's URI string into the "alert" column of the clock app's
     * alarm provider, with a null selection, so every alarm row is updated. Any error, such as the
     * provider being absent, is logged and ignored.
     */
    private static void updateAlarmClock(ContentResolver cr, Uri uri, int type)
    {
        if (type == RingtoneManager.TYPE_ALARM)
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("alert", uri.toString());

                cr.update(Uri.parse("content://com.android.deskclock/alarm"), values, null, null);
            }
            catch (Exception e)
            {
                LogUtil.printException(e);
            }
        }
    }

    /**
     * Always sets IS_MUSIC, plus the one flag that matches type; for any other type only IS_MUSIC
     * is written. An update failure propagates to setRingtone's catch.
     */
    private static void markMediaType(ContentResolver cr, Uri uri, int type)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.TRUE);

        if (type == RingtoneManager.TYPE_RINGTONE)
        {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.TRUE);
        }
        else if (type == RingtoneManager.TYPE_ALARM)
        {
            values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.TRUE);
        }
        else if (type == RingtoneManager.TYPE_NOTIFICATION)
        {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.TRUE);
        }

        cr.update(uri, values, null, null);
    }
}
