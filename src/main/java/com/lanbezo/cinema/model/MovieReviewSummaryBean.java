/*
 * Carries a movie's review summary as an NRResult response: follow and comment counts, a rating,
 * the viewer's follow status, one MovieReviewBean, a list of following users, and whether the
 * movie is released. All members are plain accessors with no checks or derived values.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class MovieReviewSummaryBean extends NRResult {


    /**
     * followCount is not derived from followUserList, so the count and the list size can differ,
     * and the list may be null.
     */
    private int followCount;
    private int commentCount;
    /**
     * The rating is a String rather than a number, so any text is accepted and no arithmetic is
     * done on it here.
     */
    private String rating;
    private int followMovieStatus;   //是否关注电影 2是未关注 1是已关注
    private MovieReviewBean movieReview;
    private List<FeedUserBean> followUserList;
    /**
     * This defaults to false. The getter is named isMovieIsRelease, so bean tools see the property
     * as movieIsRelease.
     */
    private boolean movieIsRelease;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getFollowMovieStatus() {
        return followMovieStatus;
    }

    public void setFollowMovieStatus(int followMovieStatus) {
        this.followMovieStatus = followMovieStatus;
    }

    public MovieReviewBean getMovieReview() {
        return movieReview;
    }

    public boolean isMovieIsRelease() {
        return movieIsRelease;
    }

    public void setMovieIsRelease(boolean movieIsRelease) {
        this.movieIsRelease = movieIsRelease;
    }

    public void setMovieReview(MovieReviewBean movieReview) {
        this.movieReview = movieReview;
    }

    public List<FeedUserBean> getFollowUserList() {
        return followUserList;
    }

    public void setFollowUserList(List<FeedUserBean> followUserList) {
        this.followUserList = followUserList;
    }
}
