/*
 * Describes one user with nine strings: id, name, member level, email, three image URLs, a space
 * URL and an mb URL. Every field has a setter, but only memLevel has a getter, so the others are
 * read back only by toString.
 */
package com.cmsc.cmmusic.common.model;

public class UserInfo {

    private String uid;
    private String username;
    private String memLevel;
    private String email;
    private String imageUrl;
    /**
     * imageUrl, imageUrl2 and imageUrl3 are independent fields; setting one leaves the others as
     * they were.
     */
    private String imageUrl2;
    private String imageUrl3;
    private String spaceUrl;
    private String mbUrl;

    /**
     * @return the memLevel
     */
    public String getMemLevel() {
        return memLevel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param memLevel the memLevel to set
     */
    public void setMemLevel(String memLevel) {
        this.memLevel = memLevel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public void setSpaceUrl(String spaceUrl) {
        this.spaceUrl = spaceUrl;
    }

    public void setMbUrl(String mbUrl) {
        this.mbUrl = mbUrl;
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order, with null for any field never set.
        return "UserInfo [uid=" + uid + ", username=" + username + ", memLevel="
                + memLevel + ", email=" + email + ", imageUrl=" + imageUrl
                + ", imageUrl2=" + imageUrl2 + ", imageUrl3=" + imageUrl3
                + ", spaceUrl=" + spaceUrl + ", mbUrl=" + mbUrl + "]";
    }
}
