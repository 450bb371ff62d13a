/*
 * Declares an empty class that has no fields or methods.
 */
package com.lanbezo.cinema.model;

public class MovieReviewMovieBean {
}
