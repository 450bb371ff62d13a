/*
 * Extends NRResult with a user's card status code, a nested UserInfoBean, and nickname, portrait
 * link and signature strings.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class UserBean extends NRResult {
    /**
     * masterCardStatus is an int code; it reads as 0 until set and is not checked against any
     * range.
     */
    private int masterCardStatus;
    private UserInfoBean user;
    private String nickname;
    /**
     * portrait_url keeps its underscore, so its accessors are getPortrait_url and setPortrait_url,
     * and renaming the field means renaming both.
     */
    private String portrait_url;
    private String signature;

    public int getMasterCardStatus() {
        return masterCardStatus;
    }

    public void setMasterCardStatus(int masterCardStatus) {
        this.masterCardStatus = masterCardStatus;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
