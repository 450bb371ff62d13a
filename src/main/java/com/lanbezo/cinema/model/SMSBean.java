/*
 * NRResult response adding one userIsExist flag, read through isUserIsExist, which is false unless
 * set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class SMSBean extends NRResult {

	private boolean userIsExist;

	public boolean isUserIsExist() {
		return userIsExist;
	}

	public void setUserIsExist(boolean userIsExist) {
		this.userIsExist = userIsExist;
	}

}
