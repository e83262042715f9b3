/*
 * Builds and positions a scene ad overlay on the player. It maps a clickable image region from the
 * creative's reference coordinates onto the player's portrait-size surface and puts a close button
 * over the region's top-right corner. Taps on the region and on the close button go to the
 * presenter, which decides what follows. The presenter's canShowScene answer also decides whether
 * the overlay reappears after screen-mode changes and interactions. Once an interaction starts,
 * the AdInteractionManager field drives isInteracting, which hides the overlay and suppresses
 * onShow until release closes and clears that manager.
 */
package com.youku.xadsdk.playerad.scene;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.ads.interaction.InteractionResult;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.AdInteractionManager;
import com.youku.xadsdk.base.interaction.InteractionHelper;
import com.youku.xadsdk.base.interaction.InteractionUtTracker;
import com.youku.xadsdk.base.interaction.interfaces.InteractionCallback;
import com.youku.xadsdk.base.interaction.interfaces.OnInteractionViewListener;
import com.youku.xadsdk.playerad.base.BaseFloatNativeView;
import com.youku.xadsdk.playerad.state.PlayerState2;
import com.youku.xadsdk.ui.component.AdInterceptClickFrameLayout;
import com.dalroria.android.R;

/**
 * Desc:场景广告展示view
 */
public class SceneAdNativeView2 extends BaseFloatNativeView implements SceneAdContract.View {

    /**
     * Receives click, close, show and load-failure events, and answers canShowScene, which decides
     * whether the overlay may reappear.
     */
    private SceneAdContract.Presenter presenter;
    /**
     * Set by startInteraction and cleared by release; isInteracting reads its showing state.
     */
    private AdInteractionManager interactionController;

    private AdInterceptClickFrameLayout clickContainer;
    private TUrlImageView closeView;

    public SceneAdNativeView2(@NonNull Context context, @NonNull ViewGroup container,
                              @NonNull PlayerState2 playerState, @NonNull AdInfo adInfo,
                              @NonNull BidInfo bidInfo, @NonNull SceneAdContract.Presenter presenter) {
        super(context, container, playerState, adInfo, bidInfo);
        // All later layout math in updateView and calcSceneRect uses this portrait size as the
        // player surface in pixels.
        size = this.playerState.getPortraitSize();
        this.presenter = presenter;
    }


    @Override
    public void release() {
        super.release();
        // Closing and nulling the manager makes isInteracting return false afterwards.
        if (interactionController != null) {
            interactionController.close();
            interactionController = null;
        }
    }

    @Override
    public void onScreenModeChange() {
        updateView();
        // Ads with interaction info or a deep-link landing are visible only in full screen, never
        // during an interaction, and only while the presenter still reports the scene as showable.
        if (InteractionHelper.hasInteractionInfo(mBidInfo) || InteractionHelper.hasDeepLinkLanding(mBidInfo)) {
            if (view != null) {
                view.setVisibility(!isInteracting() && playerState.isFullScreen() && presenter.canShowScene() ? View.VISIBLE : View.GONE);
            }
        }

        // The interaction view is shown inside the shared container, so the container is kept laid
        // out but INVISIBLE outside full screen and made visible again in full screen.
        if (interactionController != null) {
            interactionController.refreshView();
            if (playerState.isFullScreen()) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void inflate() {
        view = LayoutInflater.from(mContext).inflate(R.layout.xadsdk_player_ad_corner_scene, null);
        clickContainer = view.findViewById(R.id.xadsdk_corner_scene_container);
        // A tap anywhere in the scene region goes to the presenter, which chooses between an
        // interaction and the normal click handling.
        clickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClick();
            }
        });
        frameLayout = view.findViewById(R.id.xadsdk_display_content_container);
        mImageView = view.findViewById(R.id.xadsdk_corner_scene_image);
        webViewContainer = view.findViewById(R.id.xadsdk_corner_scene_webview);
        closeView = view.findViewById(R.id.xadsdk_corner_scene_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClose();
            }
        });
        // The ad label rule is applied again by onShow each time the overlay becomes visible.
        if (mBidInfo != null) {
            closeView.setVisibility(mBidInfo.needShowCloseButton() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.xadsdk_bottom_ad_label).setVisibility(mBidInfo.isMarketing() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更新view的位置等
     */
    @Override
    protected void updateView() {
        try {
            // Layout runs only once the base class reports ready and the creative carries position
            // data; otherwise the current layout is left untouched.
            if (isReadyToShow() && hasPositionInfo()) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("SceneAdNativeView", "updateView");
                }
                Rect rect = calcSceneRect();
                if (rect != null) {
                    // The region is anchored by its left and bottom margins with a top margin of
                    // 0: on a 2400x1080 surface the rect (1200,540)-(1680,810) gives width 480,
                    // height 270, left margin 1200 and bottom margin 1080 - 810 = 270.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) clickContainer.getLayoutParams();
                    lp.width = rect.right - rect.left;
                    lp.height = rect.bottom - rect.top;
                    lp.setMargins(rect.left, 0, 0, size.getHeight() - rect.bottom);
                    clickContainer.requestLayout();

                    // Half the button width, so the button's center lands on the region's
                    // top-right corner; if the width were 40px the offset would be 20, giving left
                    // margin rect.right - 20 and bottom margin player height - rect.top - 20.
                    final int closeOffset = mContext.getResources().getDimensionPixelSize(R.dimen.xadsdk_scene_ad_close_width) / 2;
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closeView.getLayoutParams();
                    layoutParams.setMargins(rect.right - closeOffset, 0,
                            size.getWidth() - rect.right - closeOffset, size.getHeight() - rect.top - closeOffset);
                    layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.xadsdk_scene_ad_close_width);
                    // The button is square: its height copies the width.
                    layoutParams.height = layoutParams.width;
                    closeView.requestLayout();
                }
            } else {
                LogUtils.w("SceneAdNativeView", "view is not available");
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected void onShow() {
        // While an interaction view is showing, the overlay visibility is not touched and no
        // impression is passed to the presenter.
        if (!isInteracting()) {
            if (mBidInfo != null && view != null) {
                if (InteractionHelper.hasInteractionInfo(mBidInfo) || InteractionHelper.hasDeepLinkLanding(mBidInfo)) {
                    // Interactive or deep-link ads appear only in full screen; other ads are shown
                    // in any screen mode.
                    if (playerState.isFullScreen()) {
                        view.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.xadsdk_bottom_ad_label).setVisibility(mBidInfo.isMarketing() ? View.GONE : View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.xadsdk_bottom_ad_label).setVisibility(mBidInfo.isMarketing() ? View.GONE : View.VISIBLE);
                }
            }
            // The impression goes to the presenter whenever no interaction is running, even if the
            // bid info or the view is null.
            presenter.onShow();
        }
    }

    @Override
    protected void onLoadFailed(int errorCode) {

        // The presenter reports the failure and tears the ad down together with its data.
        presenter.onLoadFailed(errorCode);
    }

    @Override
    public boolean isInteracting() {
        // False before any interaction starts, after release, and once the interaction view has
        // been hidden.
        return interactionController != null && interactionController.isViewShowing();
    }

    private boolean hasPositionInfo() {
        // calcSceneRect checks the same chain again, so within updateView an all-zero rect comes
        // from a non-positive size, not from missing data.
        return mBidInfo != null && mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getPositionInfo() != null;
    }

    /**
     * 兼容竖版视频，根据图片比例以及背景比例计算出图片在竖屏下展示区域的rect,Rect里面的值都是像素值
     */
    private Rect calcSceneRect() {
        try {
            // A pixel rect in portrait player coordinates; it stays all zeros when any size is not
            // positive, and null is returned only if an exception is thrown.
            Rect rect = new Rect();
            int playerWidth = size.getWidth();
            int playerHeight = size.getHeight();
            int w = 0;
            int h = 0;
            int rw = 0;
            int rh = 0;
            int offx = 0;
            int offy = 0;
            if (mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getPositionInfo() != null) {
                // w and h are the creative size, rw and rh the reference background size, offx and
                // offy the creative's offset, all in reference units.
                w = mBidInfo.getCreativeInfo().getPositionInfo().getWidth();
                h = mBidInfo.getCreativeInfo().getPositionInfo().getHeight();
                rw = mBidInfo.getCreativeInfo().getPositionInfo().getInitWidth();
                rh = mBidInfo.getCreativeInfo().getPositionInfo().getInitHeight();
                offx = mBidInfo.getCreativeInfo().getPositionInfo().getXCoord();
                offy = mBidInfo.getCreativeInfo().getPositionInfo().getYCoord();
            }
            if (h <= 0 || w <= 0 || rw <= 0 || rh <= 0) {
                // do nothing rect都是0
            } else {
                // Compares the player and reference aspect ratios by cross-multiplying in long,
                // which avoids both division and int overflow.
                boolean leftIsBig = (long) playerWidth * rh > (long) rw * playerHeight;
                if (leftIsBig) { // 左边背景比右边背景更宽,需要固定右边的尺寸
                    // Example: player 2400x1080, reference 1280x720, offset (640,360), creative
                    // 320x180. The ratios compare 2.22 > 1.78, so top = 540, bottom = 810, rw2 =
                    // 270*320/180 = 480, left = 1200, right = 1680.
                    rect.top = playerHeight * offy / rh;
                    rect.bottom = playerHeight * (offy + h) / rh;
                    // The width comes from the scaled height so the creative keeps its w:h ratio
                    // instead of being stretched by the wider player; integer division truncates
                    // each edge.
                    int rw2 = (rect.bottom - rect.top) * w / h;
                    rect.left = playerWidth * (offx) / rw;
                    rect.right = rect.left + rw2;
                } else {
                    // Example: player 1280x960, reference 1280x720, offset (640,360), creative
                    // 320x180. Since 1280*720 is less than 1280*960, left = 640, right = 960, rh2
                    // = 320*180/320 = 180, top = 960*360/720 = 480 and bottom = 660.
                    rect.left = playerWidth * offx / rw;
                    rect.right = playerWidth * (offx + w) / rw;
                    int rh2 = (rect.right - rect.left) * h / w;
                    rect.top = playerHeight * offy / rh;
                    rect.bottom = rect.top + rh2;
                }
            }

            return rect;
        } catch (Exception e) {
            LogUtils.w("SceneAdNativeView", "calcForLOT Exception");
            e.printStackTrace();
        }

        // A null result makes updateView skip the layout.
        return null;
    }

    @Override
    public void startInteraction() {
        // 隐藏角标
        view.setVisibility(View.GONE);
        // The track call runs before the manager is created, so it is sent even if setup fails
        // later.
        InteractionUtTracker.track("1209", mBidInfo, null);
        // A new manager is created on each call; isInteracting and onScreenModeChange read this
        // field.
        interactionController = new AdInteractionManager(mContext, mBidInfo);
        interactionController.showInteractionView(container, true);
        interactionController.adjustLayout(2);
        interactionController.setViewListener(new OnInteractionViewListener() {
            @Override
            public void onInteractionViewChange(boolean isShowing) {
                // When the interaction view closes, the overlay returns only if the presenter's
                // latest position check still allows the scene.
                if (view != null && !isShowing && presenter.canShowScene()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        interactionController.setInteractionCallback(new InteractionCallback() {
            @Override
            public void onInteractionStart() {

            }

            @Override
            public void onInteractionSuccess(InteractionResult interactionResult) {
                if (presenter != null) {

                    // A successful interaction ends the ad: the manager is closed, then the
                    // presenter releases this view and clears its data.
                    interactionController.close();
                    presenter.closeAndClearData();//互动成功就关闭广告
                }
            }

            @Override
            public void onInteractionFail(InteractionResult interactionResult) {

            }
        });
        // Started only after the view listener and the interaction callback are registered.
        interactionController.start();
    }


}
