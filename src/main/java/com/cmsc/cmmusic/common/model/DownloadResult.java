/*
 * Adds a download URL to the inherited code and message.
 */
package com.cmsc.cmmusic.common.model;

public class DownloadResult extends Result {

    private String downUrl;

    public DownloadResult() {
        super();
    }

    /**
     * Copies only code and message from another Result; a null argument leaves both null, and
     * downUrl starts null either way.
     */
    public DownloadResult(Result result) {
        if (result != null) {
            setResCode(result.getResCode());
            setResMsg(result.getResMsg());
        }
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Override
    public String toString() {
        return "DownloadResult [downUrl=" + downUrl + ", getResCode()="
                + getResCode() + ", getResMsg()=" + getResMsg() + "]";
    }

}
