/*
 * Serializable pair of prices (service and basic) tied to one cinema card by its id and name.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 *  购票卡的余额
 */
public class DisplayPriceBean implements Serializable {
    private long priceService;
    /**
     * A long, like priceService; this class does not state the unit.
     */
    private long priceBasic;
    private int cinemaCardId; //对应的cinemaCardId
    /**
     * Starts as an empty string rather than null, so getCinemaCardName returns a non-null String
     * unless null is passed to the setter.
     */
    private String cinemaCardName = "";//对应的cinemaCardName

    public long getPriceService() {
        return priceService;
    }

    public void setPriceService(long priceService) {
        this.priceService = priceService;
    }

    public long getPriceBasic() {
        return priceBasic;
    }

    public void setPriceBasic(long priceBasic) {
        this.priceBasic = priceBasic;
    }

    public int getCinemaCardId() {
        return cinemaCardId;
    }

    public void setCinemaCardId(int cinemaCardId) {
        this.cinemaCardId = cinemaCardId;
    }

    public String getCinemaCardName() {
        return cinemaCardName;
    }

    public void setCinemaCardName(String cinemaCardName) {
        this.cinemaCardName = cinemaCardName;
    }
}
