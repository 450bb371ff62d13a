/*
 * Extends NRResult and adds a list of FeilinbeisiListCardBean cards, which stays null until it is
 * set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;
import java.util.List;

public class FeilinbeisiBean extends NRResult implements Serializable {
private  List<FeilinbeisiListCardBean> cardList;

    public List<FeilinbeisiListCardBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<FeilinbeisiListCardBean> cardList) {
        this.cardList = cardList;
    }
}
