/*
 * Declares a service that keeps a cached BabyInfo and can reset or update it. It reports progress,
 * success or an MtopException failure through CallBack.
 */
package com.yc.sdk.business.babyinfo;

import android.content.Context;

import com.yc.foundation.framework.network.MtopException;

public interface IBabyInfo {


    public interface CallBack {
        void onShowNetProcess();

        boolean onFinish();

        void onSuccess();

        void onFail(MtopException obj);
    }

    BabyInfo getCache();

    void reset(CallBack callBack, Context context);

    void update(BabyInfo info, boolean relogin, CallBack callBack, Context context);

    public interface BabyinfoFetchCallback {

        void onGet(BabyInfo babyInfo);
    }

}
