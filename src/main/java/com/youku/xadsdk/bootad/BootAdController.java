/*
 * Keeps the process-wide splash-ad state in one eagerly created singleton. showSplashAd builds the
 * SplashAdPresenter on its first call only, and that presenter answers the status queries below;
 * before that call, isSplashAdFinished is true and the other queries are false. The cold/hot flag
 * lives here and is passed on to the presenter once it exists. The resource IDs and the secondary
 * bid info for the interactive landing page are written by the splash dialog after its renderer
 * starts, and are read back later through the getters.
 */
package com.youku.xadsdk.bootad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alimm.xadsdk.AdSdkConfig;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.bootad.interfaces.IBootAdLifeCycleListener;
import com.youku.xadsdk.vb.AdPopReporter;

/**
 * 管理跟开机广告有业务联系的内存变量
 */
public class BootAdController {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static BootAdController instance = new BootAdController();

    private BootAdController() {}

    public static BootAdController getInstance() {
        return instance;
    }

    private IBootAdLifeCycleListener lifeCycleListener;
    public IBootAdLifeCycleListener getLifeCycleListener() {
        return lifeCycleListener;
    }

    /**
     * The launch's splash ad: the ad sdk and the presenter are set up, the presenter shows the cold
     * splash over the activity, and the listener hears when the splash is over. The cold splash is
     * the process's first home's only: a later home (recreated or opened again) goes on at once.
     */
    public void showSplashAd(@NonNull FragmentActivity activity, IBootAdLifeCycleListener listener) {
        // The listener is stored before the early return, so getLifeCycleListener always gives the
        // most recent caller's listener, even when no splash is shown.
        lifeCycleListener = listener;
        // A non-null presenter means an earlier call already showed the cold splash, so a second
        // call gets onAdFinished(mIsColdStart) at once.
        if (splashAd != null) {
            listener.onAdFinished(mIsColdStart);
            return;
        }
        // The SDK init and the presenter are reached only on the first call, so both happen once
        // per process.
        AdSdkManager.getInstance().init(activity, new AdSdkConfig());
        // The presenter keeps the application context, not the activity, so it can outlive the
        // activity passed in.
        splashAd = new SplashAdPresenter(activity.getApplicationContext());
        splashAd.showColdSplash(activity);
    }

    //冷热启动标志位
    private boolean mIsColdStart;
    //Application的上下文
    private Context mContext = AppEnvironment.getApplication();
    //上一次显示的时间戳
    private long lastShowTimestamp;

    //--------------------------------getter and setter-----------start-----------------------------------------

    public void setColdStart(boolean coldStart) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BootAdController", "setColdStart: mIsColdStart = " + mIsColdStart + ", isColdStart = " + coldStart);
        }
        //设置冷热启动
        mIsColdStart = coldStart;
        // Before showSplashAd has run, only the local flag changes; later calls are also passed on
        // to the presenter.
        if (splashAd != null) {
            splashAd.setColdStart(coldStart);
        }
    }

    public boolean isColdStart() {
        return mIsColdStart;
    }

    public long getLastShowTimestamp() {
        return lastShowTimestamp;
    }


    // 开机广告是否已经展示过一次或者已经展示结束了
    public boolean isSplashAdFinished() {
        // True both before any presenter exists and after the presenter stops showing its ad.
        return splashAd == null || !splashAd.isAdShowing();
    }


    // 开机广告是否在屏幕上展示
    public boolean isSplashAdDisplayed() {
        // Checks only the presenter's hot-splash state; a cold splash on screen does not make this
        // true.
        return splashAd != null && splashAd.isHotSplashShowing();
    }

    public boolean isSplashAdReady() {
        // True only when a presenter exists and reports that its ad was clicked.
        if (splashAd != null && splashAd.isAdClicked()) {
            return true;
        }
        return false;
    }
    //--------------------------------getter and setter-----------end-----------------------------------------



    //--------------------------------以下为互动落地页所需字段和方法-----------start-----------------------------------------

    //开机广告资源ID
    private String splashAdResId;
    private SplashAdPresenter splashAd;

    public String getSplashAdResId() {
        return splashAdResId;
    }

    //设置开机广告资源ID
    public BootAdController setSplashAdResId(String splashAdResId) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BootAdController", "setSplashAdResId: resId = " + splashAdResId);
        }
        // Stored without any check; passing null clears it.
        this.splashAdResId = splashAdResId;
        return this;
    }

    //开机广告有互动落地页时记录广告数据
    private BidInfo vbAdInfo;

    public BootAdController setVbAdInfo(BidInfo vbAdInfo) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BootAdController", "setVbAdInfo: vbAdInfo = " + vbAdInfo);
        }
        // A non-null bid info gets type 2002 set on the caller's own object, is stored, and is
        // reported through AdPopReporter; null just clears the field and reports nothing.
        if (vbAdInfo != null) {
            vbAdInfo.setType(2002);
            this.vbAdInfo = vbAdInfo;
            AdPopReporter.reportNode(vbAdInfo, false, false, false, true);

        } else {
            this.vbAdInfo = null;
        }
        return this;
    }

    //互动落地页相关资源ID
    private String vbRelatedResId;

    public String getVbRelatedResId() {
        return vbRelatedResId;
    }

    public void setVbRelatedResId(String vbRelatedResId) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BootAdController", "setVbRelatedResId: resId = " + vbRelatedResId);
        }
        this.vbRelatedResId = vbRelatedResId;
    }

    //--------------------------------以上为互动落地页所需方法-----------end-----------------------------------------
}
