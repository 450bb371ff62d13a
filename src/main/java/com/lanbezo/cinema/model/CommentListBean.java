/*
 * Serializable model of one comment: its id, the commenting user, the user being replied to, the
 * text, a delete value and the creation time. The accessors only store and return these values.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CommentListBean implements Serializable{
    private long id;
    private FeedUserBean commentUser;
    /**
     * Same FeedUserBean type as commentUser; null until setReplyUser is called.
     */
    private FeedUserBean replyUser;
    private String content;
    /**
     * An int rather than a boolean; the codes it can carry are not defined in this class.
     */
    private int canDelete;
    /**
     * A long time value; no unit is fixed here.
     */
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public FeedUserBean getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(FeedUserBean commentUser) {
        this.commentUser = commentUser;
    }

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

    public int getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
