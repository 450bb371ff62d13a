/*
 * Declares the push-service permission name as a string constant.
 */
package com.lanbezo.cinema;

public final class Manifest {
  public static final class permission {
    /**
     * 允许消息推送服务
     */
    public static final String cinema = "getui.permission.GetuiService.com.lanbezo.cinema";
  }
}
