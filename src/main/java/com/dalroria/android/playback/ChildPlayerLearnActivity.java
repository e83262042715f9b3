/*
 * Hosts the learning-mode video player screen. onCreate reads the learn_type query parameter of
 * the launching Intent's data URI, records the matching LearnManager type and creates one of three
 * presenters. Lifecycle callbacks, back presses and activity results are then forwarded to that
 * presenter. The presenter hands the player back through setPlayerContext, and switchFullScreen
 * moves the player view between a full-screen container and a small container whose size
 * updateVideoLayout computes after layout. The learn type kept in LearnManager is read again later
 * to choose back-button visibility, exposure events and the tracking page name and SPM, while
 * scalePlayerView and recoverPlayerView animate the small container toward and back from a target
 * set in the same layout pass.
 */
package com.dalroria.android.playback;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ViewUtils;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.play.PlayPreStats;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.widget.CircleCoverView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.confirm.ChildConfirmDialog;
import com.yc.sdk.widget.dialog.util.DialogParams;
import com.youku.arch.v3.util.DensityUtil2;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.dalroria.android.R;
import com.dalroria.android.init.ActivityManager;
import com.dalroria.android.onearch.modules.home.HomePageActivity;
import com.dalroria.android.playback.base.YoukuBasePlayerLifeCycleActivity;
import com.dalroria.android.playback.learn.ChildPlayerLearnPresenter;
import com.dalroria.android.playback.learn.ChildPlayerLearnPresenter2;
import com.dalroria.android.playback.learn.ChildPlayerLexuePresenter;
import com.dalroria.android.utils.DimenUtils;

import java.util.HashMap;

/**
 * Acts as the IChildPlayerLearnView for whichever presenter onCreate picks, so the presenter
 * drives backgrounds, tips, controls and the exit dialog through the overrides below.
 */
public class ChildPlayerLearnActivity extends YoukuBasePlayerLifeCycleActivity implements IChildPlayerLearnView {

    private static final String TAG = "ChildBasePlayerLearnActivity";
    private static final float SCALE_SMALL = 0.568f;

    private TUrlImageView mBgView;
    private View mRootView;
    private FrameLayout mFullscreenContainer;
    private ConstraintLayout mSmallContainer;

    private ImageView mBackBtn;

    private PlayerContext mPlayerContext;
    private FrameLayout mVideoContainer;
    private View mPlayerView;
    private DisplayMetrics mDisplayMetrics;
    private IChildPlayerLearnPresenter mPresenter;
    private TextView playerTipsTv;
    /**
     * Read in finish(): while it is still false there, the app monitor is told the user left
     * before the video really started.
     */
    public boolean hasRealsStarted;
    private TUrlImageView ipImage;
    private TextView ipText;
    private View ipContainer;

    //for player scale animation
    private int targetX;
    private int targetY;
    /**
     * A value of -1 means the player's on-screen position has not been captured yet;
     * setTranslateScaleAnimation captures it once and reuses it for every later animation.
     */
    private int originX = -1;
    private int originY = -1;
    /**
     * Size of the small video container as computed by updateVideoLayout; scareViewWidth is also
     * the numerator of the scale factor used by both animations.
     */
    private int scareViewWidth;
    private int scareViewHeight;
    /**
     * Measured size of the video container's parent, refreshed on every updateVideoLayout pass.
     */
    private int width;
    private int height;

    /**
     * Rounded cover laid over the player in small mode, filled with the player background colour;
     * it is created in onCreate before the first switchFullScreen call, which adds it.
     */
    private CircleCoverView coverView;
    /**
     * Stays null unless set elsewhere; setTranslateScaleAnimation then falls back to the dimen
     * width as its start width.
     */
    private ViewSize smallPlayerParams;
    private boolean hasUpdateBottom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the measured span includes the base class setup.
        PlayTimingCache.recordTimePoint(PlayTimingCache.activityCreateStart);
        PlayPreStats.getInstance().markSecondStage();
        super.onCreate(savedInstanceState);
        PlayerInstanceManager.getVideoPlayerInstance().log(TAG,
                "onCreate savedInstanceState=" + savedInstanceState);
        Logger2.error(TAG, "onCreate savedInstanceState=" + savedInstanceState);
        // Any value other than the two course types, including a missing parameter, falls back to
        // learn-by-watch with ChildPlayerLearnPresenter.
        String type = getIntent().getData().getQueryParameter("learn_type");
        if ("learnByCourses".equals(type))
        {
            LearnManager.getInstance().setLearnType(LearnManager.LearnType.LearnByCourses);
            mPresenter = new ChildPlayerLearnPresenter2(this);
        }
        else if("learnByCoursesLexue".equals(type)){
            LearnManager.getInstance().setLearnType(LearnManager.LearnType.LearnByCoursesLexue);
            mPresenter = new ChildPlayerLexuePresenter(this);
        }
        else {
            LearnManager.getInstance().setLearnType(LearnManager.LearnType.LearnByWatch);
            mPresenter = new ChildPlayerLearnPresenter(this);
        }
        ProcessConstant.log();
        pageFrame.setFrameEnabled(false);
        // The layout must be inflated before initViews, which looks up every view from it.
        setContentView(R.layout.child_activity_player_learn);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PlayerLogManager.getInstance();
        // initViews runs before mPresenter.onCreate so the small container is already passed to
        // the presenter and all views exist when the presenter starts calling back.
        initViews();
        mPresenter.onCreate(savedInstanceState);
        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/visit_player_activity"));
        PlayTimingCache.recordTimePoint(PlayTimingCache.activityCreateEnd);
        coverView = new CircleCoverView(this);
        coverView.setCoverColor(ServiceManager.getService(IResourceService.class).getColorById(R.color.child_player_background_color, getResources()));
        // 8 dp converted to pixels and used as the same radius for all four corners.
        int dimen = ScreenUtils.dip2px(8.0F);
        coverView.setRadians(dimen, dimen, dimen, dimen);
        // Course modes start full screen and learn-by-watch starts in small mode; if
        // setPlayerContext has not run yet, mPlayerView is null and only the container visibility
        // changes.
        if("learnByCourses".equals(type) || "learnByCoursesLexue".equals(type)){
            switchFullScreen(true);
        }else{
            switchFullScreen(false);
        }

    }

    private boolean checkAndSetPlayerViewContainerMinValue(DisplayMetrics mDisplayMetrics, FrameLayout mVideoContainer) {
        //特殊设备上默认小窗放不下时，改用最小尺寸
        if (ChildConfig.isSpecialDevice() && (mDisplayMetrics.heightPixels - getDimen(R.dimen.child_detail_player_view_small_margin_top) - getDimen(R.dimen.child_detail_player_view_small_margin_bottom) - getDimen(R.dimen.child_detail_player_view_small_height) < -2)) {
            ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
            layoutParams.height = getDimen(R.dimen.child_detail_player_view_small_height_min);
            layoutParams.width = getDimen(R.dimen.child_detail_player_view_small_width_min);
            mVideoContainer.setLayoutParams(layoutParams);
            return true;
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        Logger2.debug(TAG,"setRequestedOrientation");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The learn type and presenter are not re-chosen here; the new intent goes to the existing
        // presenter, and the end time reuses the activityCreateEnd point.
        PlayTimingCache.recordTimePoint(PlayTimingCache.activityNewIntent);
        super.onNewIntent(intent);
        PlayerInstanceManager.getVideoPlayerInstance().log(TAG, "onNewIntent");
        mPresenter.onNewIntent(intent);
        PlayTimingCache.recordTimePoint(PlayTimingCache.activityCreateEnd);
    }

    @Override
    public IChildPlayerLearnPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mRootView = findViewById(R.id.rootView);
        mBgView = (TUrlImageView) findViewById(R.id.detail_bg);
        mFullscreenContainer = (FrameLayout) findViewById(R.id.full_screen_player_view_container);
        mSmallContainer = (ConstraintLayout) findViewById(R.id.small_screen_container);
        mVideoContainer = (FrameLayout) findViewById(R.id.player_view_container);
        playerTipsTv = (TextView) findById(R.id.player_tips);
        Logger2.error("CChildPlayer","ChildBasePlayerLearnActivityPtips playerTipsTv new");
        Logger2.error("CChildPlayer","ChildBasePlayerLearnActivityPtips isVisible "+ ViewUtils.visibilityToString(playerTipsTv.getVisibility()));
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        //返回按钮
        mBackBtn = (ImageView) findViewById(R.id.detail_back);
        // Back clicks go to the presenter's onExit instead of finishing directly, so the presenter
        // decides whether to exit at once or ask first.
        mBackBtn.setBackground(FlutterDrawables.getBackButtonSelector(this));

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.onExit();
            }
        });
        onBackBtnExposure();
        //单独处理下这个界面的宽高 按照比例换算高度
        updateVideoLayout();

        ipImage = findViewById(R.id.ip_image);
        ipText = findViewById(R.id.ip_text);
        ipContainer = findViewById(R.id.ip_container);


        // The presenter gets the small container that switchFullScreen shows and hides.
        mPresenter.setSmallContainer(mSmallContainer);
    }

    /**
     * 更新小窗口 宽高==========》
     */
    private void updateVideoLayout() {
        // Posted so the parent has been measured before its size is read; run synchronously in
        // onCreate, the measured sizes could still be 0.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                width = ((View) mVideoContainer.getParent()).getMeasuredWidth();
                height = ((View) mVideoContainer.getParent()).getMeasuredHeight();
                int leftMargin;
                if (DeviceInfoProvider.isPad()) {
                    // Horizontal space reserved beside the player, scaled from the parent height
                    // plus 200 px; phones reserve a larger share of the height than pads.
                    leftMargin = (int) (height * 0.5 + 200);
                } else {
                    leftMargin = (int) (height * 0.677 + 200);
                }
                // Example for a 2000x1000 phone parent at density 2: leftMargin = 677 + 200 = 877,
                // heightT = 1000 - 300 = 700, and livedHeight = 700/9*16 = 77*16 = 1232; integer
                // division happens before multiplying, so the ratio is only close to 16:9.
                int heightT = height - DensityUtil2.dp2px(150.0F);
                int livedHeight = heightT/9*16;
                //放不下了
                if(livedHeight > width - leftMargin){
                    livedHeight = width - leftMargin -24 ;
                    heightT = livedHeight / 16 * 9;
                }
                scareViewWidth = livedHeight;
                scareViewHeight = heightT;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoContainer.getLayoutParams();
                layoutParams.height = heightT;
                layoutParams.width = scareViewWidth;
                // Centres the player in the width left after the reserved space; in the example
                // (2000 - 877 - 1099) / 2 = 12 px.
                layoutParams.leftMargin = (int)((width - leftMargin - scareViewWidth) *1.0F/2);
                mVideoContainer.setLayoutParams(layoutParams);

                //初始化位置,根据目标位置减去视频位置
                targetX = ScreenUtils.dip2px(46.0F);
                // Animation target: 46 dp from the left, centred vertically; in the example (1000
                // - 612) / 2 = 194.
                targetY = (int) ((height - scareViewHeight) * 1.0f / 2);

            }
        });
    }

    /**
     * 播放器初始化创建完毕后回调
     */
    @Override
    public void setPlayerContext(PlayerContext mPlayerContext) {
        // Caches the player's container view, which switchFullScreen later moves between
        // containers.
        this.mPlayerContext = mPlayerContext;
        mPlayerView = this.mPlayerContext.getPlayerContainerView();
        addPlayerContext(mPlayerContext);
    }

    private void setSmallViewContainerParams(boolean isStartCreate) {
        if (mDisplayMetrics == null) {
            return;
        }
        if (!DeviceUtil.isTablet()) {//不是pad的情况下，保证其成比例
            int height = (int) (SCALE_SMALL * mDisplayMetrics.heightPixels);
            int width = height * 16 / 9;

            ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            mVideoContainer.setLayoutParams(layoutParams);

            smallPlayerParams = new ViewSize();
            smallPlayerParams.height = height;
            smallPlayerParams.width = width;
            smallPlayerParams.rotation = getDimen(R.dimen.child_detail_player_view_small_margin_top);

        } else {
            ViewGroup.LayoutParams smallScreenContainerLayoutParams = mSmallContainer.getLayoutParams();
            if (smallScreenContainerLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                //小屏幕容器部分的高度
                int smallContainerTotalHeight = mDisplayMetrics.heightPixels - getDimen(R.dimen.child_detail_player_view_small_margin_top) - getDimen(R.dimen.child_detail_player_view_small_margin_bottom);
                int defaultHeight = getDimen(R.dimen.child_detail_player_view_small_height);
                int defaultWidth = getDimen(R.dimen.child_detail_player_view_small_width);
                if (ChildConfig.isSpecialDevice() && isStartCreate) {
                    defaultHeight = getDimen(R.dimen.child_detail_player_view_small_height_min);
                    defaultWidth = getDimen(R.dimen.child_detail_player_view_small_width_min);
                }
                ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
                layoutParams.height = defaultHeight;
                layoutParams.width = defaultWidth;
                mVideoContainer.setLayoutParams(layoutParams);

                int margin = getDimen(R.dimen.child_detail_player_view_small_margin_top) + (smallContainerTotalHeight - defaultHeight) / 2;
                ((ViewGroup.MarginLayoutParams) smallScreenContainerLayoutParams).topMargin = margin;

                smallPlayerParams = new ViewSize();
                smallPlayerParams.height = defaultHeight;
                smallPlayerParams.width = defaultWidth;
                smallPlayerParams.rotation = margin;
            }
        }
    }

    private int getDimen(int r){
        return DimenUtils.getPixelSize(this, r);
    }

    void addPlayerViewToParent(View playerView, ViewGroup container, ViewGroup.LayoutParams params) {
        if (playerView == null) {
            return;
        }

        // A View can have only one parent, so it is detached first; otherwise addView throws
        // IllegalStateException.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        // With no params the container's default layout params apply.
        if (params == null) {
            container.addView(playerView);
        } else {
            container.addView(playerView, params);
        }
    }

    /**
     * Same detach-then-add pattern as addPlayerViewToParent, used for the rounded cover.
     */
    private void addCircleCoverView(CircleCoverView playerView, FrameLayout container, ViewGroup.LayoutParams params) {
        if (playerView == null) {
            return;
        }

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        if (params == null && container != null) {
            container.addView(playerView);
        } else {
            container.addView(playerView, params);
        }
    }

    @Override
    public void onBackPressed() {
        Logger2.error(TAG, "onBackPressed");
        try {
            // The back key only exits while the back button is visible; otherwise it is consumed
            // and ignored, and super is never called, so the system back key never finishes the
            // activity directly.
            if (mBackBtn.getVisibility() == View.VISIBLE) {
                mPresenter.onExit();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        ChildAppMonitorManager.getInstance().commitBackBeforeVideoStart(!hasRealsStarted);
        // The home page is started before super.finish() when the URI info asks for it, so the
        // user lands there instead of on whatever screen lies below.
        if (getPresenter().getChildDetailUriInfo() != null && getPresenter().getChildDetailUriInfo().shouldBackToHomePage()) {
            startActivity(new Intent(this, HomePageActivity.class));
        }
        super.finish();
        if (mPresenter != null) {
            // Checked after super.finish(), so when the URI info asks for it every tracked
            // activity is closed as well as this one.
            if (mPresenter.getChildDetailUriInfo() != null && mPresenter.getChildDetailUriInfo().shouldFinishAllActivities()) {
                ActivityManager.finishAllActivities();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down after super.onDestroy, followed by the shared player instance
        // and finally this activity's player context.
        super.onDestroy();
        mPresenter.onDestory();
        PlayerInstanceManager.getVideoPlayerInstance().onActivityDestroy(this);
        removePlayerContext(mPlayerContext);
    }

    @Override
    public void switchFullScreen(boolean full) {
        switchFullScreenOld(full);
    }

    @Override
    public void showPlayerTips(String tips) {
        // The tip is shown only when the global flag, the view and AppInfo2.isEnabled() all allow
        // it; nothing here hides it again.
        if (SimpleBaseFlags.playerTipsEnabled
                && playerTipsTv != null && AppInfo2.isEnabled()) {
            Logger2.error("CChildPlayer","ChildBasePlayerLearnActivityPtips showPlayerTips");
            playerTipsTv.setText(tips);
            playerTipsTv.setVisibility(View.VISIBLE);
        }

    }

    private boolean hasMoreSettingView() {
        if (mPresenter == null) {
            return true;
        }

        PlayerInstance playerInstance = mPresenter.getPlayerInstance();

        if (playerInstance == null) {
            return true;
        }

        boolean isCache = !(playerInstance.coreData != null
                && playerInstance.coreData.showId != null
                && playerInstance.playerConfig != null
                && !playerInstance.playerConfig.isCache);

        boolean supportSpeed = SdkServiceLocator.isDeviceSupported();
        return !(playerInstance.isPlayList() || supportSpeed || isCache);
    }

    private void switchFullScreenOld(boolean full){
        if(full){
            // In full screen the player fills the full-screen container with MATCH_PARENT on both
            // axes.
            addPlayerViewToParent(mPlayerView, mFullscreenContainer, new FrameLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT));
            // Below KitKat a layout pass on the video view is requested on the next main-thread
            // turn; it is skipped if the context or video view is gone or the activity is
            // finishing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerContext==null||mPlayerContext.getVideoView()==null||isFinishing()) {
                            return;
                        }
                        mPlayerContext.getVideoView().requestLayout();
                    }
                });
            }

        }
        else{
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            addPlayerViewToParent(mPlayerView, mVideoContainer, params);
            // Added after the player with the same params, so the rounded cover is drawn on top of
            // the video.
            addCircleCoverView(coverView, mVideoContainer, params);
            // In small mode only learn-by-watch shows the back button; course modes hide it, which
            // also makes onBackPressed ignore the back key.
            if(LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType())
                mBackBtn.setVisibility(View.VISIBLE);
            else
                mBackBtn.setVisibility(View.GONE);
            onBackBtnExposure();
        }
        // Exactly one of the two containers is visible after every switch.
        mSmallContainer.setVisibility(full ? View.GONE : View.VISIBLE);
        mFullscreenContainer.setVisibility(full ? View.VISIBLE : View.GONE);
        //恢复尺寸
        if(!full){
            // Recomputes the small size and animation targets, since the parent may have been
            // resized while in full screen.
            updateVideoLayout();
        }
    }

    private void switchFullScreenOld1() {
        addPlayerViewToParent(mPlayerView, mFullscreenContainer, new FrameLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerContext == null || mPlayerContext.getVideoView() == null || isFinishing()) {
                        return;
                    }
                    mPlayerContext.getVideoView().requestLayout();
                }
            });
        }

        mSmallContainer.setVisibility(View.GONE);
        mFullscreenContainer.setVisibility(View.VISIBLE);
    }

    private void removeCircleCoverView() {
        if (coverView != null && coverView.getParent() != null) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter resumes after the base class, and in onPause it pauses before the base
        // class.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPresenter.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPlayerBackground(int color, String url) {
        //背景
        if (!TextUtils.isEmpty(url)) {
            mBgView.setVisibility(View.VISIBLE);
            mBgView.setImageUrl(url);
        }
        //颜色
        if (color != -1) {
            mRootView.setBackgroundColor(color);
        }
    }

    @Override
    public void resetPlayerBackground() {
        // The URL is cleared and the view hidden, then the root falls back to the default colour
        // resource.
        mBgView.setImageUrl("");
        mBgView.setVisibility(View.GONE);
        mRootView.setBackgroundResource(R.color.child_player_background_color);
    }

    @Override
    public void removePlayContext(PlayerContext mPlayerContext) {
        removePlayerContext(mPlayerContext);
    }

    @Override
    public void showExitDialog(boolean showLearnTipDialog) {
        // true finishes at once with no dialog; false asks for confirmation before leaving.
        if (showLearnTipDialog) {
            getActivity().finish();
        } else {
            DialogParams dialogParams = new DialogParams(this);

            dialogParams.titleSpec = new DialogParams.TextSpec("取消", "确定");
            dialogParams.contentSpec = new DialogParams.ContentSpec("学习还未结束，确定现在退出么");
            dialogParams.title = "边看边学";
            dialogParams.dialogCallback = new ChildBaseDialog.IDialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    //点确定
                    boolean smallScreen = ModeManager.isSmallScreen(mPlayerContext);
                    // Event names are prefixed halfplayer or fullplayer depending on whether the
                    // player is in small-screen mode at the moment of the click.
                    PlayDetailTracker.utControlClickStudy((smallScreen ? "halfplayer" : "fullplayer") + ".intercept_confirm", PlayDetailTracker.buildTrackParams(mPlayerContext));
                    getActivity().finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    //点取消
                    boolean smallScreen = ModeManager.isSmallScreen(mPlayerContext);
                    PlayDetailTracker.utControlClickStudy((smallScreen ? "halfplayer" : "fullplayer") + ".intercept_cancel", PlayDetailTracker.buildTrackParams(mPlayerContext));
                }

                @Override
                public void onClose(Dialog dialog) {
                    //点x
                    boolean smallScreen = ModeManager.isSmallScreen(mPlayerContext);
                    // Closing with the x sends the same intercept_cancel event as Cancel, and both
                    // leave the activity open.
                    PlayDetailTracker.utControlClickStudy((smallScreen ? "halfplayer" : "fullplayer") + ".intercept_cancel", PlayDetailTracker.buildTrackParams(mPlayerContext));
                }
            };

            ChildConfirmDialog dlg = new ChildConfirmDialog(this, dialogParams);
            dlg.show();
        }
    }

    @Override
    public void onHideControl() {
        // The back button follows the player controls, and its visibility also decides whether
        // onBackPressed reacts.
        mBackBtn.setVisibility(View.GONE);
    }

    @Override
    public void onShowControl() {
        mBackBtn.setVisibility(View.VISIBLE);
        // An exposure event is sent every time the controls are shown again.
        onBackBtnExposure();
    }

    @Override
    public void setGenduIpImage(String image) {
        // An empty image URL leaves the container and image unchanged; either setter alone is
        // enough to show the container.
        if (!TextUtils.isEmpty(image)) {
            ipContainer.setVisibility(View.VISIBLE);
            ipImage.asyncSetImageUrl(image);
        }
    }

    @Override
    public void setGenduIpText(String text) {
        if (!TextUtils.isEmpty(text)) {
            ipContainer.setVisibility(View.VISIBLE);
            ipText.setText(text);
        }
    }

    @Override
    public void onShowWicket(boolean isShow) {
        // Switches the root between two fixed background colours; hiding also hides the container
        // shown by setGenduIpImage and setGenduIpText.
        if(isShow){
            if (mRootView != null) {
                mRootView.setBackgroundColor(Color.parseColor("#E0F5FF"));
            }
        }else{
            if(ipContainer != null ){
                ipContainer.setVisibility(View.GONE);
            }
            if (mRootView != null) {
                mRootView.setBackgroundColor(Color.parseColor("#FFFCF8"));
            }
        }

    }

    @Override
    public View getLeftRibbonView() {
        return null;
    }

    private void onBackBtnExposure() {
        // Builds halfplayer.back or fullplayer.back and sends it as a study exposure in
        // learn-by-watch or as a lesson exposure in both course modes.
        boolean small_screen = ModeManager.isSmallScreen(mPlayerContext);
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            PlayDetailTracker.utSendExposureStudy((small_screen ? "halfplayer" : "fullplayer") + ".back", PlayDetailTracker.buildTrackParams(mPlayerContext));
        } else {
            PlayDetailTracker.utSendExposureLesson((small_screen ? "halfplayer" : "fullplayer") + ".back", PlayDetailTracker.buildTrackParams(mPlayerContext));
        }
    }

    @NonNull
    @Override
    public String getUTPageName() {
        // Learn-by-watch maps to the study page; both course types map to the lesson page, and
        // getUTPageSPM follows the same split.
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            return "Page_Xkid_Playdetail_study";
        }
        return "Page_Xkid_Playdetail_lesson";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            return PlayDetailTracker.pagePlayDetailStudy;
        }
        return PlayDetailTracker.pagePlayDetailLesson;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // Tracking page arguments come entirely from the presenter.
        return mPresenter.getUtProperties();
    }

    @Override
    public ChildBaseActivity getActivity() {
        return this;
    }

    /**
     * Runs over 200 ms toward (targetX, targetY); it needs updateVideoLayout's posted pass to have
     * run first, or the targets and scareViewWidth are still 0.
     */
    public void scalePlayerView() {
        // Uses smallPlayerParams' width as the start width when it is set. recoverPlayerView uses
        // the dimen width instead.
        setTranslateScaleAnimation(200L, mVideoContainer, true);
    }

    public void recoverPlayerView() {
        // Passes false, so the start scale is computed from the dimen width; translation returns
        // to 0 and scale to 1 from wherever the view currently is.
        recoverAnimation(200L, mVideoContainer, false);
    }

    private void setTranslateScaleAnimation(long duration, View view, boolean isSmallScreen) {
        // The origin is read once from mPlayerView's screen location, and the pivot is set to the
        // top-left so scaling grows from the translated corner.
        if (originX == -1) {
            int location[] = new int[2];
            mPlayerView.getLocationOnScreen(location);
            originX = location[0];
            originY = location[1];
            view.setPivotX(0);
            view.setPivotY(0);
        }

        int startViewWidth = getDimen(R.dimen.child_detail_player_view_small_width);
        if (isSmallScreen && smallPlayerParams != null) {
            startViewWidth = smallPlayerParams.width;
        }

        // Moves by target minus origin and scales from 1 to scareViewWidth / startViewWidth; for
        // example 1099 / 550 gives about 2.0.
        setPlayerViewAnimation(duration, view, 0, targetX - originX, 0, targetY - originY,1.0f, scareViewWidth*1.0f / startViewWidth);
    }

    private void recoverAnimation(long duration, View view, boolean isSmallScreen) {
        int startViewWidth = getDimen(R.dimen.child_detail_player_view_small_width);
        if (isSmallScreen) {
            startViewWidth = smallPlayerParams.width;
        }
        // Starts from the view's current translation, so an interrupted scale still returns
        // smoothly to the untranslated, unscaled state.
        setPlayerViewAnimation(duration, view, view.getTranslationX(), 0, view.getTranslationY(), 0, scareViewWidth*1.0f / startViewWidth, 1.0F);
    }

    private void setPlayerViewAnimation(long duration, View view, float fromX, float toX, float fromY, float toY, float fromScale, float toScale) {
        // X and Y scale share the same values, so the aspect ratio is kept, and all four
        // properties use one duration.
        ViewAnimator2 animator = new ViewAnimator2(view);
        animator.animateTranslationX(fromX, toX);
        animator.animateTranslationY(fromY, toY);
        animator.animateScaleX(fromScale, toScale);
        animator.animateScaleY(fromScale, toScale);
        animator.setDuration(duration);
        animator.startAnim();
    }

    /**
     * The override ignores the title and does not call the base class, so the window title is
     * never changed.
     */
    @Override
    public void setTitle(String title) {

    }
}
