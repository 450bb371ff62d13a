/*
 * Serializable condition attached to a notification. It holds ids for the condition and its
 * notification, an action type, a frequency type, a validity window and a visibility setting. All
 * fields are plain values; nothing here checks that validStartTime comes before validEndTime or
 * reads meaning into the type codes.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class ConditionBean implements Serializable {
    private long conditionId;//条件id
    private long notifyId;//条件所属通知
    private int actionType;//行为编号
    /**
     * Int code stored next to actionType; no values for it are defined in this class.
     */
    private int frequencyType;
    private long validStartTime;//活动开始时间
    private long validEndTime;//活动结束时间
    /**
     * Held as a long while the other type fields are ints, so callers of the setter pass a long.
     */
    private long showUserType; //用户可否可见



    public long getConditionId() {
        return conditionId;
    }

    public void setConditionId(long conditionId) {
        this.conditionId = conditionId;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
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

    public long getShowUserType() {
        return showUserType;
    }

    public void setShowUserType(long showUserType) {
        this.showUserType = showUserType;
    }
}
