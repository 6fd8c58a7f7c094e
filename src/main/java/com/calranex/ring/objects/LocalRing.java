/*
 * Holds one locally stored ring's metadata: id, type, artist, album, name, timestamps, the paths
 * of its ringtone and alarm copies, a duration and a url. It can be sent through an Android
 * Parcel. The Parcel constructor and writeToParcel move the same thirteen fields in the same
 * order. The two generate methods derive file paths from the name, and getDuration lazily fills
 * duration from those paths.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.parse2.Response;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.Md5Util;

public class LocalRing implements Parcelable, Response
{
    public int id;
    public int type;
    public String artist;
    public String album;
    public int category;
    public String name;
    public int source;
    public int status;
    public long addTime;
    public String ringtonePath;
    
    public String alarmPath;
    
    public long duration;
    
    public String url;
    
    public LocalRing()
    {
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both places together.
     */
    public LocalRing(Parcel in)
    {
        id = in.readInt();
        type = in.readInt();
        artist = in.readString();
        album = in.readString();
        category = in.readInt();
        name = in.readString();
        source = in.readInt();
        status = in.readInt();
        addTime = in.readLong();
        ringtonePath = in.readString();
        
        alarmPath = in.readString();
        duration = in.readLong();
        url = in.readString();
    }
    
    /**
     * The file name is the MD5 hex of name, so two rings with the same name map to the same file
     * in FileUtil.ringDir.
     */
    public void generateRingtonePath(){
        ringtonePath = FileUtil.createFilePath(FileUtil.ringDir, Md5Util.toMd5Hex(name), ".mp3");
    }
    
    /**
     * Uses the same MD5-of-name file name as generateRingtonePath, but under FileUtil.bufferDir
     * instead of the ring directory.
     */
    public void generateAlarmPath(){
        alarmPath = FileUtil.createFilePath(FileUtil.bufferDir, Md5Util.toMd5Hex(name), ".mp3");
    }
    
    /**
     * A zero duration is filled from FileUtil.getFileSize of ringtonePath, and a non-zero result
     * is cached in the field.
     */
    public long getDuration(){
        if(0 == duration){
            duration = FileUtil.getFileSize(ringtonePath);
        }
        // Falls back to alarmPath only if the ringtone path also gave 0; when both give 0 the
        // field stays 0 and the lookup repeats on the next call.
        if(0 == duration){
            duration = FileUtil.getFileSize(alarmPath);
        }
        return duration;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeInt(category);
        dest.writeString(name);
        dest.writeInt(source);
        dest.writeInt(status);
        dest.writeLong(addTime);
        dest.writeString(ringtonePath);
        
        dest.writeString(alarmPath);
        dest.writeLong(duration);
        dest.writeString(url);
    }

    /**
     * Android finds this creator by the field name CREATOR when it unparcels a LocalRing.
     */
    public static final Parcelable.Creator CREATOR = new LocalRingCreator();
}
