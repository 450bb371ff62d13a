/*
 * Holds a user's profile as plain mutable fields, each with a getter and a setter that store and
 * return the value unchanged; nothing is validated, defaulted or derived.
 */
package com.lanbezo.cinema.model;

public class UserInfoBean {
    private String nickName;
    private String portraitUrl;
    private String mobileno;
    /**
     * A bare int that reads 0 until set; no meaning is given to its values here.
     */
    private int gender;
    /**
     * Kept as text; no date format is parsed or enforced.
     */
    private String birthday;
    /**
     * Null until set; the getter hands out this same list, so a caller that edits it edits the
     * bean.
     */
    private java.util.ArrayList<Integer> bindedThirdAccount;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public java.util.ArrayList<Integer> getBindedThirdAccount() {
        return bindedThirdAccount;
    }

    public void setBindedThirdAccount(java.util.ArrayList<Integer> bindedThirdAccount) {
        this.bindedThirdAccount = bindedThirdAccount;
    }
}
