/*
 * Adds an identity ID to the inherited code and message.
 */
package com.cmsc.cmmusic.common.model;

public class RegistResult extends Result {
	private String identityID;

	public RegistResult() {
		super();
	}

	/**
	 * Copies code and message from another Result, or leaves both null when that Result is null.
	 */
	public RegistResult(Result result) {
		if (result != null) {
			setResCode(result.getResCode());
			setResMsg(result.getResMsg());
		}
	}

	public void setIdentityID(String identityID) {
		this.identityID = identityID;
	}

	@Override
	public String toString() {
		// Embeds the base Result string, the class name and the identity hash code, so the output
		// differs between instances.
		return "RegistResult [identityID=" + identityID + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg()
				+ ", toString()=" + super.toString() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + "]";
	}

}
