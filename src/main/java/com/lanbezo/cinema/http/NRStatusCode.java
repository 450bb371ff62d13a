package com.lanbezo.cinema.http;

/**
 * 请求返回状态
 *
 */
public class NRStatusCode {
    /**
     * 返回成功
     */
    public static final int SUCCESS = 1;
}
