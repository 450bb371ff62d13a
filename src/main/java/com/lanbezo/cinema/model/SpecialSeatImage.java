/*
 * Groups the seat image strings for common and love seats. Each state gets one string, except
 * common selected seats, which take a list.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：特殊情侣座不同颜色，会有不同的icon 这里进行封装
 */
public class SpecialSeatImage implements Serializable{
    private String loveSelectSeatImage;/**情侣座已选（右）*/
    private String commonSoldSeatImage;/**普通座已售*/
    private String loveSoldSeatImage;/**情侣座已售（左右）*/
    /**
     * The list is stored and returned by reference and is null until set. Its order and size are
     * whatever the caller supplies, with no check here.
     */
    private List<String> commonSelectSeatImageList;/**普通座已选 ,没有已销售的*/

    public String getLoveSelectSeatImage() {
        return loveSelectSeatImage;
    }

    public void setLoveSelectSeatImage(String loveSelectSeatImage) {
        this.loveSelectSeatImage = loveSelectSeatImage;
    }

    public String getCommonSoldSeatImage() {
        return commonSoldSeatImage;
    }

    public void setCommonSoldSeatImage(String commonSoldSeatImage) {
        this.commonSoldSeatImage = commonSoldSeatImage;
    }

    public String getLoveSoldSeatImage() {
        return loveSoldSeatImage;
    }

    public void setLoveSoldSeatImage(String loveSoldSeatImage) {
        this.loveSoldSeatImage = loveSoldSeatImage;
    }

    public List<String> getCommonSelectSeatImageList() {
        return commonSelectSeatImageList;
    }

    public void setCommonSelectSeatImageList(List<String> commonSelectSeatImageList) {
        this.commonSelectSeatImageList = commonSelectSeatImageList;
    }
}
