/*
 * Describes the next growth reward: the growth type, the current and next-level growth values in
 * raw and converted form, the gift type and name, and a list of description lines. All fields are
 * plain, with getters and setters, and the converted values are stored rather than computed from
 * the raw ones.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class NextGiftBean implements Serializable {

    private int growType;   //成长值类型 1
    /**
     * The raw and converted pairs are set independently. Nothing keeps currGrowStepNew in step
     * with currGrowStep or checks that the current value is below finishedStep.
     */
    private int currGrowStep;  //当前成长值(原始)
    private int currGrowStepNew;   //当前成长值（被转化后）
    private int finishedStep;   //下一档成长值(原始)
    private int finishedStepNew;   //下一档成长值（被转化后）
    private int giftType;   //礼品类型  1 优惠券  2实体礼品
    private String giftName;  //等级名称
    /**
     * The list is held by reference and may be null. Each NextGiftDescBean in it carries one line
     * of text and its special flag.
     */
    private List<NextGiftDescBean> giftDesc;   //礼品描述信息

    public int getGrowType() {
        return growType;
    }

    public void setGrowType(int growType) {
        this.growType = growType;
    }

    public int getCurrGrowStep() {
        return currGrowStep;
    }

    public void setCurrGrowStep(int currGrowStep) {
        this.currGrowStep = currGrowStep;
    }

    public int getCurrGrowStepNew() {
        return currGrowStepNew;
    }

    public void setCurrGrowStepNew(int currGrowStepNew) {
        this.currGrowStepNew = currGrowStepNew;
    }

    public int getFinishedStep() {
        return finishedStep;
    }

    public void setFinishedStep(int finishedStep) {
        this.finishedStep = finishedStep;
    }

    public int getFinishedStepNew() {
        return finishedStepNew;
    }

    public void setFinishedStepNew(int finishedStepNew) {
        this.finishedStepNew = finishedStepNew;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public List<NextGiftDescBean> getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(List<NextGiftDescBean> giftDesc) {
        this.giftDesc = giftDesc;
    }
}
