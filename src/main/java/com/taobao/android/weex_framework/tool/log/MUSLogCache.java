/*
 * Process-wide holder of the log data source that the log view reads; log wraps its arguments in a
 * LogEntry and appends it.
 */
package com.taobao.android.weex_framework.tool.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MUSLogCache {

  private static final class InstanceHolder {
    private static final MUSLogCache INSTANCE = new MUSLogCache();
  }

  private LogDataSource dataSource;

  private MUSLogCache() {
    // Capacity 100: appending the 101st entry drops the oldest one.
    dataSource = new LogDataSource(100);
  }

  public LogDataSource getDataSource() {
    return dataSource;
  }

  public static MUSLogCache getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void log(long time, @LogLevel int level, String tag, String msg, Throwable tr) {
    this.dataSource.addItem(new LogEntry(time, level, tag, msg, tr));
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface LogLevel{}
}
