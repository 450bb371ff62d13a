/*
 * Holds a single int count, which defaults to 0; the class is not Serializable.
 */
package com.lanbezo.cinema.model;

public class GoodRemainBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
