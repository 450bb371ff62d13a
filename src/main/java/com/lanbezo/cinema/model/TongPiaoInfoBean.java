/*
 * Holds one card's data: ids, name and description text, an end time, int type and status codes,
 * use counts, and lists of film and cinema names. Each value is kept unchanged behind a getter and
 * setter.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * 类描述：通票
 */
public class TongPiaoInfoBean implements Serializable{

    /**
     * id and cinemaCardId are separate longs, and neither is derived from the other.
     */
    private long id;
    private long cinemaCardId;
    private String cinemaCardName;
    private String cardDesc;
    private String useRulesDesc;
    /**
     * cardValidEndTime is a raw long; nothing here compares it with a clock.
     */
    private long cardValidEndTime;
    private int cardType;
    /**
     * totalUseCount and remainUseCount are set on their own, so a total of 5 and a remainder of 8
     * are stored as given; nothing keeps remainUseCount within totalUseCount.
     */
    private int totalUseCount;
    private int remainUseCount;
    private int cardStatus;
    /**
     * Both name lists are stored and returned by reference and are null until set.
     */
    private List<String> useMovieNameList;
    private List<String> useCinemaNameList;
    /**
     * useCinemaTotalCount is separate from useCinemaNameList.size(): with a list of 3 names and a
     * count of 10, getUseCinemaTotalCount returns 10.
     */
    private int useCinemaTotalCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCinemaCardId() {
        return cinemaCardId;
    }

    public void setCinemaCardId(long cinemaCardId) {
        this.cinemaCardId = cinemaCardId;
    }

    public String getCinemaCardName() {
        return cinemaCardName;
    }

    public void setCinemaCardName(String cinemaCardName) {
        this.cinemaCardName = cinemaCardName;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getUseRulesDesc() {
        return useRulesDesc;
    }

    public void setUseRulesDesc(String useRulesDesc) {
        this.useRulesDesc = useRulesDesc;
    }

    public long getCardValidEndTime() {
        return cardValidEndTime;
    }

    public void setCardValidEndTime(long cardValidEndTime) {
        this.cardValidEndTime = cardValidEndTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getTotalUseCount() {
        return totalUseCount;
    }

    public void setTotalUseCount(int totalUseCount) {
        this.totalUseCount = totalUseCount;
    }

    public int getRemainUseCount() {
        return remainUseCount;
    }

    public void setRemainUseCount(int remainUseCount) {
        this.remainUseCount = remainUseCount;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public List<String> getUseMovieNameList() {
        return useMovieNameList;
    }

    public void setUseMovieNameList(List<String> useMovieNameList) {
        this.useMovieNameList = useMovieNameList;
    }

    public List<String> getUseCinemaNameList() {
        return useCinemaNameList;
    }

    public void setUseCinemaNameList(List<String> useCinemaNameList) {
        this.useCinemaNameList = useCinemaNameList;
    }

    public int getUseCinemaTotalCount() {
        return useCinemaTotalCount;
    }

    public void setUseCinemaTotalCount(int useCinemaTotalCount) {
        this.useCinemaTotalCount = useCinemaTotalCount;
    }
}
