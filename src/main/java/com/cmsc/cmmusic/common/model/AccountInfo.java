/*
 * Holds five string fields describing one account, all filled through setters. No getters exist,
 * so toString is the one place in this class where the values are read back.
 */
package com.cmsc.cmmusic.common.model;

public class AccountInfo {

    private String accountName;
    private String accountType;
    private String verified;
    private String createTime;
    private String updateTime;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // A field that was never set prints as the text null, because string concatenation turns a
        // null reference into that word.
        return "AccountInfo [accountName=" + accountName + ", accountType=" + accountType
                + ", verified=" + verified + ", createTime=" + createTime
                + ", updateTime=" + updateTime + "]";
    }
}
