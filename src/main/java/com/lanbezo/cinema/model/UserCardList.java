/*
 * Wraps a list of UserCinemaCardListBean entries as an NRResult. The list is returned exactly as
 * stored, so it is null until set and callers share that same instance.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class UserCardList extends NRResult{

    private List<UserCinemaCardListBean> userCinemaCardList;

    public List<UserCinemaCardListBean> getUserCinemaCardList() {
        return userCinemaCardList;
    }

    public void setUserCinemaCardList(List<UserCinemaCardListBean> userCinemaCardList) {
        this.userCinemaCardList = userCinemaCardList;
    }
}
