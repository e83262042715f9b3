/*
 * Answers favourite queries for shows. Adding and removing go through the blacklist manager's
 * recommend list under the "show" type and the "collect" action, while the check asks a remote
 * service keyed by show id and account GUID. All three are asynchronous and report through an
 * optional IFavorCallback whose first argument is the success flag and whose second is the Boolean
 * outcome. One lazily built instance is shared, and every method can be replaced at run time
 * through $ipChange before its own body runs.
 */
package com.yc.module.common.favor;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.favor.IFavorCallback;
import com.yc.sdk.business.service.IAccount;

@Deprecated
public class FavorManager {
    private static transient IpChange $ipChange;

    /**
     * Unless the runtime hands back a replacement, returns the holder's instance, which the JVM
     * builds on first access to InstanceHolder, so creation is lazy and happens once without
     * explicit locking.
     */
    public static FavorManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19454")) {
            return (FavorManager) ipChange.ipc$dispatch("19454", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FavorManager INSTANCE = new FavorManager();
    }

    public void addFavor(String showId, final IFavorCallback<Boolean> favorCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19399")) {
            ipChange.ipc$dispatch("19399", new Object[]{this, showId, favorCallback});
            return;
        }
        Log.d("FavorManager1", "addFavor showId:" + showId);
        // A favourite is recorded as a recommend entry of type "show" with action "collect"; the
        // listener passes its single flag as both arguments of finish, so a failure reports
        // (false, false) and a success (true, true).
        BlackListManager.getInstance().addRecommend(showId, "show", "collect", new OnOperatingBlackRecommendListener() {
            private static transient IpChange $ipChange;

            @Override // com.yc.sdk.business.black.OnOperatingBlackRecommendListener
            public void onOperatingResult(boolean isSuccess) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19370")) {
                    ipChange2.ipc$dispatch("19370", new Object[]{this, Boolean.valueOf(isSuccess)});
                    return;
                }
                // A null callback is allowed; the result is then dropped.
                IFavorCallback iFavorCallback = favorCallback;
                if (iFavorCallback != null) {
                    iFavorCallback.finish(isSuccess, Boolean.valueOf(isSuccess));
                }
            }
        });
    }

    public void removeFavor(String showId, final IFavorCallback<Boolean> favorCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19463")) {
            ipChange.ipc$dispatch("19463", new Object[]{this, showId, favorCallback});
            return;
        }
        // Uses the same type and action as addFavor, so it targets the entry addFavor created; the
        // callback again receives the flag twice.
        BlackListManager.getInstance().removeRecommend(showId, "show", "collect", new OnOperatingBlackRecommendListener() {
            private static transient IpChange $ipChange;

            @Override // com.yc.sdk.business.black.OnOperatingBlackRecommendListener
            public void onOperatingResult(boolean isSuccess) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19387")) {
                    ipChange2.ipc$dispatch("19387", new Object[]{this, Boolean.valueOf(isSuccess)});
                    return;
                }
                IFavorCallback iFavorCallback = favorCallback;
                if (iFavorCallback != null) {
                    iFavorCallback.finish(isSuccess, Boolean.valueOf(isSuccess));
                }
            }
        });
    }

    public void isFavor(String showId, final IFavorCallback<Boolean> favorCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19458")) {
            ipChange.ipc$dispatch("19458", new Object[]{this, showId, favorCallback});
            return;
        }
        // Both services are looked up from ServiceManager on every call and used directly, so they
        // must be registered before isFavor runs.
        IAccount account = ServiceManager.getService(IAccount.class);
        CommonSdkApiService sdkApiService = ServiceManager.getService(CommonSdkApiService.class);
        sdkApiService.isFav(showId, account.getGUID()).executeWithCallback(null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override // com.yc.foundation.framework.network.MtopResultCallback
            public void onFinish(boolean isSuccessful, Object result, MtopTask mtopTask, MtopException mtopException) {
                // Casts the untyped result to BaseEduMtopPojo and hands everything to onResult,
                // which holds the logic.
                onResult(isSuccessful, (BaseEduMtopPojo) result, mtopTask, mtopException);
            }

            public void onResult(boolean success, BaseEduMtopPojo<Boolean> pojo, MtopTask task, MtopException exception) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19394")) {
                    ipChange2.ipc$dispatch("19394", new Object[]{this, Boolean.valueOf(success), pojo, task, exception});
                    return;
                }
                // A failed request, a missing body or a body that reports failure all collapse to
                // finish(false, false), so callers cannot tell these cases apart.
                if (!success || pojo == null || !pojo.isSuccess()) {
                    IFavorCallback callback = favorCallback;
                    if (callback != null) {
                        callback.finish(false, false);
                        return;
                    }
                    return;
                }
                // Once the body reports success, the call counts as successful even without a
                // result: a null result is reported as (true, FALSE), so "not a favourite" and
                // "unknown" look the same.
                Boolean isFav = pojo.getResult();
                IFavorCallback callback = favorCallback;
                if (callback != null) {
                    if (isFav != null) {
                        callback.finish(true, isFav);
                    } else {
                        callback.finish(true, Boolean.FALSE);
                    }
                }
            }
        });
    }
}
