/*
 * Holds one name string in a Serializable holder; it is null until setName is called.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class RedPackCityBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
