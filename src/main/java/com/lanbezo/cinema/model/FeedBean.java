/*
 * Holds one feed entry as plain fields behind getters and setters: the entry's ids and type, the
 * target it points at (title, description, image URL), publish time and author id, text content,
 * counters with per-viewer flags, the author as a FeedUserBean and its comments as a list. Because
 * it implements Serializable, a serialized entry also serializes its non-null user and comment
 * list, and that step fails unless those objects are serializable too.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class FeedBean implements Serializable{

	private long id;

	/**
	 * The type is kept both as an int and as a string; nothing here keeps the two in step, so
	 * setting one leaves the other unchanged.
	 */
	private int intType;

	private String strType;

	private long contentId;

	private String targetDesc;

	private String targetTitle;

	private String targetImgUrl;

	private long pushishTime;

	private long publishUserId;

	private String feedContent;

	//点赞数量
	private int laudCount;


	/**
	 * Stored separately from commentList, so this count is not derived from the list size and can
	 * differ from it.
	 */
	private int commentCount;
	// 是否可删除
	private int canDelete;
	// 此刻是否已点赞
	private  int canLaud;

	private int status;

	private  FeedUserBean user;

	/**
	 * Null until set; getCommentList returns this same reference, so changes made through it show
	 * up in the bean.
	 */
	private  List<CommentListBean> commentList;

	private long cinemaId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getIntType() {
		return intType;
	}

	public void setIntType(int intType) {
		this.intType = intType;
	}

	public String getStrType() {
		return strType;
	}

	public void setStrType(String strType) {
		this.strType = strType;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public String getTargetDesc() {
		return targetDesc;
	}

	public void setTargetDesc(String targetDesc) {
		this.targetDesc = targetDesc;
	}

	public String getTargetTitle() {
		return targetTitle;
	}

	public void setTargetTitle(String targetTitle) {
		this.targetTitle = targetTitle;
	}

	public String getTargetImgUrl() {
		return targetImgUrl;
	}

	public void setTargetImgUrl(String targetImgUrl) {
		this.targetImgUrl = targetImgUrl;
	}

	public long getPushishTime() {
		return pushishTime;
	}

	public void setPushishTime(long pushishTime) {
		this.pushishTime = pushishTime;
	}

	public long getPublishUserId() {
		return publishUserId;
	}

	public void setPublishUserId(long publishUserId) {
		this.publishUserId = publishUserId;
	}

	public String getFeedContent() {
		return feedContent;
	}

	public void setFeedContent(String feedContent) {
		this.feedContent = feedContent;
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

	public int getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(int canDelete) {
		this.canDelete = canDelete;
	}

	public int getCanLaud() {
		return canLaud;
	}

	public void setCanLaud(int canLaud) {
		this.canLaud = canLaud;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public FeedUserBean getUser() {
		return user;
	}

	public void setUser(FeedUserBean user) {
		this.user = user;
	}

	public List<CommentListBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentListBean> commentList) {
		this.commentList = commentList;
	}

	public long getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(long cinemaId) {
		this.cinemaId = cinemaId;
	}
}
