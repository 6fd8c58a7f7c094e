/*
 * Rebuilds LocalRing objects from a Parcel through LocalRing's Parcel constructor, and allocates
 * typed LocalRing arrays for the raw Creator interface.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

class LocalRingCreator implements Parcelable.Creator
{
    
    public LocalRing createLocalRing(Parcel parcel)
    {
        return new LocalRing(parcel);
    }
    
    public LocalRing[] newLocalRingArray(int i)
    {
        return new LocalRing[i];
    }
    
    public Object createFromParcel(Parcel parcel)
    {
        return createLocalRing(parcel);
    }

    /**
     * Returns a LocalRing[] rather than Object[], so the arrays that are handed back hold
     * LocalRing elements.
     */
    public Object[] newArray(int i)
    {
        return newLocalRingArray(i);
    }
}
