/*
 * Gathers what one order may need on top of the inherited code and message: the mobile, business
 * offers, music and user details, the order channel, invalidDate and restTimes, openrb price and
 * description, CP monthly fields, two download links and two raw lists. The class is final, so it
 * cannot be subclassed. Every field starts null and is filled through its setter. All fields have
 * getters except clubUserInfos, which only toString reads back.
 */
package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;
import java.util.List;

public final class OrderPolicy extends Result {

    private String mobile;
    /**
     * bizInfos is a raw ArrayList, while the two lists below are raw List. getBizInfos returns the
     * stored list itself, so a caller that changes it changes this object.
     */
    private ArrayList bizInfos;
    /**
     * How the order is placed: net, sms or verifyCode.
     */
    private OrderChannel orderChannel;
    private MusicInfo musicInfo;
    private UserInfo userInfo;
    /**
     * invalidDate and restTimes are plain strings; nothing here parses them, so format checks
     * belong to whoever reads them.
     */
    private String invalidDate;
    private String restTimes;
    /**
     * openrbPrice and openrbDescription are set and read independently, each through its own
     * setter and getter.
     */
    private String openrbPrice;
    private String openrbDescription;

    /**
     * userMonType and cpName come with a CP monthly query. Each download link has an L variant in
     * its own field. Setting one never changes the other.
     */
    private String userMonType;
    private String cpName;
    private String downUrl;
    private String downUrlL;
    /**
     * Both list fields keep whatever reference is passed in, including null.
     */
    private List clubUserInfos;
    private List songMonthInfos;

    /**
     * Leaves every field null, including orderChannel, until its setter runs.
     */
    public OrderPolicy() {
        super();
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setOrderChannel(OrderChannel orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBizInfos(ArrayList bizInfos) {
        this.bizInfos = bizInfos;
    }

    public void setClubUserInfos(List clubUserInfos) {
        this.clubUserInfos = clubUserInfos;
    }

    public OrderChannel getOrderChannel() {
        return orderChannel;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setSongMonthInfos(List songMonthInfos) {
        this.songMonthInfos = songMonthInfos;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setDownUrlL(String downUrlL) {
        this.downUrlL = downUrlL;
    }

    public ArrayList getBizInfos() {
        return bizInfos;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setRestTimes(String restTimes) {
        this.restTimes = restTimes;
    }

    public String getDownUrlL() {
        return downUrlL;
    }

    public void setOpenrbPrice(String openrbPrice) {
        this.openrbPrice = openrbPrice;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setOpenrbDescription(String openrbDescription) {
        this.openrbDescription = openrbDescription;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getRestTimes() {
        return restTimes;
    }

    public void setUserMonType(String userMonType) {
        this.userMonType = userMonType;
    }

    public String getOpenrbPrice() {
        return openrbPrice;
    }

    public String getOpenrbDescription() {
        return openrbDescription;
    }

    public List getSongMonthInfos() {
        return songMonthInfos;
    }

    public String getCpName() {
        return cpName;
    }

    public String getUserMonType() {
        return userMonType;
    }

    @Override
    public String toString() {
        // Labels the orderChannel value as orderType in the output, so a log search for the
        // channel must use that label; enum values print by name, such as sms.
        return "OrderPolicy [mobile=" + mobile + ", bizInfos=" + bizInfos
                + ", orderType=" + orderChannel + ", musicInfo=" + musicInfo
                + ", userInfo=" + userInfo + ", invalidDate=" + invalidDate
                + ", restTimes=" + restTimes + ", openrbPrice=" + openrbPrice
                + ", openrbDescription=" + openrbDescription + ", downUrl="
                + downUrl + ", downUrlL=" + downUrlL + ", clubUserInfos="
                + clubUserInfos + ", songMonthInfos=" + songMonthInfos
                + ", getResCode()=" + getResCode() + ", getResMsg()="
                + getResMsg() + "]";
    }

}
