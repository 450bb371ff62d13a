/*
 * Holds one message record: its id, text, push time, read and type codes, a jump target, the
 * movie, cinema and order it refers to, and display extras such as a header image, title list and
 * share data. Each field is read and written only through its plain getter and setter, with no
 * checks or derived values. The class is Serializable, so an instance can be written with Java
 * serialization.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    /**
     * The primitive ids, times and codes start at 0 when never set, so a zero cannot be told apart
     * from a missing value.
     */
    private long id;
    private String jumpUrl;
    /**
     * This is a bare number code rather than an enum. Any long is accepted and stored unchanged.
     */
    private long jumpUrlType;
    private String messageContent;
    private long movieId;
    private long cinemaId;
    private long orderId;    //订单id
    private long pushTime;
    private long readStatus;
    private long messageType;

    private String headerImageUrl;    //影院头像
    private String flagTitle;    //消息标题
    /**
     * The setter stores the given list reference and the getter returns it as is, so edits made
     * through either side change this bean's list. The field stays null until set.
     */
    private List<String> titleList;    //头部标题数组
    /**
     * Java serialization of this bean also writes the nested ShareData and the titleList
     * implementation, so both must be serializable or writing fails with NotSerializableException.
     */
    private ShareData shareData;    //分享数据


    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public long getJumpUrlType() {
        return jumpUrlType;
    }

    public void setJumpUrlType(long jumpUrlType) {
        this.jumpUrlType = jumpUrlType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public long getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(long readStatus) {
        this.readStatus = readStatus;
    }

    public long getMessageType() {
        return messageType;
    }

    public void setMessageType(long messageType) {
        this.messageType = messageType;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getFlagTitle() {
        return flagTitle;
    }

    public void setFlagTitle(String flagTitle) {
        this.flagTitle = flagTitle;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }
}
