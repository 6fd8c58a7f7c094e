/*
 * Wraps one UserInfo with the inherited code and message; userInfo is null until setUserInfo runs,
 * and toString nests its own output.
 */
package com.cmsc.cmmusic.common.model;

public class UserInfoResult extends Result {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "UserInfoResult [userInfo=" + userInfo + ", getResCode()="
                + getResCode() + ", getResMsg()=" + getResMsg() + "]";
    }
}
