/*
 * Holds the single in-memory BabyInfo and its source state, and carries out updates and resets.
 * When logged in, a change goes to the server first and is stored locally only after the server
 * reports success. When logged out, an update with a name waits for a server text check of that
 * name; otherwise it is stored at once. Each stored change is written to preferences, put in the
 * cache and announced on the event bus as a baby_info_change event, tagged BabyInfoUpdate when
 * notifyChange is set.
 */
package com.yc.module.simplebase.babyinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.module.simplebase.CommonSimpleBaseService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;

public class BabyInfoManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM makes that
     * class initialisation thread-safe.
     */
    private static final class SingletonHolder {
        private static final BabyInfoManager INSTANCE = new BabyInfoManager();
    }

    /**
     * Values for state: 1 after fetchLocal has loaded preferences, 2 after fetchNet has merged a
     * server answer; state stays 0 until one is set.
     */
    static final int STATE_LOCAL = 1;
    static final int STATE_NET = 2;
    private BabyInfo cache;
    private int state;

    BabyInfoManager() {
    }

    void setState(int s) {
        this.state = s;
        Log.d(TAG, "set state " + stateName(s));
    }

    private static String stateName(int state) {
        if (state == STATE_LOCAL) {
            return "local";
        } else if (state == STATE_NET) {
            return "net";
        } else {
            return "unknown state=" + state;
        }
    }

    static BabyInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String TAG = "BBInfoManager";

    /**
     * 修改/新增宝贝信息
     * 1. 已登录时发起网络保存请求
     * 2. 通知修改结果
     *
     * @param b            宝贝信息, 可能为空
     * @param notifyChange 通知中是否附带更新标志
     * @param callback     回调
     */
    public void update(final BabyInfo b, final boolean notifyChange, final IBabyInfo.CallBack callback, Context context) {
        // Logged-in path: the caller's callback is wrapped so that the cache is updated before the
        // caller's onSuccess runs.
        if (SdkServiceLocator.isLogin()) {
            BabyInfoNet.saveRemote(b, new IBabyInfo.CallBack() {
                @Override
                public void onShowNetProcess() {
                    if (callback != null) {
                        callback.onShowNetProcess();
                    }
                }

                @Override
                public boolean onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    // Returning true lets BabyInfoNet go on to deliver onSuccess or onFail,
                    // whatever the caller's onFinish returned.
                    return true;
                }

                @Override
                public void onSuccess() {
                    saveCache(b, notifyChange);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(MtopException e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            }, context);
        } else {
            // Logged-out path: a null info is dropped without calling the callback.
            if (b == null) {
                return;
            }
            // A null or empty name skips the server name check.
            if (TextUtils.isEmpty(b.name)) {
                saveAndNotify(b, notifyChange, callback);
            } else {
                checkNameThenSave(b, notifyChange, callback);
            }
        }
    }

    private void checkNameThenSave(final BabyInfo b, final boolean notifyChange, final IBabyInfo.CallBack callback) {
        ServiceManager.getService(CommonSimpleBaseService.class).textCheck(b.name).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<Boolean>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<Boolean> pojo, MtopTask task, MtopException e) {
                // A result of true means the name passed; false shows a tip and reports failure,
                // and a failed request or missing result shows a network or save-failure tip
                // instead.
                if (success && pojo != null && pojo.getResult() != null) {
                    if (pojo.getResult()) {
                        saveAndNotify(b, notifyChange, callback);
                    } else {
                        ChildUtils.showTips("这个昵称不能用哦，换一个吧～");
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFail(e);
                        }
                    }
                } else {
                    if (DeviceUtil.isNetworkAvailable()) {
                        ChildUtils.showTips("宝贝信息保存失败");
                    } else {
                        ChildUtils.showTips(R.string.child_tips_no_network);
                    }
                    if (callback != null) {
                        callback.onFinish();
                        callback.onFail(e);
                    }
                }
            }
        });
    }

    /**
     * Local-only save: onFinish, then onSuccess, the same order BabyInfoNet uses for remote calls.
     */
    private void saveAndNotify(BabyInfo b, boolean notifyChange, IBabyInfo.CallBack callback) {
        saveCache(b, notifyChange);
        if (callback != null) {
            callback.onFinish();
            callback.onSuccess();
        }
    }

    public void reset(final IBabyInfo.CallBack callback, Context context) {
        // Blank info with every field empty and englishLevel 0; a reset always notifies with the
        // update flag.
        final BabyInfo b = new BabyInfo();
        b.gender = "";
        b.avatar = "";
        b.name = "";
        b.birth = "";
        b.englishLevel = 0;
        if (SdkServiceLocator.isLogin()) {
            BabyInfoNet.resetRemote(new IBabyInfo.CallBack() {
                @Override
                public void onShowNetProcess() {
                    if (callback != null) {
                        callback.onShowNetProcess();
                    }
                }

                @Override
                public boolean onFinish() {
                    // Unlike update, the caller's onFinish result decides whether onSuccess or
                    // onFail follows; a null callback means go on.
                    return callback == null || callback.onFinish();
                }

                @Override
                public void onSuccess() {
                    saveCache(b, true);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(MtopException e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            }, context);
        } else {
            saveAndNotify(b, true, callback);
        }
    }

    /**
     * Writes preferences first, then the cache; notifyChange picks whether the posted event
     * carries the BabyInfoUpdate message.
     */
    private void saveCache(BabyInfo b, boolean notifyChange) {
        BabyInfoLocal.saveBabyLocal(b);
        if (notifyChange) {
            setCacheAndNotify(b);
        } else {
            setCache(b);
        }
    }

    public BabyInfo getCache() {
        Log.d(TAG, "getCache state " + state);
        return cache;
    }

    /**
     * Posts the change event without a message; setCacheAndNotify differs only in setting it.
     */
    protected void setCache(BabyInfo b) {
        this.cache = b;
        Logger2.d(TAG, "setCache = " + b);
        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/baby_info_change"));
    }

    protected void setCacheAndNotify(BabyInfo b) {
        this.cache = b;
        Logger2.d(TAG, "setCache = " + b);
        Event event = new Event("kubus://child/notification/baby_info_change");
        // 推送已更新标志
        event.message = "BabyInfoUpdate";
        EventBusManager.getInstance().getEventBus().post(event);
    }
}
