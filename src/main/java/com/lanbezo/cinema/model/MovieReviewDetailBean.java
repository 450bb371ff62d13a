/*
 * Carries a review detail response that extends NRResult: the review as MovieReviewAndMovieBean,
 * the reviewed movie as MovieReviewMovieBean, and an int follow-relation code. The fields are
 * plain and unchecked; the objects stay null and the code stays 0 until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

/**
 * 影评详情返回数据的实体类
 */

public class MovieReviewDetailBean extends NRResult {


    private MovieReviewAndMovieBean movieReview;
    private int followPersonRelation;
    private MovieReviewMovieBean movie;


    public MovieReviewAndMovieBean getMovieReview() {
        return movieReview;
    }

    public void setMovieReview(MovieReviewAndMovieBean movieReview) {
        this.movieReview = movieReview;
    }

    public int getFollowPersonRelation() {
        return followPersonRelation;
    }

    public void setFollowPersonRelation(int followPersonRelation) {
        this.followPersonRelation = followPersonRelation;
    }

    public MovieReviewMovieBean getMovie() {
        return movie;
    }

    public void setMovie(MovieReviewMovieBean movie) {
        this.movie = movie;
    }
}
