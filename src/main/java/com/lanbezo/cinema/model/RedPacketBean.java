/*
 * Describes one red packet as an NRResult, with validity times, limits, worth and counts, plus
 * selection state. Two getters derive values instead of returning their fields. getCurrentMaxNum
 * falls back to useMaxCount while currentMaxNum is -1. getLeftNum reports totalCount until usedNum
 * is non-zero, so code that tracks usage must set leftNum along with usedNum. clone copies a bean
 * so selection state can change on one copy.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.ArrayList;
import java.util.List;

public class RedPacketBean extends NRResult implements Cloneable {
	private long redPacketId;
	private long activityId;
	private String redPacketName;
	private long validStartTime;
	private long validEndTime;
	private int redPacketType;
	private int useLimit;
	private double worth;
	private int totalCount;
	private int useMaxCount;
	private int movieLimitCount;
	/**
	 * 当前可选
	 */
	@Deprecated
	private boolean canSelected = true;

	/**
	 * 已使用数量
	 */
	private int usedNum = 0;

	/**
	 * 同一订单中某红包当前可使用数量，-1 表示未设置
	 */
	private int currentMaxNum = -1;

	/**
	 * Example: with useMaxCount 3 and currentMaxNum still -1 it returns 3; after
	 * setCurrentMaxNum(1) it returns 1. Passing -1 to the setter restores the fallback, and 0 is
	 * returned as 0, not replaced.
	 */
	public int getCurrentMaxNum() {
		return currentMaxNum == -1 ? useMaxCount : currentMaxNum;
	}
	public void setCurrentMaxNum(int currentMaxNum) {
		this.currentMaxNum = currentMaxNum;
	}
	/**
	 * usedNum also decides whether getLeftNum returns leftNum or totalCount.
	 */
	public int getUsedNum() {
		return usedNum;
	}

	public void setUsedNum(int usedNum) {
		this.usedNum = usedNum;
	}
	private boolean common;
	private List<Long> combineRedPackIdList;
	/**
	 * 红包使用条件
	 */
	private List<Long> goodsIds = new ArrayList<>();

	public List<Long> getGoodsIds() {
		return goodsIds;
	}

	public void setGoodsIds(List<Long> goodsIds) {
		this.goodsIds = goodsIds;
	}

	/**
	 * isCheck and selected are separate flags with separate accessors, and setting one does not
	 * change the other.
	 */
	private boolean isCheck;
	private boolean selected;

	public long getRedPacketId() {
		return redPacketId;
	}

	public void setRedPacketId(long redPacketId) {
		this.redPacketId = redPacketId;
	}

	public String getRedPacketName() {
		return redPacketName;
	}

	public void setRedPacketName(String redPacketName) {
		this.redPacketName = redPacketName;
	}

	public long getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(long validEndTime) {
		this.validEndTime = validEndTime;
	}

	public long getValidStartTime() {
		return validStartTime;
	}

	public void setValidStartTime(long validStartTime) {
		this.validStartTime = validStartTime;
	}

	public int getRedPacketType() {
		return redPacketType;
	}

	public void setRedPacketType(int redPacketType) {
		this.redPacketType = redPacketType;
	}

	public int getUseLimit() {
		return useLimit;
	}

	public void setUseLimit(int useLimit) {
		this.useLimit = useLimit;
	}

	public double getWorth() {
		return worth;
	}

	public void setWorth(double worth) {
		this.worth = worth;
	}

	public boolean isCanSelected() {
		return canSelected;
	}

	public void setCanSelected(boolean canSelected) {
		this.canSelected = canSelected;
	}

	public int getUseMaxCount() {
		return useMaxCount;
	}

	public void setUseMaxCount(int useMaxCount) {
		this.useMaxCount = useMaxCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Long> getCombineRedPackIdList() {
		return combineRedPackIdList;
	}

	public void setCombineRedPackIdList(List<Long> combineRedPackIdList) {
		this.combineRedPackIdList = combineRedPackIdList;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public boolean isCommon() {
		return common;
	}

	public void setCommon(boolean common) {
		this.common = common;
	}

	public int getMovieLimitCount() {
		return movieLimitCount;
	}

	public void setMovieLimitCount(int movieLimitCount) {
		this.movieLimitCount = movieLimitCount;
	}

	/**
	 * leftNum is ignored while usedNum is 0 and starts at 0, so setting usedNum without leftNum
	 * reports nothing left.
	 */
	private int leftNum = 0;

	/**
	 * 剩余数量，未使用时为总数
	 */
	public int getLeftNum() {
		// Example: with totalCount 5, usedNum 0 and leftNum 2 it returns 5; with usedNum 1 it
		// returns 2.
		return usedNum == 0 ? totalCount : leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	public RedPacketBean clone() {
		RedPacketBean redPacketBean;
		try {
			// super.clone is reached through NRResult. If that resolves to Object.clone, the copy
			// is field by field and the goodsIds and combineRedPackIdList lists are shared with
			// the source.
			redPacketBean = (RedPacketBean) super.clone();
			return redPacketBean;
		} catch (CloneNotSupportedException e) {
			// Rewraps the checked CloneNotSupportedException as a RuntimeException so the override
			// can drop the throws clause. Since the class implements Cloneable, Object.clone does
			// not raise it.
			throw new RuntimeException(e);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
