/*
 * Holds one line of gift description text and a boolean marking it special, which defaults to
 * false and is exposed through isSpecial as the property special.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class NextGiftDescBean implements Serializable {

    private String giftDesc;
    private boolean special;

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }
}
