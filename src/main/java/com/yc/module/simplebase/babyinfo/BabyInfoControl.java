/*
 * Keeps the in-memory baby info held by BabyInfoManager in step with the preferences store and the
 * server. fetchLocal loads the stored copy into the cache and marks the state local. fetchNet asks
 * the server and, on a non-null answer, fills its blank fields from the current cache, writes the
 * result to preferences and the cache, and marks the state net. Calling fetchLocal first gives
 * fetchNet a cache to merge from.
 */
package com.yc.module.simplebase.babyinfo;

import android.text.TextUtils;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;

public class BabyInfoControl {
    private static final String TAG = "BBInfoControl";

    /**
     * 获取本地数据
     */
    public static void fetchLocal() {
        Logger2.d(TAG, "fetchLocal");
        BabyInfo b = BabyInfoLocal.readBabyLocal();
        BabyInfoManager.getInstance().setCache(b);
        BabyInfoManager.getInstance().setState(BabyInfoManager.STATE_LOCAL);
    }

    /**
     * 拉取远程数据
     */
    public static void fetchNet() {
        Logger2.d(TAG, "fetchNet");
        BabyInfoNet.fetchRemote(new IBabyInfo.BabyinfoFetchCallback() {
            @Override
            public void onGet(BabyInfo b) {
                if (b != null) {
                    BabyInfo c = BabyInfoManager.getInstance().getCache();
                    // Server values win; only the fields the server left empty, or an englishLevel
                    // of 0, take the cached value.
                    b = mergeBabyInfo(c, b);
                    BabyInfoLocal.saveBabyLocal(b);
                    BabyInfoManager.getInstance().setCache(b);
                    BabyInfoManager.getInstance().setState(BabyInfoManager.STATE_NET);
                }
            }
        });
    }

    /**
     * 1. 保存本地数据
     * 2. 设置到内存缓存
     *
     * @param b 宝贝信息
     */
    public static void saveBabyInfo(BabyInfo b) {
        BabyInfoLocal.saveBabyLocal(b);
        BabyInfoManager.getInstance().setCache(b);
    }

    /**
     * 合并两份数据
     *
     * @param a 缓存数据
     * @param b 网络数据
     */
    private static BabyInfo mergeBabyInfo(BabyInfo a, BabyInfo b) {
        // A string field counts as missing when null or empty, so a server name "" with a cached
        // name "A" gives "A"; b is changed in place and returned.
        if (TextUtils.isEmpty(b.name)) {
            b.name = a.name;
        }
        if (TextUtils.isEmpty(b.avatar)) {
            b.avatar = a.avatar;
        }
        if (TextUtils.isEmpty(b.birth)) {
            b.birth = a.birth;
        }
        if (TextUtils.isEmpty(b.gender)) {
            b.gender = a.gender;
        }
        if (TextUtils.isEmpty(b.phone)) {
            b.phone = a.phone;
        }
        if (b.englishLevel == 0) {
            b.englishLevel = a.englishLevel;
        }
        return b;
    }
}
