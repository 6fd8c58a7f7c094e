/*
 * Reports registration status for a mobile on top of the inherited code and message: whether the
 * account exists, whether it is verified, and the register mode, all as strings.
 */
package com.cmsc.cmmusic.common.model;

public class RegistRsp extends Result {

    /**
     * isExistent and isVerified are strings, not booleans, so callers compare text rather than
     * test a flag.
     */
    private String isExistent;
    private String isVerified;
    private String registerMode;
    private String mobile;

    public String getIsExistent() {
        return isExistent;
    }

    public void setIsExistent(String isExistent) {
        this.isExistent = isExistent;
    }

    public String getMobile() {
        return mobile;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setRegisterMode(String registerMode) {
        this.registerMode = registerMode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "RegistRsp [isExistent=" + isExistent + ", isVerified="
                + isVerified + ", registerMode=" + registerMode + ", mobile="
                + mobile + "]";
    }

}
