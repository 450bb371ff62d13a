/*
 * Holds one movie review as shown to a viewer: its id, author, score, text, publish time, laud and
 * comment counts, and two status codes. Every field is plain, with a getter and setter and no
 * checks. The class is Serializable, so serializing it also writes the nested FeedUserBean.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class MovieReviewAndMovieBean implements Serializable {


    private long id;
    private FeedUserBean publishUser;
    /**
     * The score is an int with no range enforced here.
     */
    private int score;
    private String content;
    private long publishTime;
    /**
     * The counts are not kept in step with laudStatus, so changing one does not change the other.
     * Unset counts read as 0.
     */
    private int laudCount;
    private int commentCount;
    private int laudStatus;   //点赞状态 1是点赞  2是没有点赞
    private int userDeleteStatus;  //判断是否是自己的影评，如果是状态是1  如果不是状态是2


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

    public int getUserDeleteStatus() {
        return userDeleteStatus;
    }

    public void setUserDeleteStatus(int userDeleteStatus) {
        this.userDeleteStatus = userDeleteStatus;
    }
}
