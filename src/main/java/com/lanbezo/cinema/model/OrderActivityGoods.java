/*
 * Extends ActivityGrantList with two grant flags and its own shareRedpackFee field. The overridden
 * getter and setter read and write this class's field rather than going through the parent's
 * implementation.
 */
package com.lanbezo.cinema.model;

public class OrderActivityGoods extends ActivityGrantList {

	private boolean hasActivityGrant;
	private boolean grantSuccess;
	private long shareRedpackFee;

	@Override
	public long getShareRedpackFee() {
		return shareRedpackFee;
	}

	@Override
	public void setShareRedpackFee(long shareRedpackFee) {
		this.shareRedpackFee = shareRedpackFee;
	}

	public boolean isHasActivityGrant() {
		return hasActivityGrant;
	}

	public void setHasActivityGrant(boolean hasActivityGrant) {
		this.hasActivityGrant = hasActivityGrant;
	}

	public boolean isGrantSuccess() {
		return grantSuccess;
	}

	public void setGrantSuccess(boolean grantSuccess) {
		this.grantSuccess = grantSuccess;
	}

}
