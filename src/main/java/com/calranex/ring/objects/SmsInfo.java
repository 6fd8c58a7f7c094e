/*
 * Carries an SMS number and its content, both as a server response and through a Parcel.
 */
package com.calranex.ring.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.parse2.Response;

public class SmsInfo implements Parcelable, Response
{
    public String number;
    public String content;

    public SmsInfo()
    {
        
    }
    
    /**
     * Reads number and then content, the same order that writeToParcel writes them; swapping
     * either side would swap the two fields.
     */
    public SmsInfo(Parcel in)
    {
        number = in.readString();
        content = in.readString();
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(number);
        dest.writeString(content);
    }

    /**
     * Android finds this creator by the field name CREATOR when it unparcels an SmsInfo.
     */
    public static final Parcelable.Creator CREATOR = new SmsInfoCreator();
}
