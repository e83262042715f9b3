/*
 * Holds one lazily built registry of share platforms and routes a share request to the platform
 * that matches a display name. The constructor initializes the QQ, WeChat and Weibo SDKs and
 * creates each platform. It appends a display name to sharePlatformList only when isAvailable is
 * true, in the fixed order "微信", "微信朋友圈", "微博", "QQ", "复制链接". shareInfo maps a SharePlatformInfo
 * back to a Platform field by the same names and delegates the send, so the list and the lookup
 * must use identical strings.
 */
package com.dalroria.android.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.youku.share.Platform;
import com.youku.share.QQPlatform;
import com.youku.share.WbPlatform;
import com.youku.share.WxPlatform;
import com.dalroria.android.init.InitMonitor;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    private static transient IpChange $ipChange;
    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees the fields
     * the constructor wrote.
     */
    private static volatile ShareManager instance;
    private Platform copyPlatform;
    /**
     * Display names of the platforms that were available at construction; it is filled once and
     * returned as is by getSharePlatformList.
     */
    private List<SharePlatformInfo> sharePlatformList = new ArrayList();
    private Platform qqPlatform;
    private Platform qqZonePlatform;  // not initialized
    private Platform weiboPlatform;
    private Platform wxFriendPlatform;
    private Platform wxMomentPlatform;

    private ShareManager() {
        Application application = AppInfo2.getApplication();
        // Start time for the elapsed-milliseconds log written at the end of construction.
        long currentTimeMillis = System.currentTimeMillis();
        QQPlatform.init(application, "YOUR_QQ_APP_ID");
        WxPlatform.init(application, "YOUR_WECHAT_APP_ID");
        WbPlatform.init("YOUR_WEIBO_APP_KEY", "http://mobile.example", "kidsapp");
        // Each platform is kept in its field even when unavailable; only the list entry depends on
        // isAvailable, so a name missing from the list still resolves if it is passed to
        // shareInfo.
        this.wxFriendPlatform = new WxPlatform(application, WxPlatform.ToWhom.FRIEND);
        if (this.wxFriendPlatform.isAvailable()) {
            this.sharePlatformList.add(new SharePlatformInfo("微信"));
        }
        this.wxMomentPlatform = new WxPlatform(application, WxPlatform.ToWhom.MOMENT);
        if (this.wxMomentPlatform.isAvailable()) {
            this.sharePlatformList.add(new SharePlatformInfo("微信朋友圈"));
        }
        this.weiboPlatform = new WbPlatform(application);
        if (this.weiboPlatform.isAvailable()) {
            this.sharePlatformList.add(new SharePlatformInfo("微博"));
        }
        this.qqPlatform = new QQPlatform(application, QQPlatform.ToWhom.FRIEND);
        if (this.qqPlatform.isAvailable()) {
            this.sharePlatformList.add(new SharePlatformInfo("QQ"));
        }
        this.copyPlatform = new CopyPlatform(application);
        if (this.copyPlatform.isAvailable()) {
            this.sharePlatformList.add(new SharePlatformInfo("复制链接"));
        }
        InitMonitor.logPlain("SHAREMANAGER " + (System.currentTimeMillis() - currentTimeMillis));
    }

    public static ShareManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "2911")) {
            return (ShareManager) $ipChange.ipc$dispatch("2911", new Object[0]);
        }
        // Double-checked locking: the outer test skips the lock once the instance is built, and
        // the inner test stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public List<SharePlatformInfo> getSharePlatformList() {
        if (AndroidInstantRuntime.support($ipChange, "2922")) {
            return (List) $ipChange.ipc$dispatch("2922", new Object[]{this});
        }
        // Returns the live list rather than a copy, so a change made by one caller is seen by
        // every later caller.
        return this.sharePlatformList;
    }

    private Platform resolvePlatform(SharePlatformInfo sharePlatformInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2918")) {
            return (Platform) $ipChange.ipc$dispatch("2918", new Object[]{this, sharePlatformInfo});
        } else if (sharePlatformInfo == null) {
            return null;
        } else {
            String platformName = sharePlatformInfo.platformName;
            int platformIndex = -1;
            // platformName must be non-null, because a switch on a null String throws
            // NullPointerException. The name becomes an index and the index a field; for example,
            // "QQ" gives 3 and qqPlatform, "复制链接" gives 5 and copyPlatform, and any other name
            // gives -1 and null.
            switch (platformName) {
                case "QQ":
                    platformIndex = 3;
                    break;
                case "微信":
                    platformIndex = 0;
                    break;
                case "微博":
                    platformIndex = 2;
                    break;
                case "QQ空间":
                    platformIndex = 4;
                    break;
                case "复制链接":
                    platformIndex = 5;
                    break;
                case "微信朋友圈":
                    platformIndex = 1;
                    break;
                default:
                    break;
            }
            if (platformIndex == 0) {
                return this.wxFriendPlatform;
            }
            if (platformIndex == 1) {
                return this.wxMomentPlatform;
            }
            if (platformIndex == 2) {
                return this.weiboPlatform;
            }
            if (platformIndex == 3) {
                return this.qqPlatform;
            }
            if (platformIndex == 4) {
                return this.qqZonePlatform;
            }
            if (platformIndex != 5) {
                return null;
            }
            return this.copyPlatform;
        }
    }

    public void shareInfo(SharePlatformInfo sharePlatformInfo, BaseShareInfo baseShareInfo, ShareCallback shareCallback) {
        if (AndroidInstantRuntime.support($ipChange, "2926")) {
            $ipChange.ipc$dispatch("2926", new Object[]{this, sharePlatformInfo, baseShareInfo, shareCallback});
            return;
        }
        // A null info or an unknown name resolves to null, and the share is then dropped without
        // calling shareCallback.
        Platform platform = resolvePlatform(sharePlatformInfo);
        if (platform != null) {
            platform.share(baseShareInfo, shareCallback);
        }
    }
}
