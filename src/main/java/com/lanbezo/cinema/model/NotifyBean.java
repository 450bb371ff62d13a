/*
 * Describes one notification: its id and type, title, text and image, where tapping leads, a
 * related movie and several time values. Every field is a plain value with a getter and setter, so
 * the class does no checking or conversion itself.
 */
package com.lanbezo.cinema.model;

public class NotifyBean {
    private long notifyId;
    /**
     * notifyType, imageJumpUrlType and jumpType are raw int codes; any int is accepted, and an
     * unset field reads as 0.
     */
    private int notifyType;
    private String title;
    private String notifyContent;
    private String notifyImageUrl;
    private int imageJumpUrlType;
    private int jumpType;
    /**
     * jumpUrl is independent of jumpType, so setting one leaves the other as it was.
     */
    private String jumpUrl;
    /**
     * movieId is a primitive long, so an absent movie reads as 0 rather than null.
     */
    private long movieId;
    /**
     * The four time fields are longs with no unit enforced here, and validStartTime is not checked
     * to come before validEndTime.
     */
    private long validStartTime;
    private long validEndTime;
    private long activityEndTime;
    private long lastUpdateTime;

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyImageUrl() {
        return notifyImageUrl;
    }

    public void setNotifyImageUrl(String notifyImageUrl) {
        this.notifyImageUrl = notifyImageUrl;
    }

    public int getImageJumpUrlType() {
        return imageJumpUrlType;
    }

    public void setImageJumpUrlType(int imageJumpUrlType) {
        this.imageJumpUrlType = imageJumpUrlType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
