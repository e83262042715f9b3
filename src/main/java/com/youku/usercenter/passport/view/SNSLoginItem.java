/*
 * Describes one login option in the main login dialog: an icon drawable, icon text, a login type
 * key, a separate spm type label and an accessibility string resource. The static factories build
 * each fixed option. getSNSLoginItemList(String) collects the options that apply, in display
 * order. Fingerprint, QQ and Weibo are added only when their conditions hold. It drops the option
 * matching the caller's token type, then hands the rest to the list overload. That overload splits
 * them into pages sized by the current font scale.
 */
package com.youku.usercenter.passport.view;

import android.util.Log;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.statistics.UTConstants;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主登录对话框对应的SNSLoginItem类
 * 
 */
public class SNSLoginItem {
    private String mIconText;
    private String mLoginType;
    /**
     * Stays -1 only when the no-argument constructor is used; every factory supplies a drawable
     * resource.
     */
    private int mIconRes = -1;
    private String mSpmType;
    /**
     * Font-scale threshold compared with PassportManager.getFontScale(): at or above it a page
     * holds LOGIN_OTHER_COUNT_3 items, below it LOGIN_OTHER_COUNT_4 items.
     */
    public static final float LOGIN_SCALE_LIMIT = 1.3f;
    public static final int LOGIN_OTHER_COUNT_3 = 3;//客户端保持3个
    /**
     * Page size used below LOGIN_SCALE_LIMIT; its value is 6, so a page then holds up to six
     * items.
     */
    public static final int  LOGIN_OTHER_COUNT_4=6;
    /**
     * String resource id for the item's accessibility description; each factory passes a matching
     * R.string entry, while the deprecated constructors leave it 0.
     */
    public int contentDescriptionId;

    @Deprecated
    public SNSLoginItem() {
    }

    @Deprecated
    public SNSLoginItem(int iconRes, String iconText, String loginType, String spmType) {
        mIconRes = iconRes;
        mIconText = iconText;
        mLoginType = loginType;
        mSpmType = spmType;
    }

    public SNSLoginItem(int iconRes, String iconText, String loginType, String spmType, int contentDescriptionId) {
        mIconRes = iconRes;
        mIconText = iconText;
        mLoginType = loginType;
        mSpmType = spmType;
        this.contentDescriptionId = contentDescriptionId;
    }

    public String getSpmType() {
        return mSpmType;
    }


    /**
     * Every factory leaves the icon text empty and pairs a login type with an spm type label; the
     * two need not match, as the Weibo item shows with "sina".
     */
    public static SNSLoginItem createTaobaoLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_dialog_taobao_middle,
                "",
                SNSPlatform.PLATFORM_TAOBAO.getPlatform(),
                "taobao"
                ,R.string.passport_tl_taobao_accessibility);
    }

    public static SNSLoginItem createAlipayLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_dialog_alipay_middle,
                "",
                SNSPlatform.PLATFORM_ALIPAY.getPlatform(),
                "alipay"
                ,R.string.passport_tl_alipay_accessibility);
    }

    public static SNSLoginItem createHuaWeiLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_dialog_huawei_small,
                "",
                SNSPlatform.PLATFORM_HUAWEI.getPlatform(),
                "huawei"
                ,R.string.passport_tl_huawei_accessibility);
    }

    /**
     * SMS and password items use plain words as their login type instead of an SNSPlatform key.
     */
    public static SNSLoginItem createSmsLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_dialog_sms,
                "",
                "sms",
                "sms"
                ,R.string.passport_login_dialog_sms_accessibility);
    }

    public static SNSLoginItem createWeChatLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_mm_youku,
                "",
                SNSPlatform.PLATFORM_WEIXIN.getPlatform(),
                "wechat"
                ,R.string.passport_tl_wechat_accessibility);
    }

    public static SNSLoginItem createQQLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_qq_youku,
                "",
                SNSPlatform.PLATFORM_QQ.getPlatform(),
                "qq"
                ,R.string.passport_tl_qzone_accessibility);
    }

    public static SNSLoginItem createWeiboLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_weibo_youku,
                "",
                SNSPlatform.PLATFORM_WEIBO.getPlatform(),
                "sina"
                ,R.string.passport_tl_sina_accessibility);
    }

    public static SNSLoginItem createPwdLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_dialog_pwd,
                "",
                "account",
                "account"
                ,R.string.passport_login_dialog_pwd_accessibility);
    }

    public static SNSLoginItem createFingerLoginItem() {
        return new SNSLoginItem(
                R.drawable.passpor_login_dialog_finger,
                "",
                "finger",
                "zhiwwen"
                ,R.string.passport_login_dialog_finger_accessibility);
    }

    public static SNSLoginItem createHonorLoginItem() {
        return new SNSLoginItem(
                R.drawable.passport_login_dialog_honor,
                "",
                SNSPlatform.PLATFORM_HONOR.getPlatform(),
                UTConstants.SPM_HONOR
                ,R.string.passport_login_dialog_honor_accessibility);
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int iconRes) {
        this.mIconRes = iconRes;
    }

    public String getLoginType() {
        return mLoginType;
    }

    public void setLoginType(String loginType) {
        this.mLoginType = loginType;
    }

    public String getIconText() {
        return mIconText;
    }

    public void setIconText(String iconText) {
        this.mIconText = iconText;
    }
    
    /**
     * On any exception the options gathered so far are dropped, and an empty list is returned; the
     * exception is logged only in debug builds.
     */
    public static List<List<SNSLoginItem>> getSNSLoginItemList(String fromTokenType){
        List<List<SNSLoginItem>> snsLoginItemList = new ArrayList<List<SNSLoginItem>>();
        try {
            // LinkedHashMap keeps insertion order, so the order of the puts below is the display
            // order; keys are AccountLoginType values so fromTokenType can be matched against
            // them.
            Map<String, SNSLoginItem> map = new LinkedHashMap<String, SNSLoginItem>();
            map.put(AccountLoginType.LOGIN_TYPE_TAOBAO.loginType, createTaobaoLoginItem());
            map.put(AccountLoginType.LOGIN_TYPE_ALIPAY.loginType, createAlipayLoginItem());
                // Fingerprint is offered only when the fingerprint service reports it usable, and
                // it then sits right after Alipay.
                if (FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin()){
                    map.put(AccountLoginType.LOGIN_TYPE_FINGER.loginType, createFingerLoginItem());
                }
            map.put(AccountLoginType.LOGIN_TYPE_SMS.loginType, createSmsLoginItem());
            map.put(AccountLoginType.LOGIN_TYPE_PASSWORD.loginType, createPwdLoginItem());
            map.put(AccountLoginType.LOGIN_TYPE_WEIXIN.loginType, createWeChatLoginItem());
            // 加入QQ
            if (PassportManager.getInstance().getConfig().mQQLoginSupport) {
                map.put(AccountLoginType.LOGIN_TYPE_QQ.loginType, createQQLoginItem());
            }
            PassportTheme theme = ThemeUtil.getTheme();
            // 加入微博
            if (PassportManager.getInstance().getConfig().mWeiboLoginSupport && !PassportTheme.THEME_TUDOU.equals(theme)) {
                map.put(AccountLoginType.LOGIN_TYPE_WEIBO.loginType, createWeiboLoginItem());
            }
            // remove from token type
            if (map.containsKey(fromTokenType)) {
                map.remove(fromTokenType);
            }
            // map.values() is copied into a new ArrayList, so the pages built from it do not read
            // through the map.
            snsLoginItemList.addAll(SNSLoginItem.getSNSLoginItemList(new ArrayList<SNSLoginItem>(map.values())));
        } catch (Exception e) {
            if (Debuggable.isDebug()) {
                Log.w(AccountLoginType.class.getSimpleName(), "getSNSLoginItemList error:", e);
            }
        }

        return snsLoginItemList;
    }

    /**
     * Splits the items into at most three pages; a single page is followed by a null entry.
     */
    public static List<List<SNSLoginItem>> getSNSLoginItemList(List<SNSLoginItem> snsLoginItemList) {
        // Pages are subList views sharing storage with the input list, so structural changes to
        // that list afterwards make them unusable.
        List<List<SNSLoginItem>> ret = new ArrayList<List<SNSLoginItem>>();
        try {
            int loginCount;
            // Example: 8 items at font scale 1.0 give loginCount 6, so pages [0,6) and [6,8); at
            // scale 1.5 loginCount is 3 and 8 > 6, giving [0,3), [3,6) and [6,8).
            if(PassportManager.getFontScale()>= LOGIN_SCALE_LIMIT){
                loginCount=LOGIN_OTHER_COUNT_3;
            }else {
                loginCount=LOGIN_OTHER_COUNT_4;
            }
            if (snsLoginItemList.size() <= loginCount) {
                ret.add(snsLoginItemList);
                // On this path the result always has two entries, so code reading the second page
                // must handle null.
                ret.add(null);

            } else {
                if (snsLoginItemList.size() > loginCount * 2) {
                    ret.add(snsLoginItemList.subList(0, loginCount));
                    ret.add(snsLoginItemList.subList(loginCount, loginCount * 2));
                    // The third page takes every remaining item, so it can exceed loginCount; for
                    // example, 20 items at page size 6 leave 8 here.
                    ret.add(snsLoginItemList.subList(loginCount * 2, snsLoginItemList.size()));
                } else {
                    ret.add(snsLoginItemList.subList(0, loginCount));
                    ret.add(snsLoginItemList.subList(loginCount, snsLoginItemList.size()));
                }
            }

        } catch (Exception e) {
            // Pages added before the exception are still returned.
            if (Debuggable.isDebug()) {
                Log.w(AccountLoginType.class.getSimpleName(), "getSNSLoginItemList error:", e);
            }
        }
        return ret;
    }
}
