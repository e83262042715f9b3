package com.draralor;

/**
 * Build constants of the com.draralor library module, in the shape of its sibling
 * com.draralor.ui.BuildConfig (release build).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draralor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "youku";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
