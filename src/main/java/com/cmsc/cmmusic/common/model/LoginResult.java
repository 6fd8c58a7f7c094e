/*
 * Bundles a login's payment user details and a list of account entries with the inherited code and
 * message.
 */
package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

public class LoginResult extends Result {
    private PaymentUserInfo userInfo;
    /**
     * Raw ArrayList, so the compiler checks no element type; toString prints each element with
     * that element's own toString.
     */
    private ArrayList accountInfoList;

    public void setUserInfo(PaymentUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAccountInfoList(ArrayList accountInfoList) {
        this.accountInfoList = accountInfoList;
    }

    @Override
    public String toString() {
        return "LoginResult [userInfo=" + userInfo + ", accountInfoList="
                + accountInfoList + ", getResCode()=" + getResCode()
                + ", getResMsg()=" + getResMsg() + "]";
    }
}
