/*
 * Generic holder for the older response shape: the header goes in h and the typed body in b, both
 * filled through setters when the keys h and b are mapped.
 */
package com.lanbezo.cinema.http;

/**
 * Old response envelope {"h":{"status","msg"},"b":{...}}: status 200 is success and 403 means
 * the token expired; the body type is T.
 */
public class NROldResult<T> {
    private Header h;
    private T b;

    public Header getH() {
        return h;
    }

    public void setH(Header h) {
        this.h = h;
    }

    public T getB() {
        return b;
    }

    public void setB(T b) {
        this.b = b;
    }

    /**
     * Carries the status code and message. status is 0 until it is set.
     */
    public static class Header {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
