/*
 * Holds one media file of a ring as public fields filled by the parser and passed between
 * components as a Parcelable, written and read as two strings then two ints.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.parse2.Response;

/**
 * One file of a Ring: type "M1".."M4", its media url, duration in seconds and exact size in bytes.
 */
public class RingFile implements Parcelable, Response
{
    public String type;
    public String url;
    public int duration;
    public int fileSize;

    public RingFile()
    {
    }

    /**
     * Must read in the same order writeToParcel writes, or values land in the wrong fields.
     */
    public RingFile(Parcel in)
    {
        type = in.readString();
        url = in.readString();
        duration = in.readInt();
        fileSize = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeInt(fileSize);
    }

    public static final Parcelable.Creator CREATOR = new RingFileCreator();
}
