/*
 * Describes one card as plain, serializable fields: id, name, a valid count, a valid end date, a
 * list of image URLs and a usage description. The class only stores values and checks nothing, so
 * any relation between count and end date is left to callers.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class FeilinbeisiListCardBean implements Serializable {
    private long cardId;
    private String cardName;
    private long validCount;
    /**
     * Held as a raw long; no conversion to a date happens in this class.
     */
    private long validEndDate;
    /**
     * Null until set, and the getter hands back the stored list itself rather than a copy.
     */
    private List<String> cardImgUrlList;
    private String useDesc;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public long getValidCount() {
        return validCount;
    }

    public void setValidCount(long validCount) {
        this.validCount = validCount;
    }

    public long getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(long validEndDate) {
        this.validEndDate = validEndDate;
    }

    public List<String> getCardImgUrlList() {
        return cardImgUrlList;
    }

    public void setCardImgUrlList(List<String> cardImgUrlList) {
        this.cardImgUrlList = cardImgUrlList;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }
}
