/*
 * Flattens one bid's creative data into display fields for a page ad. Identity and template come
 * from the bid, text and switches come from its creative info, and media URLs come from its video,
 * image and side image items. All values are fixed at construction, and setTemplateId is the only
 * later change; the bid itself is kept for reporting.
 */
package com.youku.xadsdk.pagead.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;

import java.io.Serializable;

public class PageAdInfo implements Serializable {

    private boolean mIsMute;
    private boolean mIsWifiOnly; // 仅在wifi下展示
    private boolean mIsAutoPlayInMobile; // 非wifi下自动播放
    private boolean mIsShowAppleFrame;
    private String mId; // bidInfo中的impressionId
    private String mVideoId;
    private String mVideoUrl;
    private String mCoverImageUrl;
    private String mTitle;
    private String mSubTitle;
    private String mLogoUrl;
    private String mLinkageId;
    private boolean mIsLinkage;
    private int mTemplateId;
    private String mLogoTxt;
    private BidInfo mBidInfo;

    public PageAdInfo(@NonNull BidInfo bidInfo) {
        this.mBidInfo = bidInfo;
        mId = bidInfo.getImpressionId();
        mTemplateId = bidInfo.getTemplateId();
        AdCreativeInfo adCreativeInfo = bidInfo.getCreativeInfo();
        // Without creative info the constructor stops after id and template, leaving texts and
        // URLs null and every flag false.
        if (adCreativeInfo == null) {
            return;
        }
        mTitle = adCreativeInfo.getTitle();
        mSubTitle = adCreativeInfo.getSubTitle();
        // Switches arrive as strings and count only when exactly "1"; a null or other value gives
        // the opposite. For example, soundOn "1" makes mIsMute false while null makes it true, and
        // a missing showWhenNoWifi makes the ad wifi-only.
        mIsMute = !TextUtils.equals(adCreativeInfo.getSoundOn(), "1");
        mIsWifiOnly = !TextUtils.equals(adCreativeInfo.getShowWhenNoWifi(), "1");
        mIsAutoPlayInMobile = TextUtils.equals(adCreativeInfo.getAutoPlayWhenNoWifi(), "1");
        mIsShowAppleFrame = TextUtils.equals(adCreativeInfo.getShowAppleFrame(), "1");
        mIsLinkage = TextUtils.equals(adCreativeInfo.getLinkage(), "1");
        mLinkageId = adCreativeInfo.getLinkageId();
        mLogoTxt = adCreativeInfo.getLogoText();

        // Each creative item is optional; a missing one leaves its URL or video id null rather
        // than failing.
        CreativeItem videoCreativeInfo = adCreativeInfo.getVideoCreativeInfo();
        CreativeItem imageCreativeInfo = adCreativeInfo.getImageCreativeInfo();
        CreativeItem sideImgInfo = adCreativeInfo.getSideImageCreativeInfo();
        if (videoCreativeInfo != null) {
            mVideoUrl = videoCreativeInfo.getUrl();
            mVideoId = videoCreativeInfo.getVideoId();
        }
        if (imageCreativeInfo != null) {
            mCoverImageUrl = imageCreativeInfo.getUrl();
        }
        if (sideImgInfo != null) {
            mLogoUrl = sideImgInfo.getUrl();
        }
    }

    public String getLogoTxt() {
        return mLogoTxt;
    }

    public String getId() {
        return mId;
    }

    public int getTemplateId() {
        return mTemplateId;
    }

    /**
     * Copies only the template id from the given bid; mBidInfo and the other fields still describe
     * the bid passed to the constructor.
     */
    public void setTemplateId(@NonNull BidInfo bidInfo) {
        mTemplateId = bidInfo.getTemplateId();
    }

    public boolean isMute() {
        return mIsMute;
    }

    public boolean isWifiOnly() {
        return mIsWifiOnly;
    }

    public boolean isAutoPlayInMobile() {
        return mIsAutoPlayInMobile;
    }

    public boolean isShowAppleFrame() {
        return mIsShowAppleFrame;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getCoverImageUrl() {
        return mCoverImageUrl;
    }

    public String getLinkageId() {
        return mLinkageId;
    }

    public boolean isLinkage() {
        return mIsLinkage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public BidInfo getBidInfo() {
        return mBidInfo;
    }
}
