/*
 * Pairs a feature description with an int importantValue, which default to null and 0; no ordering
 * by importantValue is defined here.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 影院特色
 */
public class CinemaFeatureBean implements Serializable {
    private String featureDesc;
    private int importantValue;

    public String getFeatureDesc() {
        return featureDesc;
    }

    public void setFeatureDesc(String featureDesc) {
        this.featureDesc = featureDesc;
    }

    public int getImportantValue() {
        return importantValue;
    }

    public void setImportantValue(int importantValue) {
        this.importantValue = importantValue;
    }
}
