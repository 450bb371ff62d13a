/*
 * Serializable record of one card item a user holds: its ids, type, name, usage limits, counts and
 * validity end. Every field is a plain value that is written and read through accessors with no
 * arithmetic. Nothing in this class keeps the counts consistent with one another.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 *
 * 用户影院购票卡（券）
 */
public class CinemaCardItemBean implements Serializable {
    private long id;//影院卡项Id
    private int cardType;//影院卡项类型
    private String cardItemName; //卡名称
    private long cardId;//影院卡id
    private int canUseMaxCount;//每场电影可使用的票数
    private int totalUseCount;//总可使用次数（只针对次卡有效）
    /**
     * Only stored; this class never compares it with a current time.
     */
    private long validEndTime;//有效期：截止日期
    /**
     * A per-showing limit held apart from canUseMaxCount above; each is set on its own.
     */
    private int currMovieCanUseMaxCount;//当前场次大的可用数
    private int currMovieUsedCount;//当前用户使用过的张数
    /**
     * Stored as given and not derived from totalUseCount minus any used count, so it can disagree
     * with those fields if only one of them is updated.
     */
    private int leftUseCount;
    /**
     * Int field with no comment or constants in this class.
     */
    private int cardExchangeStep;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardItemName() {
        return cardItemName;
    }

    public void setCardItemName(String cardItemName) {
        this.cardItemName = cardItemName;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getCanUseMaxCount() {
        return canUseMaxCount;
    }

    public void setCanUseMaxCount(int canUseMaxCount) {
        this.canUseMaxCount = canUseMaxCount;
    }

    public int getTotalUseCount() {
        return totalUseCount;
    }

    public void setTotalUseCount(int totalUseCount) {
        this.totalUseCount = totalUseCount;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getCurrMovieCanUseMaxCount() {
        return currMovieCanUseMaxCount;
    }

    public void setCurrMovieCanUseMaxCount(int currMovieCanUseMaxCount) {
        this.currMovieCanUseMaxCount = currMovieCanUseMaxCount;
    }

    public int getCurrMovieUsedCount() {
        return currMovieUsedCount;
    }

    public void setCurrMovieUsedCount(int currMovieUsedCount) {
        this.currMovieUsedCount = currMovieUsedCount;
    }

    public int getLeftUseCount() {
        return leftUseCount;
    }

    public void setLeftUseCount(int leftUseCount) {
        this.leftUseCount = leftUseCount;
    }

    public int getCardExchangeStep() {
        return cardExchangeStep;
    }

    public void setCardExchangeStep(int cardExchangeStep) {
        this.cardExchangeStep = cardExchangeStep;
    }
}
