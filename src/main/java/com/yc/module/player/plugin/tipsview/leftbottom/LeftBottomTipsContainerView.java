/*
 * Wraps the view that a TipsConfig's holder creates in a LinearLayout, then shows, hides, moves
 * and pads it according to the player's screen state. createViewByConfig builds the container and
 * binds the config, and setPresenter supplies the BaseTipsPresenter that answers questions about
 * control, ad, screenshot and fold state. animShow and animHide report to the holder, the
 * presenter and the player's TipsController, and play show and hide animations that are loaded
 * lazily. A second after a hide animation ends, the container leaves its parent and drops its
 * config and presenter. A config must be bound before the first animShow or animHide, because
 * loading the animations reads it without a null check.
 */
package com.yc.module.player.plugin.tipsview.leftbottom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;
import com.yc.module.player.plugin.tipsview.TipsConfig;
import com.yc.module.player.plugin.tipsview.TipsConstants;
import com.yc.module.player.plugin.tipsview.TipsPlugin;
import com.yc.module.player.plugin.tipsview.control.TipsController;
import com.yc.module.player.plugin.tipsview.widget.BaseTipsPresenter;
import com.yc.module.player.plugin.tipsview.widget.ITipsContainerView;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.oneplayer.ModeManager;
import com.youku.player.util.PlayerLog;
import com.youku.player2.util.DisplayCutoutUtil;

public class LeftBottomTipsContainerView extends LinearLayout implements ITipsContainerView {

    /**
     * Every method below first asks AndroidInstantRuntime.support about this field and a string
     * key; when it returns true, ipc$dispatch receives the arguments (this first for instance
     * methods) and its result replaces the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Assigned only in createViewByConfig, read by the animation and show/hide code, and set back
     * to null by clearWhenAminHide after a hide.
     */
    private TipsConfig mTipsConfig;

    public TipsConfig getTipsConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15474")) {
            return (TipsConfig) ipChange.ipc$dispatch("15474", new Object[]{this});
        }
        return mTipsConfig;
    }

    /**
     * When this is null, show and hide skip the presenter and TipsController steps, and
     * getYPosWithScreenMode returns 0 because no control state can be read.
     */
    private BaseTipsPresenter mTipsContainerPresenter;

    /**
     * The two animations are loaded together by initAnim, so a null check on either one triggers
     * loading both.
     */
    private Animation mShowAnim, mHideAnim;

    public void setPresenter(BaseTipsPresenter presenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15532")) {
            ipChange.ipc$dispatch("15532", new Object[]{this, presenter});
            return;
        }
        mTipsContainerPresenter = presenter;
    }

    /**
     * 用作刘海屏适配的安全边界值
     */
    private Rect mHorizontalInsetRect = null;

    public LeftBottomTipsContainerView(Context context) {
        super(context);
    }

    public LeftBottomTipsContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftBottomTipsContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns null when the config, its holder or the holder's created view is missing; otherwise
     * it returns a freshly inflated container that already holds the child view and is linked both
     * ways with the holder.
     */
    public static LeftBottomTipsContainerView createViewByConfig(Context context, TipsConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15455")) {
            return (LeftBottomTipsContainerView) ipChange.ipc$dispatch("15455", new Object[]{context, config});
        }
        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "createViewByConfig:" + config);
        if (config == null || config.getTipsHolder() == null) {
            return null;
        }

        View childView = config.getTipsHolder().onCreateTipsView(context);
        if (childView == null) {
            if(PlayerLog.DEBUG) PlayerLog.e(TipsPlugin.TAG, "create view by config error,childView==null, tipsConfig:" + config);
            return null;
        }

        /**
         * 如果传递进来的view已经有一个父布局parent，那就先尝试移除
         * 如果不移除，可能会导致addView失败
         */
        if (childView.getParent() != null) {
            if(PlayerLog.DEBUG) PlayerLog.e(TipsPlugin.TAG, "view has a parent, remove it from old parent:" + childView.getParent());

            ((ViewGroup) childView.getParent()).removeView(childView);
        }

        // Inflating with a null root means the layout's root element must itself be this class for
        // the cast to succeed, and it gets no layout params from any parent.
        LeftBottomTipsContainerView containerView = (LeftBottomTipsContainerView) LayoutInflater.from(context).inflate(R.layout.plugin_left_bottom_tips_view, null);
        containerView.addView(childView);

        // A static factory in the same class can write the private field directly; this is the
        // only place the config is bound.
        containerView.mTipsConfig = config;

        // The holder keeps a back reference to this container until animHide passes null to
        // setTipsView.
        config.getTipsHolder().setTipsView(containerView);
        config.getTipsHolder().setTipsUiConfig(config != null ? config.getUiConfig() : null);

        return containerView;
    }

    /**
     * Chooses the reservation show and hide animations only when the tips key test against
     * "key_left_bottom_reservation" and the level test against LEFT_BOTTOM_RESERVATION both pass;
     * otherwise it loads the general left-bottom pair.
     */
    private void initAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15488")) {
            ipChange.ipc$dispatch("15488", new Object[]{this});
            return;
        }

        if(mTipsConfig.getTipsKey() == "key_left_bottom_reservation" && mTipsConfig.getLevel() == TipsConstants.LeftBottomTips.LEVEL.LEFT_BOTTOM_RESERVATION){
            mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_reservation_show);
        }else{
            mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_show);
        }
        // With fill-after off, the animation's final transform is not kept, so the view returns to
        // its laid-out state once the animation ends.
        mShowAnim.setFillAfter(false);
        mShowAnim.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15395")) {
                    ipChange.ipc$dispatch("15395", new Object[]{this, animation});
                    return;
                }

            if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "onAnimationStart:" + this);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15390")) {
                    ipChange.ipc$dispatch("15390", new Object[]{this, animation});
                    return;
                }

            if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "onAnimationStart:" + this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15393")) {
                    ipChange.ipc$dispatch("15393", new Object[]{this, animation});
                    return;
                }

            }
        });

        if(mTipsConfig.getTipsKey() == "key_left_bottom_reservation" && mTipsConfig.getLevel() == TipsConstants.LeftBottomTips.LEVEL.LEFT_BOTTOM_RESERVATION){
            mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_reservation_hide);
        }else{
            mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_hide);
        }
        mHideAnim.setFillAfter(false);
        // Only the hide listener does any work: its end callback schedules the delayed cleanup.
        mHideAnim.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15407")) {
                    ipChange.ipc$dispatch("15407", new Object[]{this, animation});
                    return;
                }

                if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "onAnimationStart:" + this);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15402")) {
                    ipChange.ipc$dispatch("15402", new Object[]{this, animation});
                    return;
                }

                // If the config or holder has already been cleared, no cleanup is scheduled.
                if(mTipsConfig == null || mTipsConfig.getTipsHolder() == null) return;

                PlayerLog.d(TipsPlugin.TAG, "onAnimationEnd:" + this);
                // Removing the listener means this animation instance schedules cleanup at most
                // once, because initAnim is not run again while mHideAnim is non-null.
                mHideAnim.setAnimationListener(null);
                // 延迟1秒后再清理
                LeftBottomTipsContainerView.this.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15401")) {
                            ipChange.ipc$dispatch("15401", new Object[]{this});
                            return;
                        }

                        // Runs on the view's message queue 1000 ms after the hide animation ends.
                        clearWhenAminHide();

                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15404")) {
                    ipChange.ipc$dispatch("15404", new Object[]{this, animation});
                    return;
                }

            }
        });
    }

    @Override
    public void animShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15444")) {
            ipChange.ipc$dispatch("15444", new Object[]{this});
            return;
        }

        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "animShow:" + LeftBottomTipsContainerView.this);

        // With no presenter, the hover check is skipped and the tips can be shown in any mode.
        if (mTipsContainerPresenter != null) {
            //折叠屏悬停模式下不显示
            if (ModeManager.isFoldScreenOnHoveredMode(mTipsContainerPresenter.getPlayerContext())) {
                return;
            }
        }

        // initAnim needs mTipsConfig non-null, because it reads the tips key and level.
        if (mShowAnim == null) {
            initAnim();
        }

        if (mTipsConfig != null && mTipsConfig.getTipsHolder() != null) {
            mTipsConfig.getTipsHolder().onTipsDidShow();
            if (mTipsContainerPresenter != null) {
                mTipsContainerPresenter.onTipsShown(mTipsConfig.getTipsKey());
            }
        }

        // The show callbacks above have already fired at this point, but an already-visible view
        // does not restart its animation or set the hide type again.
        if(getVisibility() == VISIBLE){
            return;
        }
        // Cancelling the animation and clearing the view's animation stops any show or hide
        // animation still in progress before the new one starts.
        mShowAnim.cancel();
        clearAnimation();

        setVisibility(VISIBLE);
        // Padding is applied before the animation starts, so the tips slides in at its final
        // horizontal inset.
        if (mTipsContainerPresenter != null) {
            updatePaddingWhenScreenModeChanged(mTipsContainerPresenter.getScreenState());
        }
        startAnimation(mShowAnim);
        // Records the TipsController code for this tips id as the hide type; animHide clears the
        // same code.
        if (mTipsContainerPresenter != null) {
            TipsController tipsController = TipsController.forPlayer(mTipsContainerPresenter.getPlayerContext());
            tipsController.setHideType(tipsController.getTipCode(mTipsConfig.getTipsId()));
        }
    }

    @Override
    public void animHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15431")) {
            ipChange.ipc$dispatch("15431", new Object[]{this});
            return;
        }

        if(mTipsConfig != null && mTipsConfig.getTipsHolder() != null){
            mTipsConfig.getTipsHolder().stopRunnable();
        }
        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "animateHide:" + LeftBottomTipsContainerView.this);
        if(mTipsContainerPresenter != null){
            mTipsContainerPresenter.clearDelayDismissRunnable();
        }

        if (mHideAnim == null) {
            initAnim();
        }

        if (mTipsConfig != null && mTipsConfig.getTipsHolder() != null) {
            mTipsConfig.getTipsHolder().onTipsDidHide();
            // Undoes the link made in createViewByConfig, so the holder no longer points at this
            // container.
            mTipsConfig.getTipsHolder().setTipsView(null);
        }

        if(mTipsContainerPresenter != null){
            TipsController tipsController = TipsController.forPlayer(mTipsContainerPresenter.getPlayerContext());
            if (null != tipsController && null != mTipsConfig) {
                tipsController.clearHideType(tipsController.getTipCode(mTipsConfig.getTipsId()));
            }
            // The config is passed as it stands; it is null if clearWhenAminHide has already run.
            mTipsContainerPresenter.onTipsViewHidden(mTipsConfig);
        }
        // An already-GONE view starts no hide animation, so the end listener does not schedule any
        // cleanup on this path.
        if(getVisibility() == GONE){
            return;
        }
        mHideAnim.cancel();
        clearAnimation();

        // Visibility is set to GONE before the hide animation starts, and the animation's end
        // listener drives the delayed cleanup.
        setVisibility(GONE);
        startAnimation(mHideAnim);
    }

    @Override
    public void onControlShowChange(int screenState, boolean isFullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15492")) {
            ipChange.ipc$dispatch("15492", new Object[]{this, screenState, isFullScreen});
            return;
        }

        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "onControlShowChange:" + LeftBottomTipsContainerView.this);
        clearAnimation();
        pluginTipMoveY(this, getYPosWithScreenMode(screenState));
    }

    @Override
    public void onScreenModeChanged(int mode, boolean isFullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15508")) {
            ipChange.ipc$dispatch("15508", new Object[]{this, mode, isFullScreen});
            return;
        }

        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "onScreenModeChanged:" + LeftBottomTipsContainerView.this);

        changeTipsPadding(mode);

        if (DeviceInfoProvider.isFoldScreen()) {
            if (mTipsContainerPresenter != null && ModeManager.isSmallScreen(mTipsContainerPresenter.getPlayerContext())) {
                if (mTipsConfig == null || mTipsConfig.getTipsHolder() == null) {
                    return;
                }
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onFoldScreenFoldedStatusChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15502")) {
            ipChange.ipc$dispatch("15502", new Object[]{this});
            return;
        }

        if (mTipsConfig == null || mTipsConfig.getTipsHolder() == null) {
            return;
        }
        if (mTipsContainerPresenter != null && ModeManager.isFullScreen(mTipsContainerPresenter.getPlayerContext())) {
            changeTipsPadding(ModeManager.getCurrentScreenState(mTipsContainerPresenter.getPlayerContext()));
            setVisibility(ModeManager.isFoldScreenOnHoveredMode(mTipsContainerPresenter.getPlayerContext()) ? GONE : VISIBLE);
        }
    }

    /**
     * Combines the vertical move with the notch padding, so both follow a mode change together.
     */
    private void changeTipsPadding(int screenState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15448")) {
            ipChange.ipc$dispatch("15448", new Object[]{this, screenState});
            return;
        }

        clearAnimation();
        pluginTipMoveY(this, getYPosWithScreenMode(screenState));
        updatePaddingWhenScreenModeChanged(screenState);
    }

    private void updatePaddingWhenScreenModeChanged(int screenState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15537")) {
            ipChange.ipc$dispatch("15537", new Object[]{this, screenState});
            return;
        }

        // Only the left padding depends on the screen state; the other three sides keep their
        // current values.
        setPadding(getPaddingLeftWithScreenMode(screenState), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Only screen state 1 gets a cutout inset, and every other state yields 0. The inset is the
     * larger of the left and top safe insets, so a rect with left 0 and top 88 gives a padding of
     * 88.
     */
    private int getPaddingLeftWithScreenMode(int screenState) {
        int paddingLeft = 0;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15467")) {
            return (int) ipChange.ipc$dispatch("15467", new Object[]{this, screenState});
        }

        // 适配刘海屏
        if (screenState == 1) {

            if (mHorizontalInsetRect == null) {
                mHorizontalInsetRect = DisplayCutoutUtil.getSafeInsets(this);
            }
            if (mHorizontalInsetRect != null) {
                paddingLeft = Math.max(mHorizontalInsetRect.left, mHorizontalInsetRect.top);
            }
        }
        return paddingLeft;
    }

    /**
     * 获取播放器不同状态下Tips最合适的Y坐标
     */
    public float getYPosWithScreenMode(int screenState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15484")) {
            return (float) ipChange.ipc$dispatch("15484", new Object[]{this, screenState});
        }

        if(getContext() == null || getContext().getResources() == null){
            return 0f;
        }
        boolean isControlShow = mTipsContainerPresenter != null && mTipsContainerPresenter.isControlShowing();
        boolean isAdShow = mTipsContainerPresenter != null && mTipsContainerPresenter.isAdShowing();
        boolean isScreenShot = mTipsContainerPresenter != null && mTipsContainerPresenter.isScreenshotShowing();
        // An ad or a screenshot overlay lifts the tips in the same way the control bar does.
        isControlShow = isControlShow || isAdShow || isScreenShot;
        if (!isControlShow) {
            return 0f;
        }
        /** 直播控制栏高度不为0时，按其高度调整*/
        if (mTipsContainerPresenter != null) {
            // Reaching this point means the presenter is non-null, since all three flags stay
            // false without it; the hover-mode call below relies on that too.
            int livePlayControlHeight = mTipsContainerPresenter.getLivePlayControlHeight();
            if (livePlayControlHeight != 0) {
                return -livePlayControlHeight;
            }
        }

        // 根据屏幕适配
        int adSmallBottom = (int) getContext().getResources().getDimension(isAdShow ? R.dimen.resource_size_25 : R.dimen.resource_size_36);
        int baseSmallBottom = (int) getContext().getResources().getDimension(R.dimen.resource_size_80);
        if (DeviceInfoProvider.isFoldScreen() && ModeManager.isFoldScreenOnHoveredMode(mTipsContainerPresenter.getPlayerContext())) {
            baseSmallBottom = (int) getContext().getResources().getDimension(R.dimen.resource_size_30);
        }
        //按照不同控制状态调整最好的坐标
        if (screenState == 1 || screenState == 2) {
            return -baseSmallBottom;
        }
        return -adSmallBottom;
    }

    private void pluginTipMoveY(View view, float yPos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15518")) {
            ipChange.ipc$dispatch("15518", new Object[]{this, view, yPos});
            return;
        }

        // The target is an absolute translationY rather than a delta, so repeated calls with the
        // same state leave the tips where it is.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", yPos);
        mAnimator.setDuration(300).start();
    }

    /**
     * 当前关闭动画完成之后再调用此方法，用做清理残留
     */
    private void clearWhenAminHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15451")) {
            ipChange.ipc$dispatch("15451", new Object[]{this});
            return;
        }

        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "clearWhenHide:" + LeftBottomTipsContainerView.this);
        removeFromParent();
        mTipsConfig = null;
        mTipsContainerPresenter = null;
    }

    /**
     * Does nothing when the view has no parent; any exception from removeView is caught and logged
     * only in debug builds.
     */
    private void removeFromParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15523")) {
            ipChange.ipc$dispatch("15523", new Object[]{this});
            return;
        }

        if(PlayerLog.DEBUG) PlayerLog.d(TipsPlugin.TAG, "removeFromParent:" + LeftBottomTipsContainerView.this);
        if (getParent() == null) {
            return;
        }
        try {
            ((ViewGroup) getParent()).removeView(LeftBottomTipsContainerView.this);
        }catch (Exception e){
            if(PlayerLog.DEBUG) {
                PlayerLog.e(TipsPlugin.TAG, "remove form  parent exception!!");
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @return 获取自身Tips left 距离root Container view的偏移量
     */
    public float getLeftPadding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15462")) {
            return (float) ipChange.ipc$dispatch("15462", new Object[]{this});
        }

        return 0f;
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15479")) {
            return (View) ipChange.ipc$dispatch("15479", new Object[]{this});
        }

        return LeftBottomTipsContainerView.this;
    }
}
