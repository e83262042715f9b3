/*
 * Acts as the one app-side implementation behind many SDK service interfaces, so modules reach
 * login, network, device, font, playback, audio, reward, screening, config, analytics, Weex,
 * sharing and boot services through the single object from getInstance. Nearly every method
 * forwards to an app manager or utility such as PassportManager, DeviceLevel, FontManager,
 * ShareManager, UpsDataPreloadHolder or ChildUTUtils, and the class keeps no state of its own.
 * Several Passport-backed methods check initialization or catch Throwable, then fall back to false
 * or empty strings and call PlayerConfig repair hooks. initWeex can block its caller for up to 15
 * seconds while Weex loads. The remaining methods return fixed resource ids, constants or null.
 */
package com.dalroria.android.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.foundation.framework.interfaces.ILogin;
import com.yc.foundation.framework.interfaces.IMtop;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.Waitable;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.route.preprocess.PlayPreProcessor;
import com.yc.module.common.widget.ChildLoadingView;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.data.ups.ChildVideoInfoRequestFactory;
import com.yc.module.player.data.ups.UpsDataPreloadHolder;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.presenter.ChildBasePresenter;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.base.IFont;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.RewardResultParam;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.play.PlayTarget;
import com.yc.sdk.business.play.PreloadResult;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IReward;
import com.yc.sdk.business.service.IScreen;
import com.yc.sdk.business.service.ISwitchConfig;
import com.yc.sdk.business.service.ISystemInfo;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.service.IUps;
import com.yc.sdk.business.service.IWeex;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.IShare;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.flutter.IFlutterResourceCompat;
import com.yc.sdk.util.ChildUTUtils;
import com.youku.player2.PlayerImpl;
import com.youku.player2.PlayerManager;
import com.youku.player2.plugin.baseplayer.datasource.PlaylistDataSource;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.result.UserInfo;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.audio.AudioBarManager;
import com.dalroria.android.audio.manager.AudioTimeManager;
import com.dalroria.android.boot.BootDataManager;
import com.dalroria.android.boot.IBoot;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.InitMonitorFacade;
import com.dalroria.android.init.PlayerConfig;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.task.ChildPlayerInitializer;
import com.dalroria.android.interaction.InteractionManager;
import com.dalroria.android.interaction.InteractionResultDialog;
import com.dalroria.android.manager.FontManager;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.mtop.SystemInfo;
import com.dalroria.android.playback.ChildPlayerActivity;
import com.dalroria.android.playback.screening.ScreeningManager;
import com.dalroria.android.ranklist.ChildNewRankListActivity;
import com.dalroria.android.flutter.resoure.load.ResourceLoader;
import com.dalroria.android.share.ShareManager;
import com.dalroria.android.solid.SolidBizUtil;
import com.dalroria.android.utils.ClickThrottleUtils;
import com.dalroria.android.utils.DeviceLevel;
import com.dalroria.android.weex.WeexEngine;
import com.youku.analytics.data.AnalyticsData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.Mtop;

/**
 * Singleton implementing the app-side service interfaces used by the SDK modules.
 */
public class ChildServiceFacade implements ILogin, IMtop, IDevice, IFont, IUi,
        IPlay, IAccount, IAppConfig, IAudioBar, IReward, IScreen, ISwitchConfig,IUTBase, IUps, IWeex, IShare,
        IFlutterResourceCompat, IBoot {

    /**
     * Private so that the only instance is the one created by SingletonHolder; callers go through
     * getInstance.
     */
    private ChildServiceFacade() { }

    /**
     * The JVM initializes the nested holder class once, on this first access, so concurrent first
     * calls still see a single instance without explicit locking.
     */
    public static ChildServiceFacade getInstance() {
        return ChildServiceFacade.SingletonHolder.INSTANCE;
    }

    @Override
    public String getModeFromActivity(Activity act) {
        // Only a ChildPlayerActivity carries a mode, read from its presenter's DetailUriInfo; any
        // other activity, or a presenter without uri info, yields null. The cast assumes that
        // activity's presenter is a ChildBasePresenter.
        if (act instanceof ChildPlayerActivity) {
            ChildBasePresenter presenter = (ChildBasePresenter) ((ChildPlayerActivity) act).getPresenter();
            DetailUriInfo uriInfo = presenter.getChildDetailUriInfo();
            return uriInfo != null ? uriInfo.getMode() : null;
        }
        return null;
    }

    @Override
    public void playAhead(PlayVideoInfo playVideoInfo) {
        // Creates a player keyed by the video info's session id. The child request factory and a
        // playlist data source built on the player's own PlayTimeTrack are installed before
        // startPlay, so they are in place for the first request.
        PlayerImpl player = PlayerManager.getInstance().createPlayer(playVideoInfo.getSessionId(), false);
        player.setRequestFactory(new ChildVideoInfoRequestFactory());
        player.setDataSourceProcessor(new PlaylistDataSource(player, player.getPlayTimeTrack()));
        PlayerManager.getInstance().startPlay(player, playVideoInfo);
    }

    @Override
    public void initWeex() {
        // The slim app never sets up Weex, so nothing is loaded or waited on.
        if (SolidBizUtil.loader.isSlimApp()) {
            return;
        }
        // When Weex is already usable or its native library is downloaded, the engine is
        // initialized directly and the call does not block.
        if (SolidBizUtil.isWeexAvailable() || SolidBizUtil.loader.weexSoHasDownload()) {
            WeexEngine.init(getApplication());
        } else {
            // weex 尚不可用：先加载，最多等待 15 秒
            CountDownLatch latch = new CountDownLatch(1);
            // loadWeex receives countDown as its completion callback. The await below then blocks
            // this thread until that callback fires or 15000 ms pass, whichever comes first. A
            // timeout simply returns.
            SolidBizUtil.loadWeex(AppInfo2.getApplication(), latch::countDown);
            try {
                latch.await(15000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the exception is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void awaitWeex() {
        // Same slim-app guard as initWeex, so a slim build never waits on WeexEngine.
        if (SolidBizUtil.loader.isSlimApp()) {
            return;
        }
        WeexEngine.await();
    }

    @Override
    public boolean weexSoHasDownload() {
        // Reports whether the Weex native library is downloaded; initWeex uses the same check to
        // pick its non-blocking path.
        return SolidBizUtil.loader.weexSoHasDownload();
    }

    @Override
    public void record(String name) {
        // Forwards a startup milestone name to InitMonitorFacade.
        InitMonitorFacade.record(name);
    }

    @Override
    public void log(String text, boolean record) {
        // Logs the text with a millisecond timestamp through InitMonitor; the record flag is
        // passed through unchanged.
        InitMonitor.logWithMillis(text, record);
    }


    @Override
    public Waitable getVideoWaitable() {
        // Both waitables come from the AppInitializer singleton, so callers wait on the same
        // video-prepare and home remote-load tasks that app startup runs.
        return AppInitializer.getInstance().getVideoPrepareWaitable();
    }

    @Override
    public Waitable getHomeLoaderWaitable() {
        return AppInitializer.getInstance().getHomeLoadRemoteWaitable();
    }

    @Override
    public BootDataManager getBootDataManager() {
        // The boot data manager is also owned by AppInitializer, not created here.
        return AppInitializer.getInstance().getBootDataManager();
    }

    @Override
    public Typeface getTypeFace() {
        return FontManager.getInstance().getRegularTypeface();
    }

    @Override
    public Typeface getBoldTypeFace() {
        // The bold face is FontManager's Cu typeface.
        return FontManager.getInstance().getCuTypeface();
    }

    @Override
    public Typeface getDateTypeFace() {
        return FontManager.getInstance().getDateTypeFace();
    }

    @Override
    public void showReward(int rewardStarCount, DialogInterface.OnDismissListener onDismissListener,
                           Activity activity) {
        RewardResultParam rewardResultParam = new RewardResultParam();
        // Button and content text come from string resources of the application context, not the
        // passed activity.
        rewardResultParam.buttonText = AppInfo2.getApplication().getString(R.string.interaction_dialog_read);
        rewardResultParam.rewardContent = AppInfo2.getApplication().getString(R.string.interaction_result_finish_task);
        rewardResultParam.totalStarCount = InteractionManager.getInstance().getStarNumber();
        rewardResultParam.rewardStarCount = rewardStarCount;
        // The stored total is raised right away, not when the dialog closes. With a prior total of
        // 10 and rewardStarCount 3, InteractionManager holds 13 while the dialog param still
        // carries total 10 and reward 3.
        InteractionManager.getInstance().setStarNumber(rewardResultParam.totalStarCount + rewardResultParam.rewardStarCount);

        InteractionResultDialog dialog = new InteractionResultDialog(activity, rewardResultParam);
        // The caller's listener runs when the dialog is dismissed.
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    @Override
    public void handleResumeScreening(Activity activity) {
        // peekInstance is checked first, so a refresh happens only when a ScreeningManager already
        // exists and the IAppConfig service reports XXYK; no manager is created just to refresh.
        if (ServiceManager.getService(IAppConfig.class).isXXYK() && ScreeningManager.peekInstance() != null) {
            ScreeningManager.getInstance().refreshFloatView(activity);
        } else {
            // The cast assumes the content container is a FrameLayout.
            FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
            View screeningView = activity.findViewById(R.id.child_screening_float);
            // 移除投屏浮窗控件
            if (screeningView != null && decorView != null && screeningView.getParent() != null) {
                // Removal happens only when both views exist and the float view is still attached.
                decorView.removeView(screeningView);
            }
        }
    }

    @Override
    public void addLoading(FrameLayout fl) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The loading view keeps its wrap-content size and is centred in the frame. Each call adds
        // another view, and nothing here removes earlier ones.
        params.gravity = Gravity.CENTER;
        fl.addView(new ChildLoadingView(fl.getContext()), params);
    }

    @Override
    public void handleResume(Activity activity) {
        // The audio bar and the audio timer are both told about the resumed activity, in that
        // order.
        AudioBarManager.getInstance().handleResume(activity);
        AudioTimeManager.getInstance().handleResume(activity);
    }

    @Override
    public void handleDestroy(Activity activity) {
        // On destroy only the audio bar is detached; AudioTimeManager gets no destroy call.
        AudioBarManager.getInstance().detach();
    }

    @Override
    public void releaseAudio() {
        // Releases the full-screen player instance, passing true to release.
        PlayerInstanceManager.getFullScreenInstance().release(true);
    }

    @Override
    public boolean isLow() {
        // isLow and isLowDevice both answer from DeviceLevel.isLowDevice.
        return DeviceLevel.isLowDevice();
    }

    @Override
    public int getDeviceLevel() {
        return DeviceLevel.cachedLevel;
    }

    @Override
    public int getDeviceScore() {
        // The cached score is narrowed to int by a cast.
        return (int) DeviceLevel.cachedScore;
    }

    @Override
    public boolean isLogin() {
        // Before Passport is initialized this reports false rather than asking Passport for login
        // state.
        if (isPassportInit()) {
            return PassportManager.getInstance().isLogin();
        }
        return false;
    }

    @Override
    public boolean isPassportInit() {
        return PassportManager.getInstance().isInit();
    }

    @Override
    public void initPlayEnv(String ip) {
        // Player environment setup is handed to ChildPlayerInitializer with the given ip.
        ChildPlayerInitializer.init(ip);
    }

    @Override
    public boolean enableNavPreload() {
        // Nav preloading is governed by the static ProcessConstant.enableNavUps flag.
        return ProcessConstant.enableNavUps;
    }

    @Override
    public PreloadResult preloadVid(String vid, boolean hevc, boolean ddm) {
        // Both preloads go through UpsDataPreloadHolder with the tag NAV_CACHE and a null third
        // argument. clearCache empties the same holder.
        return UpsDataPreloadHolder.getInstance().getVideoIdPreload().loadPlayVideo(vid, "NAV_CACHE", null);
    }

    @Override
    public PreloadResult preloadShowid(String showId, boolean hevc, boolean ddm) {
        return UpsDataPreloadHolder.getInstance().getShowIdPreload().loadPlayVideo(showId, "NAV_CACHE", null);
    }

    @Override
    public PlayTarget analytic(String scheme, String pre, String screen, String ccode) {
        // Scheme parsing into a PlayTarget is done by PlayPreProcessor.
        return PlayPreProcessor.analytic(scheme, pre, screen, ccode);
    }

    @Override
    public void clearCache() {
        UpsDataPreloadHolder.getInstance().clear();
    }

    @Override
    public void appendExtraTrack(Map<String, String> track) {
        // Writes deviceLevel into the caller's map, replacing any existing entry. For example,
        // cachedLevel 2 stores the string 2.
        track.put("deviceLevel", String.valueOf(DeviceLevel.cachedLevel));
    }

    @Override
    public String getDubBlackList() {
        return AppPreferences.getDubBlackList();
    }

    @Override
    public void initShareManager() {
        // Calling getInstance is enough to create the ShareManager singleton; the returned object
        // is discarded.
        ShareManager.getInstance();
    }

    @Override
    public Drawable getDrawable(String fontName){
        // The name is passed to ResourceLoader as the resource key.
        return ResourceLoader.loadDrawable(fontName);
    }

    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first referenced, which happens inside getInstance.
         */
        private static final ChildServiceFacade INSTANCE = new ChildServiceFacade();
    }

    @Override
    public Mtop getMtopInstance() {
        // Returns the Mtop instance held statically by DalroRiaApplication.
        return DalroRiaApplication.instanceYouku;
    }

    @Override
    public boolean usedForSlimApp() {
        // Slim-app status comes from SolidBizUtil's loader, the same source initWeex and awaitWeex
        // consult.
        return SolidBizUtil.loader.isSlimApp();
    }

    @Override
    public boolean slimSupportDubRecorder() {
        return SolidBizUtil.loader.slimSupportDubRecorder();
    }

    @Override
    public String getTtid() {
        // Uses com.yc.sdk.base.AppInfo2, a different class from the imported
        // com.yc.foundation.util.AppInfo2.
        return com.yc.sdk.base.AppInfo2.getTtid();
    }

    @Override
    public boolean isDebug() {
        return DalroRiaApplication.DEBUG;
    }

    @Override
    public WrapMtop createTaskEduMtop(String name, Uri uri) {
        WrapMtop mtop = null;
        // Maps a route name to a prepared WrapMtop request. Unknown names match no case and return
        // null, and a null name throws NullPointerException in the string switch.
        switch (name) {
            case "/parent/ranklist":
                // The rank list request is built by ChildNewRankListActivity from the full uri.
                mtop = ChildNewRankListActivity.createRankEduMtop(uri);
                break;
            case "/brand/list":
                String tag = null;
                // Only the brand list reads the uri, taking its tag query parameter. A null uri
                // leaves tag null.
                if (uri != null) {
                    tag = uri.getQueryParameter("tag");
                }
                mtop = ServiceManager.getService(ChildApiService.class).getBrandList(tag);
                break;
            case "/interaction/main":
                mtop = ServiceManager.getService(ChildApiService.class).medalSignStatus();
                break;
            case "/interaction/task":
                mtop = ServiceManager.getService(ChildApiService.class).getDailyTaskList();
                break;
        }
        return mtop;
    }

    @Override
    public Application getApplication() {
        // Returns the application held statically by DalroRiaApplication.
        return DalroRiaApplication.mApp;
    }

    @Override
    public String getAppSchema() {
        // The schema string comes from the kids_app_schema resource.
        return AppInfo2.getApplication().getResources().getString(R.string.kids_app_schema);
    }

    @Override
    public ISystemInfo getSystemInfo() {
        // A new SystemInfo is built on every call.
        return new SystemInfo(AppInfo2.getApplication());
    }

    @Override
    public boolean isLowDevice() {
        return DeviceLevel.isLowDevice();
    }

    @Override
    public String getUserAgent() {
        return com.yc.sdk.base.AppInfo2.getUserAgent();
    }

    @Override
    public void logout() {
        PassportManager.getInstance().logout();
    }

    @Override
    public String getDownloadCCode() {
        return com.yc.sdk.base.AppInfo2.getDownloadCCode();
    }

    @Override
    public String getSToken() {
        try {
            // If Passport throws anything, PlayerConfig.fixGetSToken runs and an empty string is
            // returned, so callers never see the exception.
            return PassportManager.getInstance().getSToken();
        } catch (Throwable throwable) {
            PlayerConfig.fixGetSToken();
            return "";
        }
    }

    @Override
    public boolean isLogined() {
        // Same checks as isLogin: false until Passport is initialized.
        if (PassportManager.getInstance().isInit()) {
            return PassportManager.getInstance().isLogin();
        }

        return false;
    }

    @Override
    public void goLogin(final Context context) {
        // Skipped when ClickThrottleUtils reports a click within its short window, so rapid taps
        // open only one login screen.
        if (!ClickThrottleUtils.isThrottledShort()) {
            Logger2.error("goLogin");
            // Touching ShareManager creates its singleton before login starts.
            ShareManager.getInstance();
            try {
                PassportManager.getInstance().startLoginActivity(context);
            } catch (Throwable throwable) {
                // When opening login throws, PlayerConfig.fixPassportManager runs and the same
                // call is retried once after 2000 ms through runDelayedSafely. The context stays
                // captured by the runnable until then.
                PlayerConfig.fixPassportManager();
                PlayerConfig.runDelayedSafely(new Runnable() {
                    @Override
                    public void run() {
                        PassportManager.getInstance().startLoginActivity(context);
                    }
                }, 2000);
            }
        }
    }

    @Override
    public String getUserId() {
        // Starts empty, so no user info or an Exception from Passport gives an empty string; the
        // uid field that is read may itself be null.
        String userId = "";
        try{
            UserInfo userInfo = PassportManager.getInstance().getUserInfo();
            if (userInfo != null) {
                userId = userInfo.mYoukuUid;
            }
        } catch (Exception e) {
            Logger2.error("getUserId", e.getMessage());
        }

        return userId;
    }

    @Override
    public String getUserNumberId() {
        // Unlike getUserId, there is no try block here, so an exception from Passport reaches the
        // caller. With no user info the result is empty.
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        String id = "";
        if(userInfo!=null) {
            id = userInfo.mUid;
        }
        return id;
    }

    @Override
    public String getUserName() {
        // The nickname comes from UserManager, not from Passport user info as in getUserInfoNick.
        return UserManager.getInstance().getNickName();
    }

    @Override
    public String getUserIcon() {
        // The icon is the avatar in the cached baby info from SdkServiceLocator.
        return SdkServiceLocator.getBabyInfo().getCache().avatar;
    }

    @Override
    public String getUserInfoNick() {
        String name = "";
        // getUserInfo is called twice, once to test for null and once to read the nickname.
        if (PassportManager.getInstance().getUserInfo() != null) {
            name = PassportManager.getInstance().getUserInfo().mNickName;
        }

        return name;
    }

    @Override
    public String getUserInfoAvater() {
        String name = "";
        // Same pattern as getUserInfoNick, reading the avatar URL instead.
        if (PassportManager.getInstance().getUserInfo() != null) {
            name = PassportManager.getInstance().getUserInfo().mAvatarUrl;
        }

        return name;
    }

    @Override
    public boolean isVIP() {
        // VIP status comes from UserManager.
        return UserManager.getInstance().isVip();
    }

    @Override
    public String getYtid() {
        UserInfo userInfo = null;
        try{
            // Reads the same mUid field as getUserNumberId but catches any Throwable, runs
            // fixPassportManager, and falls back to empty.
            userInfo = PassportManager.getInstance().getUserInfo();

        } catch (Throwable e) {
            PlayerConfig.fixPassportManager();
            e.printStackTrace();
        }

        String uid = "";
        if(userInfo != null){
            uid = userInfo.mUid;
        }

        return uid;
    }

    @Override
    public String getGUID() {
        // The GUID is read from the static AnalyticsData.guid field.
        return AnalyticsData.guid;
    }

    @Override
    public void startSessionForUt(Activity activity, String pageName, String auto, HashMap<String, String> param) {
        // The UT methods below forward their arguments unchanged to ChildUTUtils.
        ChildUTUtils.startSessionForUt(activity, pageName, auto, param);
    }

    @Override
    public void utControlClick(String sourceClassName, String page, HashMap<String, String> track) {
        ChildUTUtils.utControlClick(sourceClassName, page, track);
    }

    @Override
    public void utSendExposure(String pageName, String pageSpm, HashMap<String, String> track) {
        ChildUTUtils.utSendExposure(pageName, pageSpm, track);
    }

    @Override
    public void utCustomEvent(String sourceClassName, int eventId, String eventName, String args, HashMap<String, String> track) {
        // sendCustomEvent receives null as its fifth argument, between args and track.
        ChildUTUtils.sendCustomEvent(sourceClassName, eventId, eventName, args, null, track);
    }

    @Override
    public void unionOnControlHitEvent(String page, String arg1, String arg2, HashMap<String, String> track) {
        ChildUTUtils.unionOnControlHitEvent(page, arg1, arg2, track);
    }

    @Override
    public void goLoginForResult(Activity context, int requestCode) {
        Logger2.error("goLoginForResult");
        // Does nothing when already logged in. When Passport is not initialized it only logs, so
        // the caller gets no activity result for requestCode.
        if(PassportManager.getInstance().isInit()) {
            if (PassportManager.getInstance().isLogin()) {
                return;
            }

            PassportManager.getInstance().startLoginActivityForResult(context, requestCode);
        } else {
            Logger2.error("PassportManager not init");
        }
    }

    @Override
    public List<SharePlatformInfo> getSharePlatformList() {
        // Platform list and sharing come from the ShareManager singleton.
        return ShareManager.getInstance().getSharePlatformList();
    }

    @Override
    public void shareInfo(SharePlatformInfo platform, BaseShareInfo info, ShareCallback callback) {
        ShareManager.getInstance().shareInfo(platform, info, callback);
    }

    @Override
    public void shareInfo(Activity activity, SharePlatformInfo platform, BaseShareInfo info, ShareCallback callback) {
        ShareManager.getInstance().shareInfo(platform, info, callback);
    }

    @Override
    public Uri getPlayerUri(boolean isCache) {
        String commonPart = "android.resource://" + AppInfo2.getAppPackageName();
        if (isCache) {
            return Uri.parse(commonPart + "/raw/child_detail_cache_player_plugins");
        } else {
            return Uri.parse(commonPart + "/raw/child_detail_player_plugins");
        }
    }

    @Override
    public String getAppKey() {
        // Returns a fixed key string.
        return "YOUR_APP_KEY";
    }

    @Override
    public int getDubPluginFullScreenBtnId() {
        // The getters from here on return fixed values (zero, null, resource ids, a colour, a site
        // string or booleans) with no lookup or state.
        return 0;
    }

    @Override
    public Object getHomeData() {
        return null;
    }

    @Override
    public int getHomeLoadingMoreId() {
        // Layout ids for the home and card loading-more rows.
        return R.layout.home_loading_new;
    }

    @Override
    public int getLoadingMoreId() {
        return R.layout.child_card_loading_more_new;
    }

    @Override
    public int getNomoreColor() {
        return Color.WHITE;
    }

    @Override
    public Object getRealVideoStartTime(PlayTimeTrack playtimeTrack) {
        return null;
    }

    @Override
    public String getSite() {
        return "a2h19";
    }

    @Override
    public Object getStartPlayRequest(PlayTimeTrack playtimeTrack) {
        return null;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public Object getWhatConfig(String key) {
        return null;
    }

    @Override
    public boolean isKidsMode() {
        return false;
    }

    /**
     * Always true, so the XXYK branch in handleResumeScreening depends on whichever IAppConfig
     * service ServiceManager returns.
     */
    @Override
    public boolean isXXYK() {
        return true;
    }

    @Override
    public boolean supportNewPayFormat() {
        return true;
    }

    /**
     * Accepts both arguments and discards them.
     */
    @Override
    public void monitor(String arg1, String arg2) {
        // no-op
    }
}
