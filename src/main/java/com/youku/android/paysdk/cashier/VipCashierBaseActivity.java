/*
 * Makes the back key complete a pending YKVipPaymentBridge callback instead of closing the screen,
 * and drops that callback when the activity is destroyed.
 */
package com.youku.android.paysdk.cashier;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.youku.android.paysdk.YKVipPaymentBridge;

public class VipCashierBaseActivity extends AppCompatActivity {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback is reported and cleared once, so a second back press falls through to
        // normal handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && YKVipPaymentBridge.wvCallback != null){
            YKVipPaymentBridge.wvCallback.success();
            YKVipPaymentBridge.wvCallback = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(YKVipPaymentBridge.wvCallback != null){
            YKVipPaymentBridge.wvCallback = null;
        }
        super.onDestroy();
    }
}
