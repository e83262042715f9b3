/*
 * Presenter for the home page fragment: it turns lifecycle calls, clicks and gallery events into
 * view updates, background music, page jumps, update prompts and theme banner changes. Home data
 * comes from the HomePageManager cache in onLoadData or from loadHomeData; either way it reaches
 * refreshGallery, which builds a fresh HomeAdapter and adds the play history that loadPlayHistory
 * keeps in historyItems. Listeners and the audio service are held from onStart to onStop, and the
 * broadcast receiver from onResume to onPause. Music starts only while the page is resumed, audio
 * focus is granted and the floating audio window's player is idle.
 */
package com.dalroria.android.HomePage.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.youku.analytics.AnalyticsAgent;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.GuidePage.GuidePageActivity;
import com.dalroria.android.HomePage.GalleryFlow;
import com.dalroria.android.HomePage.HomeAdapter;
import com.dalroria.android.HomePage.HomePageFragment;
import com.dalroria.android.HomePage.HomePageManager;
import com.dalroria.android.HomePage.UpdateBean;
import com.dalroria.android.HomePage.UpdateManager;
import com.dalroria.android.HomePage.UpdateResult;
import com.dalroria.android.HomePage.mtop.HomepageMtopRequest;
import com.dalroria.android.HomePage.view.IHomePageFragmentView;
import com.dalroria.android.Management.ManageAcitiveManager;
import com.dalroria.android.Management.ManagementActivity;
import com.dalroria.android.Management.NumCalculateFragment;
import com.dalroria.android.Management.OnSuccessListener;
import com.dalroria.android.PlayHistory.NetBeans.HistoryBean;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.PlayHistory.PlayHistoryUtils;
import com.dalroria.android.R;
import com.dalroria.android.TvHelper.KuBaoUserLoginStatusResult;
import com.dalroria.android.TvHelper.TvHelperManager;
import com.dalroria.android.TvHelper.sdk.TVHelperSDK;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.manager.jump.PageJumpUrl;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.theme.ThemeAdapter;
import com.dalroria.android.theme.ThemeDownloadServiceCallBack;
import com.dalroria.android.theme.ThemeDownloadServiceManager;
import com.dalroria.android.theme.ThemeInfo;
import com.dalroria.android.theme.ThemeSignInBean;
import com.dalroria.android.theme.ThemeSignResult;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.updater.ApkUpdateManager;
import com.dalroria.android.vo.home.HomeDataVo;
import com.dalroria.android.vo.home.RecVo;
import com.yunos.tvhelper.devmgr.api.DevmgrApiBu;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the gallery's click, long-click, selection and scroll callback and as the fragment's
 * presenter. The fragment forwards its lifecycle calls here, and bindGallery wires the gallery
 * back to this object.
 */
public class HomePageFragmentPresenter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        GalleryFlow.CallBack, IHomePageFragementPresenter {

    public static final String TAG = HomePageFragmentPresenter.class.getSimpleName();
    /**
     * Held weakly, so the presenter does not keep the activity alive. isActivityValid checks that
     * it still resolves before the audio, receiver and management calls.
     */
    private WeakReference<Activity> activityRef;
    private IHomePageFragmentView view;
    private HomePageFragment fragment;

    /**
     * The activity is captured once, from fragment.getActivity(), so the fragment must already be
     * attached when the presenter is built. A later activity is not picked up.
     */
    public HomePageFragmentPresenter(HomePageFragment fragment, IHomePageFragmentView view) {
        this.activityRef = new WeakReference<>(fragment.getActivity());
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResume() {
        // Runs before resumed is set. Its callbacks only update the loading state, so they do not
        // depend on the audio flag.
        checkTvHelperLogin();
        // Must be true before checkAudioFocusOnResume and the audio window callbacks run, because
        // they start music only while the page is resumed.
        resumed = true;
        loadPlayHistory();

        // Baby info is requested only for a logged-in user with a network, because it needs both.
        if (UserUtil.getInstance().isLoggedIn() && Util.isNetworkAvailable()) {
            UserUtil.getInstance().requestBabyInfo(activityRef.get());
        }
        loadAvatar();
        // Pending theme packages are fetched only on a Wi-Fi connection.
        if (Util.isNetworkAvailable() && Util.isWifi()) {
            downloadPendingThemes();
        }
        // updateThemeState sets the banner from the theme switch alone; refreshThemeUnlock runs
        // after it, and its result is the one that stays on screen.
        updateThemeState();
        refreshThemeUnlock();
        registerActionReceiver();
        // Restores the download badge from the download manager, so a badge set while the page was
        // hidden still shows.
        view.setNavigationVisible(DalroRiaApplication.getDownloadManager().isShowRedIcon());
        registerActionReceiver();

        // The static flag is cleared after use, so the view and gallery are rebuilt once per
        // request and not on every resume.
        if (HomePageFragment.sShouldRefresh) {
            refreshHomeView();
            refreshGallery();
            HomePageFragment.sShouldRefresh = false;

        }
        // The application flag is cleared before the reload starts, so a second resume during the
        // request does not start another one. The error view is hidden first.
        if (DalroRiaApplication.needRefresh) {
            DalroRiaApplication.needRefresh = false;
            updateLoadingState(false);
            loadHomeData();
        }
        // Runs last, after the view state is settled, so background music starts only once the
        // page is fully resumed.
        checkAudioFocusOnResume();

    }

    @Override
    public void onPause() {
        // Reverses onResume. Setting resumed to false makes the audio window callbacks ignore
        // playback changes while the page is hidden.
        UTUtils.onPageDisappear(activityRef.get());
        resumed = false;
        unregisterActionReceiver();
        Logger.debug("morgan", "onPause();");
        // Both the looping background music and any one-shot clip are stopped.
        stopMusic();
        AudioUtils.stopPlayback();
        if (isActivityValid()) {
            ((AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        }
        // Reset because focus was just abandoned. The next checkAudioFocusOnResume then asks for
        // focus again and does not assume it is still held.
        audioFocusResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    @Override
    public void onDestroy() {
        // A java.util.Timer cannot schedule again once cancelled. Nulling it lets startAutoScroll
        // create a new one.
        DalroRiaApplication.soundPlayer.stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCreate() {

    }

    /**
     * Nothing here outlives the fragment's views: receivers and the audio service are released in
     * onPause and onStop.
     */
    @Override
    public void onDestroyView() {
    }

    @Override
    public void onStart() {
        // Bound in onStart and unbound in onStop, so the audio service is held only while the page
        // is visible. The device and connectivity listeners follow the same span.
        view.getAudioFloatingWindow().bindAudioService();
        // The device listener and the connectivity listener both end up in the same loading-state
        // update.
        DevmgrApiBu.api().registerDevMgrListener(this.devListener);
        ConnectivityMgr.getInstance().addConnectivityListener(connectivityListener);
    }

    @Override
    public void onStop() {
        view.getAudioFloatingWindow().unbindAudioService();

        DevmgrApiBu.api().unregisterDevMgrListener(this.devListener);
        ConnectivityMgr.getInstance().removeConnectivityListener(connectivityListener);
        // Calling the listener once with NONE runs devListener.onDevChange, which re-reads TV
        // helper availability and sets the loading state as the page leaves the screen.
        connectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
        // Queues volume steps up to 1.0. Each step checks musicPlayer for null, so this is
        // harmless when onPause has already released the player.
        fadeInMusic();
    }

    @Override
    public void onViewClick(int viewId) {
        // All toolbar clicks share the "main_onclick" key, so a second click on any of them within
        // 1000 ms is dropped.
        if (!Util.isClickAllowed("main_onclick", 1000l)) {
            return;
        }
        switch (viewId) {
            // Search is the only toolbar target checked for a network here; offline it plays the
            // no-internet sound, shows a toast and goes nowhere.
            case R.id.homepage_search_img:
                if (handleNoNetwork()) {
                    return;
                }
                UTUtils.sendControlHit("page_xxykhome", "toolbarsearch", "a2h19.8260350.toolbar.search");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                YoukuService.getService(IJump.class).jumpToModule(activityRef.get(), "JUMP_TO_URL", PageJumpUrl.getInstance().buildUrl(PageJumpUrl.JUMP_URL_TYPE.SEARCH, null), "");
                break;
            // The download badge is hidden before navigating, because the user is now opening the
            // download list it points to.
            case R.id.homepage_cache_layout:
                view.setNavigationVisible(false);
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                UTUtils.sendControlHit("page_xxykhome", "toolbardownload", "a2h19.8260350.toolbar.download");
                YoukuService.getService(IJump.class).jumpToModule(activityRef.get(), "JUMP_TO_URL", PageJumpUrl.getInstance().buildUrl(PageJumpUrl.JUMP_URL_TYPE.DOWNLOAD_LIST, null), "");
                break;
            case R.id.main_theme_img:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                UTUtils.sendControlHit("page_xxykhome", "toolbartheme", "a2h19.8260350.toolbar.theme");
                YoukuService.getService(IJump.class).jumpToModule(activityRef.get(), "JUMP_TO_URL", PageJumpUrl.getInstance().buildUrl(PageJumpUrl.JUMP_URL_TYPE.THEME, null), "");
                break;
            case R.id.homepage_collect_img:
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                UTUtils.sendControlHit("page_xxykhome", "toolbarfavorite", "a2h19.8260350.toolbar.favorite");
                YoukuService.getService(IJump.class).jumpToModule(activityRef.get(), "JUMP_TO_URL", PageJumpUrl.getInstance().buildUrl(PageJumpUrl.JUMP_URL_TYPE.FAVORITE, null), "");
                break;
            // Opens the NumCalculateFragment gate; the management screen launches only after that
            // fragment reports success.
            case R.id.homepage_child_resource_layout:
                UTUtils.sendControlHit("page_xxykhome", "profile", "a2h19.8260350.profile");
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);// 播放音效
                showManagement();
                break;
            // Schedules timer ticks that advance the gallery until it reaches the start of the
            // recommendation list.
            case R.id.reset_adapter_img:
                UTUtils.sendControlHit("page_xxykhome", "recommendback-to-start", "a2h19.8260350.recommend.back-to-start");
                startAutoScroll();
                break;
            case R.id.homepage_retry_btn:
                onRetry();
                break;
            default:
                break;
        }
    }


    @Override
    public void onFirstShow() {
        // The guide page is launched only when neither the guide-popup flag nor the
        // "is_already_enter" preference is set.
        if (!isGuidePagePopped() && !DalroRiaApplication.getBooleanPreference("is_already_enter")) {
            Intent intent = new Intent(activityRef.get(), GuidePageActivity.class);
            DalroRiaApplication.launchActivity(activityRef.get(), intent);
        }
    }

    @Override
    public void loadThemeName() {
        // The "auto_theme" preference decides which stored folder name is used. Any exception
        // while reading falls back to the default theme.
        try {
            boolean isAutoTheme = DalroRiaApplication.getBooleanPreference("auto_theme");
            if (isAutoTheme) {
                ThemeUtil.themeFolderName = DalroRiaApplication.getPreference("any_theme_name");
            } else {
                ThemeUtil.themeFolderName = DalroRiaApplication.getPreference("current_theme_name");
            }
        } catch (Exception e) {
            ThemeUtil.resetToDefaultTheme();
        }
    }

    /*****************************************************************************************************
     * Audio and background music
     *****************************************************************************************************/

    private MediaPlayer musicPlayer;
    /**
     * Holds the last result of requestAudioFocus. While it equals GRANTED, callers start music
     * without asking again; onPause sets it back to failed after abandoning focus.
     */
    private int audioFocusResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    /**
     * The same listener object goes to requestAudioFocus and to abandonAudioFocus, because
     * AudioManager matches the abandon call by listener.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {

        }
    };

    /**
     * Plays background music.
     * <p>This method will play music only when sound is enabled.
     */
    public void playMusic() {
        // The player is reused only while it is playing; a stopped or finished one is released and
        // replaced by a new looping player for the raw background track.
        if (DalroRiaApplication.soundPlayer.isEnabled() && isActivityValid()) {
            try {
                if (musicPlayer != null) {
                    if (musicPlayer.isPlaying()) {
                        return;
                    }
                    musicPlayer.release();
                }
                musicPlayer = MediaPlayer.create(activityRef.get(), R.raw.main_background_music);
                musicPlayer.setLooping(true);
                // If a one-shot clip is already playing, the volume steps down before start so the
                // music does not cover the clip.
                if (AudioUtils.isPlaying()) {
                    fadeOutMusic();
                }
                musicPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playSound(int id) {
        if (DalroRiaApplication.soundPlayer.isEnabled() && isActivityValid()) {
            // The start sound only plays for babies with a known birth date who are at most two years old
            if (id == R.raw.sound_start_app && (TextUtils.isEmpty(UserUtil.getInstance().getBabyInfo().birth)
                    || com.dalroria.android.User.Utils.Util.getAge(Long.parseLong(UserUtil.getInstance().getBabyInfo().birth)) > 2)) {
                return;
            }
            // With no music player, isPlaying throws and the catch lets the clip play anyway. With
            // music playing, it is faded out for the clip and faded back in from the completion
            // callback.
            try {
                if (musicPlayer.isPlaying())
                    fadeOutMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AudioUtils.playWithCallback(activityRef.get(), id, new AudioUtils.onComplete() {
                @Override
                public void onCompleted() {
                    fadeInMusic();
                }
            });
        }
    }


    /**
     * Posts 80 volume steps, each with the same 25 ms delay. Step i sets 1.0 - 0.01 * i, so step 1
     * gives 0.99 and step 80 gives 0.2. The steps run in posting order, and the final volume is
     * 0.2.
     */
    private void fadeOutMusic() {
        for (int i = 1; i <= 80; i++) {
            final int finalI = i;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float volume = (float) (1.0 - 0.01 * finalI);
                    if (musicPlayer != null) {
                        musicPlayer.setVolume(volume, volume);
                    }
                }
            }, 25);
        }
    }

    /**
     * Mirror of fadeOutMusic, starting from its 0.2 floor. Step i sets 0.2 + 0.01 * i, so step 1
     * gives 0.21 and step 80 gives 1.0, full volume.
     */
    private void fadeInMusic() {
        for (int i = 1; i <= 80; i++) {
            final int finalI = i;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float volume = (float) (0.2 + 0.01 * finalI);
                    if (musicPlayer != null) {
                        musicPlayer.setVolume(volume, volume);
                    }
                }
            }, 25);
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter. The fade
     * steps and refreshGallery's posted work run there, so the presenter must be built on the main
     * thread.
     */
    private Handler uiHandler = new Handler();

    private void stopMusic() {
        // After stop and release, the field is set to null so playMusic creates a new player and
        // pending fade steps skip it.
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
                musicPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the banner only when the init result's theme switch is "1" and a new-unlock flag was
     * saved in preferences. A missing init result throws, and the catch hides the banner.
     */
    private void refreshThemeUnlock() {
        try {
            if (TextUtils.equals("1", DalroRiaApplication.initResult.result.theme)) {
                boolean unlock = DalroRiaApplication.getBooleanPreference("theme_new_unlock");
                view.setBannerVisible(unlock);
            } else {
                view.setBannerVisible(false);
            }
        } catch (Exception e) {
            view.setBannerVisible(false);
        }
    }

    /**
     * Keeps background music and the floating window's player from playing together. The window's
     * play hides music, its pause brings music back, and a connect with an idle player starts
     * music. Nothing changes while the page is not resumed.
     */
    private AudioFloatingWindow.Callback audioWindowCallback = new AudioFloatingWindow.Callback() {

        @Override
        public void onConnected() {
            AudioFloatingWindow window = view.getAudioFloatingWindow();
            if (window == null) {
                return;
            }
            if (resumed && !window.audioPlayer.isPlaying()) {
                Logger.debug("ChildMainFragment", "onServiceConnected    focusResult=" + audioFocusResult);
                if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playMusic();
                } else {
                    try {
                        AudioManager mAudioManager = (AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
                        // When focus is denied, audioFocusResult keeps the denial, no music
                        // starts, and the next call asks again.
                        audioFocusResult = mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            playMusic();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onPlay() {
            AudioFloatingWindow window = view.getAudioFloatingWindow();
            if (window == null) {
                return;
            }

            // Marks AudioUtils as muted while the window plays. The page's onPause clears the flag
            // again.
            AudioUtils.isMuted = true;
            if (resumed && window.audioPlayer.isPlaying()) {
                stopMusic();
            }
        }

        @Override
        public void onPause() {
            AudioFloatingWindow window = view.getAudioFloatingWindow();
            if (window == null) {
                return;
            }
            AudioUtils.isMuted = false;
            if (resumed && !window.audioPlayer.isPlaying()) {
                if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playMusic();
                } else {
                    try {
                        AudioManager mAudioManager = (AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
                        audioFocusResult = mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            playMusic();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onDisconnected() {

        }
    };

    @Override
    public AudioFloatingWindow.Callback getAudioWindowCallback() {
        return audioWindowCallback;
    }

    @Override
    public void loadAvatar() {
        UserBabyInfoResult babyInfoResult = UserUtil.getInstance().getBabyInfo();
        String url = babyInfoResult.avatar;
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(babyInfoResult.gender) && !TextUtils.equals("male", babyInfoResult.gender)) {
                view.showPage(null, R.drawable.babyinfo_default_girl_head);
            } else {
                view.showPage(null, R.drawable.babyinfo_default_boy_head);
            }
        } else {
            view.showPage(url, -1);
        }
    }

    @Override
    public void onRetry() {
        updateLoadingState(false);
        view.showLoading();
        loadHomeData();
    }

    @Override
    public void onLoadData() {
        homeData = HomePageManager.getInstance().getHomeData();
        if (homeData != null) {
            if (homeData.getRecList() != null && homeData.getRecList().size() > 0) {
                playSound(R.raw.sound_start_app);
                refreshGallery();
            } else {
                updateLoadingState(true);
            }
        } else {
            view.showLoading();
            loadHomeData();
        }

        // The update check runs only after the guide page has been shown, so a first launch does
        // not stack both.
        if (isGuidePagePopped()) {
            checkUpdate();
        }
        loadThemeSign();
        // refreshHandler is handed to theme auto-update, and any message it receives rebuilds the
        // home view and gallery.
        ThemeUtil.autoUpdateThemes(HomePageManager.getInstance().getThemeInfos(), refreshHandler);
        ThemeUtil.applyAutoTheme(HomePageManager.getInstance().getThemeInfos());

    }

    /**
     * Latest play history from loadPlayHistory. It is kept so each new adapter built by
     * refreshGallery gets it.
     */
    private ArrayList<HistoryItemBean> historyItems;
    private HomeDataVo homeData;
    /**
     * Replaced on every refreshGallery. It stays null until home data first arrives, and the
     * gallery callbacks check for that.
     */
    private HomeAdapter adapter;

    @Override
    public void bindTouchScale(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        view.setScaleX(0.9F);
                        view.setScaleY(0.9F);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setScaleX(1.0F);
                        view.setScaleY(1.0F);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void bindGallery(GalleryFlow gallery) {
        gallery.setCallBack(this);
        gallery.setUnselectedAlpha(1f);
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemClickListener(this);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemLongClickListener(this);
    }

    private void refreshGallery() {
        // Adapter and view changes must run on the main thread; from any other thread the same
        // work is posted to uiHandler.
        if (Thread.currentThread() == activityRef.get().getMainLooper().getThread()) {
            if (homeData != null && homeData.getRecList() != null) {
                GalleryFlow gallery = view.getGalleryFlow();
                adapter = new HomeAdapter(activityRef.get(), homeData.getRecList());
                adapter.setHistoryItems(historyItems);
                gallery.setAdapter(adapter);
                HomePageFragment.sFirstLoad = true;
                gallery.setSpacing(45);
                // Starts far inside a repeated range so the user can scroll both ways. With 6
                // wrapped items the selection is 6 * 10000 + 1 = 60001, and 60001 % 6 = 1, the
                // first item after the history slot at 0.
                gallery.setSelection(adapter.getWrappedCount() * 10000 + 1);
                adapter.notifyDataSetChanged();
                view.getNavigationLayout().setData(homeData.getNaviList());
            }
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (homeData != null && homeData.getRecList() != null) {
                        GalleryFlow gallery = view.getGalleryFlow();
                        adapter = new HomeAdapter(activityRef.get(), homeData.getRecList());
                        adapter.setHistoryItems(historyItems);
                        HomePageFragment.sFirstLoad = true;
                        gallery.setAdapter(adapter);
                        gallery.setSpacing(45);
                        gallery.setSelection(homeData.getRecList().size() * 10000 + 1);
                        adapter.notifyDataSetChanged();
                        view.getNavigationLayout().setData(homeData.getNaviList());
                    }

                }
            });
        }
    }

    private void loadPlayHistory() {
        // On success, the history is stored for future adapters and pushed into the current
        // adapter if one exists. A failed fetch keeps the previous history.
        PlayHistoryUtils.fetchHistory(activityRef.get().getApplicationContext(), 2, new IMtopRequestCallBack<HistoryBean>() {
            @Override
            public void onResult(boolean success, HistoryBean result, int errorCode) {
                if (success && result != null) {
                    historyItems = result.data;
                    if (adapter != null) {
                        HomePageFragment.sFirstLoad = true;
                        adapter.setHistoryItems(result.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private void checkTvHelperLogin() {
        // Both callbacks ignore the login result itself and set the loading state from TV helper
        // availability.
        if (TvHelperManager.getInstance().isXiaokubaoEnabled()) {
            TVHelperSDK.getInstance().searchDevices();
        }
        TvHelperManager.getInstance().fetchUserInfo();
        TvHelperManager.getInstance().fetchLoginStatus(new TvHelperManager.GetLoginStatusCallback() {
            @Override
            public void onSuccess(KuBaoUserLoginStatusResult kuBaoUserLoginStatusResult) {
                if (TvHelperManager.getInstance().isAvailable()) {
                    view.setLoadingState(true);
                } else {
                    view.setLoadingState(false);
                }
            }

            @Override
            public void onFailed() {
                if (TvHelperManager.getInstance().isAvailable()) {
                    view.setLoadingState(true);
                } else {
                    view.setLoadingState(false);
                }
            }
        });
    }

    /**
     * Starts true, so audio callbacks that arrive before the first onResume may already start
     * music.
     */
    private boolean resumed = true;

    /**
     * Sets the banner from the init result's theme switch alone. A missing init result throws, and
     * the catch hides the banner.
     */
    private void updateThemeState() {
        try {
            if (!TextUtils.equals("1", DalroRiaApplication.initResult.result.theme)) {
                view.setBannerVisible(false);
            } else {
                view.setBannerVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.setBannerVisible(false);
        }
    }

    /**
     * Also false once the weakly held activity has been collected.
     */
    private boolean isActivityValid() {
        return activityRef != null && activityRef.get() != null;
    }

    /*****************************************************************************************************
     * Special Action Receiver
     *****************************************************************************************************/
    private void registerActionReceiver() {
        // Listens for a finished download and for a new theme unlock, and registers only while the
        // activity still exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalroria.service.download.ACTION_DOWNLOAD_FINISH");
        filter.addAction("action_theme_new_unlock");
        if (isActivityValid()) {
            activityRef.get().registerReceiver(actionReceiver, filter);
        }
    }

    private void unregisterActionReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on the matching registration in onResume.
        if (actionReceiver != null && isActivityValid()) {
            activityRef.get().unregisterReceiver(actionReceiver);
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent content) {
            String action = content.getAction();
            Logger.debug("morgan", "onReceive(); action = " + action);
            // A theme unlock is saved to preferences, so refreshThemeUnlock shows the banner again
            // on later resumes. Every other registered action (a finished download) records the
            // cache badge and shows it.
            if ("action_theme_new_unlock".equals(action)) {
                try {
                    // The unlock flag is saved only while the theme switch is on. With the switch
                    // off, or no init result, the banner is hidden and nothing is stored.
                    if (TextUtils.equals("1", DalroRiaApplication.initResult.result.theme)) {
                        DalroRiaApplication.savePreference("theme_new_unlock", true);
                        view.setBannerVisible(true);
                    } else {
                        view.setBannerVisible(false);
                    }
                } catch (Exception e) {
                    view.setBannerVisible(false);
                }
            } else {
                DalroRiaApplication.getDownloadManager().setShowRedIcon(true);
                view.setNavigationVisible(true);
            }
        }
    };

    private void downloadPendingThemes() {
        // Returns early for a null or empty list, so the download service is not bound for
        // nothing.
        final ArrayList<ThemeInfo> themes = HomePageManager.getInstance().getDownloadedThemes();
        if (themes == null || themes.size() == 0) {
            return;
        }
        final ThemeDownloadServiceManager manager = ThemeDownloadServiceManager.getInstance();
        // The list is captured when the callback is set. Once the service connects, each theme
        // whose zip is not on disk is queued, and themes already downloaded are skipped.
        ThemeDownloadServiceManager.getInstance().setCallBack(new ThemeDownloadServiceCallBack() {
            @Override
            public void onServiceConnected() {
                for (int i = 0; i < themes.size(); i++) {
                    if (!isThemeDownloaded(themes.get(i))) {
                        manager.addDownload(themes.get(i));
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
        // Binding comes after the callback is set, so the connect event finds the callback in
        // place.
        manager.doBindService();
    }

    private boolean isThemeDownloaded(ThemeInfo themeInfo) {
        return ThemeUtil.isThemeZipExists(themeInfo);
    }

    /**
     * Every connectivity change re-runs the device check, so the loading state follows both
     * network and device changes.
     */
    private ConnectivityMgr.IConnectivityListener connectivityListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType connection) {
            if (ConnectivityMgr.ConnectivityType.WIFI == connection) {
                ;
            }
            devListener.onDevChange();
        }
    };


    private DevmgrPublic.IDevMgrListener devListener = new DevmgrPublic.IDevMgrListener() {
        @Override
        public void onDevChange() {
            // Logs the current device count and then sets the loading state from TV helper
            // availability, the same rule that checkTvHelperLogin applies.
            Logger.log("home connect dev change: " + DevmgrApiBu.api().getDevList().size());
            if (TvHelperManager.getInstance().isAvailable()) {
                view.setLoadingState(true);
            } else {
                view.setLoadingState(false);
            }
        }
    };
    /**
     * Attached to the update dialogs. Only the first back event of a key press, with repeat count
     * 0, is handled, and presses closer than 300 ms are ignored. When Utils.isRepeatedBackPress is
     * true, the dialog closes and the app goes to the background if the audio window is playing,
     * or exits otherwise. Any handled back press returns true, which keeps a non-cancelable dialog
     * open.
     */
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (!Util.isClickAllowed("keylistener", 300)) {
                    return false;
                } else {
                    try {
                        if (Utils.isRepeatedBackPress()) {
                            DalroRiaApplication.forceUpdateShowing = false;
                            dialog.dismiss();
                            AudioFloatingWindow window = view.getAudioFloatingWindow();
                            boolean isPlaying = false;
                            try {
                                isPlaying = window.audioPlayer.isPlaying();
                            } catch (Exception e1) {
                            }
                            if (isPlaying) {
                                activityRef.get().moveTaskToBack(true);
                            } else {
                                exitApp();
                            }
                        }
                        return true;
                    } catch (Exception e) {

                    }
                    // Reached only when the exit path throws. The key is then left unconsumed.
                    return false;
                }
            }
            return false;
        }

    };

    private void refreshHomeView() {
        view.hideAllLoading();
    }

    /**
     * With show true and data already on screen, the call returns without changes, so a failed
     * reload keeps the gallery visible. Otherwise, showing plays the error sound when online or
     * the no-internet sound when offline. With show false it only hides the error view.
     */
    private void updateLoadingState(boolean show) {
        if (show) {
            if (homeData != null && homeData.getRecList() != null && homeData.getRecList().size() > 0) {
                return;
            } else {
                if (Util.isNetworkAvailable()) {
                    playSound(R.raw.audio_error);
                } else {
                    playSound(R.raw.audio_no_internet);
                }
            }
        }
        view.setErrorVisible(show);
    }

    /**
     * Each call starts a new request. On success the result is also stored in HomePageManager, so
     * a later onLoadData finds it cached. On failure the error state appears unless earlier data
     * is still shown.
     */
    public void loadHomeData() {
        HomepageMtopRequest request = new HomepageMtopRequest(activityRef.get(), true, true);
        request.startRequest(new IMtopRequestCallBack<HomeDataVo>() {
            @Override
            public void onResult(boolean success, HomeDataVo result, int errorCode) {
                view.hideLoading();
                if (success && result != null) {
                    homeData = result;
                    HomePageManager.getInstance().setHomeData(homeData);
                    refreshGallery();
                    updateLoadingState(false);
                    playSound(R.raw.sound_start_app);
                } else {
                    updateLoadingState(true);
                }
            }
        });
    }

    private void checkAudioFocusOnResume() {
        AudioFloatingWindow window = view.getAudioFloatingWindow();
        // Starts as true, so when the window or its player is missing the read throws, the value
        // stays true, and no music is started.
        boolean isPlaying = true;
        try {
            isPlaying = window.audioPlayer.isPlaying();
        } catch (RuntimeException e) {
        }
        if (window != null && window.audioPlayer != null && !isPlaying) {
            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                playMusic();
            } else {
                try {
                    AudioManager mAudioManager = (AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
                    audioFocusResult = mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    Logger.debug("ChildMainFragment", "onResume  requestAudioFocus   focusResult=" + audioFocusResult);
                    if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        playMusic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A no-argument Handler on the constructing thread's Looper. The message content is ignored;
     * any message triggers a full refresh.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshHomeView();
            refreshGallery();
        }
    };

    private void loadThemeSign() {
        // Cache results are ignored. Only a network result for task 1 updates
        // ThemeAdapter.unlockLevel from the sign-in count and sets the banner.
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<ThemeSignResult>() {
            @Override
            public void onCacheResult(int taskId, ThemeSignResult result) {

            }

            @Override
            public void onNetworkResult(int taskId, ThemeSignResult result) {
                if (1 == taskId && result != null) {
                    Logger.debug("morgan", "sign result = " + result.toString());
                    if (result.data != null) {
                        ThemeAdapter.unlockLevel = result.data.sign_times;
                        try {
                            if (TextUtils.equals("1", DalroRiaApplication.initResult.result.theme)) {
                                // The banner shows only when the theme switch is "1" and ThemeUtil
                                // reports a newly unlocked theme for the new level.
                                if (ThemeUtil.hasNewThemeUnlock2("1", ThemeAdapter.unlockLevel)) {
                                    view.setBannerVisible(true);
                                } else {
                                    view.setBannerVisible(false);
                                }
                            } else {
                                view.setBannerVisible(false);
                            }
                        } catch (Exception e) {
                            view.setBannerVisible(false);
                        }
                    }
                }
            }
        });
        loader.loadFromNetwork(new ThemeSignInBean());
    }

    private boolean isGuidePagePopped() {
        return DalroRiaApplication.getBooleanPreference("is_guidepage_popup");
    }

    /**
     * Nothing happens once the activity is gone or finishing. A task-1 result with is_update
     * cancels any running download and shows the update dialog. A task-1 result without it, or a
     * result for another task, falls through to ApkUpdateManager with the back-key listener. A
     * task-1 result with null data does nothing.
     */
    private void checkUpdate() {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<UpdateResult>() {
            @Override
            public void onCacheResult(int taskId, UpdateResult result) {

            }

            @Override
            public void onNetworkResult(int taskId, UpdateResult result) {
                if (isActivityValid() && !activityRef.get().isFinishing()) {

                    if (1 == taskId) {
                        if (result != null && result.data != null) {
                            if (result.data.is_update) {
                                Log.d("morgan", "is update.");
                                DalroRiaApplication.updateResult = result;

                                UpdateManager.getInstance(activityRef.get().getApplicationContext()).cancelDownload(activityRef.get().getApplicationContext());
                                showUpdateDialog3(result.data);
                            } else {
                                Log.d("morgan", "! is update.");
                                ApkUpdateManager.getInstance().startUpdate2(true, false, backKeyListener);
                            }
                        }
                    } else {
                        Log.d("morgan", "check update load failed.");
                        ApkUpdateManager.getInstance().startUpdate2(true, false, backKeyListener);
                    }
                }
            }
        });
        loader.loadFromNetwork(new UpdateBean());
    }

    public void showUpdateDialog3(final UpdateResult.Data data) {
        // A "force" update shows a one-button dialog that cannot be cancelled. Its button opens
        // the download URL in the system browser and then backgrounds the app or exits, by the
        // same audio rule as backKeyListener.
        if ("force".equals(data.update_type)) {
            try {
                final NormalDialog dialog3 = new NormalDialog(activityRef.get(), new NormalDialog.DialogInfo(data.desc, NormalDialog.DialogType.TYPE_ONE_BUTTON));
                dialog3.show();
                dialog3.setSureText("确定");
                dialog3.setOnKeyListener(backKeyListener);
                dialog3.setCancelable(false);
                dialog3.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.openInSystemBrowser(activityRef.get(), data.download_url);
                        DalroRiaApplication.forceUpdateShowing = false;
                        dialog3.dismiss();
                        AudioFloatingWindow window = HomePageFragmentPresenter.this.view.getAudioFloatingWindow();
                        boolean isPlaying = false;
                        try {
                            isPlaying = window.audioPlayer.isPlaying();
                        } catch (Exception e1) {
                        }
                        if (isPlaying) {
                            activityRef.get().moveTaskToBack(true);
                        } else {
                            exitApp();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-forced prompt is shown only while the application flag is set, and either
            // button clears it, so the prompt appears at most once per process. Confirm starts the
            // download through UpdateManager.
            if (DalroRiaApplication.showUpdateDialogFlag) {
                try {
                    final NormalDialog dialog2 = new NormalDialog(activityRef.get(), new NormalDialog.DialogInfo(data.desc, NormalDialog.DialogType.TYPE_TWO_BUTTON));
                    dialog2.show();
                    dialog2.setButtonTexts("确定", "取消");
                    dialog2.setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("morgan", "showUpdateDialog();");
                            UpdateManager.getInstance(activityRef.get()).download(data.update_to_version, data.download_url, true, activityRef.get());
                            dialog2.dismiss();
                            DalroRiaApplication.showUpdateDialogFlag = false;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog2.dismiss();
                            DalroRiaApplication.showUpdateDialogFlag = false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void exitApp() {
        // The analytics exit event is sent first, because killing the process ends everything
        // after it.
        AnalyticsAgent.onKillProcess(activityRef.get(), UserUtil.getInstance().getUserId());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showManagement() {
        // Uses its own debounce key, separate from the toolbar's. If a NumCalculateFragment is
        // already attached under its tag, nothing happens, which prevents a second copy.
        if (Util.isClickAllowed("main_more_layout", 1000)) {
            if (isActivityValid()) {
                NumCalculateFragment numCalculateFragment = (NumCalculateFragment) fragment.getFragmentManager().findFragmentByTag("NumCalculateFragment");
                if (numCalculateFragment == null) {
                    numCalculateFragment = NumCalculateFragment.newInstance();
                    numCalculateFragment.setSuccessListener(new OnSuccessListener() {

                        @Override
                        public void onSuccess() {
                            // On success the management activity launches and
                            // ManageAcitiveManager.disabled is set to true.
                            DalroRiaApplication.launchActivity(activityRef.get(), new Intent(activityRef.get(), ManagementActivity.class));
                            ManageAcitiveManager.disabled = true;
                        }
                    });

                    numCalculateFragment.show(fragment.getFragmentManager(), "NumCalculateFragment");
                }
            }
        }
    }

    private boolean handleNoNetwork() {
        // Returns true after the no-internet sound and toast when offline, and callers then stop.
        // Online, it returns false with no side effects.
        if (!Util.isNetworkAvailable()) {
            playSound(R.raw.audio_no_internet);
            Utils.showToastRes(R.string.none_network);
            return true;
        } else {
            return false;
        }
    }

    /*****************************************************************************************************
     * Gallery Handler
     *****************************************************************************************************/

    private int currentPosition;
    /**
     * Created up front and recreated by startAutoScroll after being cancelled and nulled, either
     * at the start of the list or in onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask scrollTask = null;

    @Override
    public void onScrollFinished() {

    }

    /**
     * Receives message 1 on this handler's Looper from the timer thread, so the gallery is touched
     * only there. While the real position of the last selected item is above 1 the gallery
     * advances one step. At real position 0 or 1 the animation stops and both the timer and task
     * are cancelled.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    GalleryFlow gallery = view.getGalleryFlow();
                    if (getRealPosition(currentPosition) > 1) {
                        gallery.scheduleLayoutAnimation();
                        gallery.advance();
                        gallery.stopAnimation();
                    } else {
                        view.stopRefreshAnimation();
                        gallery.stopAnimation();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (scrollTask != null) {
                            scrollTask.cancel();
                            scrollTask = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPositionSelected(int position) {
        // Stored for scrollHandler's stop check. The refresh control is enabled only past the
        // second real item; with 6 wrapped items, 60003 % 6 = 3 enables it and 60002 % 6 = 2
        // disables it.
        currentPosition = position;
        if (adapter != null) {
            if ((position % adapter.getWrappedCount() < adapter.getWrappedCount())
                    && position % adapter.getWrappedCount() > 2) {
                view.setRefreshEnabled(true);
            } else {
                view.setRefreshEnabled(false);
            }
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        postSelectionChange(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void postSelectionChange(final int position) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        GalleryFlow gallery = this.view.getGalleryFlow();
        if (gallery != null) {
            int currentPosition = gallery.getSelectedItemPosition();
            if (currentPosition == i) {
                if (adapter != null) {
                    int realPosition = i % adapter.getWrappedCount();
                    if (realPosition == 0) {
                        UTUtils.sendControlHit("page_xxykhome", "recommendhistory", "a2h19.8260350.recommend.history");
                        YoukuService.getService(IJump.class).jumpToModule(activityRef.get(), "JUMP_TO_URL", PageJumpUrl.getInstance().buildUrl(PageJumpUrl.JUMP_URL_TYPE.HISTORY, null), "");
                    } else if (!handleNoNetwork()) {
                        RecVo vo = adapter.getItemAt(i);
                        if (vo != null) {
                            HashMap<String, String> prop = new HashMap<>();
                            prop.put("name", vo.getName());
                            if (vo.getAction() != null) {
                                prop.put("actionType", vo.getAction().getType());
                                prop.put("extraValue", vo.getAction().getExtra() != null ? vo.getAction().getExtra().value : "");
                                UTUtils.sendControlHitWithProperties("page_xxykhome", "recommend" + realPosition, "a2h19.8260350.recommend." + realPosition, prop);
                                YoukuService.getService(IJump.class).jumpToPage(activityRef.get(), vo.getAction().getType(), vo.getAction().getExtra() != null ? vo.getAction().getExtra().value : "", vo.getShowBizType(), "");
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The previous task is cancelled before a new one is made, so repeated taps never run two
     * tasks. The task posts message 1 right away and every 100 ms after.
     */
    private void startAutoScroll() {
        if (view.getGalleryFlow() != null) {
            if (timer == null) {
                timer = new Timer();
            }
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            scrollTask = new TimerTask() {
                @Override
                public void run() {
                    android.os.Message message = android.os.Message.obtain();
                    message.what = 1;
                    scrollHandler.sendMessage(message);
                }
            };
            view.startRefreshAnimation();
            timer.schedule(scrollTask, 0, 100);

        }
    }

    /**
     * Maps the virtual gallery position to an adapter index, for example 60001 % 6 = 1. It returns
     * 0 with no adapter or an empty one, which avoids division by zero, and scrollHandler treats
     * that 0 as the start of the list.
     */
    public int getRealPosition(int position) {
        if (adapter == null || adapter.getWrappedCount() == 0) {
            return 0;
        }
        return position % adapter.getWrappedCount();
    }

    /**
     * Reports the block-list result through analytics. The callback message goes in as the show
     * id, with a success or failure string from resources.
     */
    IForbidden.OnForbiddenCallBack forbiddenCallBack = new IForbidden.OnForbiddenCallBack() {
        @Override
        public void onSuccess(String msg) {
            HashMap<String, String> prop = new HashMap<>();
            prop.put("showid", msg);
            prop.put("extraValue", activityRef.get().getString(R.string.ut_report_black_list_add_succ));
            UTUtils.sendControlHitWithProperties("page_xxykhome", "navigationaddtoblacklist", "a2h19.8260350.navigation.addtoblacklist", prop);
        }

        @Override
        public void onFailure(String msg) {
            HashMap<String, String> prop = new HashMap<>();
            prop.put("showid", msg);
            prop.put("extraValue", activityRef.get().getString(R.string.ut_report_black_list_add_fail));
            UTUtils.sendControlHitWithProperties("page_xxykhome", "navigationaddtoblacklist", "a2h19.8260350.navigation.addtoblacklist", prop);
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
        GalleryFlow gallery = this.view.getGalleryFlow();
        if (gallery != null) {
            int currentPosition = gallery.getSelectedItemPosition();
            if (currentPosition == i) {
                if (adapter != null) {
                    int realPosition = i % adapter.getWrappedCount();
                    if (realPosition != 0) {
                        RecVo vo = adapter.getItemAt(i);
                        if (vo == null || vo.getAction() == null || vo.getAction().getExtra() == null) {
                            return false;
                        }
                        if (vo.getAction().getType().equals("JUMP_TO_SHOW")) {
                            if (!TextUtils.isEmpty(vo.getAction().getExtra().value)) {
                                YoukuService.getService(IForbidden.class).checkForbidden(view.getContext(), vo.getAction().getExtra().value, true, forbiddenCallBack);
                                return true;
                            }
                        } else if (vo.getAction().getType().equals("JUMP_TO_URL")) {
                            if (PageJumpUrl.getInstance().resolveJumpType(Uri.parse(vo.getAction().getExtra().value)) == PageJumpUrl.JUMP_URL_TYPE.PROGRAM_DETAIL) {
                                String id_ = PageJumpUrl.getInstance().getQueryParamFromUrl(vo.getAction().getExtra().value, "id");
                                if (!TextUtils.isEmpty(id_)) {
                                    YoukuService.getService(IForbidden.class).checkForbidden(view.getContext(), id_, true, forbiddenCallBack);
                                    return true;
                                }
                            } else if (PageJumpUrl.getInstance().resolveJumpType(Uri.parse(vo.getAction().getExtra().value)) == PageJumpUrl.JUMP_URL_TYPE.CARTOON_STAR_DETAIL) {
                                String showId = PageJumpUrl.getInstance().getQueryParamFromUrl(vo.getAction().getExtra().value, "showId");
                                if (!TextUtils.isEmpty(showId)) {
                                    YoukuService.getService(IForbidden.class).checkForbidden(view.getContext(), showId, true, forbiddenCallBack);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
