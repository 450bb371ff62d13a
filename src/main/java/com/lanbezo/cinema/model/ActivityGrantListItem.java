/*
 * Pairs one ActiveListItemBean with a list of GrantListItem entries; serializing an instance also
 * writes both of them.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class ActivityGrantListItem implements Serializable {
    private ActiveListItemBean activity;
    /**
     * Every element must be serializable for Java serialization of this item to succeed.
     */
    private List<GrantListItem> grantList;

    public ActiveListItemBean getActivity() {
        return activity;
    }

    public void setActivity(ActiveListItemBean activity) {
        this.activity = activity;
    }

    public List<GrantListItem> getGrantList() {
        return grantList;
    }

    public void setGrantList(List<GrantListItem> grantList) {
        this.grantList = grantList;
    }
}
