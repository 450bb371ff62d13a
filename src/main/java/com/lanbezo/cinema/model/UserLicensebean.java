/*
 * Carries one license text string in an NRResult, with a plain getter and setter and no defaulting
 * of null.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class UserLicensebean extends NRResult{

    private String licenseContent;

    public String getLicenseContent() {
        return licenseContent;
    }

    public void setLicenseContent(String licenseContent) {
        this.licenseContent = licenseContent;
    }
}
