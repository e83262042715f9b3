/*
 * Specializes the bounded, main-thread data source to LogEntry items.
 */
package com.taobao.android.weex_framework.tool.log;

public class LogDataSource extends BaseDataSource<LogEntry> {

  public LogDataSource(int size) {
    super(size);
  }
}
