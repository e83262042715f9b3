/*
 * Abstract base presenter for one player ad slot, keeping flags that gate its flow. Video change,
 * real video end and destroy all go through release(). release() calls the subclass's
 * closeAndClearData() and resets every flag except mEnable to its constructor default. Turning
 * display off calls the close() hook. Subclasses override show(), close() and the lifecycle
 * callbacks they need, while the base supplies click handling and show reporting.
 */
package com.youku.xadsdk.playerad.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.click.AdClickInfo;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.model.AdEvent;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

public abstract class BasePresenter2 implements IPresenter {
    protected PlayerAdContext playerAdContext;
    protected ViewGroup container;
    protected String slotId;

    protected boolean mEnable; // 是否可以走流程

    protected boolean mShowing; // 显示中也认为是正在展示广告的流程中

    protected boolean mDisplayAllowed; //广告显示控制。

    protected boolean mHasInit; //是否初始化完成。

    protected boolean mArriveShow; //是否进入播放状态了，才展示。

    public BasePresenter2(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup container) {
        this.playerAdContext = playerAdContext;
        this.container = container;

        mEnable = true;
        mShowing = false;
        mDisplayAllowed = true;
        mHasInit = false;
        mArriveShow = true;
    }

    /**
     * mEnable is left untouched, so a presenter disabled through setEnable(false) stays disabled
     * across video changes.
     */
    public void release() {
        closeAndClearData();
        mShowing = false;
        mDisplayAllowed = true;
        mHasInit = false;
        mArriveShow = true;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Only false acts at once, by calling close(); setting it back to true does not show the ad
     * again.
     */
    @Override
    public void setDisplayAllow(boolean allow) {
        mDisplayAllowed = allow;

        if (!mDisplayAllowed) {
            close();
        }
    }

    /**
     * Unlike setDisplayAllow(false), this clears the data but leaves the flags as they are.
     */
    @Override
    public void closeAd() {
        closeAndClearData();
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setIsArriveShow(boolean isImmediately) {
        mArriveShow = isImmediately;
    }

    @Override
    public void onVideoChanged() {
        release();
    }

    @Override
    public void onRealVideoEnd() {
        release();
    }

    @Override
    public void destroy() {
        release();
    }


    /****************************************** inner method *******************************************/
    protected void show() {}
    protected void close() {} //关闭展示,不去请求

    /**
     * Returns false with no side effect when AdClickProxy rejects the click. Otherwise it records
     * the player orientation in an AdClickInfo, hands that to a new AdClickProxy, and returns
     * true.
     */
    protected boolean handleAdClick(int adType, BidInfo bidInfo, PlayerAdModel playerAdModel) {
        if (AdClickProxy.isClickValid(adType, bidInfo)) {
            // 统计曝光，在点击时补全曝光
            AdSdkManager.getInstance().getExposeManager().a(bidInfo, "click", false, false);

            AdClickInfo clickInfo = new AdClickInfo(bidInfo);
            // 增加点击行为时的播放器状态
            clickInfo.setOrientation(playerAdContext.getLayoutManager().getPlayerOrientation());

            // 触发广告点击
            AdClickProxy proxy = new AdClickProxy();
            proxy.processAdClick(playerAdContext.getContext(), clickInfo);
            return true;
        }
        return false;
    }

    /**
     * 广告位展示埋点
     */
    protected void reportAdShow(AdInfo adInfo, BidInfo bidInfo, PlayerAdModel model, int materialType) {
        // Does nothing when either argument is null. The type string is 201 for creative type one
        // and 202 otherwise; materialType is sent as a string.
        if (adInfo != null && bidInfo != null) {
            String type = "202";
            if (AdUtils2.isCreativeTypeOne(bidInfo)) {
                type = "201";
            }
            BidReporter.reportBidLossWithError(adInfo, bidInfo, model, bidInfo.getType(), type,
                    String.valueOf(materialType));
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onAdEvent(AdEvent event) {}

    @Override
    public void onPreparing() {}

    @Override
    public void onRealVideoStart() {
    }

    @Override
    public void onRealVideoPause() {

    }

    @Override
    public void onRealVideoResume() {

    }

    @Override
    public void onScreenModeChange() {}

    @Override
    public void onVideoPositionChange(int curPosition, int duration) {}

}
