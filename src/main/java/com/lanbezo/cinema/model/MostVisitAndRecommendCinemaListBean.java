/*
 * Carries a response that extends NRResult with three lists: search history strings, most-visited
 * cinemas and recommended cinemas, the last two as SearchCinemasBean. The lists are stored and
 * returned by reference without copying, and each stays null until its setter runs.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class MostVisitAndRecommendCinemaListBean extends NRResult {

    private List<String> historyList;
    private List<SearchCinemasBean> mostVisitCinemaList;
    private List<SearchCinemasBean> recommendCinemaList;

    public List<SearchCinemasBean> getRecommendCinemaList() {
        return recommendCinemaList;
    }

    public void setRecommendCinemaList(List<SearchCinemasBean> recommendCinemaList) {
        this.recommendCinemaList = recommendCinemaList;
    }

    public List<SearchCinemasBean> getMostVisitCinemaList() {
        return mostVisitCinemaList;
    }

    public void setMostVisitCinemaList(List<SearchCinemasBean> mostVisitCinemaList) {
        this.mostVisitCinemaList = mostVisitCinemaList;
    }

    public List<String> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
    }
}
