/*
 * Holds a user's identity details on top of NRResult: cinema and city ids, a credential string
 * with its passport type, and the user id. Defaults apply until each setter is called: an empty
 * credential, passport type 1 and user id 0.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class UserStatus extends NRResult {

    /**
     * 影城id
     */
    private long cinemaId;
    private long cinemaCityId;
    /**
     * 身份证或手机号
     */
    private String credential = "";
    /**
     * 1.身份证 2.手机号
     */
    private int passportType = 1;
    /**
     * 用户id
     */
    private long userId = 0;


    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public long getCinemaCityId() {
        return cinemaCityId;
    }

    public void setCinemaCityId(long cinemaCityId) {
        this.cinemaCityId = cinemaCityId;
    }

    /**
     * Returns the empty-string initial value until setCredential is called, and null only if null
     * was explicitly set.
     */
    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public int getPassportType() {
        return passportType;
    }

    /**
     * Accepts any int without checking that it is 1 or 2; the default of 1 applies only while this
     * has never been called.
     */
    public void setPassportType(int passportType) {
        this.passportType = passportType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
