/*
 * Adds a mobile and a raw list of song month entries to the inherited code and message.
 */
package com.cmsc.cmmusic.common.model;

import java.util.List;

public class SongOpenPolicy extends Result {
    private String mobile;
    private List songMonthInfos;

    public List getSongMonthInfos() {
        return songMonthInfos;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stores the given list reference itself, so later edits to that list show through
     * getSongMonthInfos.
     */
    public void setSongMonthInfos(List songMonthInfos) {
        this.songMonthInfos = songMonthInfos;
    }

    public SongOpenPolicy() {
        super();
    }

    @Override
    public String toString() {
        return "SongOpenPolicy [mobile=" + mobile + ", songMonthInfos="
                + songMonthInfos + "]";
    }
}
