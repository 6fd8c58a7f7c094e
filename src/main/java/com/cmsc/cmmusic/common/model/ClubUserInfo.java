/*
 * Pairs a member level with its description, both strings set through setters and read back only
 * in toString.
 */
package com.cmsc.cmmusic.common.model;

public class ClubUserInfo {

    private String memLevel;
    private String memDesc;

    public void setMemLevel(String memLevel) {
        this.memLevel = memLevel;
    }

    public void setMemDesc(String memDesc) {
        this.memDesc = memDesc;
    }

    @Override
    public String toString() {
        return "ClubUserInfo [memLevel=" + memLevel + ", memDesc=" + memDesc
                + "]";
    }
}
