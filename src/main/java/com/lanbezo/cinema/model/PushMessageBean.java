/*
 * Holds one pushed message in six short-named fields. The accessor names follow those field names
 * exactly, for example getTc for tc, so renaming a field also renames its accessors.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 透传消息: t 标题, tc 内容, jt 跳转类型, ju 跳转地址, nid 通知id, sid
 */
public class PushMessageBean implements Serializable {
    private String t;
    private String tc;
    /**
     * jt is an int and nid is a long, so a missing value reads as 0, while the string fields read
     * as null.
     */
    private int jt;
    private String ju;
    private long nid;
    private String sid;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public int getJt() {
        return jt;
    }

    public void setJt(int jt) {
        this.jt = jt;
    }

    public String getJu() {
        return ju;
    }

    public void setJu(String ju) {
        this.ju = ju;
    }

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
