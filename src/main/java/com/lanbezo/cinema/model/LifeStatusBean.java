/*
 * Holds one name string with a plain getter and setter.
 */
package com.lanbezo.cinema.model;

public class LifeStatusBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
