/*
 * Response model holding a user's summary counters (follows, fans, want-to-see movies, reviews,
 * unread notices, unpaid orders) plus a follow relation value. Every field is an int that starts
 * at 0, and the accessors only store and return values, so a counter that is never set reads as 0
 * and looks the same as a real zero.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class CardPackageSummaryBean extends NRResult {
    private int followUserCount;
    private int fansCount;
    private int wantSeeMovieCount;
    private int reviewCount;
    private int unreadNoticeCount;
    private int unpaidOrderCount;
    /**
     * Unlike the fields above, this is a relation value rather than a count, and no constants for
     * its values are defined here.
     */
    private int followPersonRelation;

    public int getFollowUserCount() {
        return followUserCount;
    }

    public void setFollowUserCount(int followUserCount) {
        this.followUserCount = followUserCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getWantSeeMovieCount() {
        return wantSeeMovieCount;
    }

    public void setWantSeeMovieCount(int wantSeeMovieCount) {
        this.wantSeeMovieCount = wantSeeMovieCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getUnreadNoticeCount() {
        return unreadNoticeCount;
    }

    public void setUnreadNoticeCount(int unreadNoticeCount) {
        this.unreadNoticeCount = unreadNoticeCount;
    }

    public int getUnpaidOrderCount() {
        return unpaidOrderCount;
    }

    public void setUnpaidOrderCount(int unpaidOrderCount) {
        this.unpaidOrderCount = unpaidOrderCount;
    }

    public int getFollowPersonRelation() {
        return followPersonRelation;
    }

    public void setFollowPersonRelation(int followPersonRelation) {
        this.followPersonRelation = followPersonRelation;
    }
}
