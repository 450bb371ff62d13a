/*
 * Base type for handlers; each subclass acts on a decode result it holds.
 */
package com.lanbezo.cinema.zxing;

/**
 * 单个条码扫描结果管理解码数据处理.
 *
 */
public abstract class ResultHandler {

  public abstract void handleDecode();

}
