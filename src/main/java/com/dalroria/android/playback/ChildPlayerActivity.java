/*
 * Hosts the video player screen: one player view is moved between a full-screen container and a
 * small rounded window that sits with a title bar, a bottom area and a left ribbon. Lifecycle
 * calls, new intents and activity results are passed on to the IChildPlayerPresenter built in
 * onCreate, while the IChildPlayerView methods (setPlayerContext, switchFullScreen,
 * showPlayerTips, the background setters) are the entry points for outside callers.
 * setPlayerContext must run before any screen switch, because every switch reparents mPlayerView,
 * which is null until then. The sizes set in initViews and setSmallViewContainerParams feed the
 * scale and recover animations, which share the origin and target fields.
 */
package com.dalroria.android.playback;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ViewUtils;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ScreenModeUtil;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.play.PlayPreStats;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.widget.CircleCoverView;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.dalroria.android.R;
import com.dalroria.android.init.ActivityManager;
import com.dalroria.android.onearch.modules.home.HomePageActivity;
import com.dalroria.android.playback.base.YoukuBasePlayerLifeCycleActivity;
import com.dalroria.android.playback.learn.ChildPlayerPresenter;
import com.dalroria.android.utils.DimenUtils;

import java.util.HashMap;

/*
    添加了全屏的一些方法
    主要功能是播放相关功能
 */
public class ChildPlayerActivity extends YoukuBasePlayerLifeCycleActivity implements IChildPlayerView {
    /**
     * Each method here, and in the anonymous classes below, first asks
     * AndroidInstantRuntime.support with its own string key. When that check holds, the method
     * passes itself and its arguments to ipc$dispatch and returns, returning that call's result if
     * it has one, so the body below runs only when no dispatch takes over.
     */
    private static transient IpChange $ipChange;
    /**
     * Fraction of the display height used as the small player's height on non-tablet devices; the
     * width then follows at 16:9.
     */
    private static final float SCALE_SMALL = 0.568f;
    private static final String TAG = "ChildBasePlayerActivity";
    private FrameLayout mFullscreenContainer;//全屏的容器
    private FrameLayout mVideoContainer;//小窗口容器

    /**
     * Holds the small-window layout. It is hidden in full screen, and on tablets its top margin is
     * rewritten by setSmallViewContainerParams.
     */
    private ConstraintLayout mSmallContainer;

    private IChildPlayerPresenter mPresenter;//代理类

    private View mPlayerView;//播放器view

    private View mBottomLayout;
    private View mTitleLayout;

    /**
     * Stays null until getLeftRibbonView is first called, so scalePlayerView and recoverPlayerView
     * skip it until then.
     */
    private View mLeftRibbonView;

    private PlayerContext mPlayerContext;

    private CircleCoverView coverView;//用于播放器的圆角
    private DisplayMetrics mDisplayMetrics;

    private ImageView mBackBtn;
    private View mRootView;

    private TUrlImageView mBgView;
    /**
     * -1 means the player's on-screen origin has not been captured yet. setTranslateScaleAnimation
     * fills originX and originY once and reuses them afterwards.
     */
    private int originX = -1;
    private int originY = -1;

    /**
     * Top-left destination of the scale animation, in screen pixels, set in initViews.
     */
    private int targetX;
    private int targetY;

    /**
     * Long and short screen sides, so the values do not depend on the current orientation.
     */
    private int width;
    private int height;

    /**
     * Size the small container grows to when scaled: the long side minus 410dp, at a 16:9 aspect
     * ratio.
     */
    private int scareViewWidth;
    private int scareViewHeight;

    /**
     * Set as soon as the bottom-margin adjustment is posted, so updateBottom queues it at most
     * once per activity instance.
     */
    private boolean hasUpdateBottom = false;

    private TextView playerTipsTv;//小窗口 提示

    /**
     * Read by finish: while false, leaving the screen is reported as a back press before the video
     * started.
     */
    public boolean hasRealsStarted = false;

    /**
     * Stays null when mDisplayMetrics is null, or on a tablet whose small container lacks margin
     * layout params. The animations read its width when isSmallView is true.
     */
    private ViewSize smallPlayerParams;//小窗口参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23270")) {
            ipChange.ipc$dispatch("23270", new Object[]{this, savedInstanceState});
            return;
        }

        // The activityCreateStart and activityCreateEnd time points bracket the main creation
        // work, so the presenter's onCreate falls inside the measured span.
        PlayTimingCache.recordTimePoint(PlayTimingCache.activityCreateStart);

        PlayPreStats.getInstance().markSecondStage();

        // The presenter is built before setContentView, but its onCreate runs only after
        // initViews, so the views it may touch already exist.
        super.onCreate(savedInstanceState);

        PlayerInstanceManager.getVideoPlayerInstance().log("ChildBasePlayerActivity", "onCreate savedInstanceState=" + savedInstanceState);

        Logger2.error("ChildBasePlayerActivity", "onCreate savedInstanceState=" + savedInstanceState);

        this.mPresenter = new ChildPlayerPresenter(this);//ChildPlayerPresenter本质是IChildPlayerPresenter的实现类

        ProcessConstant.log();

        // Turns off the base class's page frame before the layout is set.
        this.pageFrame.setFrameEnabled(false);

        setContentView(R.layout.child_activity_player);

        getWindow().addFlags(128);

        // getInstance is called only for its side effect; the result is discarded.
        PlayerLogManager.getInstance();
        initViews();//初始化view 全屏前界面(下面的标题)，全屏界面(全屏)

        // initViews must have run first: it sets mDisplayMetrics and smallPlayerParams and binds
        // the containers used by later callbacks.
        mPresenter.onCreate(savedInstanceState);//代理类初始化

        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/visit_player_activity"));//发送消息

        PlayTimingCache.recordTimePoint(PlayTimingCache.activityCreateEnd);


        // The cover view is built after the end time point, so its setup falls outside the
        // measured span. It is attached only when the player moves to the small window.
        coverView = new CircleCoverView(this);//对于视图进行圆角处理
        coverView.setCoverColor(ServiceManager.getService(IResourceService.class).getColorById(R.color.child_player_background_color, getResources()));

        // All four corners get the same 8dp radius.
        final int dip2px = ScreenUtils.dip2px(8.0f);
        coverView.setRadians(dip2px, dip2px, dip2px, dip2px);
    }


    /**
     * 检查和设置播放器视图容器的最小值。
     *
     * @param displayMetrics it is used to adjust child player height or width so that it fits on the screen
     * @param viewContainer  it is used to get child player view height or width
     * @return is Height set or not
     */
    private boolean checkAndSetPlayerViewContainerMinValue(DisplayMetrics displayMetrics, FrameLayout viewContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23238")) {
            return (boolean) ipChange.ipc$dispatch("23238", new Object[]{this, displayMetrics, viewContainer});
        }

        // Returns true only on a special device whose small player would not fit vertically; in
        // that case the container is shrunk to the min dimensions.
        boolean minValueSet = false;

        // empty is the vertical space left after the top margin, bottom margin and small height.
        // For example, 1000 - 100 - 80 - 830 = -10. On other devices it is fixed at 0, which
        // always takes the false branch.
        float empty = ChildConfig.isSpecialDevice() ? ((float) (((displayMetrics.heightPixels - this.getDimen(R.dimen.child_detail_player_view_small_margin_top)) - this.getDimen(R.dimen.child_detail_player_view_small_margin_bottom)) - this.getDimen(R.dimen.child_detail_player_view_small_height))) : 0f;
        // A shortfall of up to 2px is tolerated. With empty = -10 on a special device, the else
        // branch runs, the min sizes are set, and the method returns true.
        if (!ChildConfig.isSpecialDevice() || empty >= -2.0f) {
            minValueSet = false;
        } else {
            ViewGroup.LayoutParams playerContainerParams = viewContainer.getLayoutParams();
            playerContainerParams.height = getDimen(R.dimen.child_detail_player_view_small_height_min);
            playerContainerParams.width = getDimen(R.dimen.child_detail_player_view_small_width_min);
            viewContainer.setLayoutParams(playerContainerParams);
            minValueSet = true;
        }

        return minValueSet;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23328")) {
            ipChange.ipc$dispatch("23328", new Object[]{this, requestedOrientation});
            return;
        }
        super.setRequestedOrientation(requestedOrientation);

        Logger2.debug("ChildBasePlayerActivity", "setRequestedOrientation");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23276")) {
            ipChange.ipc$dispatch("23276", new Object[]{this, intent});
            return;
        }

        // The new-intent time point, and activityCreateEnd again after the presenter handles the
        // intent, let the timing cache measure a reused activity the same way as a fresh one.
        PlayTimingCache.recordTimePoint(PlayTimingCache.activityNewIntent);
        super.onNewIntent(intent);
        PlayerInstanceManager.getVideoPlayerInstance().log("ChildBasePlayerActivity", "onNewIntent");

        mPresenter.onNewIntent(intent);

        PlayTimingCache.recordTimePoint(PlayTimingCache.activityCreateEnd);
    }

    @Override
    public IChildPlayerPresenter getPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23247")) {
            return (IChildPlayerPresenter) ipChange.ipc$dispatch("23247", new Object[]{this});
        }

        return mPresenter;
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23259")) {
            ipChange.ipc$dispatch("23259", new Object[]{this});
            return;
        }

        mRootView = findViewById(R.id.rootView);

        mBgView = (TUrlImageView) findViewById(R.id.detail_bg);

        mFullscreenContainer = (FrameLayout) findViewById(R.id.full_screen_player_view_container);
        mSmallContainer = (ConstraintLayout) findViewById(R.id.small_screen_container);
        mVideoContainer = (FrameLayout) findViewById(R.id.player_view_container);

        mBottomLayout = findViewById(R.id.bottom_view_container);

        playerTipsTv = (TextView) findById(R.id.player_tips);
        Logger2.error("CChildPlayer", "ChildBasePlayerActivityPtips playerTipsTv new");
        Logger2.error("CChildPlayer", "ChildBasePlayerActivityPtips isVisible " + ViewUtils.visibilityToString(playerTipsTv.getVisibility()));

        // The display metrics are read once here. The small-window sizing below depends on them,
        // and they are not refreshed later.
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // The result of the min-size check decides whether the tablet branch uses the min
        // dimensions for smallPlayerParams, so the two stay consistent.
        setSmallViewContainerParams(checkAndSetPlayerViewContainerMinValue(mDisplayMetrics, mVideoContainer));

        mBackBtn = (ImageView) findViewById(R.id.detail_back);

        mBackBtn.setBackground(FlutterDrawables.getBackButtonSelector(this));
        mTitleLayout = findViewById(R.id.child_detail_title);

        // The back button only finishes the activity, so it goes through the overridden finish and
        // its navigation logic, not through onBackPressed.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12826")) {
                    ipChange.ipc$dispatch("12826", new Object[]{this, v});
                    return;
                }

                ChildPlayerActivity.this.getActivity().finish();
            }
        });

        // Worked example: with a 2340x1080 screen and dip2px(410) = 1230, scareViewWidth = 1110
        // and scareViewHeight = 9*1110/16 = 624 (truncated). Then targetY = (1080-624)/2 = 228,
        // which centres the scaled view vertically.
        width = ScreenUtils.getLongSide(this);
        height = ScreenUtils.getShortSide(this);

        scareViewWidth = width - ScreenUtils.dip2px(410.0f);
        scareViewHeight = (int) ((9.0f * scareViewWidth) / 16);

        targetX = ScreenUtils.dip2px(32.0f);
        targetY = (int) (height - scareViewHeight) * 1 / 2;
    }

    @Override
    public void setPlayerContext(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23316")) {
            ipChange.ipc$dispatch("23316", new Object[]{this, playerContext});
            return;
        }

        // mPlayerView must be set before the switch below, because switchFullScreenOld1 reparents
        // exactly this view.
        this.mPlayerContext = playerContext;
        this.mPlayerView = this.mPlayerContext.getPlayerContainerView();//获取播放器View
        switchFullScreenOld1();//直接设置成全屏的
        // The player's screen mode follows (a plugin made with the context may have posted the small
        // screen before: the orientation plugin does on a portrait screen); the player's back goes from
        // the full screen to the small one, where the episode list shows.
        ScreenModeUtil.initFullScreen(this.mPlayerContext);
        // Paired with removePlayerContext in onDestroy and removePlayContext.
        addPlayerContext(this.mPlayerContext);
    }


    /**
     * Fills smallPlayerParams, where the rotation field holds a top offset in pixels. On tablets
     * it also writes that offset into the small container's top margin. isSetHeight is the result
     * of checkAndSetPlayerViewContainerMinValue.
     */
    private void setSmallViewContainerParams(boolean isSetHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23331")) {
            ipChange.ipc$dispatch("23331", new Object[]{this, isSetHeight});
            return;
        }

        if (mDisplayMetrics != null) {
            // Phones: at 1080px display height, height = (int)(0.568*1080) = 613 and width =
            // 613*16/9 = 1089. The plain top-margin dimen is used as the offset.
            if (!DeviceUtil.isTablet()) {
                int height = (int) (SCALE_SMALL * mDisplayMetrics.heightPixels);
                int width = height * 16 / 9;
                smallPlayerParams = new ViewSize();
                smallPlayerParams.height = height;
                smallPlayerParams.width = width;
                smallPlayerParams.rotation = getDimen(R.dimen.child_detail_player_view_small_margin_top);
            } else {
                // If the small container's params carry no margins, nothing is set and
                // smallPlayerParams stays null.
                ViewGroup.LayoutParams params = mSmallContainer.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    int availableHeight = mDisplayMetrics.heightPixels -
                            getDimen(R.dimen.child_detail_player_view_small_margin_top) -
                            getDimen(R.dimen.child_detail_player_view_small_margin_bottom);

                    int height = getDimen(R.dimen.child_detail_player_view_small_height);
                    int width = getDimen(R.dimen.child_detail_player_view_small_width);

                    // The min sizes apply only when the special-device check already shrank the
                    // container, matching what checkAndSetPlayerViewContainerMinValue did.
                    if (ChildConfig.isSpecialDevice() && isSetHeight) {
                        height = getDimen(R.dimen.child_detail_player_view_small_height_min);
                        width = getDimen(R.dimen.child_detail_player_view_small_width_min);
                    }

                    // Centres the player in the space between the margins. For example, with
                    // 1200px height, margins of 100 and 80, and a 600px player, available = 1020
                    // and the offset = 100 + (1020-600)/2 = 310.
                    int rotation = getDimen(R.dimen.child_detail_player_view_small_margin_top) + ((availableHeight - height) / 2);
                    ((ViewGroup.MarginLayoutParams) params).topMargin = rotation;

                    smallPlayerParams = new ViewSize();
                    smallPlayerParams.height = height;
                    smallPlayerParams.width = width;
                    smallPlayerParams.rotation = rotation;
                }
            }
        }
    }

    /**
     * Converts a dimension resource to whole pixels through DimenUtils; all layout maths in this
     * class uses these int values.
     */
    private int getDimen(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23244")) {
            return (int) ipChange.ipc$dispatch("23244", new Object[]{this, id});
        }
        return DimenUtils.getPixelSize(this, id);
    }

    /**
     * Does nothing when playerView is null, which happens when no player context has been set yet.
     */
    void addPlayerViewToParent(View playerView, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23236")) {
            ipChange.ipc$dispatch("23236", new Object[]{this, playerView, parent, layoutParams});
            return;
        }

        if (playerView == null) {
            return;
        }
        // An Android view can have only one parent, so it is detached from its current container
        // before being added to the new one.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // A null layoutParams lets the parent apply its own default params.
        if (layoutParams == null) {
            parent.addView(playerView);
        } else {
            parent.addView(playerView, layoutParams);
        }
    }

    /**
     * Same detach-then-add pattern as addPlayerViewToParent. Because it is called after the player
     * is added, the cover becomes the later FrameLayout child and draws above the player.
     */
    private void addCircleCoverView(CircleCoverView v, FrameLayout container, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23234")) {
            ipChange.ipc$dispatch("23234", new Object[]{this, v, container, params});
            return;
        }

        if (v == null) {
            return;
        }
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (params == null && container != null) {
            container.addView(v);
        } else {
            container.addView(v, params);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23267")) {
            ipChange.ipc$dispatch("23267", new Object[]{this});
            return;
        }

        Logger2.error("ChildBasePlayerActivity", "onBackPressed");
        // An IllegalStateException from the base back handling is caught and printed, so it does
        // not crash the activity.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23240")) {
            ipChange.ipc$dispatch("23240", new Object[]{this});
            return;
        }

        // Reported first, while hasRealsStarted still reflects whether playback ever started.
        ChildAppMonitorManager.getInstance().commitBackBeforeVideoStart(!hasRealsStarted);

        // The home page is started before this activity finishes, so a deep-linked play screen
        // returns to the home page rather than closing the task.
        if (getPresenter().getChildDetailUriInfo() != null && getPresenter().getChildDetailUriInfo().shouldBackToHomePage()) {
            startActivity(new Intent(this, HomePageActivity.class));
        }

        // finishAllActivities runs only after this activity's own finish, and only when the URI
        // info asks for it.
        super.finish();

        if (mPresenter != null && mPresenter.getChildDetailUriInfo() != null && mPresenter.getChildDetailUriInfo().shouldFinishAllActivities()) {
            ActivityManager.finishAllActivities();
        }

    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23273")) {
            ipChange.ipc$dispatch("23273", new Object[]{this});
            return;
        }
        // The presenter is torn down before the shared video player instance is released and the
        // context is unregistered, so it can still reach the player during its own cleanup.
        super.onDestroy();
        mPresenter.onDestory();
        PlayerInstanceManager.getVideoPlayerInstance().release(false);
        removePlayerContext(mPlayerContext);
    }

    @Override
    public void switchFullScreen(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23344")) {
            ipChange.ipc$dispatch("23344", new Object[]{this, Boolean.valueOf(fullScreen)});
            return;
        }

        // Reparenting and visibility always happen first. The guide and bottom adjustment below
        // run only when returning to the small window.
        switchFullScreenOld(fullScreen);

        if (!fullScreen) {
            boolean showGuide = false;
            // The guide appears only while the stored flag is still set and the more-setting
            // button is present. Both callbacks clear the flag, so it is shown at most until the
            // user taps or dismisses it.
            if (AppPreferences.isPlayerMoreSettingGuide() && hasMoreSettingView()) {
                showGuide = true;
            }

            if (showGuide) {
                // The guide is attached to the root view so it can overlay the whole screen.
                new PlayerWicketGuide(this, new PlayerWicketGuide.PlayerWicketGuideCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClickGuideTip() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "10374")) {
                            ipChange.ipc$dispatch("10374", new Object[]{this});
                            return;
                        }

                        if (ChildPlayerActivity.this.mPresenter != null) {
                            // Tapping the tip also opens the player settings panel through the
                            // presenter, guarded against a null presenter.
                            mPresenter.showPlayerWicket();
                        }

                        AppPreferences.setPlayerMoreSettingGuide(false);
                    }

                    @Override
                    public void onHide() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "10375")) {
                            ipChange.ipc$dispatch("10375", new Object[]{this});
                            return;
                        }

                        AppPreferences.setPlayerMoreSettingGuide(false);
                    }
                }, (ViewGroup) mRootView).show();

                // The exposure is tracked only when the guide is actually shown.
                PlayDetailTracker.utSendExposure(
                        "exp_newuser",
                        "exp_newuser",
                        PlayDetailTracker.buildTrackParams(mPlayerContext)
                );
            }

            // Called on every switch to the small window, but updateBottom itself allows only the
            // first one.
            updateBottom();
        }
    }

    private void updateBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23405")) {
            ipChange.ipc$dispatch("23405", new Object[]{this});
            return;
        }

        if (!hasUpdateBottom && mPlayerView != null) {
            // Posted to the player view so the measurement runs after layout, when
            // getLocationOnScreen reports the final position.
            mPlayerView.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23603")) {
                        ipChange.ipc$dispatch("23603", new Object[]{this});
                        return;
                    }

                    int[] location = new int[2];
                    mPlayerView.getLocationOnScreen(location);
                    // The space under the player is the short side minus the player's top and an
                    // assumed 190dp player height. For example, 1080 - (150 + 570) = 360px.
                    int bottomHeight = (ScreenUtils.getShortSide(ChildPlayerActivity.this) - (location[1] + ScreenUtils.dip2px(190.0f)));
                    int titleHeight = ScreenUtils.dip2px(87.5f);

                    if (bottomHeight > titleHeight) {
                        // With 360px of space and a 262px title, the margin is (360-262)/2 - 42 =
                        // 7px. When the space is not larger than the title height, the margin is
                        // left unchanged.
                        int marginBottom = (((bottomHeight - titleHeight) / 2) - ScreenUtils.dip2px(14.0f));
                        ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) mBottomLayout.getLayoutParams();
                        bottomLayoutParams.bottomMargin = marginBottom;
                        mBottomLayout.setLayoutParams(bottomLayoutParams);
                    }
                }
            });

            // The flag is set when the task is posted, not when it runs.
            hasUpdateBottom = true;
        }
    }

    @Override
    public void showPlayerTips(final String tips) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23341")) {
            ipChange.ipc$dispatch("23341", new Object[]{this, tips});
            return;
        }

        // Tips are dropped silently unless the global flag is on, the view exists and AppInfo2
        // reports enabled; an empty string is still shown.
        if (!SimpleBaseFlags.playerTipsEnabled || playerTipsTv == null || !AppInfo2.isEnabled()) {
            return;
        }

        Logger2.error("CChildPlayer", "ChildBasePlayerActivityPtips showPlayerTips");

        playerTipsTv.setText(tips);

        // Nothing in this class hides the tip again; it stays visible once shown.
        playerTipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * 根据是否播单、是否缓存视频等，判断是否有更多设置按钮
     *
     * @return 返回是否有更多设置按钮
     */
    private boolean hasMoreSettingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23253")) {
            return (boolean) ipChange.ipc$dispatch("23253", new Object[]{this});
        }

        // Returns true when there is no presenter or player instance, so the guide can still
        // appear in that case.
        if (mPresenter != null) {
            PlayerInstance instance = mPresenter.getPlayerInstance();
            if (instance != null) {
                // isLocal starts true and becomes false only when coreData, its showId and
                // playerConfig are all present and the config is not marked as cache.
                boolean isLocal = true;

                if (instance.coreData != null && instance.coreData.showId != null && instance.playerConfig != null && !instance.playerConfig.isCache) {
                    isLocal = false;
                }
                // The button counts as present only for a non-playlist, non-local video on a
                // device for which isDeviceSupported is false.
                return !instance.isPlayList() && !SdkServiceLocator.isDeviceSupported() && !isLocal;
            }
        }


        return true;
    }

    /**
     * Moves the single player view into the container for the requested mode, then makes exactly
     * one of the two layouts visible.
     */
    private void switchFullScreenOld(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23348")) {
            ipChange.ipc$dispatch("23348", new Object[]{this, Boolean.valueOf(fullScreen)});
            return;
        }

        if (fullScreen) {
            addPlayerViewToParent(mPlayerView, mFullscreenContainer,//全屏容器View
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));//全屏的大小就是整个屏幕
            // Below KitKat, a layout pass on the video view is posted for the next loop. It is
            // skipped if the context or video view is gone, or if the activity is finishing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                new Handler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22851")) {
                            ipChange.ipc$dispatch("22851", new Object[]{this});
                            return;
                        }
                        if (mPlayerContext != null && mPlayerContext.getVideoView() != null && !isFinishing()) {
                            mPlayerContext.getVideoView().requestLayout();
                        }
                    }
                });
            }
        } else {
            // The player and the cover share one match-parent params object, so the cover fills
            // the same area over the player.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addPlayerViewToParent(mPlayerView, mVideoContainer, params);
            addCircleCoverView(coverView, mVideoContainer, params);
        }
        // In full screen the small container, title and bottom area are GONE, so they take no
        // layout space.
        mSmallContainer.setVisibility(fullScreen ? View.GONE : View.VISIBLE);

        mTitleLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);

        mBottomLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mFullscreenContainer.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
    }


    /**
     * 直接设置成全屏模式
     */
    private void switchFullScreenOld1() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23401")) {
            ipChange.ipc$dispatch("23401", new Object[]{this});
            return;
        }

        // Unlike switchFullScreenOld(true), this never touches the cover view; it is used for the
        // first placement, when the cover has not been attached.
        addPlayerViewToParent(mPlayerView, mFullscreenContainer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));//全屏的大小就是整个屏幕
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            new Handler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22413")) {
                        ipChange.ipc$dispatch("22413", new Object[]{this});
                        return;
                    }
                    if (mPlayerContext != null && mPlayerContext.getVideoView() != null && !isFinishing()) {
                        mPlayerContext.getVideoView().requestLayout();
                    }
                }
            });
        }

        mSmallContainer.setVisibility(View.GONE);

        mTitleLayout.setVisibility(View.GONE);

        mBottomLayout.setVisibility(View.GONE);
        mFullscreenContainer.setVisibility(View.VISIBLE);
    }

    /**
     * No effect if the cover was never attached.
     */
    private void removeCircleCoverView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23300")) {
            ipChange.ipc$dispatch("23300", new Object[]{this});
            return;
        }

        if (coverView != null && coverView.getParent() != null) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23283")) {
            ipChange.ipc$dispatch("23283", new Object[]{this});
            return;
        }
        // The presenter resumes after the base activity and pauses before it, so its active period
        // lies inside the activity's.
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23279")) {
            ipChange.ipc$dispatch("23279", new Object[]{this});
            return;
        }
        this.mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23287")) {
            ipChange.ipc$dispatch("23287", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        mPresenter.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23263")) {
            ipChange.ipc$dispatch("23263", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }


        // The base class handles the result first, then the presenter receives the same arguments.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回左边的丝带视图，首次调用时加载
     */
    @Override
    public View getLeftRibbonView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23246")) {
            return (View) ipChange.ipc$dispatch("23246", new Object[]{this});
        }
        if (mLeftRibbonView == null) {
            LinearLayout leftViewContainer = (LinearLayout) findViewById(R.id.left_view_container);
            // With a non-null root, LayoutInflater.inflate attaches the layout and returns the
            // root, so the cached value is the left container, not the inflated ribbon itself.
            mLeftRibbonView = LayoutInflater.from(this).inflate(R.layout.child_player_left_ribbon, leftViewContainer);
        }
        return mLeftRibbonView;
    }

    @Override
    public void setPlayerBackground(int color, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23313")) {
            ipChange.ipc$dispatch("23313", new Object[]{this, Integer.valueOf(color), url});
            return;
        }

        // A null or empty url leaves the current background image and its visibility unchanged.
        if (!TextUtils.isEmpty(url)) {
            mBgView.setVisibility(View.VISIBLE);
            mBgView.setImageUrl(url);
        }
        // -1 is treated as "no colour", leaving the root background as it is.
        if (color != -1) {
            mRootView.setBackgroundColor(color);
        }
    }

    @Override
    public void resetPlayerBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23307")) {
            ipChange.ipc$dispatch("23307", new Object[]{this});
            return;
        }

        // The empty URL clears any loaded image before the view is hidden, and the root goes back
        // to the default player colour resource.
        mBgView.setImageUrl("");
        mBgView.setVisibility(View.GONE);
        mRootView.setBackgroundResource(R.color.child_player_background_color);
    }

    @Override
    public void removePlayContext(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23305")) {
            ipChange.ipc$dispatch("23305", new Object[]{this, playerContext});
            return;
        }
        // Delegates to the base class removal that onDestroy also uses.
        removePlayerContext(playerContext);
    }


    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23252")) {
            return (String) ipChange.ipc$dispatch("23252", new Object[]{this});
        }
        return PlayDetailTracker.pagePlayDetail;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23248")) {
            return (HashMap) ipChange.ipc$dispatch("23248", new Object[]{this});
        }
        // Page tracking arguments come from the presenter, so the presenter must exist by the time
        // they are read.
        return mPresenter.getUtProperties();
    }

    /**
     * 缩放播放器VIew
     */
    public void scalePlayerView(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23310")) {
            ipChange.ipc$dispatch("23310", new Object[]{this});
            return;
        }

        // Surrounding views are made INVISIBLE rather than GONE, so the layout does not reflow
        // while the container is animated.
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.INVISIBLE);
        }

        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.INVISIBLE);
        }
        if (mLeftRibbonView != null) {
            mLeftRibbonView.setVisibility(View.INVISIBLE);
        }

        // The small video container, not the player view, is animated, using
        // smallPlayerParams.width as the base width.
        setTranslateScaleAnimation(200L, mVideoContainer, true);
    }

    /**
     * 恢复播放器大小
     */
    public void recoverPlayerView(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23298")) {
            ipChange.ipc$dispatch("23298", new Object[]{this});
            return;
        }

        // The reverse animation is started first, and the surrounding views reappear right away,
        // without waiting for it to finish.
        recoverAnimation(200L, mVideoContainer, true);

        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        if (mLeftRibbonView != null) {
            mLeftRibbonView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Moves the view from its current place to (targetX, targetY) and scales it from 1 to
     * scareViewWidth/smallWidth. For example, 1110/1089 ≈ 1.02.
     */
    private void setTranslateScaleAnimation(long duration, View playerView, boolean isSmallView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23337")) {
            ipChange.ipc$dispatch("23337", new Object[]{this, Long.valueOf(duration), playerView, Boolean.valueOf(isSmallView)});
            return;
        }

        // The origin is measured from mPlayerView on the first call only; later calls reuse the
        // stored screen position.
        if (originX == -1) {
            int[] location = new int[2];
            mPlayerView.getLocationOnScreen(location);
            originX = location[0];
            originY = location[1];
            // Pivot at the top-left corner, so scaling grows right and down and the translation
            // lands that corner on the target.
            playerView.setPivotX(0.0f);
            playerView.setPivotY(0.0f);
        }

        // The width dimen is the fallback; with isSmallView true, the computed small width
        // replaces it, so the ratio matches the real container size.
        int smallWidth = getDimen(R.dimen.child_detail_player_view_small_width);
        if (isSmallView) {
            smallWidth = smallPlayerParams.width;
        }

        setPlayerViewAnimation(duration, playerView,
                0f, targetX - originX,
                0f, targetY - originY,
                1, (scareViewWidth * 1f) / smallWidth);

    }

    /**
     * Animates from the view's current translation back to zero, and from the same width ratio
     * back to scale 1. The ratio is recomputed, not read from the view.
     */
    private void recoverAnimation(long duration, View setScaleView, boolean isSmallView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23291")) {
            ipChange.ipc$dispatch("23291", new Object[]{this, Long.valueOf(duration), setScaleView, Boolean.valueOf(isSmallView)});
            return;
        }

        int smallWidth = getDimen(R.dimen.child_detail_player_view_small_width);
        if (isSmallView) {
            smallWidth = smallPlayerParams.width;
        }

        setPlayerViewAnimation(duration, setScaleView,
                setScaleView.getTranslationX(), 0,
                setScaleView.getTranslationY(), 0,
                (scareViewWidth * 1f) / smallWidth, 1);
    }


    /**
     * X and Y are scaled by the same factor, so the aspect ratio is kept; translation and scale
     * share one duration.
     */
    private void setPlayerViewAnimation(long duration, View playerView,
                                        float fromXValue, float toXValue,
                                        float fromYValue, float toYValue,
                                        float fromScaleValue, float toScaleValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23321")) {
            ipChange.ipc$dispatch("23321", new Object[]{this, Long.valueOf(duration), playerView, Float.valueOf(fromXValue), Float.valueOf(toXValue), Float.valueOf(fromYValue), Float.valueOf(toYValue), Float.valueOf(fromScaleValue), Float.valueOf(toScaleValue)});
            return;
        }

        ViewAnimator2 animator = new ViewAnimator2(playerView);
        animator.animateTranslationX(fromXValue, toXValue);
        animator.animateTranslationY(fromYValue, toYValue);

        animator.animateScaleX(fromScaleValue, toScaleValue);
        animator.animateScaleY(fromScaleValue, toScaleValue);

        animator.setDuration(duration);
        animator.startAnim();
    }

    @Override
    public FragmentActivity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23242")) {
            return (FragmentActivity) ipChange.ipc$dispatch("23242", new Object[]{this});
        }
        // The activity acts as its own FragmentActivity for the view interface.
        return this;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23250")) {
            return (String) ipChange.ipc$dispatch("23250", new Object[]{this});
        }
        // Fixed page name for tracking, alongside the SPM constant above.
        return "Page_Xkid_Playdetail";
    }

    /**
     * The title argument is not used; apart from the dispatch check, nothing is shown.
     */
    @Override
    public void setTitle(final String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23334")) {
            ipChange.ipc$dispatch("23334", new Object[]{this, title});
        }
    }
}
