/*
 * Holds one ringback ring as plain public fields, so the parse layer can fill it as a Response and
 * it can cross process or intent boundaries as a Parcelable. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them: five strings, then four ints.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.parse2.Response;

/**
 * A ringback (RBT) ring: its ringback id, the id of its call ring (shake ring), the stream url,
 * duration in seconds and exact file size in bytes.
 */
public class RBTRing implements Parcelable, Response
{
    public String rbtId;
    public String shakeRingId;
    public String title;
    public String artist;
    public String url;
    public int clickNum;
    public int listenNum;
    public int duration;
    public int fileSize;

    public RBTRing()
    {
    }

    /**
     * Reads must mirror writeToParcel field by field; adding or moving a field on one side only
     * shifts every later value into the wrong field.
     */
    public RBTRing(Parcel in)
    {
        rbtId = in.readString();
        shakeRingId = in.readString();
        title = in.readString();
        artist = in.readString();
        url = in.readString();
        clickNum = in.readInt();
        listenNum = in.readInt();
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
        dest.writeString(rbtId);
        dest.writeString(shakeRingId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(url);
        dest.writeInt(clickNum);
        dest.writeInt(listenNum);
        dest.writeInt(duration);
        dest.writeInt(fileSize);
    }

    public static final Parcelable.Creator CREATOR = new RBTRingCreator();
}
