/*
 * Deprecated, lazily created singleton that stores a Context and forwards it to ZCache.setContext;
 * getInstance builds it with double-checked locking on the class.
 */
package com.taobao.zcache.config;

import android.content.Context;

import com.taobao.zcache.ZCache;

@Deprecated
public class ZCacheConfig {

  private Context context;
  private static ZCacheConfig instance;

  public static ZCacheConfig getInstance() {
    if (instance == null) {
      synchronized (ZCacheConfig.class) {
        if (instance == null) {
          instance = new ZCacheConfig();
        }
      }
    }
    return instance;
  }

  @Deprecated
  public void setContext(Context ctx) {
    this.context = ctx;
    ZCache.setContext(ctx);
  }
}
