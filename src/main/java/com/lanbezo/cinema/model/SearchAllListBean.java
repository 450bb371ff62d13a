/*
 * Holds one combined search result: separate lists of films, cinemas and users, plus a total count
 * for each, set through paired setters and read back through getters, on top of what NRResult
 * carries.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;
import java.util.List;

public class SearchAllListBean extends NRResult implements Serializable {
    private List<HotFilmBean> movieList;
    private List<SearchCinemasBean> cinemaList;
    private List<SearchUsersBean> userList;
    /**
     * Each total is its own field and nothing here ties it to its list, so totalOfMovie can be 20
     * while movieList holds 10 entries, and setting a list to null leaves its total unchanged.
     */
    private int totalOfMovie;
    private int totalOfCinema;
    private int totalOfUser;

    public List<HotFilmBean> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<HotFilmBean> movieList) {
        this.movieList = movieList;
    }

    public List<SearchCinemasBean> getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(List<SearchCinemasBean> cinemaList) {
        this.cinemaList = cinemaList;
    }

    public List<SearchUsersBean> getUserList() {
        return userList;
    }

    public void setUserList(List<SearchUsersBean> userList) {
        this.userList = userList;
    }

    public int getTotalOfMovie() {
        return totalOfMovie;
    }

    public void setTotalOfMovie(int totalOfMovie) {
        this.totalOfMovie = totalOfMovie;
    }

    public int getTotalOfCinema() {
        return totalOfCinema;
    }

    public void setTotalOfCinema(int totalOfCinema) {
        this.totalOfCinema = totalOfCinema;
    }

    public int getTotalOfUser() {
        return totalOfUser;
    }

    public void setTotalOfUser(int totalOfUser) {
        this.totalOfUser = totalOfUser;
    }
}
