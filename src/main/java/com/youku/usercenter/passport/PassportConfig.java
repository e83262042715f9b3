/*
 * A mutable settings holder for the passport: the Builder fills one PassportConfig instance field
 * by field, and build hands that instance out. Every field is public, so code outside the builder
 * can also set or read it directly. Several fields (mAppkey, mSuccessToast, mForgetPasswordUrl,
 * mBindUrl, mOnlineService, mLoginActivity, mRegisterActivity, mListener,
 * fullyCustomizeRecommendLoginFragment, needRecommendLogin) have no builder setter and can only be
 * set that way. PassportManager keeps the built instance and reads mContext, orientation, mSite,
 * mUccSite, securityUrlOnlineDomain and the font scale from it.
 */
package com.youku.usercenter.passport;

import android.content.Context;

import com.youku.usercenter.passport.listener.IAuthorizeListener;

import java.util.Map;

/**
 * Settings of the passport in this process, made with {@link Builder} when the passport service
 * starts (see remote.PassportService).
 */
public class PassportConfig {

    /**
     * Set once by the Builder constructor, to the application context when there is one, so that
     * in that case the config does not keep the caller's activity reachable.
     */
    public Context mContext;
    public String mAppId;
    public String mAppSecret;
    public String mAppkey;
    public boolean mQQLoginSupport;
    public boolean mMMLoginSupport;
    public boolean mWeiboLoginSupport;
    public boolean mTaobaoLoginSupport;
    public boolean mAlipayLoginSupport;
    public String mQQAppId;
    public String mMMAppId;
    public String mWeiboAppId;
    public String mWeiboRedirectUrl;
    public String mAlipayAppId;
    public String mAlipayPid;
    public String mAlipaySignType;
    public boolean mSuccessToast;
    public String mForgetPasswordUrl;
    public String mBindUrl;
    public String mOnlineService;
    public Class<?> mLoginActivity;
    public Class<?> mRegisterActivity;
    public IAuthorizeListener mListener;
    public Class<?> fullyCustomizeRecommendLoginFragment;
    public boolean mDebug;
    /**
     * The map given to setStatistics is stored as is, so later changes the caller makes to it show
     * here.
     */
    public Map<String, String> mStatistics;
    public PassportTheme mTheme;
    /**
     * The server environment choice; this class does not derive any of the domain strings below
     * from it.
     */
    public Domain mDomain;
    public boolean mUseMtop;
    public boolean mUseOrange;
    /**
     * An ActivityInfo screen-orientation value; PassportManager.isOrientationPortrait reads both 0
     * and SCREEN_ORIENTATION_PORTRAIT as portrait.
     */
    public int orientation;
    public String mPassportHelpUrl;
    public String mAgreementUrl;
    public String mPrivacyUrl;
    public String authSDKInfo;
    public boolean mHideAccountPhoneSwitch;
    public boolean needNormalGuideLogin;
    /**
     * The fullyCustomize fields hold fragment classes, not instances; the builder only stores the
     * Class objects.
     */
    public Class<?> fullyCustomizeOneKeyLoginFragment;
    public Class<?> fullyCustomizeNormalGuideLoginFragment;
    public boolean mIsCar;
    /**
     * Read through getFontScale, which replaces any value not above zero with 1.0.
     */
    public float mFontScale;
    public String mGoogleId;
    public int mSite;
    public String mUccSite;
    public String dailyDomain;
    public String preDomain;
    public String onlineDomain;
    public String sessionDailyDomain;
    public String sessionPreDomain;
    public String sessionOnlineDomain;
    public String securityUrlPreDomain;
    /**
     * PassportManager.getSecurityUrl returns this online value whatever mDomain is.
     */
    public String securityUrlOnlineDomain;
    public boolean isSaveHistoryAccount;
    public String mHonorAppId;
    public boolean mHonorLoginSupport;
    public Class<?> fullyCustomizeScanYoukuFragment;
    public Class<?> fullyCustomizeLoginFragment;
    public Class<?> fullyCustomizeMobileLoginFragment;
    public boolean needOneKeyLogin;
    public boolean needRecommendLogin;
    public String mSecurityAuthCode;
    public Class<?> mUccAlertDialogFragment;
    public String mChildUrl;
    public int uccWebLayout;

    /**
     * Text size scale of the login screens; 0 (not set) means the normal size.
     */
    public float getFontScale() {
        // Worked cases: unset 0 gives 1.0, a negative value gives 1.0, and 1.2 gives 1.2.
        return mFontScale > 0 ? mFontScale : 1.0f;
    }

    public static class Builder {

        /**
         * The builder owns exactly one config from construction, and each setter writes into it.
         * build returns that same object, so two build calls give one instance, and setters used
         * after build still change it.
         */
        private final PassportConfig mConfig = new PassportConfig();

        public Builder(Context context) {
            // context must be non-null, or this throws; when getApplicationContext returns null,
            // the passed context itself is kept.
            mConfig.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setProductLineInfo(String appId, String appSecret) {
            mConfig.mAppId = appId;
            mConfig.mAppSecret = appSecret;
            return this;
        }

        /**
         * Five positional booleans in a fixed order; swapping two still compiles but turns on the
         * wrong sign-in option.
         */
        public Builder setSNSLoginSupport(boolean qq, boolean mm, boolean weibo, boolean taobao, boolean alipay) {
            mConfig.mQQLoginSupport = qq;
            mConfig.mMMLoginSupport = mm;
            mConfig.mWeiboLoginSupport = weibo;
            mConfig.mTaobaoLoginSupport = taobao;
            mConfig.mAlipayLoginSupport = alipay;
            return this;
        }

        /**
         * Seven positional strings, stored in argument order; the order matters just as it does in
         * setSNSLoginSupport.
         */
        public Builder setAppIdsAndUrl(String qqAppId, String mmAppId, String weiboAppId, String weiboRedirectUrl,
                String alipayAppId, String alipayPid, String alipaySignType) {
            mConfig.mQQAppId = qqAppId;
            mConfig.mMMAppId = mmAppId;
            mConfig.mWeiboAppId = weiboAppId;
            mConfig.mWeiboRedirectUrl = weiboRedirectUrl;
            mConfig.mAlipayAppId = alipayAppId;
            mConfig.mAlipayPid = alipayPid;
            mConfig.mAlipaySignType = alipaySignType;
            return this;
        }

        public Builder setDebug(boolean value) {
            mConfig.mDebug = value;
            return this;
        }

        /**
         * Stores the caller's map reference, not a copy.
         */
        public Builder setStatistics(Map<String, String> value) {
            mConfig.mStatistics = value;
            return this;
        }

        public Builder setTheme(PassportTheme value) {
            mConfig.mTheme = value;
            return this;
        }

        public Builder setDomain(Domain value) {
            mConfig.mDomain = value;
            return this;
        }

        public Builder setUseMtop(boolean value) {
            mConfig.mUseMtop = value;
            return this;
        }

        public Builder setUseOrange(boolean value) {
            mConfig.mUseOrange = value;
            return this;
        }

        /**
         * Takes an ActivityInfo orientation constant; see isOrientationPortrait in PassportManager
         * for how 0 is read.
         */
        public Builder setOrientation(int value) {
            mConfig.orientation = value;
            return this;
        }

        public Builder setPassportHelpUrl(String value) {
            mConfig.mPassportHelpUrl = value;
            return this;
        }

        public Builder setAgreementUrl(String value) {
            mConfig.mAgreementUrl = value;
            return this;
        }

        public Builder setPrivacyUrl(String value) {
            mConfig.mPrivacyUrl = value;
            return this;
        }

        public Builder setAuthSDKInfo(String value) {
            mConfig.authSDKInfo = value;
            return this;
        }

        public Builder setHideAccountPhoneSwitch(boolean value) {
            mConfig.mHideAccountPhoneSwitch = value;
            return this;
        }

        public Builder setNeedNormalGuide(boolean value) {
            mConfig.needNormalGuideLogin = value;
            return this;
        }

        public Builder setFullyCustomizedOneKeyLoginFragment(Class<?> value) {
            mConfig.fullyCustomizeOneKeyLoginFragment = value;
            return this;
        }

        public Builder setFullyCustomizeNormalGuideLoginFragment(Class<?> value) {
            mConfig.fullyCustomizeNormalGuideLoginFragment = value;
            return this;
        }

        public Builder setIsCar(boolean value) {
            mConfig.mIsCar = value;
            return this;
        }

        /**
         * Zero or a negative value reads as the normal size through getFontScale.
         */
        public Builder setFontScale(float value) {
            mConfig.mFontScale = value;
            return this;
        }

        public Builder setGoogleId(String value) {
            mConfig.mGoogleId = value;
            return this;
        }

        /**
         * mSite is what PassportManager.getCurrentSite returns; that method gives 0 before init.
         */
        public Builder setSite(int value) {
            mConfig.mSite = value;
            return this;
        }

        /**
         * Kept apart from setSite; getCurrentUccSite returns this string.
         */
        public Builder setUccSite(String value) {
            mConfig.mUccSite = value;
            return this;
        }

        /**
         * This and the other plain and session domain setters below only store strings; nothing
         * here picks one of them by mDomain.
         */
        public Builder setDailyDomain(String value) {
            mConfig.dailyDomain = value;
            return this;
        }

        public Builder setPreDomain(String value) {
            mConfig.preDomain = value;
            return this;
        }

        public Builder setOnlineDomain(String value) {
            mConfig.onlineDomain = value;
            return this;
        }

        public Builder setSessionDailyDomain(String value) {
            mConfig.sessionDailyDomain = value;
            return this;
        }

        public Builder setSessionPreDomain(String value) {
            mConfig.sessionPreDomain = value;
            return this;
        }

        public Builder setSessionOnlineDomain(String value) {
            mConfig.sessionOnlineDomain = value;
            return this;
        }

        public Builder setSecurityUrlPreDomain(String value) {
            mConfig.securityUrlPreDomain = value;
            return this;
        }

        /**
         * This online security URL is the one PassportManager.getSecurityUrl hands out.
         */
        public Builder setSecurityUrlOnlineDomain(String value) {
            mConfig.securityUrlOnlineDomain = value;
            return this;
        }

        public Builder setSaveHistoryAccount(boolean value) {
            mConfig.isSaveHistoryAccount = value;
            return this;
        }

        public Builder setHonorAppId(String value) {
            mConfig.mHonorAppId = value;
            return this;
        }

        public Builder setHonorLoginSupport(boolean value) {
            mConfig.mHonorLoginSupport = value;
            return this;
        }

        public Builder setFullyCustomizedScanYoukuFragment(Class<?> value) {
            mConfig.fullyCustomizeScanYoukuFragment = value;
            return this;
        }

        public Builder setFullyCustomizeLoginFragment(Class<?> value) {
            mConfig.fullyCustomizeLoginFragment = value;
            return this;
        }

        public Builder setFullyCustomizeMobileLoginFragment(Class<?> value) {
            mConfig.fullyCustomizeMobileLoginFragment = value;
            return this;
        }

        public Builder setNeedOneKeyLogin(boolean value) {
            mConfig.needOneKeyLogin = value;
            return this;
        }

        public Builder setSecurityAuthCode(String value) {
            mConfig.mSecurityAuthCode = value;
            return this;
        }

        public Builder setUccAlertDialogFragment(Class<?> value) {
            mConfig.mUccAlertDialogFragment = value;
            return this;
        }

        public Builder setChildUrl(String value) {
            mConfig.mChildUrl = value;
            return this;
        }

        public Builder setUccWebLayout(int value) {
            mConfig.uccWebLayout = value;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy; no field is checked or given a default
         * here.
         */
        public PassportConfig build() {
            return mConfig;
        }
    }
}
