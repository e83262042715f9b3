/*
 * Broadcast receiver whose onReceive returns at once, reading neither the context nor the intent.
 */
package com.youku.android.paysdk.payManager.payWay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayAliBroadcast extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
