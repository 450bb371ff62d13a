/*
 * Serializable record of one comment under a review, with its publishing user, the user replied
 * to, text, time and counters. ReviewListBean holds a list of these as its comments.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class ReviewCommonListBean implements Serializable {

	/**
	 * 主键id
	 */
	private long id;
	/**
	 * 发布用户
	 */
	private FeedUserBean publishUser;
	/**
	 * 回复用户
	 */
	private FeedUserBean replyUser;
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

	// 当前用户是否点赞
	private int laudStatus;
	// 用户删除状态
	private int userDeleteStatus;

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

	/**
	 * replyUser stays null unless set, so display code has to handle a comment with no reply
	 * target.
	 */
	public FeedUserBean getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(FeedUserBean replyUser) {
		this.replyUser = replyUser;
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

	/**
	 * commentCount is stored as given and is not computed from any list.
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLaudStatus() {
		return laudStatus;
	}

	/**
	 * laudStatus and userDeleteStatus are ints that this class does not interpret, and both
	 * default to 0 when unset.
	 */
	public void setLaudStatus(int laudStatus) {
		this.laudStatus = laudStatus;
	}

	public int getUserDeleteStatus() {
		return userDeleteStatus;
	}

	public void setUserDeleteStatus(int userDeleteStatus) {
		this.userDeleteStatus = userDeleteStatus;
	}

}
