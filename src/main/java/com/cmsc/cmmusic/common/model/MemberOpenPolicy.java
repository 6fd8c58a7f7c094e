/*
 * Adds a mobile number and a raw list of club user entries to the inherited code and message.
 */
package com.cmsc.cmmusic.common.model;

import java.util.List;

public class MemberOpenPolicy extends Result {
    private String mobile;
    private List clubUserInfos;

    public List getClubUserInfos() {
        return this.clubUserInfos;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getClubUserInfos.
     */
    public void setClubUserInfos(List clubUserInfos) {
        this.clubUserInfos = clubUserInfos;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    @Override
    public String toString() {
        return "MemberOpenPolicy [mobile=" + mobile + ", clubUserInfos="
                + clubUserInfos + ", getResCode()=" + getResCode()
                + ", getResMsg()=" + getResMsg() + "]";
    }
}
