/*
 * Parcelable song record that crosses the binder and travels in state broadcasts. It also has
 * helpers that compare it with other ring objects by path, url or id.
 */
package com.calranex.ring.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.objects.RingFile;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.Md5Util;

/**
 * 歌曲实体
 * 
 */
public class SongEntity implements Parcelable {

	public String url;
	public int index;
	public String ringtonePath;
	public String songId;
	public int duration;
	public String tempPath;
	public long fileSize;
	public long timestamp;

	public SongEntity() {
	}

	/**
	 * Builds the buffer path from Md5Util.toMd5Hex of songId with a .tmp suffix, so songId must be
	 * set first.
	 */
	public void updateTempPath() {
		tempPath = FileUtil.createFilePath(FileUtil.bufferDir, Md5Util.toMd5Hex(songId), ".tmp");
	}

	public boolean isSameRing(LocalRing ring) {
		return (ringtonePath != null && ring != null) && ringtonePath.equals(ring.ringtonePath);
	}

	/**
	 * Compares songId with the file's url field.
	 */
	public boolean isSameFile(RingFile file) {
		return (songId != null && file != null) && songId.equals(file.url);
	}

	/**
	 * A null own id never matches, even when the argument is also null.
	 */
	public boolean isSameId(String songId) {
		return (this.songId != null) && this.songId.equals(songId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * tempPath is not written, so a copy read back from a parcel has it null. The field order must
	 * match SongEntity(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(index);
		dest.writeString(ringtonePath);
		dest.writeString(songId);
		dest.writeInt(duration);
		dest.writeLong(fileSize);
		dest.writeLong(timestamp);
	}

	public static final Parcelable.Creator CREATOR = new SongEntityCreator();

	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	public SongEntity(Parcel in) {
		url = in.readString();
		index = in.readInt();
		ringtonePath = in.readString();
		songId = in.readString();
		duration = in.readInt();
		fileSize = in.readLong();
		timestamp = in.readLong();
	}

}
