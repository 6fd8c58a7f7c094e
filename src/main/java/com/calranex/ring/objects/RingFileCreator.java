/*
 * Rebuilds RingFile objects through RingFile's Parcel constructor and allocates typed RingFile
 * arrays for the raw Creator interface.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

class RingFileCreator implements Parcelable.Creator
{
    
    public RingFile createRingFile(Parcel parcel)
    {
        return new RingFile(parcel);
    }
    
    public RingFile[] newRingFileArray(int i)
    {
        return new RingFile[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createRingFile(parcel);
    }

    /**
     * Returns a RingFile[] rather than Object[], so the element type is kept.
     */
    public Object[] newArray(int i)
    {
        return newRingFileArray(i);
    }
}
