package com.draralor.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draralor.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "youku";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
