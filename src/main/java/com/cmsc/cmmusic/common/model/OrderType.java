/*
 * Lists nine ways an order can be placed, as plain constants with no fields or methods.
 */
package com.cmsc.cmmusic.common.model;

/**
 * <b>
 * 订购方式
 * </b>
 */
public enum OrderType {
    fullSong, vibrateRing, ringback, openMember, ringbackOpen, openSongMonth, openCPMonth, cpFullSong, cpVibrateRing;
}
