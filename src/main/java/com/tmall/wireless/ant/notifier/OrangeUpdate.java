/*
 * Hooks one configuration group into the Orange local configuration singleton. init2 stores the
 * application context and group name, initialises the singleton, then registers an update listener
 * for that single group. A null application or an empty group name returns before anything is
 * stored.
 */
package com.tmall.wireless.ant.notifier;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfigLocal;

public class OrangeUpdate {

  private Context context;
  private String configGroup;

  public void init2(Application app, String configGroup) {
    if (app == null || TextUtils.isEmpty(configGroup)) {
      return;
    }
    this.context = app;
    this.configGroup = configGroup;
    OrangeConfigLocal.getInstance().init(context);
    OrangeConfigLocal.getInstance().registerListener(new String[] {configGroup}, new OrangeUpdateListener());
  }

  private class OrangeUpdateListener implements OrangeConfigListenerV1 {

      @Override
      public void onConfigUpdate(String groupName, boolean isFromLocal) {

      }
  }
}
