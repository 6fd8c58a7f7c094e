/*
 * Carries one business offer as strings: code, type, two prices, a description and a resource.
 * Every field except description has both a getter and a setter; description is set here and shown
 * only by toString.
 */
package com.cmsc.cmmusic.common.model;

public class BizInfo {

    private String bizCode;
    private String bizType;
    /**
     * Both prices are strings, so any arithmetic on them needs parsing first, and nothing here
     * checks their format.
     */
    private String originalPrice;
    private String salePrice;
    private String description;
    private String resource;

    public String getResource() {
        return this.resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order with resource last, and any unset field prints as
        // null.
        return "BizInfo [bizCode=" + bizCode + ", bizType=" + bizType
                + ", originalPrice=" + originalPrice + ", salePrice="
                + salePrice + ", description=" + description + ", resource="
                + resource + "]";
    }

}
