/*
 * Builds the Android view for the bottom floating ad, sized to the player's portrait width, and
 * routes its events to the presenter. inflate loads the layout, wires the clickable area to the
 * presenter's click handler and hides the ad label for marketing bids. updateView resizes the
 * container to a fixed 1280 by 288 ratio once the base class reports it ready. Show and
 * load-failure callbacks from the base class are forwarded so the presenter can record the
 * impression or report the failure and tear down.
 */
package com.youku.xadsdk.playerad.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.base.BaseFloatNativeView;
import com.youku.xadsdk.playerad.state.PlayerState2;
import com.youku.xadsdk.ui.webview.FloatWebViewContainer;
import com.dalroria.android.R;

public class BottomFloatingAdNativeView extends BaseFloatNativeView implements BottomFloatingAdContract.View {

    private BottomFloatingAdContract.Presenter mPresenter;

    public BottomFloatingAdNativeView(@NonNull Context context,
                                      @NonNull ViewGroup parent,
                                      @NonNull PlayerState2 layoutManager,
                                      @NonNull AdInfo adInfo,
                                      @NonNull BidInfo bidInfo,
                                      @NonNull BottomFloatingAdContract.Presenter presenter) {
        super(context, parent, layoutManager, adInfo, bidInfo);
        // The portrait size is read once at construction and later drives the container width in
        // updateView.
        size = this.playerState.getPortraitSize();
        mPresenter = presenter;
    }

    @Override
    public void inflate() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BottomFloatingAdNativeView", "inflate");
        }
        // Inflated without a parent, so the layout's root params are not applied here; the base
        // class is left to attach the view.
        view = LayoutInflater.from(mContext).inflate(R.layout.xadsdk_player_ad_bottomfloating, null);
        mImageView = (TUrlImageView) view.findViewById(R.id.xadsdk_bottom_floating_image);
        webViewContainer = (FloatWebViewContainer) view.findViewById(R.id.xadsdk_bottom_floating_webview);
        // Only this clickable area forwards clicks; the image and web view containers found above
        // get no listener here.
        view.findViewById(R.id.xadsdk_bottom_clickable_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClick();
            }
        });
        // With no bid the label keeps its layout default; a marketing bid hides it and any other
        // bid shows it.
        if (mBidInfo != null) {
            int labelVisibility = mBidInfo.isMarketing() ? View.GONE : View.VISIBLE;
            view.findViewById(R.id.xadsdk_bottom_ad_label).setVisibility(labelVisibility);
        }
    }

    @Override
    protected void updateView() {
        try {
            // Returns early when the base class says the view cannot be shown yet, so no layout
            // params are touched on a view that is not ready.
            if (!isReadyToShow()) {
                LogUtils.w("BottomFloatingAdNativeView", "view is not available");
                return;
            }
            if (DebugConfig.debugLog) {
                LogUtils.d("BottomFloatingAdNativeView", "updateView");
            }
            View containerView = view.findViewById(R.id.xadsdk_bottom_floating_container);
            ViewGroup.LayoutParams containerViewLP = containerView.getLayoutParams();
            containerViewLP.width = size.getWidth();
            // height keeps the 1280 x 288 aspect ratio
            containerViewLP.height = size.getWidth() * 288 / 1280;
            // With integer math a width of 1080 gives a height of 1080 * 288 / 1280 = 243; the
            // layout request makes the new size take effect.
            containerView.requestLayout();
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The base show logic runs first, then the presenter sends the impression for the bid.
        mPresenter.onShow();
    }

    @Override
    protected void onLoadFailed(int errorCode) {
        // The presenter reports a bid loss with this code and then closes the view and clears its
        // data.
        mPresenter.onLoadFailed(errorCode);
    }
}
