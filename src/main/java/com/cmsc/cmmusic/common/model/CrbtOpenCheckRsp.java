/*
 * Extends Result with price, description and mobile strings; the three added fields have no
 * getters here.
 */
package com.cmsc.cmmusic.common.model;

public class CrbtOpenCheckRsp extends Result {
    private String price;
    private String description;
    private String mobile;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // Appends the inherited code and message through their getters, since the base class keeps
        // those fields private.
        return "CrbtOpenCheckRsp [price=" + price + ", description="
                + description + ", mobile=" + mobile + ", getResCode()="
                + getResCode() + ", getResMsg()=" + getResMsg() + "]";
    }
}
