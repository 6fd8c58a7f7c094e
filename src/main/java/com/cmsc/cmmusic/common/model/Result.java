package com.cmsc.cmmusic.common.model;

/**
 * Base for all responses here: a code and a message, both strings and null until set. Read them
 * through getResCode and getResMsg.
 */
public class Result {

    private String resCode;
    private String resMsg;

    public Result() {
        super();
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    /**
     * @return 返回 resCode属性值
     */
    public String getResCode() {
        return resCode;
    }

    /**
     * @return 返回 resMsg属性值
     */
    public String getResMsg() {
        return resMsg;
    }

    @Override
    public String toString() {
        return "Result [resCode=" + resCode + ", resMsg=" + resMsg + "]";
    }
}
