/*
 * Displays the scene ad as an inflated layout over the player, wires its click and close buttons
 * to the presenter, and sizes it from the presenter's flag. Bids that carry interaction info or a
 * deep-link landing show only in fullscreen. startInteraction hides the scene view and opens an
 * AdInteractionManager on the container. The manager's listener shows the scene view again when
 * the overlay hides and the presenter still allows the scene. While the overlay is showing,
 * isInteracting stops onShow and keeps the scene view hidden on screen-mode changes. A successful
 * interaction closes the overlay and has the presenter close and clear its data.
 */
package com.youku.xadsdk.playerad.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.youku.xadsdk.ui.webview.FloatWebViewContainer;
import com.dalroria.android.R;

public class SceneAdNativeView extends BaseFloatNativeView implements SceneAdContract.View {

    private SceneAdContract.Presenter presenter;
    private TUrlImageView closeButton;
    private AdInterceptClickFrameLayout sceneContainer;
    protected TextView tipsText;
    /**
     * Interaction overlay; null until startInteraction runs and again after release.
     */
    private AdInteractionManager interactionView;

    public SceneAdNativeView(@NonNull Context context,
                             @NonNull ViewGroup container,
                             @NonNull PlayerState2 playerState,
                             @NonNull AdInfo adInfo,
                             @NonNull BidInfo bidInfo,
                             @NonNull SceneAdContract.Presenter presenter) {
        super(context, container, playerState, adInfo, bidInfo);
        // The size starts from the player's portrait size.
        size = this.playerState.getPortraitSize();
        this.presenter = presenter;
    }

    @Override
    public void release() {
        super.release();
        // The overlay is closed here so it does not remain in the container after this view is
        // released.
        if (interactionView != null) {
            interactionView.close();
            interactionView = null;
        }
    }

    @Override
    public void onScreenModeChange() {
        updateView();
        // For interaction or deep-link bids, the view is shown only when no overlay is showing,
        // the player is fullscreen and the presenter allows the scene; otherwise it is GONE.
        if ((InteractionHelper.hasInteractionInfo(mBidInfo) || InteractionHelper.hasDeepLinkLanding(mBidInfo)) && view != null) {
            view.setVisibility(!isInteracting()
                    && playerState.isFullScreen() && presenter.canShowScene()
                    ? View.VISIBLE : View.GONE);
        }
        // The overlay container is INVISIBLE rather than GONE outside fullscreen, so it keeps its
        // layout space.
        if (interactionView != null) {
            interactionView.refreshView();
            if (playerState.isFullScreen()) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void inflate() {
        view = LayoutInflater.from(mContext).inflate(R.layout.xadsdk_player_ad_horse_race_lamp, null);
        sceneContainer = (AdInterceptClickFrameLayout) view.findViewById(R.id.xadsdk_corner_scene_container);
        sceneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClick();
            }
        });
        frameLayout = (FrameLayout) view.findViewById(R.id.xadsdk_display_content_container);
        mImageView = (TUrlImageView) view.findViewById(R.id.xadsdk_corner_scene_image);
        webViewContainer = (FloatWebViewContainer) view.findViewById(R.id.xadsdk_corner_scene_webview);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        closeButton = (TUrlImageView) view.findViewById(R.id.xadsdk_corner_scene_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClose();
            }
        });
        // When there is no bid, the close button and label keep their layout defaults; otherwise
        // the label is hidden for marketing bids.
        if (null != mBidInfo) {
            closeButton.setVisibility(mBidInfo.needShowCloseButton() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.xadsdk_bottom_ad_label).setVisibility(mBidInfo.isMarketing() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void updateView() {
        // Layout is adjusted only once the view is ready and the bid's creative carries position
        // info.
        if (!isReadyToShow() || !hasPositionInfo()) {
            LogUtils.w("SceneAdNativeView", "view is not available");
            return;
        }

        if (DebugConfig.debugLog) {
            LogUtils.d("SceneAdNativeView", "updateView");
        }
        ViewGroup.MarginLayoutParams params2Text = (ViewGroup.MarginLayoutParams)tipsText.getLayoutParams();
        ViewGroup.MarginLayoutParams params2Scene = (ViewGroup.MarginLayoutParams)sceneContainer.getLayoutParams();
        params2Scene.width = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean flag = false;
        // The flag is false unless the presenter is a SceneAdPresenter.
        if (presenter instanceof SceneAdPresenter) {
            flag = ((SceneAdPresenter)presenter).getFlag();
        }
        // A true flag gives a container height of 24 and a text margin of 22, and a false flag
        // gives 20 and 4, each passed through dip2px.
        if (flag) {
            params2Scene.height = android.taobao.windvane.util.c_2.dip2px(24);
            params2Text.setMargins(android.taobao.windvane.util.c_2.dip2px(22),0,0,0);
        } else {
            params2Scene.height = android.taobao.windvane.util.c_2.dip2px(20);
            params2Text.setMargins(android.taobao.windvane.util.c_2.dip2px(4),0,0,0);
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("SceneAdNativeView", "updateView->" + flag);
        }
        // Layout is requested on both views so the changed params take effect.
        tipsText.requestLayout();
        sceneContainer.requestLayout();
    }

    @Override
    protected void onShow() {
        // While the overlay is showing, the view is left as it is and presenter.onShow is not
        // called.
        if (isInteracting()) {
            return;
        }
        if (null != mBidInfo && null != view) {
            // Plain bids always become visible; interaction or deep-link bids become visible only
            // in fullscreen.
            if (!(InteractionHelper.hasInteractionInfo(mBidInfo) || InteractionHelper.hasDeepLinkLanding(mBidInfo)) || playerState.isFullScreen()) {
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.xadsdk_bottom_ad_label).setVisibility(mBidInfo.isMarketing() ? View.GONE : View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // The presenter is notified even when the view was just set to GONE.
        presenter.onShow();
    }

    @Override
    protected void onLoadFailed(int failCode) {
        presenter.onLoadFailed(failCode);
    }

    @Override
    public boolean isInteracting() {
        return interactionView != null && interactionView.isViewShowing();
    }

    private boolean hasPositionInfo() {
        return !(mBidInfo == null
                || mBidInfo.getCreativeInfo() == null
                || mBidInfo.getCreativeInfo().getPositionInfo() == null);
    }

    @Override
    public void startInteraction() {
        // The scene view is hidden before the overlay opens, and only the listener below makes it
        // visible again.
        view.setVisibility(View.GONE);
        InteractionUtTracker.track("1209", mBidInfo, null);

        //创建简单交互广告
        interactionView = new AdInteractionManager(mContext, mBidInfo);
        //绑定播放器view
        interactionView.showInteractionView(container, true);
        //调节交互广告的view
        interactionView.adjustLayout(2);
        //交互广告view的监听，可控制角标广告view展示与否
        interactionView.setViewListener(new OnInteractionViewListener() {
            @Override
            public void onInteractionViewChange(boolean visible) {
                // The view reappears only when the overlay hides and the presenter still allows
                // the scene.
                if (view != null && !visible && presenter.canShowScene()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        //交互广告的交互回调
        interactionView.setInteractionCallback(new InteractionCallback() {
            @Override
            public void onInteractionStart() {

            }

            @Override
            public void onInteractionSuccess(InteractionResult interactionResult) {
                // The overlay is closed before the presenter clears its data.
                if (presenter != null) {
                    interactionView.close();
                    presenter.closeAndClearData();
                }
            }

            @Override
            public void onInteractionFail(InteractionResult interactionResult) {

            }
        });
        //开始交互
        interactionView.start();
    }

}
