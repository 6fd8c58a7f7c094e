package com.cmsc.cmmusic.common.model;

/**
 * <b>
 * 订购渠道
 * </b>
 */
public enum OrderChannel
{
	/**
	 * How an order is placed. Renaming a constant changes its name() and valueOf string.
	 */
	net, sms, verifyCode;
}
