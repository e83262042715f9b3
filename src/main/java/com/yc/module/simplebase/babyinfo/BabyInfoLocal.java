/*
 * Writes baby info fields to AppPreferences and rebuilds a BabyInfo from them, with the two
 * methods mirroring each other.
 */
package com.yc.module.simplebase.babyinfo;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.babyinfo.BabyInfo;

public class BabyInfoLocal {

    private static final String TAG = "BBInfoLocal";

    /**
     * 存本地
     */
    static void saveBabyLocal(BabyInfo bi) {
        // A null info leaves every stored value untouched.
        if (bi == null) {
            return;
        }
        Logger2.d(TAG, "saveBabyLocal");
        // The save time is stored with the fields, and readBabyLocal hands it back as timestamp.
        long time = System.currentTimeMillis();
        AppPreferences.setNick(bi.name);
        AppPreferences.setUploadTimeNew(time);
        AppPreferences.setAvatar(bi.avatar);
        AppPreferences.setBabyBirth(bi.birth);
        AppPreferences.setGender(bi.gender);
        AppPreferences.setEnglishLevel(bi.englishLevel);
    }

    /**
     * 读本地
     */
    static BabyInfo readBabyLocal() {
        Logger2.d(TAG, "readBabyLocal");
        BabyInfo b = new BabyInfo();
        b.name = AppPreferences.getNick();
        b.timestamp = AppPreferences.getUploadTimeNew();
        b.avatar = AppPreferences.getAvatar();
        b.birth = AppPreferences.getBabyBirth();
        b.gender = AppPreferences.getGender();
        b.englishLevel = AppPreferences.getEnglishLevel();
        return b;
    }

}
