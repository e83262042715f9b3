package com.youku.resource;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.youku.resource";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "youku";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
