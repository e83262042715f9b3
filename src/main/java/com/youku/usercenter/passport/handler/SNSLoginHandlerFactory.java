/*
 * Maps a platform key such as "qzone" or "wechat" to a third-party login handler and registers SDK
 * settings with SNSAuth. create and tbCreate read the shared PassportConfig from PassportManager
 * and build a handler only for matched, enabled platforms. They return null for unknown keys, a
 * null key or a disabled platform. tbCreate covers more platforms, some with no config switch,
 * while initAll pushes app ids and keys into SNSAuth for each platform it supports.
 */
package com.youku.usercenter.passport.handler;

import android.text.TextUtils;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.data.SNSLoginData;

import java.util.Random;

public class SNSLoginHandlerFactory {
    /**
     * Shortcut with both the recommend flag and the nickname-check flag off.
     */
    public static AbsSNSLoginHandler create(String pfplatform) {
        return create(pfplatform, false, false);
    }

    /**
     * 其他平台登录处理者工厂
     * 
     * @param pfplatform
     *            平台标识 <br>
     *            <li>从新浪登录： "sina"
     *  <li>从QQ空间登录： "qzone"
     *  <li>从淘宝登录： "taobao"
     *  <li>从支付宝登录： "alipay"
     *  <li>从微信登录： "wechat"
     *            
     * @param needRecommend
     *                    登录成功是否跳转到推荐页面
     *                    
     * @param isCheckNeedCompleteUserInfo
     *                    是否需要检查临时昵称
     * @return 对应平台的登录处理者, 不支持时返回 null
     */

    public static AbsSNSLoginHandler create(String pfplatform, boolean needRecommend, boolean isCheckNeedCompleteUserInfo) {
        // 获取三方登录开关
        PassportConfig mConfig = PassportManager.getInstance().getConfig();

        // Stays null unless a branch matches and its switch is on; for example, "sina" with
        // mWeiboLoginSupport false returns null.
        AbsSNSLoginHandler handler = null;

        if ("qzone".equals(pfplatform)) {
            // 从QQ空间登录
            if (mConfig.mQQLoginSupport) {
                handler = new QQLoginHandler(PassportManager.getInstance().getConfig().mQQAppId, needRecommend, isCheckNeedCompleteUserInfo);
            }
        } else if ("taobao".equals(pfplatform)) {
            // 从淘宝登录
            if (mConfig.mTaobaoLoginSupport) {
                handler = new TaobaoLoginHandler(needRecommend, isCheckNeedCompleteUserInfo);
            }
        } else if ("sina".equals(pfplatform)) {
            // 从新浪登录
            if (mConfig.mWeiboLoginSupport) {
                handler = new WeiboLoginHandler(mConfig.mWeiboAppId, mConfig.mWeiboRedirectUrl, needRecommend, isCheckNeedCompleteUserInfo);
            }
        } else if ("alipay".equals(pfplatform)) {
            // 从支付宝登录
            if (mConfig.mAlipayLoginSupport) {
                handler = new AlipayLoginHandler(mConfig.mAlipayAppId, needRecommend, isCheckNeedCompleteUserInfo);
            }
        } else if ("wechat".equals(pfplatform)) {
            // 从微信登录
            if (mConfig.mMMLoginSupport) {
                // The WeChat handler takes only the app id, so needRecommend and
                // isCheckNeedCompleteUserInfo have no effect for "wechat".
                handler = new MMLoginHandler(mConfig.mMMAppId);
            }
        }
        return handler;
    }


    /**
     * Builds the handler for the alternative flow. The return type is the ISNSLoginHandler
     * interface, and registerJumpFrom is passed only to the Alipay handler.
     */
    public static ISNSLoginHandler tbCreate(String pfplatform,String registerJumpFrom) {
        // 获取三方登录开关
        PassportConfig mConfig = PassportManager.getInstance().getConfig();

        ISNSLoginHandler handler = null;


        if ("qzone".equals(pfplatform)) {
            // 从QQ空间登录
            if (mConfig.mQQLoginSupport) {
                handler = new TbQQLoginHandler(mConfig.mQQAppId);
            }
        } else if ("taobao".equals(pfplatform)) {
            // 从淘宝登录
            if (mConfig.mTaobaoLoginSupport) {
                handler = new TbTaobaoLoginHandler();
            }
        } else if ("sina".equals(pfplatform)) {
            // 从新浪登录
            if (mConfig.mWeiboLoginSupport) {
                handler = new TbWeiboLoginHandler(mConfig.mWeiboAppId, mConfig.mWeiboRedirectUrl);
            }
        } else if ("alipay".equals(pfplatform)) {
            // 从支付宝登录
            if (mConfig.mAlipayLoginSupport) {
                handler = new TbAlipayLoginHandler(mConfig.mAlipayAppId, mConfig.mAlipayPid, mConfig.mAlipaySignType,registerJumpFrom);
            }
        } else if ("wechat".equals(pfplatform)) {
            // 从微信登录
            if (mConfig.mMMLoginSupport) {
                handler = new TbMMLoginHandler(mConfig.mMMAppId);
            }
        }else if ("huawei".equals(pfplatform)) {

            // Huawei, Youku, Honor, Google and Facebook handlers are built with no PassportConfig
            // support check, so these keys always yield a handler.
            handler = new TbHuaweiLoginHandler();

        }else if ("youku".equals(pfplatform)) {

            handler = new TbYoukuLoginHandler();

        }else if (SNSLoginData.PLATFORM_HONOR.equals(pfplatform)) {
            handler = new HonorLoginHandler(mConfig.mHonorAppId);

        }else if ("google".equals(pfplatform)) {
            handler = new GoogleLoginHandler(mConfig.mGoogleId);

        }else if ("facebook".equals(pfplatform)) {
            handler = new FacebookLoginHandler();

        }
        return handler;
    }

    /**
     * Registers SDK settings with SNSAuth for QQ, Taobao, Weibo, Alipay, WeChat and Huawei. The
     * Honor, Google, Facebook and Youku keys handled by tbCreate get no registration here.
     */
    public static void initAll() {
        // 获取三方登录配置
        PassportConfig mConfig = PassportManager.getInstance().getConfig();

        SNSAuth.init(SNSPlatform.PLATFORM_QQ,
                mConfig.mQQAppId,
                null);

        SNSAuth.init(SNSPlatform.PLATFORM_TAOBAO, "", "", "");

        SNSAuth.init(SNSPlatform.PLATFORM_WEIBO,
                mConfig.mWeiboAppId,
                null,
                mConfig.mWeiboRedirectUrl);


        SNSConfig alipay = new SNSConfig();
        alipay.app_id = mConfig.mAlipayAppId;
        alipay.pid = mConfig.mAlipayPid;
        // An empty or null configured sign type falls back to "RSA"; TextUtils.isEmpty treats both
        // the same way.
        alipay.sign_type = TextUtils.isEmpty(mConfig.mAlipaySignType) ? "RSA" : mConfig.mAlipaySignType;
        // A fresh random long on each call, written as decimal text, so it may be negative; for
        // example, a value of -7 becomes "-7".
        alipay.target_id = String.valueOf(new Random().nextLong());
        alipay.platform = SNSPlatform.PLATFORM_ALIPAY;
        // The Alipay entry goes through the SNSConfig overload, which also carries the pid, sign
        // type and target id that the positional overloads above do not.
        SNSAuth.init(alipay);

        SNSAuth.init(SNSPlatform.PLATFORM_WEIXIN,
                mConfig.mMMAppId,
                null);

        SNSAuth.init(SNSPlatform.PLATFORM_HUAWEI,"","");



    }



}
