/*
 * Holds one log line for display; the time is formatted once here, and a throwable adds only its
 * message, not its stack trace.
 */
package com.taobao.android.weex_framework.tool.log;

public class LogEntry {
  public String time;

  public int level;

  public String tag;

  public String msg;

  public LogEntry(long time, int level, String tag, String msg, Throwable tr) {
    this.level = level;
    this.msg = msg;
    this.tag = tag;
    if (tr != null) {
      this.msg += "\nThrowable: " + tr.getMessage();
    }
    this.time = TimeFormatter.formatTime(time);
  }
}
