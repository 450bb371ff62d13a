/*
 * Holds one notice record: its id, status, creation time and text, the content id it refers to, an
 * rpUser id, nickname and portrait, the target's description, image and title, a cinema id, and
 * type codes kept in both int and String form. Every field is a plain value with a getter and
 * setter and no checks, and the class is Serializable.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class NoiceBean implements Serializable {

    private String content;
    /**
     * contentId, id and cinemaId are separate longs, and each defaults to 0 when unset.
     */
    private long contentId;
    /**
     * The creation time is a raw long with no unit conversion applied in this class.
     */
    private long createTime;
    private long id;
    /**
     * The type and the target type each exist twice, as intType/strType and
     * intTargetType/strTargetType. The pairs are set separately, and nothing here converts one to
     * the other or keeps them matching.
     */
    private int intTargetType;
    private int intType;
    private long rpUserId;
    private String rpUserNickName;
    private String rpUserPortrait;
    /**
     * The status is a bare int code with no allowed set enforced here.
     */
    private int status;
    private String strTargetType;
    private String strType;
    private String targetDesc;
    private String targetImg;
    private String targetTitle;
    private long cinemaId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIntTargetType() {
        return intTargetType;
    }

    public void setIntTargetType(int intTargetType) {
        this.intTargetType = intTargetType;
    }

    public int getIntType() {
        return intType;
    }

    public void setIntType(int intType) {
        this.intType = intType;
    }

    public long getRpUserId() {
        return rpUserId;
    }

    public void setRpUserId(long rpUserId) {
        this.rpUserId = rpUserId;
    }

    public String getRpUserNickName() {
        return rpUserNickName;
    }

    public void setRpUserNickName(String rpUserNickName) {
        this.rpUserNickName = rpUserNickName;
    }

    public String getRpUserPortrait() {
        return rpUserPortrait;
    }

    public void setRpUserPortrait(String rpUserPortrait) {
        this.rpUserPortrait = rpUserPortrait;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrTargetType() {
        return strTargetType;
    }

    public void setStrTargetType(String strTargetType) {
        this.strTargetType = strTargetType;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getTargetDesc() {
        return targetDesc;
    }

    public void setTargetDesc(String targetDesc) {
        this.targetDesc = targetDesc;
    }

    public String getTargetImg() {
        return targetImg;
    }

    public void setTargetImg(String targetImg) {
        this.targetImg = targetImg;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }
}
