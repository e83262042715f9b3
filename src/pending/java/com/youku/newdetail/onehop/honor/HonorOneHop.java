/*
 * Advertises this app to nearby devices through the HandoverSdk handover service. The constructor
 * captures the SDK and the app context, and init registers a callback. startOneHop sends a
 * broadcast that carries eligibility JSON built from per-device package entries, and
 * sendStopRequest and deInit withdraw it. The callback feeds service events back into this cycle:
 * a peer stop request causes a new broadcast, and a died service sets markServiceAutoQuit so the
 * next startOneHop registers again and retries a second later. Page stop withdraws the broadcast,
 * and page destroy clears queued handler work and unregisters.
 */
package com.youku.newdetail.onehop.honor;

import android.content.Context;
import android.util.Log;

import com.hihonor.android.magicx.connect.handover.HandoverSdk;
import com.hihonor.android.magicx.connect.handover.IHandoverSdkCallback;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.newdetail.onehop.BaseOneHop;
import com.youku.newdetail.onehop.OneHopDeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorOneHop extends BaseOneHop {
    private static HonorOneHop instance;
    private HandoverSdk handoverSdk;
    private Context mContext;
    private boolean mSupport;
    private static String TAG = "HonorOneHop";
    /**
     * Set by onFailed when the service died and read by startOneHop to register again before
     * broadcasting; init clears it.
     */
    private boolean markServiceAutoQuit;
    /**
     * Created once with the object, so every init registers the same callback object.
     */
    private HandoverCallback callback = new HandoverCallback();

    /**
     * Creates the shared instance lazily on the first call and returns the stored one afterwards.
     */
    public static HonorOneHop getInstance() {
        if (instance == null)
            synchronized (HonorOneHop.class) {
                instance = new HonorOneHop();
            }
        return instance;
    }


    /**
     * If the SDK or the provider throws, a field stays null; init and sendStopRequest check for
     * that before use, so the feature then does nothing.
     */
    public HonorOneHop() {
        try {
            handoverSdk = HandoverSdk.getInstance();
            mContext = AppInfoProvider2.getAppContext();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(String pkgname) {
        if ((handoverSdk != null) && (mContext != null)) {
            log("sdk init " + " lastMarkServiceAutoQuit=" + markServiceAutoQuit);
            // Cleared before registering, so the delayed startOneHop retry goes on to broadcast
            // instead of calling init again.
            markServiceAutoQuit = false;
            handoverSdk.registerHandover(mContext, callback);
        }
    }


    @Override
    public void startOneHop() {
        try {
            // Recovery path: init registers again, then startOneHop runs again 1000 ms later and
            // finds the flag cleared. If init skipped registration because a field was null, the
            // flag stays set and the retry repeats every second.
            if (markServiceAutoQuit) {
                init(AppInfoProvider2.getPackageName());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("之前服务自动退出 延迟1s后 重新发起接续");
                        startOneHop();
                    }
                }, 1000);
                return;
            }

            // Remote switch: only the exact string "0" disables the feature. A missing config
            // falls back to "1", and any other value leaves it on.
            String value = ConfigProvider.getConfig("yk_honor_one_hop_config", "is_open", "1");
            log("startOneHop enableOneHopAndCastPlus: value = " + value);
            if ("0".equals(value)) {
                return;
            }

            log("startOneHop: Support=" + mSupport);
            if (!mSupport) {
                return;
            }

            JSONObject req = new JSONObject();
            // A failed put is only printed and the request is still sent. If createEligibilityJson
            // returned null, org.json's put removes the key, so the request goes out without
            // "eligibility".
            try {
                req.put("msgType", HandoverSdk.MsgType.CONTINUITY_BROADCAST);
                req.put("eligibility", createEligibilityJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            log("startOneHop: " + req.toString());
            //向设备发送广播
            handoverSdk.handoverSend(mContext, req);
        } catch (Throwable e) {
            // Any failure in the whole start path, including handoverSend, ends here and is only
            // logged.
            log("startOneHop error " + Log.getStackTraceString(e));
        }
    }


    @Override
    public void deInit() {
        if (handoverSdk == null) {
            return;
        }
        log("real DeInit");

        // The stop broadcast goes out while the callback is still registered, and unregistering
        // happens only after it.
        sendStopRequest();
        //注销
        handoverSdk.unregisterHandover(mContext);
    }

    /**
     * Used on page stop, when the client becomes invisible, and inside deInit. The stop request
     * carries only msgType.
     */
    public void sendStopRequest() {
        try {
            if ((handoverSdk == null) || (mContext == null)) {
                return;
            }
             /* 停止广播 */
            JSONObject req = new JSONObject();
            try {
                req.put("msgType", HandoverSdk.MsgType.CONTINUITY_STOP_BROADCAST);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log("sendStopReq: " + req.toString());
            //向设备发送广播
            handoverSdk.handoverSend(mContext, req);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class HandoverCallback implements IHandoverSdkCallback {


        @Override
        public void onReceived(int importance, JSONObject request) {
            log("onReceived(int importance, JSONObject request)");
            if (request == null) {
                log("onReceived:  return request is null");
                return;
            }
            String msg = request.toString();
            log(msg);
            // A missing message-type key gives -1, which the default branch ignores.
            int msgType = request.optInt(HandoverSdk.MsgType.MSG_TYPE_KEY, -1);
            switch (msgType) {
                case HandoverSdk.MsgType.CONTINUITY_START_REQ:  //接收到停止或开始广播
                    break;
                /* 接续业务状态应答 */
                case HandoverSdk.MsgType.CONTINUITY_STATE_ANSWER:
                    // Falls back to false when the key is absent; the value is only logged.
                    boolean enabled = request.optBoolean(HandoverSdk.MsgType.ProtoKey.ENABLED, false);
                    log("AR_CONTINUITY: HapticInfo ProtoKey.ENABLED:" + enabled);
                    break;
                case HandoverSdk.MsgType.CONTINUITY_CAST_STATE:
                    break;
                case HandoverSdk.MsgType.CONTINUITY_STOP_REQ:
                    /* 对端停止接续服务之后，本地服务需要重新广播 */
                    startOneHop();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            log("onFailed Errorcode" + errorCode);
            switch (errorCode) {
                /* service binder in protect mode */
                case CONTINUITY_PROTECTED_ERROR_MODE:
                    // Sends a stop and unregisters. markServiceAutoQuit stays unset, so a later
                    // startOneHop does not register again.
                    deInit();
                    log("\nSDK revised");
                    break;
                /* service died, client init again */
                case CONTINUITY_SERVICE_DIED:
                    // Nothing is redone here; recovery waits for the next startOneHop call.
                    markServiceAutoQuit = true;
                    break;
                default:
                    log("\n" + errorMsg);
            }
        }

        @Override
        public void onChanged(int changedCode, JSONObject json) {
            log("onChanged");
            // Only visibility changes are handled. "State" 0 stops the broadcast, while a missing
            // key (-1) or any other value leaves it running.
            if (changedCode == CLIENT_VISIBLE_STATE) {
                if (json != null) {
                    log("CLIENT_VISIBLE_STATE" + json.toString());
                    int visibleState = json.optInt("State", -1);
                    if (visibleState == 0) { //invisible
                        sendStopRequest();
                    }
                }
            }
        }
    }

    @Override
    public void onPageDestroy() {
        // Drops a queued one-second retry before teardown, so it cannot broadcast again after the
        // page is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        deInit();
    }

    @Override
    public void onPageStop() {
        sendStopRequest();
    }

    @Override
    public void log(String msg) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, msg);
        } else {
            OneHopDeviceUtils.logOneHopMessage(msg);
        }
    }

    /**
     * Groups the phone, tablet and TV entries under one version string. It returns null if any
     * step throws, for example when mContext is null and getPackageName fails in a child builder.
     */
    JSONObject createEligibilityJson() {
        JSONObject eligibilityEntity = new JSONObject();
        try {
            eligibilityEntity.put("Version", "1.0.3");
            eligibilityEntity.put("Phone", createPhoneJson());
            eligibilityEntity.put("Tablet", createTabletJson());
            eligibilityEntity.put("Tv", createTvJson());
            log("createEligibilityJson: =============" + eligibilityEntity.toString());
            return eligibilityEntity;
        } catch (Exception e) {
            log("createEligibilityJson error: =============" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Returns a one-entry array for this app's own package, with policy 1, markets 1 to 3 and the
     * minimum version code given as a string. A JSONException leaves the array empty.
     */
    JSONArray createPhoneJson() {
        JSONArray arrayEntity = new JSONArray();
        try {
            JSONObject objectEntity = new JSONObject();
            objectEntity.put("Policy", 1);
            objectEntity.put("Package", mContext.getPackageName());
            objectEntity.put("AppId", "YOUR_APP_ID");
            JSONArray marketJsonArray = new JSONArray();
            marketJsonArray.put(1);
            marketJsonArray.put(2);
            marketJsonArray.put(3);
            objectEntity.put("AppMarket", marketJsonArray);
            objectEntity.put("MinVersionCode", "498");
            objectEntity.put("MinVersion", "10.2.9");
            arrayEntity.put(objectEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayEntity;
    }

    /**
     * Builds the same single entry as createPhoneJson for the tablet key.
     */
    JSONArray createTabletJson() {
        JSONArray arrayEntity = new JSONArray();
        try {
            JSONObject objectEntity = new JSONObject();
            objectEntity.put("Policy", 1);
            objectEntity.put("Package", mContext.getPackageName());
            objectEntity.put("AppId", "YOUR_APP_ID");
            JSONArray marketJsonArray = new JSONArray();
            marketJsonArray.put(1);
            marketJsonArray.put(2);
            marketJsonArray.put(3);
            objectEntity.put("AppMarket", marketJsonArray);
            objectEntity.put("MinVersionCode", "498");
            objectEntity.put("MinVersion", "10.2.9");

            arrayEntity.put(objectEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayEntity;
    }

    /**
     * Returns two TV package entries, and only the first carries an AppId. Both are added after
     * every put, so a JSONException gives an empty array.
     */
    JSONArray createTvJson() {
        JSONArray arrayEntity = new JSONArray();
        try {
            JSONObject tvPkg = new JSONObject();
            tvPkg.put("Policy", 1);
            tvPkg.put("Package", "com.cibn.tv");
            JSONArray marketJsonArray = new JSONArray();
            marketJsonArray.put(1);
            marketJsonArray.put(2);
            marketJsonArray.put(3);
            tvPkg.put("AppMarket", marketJsonArray);
            tvPkg.put("MinVersionCode", "2121006001");
            tvPkg.put("MinVersion", "10.6.0");
            tvPkg.put("AppId", "YOUR_TV_APP_ID");


            JSONObject tvPkg2 = new JSONObject();
            tvPkg2.put("Policy", 1);
            tvPkg2.put("Package", "com.youku.multiscreentv");
            JSONArray marketJsonArray2 = new JSONArray();
            marketJsonArray2.put(1);
            marketJsonArray2.put(2);
            marketJsonArray2.put(3);
            tvPkg2.put("AppMarket", marketJsonArray2);
            tvPkg2.put("MinVersionCode", "2121000201");
            tvPkg2.put("MinVersion", "10.1.0");
            arrayEntity.put(tvPkg);
            arrayEntity.put(tvPkg2);
        } catch (JSONException e) {
            log("createTvJson: catch JSONException.");
        }
        return arrayEntity;
    }
}
