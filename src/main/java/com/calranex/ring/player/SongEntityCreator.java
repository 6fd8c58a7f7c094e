/*
 * Rebuilds SongEntity objects from a Parcel for Android's Parcelable machinery; both interface
 * methods delegate to createSong and createArray.
 */
package com.calranex.ring.player;

import android.os.Parcel;
import android.os.Parcelable;

class SongEntityCreator implements Parcelable.Creator<SongEntity> {
	
	public SongEntity createSong(Parcel in) {
		return new SongEntity(in);
	}
	
    public SongEntity[] createArray(int size) {
        return new SongEntity[size];
    }

	@Override
	public SongEntity createFromParcel(Parcel in) {
		return createSong(in);
	}

	@Override
	public SongEntity[] newArray(int size) {
		return createArray(size);
	}

}
