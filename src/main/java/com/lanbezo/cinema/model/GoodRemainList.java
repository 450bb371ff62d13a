/*
 * Extends NRResult with a list of per-good count checks and a helper that reports whether every
 * listed good still has stock.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.Iterator;
import java.util.List;

public class GoodRemainList extends NRResult {
	private List<GoodRemainBean> goodsCountCheckResult;

    public List<GoodRemainBean> getGoodsCountCheckResult() {
        return goodsCountCheckResult;
    }

    public void setGoodsCountCheckResult(List<GoodRemainBean> goodsCountCheckResult) {
        this.goodsCountCheckResult = goodsCountCheckResult;
    }

    /**
     * Returns false when the list is null or any entry has count exactly 0, and true otherwise:
     * counts [3, 0] give false, [3, 2] give true, and an empty list gives true. Only zero is
     * tested, so a negative count passes as in stock.
     */
    public boolean isRemained() {
        boolean result = false;
        if (goodsCountCheckResult != null) {
            for (GoodRemainBean bean : goodsCountCheckResult) {
                if (bean.getCount() == 0) {
                    return result;
                }
            }
            result = true;
        }

        return result;
    }


}
