/*
 * Hosts the picture-book reading screen. It reads the book id, start page and optional detail JSON
 * from a deep-link URI or from intent extras, asks for storage permission, and then either uses
 * detail data it already has (or a local copy when offline) or fetches it through
 * BookDetailPresenter, whose results come back as messages to handleMessage on a main-thread
 * Handler. Once details are known, afterLoadDataSuccess sets up the player context once, builds
 * the VIP dialogs, and checkOrAddPlayer either shows a mobile-data prompt or attaches the player
 * view and loads the book into its PlayerModel. The start page comes from the intent, an in-memory
 * progress cache or stored read history, and is held to the free pages when the user lacks VIP
 * play rights. Player events on the event bus drive the loading view, the title bar (auto-hidden
 * five seconds after interaction), the recommendation page, error display and tracking.
 */
package com.yc.buss.picturebook.player;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.yc.buss.picturebook.ChildPBookPageLoadingView;
import com.yc.buss.picturebook.ChildPBookSettingWicket;
import com.yc.buss.picturebook.ChildPicBookRecommendActivity;
import com.yc.buss.picturebook.PbDetailPanel;
import com.yc.buss.picturebook.PbStateView;
import com.yc.buss.picturebook.PbUtils;
import com.yc.buss.picturebook.PictureBookSettings;
import com.yc.buss.picturebook.PictureBookTrack;
import com.yc.buss.picturebook.cache.ReadProgressCache;
import com.yc.buss.picturebook.cache.ReadStartPreProcessor;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.buss.picturebook.history.IHistoryCallback;
import com.yc.buss.picturebook.history.PlayHistoryManager;
import com.yc.buss.picturebook.player.plugins.PluginFactory;
import com.yc.buss.picturebook.presenter.BookDetailPresenter;
import com.yc.buss.picturebook.presenter.IBookDetailPresentView;
import com.yc.buss.picturebook.receiver.ChildNetWorkBroadcastReceiver;
import com.yc.buss.picturebook.view.ChildPbPayVipDialog;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.module.common.R;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionDialogHelper;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.LoadingStateView;
import com.yc.sdk.widget.TitleBar;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.pbplayer.base.download.DownloadHelper;
import com.youku.pbplayer.base.download.PbLoaderManager;
import com.youku.pbplayer.base.dto.PageEntryDTO;
import com.youku.pbplayer.base.dto.PageEntryListDTO;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.data.BookInfo;
import com.youku.pbplayer.core.file.FileUtils2;
import com.youku.pbplayer.player.ErrorCode;
import com.youku.pbplayer.player.PbPlayer;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.PlayerModel;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.api.IPluginCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * current picture book playing activity
 */

@PagePath(path = "/picture_book/detail")
public class PbPlayerActivity extends AbsPbPlayerActivity implements Handler.Callback, View.OnClickListener,
        ChildPBookSettingWicket.ISettingCallback, IBookDetailPresentView {

    private static final String TAG = PbPlayerActivity.class.getSimpleName();

    public static final String EXTRAS_BOOK_SPECIAL_TYPE = "extras_book_special_type";

    public static final String EXTRA_RELOAD_CURRENT_PAGE = "reload_current_page";

    public static final int SPECIAL_TYPE_NORMAL = 1;

    public static final int SPECIAL_TYPE_RECOMMEND = 2;

    public static final int SPECIAL_TYPE_DOWNLOADED = 3;

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, applied as the download cache size only when
     * ChildConfig.isSpecialDevice() is true.
     */
    private static final long TMALL_CACHE_SIZE_200_M = 200 * 1024 * 1024;

    public static final String EXTRAS_BOOK_PATH = "extras_book_path";

    public static final String EXTRAS_EXIT_READ = "extras_exit_read";

    public static final String EXTRAS_BOOK_INFO = "extras_book_info";

    public static final String EXTRAS_TASK_ID = "taskId";

    public static final String EXTRA_BEGIN_PAGE = "extra_begin_page";

    public static final String CLICK_TIME_STAMP = "clickTimeStamp";

    public static final int REQUEST_CODE_LOGIN = 2;

    public static final int REQUEST_CODE_PAY_VIP = 1001;

    /**
     * Values 1, 2 and 3 match the SPECIAL_TYPE constants. Type 2 keeps the screen on from
     * initView. Type 3 skips the mobile-data prompt and is tracked as a local open. Defaults to 1,
     * the same as the intent default.
     */
    private int mSpecialType = 1;

    /**
     * Stays -1 when the caller passes no task id. It is forwarded unchanged to the recommendation
     * activity.
     */
    private long mTaskId = -1;

    /**
     * Caller's click time in milliseconds, or 0 when absent. trackInitOnCreate uses it as the
     * start of the perceived load time.
     */
    private long mClickStartTime;

    /**
     * Both parse paths default a missing id to 0, so this is negative only when the caller passes
     * a negative id. It is also the key for the progress cache, local info and read history.
     */
    private long mBookId = -1;

    /**
     * A value of 0 or more is passed straight to startPlayBook as a page index. -1 (the parse
     * default) means the page is resolved from the progress cache or read history. showError also
     * overwrites it with the current page.
     */
    private long mStartPageNo = 1;

    /**
     * The presenter posts these codes to mHandler, and handleMessage acts on them.
     */
    public static final int MSG_GET_DETAIL_INFO_SUCCESS = 2;

    public static final int MSG_GET_DETAIL_INFO_FAILURE = 3;

    private ChildPicturebookDTO mDetailData;

    /**
     * True only when the URI carried detail JSON that parsed to an object. initData then refuses
     * to trust that data and fetches the details again, unless the device is offline.
     */
    private boolean mDetailFromUri = false;

    private BookDetailPresenter mPresenter;

    private Handler mHandler;

    private ChildPBookSettingWicket mSettingWicket;

    private PbDetailPanel mDetailWicket;

    private TitleBar mTitleBar;

    private ViewGroup mPlayerRootView;

    /**
     * Set after the first recommendation launch. Later end-of-book events caused by auto page
     * turning are then ignored unless auto-play is on.
     */
    private boolean mRecommendPageStartedOnce = false;

    public static final int ANIMATION_DURATION = 300;

    /**
     * 5 * 1000 = 5000 ms between the last interaction and the title bar sliding away.
     */
    private static final int HIDE_TITLE_BAR_DELAY = 5 * 1000;

    /**
     * Used only to schedule and cancel mHideTitleBarTask. Detail results go through mHandler
     * instead.
     */
    private Handler mUIHandler;

    private FrameLayout rootView;

    private PbPlayerContext mPlayerContext;

    private ChildNetWorkBroadcastReceiver mNetworkReceiver;

    private long mStartReadTime;

    /**
     * Guards the one-time work in initContext, so onNewIntent and detail reloads reuse the same
     * player context, receiver and bus registrations.
     */
    private boolean needInit = true;

    /**
     * False only between justReloadDetailData and the next checkOrAddPlayer. In that window the
     * player keeps its current book and only refreshes thumbnails instead of reloading.
     */
    private boolean freshPlayer = true;

    private PictureBookTrack picBookPlayerTrack = new PictureBookTrack();

    private ChildTextView pbNotWifiTips;

    private Button pbNotWifiButton;

    /**
     * Filled from local storage by initData. When it is non-null, the detail panel builds its tags
     * from it instead of from the DTO.
     */
    private LocalPicBookInfoWrapper mLocalPicBookInfoWrapper;

    private Dialog lockDialog;

    private ChildPbPayVipDialog childPbPayVipDialog;

    private ChildBaseDialog downLoadVipDialog;

    private ChildPBookPageLoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set on the window, so this
        // runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // When parameters are invalid, the activity finishes before any view, handler or presenter
        // is created. The early return keeps the rest of onCreate from running.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }

        // Releases any audio held by the app-wide audio bar so it does not play over the book's
        // own audio.
        ServiceManager.getService(IAudioBar.class).releaseAudio();

        pageFrame.enableStateView(true);
        PbStateView pbStateView = new PbStateView(this);
        LoadingStateView abnormalView = new LoadingStateView(this, pbStateView);
        pageFrame.setAbnormalView(pbStateView);
        pageFrame.setPageStateView(abnormalView);

        setContentView(R.layout.child_pb_player_container);

        // Depends on mSpecialType and mClickStartTime, so it must run after parseIntent.
        trackInitOnCreate();

        initView();
        // This handler is bound to the main looper and uses this activity as its callback, so
        // presenter results land in handleMessage on the UI thread. It must exist before the
        // presenter is built.
        mHandler = new Handler(this.getMainLooper(), this);
        mPresenter = new BookDetailPresenter(mHandler);
        mPresenter.setView(this);
        mPresenter.setPicBookPlayerTrack(picBookPlayerTrack);
        mSettingWicket = new ChildPBookSettingWicket();
        mSettingWicket.setUTPageName(getUTPageName());
        mSettingWicket.setUTPageSPM(getUTPageSPM());
        mSettingWicket.setCallback(this);
        mDetailWicket = new PbDetailPanel();
        mDetailWicket.setUTPageName(getUTPageName());
        mDetailWicket.setUTPageSPM(getUTPageSPM());
        mUIHandler = new Handler(Looper.getMainLooper());

        // Runs last because initData, reached from the permission callback, needs the presenter
        // and both wickets already in place.
        handlePermissionToInitData();
    }

    public void trackInitOnCreate() {
        // For downloaded books the perceived start is the click time, or the current time when
        // none was passed. Such opens are always marked local.
        if (this.mSpecialType == SPECIAL_TYPE_DOWNLOADED) {
            if (mClickStartTime != 0) {
                picBookPlayerTrack.feelStartTime = mClickStartTime;
            } else {
                picBookPlayerTrack.feelStartTime = System.currentTimeMillis();
            }
            picBookPlayerTrack.isLocal = true;
        } else {
            // A navigation time recorded by ReadStartPreProcessor takes priority and is reset once
            // consumed, so a later open does not reuse it. Otherwise the click time is used, which
            // may be 0.
            if (ReadStartPreProcessor.getStartNavTime() != 0) {
                picBookPlayerTrack.feelStartTime = ReadStartPreProcessor.getStartNavTime();
                ReadStartPreProcessor.resetStartNavTime();
            } else {
                picBookPlayerTrack.feelStartTime = mClickStartTime;
            }
            picBookPlayerTrack.isLocal = false;
        }

        picBookPlayerTrack.createTime = System.currentTimeMillis();
    }

    /**
     * Requires mDetailData to be non-null. It is reached only from fillDataAndAddPlayer, after
     * initData or handleMessage has checked the data.
     */
    public void afterLoadDataSuccess() {

        initContext();

        // The book id and detail DTO go into the context extras for player-side code to read.
        mPlayerContext.getExtras().putLong("playing_book_id", mBookId);
        mPlayerContext.getExtras().putParcelable("book_detail_info", mDetailData);

        // The dialogs are rebuilt on every successful load. A reload after login or payment
        // therefore gets the current cashier URL and purchase state.
        childPbPayVipDialog = new ChildPbPayVipDialog(this);
        childPbPayVipDialog.setJumpUrl(mDetailData.cashierUrl);
        lockDialog = mPresenter.buildUnlockDialog(this);
        // The buy dialog is built around the unlock dialog. The settings wicket gets it, so the
        // same purchase flow is reachable from settings.
        downLoadVipDialog = mPresenter.buildBuyDialog(lockDialog, this);
        mSettingWicket.setDialog(downLoadVipDialog);

        checkOrAddPlayer();
    }

    private void initContext() {
        // initPlayer must come before the bus registrations, because it creates mPlayerContext.
        if (needInit) { // only do once when create this activity
            initPlayer();
            registerReceiver();
            mPlayerContext.getEventBus().register(this);
            EventBusManager.getInstance().getEventBus().register(this);
            needInit = false;
        }
        // Runs on every load, so the screen-on flag follows the current auto-page setting. This
        // can clear the flag set in initView for the recommend type.
        keepScreenOn(PictureBookSettings.getInstance().isAutoPage());
        // Posted sticky so that plugins subscribing after this point still receive the current
        // parent-tips state.
        if (PictureBookSettings.getInstance().isReadTips()) {
            mPlayerContext.getEventBus().postSticky(new Event("kubus://pb_player/notification/parent_tips_enabled"));
        } else {
            mPlayerContext.getEventBus().postSticky(new Event("kubus://pb_player/notification/parent_tips_disabled"));
        }

        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/visit_player_activity"));
    }

    public void checkOrAddPlayer() {
        // Example: a normal book on mobile data with internet shows the prompt. The same book on
        // Wi-Fi or offline, or any downloaded book, goes straight to the player.
        boolean showNoWifiTips = !DeviceUtil.isWifi() && DeviceUtil.hasInternet() && mSpecialType != SPECIAL_TYPE_DOWNLOADED;
        if (showNoWifiTips) { // do not use player, simple show text tips

            // Removes a player view already attached by an earlier load, so the prompt is not
            // hidden behind it.
            if (null != mPlayerRootView && null != mPlayerRootView.getParent()) {
                ((ViewGroup) mPlayerRootView.getParent()).removeView(mPlayerRootView);
            }

            pbNotWifiTips.setVisibility(View.VISIBLE);
            pbNotWifiButton.setVisibility(View.VISIBLE);
            mTitleBar.setRightLayoutVisible(false);
        } else {

            // After a detail-only reload, the player keeps its book and position. The flag is
            // restored so the next full load adds the player again.
            if (!freshPlayer) { // just only need post an event

                freshPlayer = true;
                if (null != mPlayerContext) {
                    mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/on_thumb_icon_update"));
                }
            } else {
                addPlayer();
            }
        }
    }

    private void initView() {
        hideTitleBarImmediately();
        rootView = (FrameLayout) findById(R.id.pb_player_container);
        pbNotWifiTips = (ChildTextView) findById(R.id.pb_not_wifi_tips);
        pbNotWifiButton = (Button) findById(R.id.pb_not_wifi_button);
        // Continuing on mobile data attaches the player directly and does not check the network
        // again.
        pbNotWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pbNotWifiButton.setVisibility(View.GONE);
                pbNotWifiTips.setVisibility(View.GONE);
                mTitleBar.setRightLayoutVisible(true);
                addPlayer();
            }
        });

        loadingView = new ChildPBookPageLoadingView(this);

        // Keeps the screen on for the recommend type from the moment the view is built.
        // keepScreenOn in initContext can still clear this later.
        if (SPECIAL_TYPE_RECOMMEND == mSpecialType) { // not turn off screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void loadData() {
        mPresenter.openPictureBookDetail(mBookId);
    }

    private boolean parseIntent(Intent intent) {

        try {

            // Reset on every call because onNewIntent parses again into the same fields.
            mDetailFromUri = false;
            Uri uri = intent.getData();
            if (null != uri) { // outer activity
                Logger2.debug(TAG, "uri:" + uri.toString());

                // All URI values come from query parameters. A missing or non-numeric one falls
                // back to the default given here.
                mBookId = parseLongFromUri(uri, "pictureBookId", 0);
                mTaskId = parseLongFromUri(uri, EXTRAS_TASK_ID, -1);
                mStartPageNo = parseLongFromUri(uri, EXTRA_BEGIN_PAGE, -1);
                mClickStartTime = parseLongFromUri(uri, CLICK_TIME_STAMP, 0);

                String detailJson = uri.getQueryParameter(EXTRAS_BOOK_INFO);
                // The detail JSON is URL-decoded before fastjson parses it into the DTO.
                detailJson = Uri.decode(detailJson);
                if (!TextUtils.isEmpty(detailJson)) {
                    mDetailData = JSON.parseObject(detailJson, ChildPicturebookDTO.class);
                    mDetailFromUri = null != mDetailData;
                }
            } else { // internal activity

                mBookId = intent.getLongExtra("pictureBookId", 0);
                mTaskId = intent.getLongExtra(EXTRAS_TASK_ID, -1);
                mDetailData = intent.getParcelableExtra(EXTRAS_BOOK_INFO);
                // -1 means fetch the read page from history.
                mStartPageNo = intent.getLongExtra(EXTRA_BEGIN_PAGE, -1);
                mClickStartTime = intent.getLongExtra(CLICK_TIME_STAMP, 0);
            }
            // The special type is always read from extras, even when the other values came from a
            // URI.
            mSpecialType = intent.getIntExtra(EXTRAS_BOOK_SPECIAL_TYPE, 1);

            // Rejects only when there is neither a usable id nor detail data. Because a missing id
            // defaults to 0, it is accepted here.
            if (mBookId < 0 && null == mDetailData) {
                Logger2.error(TAG, "finished due to invalid params: mBookId = " + mBookId);
                return false;
            }

            Logger2.debug(TAG, "mClickStartTime:" + mClickStartTime);
            return true;
        } catch (Throwable e) {
            Logger2.error(e.getMessage());
            return false;
        }
    }

    /**
     * @param uri 包含外部参数的uri
     * @return 提取的数值
     */
    private long parseLongFromUri(Uri uri, String paramName, long defaultValue) {
        // Example: with "?extra_begin_page=abc", Long.valueOf throws, the error is logged, and -1
        // is returned. An absent or empty parameter returns the default without logging.
        String paramValueStr = uri.getQueryParameter(paramName);

        if (!TextUtils.isEmpty(paramValueStr)) {
            try {
                defaultValue = Long.valueOf(paramValueStr);
            } catch (Exception e) {
                Logger2.error(TAG, "parse " + paramName + " fail : " + e.getMessage());
            }
        }

        return defaultValue;
    }

    protected void initPlayer() {

        // Sets the shared download cache size before the player context starts using it.
        if (ChildConfig.isSpecialDevice()) {
            // set cache to 200M on special device
            DownloadHelper.setCacheSize(TMALL_CACHE_SIZE_200_M);
        }

        mPlayerContext = new PbPlayerContext(this);
        // The config is built from the current settings. Later changes are pushed to the live
        // player by onFinishSetting.
        mPlayerContext.setPlayerConfig(initPlayerConfig());

        // load plugin config from raw resource
        Uri pluginUri = Uri.parse("android.resource://" + getPackageName() + "/raw/pbplayer_plugin_config");
        // Plugin declarations are read from the raw resource pbplayer_plugin_config in this
        // package.
        mPlayerContext.setPluginConfigUri(pluginUri);

        // One PluginFactory instance serves all four plugin keys. The creators must be set before
        // loadPlugins so that every declared plugin can be built.
        HashMap<String, IPluginCreator> pluginCreatorMap = new HashMap<>();
        PluginFactory pluginCreator = new PluginFactory();
        pluginCreatorMap.put("play_history", pluginCreator);
        pluginCreatorMap.put("audio_controller", pluginCreator);
        pluginCreatorMap.put("vv", pluginCreator);
        pluginCreatorMap.put("audio_processor", pluginCreator);

        mPlayerContext.setPluginCreators(pluginCreatorMap);
        mPlayerContext.loadPlugins();
    }

    private void addPlayer() {
        // Starts the five-second auto-hide countdown for the title bar.
        hideTitlebarDelay();
        // Stops any text-to-speech so it does not overlap with book narration.
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        mPlayerRootView = mPlayerContext.getPlayerContainerView();
        addPlayerContext(mPlayerContext);
        if (null != mPlayerRootView) {
            // A view can have only one parent. It is detached first, because an earlier load or
            // the mobile-data path may already have placed it.
            if (null != mPlayerRootView.getParent()) {
                ((ViewGroup) mPlayerRootView.getParent()).removeView(mPlayerRootView);
            }
            ((FrameLayout) this.findViewById(R.id.pb_player_container)).addView(mPlayerRootView);
        }
        // Runs after the view is attached, so player events about preparation find the container
        // in place.
        loadPicBook();
    }

    private PbPlayerConfig initPlayerConfig() {

        boolean autoTurn = PictureBookSettings.getInstance().isAutoPage();
        boolean autoBg = PictureBookSettings.getInstance().isAutoRead();

        PbPlayerConfig pbPlayerConfig = new PbPlayerConfig();
        // Sound effects follow the auto-page setting, and music follows the auto-read setting.
        // onFinishSetting applies the same pairing to the live player.
        pbPlayerConfig.setSfxEnabled(autoTurn);
        pbPlayerConfig.setMusicEnabled(autoBg);

        // Subtitles are enabled only on API 21 and above.
        pbPlayerConfig.setSubtitleEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        if (FeatureFlags.featureTwo) {
            // When IAppConfig reports isXXYK, the player's typefaces are replaced with the app
            // fonts and boldness is kept. Otherwise the typeface passes through unchanged.
            pbPlayerConfig.setTypefaceSetAction(new PbPlayerConfig.TypefaceSetAction() {
                @Override
                public Typeface hookTypeface(Typeface typeface) {

                    IAppConfig service = ServiceManager.getService(IAppConfig.class);

                    if (service.isXXYK()) {

                        if (typeface != null && typeface.isBold()) {
                            return SdkServiceLocator.getFont().getBoldTypeFace();
                        }

                        return SdkServiceLocator.getFont().getTypeFace();
                    }

                    return typeface;
                }

            });
        }
        return pbPlayerConfig;
    }

    private void keepScreenOn(boolean keep) {
        if (keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        // The right buttons map to settings (one), the detail panel (two) and the thumbnail
        // preview (three), all handled in onClick.
        mTitleBar = titleBar;
        mTitleBar.setRightLayoutVisible(true);
        mTitleBar.setRightOneIcon(R.drawable.child_pic_book_setting_selector);
        mTitleBar.setRightTwoIcon(R.drawable.child_pic_book_detail_selector);
        mTitleBar.setRightThreeIcon(R.drawable.child_pic_book_detail_preview);

        mTitleBar.setRightOneClickListener(this);
        mTitleBar.setRightTwoClickListener(this);
        mTitleBar.setRightThreeClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // The reload flag asks the player to redraw its current page without parsing anything
            // again. This path assumes mPlayerContext was already built.
            if (intent.getBooleanExtra(EXTRA_RELOAD_CURRENT_PAGE, false)) {
                mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/reload_cuurent_page"));
            } else {
                // Any other intent restarts with a new book. Tracking times are reset to now,
                // current playback stops, and the permission and data flow runs again. initContext
                // will not rebuild the context, because needInit is already false.
                if (!parseIntent(intent)) {
                    finish();
                } else {
                    picBookPlayerTrack.feelStartTime = System.currentTimeMillis();
                    picBookPlayerTrack.createTime = System.currentTimeMillis();
                    picBookPlayerTrack.isLocal = false;
                    hideTitlebarDelay();
                    if (null != mPlayerContext && null != mPlayerContext.getPlayer()) {
                        mPlayerContext.getPlayer().stop();
                    } else {
                        Logger2.error(TAG, "onNewIntent npe");
                    }
                    handlePermissionToInitData();
                }
            }
        }
    }

    private void handlePermissionToInitData() {
        // Both read and write storage access are requested. Denial finishes the activity.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionDialogHelper.requestPermissionWithDialog(this,
                permissions,
                getString(R.string.child_tips),
                getString(R.string.child_pic_book_permission_tips),
                getString(R.string.child_sdk_permission_deny),
                getString(R.string.child_sdk_permission_agree), new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        initData();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });


    }

    private void initData() {
        // Local downloaded info is looked up by mBookId on every data load.
        mLocalPicBookInfoWrapper = PbUtils.getLocalBookInfo(this, mBookId);
        boolean detailFromUri = mDetailFromUri;
        // Offline, the local copy replaces any passed DTO, and URI data no longer forces a fetch.
        if (!DeviceUtil.hasInternet()) {
            mDetailData = mPresenter.convertLocalToDto(mLocalPicBookInfoWrapper);
            detailFromUri = false;
        }
        // Passed data is used directly only when it did not come from a URI and has a secret key.
        boolean isFilledData = !detailFromUri
                && (null != mDetailData && !TextUtils.isEmpty(mDetailData.secretKey));

        if (isFilledData) {
            // Example: an internal DTO with a secret key but empty zipPageSizeInfo is used only if
            // the book is cached or flagged as an old version. Otherwise the details are fetched
            // again.
            isFilledData = !TextUtils.isEmpty(mDetailData.zipPageSizeInfo);

            if (!isFilledData) {
                boolean hasDownloaded = FileUtils2.isCached(mDetailData.bookName, mDetailData.bookId)
                        || AppPreferences.getPrefs().getBoolean("isOldVersion_" + mDetailData.bookId, false);
                if (hasDownloaded) {
                    fillDataAndAddPlayer();
                } else {
                    loadData();
                }
            } else {
                fillDataAndAddPlayer();
            }
        } else {
            loadData();
        }
    }

    private void fillDataAndAddPlayer() {
        // The wickets are filled before afterLoadDataSuccess starts the player, so settings and
        // detail panels show this book.
        pageFrame.setState(3);
        mTitleBar.setRightLayoutVisible(true);
        fillWicketWithDetailData();
        afterLoadDataSuccess();
    }

    private void registerReceiver() {
        // The receiver and its callback are created once. Any connectivity change to a type other
        // than NONE uploads read records that have not been synced yet.
        if (null == mNetworkReceiver) {
            mNetworkReceiver = new ChildNetWorkBroadcastReceiver();
            mNetworkReceiver.addCallBack(new ChildNetWorkBroadcastReceiver.NetWorkCallBack() {

                @Override
                public void netWorkChange(ChildNetWorkBroadcastReceiver.NetType type) {

                    if (type != null && type != ChildNetWorkBroadcastReceiver.NetType.NONE) {
                        PlayHistoryManager.uploadUnsyncedRecords();
                    }
                }
            });
        }
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    private void loadPicBook() {
        // Makes sure the loader's directories exist before the model points at them.
        PbLoaderManager.getInstance(AppInfo2.getApplication()).ensureDirs();
        PlayerModel playerModel = mPlayerContext.getPlayer().getPlayerModel();
        // Clears the previous book's model state, which matters when the same player is reused
        // after onNewIntent.
        playerModel.reset();

        playerModel.downloadUrl = mDetailData.zipUrl;
        playerModel.secretKey = mDetailData.secretKey;

        PageEntryListDTO pageEntryListDTO = new PageEntryListDTO();
        List<PageEntryDTO> pageEntries = new ArrayList<>();
        // When page size info is empty, the page list is an empty list, not null.
        if (!TextUtils.isEmpty(mDetailData.zipPageSizeInfo)) {
            pageEntries = JSON.parseArray(mDetailData.zipPageSizeInfo, PageEntryDTO.class);
        }
        pageEntryListDTO.pageEntries = pageEntries;
        playerModel.pageList = pageEntryListDTO;
        playerModel.bookId = mDetailData.bookId;
        // basePath is getBookDirectory(1) with the book id appended as text. onDestroy trims the
        // same directory.
        playerModel.basePath = DownloadHelper.getBookDirectory(1) + playerModel.bookId;
        playerModel.bookInfo = new BookInfo();
        playerModel.bookInfo.innerInfo = new BookInfo.InnerInfo();
        playerModel.bookInfo.zipFileSize = mDetailData.zipFileSize;
        playerModel.bookInfo.innerInfo.pageCount = mDetailData.totalPages;
        playerModel.bookInfo.innerInfo.highlight = mDetailData.hilightReading;
        playerModel.bookInfo.innerInfo.title = mDetailData.bookName;

        // The interrupt hook is installed only for VIP pay-type books. The player asks it before
        // showing a page.
        if (mDetailData.isVipPayType()) {
            playerModel.interrupt = new PlayerModel.PlayerInterrupt() {
                @Override
                public boolean needDoInterrupt(int pageIndex, boolean userTriggerJump) {
                    return PbPlayerActivity.this.doVipInterrupt(pageIndex, userTriggerJump);
                }
            };
        }
        // The same cached-or-old-version test as initData. It marks the model cached when the book
        // is already on disk.
        boolean hasDownloaded = FileUtils2.isCached(mDetailData.bookName, mDetailData.bookId)
                || AppPreferences.getPrefs().getBoolean("isOldVersion_" + mDetailData.bookId, false);
        if (hasDownloaded) {
            playerModel.isCached = true;
        }
        // decide the start page
        if (mStartPageNo >= 0) {
            startPlayBook(mStartPageNo);
        } else {
            HashMap<String, Long> memoryBookInfo = ReadProgressCache.getInstance().pageByBookId;
            String bookIDStr = String.valueOf(mBookId);
            if (null != memoryBookInfo) {
                if (memoryBookInfo.containsKey(bookIDStr)) {
                    Long modelStartPageNo = memoryBookInfo.get(bookIDStr);
                    if (null != modelStartPageNo) {
                        startPlayBook(modelStartPageNo);
                    } else {
                        startPlayBook(0);
                    }
                } else {
                    checkHistoryDataAndPlay();
                }
            } else {
                checkHistoryDataAndPlay();
            }
        }
    }

    private void checkHistoryDataAndPlay() {
        PlayHistoryManager.loadReadRecord(mBookId, new IHistoryCallback<PbReadRecord>() {
            @Override
            public void onSuccess(PbReadRecord data) {
                if (null != data) {
                    // readPages counts pages read, so readPages - 1 is the index of the last page
                    // read. Example: 5 of 20 resumes at index 4. A count of 0 or a finished book
                    // (20 of 20) starts at 0.
                    if (data.readPages > 0 && data.readPages < data.totalPages) {
                        startPlayBook(data.readPages - 1);
                    } else { // not read before
                        startPlayBook(0);
                    }
                } else { // not read before
                    startPlayBook(0);
                }
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // A history lookup failure still starts playback, from the first page.
                startPlayBook(0);
            }
        });
    }

    private void startPlayBook(long startPageNo) {

        // 用户没有VIP播放权限时，将阅读位置限制在最后一页免费页并弹出VIP提示
        if (doVipCheck(false) && startPageNo >= mDetailData.freePages && mDetailData.freePages > 0) {
            startPageNo = mDetailData.freePages - 1;
            showVipDialog(true);
        }

        // The long page number is narrowed to int for the player.
        mPlayerContext.getPlayer().prepare((int) startPageNo, true);
        picBookPlayerTrack.firstLoadTime = System.currentTimeMillis();
    }

    /**
     * Returning true blocks the page. Example: with freePages 3, indexes 0 to 2 pass and index 3
     * or higher goes to doVipCheck. A dialog appears only when the user made the jump. Without
     * detail data every page is blocked.
     */
    private boolean doVipInterrupt(int pageIndex, boolean userTriggerJump) {

        if (null != mDetailData) {

            if (mDetailData.isVipPayType()) {
                if (mDetailData.freePages >= 1) {

                    if (pageIndex > mDetailData.freePages - 1) {
                        return doVipCheck(userTriggerJump);
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean doVipCheck(boolean needShowDialog) {

        // Restriction applies only when SdkServiceLocator.isXXYK() is true. A true playStatus
        // means the user may play all pages.
        if (!SdkServiceLocator.isXXYK()) {
            return false;
        }

        if (mDetailData.playStatus) {
            return false;
        }

        showVipDialog(needShowDialog);
        return true;
    }

    private void showVipDialog(boolean needShowDialog) {
        // The dialog is shown only when asked for and when none of the three purchase dialogs is
        // already showing, so they never stack. It relies on afterLoadDataSuccess having built
        // them.
        if (null != childPbPayVipDialog && !childPbPayVipDialog.isShowing()
                && null != downLoadVipDialog && !downLoadVipDialog.isShowing()
                && !lockDialog.isShowing()
                && needShowDialog) {
            hideTitleBarImmediately();
            DialogDisplay.showImmersive(childPbPayVipDialog, this);
            // A raw audio prompt plays with the dialog. If the remote resource cannot be found,
            // the same tip is spoken through text-to-speech.
            ServiceManager.getService(IResourceService.class).playRawAudio("child_pay_tips",
                    new IResourceService.ResourceCallbackAdapter() {
                        @Override
                        public void onFindRemoteResourceFail() {
                            ServiceManager.getService(IPlayTTSService.class).playTTS(getString(R.string.child_pay_tips));
                        }
                    });
        }
    }

    private void hideTitlebarDelay() {
        // Removing first restarts the five-second countdown instead of queueing several hide
        // tasks.
        mUIHandler.removeCallbacks(mHideTitleBarTask);
        mUIHandler.postDelayed(mHideTitleBarTask, HIDE_TITLE_BAR_DELAY);
    }

    private void hideTitleBarImmediately() {
        // The bar slides up by its minimum height and fades out over 300 ms but stays VISIBLE, so
        // this check passes after a hide too. translationY is what other code reads to tell
        // whether the bar is shown.
        if (mTitleBar.getRootView().getVisibility() == View.VISIBLE) {
            mTitleBar.getRootView().animate().translationY(-mTitleBar.getMinimumHeight()).setDuration(ANIMATION_DURATION).start();
            mTitleBar.getRootView().animate().alpha(0).setDuration(ANIMATION_DURATION).start();
        }
        if (null != mPlayerContext) {
            // Notifies the player so it can adjust to the hidden bar.
            mPlayerContext.getEventBus().post(new Event("kubus://detail/notification/on_titlebar_hide"));
        }
    }

    private void showTitleBarWithAnimate() {
        showTitleBar(ANIMATION_DURATION);
    }

    private void showTitleBarImmediately() {
        showTitleBar(1);
    }

    private void showTitleBar(int duration) {

        // A translationY of 0 is treated as already shown, so repeated calls do not replay the
        // animation.
        if (mTitleBar.getRootView().getTranslationY() == 0.0f) {
            return;
        }

        mTitleBar.setRightLayoutVisible(true);
        mTitleBar.getRootView().animate().translationY(0.0f).setDuration(duration).start();
        mTitleBar.getRootView().animate().alpha(255).setDuration(duration).start();
        if (null != mPlayerContext) {
            mPlayerContext.getEventBus().post(new Event("kubus://detail/notification/on_titlebar_show"));
        }
    }

    private Runnable mHideTitleBarTask = new Runnable() {

        @Override
        public void run() {
            hideTitleBarImmediately();
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.pageRightOneBtn == id) {
            reportClick("button.Setting");
            // Settings open only once a book has been set on the wicket. Auto-hide is cancelled
            // while they are open, and onFinishSetting schedules it again.
            if (null != mSettingWicket && null != mSettingWicket.getPicBook()) {
                mSettingWicket.show(this);
            }

            mUIHandler.removeCallbacks(mHideTitleBarTask);
        } else if (R.id.pageRightTwoBtn == id) {
            reportClick("button.detail");
            if (null != mDetailWicket && null != mDetailWicket.getBookInfo()) {
                mDetailWicket.show(this);
            }

        } else if (R.id.pageRightThreeBtn == id) {

            // Tells the player to toggle its thumbnail view and restarts the hide countdown.
            utPreViewClick();
            hideTitlebarDelay();
            if (null != mPlayerContext) {
                mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/on_thumb_icon_clicked"));
            }
        }
    }

    @Override
    public void onFinishSetting() {

        hideTitlebarDelay();
        boolean autoTurn = PictureBookSettings.getInstance().isAutoPage();
        boolean autoBg = PictureBookSettings.getInstance().isAutoRead();
        // Applies the new settings to the live player, using the same pairing as initPlayerConfig,
        // and the screen-on flag follows auto-page.
        IPlayer player = mPlayerContext.getPlayer();

        player.setAutoTurnPageEnabled(autoTurn);
        player.setMusicEnabled(autoBg);

        keepScreenOn(autoTurn);

        // 同步家长提示状态
        if (PictureBookSettings.getInstance().isReadTips()) {
            // A plain post here, not sticky as in initContext, because the plugins are already
            // subscribed.
            mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/parent_tips_enabled"));
        } else {
            mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/parent_tips_disabled"));
        }
    }

    @Subscribe(eventType = "kubus://detail/notification/on_player_view_clicked")
    public void onPlayerViewClicked(Event event) {

        // A tap toggles the bar. When it is shown, a hide is scheduled five seconds later.
        if (mTitleBar.getRootView().getTranslationY() == 0.0f) {
            hideTitleBarImmediately();
        } else {
            showTitleBarWithAnimate();
            hideTitlebarDelay();
        }

        // Releases the event back to the player bus once it has been handled.
        mPlayerContext.getEventBus().release(event);
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_no_next_page")
    public void onNoNextPage(Event ev) {

        // Only HashMap payloads are handled. A missing or non-Boolean auto_turn_page counts as a
        // manual turn.
        if (ev != null && ev.data != null && ev.data instanceof HashMap) {
            try {

                Object autoTurnPage = ((HashMap<String, Object>) ev.data).get("auto_turn_page");
                boolean isAutoTurnPage = (Boolean.class.isInstance(autoTurnPage)) ? (Boolean) autoTurnPage : false;

                // Example: auto page turning reaches the end a second time with auto-play off, and
                // nothing happens. A manual swipe past the end always opens the recommendation
                // page.
                if (isAutoTurnPage && mRecommendPageStartedOnce && !PictureBookSettings.getInstance().isAutoPlay()) {
                    return;
                }

                Intent intent = new Intent(this, ChildPicBookRecommendActivity.class);
                Bundle extras = new Bundle();
                extras.putParcelable(EXTRAS_BOOK_INFO, mDetailData);
                intent.putExtras(extras);
                intent.putExtra(EXTRAS_TASK_ID, mTaskId);

                startActivity(intent);

                mRecommendPageStartedOnce = true;
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_no_previous_page")
    public void onNoPrePage(Event ev) {
        // Going back from the first page closes the reader.
        finish();
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_error", threadMode = ThreadMode.MAIN)
    public void onPlayerError(Event ev) {
        // Any payload other than an Integer is reported as an unknown error.
        int errorToShow = ErrorCode.UNKNOWN_ERROR.value();
        if (ev.data instanceof Integer) {
            errorToShow = (Integer) ev.data;
        }
        showError(errorToShow);
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_prepared", threadMode = ThreadMode.MAIN)
    public void onPlayerPrepared(Event ev) {
        Logger2.debug(TAG, "onPlayerPrepared");
        HashMap<String, Object> map;
        if (ev.data != null) {
            map = (HashMap) ev.data;
        } else {
            return;
        }

        // Only the first open of a book is timed. open_time from the player overrides the current
        // time, and from_cache decides whether the open is recorded as local.
        if (map.get("is_open_first") != null && (boolean) map.get("is_open_first")) {
            picBookPlayerTrack.playTime = System.currentTimeMillis();

            if (map.get("open_time") != null) {
                picBookPlayerTrack.playTime = (long) map.get("open_time");
            }

            boolean isLocal = false;
            if (map.get("from_cache") != null) {
                isLocal = (boolean) map.get("from_cache");
            }
            picBookPlayerTrack.bookInfo = mDetailData;
            picBookPlayerTrack.isLocal = isLocal;

            utOpenToPlayCostTime();
            picBookPlayerTrack.reportStartPlay();
            Logger2.debug("PbPlayerActivityTime" + picBookPlayerTrack.buildTrackInfo());
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_started", threadMode = ThreadMode.MAIN)
    public void onPlayerStart(Event ev) {
        // Removes the loading overlay added in onPlayerPreparing and reveals the title bar.
        mPlayerRootView.invalidate();
        if (loadingView != null) {
            rootView.removeView(loadingView);
        }
        showTitleBarWithAnimate();

        Logger2.debug(TAG, "onPlayerStart");
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_preparing", threadMode = ThreadMode.MAIN)
    public void onPlayerPreparing(Event ev) {
        // Playback of the previous content stops while a new load prepares.
        if (mPlayerContext.getPlayer() instanceof PbPlayer) {
            ((PbPlayer) mPlayerContext.getPlayer()).stopPlayback(false);
        }
        hideTitleBarImmediately();

        if (loadingView != null) {
            // The overlay is detached from any earlier parent and added last to rootView, so
            // exactly one copy sits on top.
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            rootView.addView(loadingView);
        }

        Logger2.debug(TAG, "onPlayerPreparing");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // elapsedRealtime is not affected by wall-clock changes. The duration from here is
        // reported on every onStop.
        mStartReadTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        utReadDuration();
    }

    private void utReadDuration() {
        // The presenter is null when parseIntent failed and onCreate returned early, so these
        // helpers check it first.
        if (null != mPresenter) {
            mPresenter.trackReadDuration(mStartReadTime);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The fade-out exit animation is used only when isXXYK is true.
        if (SdkServiceLocator.isXXYK()) {
            overridePendingTransition(0, R.anim.child_activity_fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The size is captured on the UI thread before trimming runs on a pool thread, and falls
        // back to 0 when no details were loaded.
        final long zipSize = (mDetailData != null) ? mDetailData.zipFileSize : 0;
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadHelper.trimCache(AppInfo2.getApplication(), DownloadHelper
                        .getBookDirectory(1), zipSize, true);
            }
        });

        // Unregisters from both buses and the network receiver so the destroyed activity receives
        // no further callbacks.
        if (null != mNetworkReceiver) {
            unregisterReceiver(mNetworkReceiver);
        }
        if (null != mPlayerContext) {
            mPlayerContext.getEventBus().unregister(this);
        }
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_parent_tips_clicked")
    public void onParentipClicked(Event ev) {

        HashMap<String, String> args = getUTPageArgs();
        // The click is reported under the page SPM plus ".button.tipstar". When the payload is a
        // Boolean, tipstar is set to on or off.
        String showTips = getUTPageSPM() + ".button.tipstar";
        args.put("spm", showTips);

        if (ev.data != null && ev.data instanceof Boolean) {
            args.put("tipstar", (boolean) ev.data ? "on" : "off");
        }

        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "Click_buttonTipstar", args);
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_parent_tips_show")
    public void onParentTipsShow(Event ev) {
        exposureInfo("button.tipstar");
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_thumb_show")
    public void onThumbsViewShow(Event ev) {
        exposureInfo("button.viewpage");
    }

    @Subscribe(eventType = "kubus://pb_player/notification/turn_page_no_loading")
    public void onTurnPageNoLoading(Event ev) {
        // Both trackers record whether the turn had to wait for loading.
        utTurnPageTrack("false");
        picBookPlayerTrack.reportTurn("false");
    }

    @Subscribe(eventType = "kubus://pb_player/notification/turn_page_loading")
    public void onTurnPageLoading(Event ev) {
        utTurnPageTrack("true");
        picBookPlayerTrack.reportTurn("true");
    }

    @Subscribe(eventType = "kubus://pb_player/notification/start_download_first_page")
    public void onStartDownloadFirstPage(Event ev) {

        HashMap<String, Object> map;
        if (ev.data != null) {
            map = (HashMap) ev.data;
        } else {
            return;
        }

        // costTime is stored as the first page's download start time. Both download events write
        // openPageSize, so the end event's size overwrites the start event's.
        if (map.get("costTime") != null) {
            picBookPlayerTrack.openPageStartTime = (long) map.get("costTime");
        }
        if (map.get("size") != null) {
            picBookPlayerTrack.openPageSize = ((long) map.get("size"));
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/end_download_first_page")
    public void onEndDownloadFirstPage(Event ev) {

        HashMap<String, Object> map;
        if (ev.data != null) {
            map = (HashMap) ev.data;
        } else {
            return;
        }

        if (map.get("costTime") != null) {
            picBookPlayerTrack.openPageEndTime = (long) map.get("costTime");
        }
        if (map.get("size") != null) {
            picBookPlayerTrack.openPageSize = ((long) map.get("size"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_DETAIL_INFO_SUCCESS:
                Object body = msg.obj;
                // A body that is not the DTO leaves the previous mDetailData in place, and that
                // data is then checked below.
                if (body instanceof ChildPicturebookDTO) {
                    mDetailData = (ChildPicturebookDTO) body;
                }

                // JSON解析的DTO会有为空的情况，防止空指针Crash，需要判断下
                boolean dataMissed = (null == mDetailData) || TextUtils.isEmpty(mDetailData.zipPageSizeInfo)
                        || TextUtils.isEmpty(mDetailData.secretKey);

                if (dataMissed) {
                    // Data that is present but incomplete counts as a detail error, not a network
                    // error.
                    getDetailDataError(false);
                    break;
                }
                fillDataAndAddPlayer();

                break;
            case MSG_GET_DETAIL_INFO_FAILURE:
                getDetailDataError(true);
                break;
            default:
                break;

        }
        // Returning true tells the Handler that every message was consumed here.
        return true;
    }

    public void getDetailDataError(boolean isNetworkError) {
        // The bar is shown at once so the user can still leave, and its right icons are hidden
        // because there is no book to configure.
        showTitleBarImmediately();
        mTitleBar.setRightLayoutVisible(false);
        showError(isNetworkError ? ErrorCode.DETAIL_INFO_REQUEST_FAIL.value() : ErrorCode.DETAIL_INFO_ERROR.value());
    }

    public void showError(int errorCode) {

        // Offline, the current page is saved in mStartPageNo. A retry then resumes there, since
        // loadPicBook uses any value of 0 or more directly.
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(getString(R.string.child_tips_no_network));
            if (mPlayerContext != null && mPlayerContext.getPlayer() != null) {
                mStartPageNo = mPlayerContext.getPlayer().getCurPageNo();
            }
            pageFrame.getPageStateView().getAbnormalView().setNormalDesc(getString(R.string.child_pic_book_detail_no_network), null);
            pageFrame.setState(2);
        } else {
            // Online, the failure message is formatted with the numeric error code.
            pageFrame.getPageStateView().getAbnormalView().setNormalDesc(getString(R.string.child_pic_book_play_fail, errorCode), null);
            pageFrame.setState(2);
        }

        utPbPlayerError(errorCode, ErrorCode.getName(errorCode));
    }

    private void fillWicketWithDetailData() {
        mSettingWicket.setPicBook(mDetailData);

        List<String> tagNames = null;
        if (mLocalPicBookInfoWrapper != null) {
            // Tags come from local info when it was found, and from the DTO otherwise.
            tagNames = mPresenter.buildLocalTags(this, mLocalPicBookInfoWrapper);
        } else {
            tagNames = mPresenter.buildDtoTags(this, mDetailData);
        }
        mDetailWicket.setData(mDetailData, tagNames);
    }

    @Override
    public void onInitStateView(PageStateView stateView) {

        super.onInitStateView(stateView);
        stateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing offline except show a tip. Online, it resets the state view
                // and runs the full permission and data flow again.
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.child_tips_no_network);
                } else {
                    pageFrame.setState(0);
                    handlePermissionToInitData();
                }
            }
        });
        stateView.getAbnormalView().updateTextColor(R.color.black_alpha_80);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login, details are reloaded only if the user is now logged in. After a VIP
        // purchase attempt, they are always reloaded to pick up the new play status.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (SdkServiceLocator.isLogin()) {
                justReloadDetailData();
            }
        } else if (requestCode == REQUEST_CODE_PAY_VIP) {
            justReloadDetailData();
        }
    }

    private void justReloadDetailData() {
        // Clearing freshPlayer makes checkOrAddPlayer refresh the thumbnails instead of loading
        // the book again, so the reader keeps its page.
        freshPlayer = false;
        pageFrame.setState(0);
        loadData();
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + ".Page_Xkid_Book_Player";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        HashMap<String, String> params = new HashMap<String, String>();
        // book_id is always present. Name and series are added only once detail data is known.
        params.put("book_id", String.valueOf(mBookId));
        if (null != mDetailData) {
            params.put("book_name", mDetailData.bookName);
            params.put("series_id", String.valueOf(mDetailData.bookSerieId));
        }
        return params;
    }

    private void utPreViewClick() {
        if (null != mPresenter) {
            mPresenter.utPreViewClick();
        }
    }

    @Override
    @NonNull
    public String getUTPageName() {
        return "Page_Xkid_Book_Player";
    }

    @Override
    public void getTagNames(List<String> pbTagNames) {

    }

    public void utTurnPageTrack(String isLoading) {
        if (null != mPresenter) {
            mPresenter.utTurnPageTrack(isLoading);
        }
    }

    private void reportClick(String spm) {
        if (null != mPresenter) {
            mPresenter.reportClick(spm, new HashMap<String, String>());
        }
    }

    private void exposureInfo(String spmb) {
        if (null != mPresenter) {
            mPresenter.sendExposure(spmb, new HashMap<String, String>());
        }
    }

    private void utOpenToPlayCostTime() {
        if (null != mPresenter) {
            mPresenter.trackStartPlay(mDetailData);
        }
    }

    private void utPbPlayerError(int errorCode, String errorMsg) {
        if (null != mPresenter) {
            mPresenter.trackPlayerError(errorCode, errorMsg, mDetailData);
        }
    }


}
