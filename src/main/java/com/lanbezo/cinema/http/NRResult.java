/*
 * Holds the fields shared by the newer responses. Because it is Serializable, a result can be put
 * in an Intent or Bundle, as long as every field a subclass adds is serializable too.
 */
package com.lanbezo.cinema.http;

import java.io.Serializable;

/**
 * 接口返回基类: every response carries respStatus (1 = success), respMsg and the server clock
 * currentTime in ms. Subclasses add their own fields at the same JSON level.
 */
public class NRResult implements Serializable {
    /**
     * 0 until set, which is not the success value 1.
     */
    private int respStatus;
    private String respMsg;
    private long currentTime;

    public int getRespStatus() {
        return respStatus;
    }

    public void setRespStatus(int respStatus) {
        this.respStatus = respStatus;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
