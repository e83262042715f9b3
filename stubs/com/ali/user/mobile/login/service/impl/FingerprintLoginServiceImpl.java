// Stand-in for the Alibaba login SDK's fingerprint sign-in service (outside code, not served by any registry):
// it keeps the fingerprint-login record in memory; there is no fingerprint device and no sign-in server
// here, so fingerprint sign-in is never available and never turned on.
package com.ali.user.mobile.login.service.impl;

import android.text.TextUtils;

import com.ali.user.mobile.login.model.FingerprintLoginInfo;

public class FingerprintLoginServiceImpl {

    private static final FingerprintLoginServiceImpl INSTANCE = new FingerprintLoginServiceImpl();

    private volatile FingerprintLoginInfo mInfo;

    public static FingerprintLoginServiceImpl getInstance() {
        return INSTANCE;
    }

    /** Whether the device can read fingerprints: there is no such device here. */
    public boolean isFingerprintLoginAvailable() {
        return false;
    }

    public boolean canUseFingerprintLogin() {
        FingerprintLoginInfo info = mInfo;
        return isFingerprintLoginAvailable() && info != null && info.open && !TextUtils.isEmpty(info.token)
                && info.tokenExpireTime > System.currentTimeMillis();
    }

    public boolean isSupportedLoginEntrance(String loginEntrance) {
        return !TextUtils.isEmpty(loginEntrance);
    }

    public FingerprintLoginInfo getFingerprintLoginInfo() {
        return mInfo;
    }

    public void updateFingerprintInfo(FingerprintLoginInfo info) {
        mInfo = info;
    }

    /** Forgets the record's token and turns it off. */
    public void resetFingerprintInfo(FingerprintLoginInfo info) {
        if (info != null) {
            info.token = null;
            info.tokenExpireTime = 0;
            info.open = false;
        }
        mInfo = info;
    }

    public void disableFingerprintLogin() {
        FingerprintLoginInfo info = mInfo;
        if (info != null) {
            info.open = false;
        }
    }

    /** The fingerprint-login token comes from the sign-in server, which is not here: nothing is turned on. */
    public void openFingerprintLoginSet() {
    }

    /** Marks that the set-up lead is not shown again to this account. */
    public void closeLead(String ytid) {
        FingerprintLoginInfo info = mInfo;
        if (info != null && ytid != null) {
            info.notLeads.put(ytid, true);
        }
    }

    public String getShowLoginId() {
        FingerprintLoginInfo info = mInfo;
        return info == null || info.showLoginId == null ? "" : info.showLoginId;
    }
}
