/*
 * Formats epoch milliseconds as 12-hour hh:mm:ss through one shared SimpleDateFormat, synchronized
 * because that class is not thread-safe.
 */
package com.taobao.android.weex_framework.tool.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TimeFormatter {
  private static final SimpleDateFormat FORMAT = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

  static synchronized String formatTime(long time) {
    Date currentTime = new Date(time);
    String timeStr = FORMAT.format(currentTime);
    return timeStr;
  }
}
