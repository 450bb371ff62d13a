/*
 * Describes one upload entry, a path plus an array of ParamList values. Because the class
 * implements Serializable, every ParamList in the array must also be serializable for
 * serialization to succeed.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class UploadImageListBean implements Serializable {

    private ParamList[] paramList;
    private String uploadPath;

    public ParamList[] getParamList() {
        return paramList;
    }

    public void setParamList(ParamList[] paramList) {
        this.paramList = paramList;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
