package com.lanbezo.cinema.model;

/**
 * 类描述： 启动
 */


public class SystemBean {
}
