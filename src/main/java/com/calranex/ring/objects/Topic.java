/*
 * Holds one topic as public fields filled by the parser and carried between screens as a
 * Parcelable. The topic page's refresh listener uses its type and id to request detail pages, so
 * both must be set before such a page is shown.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.parse2.Response;

/**
 * A topic: type 1 lists rings ordered by SMS, type 2 ringback rings. imageUrl is the large cover,
 * imagePath the small one.
 */
public class Topic implements Parcelable, Response
{
    public int id;
    public int type;
    public String title;
    public String description;
    public String imageUrl;
    public String imagePath;
    public int downloadCount;

    public Topic()
    {
    }

    /**
     * The read order (int, int, four strings, int) mirrors writeToParcel exactly; changing one
     * side alone corrupts every later field.
     */
    public Topic(Parcel in)
    {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        downloadCount = in.readInt();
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
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeInt(downloadCount);
    }

    public static final Parcelable.Creator CREATOR = new TopicCreator();
}
