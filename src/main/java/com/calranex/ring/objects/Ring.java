/*
 * Holds a ring returned by the server: title, artist, counters, price, status and a list of its
 * files. It can be sent through a Parcel, where the Parcel constructor and writeToParcel must keep
 * the same field order. getPreferredFile picks one entry from files by format code.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.config.RingFinder;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

public class Ring implements Parcelable, Response
{
    public int id;
    public String title;
    public String artist;
    public int sortOrder;
    public int playCount;
    public int downloads;
    public int price;
    public int status;
    public ResponseList files;

    public Ring()
    {

    }

    /**
     * Reads fields in the order writeToParcel writes them, with the file list last.
     */
    public Ring(Parcel in)
    {
        id = in.readInt();
        title = in.readString();
        artist = in.readString();
        sortOrder = in.readInt();
        playCount = in.readInt();
        downloads = in.readInt();
        price = in.readInt();
        status = in.readInt();

        // files
        files = new ResponseList();
        in.readList(files, RingFile.class.getClassLoader());

        // An empty list is read back as null, so a Ring that was written with no files arrives
        // with files == null, and callers must check for null.
        if (files.isEmpty())
        {
            files = null;
        }
    }

    /**
     * Tries the codes M2, M1, M3 and M4 in that order and returns the first file RingFinder finds,
     * or null when none of them match.
     */
    public RingFile getPreferredFile()
    {
        RingFile f = RingFinder.findRingFile(files, "M2");

        if (null == f)
        {
            f = RingFinder.findRingFile(files, "M1");

            if (null == f)
            {
                f = RingFinder.findRingFile(files, "M3");

                if (null == f)
                {
                    f = RingFinder.findRingFile(files, "M4");
                }
            }
        }

        return f;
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
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeInt(sortOrder);
        dest.writeInt(playCount);
        dest.writeInt(downloads);
        dest.writeInt(price);
        dest.writeInt(status);

        // Written last so that readList in the constructor sees it after the eight scalar fields.
        dest.writeList(files);
    }

    public static final Parcelable.Creator CREATOR = new RingCreator();

}
