/*
 * Carries an upload response on top of NRResult: a data type, the host URL to upload to, and an
 * array of UploadImageListBean entries, each with its own path and parameters. It adds only plain
 * accessors, and the array is handed out as stored.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class UpLoadBean extends NRResult{

    private String dataType;
    private String uploadHostUrl;
    private UploadImageListBean[] uploadImageList;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUploadHostUrl() {
        return uploadHostUrl;
    }

    public void setUploadHostUrl(String uploadHostUrl) {
        this.uploadHostUrl = uploadHostUrl;
    }

    public UploadImageListBean[] getUploadImageList() {
        return uploadImageList;
    }

    public void setUploadImageList(UploadImageListBean[] uploadImageList) {
        this.uploadImageList = uploadImageList;
    }
}
