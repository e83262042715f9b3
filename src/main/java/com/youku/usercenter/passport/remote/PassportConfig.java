/*
 * Plain public fields that keep Java defaults (false, 0, null) unless the app sets them; only
 * mDomain starts at DOMAIN_ONLINE. They group into app identity and environment, third-party login
 * switches with their app ids, page URLs and site values, UI toggles, classes that replace
 * built-in fragments, per-environment domains, and an optional ThemeBundle.
 */
package com.youku.usercenter.passport.remote;

/**
 * Settings an app hands to Passport.init; the passport service copies them into its own
 * PassportConfig.
 */
public class PassportConfig {

    public String mAppId;
    public String mAppSecret;
    public String mPid;
    public String mGuid;
    /**
     * An app that never sets it gets DOMAIN_ONLINE.
     */
    public Domain mDomain = Domain.DOMAIN_ONLINE;
    public boolean mDebug;
    public String mTheme;
    public boolean mUseMtop;
    public boolean mUseOrange;
    public int orientation;

    /**
     * Each third-party login has a support switch next to its app id further down; both are false
     * or null unless set.
     */
    public boolean mQQLoginSupport;
    public boolean mMMLoginSupport;
    public boolean mWeiboLoginSupport;
    public boolean mTaobaoLoginSupport;
    public boolean mAlipayLoginSupport;
    public boolean mHonorLoginSupport;
    public String mQQAppId;
    public String mMMAppId;
    public String mWeiboAppId;
    public String mWeiboRedirectUrl;
    public String mAlipayAppId;
    public String mAlipayPid;
    public String mAlipaySignType;
    public String mGoogleAppId;
    public String mHonorAppId;

    public String mHelperUrl;
    public String mAgreementUrl;
    public String mPrivacyUrl;
    public String mChildUrl;
    public String authSDKInfo;
    public String mSecurityAuthCode;
    public int mSite;
    public String mUccSite;

    public boolean mHideAccountPhoneSwitch;
    public boolean mNeedNormalGuideLogin;
    public boolean needOneKeyLogin;
    public boolean mIsCar;
    public boolean isSaveHistoryAccount;

    /**
     * These hold Class objects rather than instances; null means no replacement class was given.
     */
    public Class<?> mFullyCustomizedOneKeyLoginFragment;
    public Class<?> mFullyCustomizeNormalGuideLoginFragment;
    public Class<?> mFullyCustomizedScanYoukuFragment;
    public Class<?> fullyCustomizeLoginFragment;
    public Class<?> fullyCustomizeMobileLoginFragment;
    public Class<?> uccAlertDialogFragment;
    /**
     * A layout resource id; 0 means none was given.
     */
    public int uccWebLayout;

    public String dailyDomain;
    public String preDomain;
    public String onlineDomain;
    public String sessionDailyDomain;
    public String sessionPreDomain;
    public String sessionOnlineDomain;
    public String securityUrlPreDomain;
    public String securityUrlOnlineDomain;

    /**
     * Null until an app sets it, and getThemeBundle returns it as it is, so callers must handle
     * null.
     */
    public ThemeBundle mThemeBundle;

    public ThemeBundle getThemeBundle() {
        return mThemeBundle;
    }

}
