/*
 * A serializable pair of a user id and a portrait URL string, used as the element type of
 * CinemaBeanForIndex.visitUsers.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CommonUserBean implements Serializable {
    private long id;
    private String portraitUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
