/*
 * Extends NRResult and holds a login response: the mobile number, the login status as a
 * UserStatus, and for third-party login a need-to-bind flag plus two int status codes. The class
 * only stores these values; reading them is left to callers.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class LoginResultBean extends NRResult {

    private String mobileNo;
    /**
     * Null until set, so callers must check it before use.
     */
    private UserStatus loginResult;
    //第三方登录结果
    private boolean needBind;
    /**
     * Both int codes have no values defined in this class.
     */
    private int thirdBindResult;
    private int thirdInfoExistStatus;


    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public UserStatus getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(UserStatus loginResult) {
        this.loginResult = loginResult;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    public int getThirdBindResult() {
        return thirdBindResult;
    }

    public void setThirdBindResult(int thirdBindResult) {
        this.thirdBindResult = thirdBindResult;
    }

    public int getThirdInfoExistStatus() {
        return thirdInfoExistStatus;
    }

    public void setThirdInfoExistStatus(int thirdInfoExistStatus) {
        this.thirdInfoExistStatus = thirdInfoExistStatus;
    }
}
