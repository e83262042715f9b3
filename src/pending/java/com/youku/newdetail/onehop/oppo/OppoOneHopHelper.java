/*
 * Hands the current page off to an Oppo-family device through the relay SDK. A lazily created
 * single instance registers a connection listener. init then checks the auth status and a remote
 * config switch before starting relay ability, whose callbacks set mSupport asynchronously and
 * report player-state payloads. startOneHop runs init first when needed and waits 500 ms before
 * realStartOneHop builds and sends the jump payload. onPageDestroy releases the SDK, clears
 * hasInited and drops that pending start, so the next call begins from init again.
 */
package com.youku.newdetail.onehop.oppo;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.oplus.ocs.base.common.api.OnConnectionSucceedListener;
import com.oplus.ocs.relaykit.RelayProxy;
import com.oplus.ocs.relaykit.RelayUnit;
import com.oplus.ocs.relaykit.sdk.listener.InitializeStatusCallback;
import com.oplus.ocs.relaykit.sdk.listener.ReceivePayloadCallback;
import com.oplus.ocs.relaykit.sdk.listener.SendDataCallback;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.newdetail.onehop.BaseOneHop;
import com.youku.newdetail.onehop.OneHopDeviceUtils;
import com.youku.newdetail.ui.activity.OneHopHelper;

import org.json.JSONObject;

/**
 * 负责Oppo一多上屏
 *
 */
@Keep
public class OppoOneHopHelper extends BaseOneHop {
    private static final String TAG = "OppoOneHop_RelayProxy";
    public static final String STATE_OPPO_SEND = "1";
    public static final String STATE_OPPO_PLAY = "2";

    private static OppoOneHopHelper mInstance;
    /**
     * -1 means not yet known and 0 means auth failed; realStartOneHop sends only when the value is
     * 1.
     */
    private int mAuthStatus = -1;
    /**
     * Set by the relay init callbacks, and cleared by the config switch or by an exception during
     * init.
     */
    private boolean mSupport;
    /**
     * True once init gets past the unknown-auth check; startOneHop reads it to decide whether to
     * run init first.
     */
    private boolean hasInited;

    private OppoOneHopHelper() {
        try {
            // The listener body is empty, and any throw while getting the client is only logged,
            // so construction itself never fails.
            RelayUnit.getRelayUnitClient(AppInfoProvider2.getAppContext()).addOnConnectionSucceedListener(new OnConnectionSucceedListener() {
                @Override
                public void onConnectionSucceed() {
                }
            });

        } catch (Throwable e) {
            log("Auth Exception stack=" + Log.getStackTraceString(e));
        }
    }

    public static OppoOneHopHelper getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (mInstance == null) {
            synchronized (OppoOneHopHelper.class) {
                mInstance = new OppoOneHopHelper();
            }
        }
        return mInstance;
    }

    @Override
    public void init(String packageName) {
        // 初始化
        if (mAuthStatus == -1) {
            // Returning here leaves hasInited false, so each later startOneHop calls init again.
            return;
        }
        hasInited = true;

        // An auth failure still marks init as done, so startOneHop will not retry init until
        // onPageDestroy resets the flag.
        if (mAuthStatus == 0) {
            log("init fail because AuthFail");
            return;
        }

        // A missing config reads as "1", so the feature stays on unless the value is exactly "0".
        String enableOneHopAndCastPlus = ConfigProvider.getConfig("oppo_one_hop_config", "is_open", "1");
        log("startOneHop enableOneHopAndCastPlus: value = " + enableOneHopAndCastPlus);
        if ("0".equals(enableOneHopAndCastPlus)) {//否定优于肯定，没开就不启动
            mSupport = false;
            return;
        }

        try {
            // Initialization completes asynchronously, and mSupport keeps its previous value until
            // one of the two callbacks fires.
            RelayProxy.getInstance().initRelayAbility(
                    AppInfoProvider2.getAppContext(),
                    new InitializeStatusCallback() {
                        @Override
                        public void onInitializeSucc() {
                            log("onInitializeSucc");
                            mSupport = true;
                        }

                        @Override
                        public void onInitializeFail() {
                            log("onInitializeFail");
                            mSupport = false;
                        }
                    },
                    new ReceivePayloadCallback() {
                        @Override
                        public void onReceivePayload(int code, String value) {
                            log("onReceivePayload code=" + code + " value=" + value);
                            // Code 11 carries a JSON player-state change; any other code is only
                            // logged.
                            if (code == 11) {
                                String newState = "";
                                String preState = "";
                                boolean isChangedPlay = false;
                                try {
                                    JSONObject json = new JSONObject(value);
                                    newState = json.optString("new_player_state");
                                    preState = json.optString("previous_player_state");
                                    // True only for a paused-to-playing transition. If the JSON
                                    // fails to parse, newState stays empty and nothing is tracked
                                    // below.
                                    isChangedPlay = TextUtils.equals(preState, OneHopHelper.PLAYER_STATE_PAUSED)
                                            && TextUtils.equals(newState, OneHopHelper.PLAYER_STATE_PLAYING);
                                } catch (Throwable e) {
                                    // 解析失败时按状态未变化处理
                                }
                                boolean isSendTrack = false;
                                // A new state of STATE_OPPO_SEND always tracks; STATE_OPPO_PLAY
                                // tracks only together with the paused-to-playing change.
                                if (OppoOneHopHelper.STATE_OPPO_SEND.equals(newState)) {
                                    isSendTrack = true;
                                } else if (OppoOneHopHelper.STATE_OPPO_PLAY.equals(newState) && isChangedPlay) {
                                    isSendTrack = true;
                                }
                                if (isSendTrack) {
                                    // 触发Oppo投屏上报
                                    OneHopDeviceUtils.trackOneHopEvent("a2h0f.14108772.oppo.launch",
                                            false);
                                }
                            }
                        }
                    });
        } catch (Throwable e) {
            // Any SDK throw turns support off, so realStartOneHop refuses to send.
            mSupport = false;
            log("init Exception stack=" + Log.getStackTraceString(e));
        }
    }

    /**
     * 未初始化时先初始化，500毫秒后再拉起
     */
    @Override
    public void startOneHop() {
        if (!hasInited) {
            init(AppInfoProvider2.getPackageName());
            // The delay gives the asynchronous init callback time to set mSupport; if it is still
            // false after 500 ms, realStartOneHop logs and returns.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realStartOneHop();
                }
            }, 500);
        } else {
            realStartOneHop();
        }
    }

    private void realStartOneHop() {
        try {
            // All three conditions must hold. isSupport adds the SDK's own relay-enabled check on
            // top of mSupport.
            if (!isSupport() || mAuthStatus != 1 || !mSupport) {
                log("startOneHop fail mAuthStatus=" + mAuthStatus + " mSupport=" + mSupport);
                return;
            }
            String schemeUri = generateJumpUrl("oppostartonehop", "send", safeGetSchemeUri(3, "oppotrans"));
            // 传输数据的
            String payLoadStr = "[{\"key\":\"Relay_Base_Key_Pkg_Name\",\"value\":\"#####\"},"
                    + "{\"key\":\"Relay_Base_Key_Payload_Type\",\"value\":\"6\"},"
                    + "{\"key\":\"Application_Relay_Dp_Header\",\"value\":\"!!!!!!\"}]";
            // The placeholder ##### becomes the app package name and !!!!!! becomes the scheme
            // URI, while payload type 6 and the three keys stay fixed.
            String endUrl = payLoadStr.replaceAll("#####", AppInfoProvider2.getPackageName()).replaceAll("!!!!!!", schemeUri);
            log("realStartOneHop endUrl=" + endUrl);
            // 发送JSON数据给Oppo
            RelayProxy.getInstance().sendRelayPayloadData(
                    1,
                    endUrl,
                    new SendDataCallback() {
                        @Override
                        public void onSendSucc() {
                            log("onSendSucc");
                        }

                        @Override
                        public void onSendFail() {
                            log("onSendFail");
                        }
                    }
            );
            OneHopDeviceUtils.trackOneHopEvent("a2h0f.14108772.oppo.handoff", "1");
        } catch (Throwable e) {
            log("realStartOneHop error :" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void deInit() {
        // 释放Oppo组件
        try {
            RelayProxy.getInstance().deInitRelayAbility();
        } catch (Throwable e) {
            log("deInit error :" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPageDestroy() {
        deInit();
        hasInited = false;
        // Passing null drops every pending message, including the delayed start from startOneHop,
        // so that start cannot run after the page is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void log(String content) {
        // Debug builds write to logcat; release builds route messages through OneHopDeviceUtils
        // instead.
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, content);
        } else {
            OneHopDeviceUtils.logOneHopMessage(content);
        }
    }

    private boolean isSupport() {
        // 判断是否支持投屏
        return mSupport && RelayProxy.getInstance().isRelayEnabled();
    }
}
