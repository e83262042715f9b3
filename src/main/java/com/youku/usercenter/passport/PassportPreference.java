/*
 * Keeps the passport's state on the device in one private SharedPreferences file, reached through
 * a lazily created singleton. Getters fall back to an empty string or 0 when a key was never
 * written. Setters write with apply, so a read right after a write sees the new value while the
 * disk write finishes later. The login record is kept as fastjson text and rebuilt on each read.
 */
package com.youku.usercenter.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.passport.libs.LoginRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the passport keeps on the device between runs, in the "passport_preference" file.
 */
public class PassportPreference {

    private static final String PREF_NAME = "passport_preference";

    /**
     * Volatile is what makes the double-checked locking in getInstance work: other threads see a
     * fully built instance, not a half-set field.
     */
    private static volatile PassportPreference sInstance;

    private final SharedPreferences mPreferences;

    private PassportPreference(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // holds no activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context matters only on the first call; after that it is ignored.
     */
    public static PassportPreference getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PassportPreference.class) {
                if (sInstance == null) {
                    sInstance = new PassportPreference(context);
                }
            }
        }
        return sInstance;
    }

    public static PassportPreference getInstance() {
        return getInstance(PassportManager.getInstance().getContext());
    }

    public String getOldLoginUtdid() {
        return mPreferences.getString("old_login_utdid", "");
    }

    public String getEncryptedYtid() {
        return mPreferences.getString("encrypted_yt_id", "");
    }

    public LoginRecord getLoginRecord() {
        String json = mPreferences.getString("login_record", "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginRecord.class);
    }

    public void setLoginRecord(LoginRecord record) {
        // A null record is stored as an empty string, which getLoginRecord reads back as null.
        mPreferences.edit().putString("login_record", record == null ? "" : JSON.toJSONString(record)).apply();
    }

    public void setLoginType(String loginType) {
        mPreferences.edit().putString("login_type", loginType).apply();
    }

    public void setLogoutPush(String push) {
        mPreferences.edit().putString("logout_push", push).apply();
    }

    public void setPullHonorInfoTime(long time) {
        mPreferences.edit().putLong("pull_honor_info_time", time).apply();
    }

    public long getPullHonorInfoTime() {
        return mPreferences.getLong("pull_honor_info_time", 0L);
    }

    public void setSNSInfo(String tlsite, String info) {
        // Each site gets its own key, e.g. tlsite "qq" is kept under "sns_info_qq".
        mPreferences.edit().putString("sns_info_" + tlsite, info).apply();
    }

    public String getSNSInfo(String tlsite) {
        return mPreferences.getString("sns_info_" + tlsite, "");
    }

    public String getHuaweiProtocols() {
        return mPreferences.getString("huawei_protocols", "");
    }

    /**
     * Hosts a passport web page may load, stored comma separated.
     */
    public List<String> getTrustDomains() {
        String domains = mPreferences.getString("trust_domains", "");
        if (TextUtils.isEmpty(domains)) {
            return new ArrayList<String>();
        }
        // There is no trimming, and empty entries between commas are kept, e.g. "a.com,,b.com"
        // gives "a.com", "" and "b.com". The copy into an ArrayList lets callers add or remove
        // entries, which the fixed-size Arrays.asList list would not allow.
        return new ArrayList<String>(Arrays.asList(domains.split(",")));
    }
}
