/*
 * Rebuilds Ring objects through Ring's Parcel constructor and allocates typed Ring arrays for the
 * raw Creator interface.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

class RingCreator implements Parcelable.Creator
{
    
    public Ring createRing(Parcel parcel)
    {
        return new Ring(parcel);
    }
    
    public Ring[] newRingArray(int i)
    {
        return new Ring[i];
    }
    
    public Object createFromParcel(Parcel parcel)
    {
        return createRing(parcel);
    }

    /**
     * Returns a Ring[] so that unparcelled arrays have the right element type.
     */
    public Object[] newArray(int i)
    {
        return newRingArray(i);
    }
}
