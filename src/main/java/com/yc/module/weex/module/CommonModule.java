/*
 * Bridges general app services to Weex scripts under "ActivityCommon": screen, device and system
 * info, account details and login, the child profile, key–value settings, routing, sounds, star
 * rewards and the cashier. Calls that act on the hosting screen (back handling, loading, finish,
 * guide) go through getActivity. getActivity yields the instance's context only when that context
 * implements IWeexActivity, so in other hosts those calls do nothing. Results return through
 * JSCallback, and several methods skip all work when no callback is given. getLocalConfig and
 * saveLocalConfig share the SharedPreferences held by ChildConfig.
 */
package com.yc.module.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ValueUtils;
import com.yc.module.simplebase.babyinfo.BabyInfoControl;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.cashier.ProductDTO;
import com.yc.sdk.business.common.dto.RewardResultParam;
import com.yc.sdk.business.interaction.IInteractionManager;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IDurationManager;
import com.yc.sdk.business.service.INewGuide;
import com.yc.sdk.business.service.IWeexActivity;
import com.yc.sdk.module.route.BaseRouter;
import com.yc.sdk.module.route.RouterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonModule extends WXModule {

    public static final String MODULE_NAME = "ActivityCommon";
    private static final String TAG = "CommonModule";
    public static final String BABY_INFO_CACHE = "ChildBabyInfo";
    /**
     * invokeAndKeepAlive keeps the callback alive in the Weex bridge, so every back click reaches
     * the script. A plain invoke would let only the first click through.
     */
    @JSMethod(uiThread = false)
    public void setOnBackCallback(final JSCallback callback) {
        if (callback != null && getActivity() != null) {
            getActivity().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invokeAndKeepAlive(null);
                }
            });
        }
    }

    @JSMethod
    public void finish() {
        IWeexActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * Both sizes fall back to -1 when DeviceUtil gives no metrics, so a script can tell a failed
     * lookup from a real pixel size.
     */
    @JSMethod(uiThread = false)
    public void getScreenSize(JSCallback callback) {
        if (callback == null) return;
        DisplayMetrics displayMetrics = DeviceUtil.getDisplayMetrics2();
        int screenWidth = -1, screenHeight = -1;
        if (displayMetrics != null) {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        HashMap<String, Object> result = new HashMap<>();
        result.put("width", screenWidth);
        result.put("height", screenHeight);
        callback.invoke(result);
    }

    @JSMethod(uiThread = false)
    public void getSystemInfo(JSCallback callback) {
        if (callback == null) return;
        // The system info object is sent as its toString text, not as a map.
        callback.invoke(ServiceManager.getService(IAppConfig.class).getSystemInfo().toString());
    }

    @JSMethod
    public void showLoading() {
        if (getActivity() != null) {
            getActivity().showLoading();
        }
    }

    @JSMethod
    public void hideLoading() {
        if (getActivity() != null) {
            getActivity().hideLoading();
        }
    }

    /**
     * getUserMap returns null when an account call throws, and that null is passed straight to the
     * callback.
     */
    @JSMethod(uiThread = false)
    public void getUserInfo(JSCallback callback) {
        if (callback != null) {
            callback.invoke(getUserMap());
        }
    }

    @JSMethod
    public void login() {
        SdkServiceLocator.goLogin(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = false)
    public void getLocalBabyInfo(JSCallback callback) {
        if (callback != null) {
            // The bean is handed over as is, unlike BabyInfoModule.getBabyInfo, which first
            // converts it to a JSONObject.
            callback.invoke(SdkServiceLocator.getBabyInfo().getCache());
        }
    }

    /**
     * Any parse or save exception is caught and reported to the callback as false; a completed
     * save reports true.
     */
    @JSMethod(uiThread = false)
    public void saveLocalBabyInfo(String param, JSCallback callback) {
        try {
            BabyInfo info = JSON.parseObject(param, BabyInfo.class);
            BabyInfoControl.saveBabyInfo(info);
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Each key the script sends in params is overwritten with the stored value, or with null if
     * nothing is stored under it, and the same object is returned. For example, {"sound":0} with a
     * stored sound=true comes back as {"sound":true}. If the preferences or params are null,
     * params is returned unchanged.
     */
    @JSMethod(uiThread = false)
    public void getLocalConfig(JSONObject params, JSCallback callback) {
        SharedPreferences sharedPreferences = ChildConfig.getInstance().getPreferences();
        if (sharedPreferences != null && params != null) {
            Map<String, ?> map = sharedPreferences.getAll();
            for (String key : params.keySet()) {
                params.put(key, map.get(key));
            }
        }
        if (callback != null) {
            callback.invoke(params);
        }
    }

    @JSMethod(uiThread = true)
    public void route(JSONObject params) {
        String url = (String) params.get("url");
        // A true inApp makes fromActivity false. A missing inApp counts as false, so fromActivity
        // defaults to true.
        boolean fromActivity = !ValueUtils.unboxOrFalse((Boolean) params.get("inApp"));
        RouterUtils.routeWithFlowAndCache(mWXSDKInstance.getContext(), url, BaseRouter.defaultRequestCode, null, fromActivity, true);
    }

    @JSMethod(uiThread = false)
    public void saveLocalConfig(JSONObject params, JSCallback callback) {
        try {
            SharedPreferences sharedPreferences = ChildConfig.getInstance().getPreferences();
            if (sharedPreferences != null && params != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The editor method is chosen by the value's runtime type. Any other value, such
                // as a decimal number, a nested object or null, is stored as its String.valueOf
                // text, so null becomes the string "null".
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (Boolean) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), (Float) value);
                    } else {
                        editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                // apply writes asynchronously, so true only means the edit was queued. When the
                // preferences or params are null, the callback is never invoked.
                editor.apply();
                if (callback != null) {
                    callback.invoke(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    @JSMethod
    public void playSound(String voice) {
        SdkServiceLocator.getSound().play(voice);
    }

    @JSMethod
    public void getDeviceInfo(JSCallback callback) {

        if (callback != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("isPad", DeviceUtil.isTablet());
            callback.invoke(res);
        }
    }

    @JSMethod
    public void popupBrowser(String url) {
        // The URL is handed to whatever app handles ACTION_VIEW for it, outside the Weex page.
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod
    public void updateDurationInfo(JSONObject jsonObject, JSCallback callback) {

        // The callback gets true as soon as the call returns; the service's own outcome is not
        // reported.
        ServiceManager.getService(IDurationManager.class).updatePlayDurationInfo(jsonObject);
        if (callback != null) {
            callback.invoke(true);
        }

    }

    /**
     * Returns null when there is no instance or its context is not an IWeexActivity. Callers check
     * for null before use.
     */
    private IWeexActivity getActivity() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof IWeexActivity) {
            return (IWeexActivity) mWXSDKInstance.getContext();
        } else {
            return null;
        }
    }

    /**
           * 从IAccount获取用户信息
           *
           * @return map
           */
    private Map<String, Object> getUserMap() {
        try {
            Map<String, Object> map = new HashMap<>();
            // Account fields are filled only when logged in, but guid is added in both cases. A
            // logged-out result is {"isLogined":false,"guid":…}.
            if (SdkServiceLocator.isLogin()) {
                map.put("isLogined", true);
                map.put("userId", ServiceManager.getService(IAccount.class).getUserId());
                map.put("userNumberId", ServiceManager.getService(IAccount.class).getUserNumberId());
                map.put("isVip", ServiceManager.getService(IAccount.class).isVIP());
                map.put("userName", ServiceManager.getService(IAccount.class).getUserName());
                map.put("userIcon", ServiceManager.getService(IAccount.class).getUserIcon());
                map.put("ytid", ServiceManager.getService(IAccount.class).getYtid());
            } else {
                map.put("isLogined", false);
            }
            map.put("guid", ServiceManager.getService(IAccount.class).getGUID());
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JSMethod(uiThread = false)
    public void intrestTagClicked(JSCallback callback) {
        Logger2.error(TAG, "intrestTagClicked");
        IWeexActivity activity = getActivity();
        // Only hosts that also implement INewGuide show the guide. Otherwise the callback is never
        // invoked.
        if (activity instanceof INewGuide) {
            ((INewGuide) activity).showGuide(callback);
        }
    }

    @JSMethod(uiThread = false)
    public void showStarReward(final JSONObject object, final JSCallback callback) {
        Logger2.debug("StarRewardModule", "params : " + object);
        final Context context = mWXSDKInstance.getContext();
        if (context == null || object == null) {
            return;
        }
        final RewardResultParam param = JSON.parseObject(object.toJSONString(), RewardResultParam.class);
        if (param == null) {
            return;
        }
        // The service stores the full total first, and then the param's total is reduced by the
        // reward before the page is shown. With a total of 10 and a reward of 3, the service gets
        // 10 and the page starts from 7.
        ServiceManager.getService(IInteractionManager.class).setStarNumber(param.totalStarCount);
        param.totalStarCount = param.totalStarCount - param.rewardStarCount;
        // The page is shown on the UI thread and only when the context is an Activity. Otherwise
        // nothing is shown and the callback is never invoked.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context == null) return;
                    ServiceManager.getService(IInteractionManager.class).showTaskResultPage((Activity) context, param, callback);
                }
            });
        }
    }

    @JSMethod
    public void goPayPackagePage(String productIds) {
        // productIds is JSON array text of ProductDTO objects; a null or empty string returns
        // before parsing. The parsed list becomes an array for pullCashier, with an empty string
        // as the last argument.
        if (productIds == null || TextUtils.isEmpty(productIds)) {
            return;
        }
        List<ProductDTO> list = JSON.parseArray(productIds, ProductDTO.class);
        ServiceManager.getService(ICashier.class).pullCashier(mWXSDKInstance.getContext(), list.toArray(new ProductDTO[list.size()]), "");
    }


}
