/*
 * Rebuilds RBTRing objects from a Parcel through RBTRing's Parcel constructor, and allocates typed
 * RBTRing arrays for the raw Creator interface.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

class RBTRingCreator implements Parcelable.Creator
{

    public RBTRing createRBTRing(Parcel parcel)
    {
        return new RBTRing(parcel);
    }

    public RBTRing[] newRBTRingArray(int i)
    {
        return new RBTRing[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createRBTRing(parcel);
    }

    /**
     * Returns an RBTRing[] rather than Object[], so the array has the right element type.
     */
    public Object[] newArray(int i)
    {
        return newRBTRingArray(i);
    }
}
