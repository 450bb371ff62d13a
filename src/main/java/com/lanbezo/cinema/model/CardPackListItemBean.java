/*
 * One list entry: an int dataType, a past flag and a payload of any type T, each a plain field
 * with accessors.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CardPackListItemBean<T> implements Serializable {
    private int dataType;
    /**
     * Defaults to false until setPast is called.
     */
    private boolean past;
    private T obj;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isPast() {
        return past;
    }

    public void setPast(boolean past) {
        this.past = past;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
