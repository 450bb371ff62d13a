/*
 * Holds one order as a response object built on NRResult, with a single shape covering three kinds
 * of order: seat tickets, goods and card purchases. getType decides which kind an instance is by
 * checking onlineTickets first and then goodsOrderList, so screens can branch on one int. All
 * other fields are plain values stored and returned by accessors with no checks; prices are
 * doubles and times are longs.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class UnPayOrderInfoBean extends NRResult{

/**
 * Codes returned by getType: TICKET_ORDER is 0, GOODS_ORDER is 1 and VIP_ORDER is 2. VIP_ORDER is
 * the fallback when neither tickets nor goods are present.
 */
public static final int TICKET_ORDER = 0;
    public static final int GOODS_ORDER = 1;
    public static final int VIP_ORDER = 2;

    private int orderStatus;
    private String orderId;
    private int payStatus;
    private long payEndTime;
    private double totalPrice;
    private boolean hasTicket;
    private boolean hasCinemaCard;
    private boolean hasGoods;

    /**
     * May be null or empty; getType treats both the same way, as an order without goods.
     */
    private List<GoodsOrderBean> goodsOrderList;
    private double serviceFee;

    //在线选座订单*************************************************
    private OnlineTicketsBean onlineTickets;
    private long createTime;

    private CinemaInfoBean cinema;
    //显示在历史列表的状态
    private int orderShowStatus;

    //卡订单
    private CardOrderBean cardOrder;
    //卡订单 所需的属性
    private double notDiscountTotalPrice;
    private double discountPrice;
    private long payTime; //支付时间

    /**
     * Kept as a whole-number long, unlike the double price fields, so a fractional amount cannot
     * be stored here.
     */
    private long shareRedpackFee;//红包抵消的金额
    private String payChannelCode;

    public int getOrderShowStatus() {
        return orderShowStatus;
    }

    public void setOrderShowStatus(int orderShowStatus) {
        this.orderShowStatus = orderShowStatus;
    }

    public long getShareRedpackFee() {
        return shareRedpackFee;
    }

    public void setShareRedpackFee(long shareRedpackFee) {
        this.shareRedpackFee = shareRedpackFee;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public CinemaInfoBean getCinema() {
        return cinema;
    }

    public void setCinema(CinemaInfoBean cinema) {
        this.cinema = cinema;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isHasTicket() {
        return hasTicket;
    }

    public void setHasTicket(boolean hasTicket) {
        this.hasTicket = hasTicket;
    }

    public boolean isHasCinemaCard() {
        return hasCinemaCard;
    }

    public void setHasCinemaCard(boolean hasCinemaCard) {
        this.hasCinemaCard = hasCinemaCard;
    }

    public boolean isHasGoods() {
        return hasGoods;
    }

    public void setHasGoods(boolean hasGoods) {
        this.hasGoods = hasGoods;
    }

    public List<GoodsOrderBean> getGoodsOrderList() {
        return goodsOrderList;
    }

    public void setGoodsOrderList(List<GoodsOrderBean> goodsOrderList) {
        this.goodsOrderList = goodsOrderList;
    }

    public OnlineTicketsBean getOnlineTickets() {
        return onlineTickets;
    }

    public void setOnlineTickets(OnlineTicketsBean onlineTickets) {
        this.onlineTickets = onlineTickets;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CardOrderBean getCardOrder() {
        return cardOrder;
    }

    public void setCardOrder(CardOrderBean cardOrder) {
        this.cardOrder = cardOrder;
    }

    /**
     * Picks the kind in a fixed priority. A non-null onlineTickets wins even when goods are also
     * present; next comes a non-empty goodsOrderList; otherwise the result is VIP_ORDER. For
     * example, onlineTickets null with a goodsOrderList of size 2 returns 1, and both null returns
     * 2. A card order is therefore recognised only by the absence of the other two, not by
     * checking cardOrder.
     */
    public int getType() {
        if (onlineTickets != null) {
            return TICKET_ORDER;
        }
        // The null check must come before size(), or an order whose list was never set would throw
        // a NullPointerException.
        if(goodsOrderList != null && goodsOrderList.size() != 0) {
            return GOODS_ORDER;
        }
        return VIP_ORDER;
    }

    public double getNotDiscountTotalPrice() {
        return notDiscountTotalPrice;
    }

    public void setNotDiscountTotalPrice(double notDiscountTotalPrice) {
        this.notDiscountTotalPrice = notDiscountTotalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
