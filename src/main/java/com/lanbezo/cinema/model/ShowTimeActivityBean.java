/*
 * Holds one activity title string in a Serializable holder; it is null until setActivityTitle
 * runs.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class ShowTimeActivityBean implements Serializable {
    private String activityTitle;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
