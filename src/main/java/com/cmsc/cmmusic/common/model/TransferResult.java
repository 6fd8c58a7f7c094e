/*
 * Adds a balance and a trade number to the inherited code and message. Both are strings with
 * setters only, and toString is where they are read back.
 */
package com.cmsc.cmmusic.common.model;

public class TransferResult extends Result {
	private String balance;	
	private String tradeNum;
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}
	@Override
	public String toString() {
		return "TransferResult [balance=" + balance + ", tradeNum=" + tradeNum
				+ ", getResCode()=" + getResCode() + ", getResMsg()="
				+ getResMsg() + "]";
	}
}
