/*
 * Declares the fields of a coupon record, such as its quantity, worth, prices, validity window,
 * cinema and status. There are no methods or constructors, and the class does not implement
 * Serializable.
 */
package com.lanbezo.cinema.model;

public class MerchantInfoBean {
	private   long couponId;
	private  int quantity;
	private  String unit;
	private String couponName;
	private  int worth;
	private String couponDesc;
	private  int exchangeType;
	private  double totalPrice;
	private double servicePrice;
	private String useTip;
	private int useLimit;
	private  long validStartDate;
	private long validEndDate;
	private String exchangeDesc;
	private String cinemaName;
	private String cinemaAddress;
	private  int couponStatus;
	private  String uniqueId;
	private  long useDate;


}
