/*
 * Pairs a numeric id with its description text; being Serializable, a whole instance can be put
 * into an Intent or Bundle as a Serializable extra.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class VersionOrLanguageBean implements Serializable {
    private long id;
    private String desc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
