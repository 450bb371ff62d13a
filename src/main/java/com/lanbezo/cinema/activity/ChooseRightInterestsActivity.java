/*
 * Lets the user pick red packets against a ticket-and-goods order, keeps each packet's selectable
 * state and cap in step with that choice, and computes the amount left to pay. When a packet is
 * added, getSelectItem first rebuilds selectRedPacket from redPacketList. checkPlusBean then uses
 * canSelectThisTypePacket to compare the chosen worth with the ticket or goods price, and sets
 * canSelected and currentMaxNum on every packet of that type before the adapter is refreshed.
 * Ticket and goods prices come from the showTimeBean member price list, split into a cika figure
 * and a noCika figure. checkPrice turns those figures into the shown total, and the submit button
 * packs the selection into the activity result.
 */
package com.lanbezo.cinema.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.RedPacketSelectAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaCardItemBean;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.model.MemberPriceBean;
import com.lanbezo.cinema.model.OrderCanUseCinemaCardListResult;
import com.lanbezo.cinema.model.RedPacketBean;
import com.lanbezo.cinema.model.ShowTimeBean;
import com.lanbezo.cinema.model.TongPiaoDetailBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.RightAndInterestsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权益与优惠
 */
public class ChooseRightInterestsActivity extends BaseActivity implements View.OnClickListener,RedPacketSelectAdapter.OptRedPacket{
    /**
     * Tapping this view slides the rule panel away and brings the list back, through showRight.
     */
    private View close;
    private TextView text_rule;
    private View right_layout;
    private View rule_layout;
    private View commitOk;
    private TextView allprice_tv;
    private ListView listView;
    private RedPacketSelectAdapter adapter;

    private View view_title;
    /**
     * Backing list for the adapter; packets are changed in place, and the adapter is handed this
     * same list again after every change.
     */
    private List<RedPacketBean> redPacketList = new ArrayList<RedPacketBean>();
    private long cinemaCardId = 0;
    private String cinemaCardName = "";
    private int ticketsNum = 0;
    private int goodNum = 0;
    private OrderCanUseCinemaCardListResult orderCanUseCinemaCardListResult = null;
    private RightAndInterestsView rightAndInterestsView = null;
    private List<CinemaCardItemBean> rightInterestList = new ArrayList<CinemaCardItemBean>();
    /**
     * Rebuilt by getSelectItem with one entry per used unit, so a packet used three times appears
     * three times, each with its own combined id.
     */
    private List<RedPacketBean> selectRedPacket = new ArrayList<RedPacketBean>();
    private List<GoodListBean> selectGoods;
    /**
     * Only ever set back to zero, in resetRedPacketUsedNum.
     */
    private double redPacketAllPrice;
    private double redPacketTicketPrice = 0;
    private double redPacketGoodPrice = 0;
    private double zongJiPrice = 0;
    private int dikouTicketNum = 0;
    private long cikaId = 0;
    private int ticketsMaxNum = 0;//可选择红包票优惠的最大数量
    private int goodsMaxNum = 0;//可选择红包购品优惠最大数量
    private boolean isBelowZero = false;//是否已经下零了
    private boolean isCheckTongPiao = false;//是否勾选了通票支付
    private int useTongPiaoCount = 0;//使用通票的数量
    /**
     * Picks the checkPrice branch: when true, the total uses only the noCika ticket and goods
     * prices.
     */
    private boolean isNoChecktCard = false;
    //私有变量支付控制
    private double ticketsAllPrice ;
    private double goodsAllPrice ;
    /**
     * Still read and written in many places: a positive value takes precedence over
     * noCikaSingleTicketPrice in optTicketPrice, in checkPrice and in the submit result.
     */
    @Deprecated
    private double cikaSingleTicketPrice ;   //卡优惠后单价
    private double cikaGoodPrice;
    /**
     * Card id with the lowest cardType 1 member price, found by getCikaCheaperestCardId; it is
     * only assigned while it is still 0.
     */
    private long cikaCinemaCardId = 0;//高折卡或抵扣卡id
    private long endUseCinemaCardId = 0;
    private double noCikaSingleTicketPrice;   //非卡优惠后单价
    private double noCikaGoodPrice;
    private double deductionTicketPrice ; //票减免总金额
    private double deductionGoodPrice ; //商品减免总金额
    /**
     * Subtracted from the order total in checkPrice and sent back as dikouPrice on submit;
     * resetRedPacketUsedNum rebuilds it from the ticket and goods parts alone.
     */
    private double deductionAllPrice ;   //减免总金额
    private ShowTimeBean showTimeBean;
    private long taopiaoItemId = 0;//选中的通票
    private long noCikaCinemaCardId = 0;//非卡高折卡或抵扣卡id
    private  long noCikaId = 0;
    private  double scrollLayoutGood ;
    private double orderPrice;//订单支付总价
    /**
     * Gates the submit button: while false, the screen closes with result 104 and no data.
     */
    private boolean isChangeData;

    @Override
    public int getContentView() {
        return R.layout.activity_choose_right_interests;
    }
    @Override
    public void resume() {
    }
    @Override
    public void pause() {
    }
    @Override
    public void initView() {
        close = getView(R.id.close);
        text_rule = (TextView)getView(R.id.text_rule);
        right_layout = getView(R.id.right_layout);
        rule_layout = getView(R.id.rule_layout);
        commitOk = getView(R.id.submit_right_interest);
        allprice_tv = (TextView)getView(R.id.all_price);
        listView   = (ListView)getView(R.id.lv_right_interest_select);
        view_title = getView(R.id.view_title);

        commitOk.setOnClickListener(this);
        view_title.setOnClickListener(this);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRight();
            }
        });
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_title:
                finish();
                overridePendingTransition(0, R.anim.activity_close);
                break;
            case R.id.submit_right_interest:
                // Nothing was changed, so the caller gets result code 104 with a null intent and
                // keeps its previous selection.
                if(!isChangeData){
                    setResult(104,null);
                    finish();
                    overridePendingTransition(0, R.anim.activity_close);
                    return;
                }
                //选中的红包
                Intent selectIntent = new Intent();
                // Both lists are passed by their Serializable form; redPacketList carries the
                // per-packet usedNum and canSelected state as it stands at submit time.
                selectIntent.putExtra("selectRedPacket", (Serializable) selectRedPacket);
                selectIntent.putExtra("redPacketList",(Serializable)redPacketList);
                //非通票使用结束卡id
                selectIntent.putExtra("endUseCinemaCardId", endUseCinemaCardId == 0L ? noCikaCinemaCardId : endUseCinemaCardId);
                if(null != rightAndInterestsView) {
                    selectIntent.putExtra("selectRightInterest",(Serializable)rightAndInterestsView.getSelectRightInterets());
                }
                //选中的通票ID
                selectIntent.putExtra("taopiaoItemId",taopiaoItemId);
                //卡或非卡id
                selectIntent.putExtra("cikaOrCardItemId",cikaId == 0 ? noCikaId: cikaId);
                //使用票数
                selectIntent.putExtra("useTaopiaoTicketCount",isCheckTongPiao ? useTongPiaoCount : dikouTicketNum);

                //通票抵扣金额,先检查卡优惠后单价，无则非卡优惠后单价
                selectIntent.putExtra("taopaoDikouPrice",cikaSingleTicketPrice > 0 ? cikaSingleTicketPrice*dikouTicketNum : noCikaSingleTicketPrice*dikouTicketNum);

                //实付金额
                selectIntent.putExtra("shifuPrice",Double.valueOf(allprice_tv.getText().toString())*100);
                //抵扣金额
                selectIntent.putExtra("dikouPrice",deductionAllPrice);
                //原价金额
                selectIntent.putExtra("zongjiPrice",zongJiPrice);
                //是否下零
                selectIntent.putExtra("isBelowZero",isBelowZero);
                // Result code 103 tells the caller that the intent carries the full selection.
                setResult(103,selectIntent);
                finish();
                break;
            default:
                break;
        }
    }
    //改变数据
    public void changeDataState(){
        isChangeData = true;
    }
    //红包加号
    private void optionPlusRedPacket(RedPacketBean rpb) {
        getSelectItem();
        checkPlusBean(rpb);
        adapter.setSourceList(redPacketList);
        Logger.Companion.e("LM", "点击的使用规则  " + rpb.getUseLimit());
    }

    /**
     * Recomputes canSelected and currentMaxNum for every packet that shares the clicked packet's
     * type, by the clicked packet's useLimit; other useLimit values leave the list untouched.
     */
    private void checkPlusBean(RedPacketBean rpb) {
        ticketsMaxNum = 0;
        goodsMaxNum = 0;
        // Ticket caps leave room for tickets already deducted: 4 tickets with dikouTicketNum 1
        // give ticketsMaxNum 3.
        ticketsMaxNum = ticketsNum - dikouTicketNum;
        // With no goods, goodsMaxNum stays 0, so every non-reusable goods packet is capped at 0.
        if (goodNum > 0){
            goodsMaxNum = goodNum;
        }

        switch (rpb.getUseLimit()) {
            case 1:
                //可同用: 1.判断同种类型是否有可同用红包同种红包只选一个，则其他不可同用的禁用，其他可同用的可以用，不可同用的用完数量不变，用不了的禁用。
                //       2.判断同种类型是都有不可同用的选中，如果没有则所有可同用的电影票/购品全部禁用，不可用的视情况禁用/启用；有则都可选
                boolean hasNoCommons = false;
                for (RedPacketBean rb : redPacketList) {
                    if (rb.getUsedNum() > 0) {
                        if (!rb.isCommon() && rb.getRedPacketType() == rpb.getRedPacketType()) {
                            hasNoCommons = true;
                            break;
                        }
                    }
                }
                // An exclusive packet is in use, so other unused exclusive packets of this type
                // are disabled, and used ones keep a cap.
                if (hasNoCommons) {
                    for (RedPacketBean otb : redPacketList) {
                        if (!otb.isCommon() && rpb.getRedPacketId() != otb.getRedPacketId() && otb.getRedPacketType() == rpb.getRedPacketType()) {
                            //若未选中则禁用， 若已经选中则限制当前数量为选中数量
                            if (otb.getUsedNum() == 0) {
                                otb.setCanSelected(false);
                                // The disabled packet's cap comes from the clicked packet's
                                // useMaxCount, not from its own.
                                otb.setCurrentMaxNum(rpb.getUseMaxCount());
                            } else {
                                otb.setCanSelected(true);
                                //重用红包可用数量为1
                                if (otb.getUseLimit() == 2) {
                                    otb.setCurrentMaxNum(1);
                                } else {
                                    //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                    if (otb.getRedPacketType() == 0 ) {
                                        // Cap is the smaller of the packet's own useMaxCount and
                                        // the free ticket count: useMaxCount 5 against
                                        // ticketsMaxNum 3 gives 3.
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                    } else {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //可关联两个位置都打开， 一个类型只能打开一个
                    for (RedPacketBean otb : redPacketList) {
                        if (otb.getRedPacketType() == rpb.getRedPacketType()) {
                            if (otb.isCanSelected()) {//直接设置为可选
                                otb.setCanSelected(true);

                                //重用红包可用数量为1
                                if (otb.getUseLimit() == 2) {
                                    otb.setCurrentMaxNum(1);
                                } else {
                                    //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                    if (otb.getRedPacketType() == 0) {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                    } else {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                    }
                                }
                            }
                        }
                    }
                }
                //拒绝同用判断 并可同用点击的红包还有数量：
                if (canSelectItem(rpb.getRedPacketType())) {
                    if (hasNoCommons) {
                        // Common packets of this type are re-enabled; exclusive ones stay open
                        // only if they are already in use.
                        for (RedPacketBean otb : redPacketList) {
                            if (rpb.getRedPacketId() != otb.getRedPacketId() && otb.getRedPacketType() == rpb.getRedPacketType()) {
                                //可同用的取消禁用
                                if (otb.isCommon()) {
                                    otb.setCanSelected(true);
                                    //重用红包可用数量为1
                                    if (otb.getUseLimit() == 2) {
                                        otb.setCurrentMaxNum(1);
                                    } else {
                                        //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                        if (otb.getRedPacketType() == 0 ) {
                                            otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                        } else {
                                            otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                        }
                                    }
                                } else {
                                    if (otb.getUsedNum() == 0) {
                                        otb.setCanSelected(false);
                                        //重用红包可用数量为1
                                        if (otb.getUseLimit() == 2) {
                                            otb.setCurrentMaxNum(1);
                                        } else {
                                            //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                            if (otb.getRedPacketType() == 0 ) {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                            } else {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                            }
                                        }
                                    } else {
                                        otb.setCanSelected(true);
                                        //重用红包可用数量为1
                                        if (otb.getUseLimit() == 2) {
                                            otb.setCurrentMaxNum(1);
                                        } else {
                                            //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                            if (otb.getRedPacketType() == 0 ) {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                            } else {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // No exclusive packet is in use, so every other packet of this type
                        // becomes selectable with a fresh cap.
                        for (RedPacketBean otb : redPacketList) {//同种都可用
                            if (rpb.getRedPacketId() != otb.getRedPacketId() && otb.getRedPacketType() == rpb.getRedPacketType()) {
                                otb.setCanSelected(true);
                                //重用红包可用数量为1
                                if (otb.getUseLimit() == 2) {
                                    otb.setCurrentMaxNum(1);
                                } else {
                                    //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                    if (otb.getRedPacketType() == 0 ) {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                    } else {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                    }
                                }
                            }
                        }
                    }
                } else {//达到数量上限
                    // Caps are recomputed here, but canSelected keeps what resetPricePacket set,
                    // so unused packets stay locked.
                    for (RedPacketBean otb : redPacketList) {
                        if (otb.getRedPacketType() == rpb.getRedPacketType()) {

                            //重用红包可用数量为1
                            if (otb.getUseLimit() == 2) {
                                otb.setCurrentMaxNum(1);
                            } else {
                                //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                if (otb.getRedPacketType() == 0 ) {
                                    otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                } else {
                                    otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                }
                            }
                        }
                    }
                }
                break;
            // A useLimit 2 packet can never go above one unit, whatever its useMaxCount.
            case 2://仅可使用一次
                rpb.setCurrentMaxNum(1);
                boolean hasNoCommon = false;
                for (RedPacketBean rb : redPacketList) {
                    if (rb.getUsedNum() > 0) {
                        if (!rb.isCommon() && rb.getRedPacketType() == rpb.getRedPacketType()) {
                            hasNoCommon = true;
                            break;
                        }
                    }
                }
                if (hasNoCommon) {//存在不可同用 其他未选中的不可同用红包禁用
                    for (RedPacketBean otb : redPacketList) {
                        if (!otb.isCommon() && rpb.getRedPacketId() != otb.getRedPacketId() && otb.getRedPacketType() == rpb.getRedPacketType()) {
                            //若未选中则禁用 若已经选中则限制当前数量为选中数量
                            if (otb.getUsedNum() == 0) {
                                otb.setCanSelected(false);
                                //重用红包可用数量为1
                                if (otb.getUseLimit() == 2) {
                                    otb.setCurrentMaxNum(1);
                                } else {
                                    //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                    if (otb.getRedPacketType() == 0 ) {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                    } else {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                    }
                                }
                            } else {
                                otb.setCanSelected(true);
                                //重用红包可用数量为1
                                if (otb.getUseLimit() == 2) {
                                    otb.setCurrentMaxNum(1);
                                } else {
                                    //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                    if (otb.getRedPacketType() == 0 ) {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                    } else {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //可关联两个位置都打开， 一个类型只能打开一个
                    for (RedPacketBean otb : redPacketList) {
                        // Unlike the case 1 branch, this opens every packet of the type, including
                        // ones that were disabled before.
                        if (otb.getRedPacketType() == rpb.getRedPacketType()) {
                            otb.setCanSelected(true);
                            //重用红包可用数量为1
                            if (otb.getUseLimit() == 2) {
                                otb.setCurrentMaxNum(1);
                            } else {
                                //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                if (otb.getRedPacketType() == 0 ) {
                                    otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                } else {
                                    otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                }
                            }
                        }
                    }
                }

                //拒绝同用判断 并可同用点击的红包还有数量：
                if (canSelectItem(rpb.getRedPacketType())) {
                    if (hasNoCommon) {
                        for (RedPacketBean otb : redPacketList) {
                            if (rpb.getRedPacketId() != otb.getRedPacketId() && otb.getRedPacketType() == rpb.getRedPacketType()) {
                                //可同用的取消禁用
                                if (otb.isCommon()) {
                                    otb.setCanSelected(true);
                                    //重用红包可用数量为1
                                    if (otb.getUseLimit() == 2) {
                                        otb.setCurrentMaxNum(1);
                                    } else {
                                        //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                        if (otb.getRedPacketType() == 0) {
                                            otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                        } else {
                                            otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                        }
                                    }
                                } else {
                                    if (otb.getUsedNum() == 0) {
                                        otb.setCanSelected(false);
                                        //重用红包可用数量为1
                                        if (otb.getUseLimit() == 2) {
                                            otb.setCurrentMaxNum(1);
                                        } else {
                                            //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                            if (otb.getRedPacketType() == 0) {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                            } else {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                            }
                                        }
                                    } else {
                                        otb.setCanSelected(true);
                                        //重用红包可用数量为1
                                        if (otb.getUseLimit() == 2) {
                                            otb.setCurrentMaxNum(1);
                                        } else {
                                            //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                            if (otb.getRedPacketType() == 0) {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                            } else {
                                                otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (RedPacketBean otb : redPacketList) {//同种都可用
                            if (rpb.getRedPacketId() != otb.getRedPacketId() && otb.getRedPacketType() == rpb.getRedPacketType()) {
                                otb.setCanSelected(true);
                                //重用红包可用数量为1
                                if (otb.getUseLimit() == 2) {
                                    otb.setCurrentMaxNum(1);
                                } else {
                                    //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                    if (otb.getRedPacketType() == 0) {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                    } else {
                                        otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                    }
                                }
                            }
                        }
                    }
                } else {//达到数量上限
                    for (RedPacketBean otb : redPacketList) {
                        if (otb.getRedPacketType() == rpb.getRedPacketType()) {
                            //重用红包可用数量为1
                            if (otb.getUseLimit() == 2) {
                                otb.setCurrentMaxNum(1);
                            } else {
                                //自身最多用量与票/购品最多用数量比较，较小为可选最大量
                                if (otb.getRedPacketType() == 0) {
                                    otb.setCurrentMaxNum(otb.getUseMaxCount() > ticketsMaxNum ? ticketsMaxNum : otb.getUseMaxCount());
                                } else {
                                    otb.setCurrentMaxNum(otb.getUseMaxCount() > goodsMaxNum ? goodsMaxNum : otb.getUseMaxCount());
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the per-packet used counts into a flat selection: a packet used n times gives n
     * clones, each taking the id at that index of getCombineRedPackIdList.
     */
    private List<RedPacketBean> getSelectItem() {
        // Without both lists there is nothing to rebuild, and the current selection (possibly
        // null) is returned as it is.
        if (selectRedPacket == null || redPacketList == null) {
            return selectRedPacket;
        }
        selectRedPacket.clear();
        for (RedPacketBean rb : redPacketList) {
            if (rb.getUsedNum() > 1) {
                for (int i = 0; i < rb.getUsedNum(); i++) {
                    // This also rewrites the source packet's id, so after the loop a packet used 3
                    // times holds the third combined id; the combined list must have at least
                    // usedNum entries.
                    rb.setRedPacketId(rb.getCombineRedPackIdList().get(i));
                    selectRedPacket.add(rb.clone());
                }
            } else if (rb.getUsedNum() == 1) {
                // A single use adds the packet itself, not a clone, so later changes to it also
                // show in the selection.
                selectRedPacket.add(rb);
            }
        }
        return selectRedPacket;
    }

    /**
     * 判断该类型红包是否还可选，不可选时锁定该类型红包并刷新列表
     */
    private boolean canSelectItem(int redPacketTypes) {
        if (!canSelectThisTypePacket(redPacketTypes)) {//该类型红包不可选，未选中的该类型红包全部禁用
            resetPricePacket(redPacketTypes);
            adapter.setSourceList(redPacketList);
            return false;
        }
        return true;
    }

    /**
     * 判断该类型红包还可不可选
     * @param redPacketTypes
     * @return
     */
    private boolean canSelectThisTypePacket(int redPacketTypes) {
        boolean isCanSelected = true;
        double selectRedPrices = 0;
        if (redPacketTypes == 0) {//电影票类型

            for (RedPacketBean bean : selectRedPacket) {
                if (bean.getRedPacketType() == redPacketTypes) {
                    //重用红包按面额计算
                    if (bean.getUseLimit() == 2) {
                        selectRedPrices += bean.getWorth();
                    } else {
                        // A non-reusable ticket packet counts for at most one noCika ticket price:
                        // worth 50 against a 35 price counts as 35, while a useLimit 2 packet
                        // counts its full worth.
                        selectRedPrices  += bean.getWorth() < noCikaSingleTicketPrice ? bean.getWorth() : noCikaSingleTicketPrice;
                    }
                }
            }
        }
        if (redPacketTypes == 4) {//购品类型
            for (RedPacketBean bean : selectRedPacket) {
                if (bean.getRedPacketType() == redPacketTypes) {
                    selectRedPrices += bean.getWorth();
                }
            }
        }

        double ticketPrice = optTicketPrice();
        double goodPrice = 0;
        // The goods price falls back from cikaGoodPrice to noCikaGoodPrice to goodsAllPrice,
        // taking the first value above zero.
        if (cikaGoodPrice > 0) {
            goodPrice = cikaGoodPrice;
        } else if (noCikaGoodPrice > 0) {
            goodPrice = noCikaGoodPrice;
        } else {
            goodPrice = goodsAllPrice;
        }
        switch (redPacketTypes) {
            //购品红包
            case 4:
                if ((goodPrice - selectRedPrices) > 0) {
                    isCanSelected = true;
                } else {
                    isCanSelected = false;
                }
                break;
            //电影票
            case 0:
                // Example: a ticket price of 70 with two packets counted at 35 each leaves 0, so
                // no more ticket packets can be picked.
                if ((ticketPrice - selectRedPrices) > 0) {
                    isCanSelected = true;
                } else {
                    isCanSelected = false;
                }
                break;
        }

        return isCanSelected;
    }

    /**
     * Ticket base for red packet checks: the single price times the deducted count when there is
     * one, otherwise times all tickets, with cika taking precedence over noCika.
     */
    private double optTicketPrice() {
        //单价
        if (cikaSingleTicketPrice > 0) {
            //抵扣
            if (dikouTicketNum == 0) {
                // Example: cikaSingleTicketPrice 30 and 3 tickets give 90; with dikouTicketNum 2
                // the result is 60.
                return cikaSingleTicketPrice * ticketsNum;
            } else {
                return cikaSingleTicketPrice * dikouTicketNum;
            }
        } else {
            if (noCikaSingleTicketPrice > 0) {
                //抵扣
                if (dikouTicketNum == 0) {
                    return noCikaSingleTicketPrice * ticketsNum;
                } else {
                    return noCikaSingleTicketPrice * dikouTicketNum;
                }
            } else {
                // With neither single price known, falls back to ticketsAllPrice, the total last
                // set by refreshTicketPrice.
                return ticketsAllPrice;
            }
        }
    }

    /**
     * 重设除已选中之外利用上限
     *
     * @param selectRedPacketType // 0电影票  4购品
     */
    private void resetPricePacket(int selectRedPacketType) {
        for (RedPacketBean rb : redPacketList) {
            if (rb.getRedPacketType() == selectRedPacketType) {
                if (rb.getUsedNum() == 0) {//未选中禁用
                    rb.setCanSelected(false);
                } else {
                    rb.setCurrentMaxNum(rb.getUsedNum());
                }
            }
        }
    }


    //重置所有红包为可选、未使用，并清空选中的红包
    private void resetAllPacketState() {
        for (RedPacketBean rpb : redPacketList) {
            rpb.setCanSelected(true);
            rpb.setCurrentMaxNum(rpb.getUseMaxCount());
            rpb.setUsedNum(0);
            rpb.setLeftNum(rpb.getLeftNum());
        }
        if (selectRedPacket != null) {
            selectRedPacket.clear();
        }
    }

    /**
     * 重置已选中不可多选的利用上限
     */
    private void resetSelectPacketState() {
        for (RedPacketBean rb : redPacketList) {
            if (rb.getUsedNum() == 0) {//未选中禁用
                rb.setCanSelected(false);
            } else {
                rb.setCurrentMaxNum(rb.getUsedNum());
            }
        }
    }

    /**
     * 对应类型红包的选中值为最大值，其余为不可选
     *
     * @param redPacketType
     */
    private void unCheckTypeRedPacket(int redPacketType) {
        for (RedPacketBean rb : redPacketList) {
            if (rb.getRedPacketType() == redPacketType) {
                if (rb.getUsedNum() == 0) {//未选中禁用
                    rb.setCanSelected(false);
                } else {
                    rb.setCurrentMaxNum(rb.getUsedNum());
                }
            }
        }
        if (redPacketType == 0) {
            redPacketTicketPrice = 0;
        } else {
            redPacketGoodPrice = 0;
        }
        adapter.setSourceList(redPacketList);
    }
    //重置选中红包的使用量
    public void resetRedPacketUsedNum() {

        if (redPacketList != null && redPacketList.size() > 0) {
            for (RedPacketBean rpb : redPacketList) {
                rpb.setCanSelected(true);
                rpb.setCurrentMaxNum(rpb.getUseMaxCount());
                rpb.setUsedNum(0);
                //更新红包剩余数量
                rpb.setLeftNum(rpb.getTotalCount());
            }
        }
        adapter.setSourceList(redPacketList);
        // The toast is checked before the list is cleared, so it appears only when a selection is
        // actually dropped.
        if (selectRedPacket != null && selectRedPacket.size() > 0) {
            Util.Companion.toastMsg(this,"权益优惠已变更,请重新选择红包");
        }
        if (selectRedPacket != null) {
            selectRedPacket.clear();
        }
        redPacketAllPrice = 0;
        redPacketGoodPrice = 0;
        redPacketTicketPrice = 0;
        // Red packets no longer count, so the deduction is just the ticket and goods parts.
        deductionAllPrice = deductionGoodPrice + deductionTicketPrice;
        checkPrice();
    }
    //取消所有红包使用标志
    private void unCheckAllRedPacket() {
        for (RedPacketBean rb : redPacketList) {
            if (rb.getUsedNum() == 0) {//未选中禁用
                rb.setCanSelected(false);
            } else {
                rb.setCurrentMaxNum(rb.getUsedNum());
            }
        }
        adapter.setSourceList(redPacketList);
    }
    //重置为选择状态
    private void resetFirstCheckState() {
        if (selectRedPacket == null || redPacketList == null || redPacketList.size() <= 0) {
            return;
        }
        //已下零时锁定未选中的红包
        if (isBelowZero) {
            resetSelectPacketState();
        } else {
            adapter.setSourceList(redPacketList);
        }
    }

    public void selectedRightInterest(boolean isCheck, final CinemaCardItemBean cinemaCardItemBean, final int useCount) {

    }

    //检查付款总价
    private void checkPrice() {
        try {
            double price = 0;
            if (!isNoChecktCard) {
                double checkPrices = 0;
                // The goods part uses cikaGoodPrice when positive, otherwise goodsAllPrice.
                if (cikaGoodPrice > 0) {
                    checkPrices = cikaGoodPrice;
                } else {
                    checkPrices = goodsAllPrice;
                }
                double t;
                if (cikaSingleTicketPrice > 0) {
                    t = cikaSingleTicketPrice * ticketsNum;
                } else {
                    t = noCikaSingleTicketPrice * ticketsNum;
                }
                zongJiPrice = checkPrices + t;
                double nocheckPrices = 0;
                if (cikaGoodPrice > 0) {
                    nocheckPrices = cikaGoodPrice;
                } else {
                    nocheckPrices = goodsAllPrice;
                }
                double nocheckT;
                if (cikaSingleTicketPrice > 0) {
                    nocheckT = cikaSingleTicketPrice * ticketsNum;
                } else {
                    nocheckT = noCikaSingleTicketPrice * ticketsNum;
                }
                // Same goods and ticket figures as zongJiPrice, less the deduction: goods 20 plus
                // 2 tickets at 35 gives 90, and a deduction of 100 leaves -10.
                price = nocheckPrices + nocheckT - deductionAllPrice;
            } else {
                // Card-free branch: only noCika prices feed both the total and the payable amount.
                double checkPrices = noCikaSingleTicketPrice * ticketsNum + noCikaGoodPrice;
                zongJiPrice = checkPrices;
                price = noCikaSingleTicketPrice * ticketsNum + noCikaGoodPrice - deductionAllPrice;
            }
            if (price <= 0) {
                // changeF2Y(0) is shown only when taopiaoItemId is set and no red packet is
                // chosen; every other case shows changeF2Y(1).
                if (taopiaoItemId != 0) {
                    if (selectRedPacket.size() == 0) {//通票后无红包可点直接为0
                        allprice_tv.setText(Util.Companion.changeF2Y(0));
                    } else {
                        allprice_tv.setText(Util.Companion.changeF2Y(1));
                    }
                } else {
                    allprice_tv.setText(Util.Companion.changeF2Y(1));
                }

                isBelowZero = true;
                unCheckAllRedPacket();
            } else {
                allprice_tv.setText(Util.Companion.changeF2Y(price));
                isBelowZero = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按卡id刷新电影票单价、总价及抵扣金额
     */
    private void refreshTicketPrice(long cinemaCardId, boolean isCheckCika) {
        List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
        double memerPriceMin = showTimeBean.getPriceList().getPriceBasic() + showTimeBean.getPriceList().getPriceService();
        if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
            for (MemberPriceBean mpb : memberPricebeanList) {
                if (mpb.getCinemaCardId() == cinemaCardId && showTimeBean.getPriceList().getPriceBasic()
                        + showTimeBean.getPriceList().getPriceService() >= mpb.getMemberPrice() + mpb.getServicePrice()) {
                    // The start value is 0 only when base plus service is 0, in which case the
                    // first matching entry is taken.
                    if (memerPriceMin != 0) {
                        if (memerPriceMin > mpb.getMemberPrice() + mpb.getServicePrice()) {
                            // Example: base 40 plus service 5 starts at 45; entries of 38+2 and
                            // 35+3 bring it to 38.
                            memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                        }
                    } else {
                        memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                    }
                }
            }
        }
        if (isCheckCika) {
            cikaSingleTicketPrice = memerPriceMin;
            ticketsAllPrice = ticketsNum * memerPriceMin;
            deductionTicketPrice = dikouTicketNum * memerPriceMin;
        } else {
            // The noCika path also sets cikaSingleTicketPrice to 0, so later price choices fall
            // through to the noCika figure.
            noCikaSingleTicketPrice = memerPriceMin;
            cikaSingleTicketPrice = 0;
            ticketsAllPrice = ticketsNum * memerPriceMin;
            deductionTicketPrice = dikouTicketNum * memerPriceMin;
        }
    }

    /**
     * 非卡优惠后单价
     */
    private void getNoCikaTicketPrice(long cinemaCardId) {
        List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
        double memerPriceMin = showTimeBean.getPriceList().getPriceBasic() + showTimeBean.getPriceList().getPriceService();
        if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
            for (MemberPriceBean mpb : memberPricebeanList) {
                if (mpb.getCardType() != 1) {
                    if (mpb.getCinemaCardId() == cinemaCardId && showTimeBean.getPriceList().getPriceBasic()
                            + showTimeBean.getPriceList().getPriceService() >= mpb.getMemberPrice() + mpb.getServicePrice()) {
                        if (memerPriceMin != 0) {
                            if (memerPriceMin > mpb.getMemberPrice() + mpb.getServicePrice()) {
                                memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                            }
                        } else {
                            memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                        }
                    }
                }
            }
        }
        noCikaSingleTicketPrice = memerPriceMin;
    }


    /**
     * 查找优惠后单价最低的卡id，并选中当前卡
     */
    private void getCikaCheaperestCardId() {
        if(showTimeBean==null) return;
            double memerPriceMin = 0;
            int cardType = 0;
            List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
            if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
                for (MemberPriceBean mpb : memberPricebeanList) {
                    if (mpb.getCardType() == 1) {
                        if (showTimeBean.getPriceList().getPriceBasic()
                                + showTimeBean.getPriceList().getPriceService() >= mpb.getMemberPrice() + mpb.getServicePrice()) {
                            // The minimum starts at 0, so the first qualifying entry always sets
                            // it; later entries win only when strictly cheaper.
                            if (memerPriceMin != 0) {
                                if (memerPriceMin > mpb.getMemberPrice() + mpb.getServicePrice()) {
                                    memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                                    cikaCinemaCardId = mpb.getCinemaCardId();
                                    if (cikaCinemaCardId == this.cinemaCardId) {
                                        cardType = mpb.getCardType();
                                    }
                                }
                            } else {
                                memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                                // The first hit writes its card id only while cikaCinemaCardId is
                                // still 0, so an id kept from an earlier call survives.
                                if (cikaCinemaCardId == 0) {
                                    cikaCinemaCardId = mpb.getCinemaCardId();
                                    if (cikaCinemaCardId == this.cinemaCardId) {
                                        cardType = mpb.getCardType();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (cinemaCardId > 0) {
                // Pre-selection needs a current card id, the isCheckCika extra (default true), and
                // the cheapest card being this screen's card.
                if (getIntent().getBooleanExtra("isCheckCika", true)) {
                    if (cardType == 1) {
                        if (rightAndInterestsView != null) {
                            rightAndInterestsView.selectTargetCards(cinemaCardId);
                        }
                    }
                }
            }

    }


    /**
     * 非卡高折卡或抵扣卡id
     */
    private void getNoCikaCheaperestCardId() {
        if(showTimeBean == null) return;
        double memerPriceMin = 0;
        List<MemberPriceBean> memberPricebeanList = showTimeBean.getPriceList().getMemberPriceList();
        if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
            for (MemberPriceBean mpb : memberPricebeanList) {
                if (mpb.getCardType() != 1) {
                    // Nothing is picked while this screen has no card id, since every entry fails
                    // this test.
                    if (this.cinemaCardId != 0 && showTimeBean.getPriceList().getPriceBasic()
                            + showTimeBean.getPriceList().getPriceService() >= mpb.getMemberPrice() + mpb.getServicePrice()) {
                        if (memerPriceMin != 0) {
                            if (memerPriceMin > mpb.getMemberPrice() + mpb.getServicePrice()) {
                                memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                                noCikaCinemaCardId = mpb.getCinemaCardId();
                                noCikaId = mpb.getId();
                            }
                        } else {
                            memerPriceMin = mpb.getMemberPrice() + mpb.getServicePrice();
                            if (noCikaCinemaCardId == 0) {
                                noCikaCinemaCardId = mpb.getCinemaCardId();
                                noCikaId = mpb.getId();
                            }

                        }
                    }
                }
            }
        }
    }
    @Override
    public void opt(RedPacketBean rpb, boolean isPlus) {
    }
    //计算电影票抵扣金额
    private double getTicketsRedpackagePrice(List<RedPacketBean> selectTicketRedpackages) {
        double dikouTicketsPrice = 0;
        double allTickPrice = 0;
        if (noCikaSingleTicketPrice > 0) {
            allTickPrice = noCikaSingleTicketPrice * ticketsNum;
        } else {
            allTickPrice = ticketsAllPrice;
        }
        for (RedPacketBean rpb : selectTicketRedpackages) {
            if (rpb.getRedPacketType() == 0) {
                if(rpb.getUseLimit()== 2){
                    dikouTicketsPrice += rpb.getWorth();
                }else {
                    dikouTicketsPrice += rpb.getWorth() < noCikaSingleTicketPrice ? rpb.getWorth() : noCikaSingleTicketPrice;
                }
            }
        }
        // Example: a ticket total of 70 against packets of 35, 35 and a reusable 50 (120 in all)
        // is cut to 70.
        if (allTickPrice < dikouTicketsPrice) {//票减免金额超出票总额
            redPacketTicketPrice = allTickPrice;
            dikouTicketsPrice = allTickPrice;
        } else {
            redPacketTicketPrice = dikouTicketsPrice;
        }

        return dikouTicketsPrice;
    }

    //计算非指定购品抵扣金额
    private double getFeiZhidingGoodsRedpackagePrice(List<RedPacketBean> selectGoodRedpackages) {
        double dikouGoodPice = 0;
        for (RedPacketBean rpb : selectGoodRedpackages) {
            if (rpb.getRedPacketType() == 4) {
                //商品限制品为空或为0，则任意一种
                if (rpb.getGoodsIds() == null || rpb.getGoodsIds().size() == 0) {
                    dikouGoodPice += rpb.getWorth();
                }
            }
        }
        return dikouGoodPice;
    }




    @Override
    protected void onDestroy() {
        // Clears the flag, then releases the view's state before the base class tears down.
        isChangeData = false;
        if (rightAndInterestsView != null) {
            rightAndInterestsView.clear();
        }
        super.onDestroy();
    }


    /**
     * Sends the id by POST and, on a SUCCESS status, shows the returned rule description in
     * text_rule.
     */
    private void getInfo(String id){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        new NR<TongPiaoDetailBean>(new TypeReference<TongPiaoDetailBean>() {}) {
            @Override
            public void success(TongPiaoDetailBean o, String r, long c) {
                super.success(o, r, c);
                Logger.Companion.e("LM","获取通票详情数据  "+r);
                // The loading indicator is closed in the success callback, before the response is
                // checked.
                Loading.close();
                if (o != null ) {
                    if (o.getRespStatus()==NRStatusCode.SUCCESS){
                    text_rule.setText(o.getTongpiaoInfo().getUseRulesDesc());
                    }
                }
            }
            @Override
            public void fail(String r, long c) {
                super.fail(r, c);
            }
        }.url(Urls.INSTANCE.getURL_CARDPACK_GETTONGPIAODETAIL()).params(map).method(NR.Method.POST)
                .doWork();
    }


    /***
     * 权益列表和权益详情切换动画
     */
    private void showRight(){
        // The offsets use right_layout's measured width, so both panels are expected to be the
        // same width once laid out.
        TranslateAnimation mHiddenAction = new TranslateAnimation(-right_layout.getWidth(), 0, 0, 0);
        mHiddenAction.setDuration(500);
        TranslateAnimation mShowAction = new TranslateAnimation(0, right_layout.getWidth(), 0, 0);
        mShowAction.setDuration(500);
        rule_layout.startAnimation(mShowAction);
        rule_layout.setVisibility(View.VISIBLE);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rule_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        right_layout.startAnimation(mHiddenAction);
        right_layout.setVisibility(View.VISIBLE);
    }
    /**
     * Reverse of showRight: the rule panel slides in from the right while the list slides out to
     * the left and is hidden at the end.
     */
    private void showRule(){
        TranslateAnimation mShowAction = new TranslateAnimation(right_layout.getWidth(), 0, 0, 0);
        mShowAction.setDuration(500);
        rule_layout.startAnimation(mShowAction);
        rule_layout.setVisibility(View.VISIBLE);
        TranslateAnimation mHiddenAction = new TranslateAnimation(0, -right_layout.getWidth(), 0, 0);
        mHiddenAction.setDuration(500);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                right_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        right_layout.startAnimation(mHiddenAction);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_close);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新选中状态
     */
    private void refreshRedPacketList(List<RedPacketBean> rpb, List<RedPacketBean> redPacketList) {
        for (RedPacketBean rb : redPacketList) {
            rb.setCurrentMaxNum(rb.getUseMaxCount());
            rb.setUsedNum(0);
            // leftNum is written back unchanged here, so only a match from rpb changes it.
            rb.setLeftNum(rb.getLeftNum());
            for (RedPacketBean crpb : rpb) {
                if (rb.getRedPacketId() == crpb.getRedPacketId()) {
                    rb.setCanSelected(crpb.isCanSelected());
                    rb.setCurrentMaxNum(crpb.getUseMaxCount());
                    rb.setUsedNum(crpb.getUsedNum());
                    rb.setLeftNum(crpb.getLeftNum());
                }
            }
        }
    }
}
