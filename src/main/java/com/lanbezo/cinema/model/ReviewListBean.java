/*
 * Serializable record of one review with its score, text, time, counters and publishing user, plus
 * a nested list of ReviewCommonListBean comments. commentCount and commentList are independent
 * fields, and nothing here keeps the count equal to the list size.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class ReviewListBean implements Serializable {

	/**
	 * 主键id
	 */
	private long id;
	/**
	 * 发布用户
	 */
	private FeedUserBean publishUser;
	/**
	 * 电影评分
	 */
	private int score;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论时间
	 */
	private long publishTime;
	/**
	 * 点赞数
	 */
	private int laudCount;
	/**
	 * 评论数
	 */
	private int commentCount;
	/**
	 * 当前用户是否点赞
	 */
	private int laudStatus;
	/**
	 * 用户删除状态
	 */
	private int userDeleteStatus;

	/**
	 * Held by reference and null until set; getCommentList returns that same list instance.
	 */
	private List<ReviewCommonListBean> commentList;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public FeedUserBean getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(FeedUserBean publishUser) {
		this.publishUser = publishUser;
	}

	public int getScore() {
		return score;
	}

	/**
	 * score is stored with no range check, so any int is accepted.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public int getLaudCount() {
		return laudCount;
	}

	public void setLaudCount(int laudCount) {
		this.laudCount = laudCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLaudStatus() {
		return laudStatus;
	}

	public void setLaudStatus(int laudStatus) {
		this.laudStatus = laudStatus;
	}

	/**
	 * Defaults to 0 when unset, like laudStatus, so an unset status reads as 0.
	 */
	public int getUserDeleteStatus() {
		return userDeleteStatus;
	}

	public void setUserDeleteStatus(int userDeleteStatus) {
		this.userDeleteStatus = userDeleteStatus;
	}

	public List<ReviewCommonListBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<ReviewCommonListBean> commentList) {
		this.commentList = commentList;
	}

}
