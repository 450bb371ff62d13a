package com.lanbezo.cinema;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanbezo.cinema";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao1";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "4.4.1";
  // Fields from build type: release
  public static final boolean PRINT_LOG = false;
}
