/*
 * Receives WeChat open SDK callbacks. onCreate and onNewIntent hand the incoming intent to an
 * IWXAPI, which calls back onReq or onResp on this activity. onResp logs the result and closes the
 * activity. For pay responses (type 5) it also forwards the response to PayManager and re-sends
 * its fields as a local broadcast. The wxApi field is set in onCreate and reused by onNewIntent,
 * so onNewIntent depends on onCreate having run first.
 */
package com.dalroria.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.foundation.util.Logger2;
import com.youku.paysdk.PayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private transient static IpChange $ipChange;
    public static final String TAG = "WXPayEntryActivity";
    private IWXAPI wxApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"14994")) {
            ipChange$.ipc$dispatch("14994", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // handleIntent parses the SDK intent and dispatches it to this handler's onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"14999")) {
            ipChange$.ipc$dispatch("14999", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery, so later reads see this
        // intent rather than the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"15003")) {
            ipChange$.ipc$dispatch("15003", new Object[]{this, baseReq});
            return;
        }
        Logger2.d(TAG, "onReq().type:" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"15005")) {
            ipChange$.ipc$dispatch("15005", new Object[]{this, baseResp});
            return;
        }
        Logger2.d(TAG, "onResp().type:" + baseResp.getType() + ",errCode:" + baseResp.errCode + ",errStr:" + baseResp.errStr);
        // finish() only schedules the activity to close, so the rest of this method still runs and
        // the pay handling below is not cut short.
        finish();
        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            PayManager.getInstance().onPayResponse(baseResp);
            // Receivers of this action always get errCode, errStr, transaction and openId. The
            // prepayId, returnKey and extData extras are added only when the response is a
            // PayResp, so receivers must allow those extras to be absent.
            Intent intent = new Intent("com.youku.pay.action.weixin.onresp");
            intent.putExtra("errCode", baseResp.errCode);
            intent.putExtra("errStr", baseResp.errStr);
            intent.putExtra("transaction", baseResp.transaction);
            intent.putExtra("openId", baseResp.openId);
            if (baseResp instanceof PayResp) {
                PayResp payResp = (PayResp) baseResp;
                intent.putExtra("prepayId", payResp.prepayId);
                intent.putExtra("returnKey", payResp.returnKey);
                intent.putExtra("extData", payResp.extData);
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }
}
