/*
 * Pairs a numeric row id with a row name; the two are independent, so a rowId of 0 can still carry
 * a name.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class RowBean implements Serializable {
    private int rowId;
    private String rowName;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getRowName() {
        return rowName;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }
}
