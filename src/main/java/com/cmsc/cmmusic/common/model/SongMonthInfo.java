/*
 * Pairs a type string with its description, both readable and writable. Nothing here ties a
 * description to a given type, so callers must keep the two consistent.
 */
package com.cmsc.cmmusic.common.model;

public class SongMonthInfo {

    private String type;
    private String typeDesc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    @Override
    public String toString() {
        return "SongMonthInfo [type=" + type + ", typeDesc=" + typeDesc + "]";
    }
}
