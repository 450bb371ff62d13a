/*
 * Plain holder for the values of a game round: game and round ids, a gold count, a chest id, a
 * first-play flag, the cinema that supplies points, a list of chest entries and a callback name.
 * It has no logic; every field is set and read through its accessor.
 */
package com.lanbezo.cinema.model;

import java.util.List;

public class JavaScriptBean {
    private int gameId;//游戏活动主键ID
    private int roundId;//游戏活动轮次表主键ID
    private int goldCount;//游戏活动轮次表次数
    private int chestId;//宝箱id
    private boolean isFirstPlay;//用户是否首次刮刮乐
    /**
     * A String, unlike the int ids above.
     */
    private String playInCinemaId;  //提供积分的影院ID
    private List<String> strokesIndexAndCountList;//宝箱id:宝箱个数

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public int getChestId() {
        return chestId;
    }

    public void setChestId(int chestId) {
        this.chestId = chestId;
    }

    /**
     * The field is named isFirstPlay, but its accessors follow the boolean naming pattern
     * isFirstPlay and setFirstPlay.
     */
    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }

    public List<String> getStrokesIndexAndCountList() {
        return strokesIndexAndCountList;
    }

    public void setStrokesIndexAndCountList(List<String> strokesIndexAndCountList) {
        this.strokesIndexAndCountList = strokesIndexAndCountList;
    }

    /**
     * Declared among the methods; it starts as null and is only stored, never used here.
     */
    private String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getPlayInCinemaId() {
        return playInCinemaId;
    }

    public void setPlayInCinemaId(String playInCinemaId) {
        this.playInCinemaId = playInCinemaId;
    }
}
