/*
 * Serializable holder for the ticket part of an order list entry, reached through
 * OrderItemsBean.getTicketOrder. When it is present there, getType reports a ticket order.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the default one is computed from the class shape and changes
 * when fields are added or removed.
 */
public class OrderItemTicket implements Serializable {

	/**
	 * 电影名
	 */
	private String movieTitle;

	/**
	 * 订单状态
	 */
	private int orderStatus;

	/**
	 * 支付状态
	 */
	private int payStatus;

	/**
	 * 退款状态
	 */
	private int refundStatus;

	/**
	 * 开场时间
	 */
	private long startPlayTime;

	/**
	 * 子订单id
	 */
	private String subOrderId;

	/**
	 * 票数
	 */
	private int ticketCount;

	public void setMovieTitle(String movieTitle) {
		this.movieTitle = movieTitle;
	}

	public String getMovieTitle() {
		return movieTitle;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	/**
	 * The start time is stored as given, with no unit conversion.
	 */
	public void setStartPlayTime(long startPlayTime) {
		this.startPlayTime = startPlayTime;
	}

	public long getStartPlayTime() {
		return startPlayTime;
	}

	public void setSubOrderId(String subOrderId) {
		this.subOrderId = subOrderId;
	}

	public String getSubOrderId() {
		return subOrderId;
	}

	/**
	 * The ticket count is stored without a range check, so 0 or negative values pass through.
	 */
	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	public int getTicketCount() {
		return ticketCount;
	}

}
