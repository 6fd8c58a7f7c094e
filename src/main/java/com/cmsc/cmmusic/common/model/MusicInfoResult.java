/*
 * Wraps one MusicInfo with the inherited code and message; musicInfo stays null until setMusicInfo
 * is called.
 */
package com.cmsc.cmmusic.common.model;

public class MusicInfoResult extends Result {
	
    private MusicInfo musicInfo;

    public MusicInfoResult() {
        super();
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

	@Override
	public String toString() {
		// Nests the MusicInfo's own toString, or prints null if none is set.
		return "MusicInfoResult [musicInfo=" + musicInfo + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
