/*
 * Holds one activity entry as plain fields with getters and setters that only store and return
 * values. It carries the activity's id, validity window, title, description and link texts,
 * participation counters, several int status codes and a list of SearchUsersBean entries.
 * ActiviteListBean and ActivityGrantListItem hold instances of it. It implements Serializable, so
 * whole objects can go through Java serialization.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class members; adding, removing or
 * retyping a field makes copies serialized earlier fail to deserialize with InvalidClassException.
 */
public class ActiveListItemBean implements Serializable {
    private long activityId;
    /**
     * The validity start and end are stored as raw longs; this class neither converts units nor
     * checks that the start comes before the end.
     */
    private long startValidTime;
    private long endValidTime;
    private int validUseCount;
    private String activityTitle;
    private String activityDescription;
    private String detailUrl;
    private String buttonLink;
    private String activityImageUrl;
    private String activityDaysDesc;
    private int joinCount;
    private int receiveCount;
    /**
     * joinStatus, joinType, activityCategory, activityValidType and listShowStatus are bare int
     * codes; nothing here limits their values, and any code that is never set reads as 0.
     */
    private int joinStatus;
    private int joinType;
    private int activityCategory;
    private int activityValidType;
    private boolean firstEnd;

    public int getValidUseCount() {
        return validUseCount;
    }

    public void setValidUseCount(int validUseCount) {
        this.validUseCount = validUseCount;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getActivityCategory() {
        return activityCategory;
    }

    public void setActivityCategory(int activityCategory) {
        this.activityCategory = activityCategory;
    }

    public int getActivityValidType() {
        return activityValidType;
    }

    public void setActivityValidType(int activityValidType) {
        this.activityValidType = activityValidType;
    }

    /**
     * Declared among the accessors, but it is an ordinary field like the others and serialized
     * with them.
     */
    private int listShowStatus;

    /**
     * Java serialization of this bean also writes userList, so the list and every element in it
     * must be serializable, or writeObject throws NotSerializableException.
     */
    private List<SearchUsersBean> userList;

    public boolean isFirstEnd() {
        return firstEnd;
    }

    public void setFirstEnd(boolean firstEnd) {
        this.firstEnd = firstEnd;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this bean.
     */
    public List<SearchUsersBean> getUserList() {
        return userList;
    }

    /**
     * Keeps the caller's list reference, so later changes made through that reference show up in
     * getUserList; null is accepted.
     */
    public void setUserList(List<SearchUsersBean> userList) {
        this.userList = userList;
    }

    public String getActivityDaysDesc() {
        return activityDaysDesc;
    }

    public void setActivityDaysDesc(String activityDaysDesc) {
        this.activityDaysDesc = activityDaysDesc;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getStartValidTime() {
        return startValidTime;
    }

    public void setStartValidTime(long startValidTime) {
        this.startValidTime = startValidTime;
    }

    public long getEndValidTime() {
        return endValidTime;
    }

    public void setEndValidTime(long endValidTime) {
        this.endValidTime = endValidTime;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getListShowStatus() {
        return listShowStatus;
    }

    public void setListShowStatus(int listShowStatus) {
        this.listShowStatus = listShowStatus;
    }
}
