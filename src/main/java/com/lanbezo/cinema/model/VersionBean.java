/*
 * Describes an update check result: whether an update must happen or should happen, the newest
 * version string, a URL for the client and descriptive text. The two flags are independent
 * booleans that default to false. Nothing here ties mustUpdate to needUpdate, so callers decide
 * which one takes effect when both are true.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class VersionBean extends NRResult{

    private boolean mustUpdate;
    private boolean needUpdate;
    private String versionNew;
    private String updateClientUrl;
    private String updateDescription;

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getVersionNew() {
        return versionNew;
    }

    public void setVersionNew(String versionNew) {
        this.versionNew = versionNew;
    }

    public String getUpdateClientUrl() {
        return updateClientUrl;
    }

    public void setUpdateClientUrl(String updateClientUrl) {
        this.updateClientUrl = updateClientUrl;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }
}
