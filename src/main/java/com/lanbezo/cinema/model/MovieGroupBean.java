/*
 * Holds a title string and a name string, both null until their setters run; nothing ties the two
 * together.
 */
package com.lanbezo.cinema.model;

public class MovieGroupBean {
    private String title;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
