/*
 * Rebuilds Topic objects through Topic's Parcel constructor and allocates typed Topic arrays for
 * the raw Creator interface.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

class TopicCreator implements Parcelable.Creator
{
    
    public Topic createTopic(Parcel parcel)
    {
        return new Topic(parcel);
    }
    
    public Topic[] newTopicArray(int i)
    {
        return new Topic[i];
    }
    
    public Object createFromParcel(Parcel parcel)
    {
        return createTopic(parcel);
    }

    /**
     * Returns a Topic[] rather than Object[], so the element type is kept.
     */
    public Object[] newArray(int i)
    {
        return newTopicArray(i);
    }
}
