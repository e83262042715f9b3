/*
 * Lists the login methods the passport screens can show, each with a type key, an icon resource,
 * two display texts and a dot string. The texts are resolved once, when the enum class
 * initializes, using the application context from DataProviderFactory. That context must therefore
 * exist before the enum is first used. The static lookups search values() by type key and return a
 * fallback when nothing matches.
 */
package com.youku.usercenter.passport.view;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.dalroria.android.R;

public enum AccountLoginType {
    LOGIN_TYPE_TAOBAO(
        "taobao", R.drawable.passport_login_type_icon_taobao,
        R.string.passport_login_more_account_taobao_login_text,
        R.string.passport_login_more_account_second_taobao_login_text, "taobaoLogin"),
    LOGIN_TYPE_ALIPAY(
        "alipay", R.drawable.passport_login_type_icon_alipay,
        R.string.passport_login_more_account_alipay_login_text,
        R.string.passport_login_more_account_second_alipay_login_text, "alipayLogin"),
    LOGIN_TYPE_PASSWORD(
        "password", R.drawable.passport_login_type_icon_pwd,
        R.string.passport_login_more_account_pwd_login_text,
        R.string.passport_login_more_account_second_pwd_login_text, "pwdLogin"),
    LOGIN_TYPE_SMS(
        "smsLogin", R.drawable.passport_login_type_icon_sms,
        R.string.passport_login_more_account_sms_login_text,
        R.string.passport_login_more_account_second_sms_login_text, "smsLogin"),
    LOGIN_TYPE_SIM(
        "simLogin", R.drawable.passport_login_type_icon_sms,
        R.string.passport_login_more_account_sim_login_text,
        R.string.passport_login_more_account_second_sim_login_text, "oneKeyLogin"),
    LOGIN_TYPE_WEIXIN(
        "weixin", R.drawable.passport_login_type_icon_weixin,
        R.string.passport_login_more_account_weixin_login_text,
        R.string.passport_login_more_account_second_weixin_login_text, "wechatLogin"),
    LOGIN_TYPE_WEIBO(
        "weibo", R.drawable.passport_login_type_icon_weibo,
        R.string.passport_login_more_account_weibo_login_text,
        R.string.passport_login_more_account_second_weibo_login_text, "weiboLogin"),
    LOGIN_TYPE_QQ(
        "qq", R.drawable.passport_login_type_icon_qq,
        R.string.passport_login_more_account_qq_login_text,
        R.string.passport_login_more_account_second_qq_login_text, "tencentLogin"),
    LOGIN_TYPE_HW(
        "huawei", R.drawable.passport_login_type_icon_hw,
        R.string.passport_login_more_account_hw_login_text,
        R.string.passport_login_more_account_second_hw_login_text, "huaweiLogin"),
    LOGIN_TYPE_HONOR(
        SNSLoginData.PLATFORM_HONOR, R.drawable.passport_login_type_icon_honor,
        R.string.passport_login_more_account_honor_login_text,
        R.string.passport_login_more_account_second_honor_login_text,
        SNSLoginData.PLATFORM_HONOR + "Login"),
    /**
     * Built with the three-argument constructor, so its loginText and loginSecondText stay null.
     * The text lookups below return their fallbacks for this key.
     */
    LOGIN_TYPE_FINGER("fingerprintLogin", R.drawable.passport_login_type_icon_finger, "fingerLogin");

    public final String loginType;
    private final int loginIcon;
    private String loginText, loginSecondText;
    public final String dot;

    AccountLoginType(String loginType, int icon, String dot) {
        this.loginType = loginType;
        this.loginIcon = icon;
        this.dot = dot;
    }

    /**
     * If the first getString fails, loginText becomes empty and the second lookup never runs. If
     * the second fails, loginText is overwritten with an empty string. In both cases
     * loginSecondText stays null; it is set only when both lookups succeed.
     */
    AccountLoginType(String loginType, int icon, int text, int secondText, String dot) {
        this.loginType = loginType;
        this.loginIcon = icon;
        this.dot = dot;
        try {
            this.loginText = DataProviderFactory.getApplicationContext().getString(text);
            this.loginSecondText = DataProviderFactory.getApplicationContext().getString(secondText);
        } catch (Exception e) {
            loginText = "";
        }
    }

    /**
     * Returns the icon of the first entry whose key equals loginType, or -1 if none does. The
     * finger entry is matched here too, and LOGIN_TYPE_SMS and LOGIN_TYPE_SIM share one icon.
     */
    public static int getLoginIcon(String loginType) {
        for (AccountLoginType accountLoginType : AccountLoginType.values()) {
            if (TextUtils.equals(loginType, accountLoginType.loginType)) {
                return accountLoginType.loginIcon;
            }
        }
        return -1;
    }

    /**
     * The finger check ignores the loop variable, so for the finger key the loop exits on its
     * first pass and the generic passport_login string is returned. Unknown keys get the same
     * string. For example, "smsLogin" returns the LOGIN_TYPE_SMS text.
     */
    public static String getLoginText(String loginType) {
        for (AccountLoginType accountLoginType : AccountLoginType.values()) {
            if (TextUtils.equals(loginType, LOGIN_TYPE_FINGER.loginType)) {
                break;
            }
            if (TextUtils.equals(loginType, accountLoginType.loginType)) {
                return accountLoginType.loginText;
            }
        }
        return DataProviderFactory.getApplicationContext().getString(R.string.passport_login);
    }

    /**
     * Works like getLoginText, but returns null instead of a default for the finger key or an
     * unknown key.
     */
    public static String getLoginSecondText(String loginType) {
        for (AccountLoginType accountLoginType : AccountLoginType.values()) {
            if (TextUtils.equals(loginType, LOGIN_TYPE_FINGER.loginType)) {
                break;
            }
            if (TextUtils.equals(loginType, accountLoginType.loginType)) {
                return accountLoginType.loginSecondText;
            }
        }
        return null;
    }

    /**
     * Returns true for the key of any entry except LOGIN_TYPE_FINGER. The loop does not stop at a
     * match, so every entry is visited.
     */
    public static boolean isHistorySupportLoginType(String loginType) {
        boolean isSupportType = false;
        for (AccountLoginType accountLoginType : AccountLoginType.values()) {
            if (!accountLoginType.loginType.equals(AccountLoginType.LOGIN_TYPE_FINGER.loginType)) {
                if (TextUtils.equals(loginType, accountLoginType.loginType)) {
                    isSupportType = true;
                }
            }
        }
        return isSupportType;
    }
}
