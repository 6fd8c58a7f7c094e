/*
 * Rebuilds SmsInfo objects through SmsInfo's Parcel constructor and allocates typed SmsInfo arrays
 * for the raw Creator interface.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

class SmsInfoCreator implements Parcelable.Creator
{
    
    public SmsInfo createSmsInfo(Parcel parcel)
    {
        return new SmsInfo(parcel);
    }
    
    public SmsInfo[] newSmsInfoArray(int i)
    {
        return new SmsInfo[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createSmsInfo(parcel);
    }

    /**
     * Returns an SmsInfo[] rather than Object[], so the element type is kept.
     */
    public Object[] newArray(int i)
    {
        return newSmsInfoArray(i);
    }
}
