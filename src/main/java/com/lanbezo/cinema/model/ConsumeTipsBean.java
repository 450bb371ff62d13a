/*
 * Extends NRResult and adds a list of tip strings, which is stored and returned by reference.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 消费提示
 */
public class ConsumeTipsBean extends NRResult {
    private List<String> tips;

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
