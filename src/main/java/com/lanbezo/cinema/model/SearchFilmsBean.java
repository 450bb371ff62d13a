/*
 * Holds one film from a search as plain fields, each with a getter and setter. The lower-case
 * names make the bean properties movieid, movietitle and so on, and nothing validates or converts
 * the values on the way in or out.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class SearchFilmsBean implements Serializable{
	private String logourlofbig;
	/**
	 * movieid is an int, so it holds ids up to 2147483647, while SelectSeatFilmBean keeps its
	 * movieId as a long.
	 */
	private int movieid;
    private boolean userisfollow;
    private int followcount;
    private String version;
    private String movietitle;
    /**
     * rate and releasedate are kept as text, so no number or date parsing happens here and any
     * string, including null, is accepted.
     */
    private String rate;
    private String releasedate;
    private String shortdescription;
    private String originname;
    private int buyticketstatus;
    private String emotions;
    /**
     * actorList is stored and returned by reference, so changes made through the returned list
     * show up in this bean; it is null until setActorList runs.
     */
    private List<String> actorList;
    public void setMovieid(int movieid) {
        this.movieid = movieid;
    }
    public int getMovieid() {
        return movieid;
    }

    public void setMovietitle(String movietitle) {
        this.movietitle = movietitle;
    }
    public String getMovietitle() {
        return movietitle;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
    public String getRate() {
        return rate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }
    public String getReleasedate() {
        return releasedate;
    }

    public void setShortdescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }
    public String getShortdescription() {
        return shortdescription;
    }

    public void setOriginname(String originname) {
        this.originname = originname;
    }
    public String getOriginname() {
        return originname;
    }

    public void setEmotions(String emotions) {
        this.emotions = emotions;
    }
    public String getEmotions() {
        return emotions;
    }

    public void setLogourlofbig(String logourlofbig) {
        this.logourlofbig = logourlofbig;
    }
    public String getLogourlofbig() {
        return logourlofbig;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }

    public void setBuyticketstatus(int buyticketstatus) {
        this.buyticketstatus = buyticketstatus;
    }
    public int getBuyticketstatus() {
        return buyticketstatus;
    }

    public void setUserisfollow(boolean userisfollow) {
        this.userisfollow = userisfollow;
    }
    /**
     * getUserisfollow and isUserisfollow both read userisfollow, so either name gives the same
     * value.
     */
    public boolean getUserisfollow() {
        return userisfollow;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }
    public int getFollowcount() {
        return followcount;
    }

    public List<String> getActorList() {
        return actorList;
    }

    public void setActorList(List<String> actorList) {
        this.actorList = actorList;
    }

    public boolean isUserisfollow() {
        return userisfollow;
    }
}
