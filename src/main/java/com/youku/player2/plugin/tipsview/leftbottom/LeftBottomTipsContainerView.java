/*
 * Hosts a single tip view in a LinearLayout at the player's left bottom and animates it in and
 * out. createViewByConfig inflates the container, moves the tip item's view into it and links
 * config and item both ways; setPresenter must follow, since hover checks, padding, TipsController
 * updates and vertical offsets all read the presenter. animShow and animHide build their
 * animations lazily through initAnim, notify the tip item, presenter and TipsController, and flip
 * visibility; one second after the hide animation ends, the view detaches itself and drops config
 * and presenter. Screen-mode, control-bar and fold callbacks recompute the translationY offset and
 * left padding from the presenter's current state.
 */
package com.youku.player2.plugin.tipsview.leftbottom;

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

import com.alibaba.responsive.util.DeviceUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.oneplayer.ModeManager;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.TipsConstants;
import com.youku.player2.plugin.tipsview.TipsPlugin;
import com.youku.player2.plugin.tipsview.state.TipsController;
import com.youku.player2.plugin.tipsview.widget.BaseTipsPresenter;
import com.youku.player2.plugin.tipsview.widget.ITipsContainerView;
import com.youku.player2.util.DisplayCutoutUtil;
import com.dalroria.android.R;

public class LeftBottomTipsContainerView extends LinearLayout implements ITipsContainerView {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Built together with mShowAnim by initAnim the first time either animShow or animHide runs,
     * then reused for every later show or hide.
     */
    private Animation mHideAnim;
    /**
     * Cutout insets from DisplayCutoutUtil, looked up on the first mode-1 padding request and
     * cached; if the lookup yields null it is retried on the next request.
     */
    private Rect mHorizontalInsetRect = null;
    private Animation mShowAnim;
    /**
     * Bound by createViewByConfig and set to null by clearWhenAminHide; initAnim requires it to be
     * set.
     */
    private TipsConfig mTipsConfig;
    /**
     * Source of player context, screen state and overlay flags; null until setPresenter is called
     * and again after clearWhenAminHide.
     */
    private BaseTipsPresenter mTipsContainerPresenter;

    /**
     * Plain pass-through constructors; LayoutInflater uses the two-argument one when
     * createViewByConfig inflates the layout.
     */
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
     * Returns the config bound by createViewByConfig, or null before binding and after the
     * post-hide cleanup.
     */
    public TipsConfig getTipsConfig() {
        IpChange change = $ipChange;
        // If AndroidInstantRuntime supports this id, the whole call goes to IpChange.ipc$dispatch
        // and that result is returned instead; every non-constructor method here, including the
        // listeners and the cleanup Runnable, starts with the same check.
        if (AndroidInstantRuntime.support(change, "30179")) {
            return (TipsConfig) change.ipc$dispatch("30179", new Object[]{this});
        }
        return this.mTipsConfig;
    }

    /**
     * Must be called after createViewByConfig: without a presenter, animShow skips the hover
     * check, padding update and controller call, and getYPosWithScreenMode always returns 0.
     */
    public void setPresenter(BaseTipsPresenter presenter) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30193")) {
            this.mTipsContainerPresenter = presenter;
            return;
        }
        change.ipc$dispatch("30193", new Object[]{this, presenter});
    }

    /**
     * Returns null if config, its tip item, or the view the item creates is null; otherwise
     * returns a new container wrapping that view, with the config stored and the item pointing
     * back at the container.
     */
    public static LeftBottomTipsContainerView createViewByConfig(Context context, TipsConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30174")) {
            return (LeftBottomTipsContainerView) change.ipc$dispatch("30174", new Object[]{context, config});
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsPlugin.TAG, "createViewByConfig:" + config);
        }
        if (config == null || config.getTipsItem() == null) {
            return null;
        }
        View child = config.getTipsItem().onCreateTipsView(context);
        if (child == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e(TipsPlugin.TAG, "create view by config error,childView==null, tipsConfig:" + config);
            }
            return null;
        }
        // A view can have only one parent, so addView would throw IllegalStateException if the
        // item's view were still attached elsewhere.
        if (child.getParent() != null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e(TipsPlugin.TAG, "view has a parent, remove it from old parent:" + child.getParent());
            }
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // Inflated without a root, so the XML root's layout params are not applied here and must
        // come from whoever adds the container; the cast requires that root to be this class.
        LeftBottomTipsContainerView tipsContainerView = (LeftBottomTipsContainerView) LayoutInflater.from(context).inflate(R.layout.plugin_left_bottom_tips_view, null);
        tipsContainerView.addView(child);
        tipsContainerView.mTipsConfig = config;
        // Back-link from the item to its container; animHide clears it with setTipsView(null).
        config.getTipsItem().setTipsView(tipsContainerView);
        config.getTipsItem().setTipsUiConfig(config != null ? config.getUiConfig() : null);
        return tipsContainerView;
    }

    /**
     * Picks the reservation show and hide animations only when the tip key equals
     * key_left_bottom_reservation and the level is LEFT_BOTTOM_RESERVATION, otherwise the generic
     * pair; both are created here in one pass.
     */
    private void initAnim() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30183")) {
            if (this.mTipsConfig.getTipsKey() == "key_left_bottom_reservation"
                    && this.mTipsConfig.getTipsLevel() == TipsConstants.LeftBottomTips.LEVEL.LEFT_BOTTOM_RESERVATION) {
                this.mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_reservation_show);
            } else {
                this.mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_show);
            }
            // Without fill-after the view returns to its untransformed state when the animation
            // finishes, so visibility alone decides what remains on screen.
            this.mShowAnim.setFillAfter(false);
            // The show listener only logs; showing needs no follow-up work.
            this.mShowAnim.setAnimationListener(new Animation.AnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "30161")) {
                        if (LogUtils2.DEBUG) {
                            LogUtils2.d(TipsPlugin.TAG, "onAnimationStart:" + this);
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("30161", new Object[]{this, animation});
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "30158")) {
                        if (LogUtils2.DEBUG) {
                            LogUtils2.d(TipsPlugin.TAG, "onAnimationStart:" + this);
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("30158", new Object[]{this, animation});
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30159")) {
                        change.ipc$dispatch("30159", new Object[]{this, animation});
                    }
                }
            });
            if (this.mTipsConfig.getTipsKey() == "key_left_bottom_reservation"
                    && this.mTipsConfig.getTipsLevel() == TipsConstants.LeftBottomTips.LEVEL.LEFT_BOTTOM_RESERVATION) {
                this.mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_reservation_hide);
            } else {
                this.mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_hide);
            }
            this.mHideAnim.setFillAfter(false);
            // The hide listener drives cleanup: its end callback schedules detaching the
            // container.
            this.mHideAnim.setAnimationListener(new Animation.AnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "30167")) {
                        if (LogUtils2.DEBUG) {
                            LogUtils2.d(TipsPlugin.TAG, "onAnimationStart:" + this);
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("30167", new Object[]{this, animation});
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "30164")) {
                        // Skips cleanup when no tip is bound any more, e.g. because
                        // clearWhenAminHide already ran.
                        if (!(LeftBottomTipsContainerView.this.mTipsConfig == null || LeftBottomTipsContainerView.this.mTipsConfig.getTipsItem() == null)) {
                            LogUtils2.d(TipsPlugin.TAG, "onAnimationEnd:" + this);
                            // Unhooks itself first, so another run of the reused hide animation
                            // cannot schedule a second cleanup.
                            LeftBottomTipsContainerView.this.mHideAnim.setAnimationListener(null);
                            // Cleanup is posted on this view to run 1000 ms after the animation
                            // ends; it detaches the container and nulls config and presenter.
                            LeftBottomTipsContainerView.this.postDelayed(new Runnable() {
                                private static transient /* synthetic */ IpChange $ipChange;

                                @Override // java.lang.Runnable
                                public void run() {
                                    IpChange change = $ipChange;
                                    if (!AndroidInstantRuntime.support(change, "30163")) {
                                        LeftBottomTipsContainerView.this.clearWhenAminHide();
                                    } else {
                                        change.ipc$dispatch("30163", new Object[]{this});
                                    }
                                }
                            }, 1000L);
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("30164", new Object[]{this, animation});
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30166")) {
                        change.ipc$dispatch("30166", new Object[]{this, animation});
                    }
                }
            });
        } else {
            change.ipc$dispatch("30183", new Object[]{this});
        }
    }

    /**
     * In hovered fold mode nothing happens. Otherwise the tip item's onTipsDidShow and the
     * presenter's onTipsShown fire on every call, while the animation, padding update and
     * TipsController.showTips run only when the view is not yet VISIBLE, so repeated calls on a
     * visible tip do not replay the animation.
     */
    @Override // com.youku.player2.plugin.tipsview.widget.ITipsContainerView
    public void animShow() {
        BaseTipsPresenter baseTipsPresenter;
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30170")) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TipsPlugin.TAG, "animShow:" + this);
            }
            BaseTipsPresenter baseTipsPresenter2 = this.mTipsContainerPresenter;
            // A missing presenter does not block showing; only a presenter reporting hovered mode
            // does.
            if (baseTipsPresenter2 == null || !ModeManager.isFoldScreenOnHoveredMode(baseTipsPresenter2.getPlayerContext())) {
                // mShowAnim and mHideAnim are created together, so checking one is enough.
                if (this.mShowAnim == null) {
                    initAnim();
                }
                TipsConfig tipsConfig = this.mTipsConfig;
                if (!(tipsConfig == null || tipsConfig.getTipsItem() == null)) {
                    this.mTipsConfig.getTipsItem().onTipsDidShow();
                    BaseTipsPresenter baseTipsPresenter3 = this.mTipsContainerPresenter;
                    if (baseTipsPresenter3 != null) {
                        baseTipsPresenter3.onTipsShown(this.mTipsConfig.getTipsKey());
                    }
                }
                if (getVisibility() != View.VISIBLE) {
                    // Stops a running show animation and clears whatever animation is attached
                    // before the view becomes visible, so the new animation starts from its first
                    // frame.
                    this.mShowAnim.cancel();
                    clearAnimation();
                    setVisibility(View.VISIBLE);
                    BaseTipsPresenter baseTipsPresenter4 = this.mTipsContainerPresenter;
                    if (baseTipsPresenter4 != null) {
                        // Padding is updated before the animation starts so the tip appears at the
                        // inset for the current screen state.
                        updatePaddingWhenScreenModeChanged(baseTipsPresenter4.getScreenState());
                    }
                    startAnimation(this.mShowAnim);
                    if (!(this.mTipsContainerPresenter == null || (baseTipsPresenter = this.mTipsContainerPresenter) == null)) {
                        TipsController tipsController = TipsController.getInstance(baseTipsPresenter.getPlayerContext());
                        // Tells the shared controller which tip type is now on screen; animHide
                        // reports the matching hideTips.
                        tipsController.showTips(tipsController.getTipsTypeFor(this.mTipsConfig.getTipsType()));
                    }
                }
            }
        } else {
            change.ipc$dispatch("30170", new Object[]{this});
        }
    }

    @Override // com.youku.player2.plugin.tipsview.widget.ITipsContainerView
    public void animHide() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30169")) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TipsPlugin.TAG, "animateHide:" + this);
            }
            BaseTipsPresenter baseTipsPresenter = this.mTipsContainerPresenter;
            if (baseTipsPresenter != null) {
                // Clears the presenter's delayed dismiss task before hiding.
                baseTipsPresenter.clearDelayDismissRunnable();
            }
            if (this.mHideAnim == null) {
                initAnim();
            }
            TipsConfig tipsConfig = this.mTipsConfig;
            if (!(tipsConfig == null || tipsConfig.getTipsItem() == null)) {
                this.mTipsConfig.getTipsItem().onTipsDidHide();
                this.mTipsConfig.getTipsItem().setTipsView(null);
            }
            BaseTipsPresenter baseTipsPresenter2 = this.mTipsContainerPresenter;
            if (baseTipsPresenter2 != null) {
                TipsController tipsController = TipsController.getInstance(baseTipsPresenter2.getPlayerContext());
                if (!(tipsController == null || this.mTipsConfig == null)) {
                    tipsController.hideTips(tipsController.getTipsTypeFor(this.mTipsConfig.getTipsType()));
                }
                this.mTipsContainerPresenter.onTipsViewHidden(this.mTipsConfig);
            }
            if (getVisibility() != View.GONE) {
                // Cancels and clears the hide animation in case a previous hide is still running
                // on this view.
                this.mHideAnim.cancel();
                clearAnimation();
                setVisibility(View.GONE);
                startAnimation(this.mHideAnim);
            }
        } else {
            change.ipc$dispatch("30169", new Object[]{this});
        }
    }

    @Override // com.youku.player2.plugin.tipsview.widget.ITipsContainerView
    public void onControlShowChange(int mode, boolean showing) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30184")) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TipsPlugin.TAG, "onControlShowChange:" + this);
            }
            // Stops any view animation in progress before the 300 ms translation starts.
            clearAnimation();
            pluginTipMoveY(this, getYPosWithScreenMode(mode));
            return;
        }
        change.ipc$dispatch("30184", new Object[]{this, Integer.valueOf(mode), Boolean.valueOf(showing)});
    }

    @Override // com.youku.player2.plugin.tipsview.widget.ITipsContainerView
    public void onScreenModeChanged(int newScreenMode, boolean needOrientation) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30188")) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TipsPlugin.TAG, "onScreenModeChanged:" + this);
            }
            changeTipsPadding(newScreenMode);
            if (DeviceInfoProvider.isFoldScreen()) {
                BaseTipsPresenter baseTipsPresenter = this.mTipsContainerPresenter;
                if (baseTipsPresenter != null && ModeManager.isSmallScreen(baseTipsPresenter.getPlayerContext())) {
                    TipsConfig tipsConfig = this.mTipsConfig;
                    if (tipsConfig != null && tipsConfig.getTipsItem() != null) {
                        setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("30188", new Object[]{this, Integer.valueOf(newScreenMode), Boolean.valueOf(needOrientation)});
    }

    @Override // com.youku.player2.plugin.tipsview.widget.ITipsContainerView
    public void onFoldScreenFoldedStatusChanged() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30187")) {
            TipsConfig tipsConfig = this.mTipsConfig;
            if (tipsConfig != null && tipsConfig.getTipsItem() != null) {
                BaseTipsPresenter baseTipsPresenter = this.mTipsContainerPresenter;
                if (baseTipsPresenter != null && ModeManager.isFullScreen(baseTipsPresenter.getPlayerContext())) {
                    changeTipsPadding(ModeManager.getCurrentScreenState(this.mTipsContainerPresenter.getPlayerContext()));
                    setVisibility(ModeManager.isFoldScreenOnHoveredMode(this.mTipsContainerPresenter.getPlayerContext()) ? View.GONE : View.VISIBLE);
                    return;
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("30187", new Object[]{this});
    }

    /**
     * Shared by onScreenModeChanged and onFoldScreenFoldedStatusChanged: vertical offset and left
     * padding are both derived from the same mode.
     */
    private void changeTipsPadding(int newScreenMode) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30171")) {
            clearAnimation();
            pluginTipMoveY(this, getYPosWithScreenMode(newScreenMode));
            updatePaddingWhenScreenModeChanged(newScreenMode);
            return;
        }
        change.ipc$dispatch("30171", new Object[]{this, Integer.valueOf(newScreenMode)});
    }

    private void updatePaddingWhenScreenModeChanged(int newScreenMode) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30194")) {
            // Only the left padding changes; top, right and bottom keep their current values.
            setPadding(getPaddingLeftWithScreenMode(newScreenMode), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            return;
        }
        change.ipc$dispatch("30194", new Object[]{this, Integer.valueOf(newScreenMode)});
    }

    /**
     * Only mode 1 gets an inset; any other mode returns 0. The inset is the larger of the cached
     * rect's left and top, e.g. left 0 and top 88 give 88, left 120 and top 0 give 120; a null
     * rect gives 0.
     */
    private int getPaddingLeftWithScreenMode(int screeenMode) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30176")) {
            if (screeenMode != 1) {
                return 0;
            }
            if (this.mHorizontalInsetRect == null) {
                this.mHorizontalInsetRect = DisplayCutoutUtil.getSafeInsets(this);
            }
            Rect rect = this.mHorizontalInsetRect;
            if (rect != null) {
                return Math.max(rect.left, this.mHorizontalInsetRect.top);
            }
            return 0;
        }
        return ((Integer) change.ipc$dispatch("30176", new Object[]{this, Integer.valueOf(screeenMode)})).intValue();
    }

    /**
     * Computes a translationY for the tip. It is 0 when context or resources are missing, or when
     * no presenter reports its control bar, an ad or a screenshot showing; a missing presenter
     * therefore also gives 0.
     */
    public float getYPosWithScreenMode(int newScreenMode) {
        int paddingOffset;
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30181")) {
            if (getContext() == null || getContext().getResources() == null) {
                return 0.0f;
            }
            boolean isControlShow = false;
            boolean isAdShow = false;
            boolean isScreenShotShow = false;
            BaseTipsPresenter baseTipsPresenter = this.mTipsContainerPresenter;
            if (baseTipsPresenter != null && baseTipsPresenter.isControlShowing()) {
                isControlShow = true;
            }
            BaseTipsPresenter baseTipsPresenter2 = this.mTipsContainerPresenter;
            if (baseTipsPresenter2 != null && baseTipsPresenter2.isAdShowing()) {
                isAdShow = true;
            }
            BaseTipsPresenter baseTipsPresenter3 = this.mTipsContainerPresenter;
            if (baseTipsPresenter3 != null && baseTipsPresenter3.isScreenshotShowing()) {
                isScreenShotShow = true;
            }
            if (!isControlShow && !isAdShow && !isScreenShotShow) {
                return 0.0f;
            }
            BaseTipsPresenter baseTipsPresenter4 = this.mTipsContainerPresenter;
            if (baseTipsPresenter4 != null) {
                int livePlayControlHeight = baseTipsPresenter4.getLivePlayControlHeight();
                // A nonzero live control height overrides every other case, e.g. 150 gives -150
                // regardless of mode.
                if (livePlayControlHeight != 0) {
                    return (float) (-livePlayControlHeight);
                }
            }
            // Modes other than 1 and 2 use this: resource_size_25 while an ad shows, else
            // resource_size_36, truncated to whole pixels and negated.
            int paddingOffset2 = (int) getContext().getResources().getDimension(isAdShow ? R.dimen.resource_size_25 : R.dimen.resource_size_36);
            // Modes 1 and 2 use resource_size_80, or resource_size_160 in a car environment; the
            // hovered fold check below overrides both with resource_size_30.
            if (DeviceUtil.isCarEnvironment()) {
                paddingOffset = (int) getContext().getResources().getDimension(R.dimen.resource_size_160);
            } else {
                paddingOffset = (int) getContext().getResources().getDimension(R.dimen.resource_size_80);
            }
            // The presenter is non-null here, since one of the three flags above had to be set.
            if (DeviceInfoProvider.isFoldScreen() && ModeManager.isFoldScreenOnHoveredMode(this.mTipsContainerPresenter.getPlayerContext())) {
                paddingOffset = (int) getContext().getResources().getDimension(R.dimen.resource_size_30);
            }
            if (newScreenMode == 1 || newScreenMode == 2) {
                return (float) (-paddingOffset);
            }
            return (float) (-paddingOffset2);
        }
        return ((Float) change.ipc$dispatch("30181", new Object[]{this, Integer.valueOf(newScreenMode)})).floatValue();
    }

    /**
     * An ObjectAnimator given one value starts from the property's current value, so each call
     * moves over 300 ms from the view's present translationY to yPos.
     */
    private void pluginTipMoveY(View view, float yPos) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30189")) {
            ObjectAnimator.ofFloat(view, "translationY", yPos).setDuration(300L).start();
            return;
        }
        change.ipc$dispatch("30189", new Object[]{this, view, Float.valueOf(yPos)});
    }

    /**
     * Final step of a hide, run from the delayed Runnable: afterwards the container is detached,
     * getTipsConfig returns null and the presenter-dependent steps elsewhere are skipped.
     */
    private void clearWhenAminHide() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30173")) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TipsPlugin.TAG, "clearWhenHide:" + this);
            }
            removeFromParent();
            this.mTipsConfig = null;
            this.mTipsContainerPresenter = null;
            return;
        }
        change.ipc$dispatch("30173", new Object[]{this});
    }

    private void removeFromParent() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30191")) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TipsPlugin.TAG, "removeFromParent:" + this);
            }
            // Any exception from removeView is caught and only logged in debug builds, so the
            // caller still clears the fields afterwards.
            if (getParent() != null) {
                try {
                    ((ViewGroup) getParent()).removeView(this);
                } catch (Exception e) {
                    if (LogUtils2.DEBUG) {
                        LogUtils2.e(TipsPlugin.TAG, "remove form  parent exception!!");
                        e.printStackTrace();
                    }
                }
            }
        } else {
            change.ipc$dispatch("30191", new Object[]{this});
        }
    }

    @Override // com.youku.player2.plugin.tipsview.widget.ITipsContainerView
    public View getView() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30180")) {
            return this;
        }
        return (View) change.ipc$dispatch("30180", new Object[]{this});
    }
}
