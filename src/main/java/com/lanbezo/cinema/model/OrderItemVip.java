package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 订单返回的VIP信息Bean
 */
public class OrderItemVip implements Serializable {


}
