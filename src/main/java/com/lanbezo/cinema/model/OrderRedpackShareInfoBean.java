/*
 * Adds a single ShareData field to the NRResult response, held by reference and null until
 * setShareData runs.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class OrderRedpackShareInfoBean extends NRResult {

	private ShareData shareData;

	public ShareData getShareData() {
		return shareData;
	}

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

}
