/*
 * A serializable pair of a name and an int grantCount, which defaults to 0 and accepts any value.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class GrantListItem implements Serializable {
    private String name;
    private int grantCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrantCount() {
        return grantCount;
    }

    public void setGrantCount(int grantCount) {
        this.grantCount = grantCount;
    }
}
