/*
 * Started-only Android service that turns the payment extras in its start intent into one
 * PayManager.doPayWithProductCode call. The activity and handler come from PayJSBridge's current
 * values, so payment runs against whatever that bridge holds when the command arrives.
 */
package com.youku.service.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.youku.interaction.interfaces.PayJSBridge;
import com.youku.paysdk.PayManager;

public class YoukuPayService extends Service {
  public YoukuPayService() {}

  /**
   * Returning null means clients cannot bind; the service is used only through startService.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      // A null intent, which Android can pass when it restarts a service, skips the payment call.
      if (null != intent) {
        String orderType = intent.getStringExtra("order_type");
        String vipId = intent.getStringExtra("vip_id");
        // A missing "periods" extra is passed as 0.
        int periods = intent.getIntExtra("periods", 0);
        String salePrice = intent.getStringExtra("salePrice");
        String channel = intent.getStringExtra("pay_channel");
        PayManager.getInstance()
            .doPayWithProductCode(PayJSBridge.getCurrentActivity(), PayJSBridge.getCurrentHandler(), orderType, vipId,
                periods, salePrice, channel);
      }
    } catch (Throwable e) {
      // Any Throwable from reading extras or paying is logged and swallowed, so the service
      // process does not crash.
      Log.e("YoukuPayService", "doPayWithProductCode failed", e);
    }

    // The start mode comes from the Service default rather than being chosen here.
    return super.onStartCommand(intent, flags, startId);
  }
}
