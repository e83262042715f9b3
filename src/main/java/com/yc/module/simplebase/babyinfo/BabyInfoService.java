/*
 * Implements IBabyInfo by handing each call unchanged to the BabyInfoManager singleton, so every
 * caller shares one cache and one set of update rules.
 */
package com.yc.module.simplebase.babyinfo;

import android.content.Context;

import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;

public class BabyInfoService implements IBabyInfo {
    @Override
    public void update(BabyInfo info, boolean notifyChange, CallBack callback, Context context) {
        BabyInfoManager.getInstance().update(info, notifyChange, callback, context);
    }

    @Override
    public BabyInfo getCache() {
        return BabyInfoManager.getInstance().getCache();
    }

    @Override
    public void reset(CallBack callBack, Context context) {
        BabyInfoManager.getInstance().reset(callBack,context);
    }
}
