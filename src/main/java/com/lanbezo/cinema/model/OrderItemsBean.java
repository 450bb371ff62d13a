/*
 * Represents one order list entry returned as an NRResult, with order-level status, times and
 * price plus ticket, goods or card sub-orders. getType classifies the entry by checking which
 * sub-order is filled, giving the ticket priority. The three type constants are consecutive ints
 * starting at 0.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class OrderItemsBean extends NRResult {
	/**
	 * Values are 0, 1 and 2; GOODS_ORDER and VIP_ORDER are defined relative to TICKET_ORDER, so
	 * they stay consecutive if the base changes.
	 */
	public static final int TICKET_ORDER = 0;
	public static final int GOODS_ORDER = TICKET_ORDER + 1;
	public static final int VIP_ORDER = TICKET_ORDER + 2;

	private boolean canDelete;

	private CinemaBean cinema;
	private long createTime;
	private long payEndTime;
	private String orderId;
	private double totalPrice;
	private int orderStatus;
	private int payStatus;
	/**
	 * 退款状态
	 */
	private int refundStatus;

	/**
	 * 订单列表展示状态
	 */
	private int orderShowStatus;
	private OrderItemTicket ticketOrder;
	private List<OrderItemGoods> goodsOrderList;
	private OrderCardItem cardOrder;

	public long getPayEndTime() {
		return payEndTime;
	}

	public void setPayEndTime(long payEndTime) {
		this.payEndTime = payEndTime;
	}

	public int getOrderShowStatus() {
		return orderShowStatus;
	}

	public void setOrderShowStatus(int orderShowStatus) {
		this.orderShowStatus = orderShowStatus;
	}

	public OrderCardItem getCardOrder() {
		return cardOrder;
	}

	public void setCardOrder(OrderCardItem cardOrder) {
		this.cardOrder = cardOrder;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public CinemaBean getCinema() {
		return cinema;
	}

	public void setCinema(CinemaBean cinema) {
		this.cinema = cinema;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public OrderItemTicket getTicketOrder() {
		return ticketOrder;
	}

	public void setTicketOrder(OrderItemTicket ticketOrder) {
		this.ticketOrder = ticketOrder;
	}

	public List<OrderItemGoods> getGoodsOrderList() {
		return goodsOrderList;
	}

	public void setGoodsOrderList(List<OrderItemGoods> goodsOrderList) {
		this.goodsOrderList = goodsOrderList;
	}

	/**
	 * Picks the type by precedence. A non-null ticketOrder wins even when goods are present. A
	 * goods list counts only if it is non-null and non-empty. Everything else falls to VIP_ORDER,
	 * including an entry with nothing set or with only cardOrder. Example: ticketOrder null and
	 * goodsOrderList of size 2 gives 1.
	 */
	public int getType() {
		if (ticketOrder != null) {
			return TICKET_ORDER;
		} else if (goodsOrderList != null && (goodsOrderList.size() != 0)) {
			return GOODS_ORDER;
		} else
			return VIP_ORDER;
	}

}
