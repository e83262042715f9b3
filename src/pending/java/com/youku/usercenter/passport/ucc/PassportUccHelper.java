/*
 * Static entry points around AliMemberSDK and its UccService: SDK setup, token supply, trust
 * login, account unbinding and WeChat auth hand-off. initUcc sets ConfigManager options before
 * AliMemberSDK.init. Only once init reports success does it register status-bar and one-key-login
 * services, a login-entrance provider, the JS bridge plugin and a data provider whose token
 * requests go through doRpc. The other methods look up UccService or WechatAuthRespHandler on each
 * call and translate the results into the caller's callback types. Each public method wraps its
 * body in a catch of Throwable that logs the message, and some paths also report the failure
 * through the callback.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginFrom;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.DataProvider;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.context.KernelContext;
import com.ali.user.open.core.service.OneKeyLoginService;
import com.ali.user.open.core.service.StatusBarService;
import com.ali.user.open.jsbridge.UccJsBridge;
import com.ali.user.open.oauth.wechat.WechatAuthRespHandler;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.ali.user.open.ucc.webview.WebViewDialogActivity;
import com.ali.user.open.ucc.webview.WebViewTransparentActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.account.init.AccountContext;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSDeleteBindData;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.TaobaoTokenResult;
import com.youku.usercenter.passport.util.MiscUtil;
import com.dalroria.android.R;

import java.util.Map;
import java.util.Properties;

public class PassportUccHelper {

    public static final String TAG = "YKLogin.PassportUccHelper";

    public static UccService getUccService() {
        try {
            // Returns null instead of throwing when the lookup fails, so callers must null-check
            // the result.
            return AliMemberSDK.getService(UccService.class);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
        return null;
    }

    public static void setMasterSite(String masterSite) {
        try {
            AliMemberSDK.setMasterSite(masterSite);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
    }

    public static void initUcc() {
        try {
            //环境设置
            MiscUtil.setUccEnv();
            // Configured before AliMemberSDK.init below; the same flag is set to false again once
            // init succeeds.
            ConfigManager.getInstance().setRegisterSidToMtopDefault(false);
            ConfigManager.getInstance().setNavHelper(UccNavHelper.class);
            //设置自定义的Ucc弹窗
            PassportConfig config = PassportManager.getInstance().getConfig();
            if (config != null && config.mUccAlertDialogFragment != null) {
                // Applied only when a config exists and names a dialog class; otherwise no alert
                // dialog class is set here.
                ConfigManager.getInstance().setUccAlertDialog((Class) config.mUccAlertDialogFragment);
            }
            // Only in the test environment are the web-view layout gravity and the navigation icon
            // changed.
            if (PassportConfig2.getInstance().isTestEnv()) {
                ConfigManager.getInstance().setUccWebViewLayoutGravity(3);
                ConfigManager.getInstance().setUccWebViewNavigationIcon(R.drawable.passport_back_black_ucc);
            }

            UserTrackAdapter.sendUT("init_step_ucc_register_mtop_false");
            // All SDK-dependent registration lives in onSuccess, so nothing is registered if init
            // fails; failure only sends a tracking event with the code and any message.
            InitResultCallback aInitResultCallback = new InitResultCallback() {

                @Override
                public void onSuccess() {
                    UserTrackAdapter.sendUT("init_step_ucc_init_success");

                    if (Debuggable.isDebug())
                        AliMemberSDK.turnOnDebug();

                    //替换主题
                    KernelContext.registerService(new Class[]{StatusBarService.class},
                        new StatusBarService() {
                            @Override
                            public void setStatusBar(Activity activity) {
                                // The two web-view dialog activities keep their own theme; every
                                // other activity passed in gets R.style.AliMember.
                                if (!(activity instanceof WebViewDialogActivity) && !(activity instanceof WebViewTransparentActivity)) {
                                    activity.setTheme(R.style.AliMember);
                                }
                                // The status-bar mode is set for every orientation except
                                // landscape, as reported by the data provider.
                                if (DataProviderFactory.getDataProvider().getOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                                    StatusBarHelper.setStatusBarMode(activity, false);
                            }

                            @Override
                            public int getWebLayout() {
                                return R.layout.ali_user_ucc_webview_u;
                            }

                            @Override
                            public int getWebDialogLayout() {
                                return R.layout.ali_ucc_dialog_layout_u;
                            }

                            @Override
                            public int getTransparentWebLayout() {
                                return R.layout.ali_ucc_pop_layout_u;
                            }
                        }, null);

                    //替换一键登录
                    KernelContext.registerService(new Class[]{OneKeyLoginService.class}, new OneKeyLoginService() {
                        @Override
                        public void getLoginMaskPhone(final MemberCallback<String> memberCallback) {
                            // Bridges the SDK's masked-phone request to the app's Login API, and
                            // only the "number" entry of the result map is passed on.
                            Login.getLoginMaskPhone(5, new CommonDataCallback() {
                                @Override
                                public void onSuccess(Map<String, String> map) {
                                    if (memberCallback != null) {
                                        memberCallback.onSuccess(map.get("number"));
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    if (memberCallback != null) {
                                        memberCallback.onFailure(i, s);
                                    }
                                }
                            });
                        }

                        @Override
                        public void oneKeyLogin(Map<String, String> properties, final MemberCallback<String> memberCallback) {
                            // Uses the application context rather than an activity. Success
                            // carries an empty string because the Login callback returns no value.
                            Login.onekeyLogin(DataProviderFactory.getApplicationContext(), properties, new CommonCallback() {
                                @Override
                                public void onSuccess() {
                                    if (memberCallback != null) {
                                        memberCallback.onSuccess("");
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    if (memberCallback != null) {
                                        memberCallback.onFailure(i, s);
                                    }
                                }
                            });
                        }
                    }, null);
                    ConfigManager.getInstance().setLoginEntrenceCallback(new DataProvider() {
                        @Override
                        public String getLoginEntrance() {
                            // Reports the current LoginFrom value each time the SDK asks for the
                            // login entrance.
                            return LoginFrom.getLoginFrom();
                        }
                    });
                    ConfigManager.getInstance().setRegisterSidToMtopDefault(false);

                    try {
                        // Plugin registration errors are printed and ignored, so the rest of the
                        // setup still runs.
                        WVPluginManager.registerPlugin("aluUccJSBridge", UccJsBridge.class);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Every user-token request, whatever its url, is answered by doRpc.
                    AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
                        @Override
                        public void getUserToken(String url, final MemberCallback<String> memberCallback) {
                            doRpc(memberCallback);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    Properties properties = new Properties();
                    // Properties is a Hashtable, which rejects null values, so the code is stored
                    // boxed and a message is added only when it is non-empty.
                    properties.put("code", code);
                    if (!TextUtils.isEmpty(message))
                        properties.put("msg", message);
                    UserTrackAdapter.sendUT("init_step_ucc_init_failed", properties);
                }
            };

            // Starts SDK initialisation for the current site; the callback above receives the
            // result.
            AliMemberSDK.init(AccountContext.getContext(), PassportManager.getInstance().getCurrentUccSite(), aInitResultCallback);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
    }

    public static void doRpc(final MemberCallback<String> memberCallback) {
        try {
            // Asks the passport service for a token of type "userToken". memberCallback is called
            // without a null check, so it must not be null.
            PassportManager.getInstance().getService().genTaobaoTokenWithSession("userToken", null, new ICallback<TaobaoTokenResult>() {
                @Override
                public void onSuccess(TaobaoTokenResult taobaoTokenResult) {
                    // A null result or an empty token is reported as failure -1 "token is empty"
                    // rather than as success.
                    if (null != taobaoTokenResult && !TextUtils.isEmpty(taobaoTokenResult.mToken)) {
                        memberCallback.onSuccess(taobaoTokenResult.mToken);
                    } else {
                        memberCallback.onFailure(-1, "token is empty");
                    }
                }

                @Override
                public void onFailure(TaobaoTokenResult taobaoTokenResult) {
                    memberCallback.onFailure(taobaoTokenResult.getResultCode(), taobaoTokenResult.getResultMsg());
                }
            });
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
    }

    public static void trustLogin(final Activity activity, final String authType, final String site, final String reason, final Map<String, String> callbackData, final UccCallback callback) {
        try {
            UccService uccService = AliMemberSDK.getService(UccService.class);
            // With no service, the caller's onFail receives the site in the requestId position,
            // with code -1.
            if (null == uccService) {
                if (null != callback) {
                    callback.onFail(site, -1, "service is null");
                }
                return;
            }
            uccService.trustLogin(activity, authType, site, reason, callbackData, new UccCallback() {
                @Override
                public void onSuccess(String requestId, Map resultMap) {
                    try {
                        // Expects resultMap["loginData"] to be a JSON string whose "data" object
                        // holds "loginServiceExt". Each level may be absent, and a missing value
                        // gives -1 "loginServiceExt is null".
                        JSONObject loginDataObject = JSON.parseObject((String) resultMap.get("loginData"));
                        JSONObject dataObject = loginDataObject != null ? loginDataObject.getJSONObject("data") : null;
                        String extdata = dataObject != null ? dataObject.getString("loginServiceExt") : null;
                        if (extdata != null) {
                            // The extension data is handed to the passport service before the
                            // caller hears of success, so the login is processed first.
                            PassportManager.getInstance().getService().processTaobaoLoginResult(extdata, null, null);
                            if (null != callback) {
                                callback.onSuccess(requestId, resultMap);
                            }
                        } else if (null != callback) {
                            callback.onFail(requestId, -1, "loginServiceExt is null");
                        }
                    } catch (Exception e) {
                        // Any exception while parsing, such as a null map or a non-string
                        // loginData, becomes -1 "success handler exception".
                        if (null != callback) {
                            callback.onFail(requestId, -1, "success handler exception");
                        }
                    }
                }

                @Override
                public void onFail(String requestId, int errorCode, String errorMsg) {
                    if (null != callback) {
                        callback.onFail(requestId, errorCode, errorMsg);
                    }
                }
            });


        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
    }

    public static boolean hasOauthCallback() {
        try {
            // Returns false when the handler cannot be reached.
            return WechatAuthRespHandler.getInstance().hasOauthCallback();
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
            return false;
        }
    }

    public static void handleWechatAuthCode(String aCode) {
        try {
            // Forwards the code to the shared handler; errors are only logged.
            WechatAuthRespHandler.getInstance().handleWechatAuthCode(aCode);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
    }

    public static void handleWechatFail() {
        try {
            WechatAuthRespHandler.getInstance().handleWechatFail();
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
        }
    }

    public static void unbindRpc(SNSDeleteBindData data, final ICallback<Result> aCallback) {
        try {
            UccService uccService = AliMemberSDK.getService(UccService.class);
            if (null != uccService) {
                final Result result = new Result();
                // One Result object serves both outcomes, and the site is first mapped to the
                // SDK's name by toUccBindSite.
                uccService.unbind(toUccBindSite(data.mTlsite), new UccCallback() {
                    @Override
                    public void onSuccess(String requestId, Map resultMap) {
                        // Success is reported as result code 0 with no message.
                        result.setResultCode(0);
                        aCallback.onSuccess(result);
                    }

                    @Override
                    public void onFail(String requestId, int errorCode, String errorMsg) {
                        result.setResultCode(errorCode);
                        result.setResultMsg(errorMsg);
                        aCallback.onFailure(result);
                    }
                });
            } else {
                // A missing service and a thrown exception both fail with code -1, but with
                // different messages: "service is null" and "unbind exception".
                Result result = new Result();
                result.setResultCode(-1);
                result.setResultMsg("service is null");
                aCallback.onFailure(result);
            }
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, e.getMessage());
            if (null != aCallback) {
                Result result = new Result();
                result.setResultCode(-1);
                result.setResultMsg("unbind exception");
                aCallback.onFailure(result);
            }
        }
    }

    /**
     * Example: "qzone" becomes "qq" and "sina" becomes "weibo"; any other value, including null,
     * is returned unchanged.
     */
    private static String toUccBindSite(String site) {
        if ("qzone".equals(site)) return "qq";
        else if ("sina".equals(site)) return "weibo";
        else return site;
    }
}
