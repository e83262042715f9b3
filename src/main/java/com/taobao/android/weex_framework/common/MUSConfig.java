/*
 * String keys and fixed values shared by the environment configuration: OS and CPU bitness, device
 * size and scale, layout direction, engine versions and git tags, container and instance data,
 * debug flag, status and nav bar heights, and app name and version. User-agent format templates
 * are defined here too.
 */
package com.taobao.android.weex_framework.common;

public interface MUSConfig {
  String ANDROID = "Android";
  String OS = "os";
  String OS_NAME = "osName";
  String OS_VERSION = "osVersion";
  String PLATFORM = "platform";
  String BIT_32 = "32bit";
  String BIT_64 = "64bit";
  String DEVICE_CPU_ARCH = "deviceCPUArch";

  String DEVICE_MODEL = "deviceModel";
  String DEVICE_HEIGHT = "deviceHeight";
  String DEVICE_WIDTH = "deviceWidth";
  String DEVICE_PIXEL_RATIO = "devicePixelRatio";
  String DEVICE_SCALE = "scale";

  String USER_TTID = "ttid";

  String LAYOUT_DIRECTION = "layoutDirection";
  /**
   * Values for the layoutDirection key.
   */
  String LTR = "ltr";
  String RTL = "rtl";

  String SYSTEM = "system";
  String MUS_GIT_TAG = "musGitHashTag";
  String ALIMUS_GIT_TAG = "alimusGitHashTag";
  String MUS_VERSION = "musVersion";
  String ALIMUS_VERSION = "alimusVersion";
  String MUS_API_LEVEL = "musApiLevel";

  String WX_VERSION = "weexVersion";
  /**
   * Both user-agent templates take six positional String.format arguments and differ only in the
   * leading product token; %4$s sits inside the parentheses after %3$s.
   */
  String USER_AGENT_FORMAT = "MUS/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";
  String WX_USER_AGENT_FORMAT = "Weex/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

  String USER_AGENT = "userAgent";

  String INSTANCE = "instance";
  String APP = "app";

  String CONTAINER_WIDTH = "containerWidth";
  String CONTAINER_HEIGHT = "containerHeight";
  String INSTANCE_ID = "instanceId";
  String BUNDLE_URL = "bundleUrl";

  String EXT = "ext";

  String DEBUG = "debug";
  /**
   * The debug key carries string flags "1" and "0", not booleans.
   */
  String DEBUG_TRUE = "1";
  String DEBUG_FALSE = "0";

  String SDK = "sdk";

  String STATUS_BAR_HEIGHT = "statusBarHeight";
  String NAV_BAR_HEIGHT = "navBarHeight";
  String STATUS_BAR_HEIGHT_DP = "statusBarHeightPx";

  String APP_NAME = "appName";
  String APP_VERSION = "appVersion";
}
