/*
 * Customises the login SDK's default app provider for this app. The constructor copies a
 * PassportConfig into the SDK's inherited settings. Most getters instead read PassportManager's
 * current config at call time and fall back to fixed hosts or the superclass when a value is
 * empty. PassportConfig2's online and sandbox flags switch SMS priority, mobile login, region,
 * language and social-login endpoints. Remote images load through Phenix.
 */
package com.youku.usercenter.passport.provider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.ImageLoader;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.RegionInfo;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.phenix.intf.Phenix;
import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.account.Account;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.orange.OrangeManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 负责登录SDK页面中UI初始化相关配置，修改登录SDK接口初始化所需的基础信息等。
 */
public class PassportDataProvider extends DefaultTaobaoAppProvider {

    public static final String TAG = "YKLogin.PassportDataProvider";

    /**
     * The config given at construction; only supportOneKeyLogin and getSecurityAuthCode read it,
     * while the other getters ask PassportManager.
     */
    PassportConfig mConfig;

    /**
     * Copied once in the constructor, so later config changes do not reach getAuthSDKInfo.
     */
    String authSDKInfo;


    public PassportDataProvider(PassportConfig config) {
        mConfig = config;

        //SDK配置项
        needTaobaoSsoGuide = false;
        saveHistoryWithoutSalt = true;
        needPwdGuide = false;
        needAlipaySsoGuide = false;
        isTaobaoApp = false;
        isYoukuApps = true;
        registerSidToMtop = false;
        isNeedUpdateUTAccount = false;
        loginStyle = R.style.AliUserAppThemeLoginU;
        toolbarBack = R.drawable.passport_back_black;
        // Fingerprint login is enabled only when PassportBridgeYouku.isYouku() is true.
        supportFingerprintLogin = PassportBridgeYouku.isYouku();//仅大优酷开启指纹识别功能
        orientation = config.orientation;
        enableAuthService = config.needOneKeyLogin;
        authSDKInfo = config.authSDKInfo;
        showHistoryFragment = false;
        setImageLoader(new PassportImageLoader());
        // An empty key keeps the appKey inherited from the superclass.
        if (!TextUtils.isEmpty(config.mAppkey)) {
           appKey = config.mAppkey;
        }
        site = config.mSite;
    }

    @Override
    public String getAppkey() {
        // Read again on each call, so a key set after construction is still used; an empty key
        // defers to super.
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (!TextUtils.isEmpty(config.mAppkey)) {
            return config.mAppkey;
        } else {
            return super.getAppkey();
        }
    }

    @Override
    public String getDailyDomain() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        // A non-empty configured host wins; a null config or empty value gives the fixed host. The
        // pre, online and the three session-domain getters follow the same rule.
        if (config != null && !TextUtils.isEmpty(config.dailyDomain)) {
            return config.dailyDomain;
        } else {
            return "acs.waptest.taobao.com";
        }
    }

    @Override
    public String getPreDomain() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.preDomain)) {
            return config.preDomain;
        } else {
            return "acs.wapa.taobao.com";
        }
    }

    @Override
    public String getOnlineDomain() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.onlineDomain)) {
            return config.onlineDomain;
        } else {
            return "acs.m.taobao.com";
        }
    }

    @Override
    public boolean isSmsLoginPriority() {
        // SMS login gets priority only when PassportConfig2 is not in online mode.
        return !PassportConfig2.getInstance().isOnline();
    }

    @Override
    public boolean supportMobileLogin() {
        // Online mode turns mobile login off; otherwise the SDK default applies.
        if (PassportConfig2.getInstance().isOnline()) {
            return false;
        } else {
            return super.supportMobileLogin();
        }
    }

    @Override
    public Map<String, String> getCurrentAccount() {
        // With no account, an empty map is returned rather than null.
        Map<String, String> map = new HashMap<>();
        Account account = PassportManager.getInstance().getAccount();
        if (null != account) {
            map.put("nick", account.mNickName);
            map.put("mobile", account.mMaskMobile);
            map.put("avatar", account.mAvatarUrl);
        }
        return map;
    }

    @Override
    public int getCurrentSite() {
        return PassportManager.getInstance().getCurrentSite();
    }

    @Override
    public String getSessionDailyDomain() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        // Same fallback as getDailyDomain, with the test written the other way round.
        if (config == null || TextUtils.isEmpty(config.sessionDailyDomain)) {
            return "daily-acs.example";
        } else {
            return config.sessionDailyDomain;
        }
    }

    @Override
    public String getSessionPreDomain() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(config.sessionPreDomain)) {
            return "pre-acs.example";
        } else {
            return config.sessionPreDomain;
        }
    }

    @Override
    public String getSessionOnlineDomain() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(config.sessionOnlineDomain)) {
            return "acs.example";
        } else {
            return config.sessionOnlineDomain;
        }
    }

    @Override
    public String getUtdid() {
        return null;
    }

    @Override
    public Map<String, String> getExternalData() {
        Map<String, String> map = new HashMap<>();
        // The pid entry is added only for env type 1, while the upgrade flag is sent in every
        // environment.
        if (DataProviderFactory.getDataProvider().getEnvType() == 1) {
            map.put("youkuPid", "YOUKU_PID_PLACEHOLDER");
        }
        //登录后是否需要升级
        map.put("youkuUpgradeAfterLogin", "true");
        return map;
    }


    @Override
    public String getAuthSDKInfo() {
        return authSDKInfo;
    }

    @Override
    public int getCheckBoxDrawable() {
        return R.drawable.aliuser_checkbox_bg;
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {
        // A new empty map on each call, so no extra headers are added.
        return new HashMap<String, String>();
    }

    @Override
    public boolean supportOneKeyLogin() {
        // False when no config was given or it does not ask for one-key login.
        return mConfig != null && mConfig.needOneKeyLogin;
    }

    @Override
    public boolean supportTwoStepMobileRegister() {
        return false;
    }

    @Override
    public boolean supportOneKeyRegister() {
        return false;
    }

    @Override
    public String getSecurityAuthCode() {
        return mConfig.mSecurityAuthCode;
    }

    @Override
    public RegionInfo getCurrentRegion() {
        // In online mode a fixed region is built first. Its pattern accepts an optional 00, then
        // 66, then one of 1, 3 to 9, then 7 or 8 digits. For example, 66812345678 matches through
        // 66, 8, then 1234567.
        if (PassportConfig2.getInstance().isOnline()) {
            RegionInfo region = new RegionInfo();
            region.name = "泰国";
            region.code = "+66";
            region.domain = "TH";
            region.checkPattern = "^(00){0,1}(66){1}[13456789]\\d{7,8}$";
            region.pinyin = "TaiGuo";

            try {
                String defaultRegion = OrangeManager.getPassportConfigString("default_regioninfo", "");
                TLogAdapter.d(TAG, "defaultRegion :" + defaultRegion);
                if (!TextUtils.isEmpty(defaultRegion)) {
                    // A non-empty remote value replaces the whole fixed region. If parsing throws,
                    // the region is assigned only after a successful parse, so the fixed one is
                    // kept and the error is logged.
                    region = JSON.parseObject(defaultRegion, RegionInfo.class);
                }
            } catch (Exception e) {
                TLogAdapter.e(TAG, "parse defaultRegion error", e);
            }

            return region;
        } else {
            return super.getCurrentRegion();
        }
    }

    @Override
    public Locale getCurrentLanguage() {
        // Online mode uses PassportConfig2's locale instead of the SDK default.
        if (PassportConfig2.getInstance().isOnline()) {
            return PassportConfig2.getInstance().getLocale();
        } else {
            return super.getCurrentLanguage();
        }
    }

    @Override
    public String getSnsLoginApiName() {
        //沙箱环境增加 sns login 配置
        if (PassportConfig2.getInstance().isSandbox()) {
            return PassportConfig2.getInstance().getSnsLoginApiName();
        } else {
            return super.getSnsLoginApiName();
        }
    }

    @Override
    public String getSnsLoginOnlineDomain() {
        //沙箱环境增加 sns login 配置
        if (PassportConfig2.getInstance().isSandbox()) {
            return PassportConfig2.getInstance().getSnsLoginOnlineDomain();
        } else {
            return super.getSnsLoginOnlineDomain();
        }
    }

    @Override
    public String getSnsLoginPreDomain() {
        //沙箱环境增加 sns login 配置
        if (PassportConfig2.getInstance().isSandbox()) {
            return PassportConfig2.getInstance().getSnsLoginPreDomain();
        } else {
            return super.getSnsLoginPreDomain();
        }
    }

    /**
     * Handed to the SDK in the constructor. It loads the URL into the view with Phenix and does
     * nothing when the context is null.
     */
    static class PassportImageLoader implements ImageLoader {

        @Override
        public void show(Context context, ImageView imageView, String url) {
            if (context != null) {
                Phenix.instance().with(context).load(url).into(imageView);
            }
        }
    }

}
