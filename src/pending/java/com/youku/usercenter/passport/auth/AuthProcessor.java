/*
 * Authorises a third-party account, mostly Weibo under the site key "sina", for the Youku user and
 * reports an SNSBindInfo through ICallback. authAndBindThirdPart handles a logged-out Weibo
 * request: it opens login and waits for lifecycle event 7 from MiscLoginActivity or MiscActivity.
 * It then either polls for a user id and runs weiboAuthorize, or only fetches bind info.
 * weiboAuthorize fetches bind info and returns it if already authorised; otherwise it shows
 * WeiboAuthorizeFragment and fetches again once that screen reaches event 7. thirdAuthorize
 * (network request) and havanaAuthorize (UccService) are direct routes, and most failures become
 * code -101 through errorBack.
 */
package com.youku.usercenter.passport.auth;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.youku.usercenter.passport.ActivityLifecycle;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.activity.MiscLoginActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.fragment.WeiboAuthorizeFragment;
import com.youku.usercenter.passport.net.NetRequest;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.RequestUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthProcessor {

    /**
     * Gives the context for ComponentName keys, the app id for request info and the mtop switch.
     */
    private PassportConfig mConfig;
    /**
     * Context for NetRequest and RequestUtil; ComponentNames use mConfig.mContext instead.
     */
    private Context mContext;

    public AuthProcessor(Context context, PassportConfig config) {
        mContext = context;
        mConfig = config;
    }

    public void authAndBindThirdPart(final Activity activity, final String tlsite, final ActivityLifecycle lifecycle,
            final ICallback<SNSBindInfo> aCallback) {
        // Only Weibo while logged out does anything here; any other site, or a logged-in user,
        // returns without calling aCallback.
        if (TextUtils.equals(SNSLoginData.TLSITE_WEIBO, tlsite) && !PassportManager.getInstance().isLogin()) {
            // 未登录状态弹出登陆框并自动高亮微博入口
            Bundle bundle = new Bundle();
            bundle.putString("highlightPlatform", "weibo");
            PassportManager.getInstance().startLoginActivity(activity, "", bundle);
            final ComponentName componentName = new ComponentName(mConfig.mContext, MiscLoginActivity.class);
            // The same handling is registered for MiscLoginActivity here and for MiscActivity
            // below, and each handler removes only its own registration.
            lifecycle.registerLifecycleCallback(7, componentName,
                    new ActivityLifecycle.ILifecycleCallback() {
                        @Override
                        public void onLifecycle(int lifeCycle, Activity newActivity) {
                            // Only event 7 is acted on, and unregistering happens inside this
                            // check, so any other event leaves the handler in place.
                            if (7 == lifeCycle) {
                                // Login type "2" leads to the session poll and weiboAuthorize; any
                                // other login only fetches the bind info for tlsite and passes it
                                // on.
                                if (PassportManager.getInstance().isLogin()
                                        && TextUtils.equals(Statistics.getLoginType(), "2") && activity != null) {
                                    thirdAuthorizeWithCheckSession(aCallback, lifecycle);
                                } else if (PassportManager.getInstance().isLogin()) {
                                    PassportManager.getInstance().getSNSBindInfo(new ICallback<SNSBindInfo>() {
                                        @Override
                                        public void onSuccess(SNSBindInfo result) {
                                            if (aCallback != null) {
                                                aCallback.onSuccess(result);
                                            }
                                        }

                                        @Override
                                        public void onFailure(SNSBindInfo result) {
                                            onFail(aCallback);
                                        }
                                    }, tlsite);
                                } else {
                                    // Still logged out when event 7 arrives: failure with -101.
                                    onFail(aCallback);
                                }
                                // Removed after the branch starts; the async work it started still
                                // calls aCallback later.
                                lifecycle.unregisterLifecycleCallback(componentName);
                            }
                        }
                    });

            final ComponentName componentNameOld = new ComponentName(mConfig.mContext, MiscActivity.class);
            // Mirror of the MiscLoginActivity handler, keyed by MiscActivity.
            lifecycle.registerLifecycleCallback(7, componentNameOld,
                    new ActivityLifecycle.ILifecycleCallback() {
                        @Override
                        public void onLifecycle(int lifeCycle, Activity newActivity) {
                            if (7 == lifeCycle) {
                                if (PassportManager.getInstance().isLogin()
                                        && TextUtils.equals(Statistics.getLoginType(), "2") && activity != null) {
                                    thirdAuthorizeWithCheckSession(aCallback, lifecycle);
                                } else if (PassportManager.getInstance().isLogin()) {
                                    PassportManager.getInstance().getSNSBindInfo(new ICallback<SNSBindInfo>() {
                                        @Override
                                        public void onSuccess(SNSBindInfo result) {
                                            if (aCallback != null) {
                                                aCallback.onSuccess(result);
                                            }
                                        }

                                        @Override
                                        public void onFailure(SNSBindInfo result) {
                                            onFail(aCallback);
                                        }
                                    }, tlsite);
                                } else {
                                    onFail(aCallback);
                                }
                                lifecycle.unregisterLifecycleCallback(componentNameOld);
                            }
                        }
                    });
        }

    }

    /**
     * Always queries "sina", whatever site the caller started with. isAuthorized 1 returns at
     * once; any other value, including 0 from a missing key, shows the authorise dialog.
     */
    public void weiboAuthorize(final ICallback<SNSBindInfo> aCallback, final ActivityLifecycle activityLifecycle) {
        PassportManager.getInstance().getSNSBindInfo(new ICallback<SNSBindInfo>() {
            @Override
            public void onSuccess(SNSBindInfo result) {
                // A null result or a missing bind item counts as failure.
                if (result != null && result.mBindInfo != null) {
                    if (result.mBindInfo.isAuthorized == 1) {
                        if (aCallback != null) {
                            aCallback.onSuccess(result);
                        }
                    } else {
                        // 弹出微博授权框
                        Bundle bundle = new Bundle();
                        bundle.putString("tuid", result.mBindInfo.mTuid);
                        // The fragment gets the account's third-party uid under "tuid".
                        showDialog(WeiboAuthorizeFragment.class, bundle, false);

                        final ComponentName componentName = new ComponentName(mConfig.mContext, MiscLoginActivity.class);
                        // When this screen reaches event 7, bind info is fetched again and passed
                        // on as-is, whether or not the user authorised, so callers must check
                        // isAuthorized themselves.
                        activityLifecycle.registerLifecycleCallback(7,
                                componentName, new ActivityLifecycle.ILifecycleCallback() {
                                    @Override
                                    public void onLifecycle(int lifeCycle, Activity newActivity) {
                                        if (7 == lifeCycle) {
                                            PassportManager.getInstance().getSNSBindInfo(new ICallback<SNSBindInfo>() {
                                                @Override
                                                public void onSuccess(SNSBindInfo result) {
                                                    if (aCallback != null) {
                                                        aCallback.onSuccess(result);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(SNSBindInfo result) {
                                                    onFail(aCallback);
                                                }
                                            }, "sina");

                                            // Unregistered only after event 7; until then this
                                            // handler stays attached to MiscLoginActivity.
                                            activityLifecycle.unregisterLifecycleCallback(componentName);
                                        }
                                    }
                                });

                        final ComponentName componentNameOld = new ComponentName(mConfig.mContext, MiscActivity.class);
                        // Same refetch keyed by MiscActivity, the activity that showDialog hosts
                        // fragments in.
                        activityLifecycle.registerLifecycleCallback(7,
                                componentNameOld, new ActivityLifecycle.ILifecycleCallback() {
                                    @Override
                                    public void onLifecycle(int lifeCycle, Activity newActivity) {
                                        if (7 == lifeCycle) {
                                            PassportManager.getInstance().getSNSBindInfo(new ICallback<SNSBindInfo>() {
                                                @Override
                                                public void onSuccess(SNSBindInfo result) {
                                                    if (aCallback != null) {
                                                        aCallback.onSuccess(result);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(SNSBindInfo result) {
                                                    onFail(aCallback);
                                                }
                                            }, "sina");

                                            activityLifecycle.unregisterLifecycleCallback(componentNameOld);
                                        }
                                    }
                                });
                    }
                } else {
                    // onFail here is the outer method, since ICallback's own failure method is
                    // onFailure.
                    onFail(aCallback);
                }
            }

            @Override
            public void onFailure(SNSBindInfo result) {
                onFail(aCallback);
            }
        }, "sina");
    }

    private void onFail(ICallback<SNSBindInfo> aCallback) {
        // Drops any result and builds a fresh failure with code -101.
        errorBack(aCallback);
    }

    private void showDialog(final Class<? extends Fragment> cls, final Bundle data, final boolean exit) {
        Activity activity = PassportManager.getInstance().getCurrentActivity();
        // A live MiscActivity shows the fragment itself. A null, finishing or other activity goes
        // through MiscActivity.showFragment, which receives that activity as is.
        if (activity != null && !activity.isFinishing() && (activity instanceof MiscActivity)) {
            // 已在MiscActivity中，直接显示
            MiscUtil.showFragment(activity, cls, data, exit);
        } else {
            MiscActivity.showFragment(activity, cls, data, 0x20000000, exit);
        }
    }

    private void thirdAuthorizeWithCheckSession(final ICallback<SNSBindInfo> aCallback,
            final ActivityLifecycle activityLifecycle) {
        // Handler on the main looper, so each check runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks every 100 ms for a non-empty uid. With loopTime at 0, the first check
                // runs at 100 ms and up to five reposts follow, so there are at most six checks
                // over about 600 ms before failing.
                if (!TextUtils.isEmpty(PassportManager.getInstance().getUserInfo().mUid)) {
                    weiboAuthorize(aCallback, activityLifecycle);
                } else {
                    if (loopTime < 5) {
                        loopTime++;
                        handler.postDelayed(this, 100);
                    } else {
                        onFail(aCallback);
                    }
                }
            }
        }, 100);
    }

    /**
     * Retry counter shared by every poll on this instance; it is only ever increased.
     */
    int loopTime = 0;

    /**
     * @param tuid 第三方用户id
     */
    public void thirdAuthorize(final ICallback<SNSBindInfo> aCallback, final String tlsite, final String tuid) {
        try {
            NetRequest request = new NetRequest(mContext);
            final boolean useMtop = mConfig.userMtop();
            // The stoken cookie is always sent; yktk is added only when it is not empty.
            request.addCookie("P_sck", PassportManager.getInstance().getSToken());
            if (!TextUtils.isEmpty(PassportManager.getInstance().getYktk())) {
                request.addCookie("yktk", PassportManager.getInstance().getYktk());
            }
            // Random request id for the basic info; it may be negative.
            String requestId = String.valueOf(new Random().nextLong());
            JSONObject postData = new JSONObject();
            postData.put("tlsite", tlsite);
            postData.put("tuid", tuid);
            postData.put("ytid", PassportManager.getInstance().getUserInfo().mUid);
            RequestUtil.addBasicInfo(postData, mContext, mConfig.mAppId, requestId);
            RequestUtil.addDeviceInfo(postData, mContext);
            RequestUtil.addExtraInfo(postData, mContext);
            // formatPost shapes the body differently depending on whether mtop is used.
            request.setPostData(RequestUtil.formatPost(postData.toString(), useMtop));
            request.startRequest("mtop.youku.sdkservice.thirdAuthorize", useMtop, new NetRequest.IRequestCallback() {
                @Override
                public void onSuccess(Map<String, List<String>> headers, byte[] body) {
                    try {
                        final SNSBindInfo result = new SNSBindInfo();
                        result.mBindInfo = new SNSBindInfos.SNSBindItem();
                        JSONObject resultJSON = getResponse(body, useMtop);
                        if (resultJSON != null) {
                            // getInt throws when resultCode is missing, which ends in errorBack
                            // with -101.
                            int resultCode = resultJSON.getInt("resultCode");
                            String resultMsg = resultJSON.optString("resultMsg");
                            result.setResultCode(resultCode);
                            result.setResultMsg(resultMsg);
                            JSONObject content = resultJSON.optJSONObject("content");
                            if (content != null) {
                                // Marked authorised whenever content is present, whatever
                                // resultCode says.
                                result.mBindInfo.isAuthorized = 1;
                                result.mBindInfo.mAccessToken = content.optString("accessToken");
                                result.mBindInfo.mTuid = content.optString("tuid");
                                result.mBindInfo.mNickName = content.optString("nickname");
                                result.mBindInfo.mPortrait = content.optString("portrait");
                            }
                            if (aCallback != null) {
                                aCallback.onSuccess(result);
                            }

                        }
                    } catch (Throwable e) {
                        // Also catches exceptions thrown by aCallback.onSuccess, so the callback
                        // can then get onFailure too.
                        errorBack(aCallback);
                    }
                }

                @Override
                public void onFailure(int failCode) {
                    errorBack(aCallback);
                }
            });
        } catch (Throwable e) {
            // Errors while building or starting the request are only logged; aCallback is not
            // called.
            Logger.printStackTrace(e);
        }
    }

    protected void errorBack(ICallback<SNSBindInfo> aCallback) {
        // A null callback is ignored. Otherwise it gets a new result with code -101 and no
        // message.
        if (aCallback != null) {
            SNSBindInfo result = new SNSBindInfo();
            result.setResultCode(-101);
            aCallback.onFailure(result);
        }
    }

    public void havanaAuthorize(final ICallback<SNSBindInfo> aCallback, String tlsite, String tuid) {
        try {
            UccService accountService = AliMemberSDK.getService(UccService.class);
            // With no UccService, nothing is called and aCallback never hears back.
            if (accountService != null) {
                accountService.updateGrantAuthorization(tlsite, tuid, PassportManager.getInstance().getSToken(),
                        "stoken", true, new UccCallback() {
                            @Override
                            public void onSuccess(String data, Map dataMap) {
                                try {
                                    // The payload is read from the "data" entry of dataMap; a
                                    // missing or non-JSON entry throws while parsing and ends in
                                    // errorBack.
                                    String innerData = (String)dataMap.get("data");
                                    SNSBindInfo result = new SNSBindInfo();
                                    result.setResultCode(0);
                                    result.setResultMsg("ok");

                                    JSONObject json = new JSONObject(innerData);

                                    result.mBindInfo = new SNSBindInfos.SNSBindItem();
                                    result.mBindInfo.isAuthorized = 1;
                                    result.mBindInfo.mAccessToken = json.optString("accessToken");
                                    // Key names differ from thirdAuthorize: bindSiteUserId becomes
                                    // mTuid and nick becomes mNickName.
                                    result.mBindInfo.mTuid = json.optString("bindSiteUserId");
                                    result.mBindInfo.mNickName = json.optString("nick");
                                    result.mBindInfo.mPortrait = json.optString("portrait");

                                    if (aCallback != null) {
                                        aCallback.onSuccess(result);
                                    }

                                } catch (Throwable e) {
                                    ThrowableExtension.printStackTrace(e);
                                    errorBack(aCallback);
                                }
                            }

                            @Override
                            public void onFail(String s, int i, String s1) {
                                // The UCC error code and message are dropped; the caller only sees
                                // -101.
                                errorBack(aCallback);
                            }
                        });
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private JSONObject getResponse(byte[] data, boolean useMtop) throws JSONException {
        // Decoded with the default charset; malformed JSON throws JSONException to the caller.
        JSONObject json = new JSONObject(new String(data));
        if (useMtop) {
            // With mtop, the real reply sits under "data", and a missing key throws.
            json = json.getJSONObject("data");
        }

        // The session id is updated from the unwrapped object before it is returned.
        RequestUtil.updateSessionId(json);
        return json;
    }
}
