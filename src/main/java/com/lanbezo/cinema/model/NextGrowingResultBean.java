/*
 * Wraps an NRResult response whose only own data is the NextGiftBean for the next growth reward,
 * which is null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class NextGrowingResultBean extends NRResult {

    private NextGiftBean nextGift;

    public NextGiftBean getNextGift() {
        return nextGift;
    }

    public void setNextGift(NextGiftBean nextGift) {
        this.nextGift = nextGift;
    }
}
