/*
 * Holds one song's details as sixteen strings: ids, a count, three validity fields, price, song
 * and singer names, five Dir fields and a hasDolby flag. Only crbtValidity, price, songName and
 * singerName can be read back through getters. The other twelve are set here and surface only in
 * toString.
 */
package com.cmsc.cmmusic.common.model;

/**
 * <b>音乐信息</b><br>
 */
public class MusicInfo {

    private String musicId;
    /**
     * count is kept as a string and never parsed here, so a non-numeric value is stored exactly as
     * given.
     */
    private String count;
    private String crbtValidity;
    /**
     * price is a string too, so comparing or adding prices needs parsing by the caller.
     */
    private String price;
    private String songName;
    private String singerId;
    private String singerName;
    private String ringValidity;
    private String songValidity;
    private String albumPicDir;
    private String singerPicDir;
    /**
     * Each of crbt, ring and song has both a validity field and a listen field, and setting one of
     * them never touches the other.
     */
    private String crbtListenDir;
    private String ringListenDir;
    private String songListenDir;
    private String lrcDir;
    /**
     * hasDolby is a string rather than a boolean, so its value is whatever text the setter was
     * given.
     */
    private String hasDolby;

    public String getCrbtValidity() {
        return crbtValidity;
    }

    public void setHasDolby(String hasDolby) {
        this.hasDolby = hasDolby;
    }

    public String getPrice() {
        return price;
    }

    public void setRingValidity(String ringValidity) {
        this.ringValidity = ringValidity;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongValidity(String songValidity) {
        this.songValidity = songValidity;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setAlbumPicDir(String albumPicDir) {
        this.albumPicDir = albumPicDir;
    }

    public void setSingerPicDir(String singerPicDir) {
        this.singerPicDir = singerPicDir;
    }

    public void setCrbtListenDir(String crbtListenDir) {
        this.crbtListenDir = crbtListenDir;
    }

    public void setRingListenDir(String ringListenDir) {
        this.ringListenDir = ringListenDir;
    }

    public void setSongListenDir(String songListenDir) {
        this.songListenDir = songListenDir;
    }

    public void setLrcDir(String lrcDir) {
        this.lrcDir = lrcDir;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCrbtValidity(String crbtValidity) {
        this.crbtValidity = crbtValidity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, making it the only view of the twelve
        // fields that have no getters.
        return "MusicInfo [musicId=" + musicId + ", count=" + count
                + ", crbtValidity=" + crbtValidity + ", price=" + price
                + ", songName=" + songName + ", singerId=" + singerId
                + ", singerName=" + singerName + ", ringValidity="
                + ringValidity + ", songValidity=" + songValidity
                + ", albumPicDir=" + albumPicDir + ", singerPicDir="
                + singerPicDir + ", crbtListenDir=" + crbtListenDir
                + ", ringListenDir=" + ringListenDir + ", songListenDir="
                + songListenDir + ", lrcDir=" + lrcDir + ", hasDolby="
                + hasDolby + "]";
    }
}
