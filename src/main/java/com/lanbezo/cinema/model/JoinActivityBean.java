/*
 * Extends NRResult with one int join status, whose values are not defined in this class.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class JoinActivityBean extends NRResult {
    private int joinStatus;

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }
}
