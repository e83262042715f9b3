/*
 * Runs the playback screen for one show on the shared full-screen player, in audio layout or, when
 * the player is in video mode, with the player's own view embedded. On create or on a new route,
 * AudioUtils.getPlaybackState decides whether the player already holds the requested show
 * (justShow) and whether only the video differs (needChangeVideo). From that, initData either
 * loads show data through PlayerLoader or from cache and starts playback, or redraws the screen
 * from the player's existing state. After that, events from the global bus and from the player's
 * own bus drive the UI: position updates move the seek bar, real starts read the duration and
 * trial state, failures show error views or fetch pay info, and countdown events update the timer
 * label. Helper managers own the download, pay, non-Wi-Fi, tool-window and timer behaviour, and
 * the activity feeds them the shared player and its own views.
 */
package com.dalroria.android.audio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DateUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ViewUtils;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.loader.ILoaderCallback;
import com.yc.module.player.data.loader.PlayerLoader;
import com.yc.module.player.data.pay.RecommendResponse;
import com.yc.module.player.data.pay.VipPayInfoFetcher;
import com.yc.module.player.data.pay.getVipPayInfoCallback;
import com.yc.module.player.data.ups.UpsDataPreloadHolder;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.PlayerState;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.FavorUtil;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.favor.IFavor;
import com.yc.sdk.business.favor.IFavorCallback;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.youku.toolkit.util.ParseUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.module.PayScene;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.VipPayInfo;
import com.dalroria.android.R;
import com.dalroria.android.audio.manager.AudioDownloadManager;
import com.dalroria.android.audio.manager.AudioNotWifiManager;
import com.dalroria.android.audio.manager.AudioTimeManager;
import com.dalroria.android.audio.manager.AudioToolWindowController;
import com.dalroria.android.audio.utils.AudioListHelper;
import com.dalroria.android.utils.AudioUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the transport buttons and ILoaderCallback so PlayerLoader
 * can return show, download and purchase results to this screen.
 */
public class ChildAudioPlayerActivity extends ChildBaseActivity implements View.OnClickListener, ILoaderCallback {
    /**
     * Every method starts by reading this field, and so does each anonymous class below through
     * its own field. When AndroidInstantRuntime.support accepts it for the method's string key,
     * the call and its arguments go to ipc$dispatch and the method's own body is skipped; methods
     * that return a value return the dispatched result instead.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "ChildAudioPlayerActivity";
    /**
     * Taken from PlayerInstanceManager when the activity is constructed, so each instance of this
     * screen works on the same full-screen player. Its running state, loaded show and current
     * video outlive the activity, which is what lets a reopened screen redraw without reloading.
     */
    public PlayerInstance playerGod = PlayerInstanceManager.getFullScreenInstance();
    protected ImageView audioPlayerShopping;
    /**
     * True while an intercept view added by play2Intercept sits in root. play2Intercept and
     * intercept2Play both test it, so each switch adds or removes the intercept at most once.
     */
    public boolean showIntercept;
    protected SpinRoundedImageView audioCover;
    protected SeekBar audioSeekBar;
    protected ImageView audioPlayerContentBg;
    protected ChildTextView trailTime;
    protected Group cdGroup;
    protected Group shopGroup;
    public ChildTextView audioTimingText;
    public Group bottomGroup;
    public ConstraintLayout root;
    public ChildTextView audioTitleTv;
    private ViewGroup showInfo;
    private ChildTextView audioAlbumTitle;
    private ChildTextView audioAlbumSetSize;
    private ChildTextView audioAlbumPrice;
    private View audioContentDivide;
    private RoundedImageView albumSmallCover;
    private ChildTextView seekLeftTime;
    private ChildTextView seekRightTime;
    private ViewGroup videoContainer;
    private ImageView audioPlayerNext;
    private ImageView audioPlayerPlayList;
    private Group albumGroup;
    private ImageView audioPlayerTiming;
    private ImageView audioPlayerPrevious;
    private CheckBox favorCb;
    private CheckBox audioPlayerLoopCb;
    private ImageView audioPlayerMore;
    private ImageView audioLoadingIv;
    private Group upsloadingGroup;
    /**
     * One runnable is reused for every position update. setSeekBarProcess overwrites its value
     * before posting, so any posts still queued all apply the latest value.
     */
    private SeekBarProgressRunner seekBarProcessUpdateRunner;
    private PlayerLoader mPresenter;
    /**
     * Duration of the current item, read from SdkVideoInfo in onVideoStart, in the same unit as
     * the seek bar progress and player.seekTo. It stays 0 until the first start, and onCntDown
     * falls back to the player's duration while it is 0.
     */
    private int mMax = 0;
    private AudioDownloadManager audioDownloadManager;
    private AudioPayManager audioPayManager;
    private AudioNotWifiManager audioNotWifiManager;
    /**
     * Set while the user drags the seek bar, so that setSeekBarProcess ignores player position
     * events that would otherwise move the thumb under the finger.
     */
    private boolean isChangeByUser = false;
    private ChildTextView loopTv;
    private AudioToolWindowController audioWindowManager;
    private Space marginSpace;
    private ImageView audioPlayerCd;
    /**
     * Parsed route parameters. They are replaced on each onNewIntent and read by initPlayer,
     * initData and the show-data handlers.
     */
    private AudioRouteParams audioIntentData;
    /**
     * True when the shared player was not running at initPlayer time; only then is the player
     * context built here.
     */
    private boolean firstCreatePlayer;
    /**
     * Set by initPlayer from AudioUtils.getPlaybackState. When true, the shared player already
     * holds the requested show, so the screen is redrawn from its state instead of loading data
     * and starting playback again.
     */
    private boolean justShow;
    /**
     * Also set from getPlaybackState: the show matches but a different video was requested, so the
     * just-show paths reset the pay state and call playWithVid.
     */
    private boolean needChangeVideo;
    /**
     * Bound to the main looper, so the delayed hide of the trial label in showTrialTime runs on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int completionEventTime = 0;
    private ImageView audioPlayerPlay;

    /**
     * Order matters here. The route params are parsed before initPlayer reads them, and initPlayer
     * sets justShow before initData branches on it. The four managers are built before initView,
     * because initView calls audioDownloadManager.initView. mPresenter exists before initData,
     * because the online path loads through it. The player-bus registration comes after initView,
     * so its handlers find the views already assigned.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17835")) {
            change.ipc$dispatch("17835", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        pageFrame.enableStateView(true);
        setContentView(R.layout.child_activity_audio_player);
        pageFrame.getRootLayout().setBackgroundResource(R.color.child_player_background_color);
        ChildPlayerUtil.logAudioPlayer(TAG, "onCreate@" + hashCode());
        audioIntentData = AudioRouteParams.parseIntent(getIntent());
        initPlayer();
        playerGod.updateVVSource2();
        playerGod.onActivityCreate(this);
        EventBusManager.getInstance().getEventBus().register(this);
        AudioTimeManager.getInstance().register();
        audioPayManager = new AudioPayManager(this);
        audioDownloadManager = new AudioDownloadManager();
        audioWindowManager = new AudioToolWindowController();
        audioNotWifiManager = new AudioNotWifiManager();
        ChildPlayerUtil.logAudioPlayer(TAG, "onCreate justShow=" + justShow);
        mPresenter = new PlayerLoader(playerGod, this, true);
        initView();
        playerGod.playerHolder.getEventBus().register(this);
        initData();
    }

    /**
     * Re-applies notch adaptation to the page root after the base class has handled the new
     * property. It is skipped when the frame or its root layout is not there yet.
     */
    @Override
    public void onNotchPropertyCallback(NotchProperty property) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17902")) {
            change.ipc$dispatch("17902", new Object[]{this, property});
            return;
        }
        Logger2.debug("onNotchPropertyCallback " + (property == null ? "" : property.toString()));
        super.onNotchPropertyCallback(property);
        if (pageFrame != null && pageFrame.getRootLayout() != null) {
            adapterNotchScreen(pageFrame.getRootLayout());
        }
    }

    /**
     * In video mode the player's container view is moved into videoContainer. It is first removed
     * from any current parent, because Android's addView throws IllegalStateException for a view
     * that already has one. In audio mode the container is only hidden.
     */
    private void initVideoContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17780")) {
            change.ipc$dispatch("17780", new Object[]{this});
            return;
        }
        if (playerGod.isVideoMode()) {
            videoContainer.removeAllViews();
            ViewGroup playerContainerView = playerGod.playerHolder.getPlayerContainerView();
            if (playerContainerView.getParent() != null) {
                ((ViewGroup) playerContainerView.getParent()).removeView(playerContainerView);
            }
            videoContainer.addView(playerContainerView);
            videoContainer.setVisibility(View.VISIBLE);
        } else {
            videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Decides how much of the shared player to rebuild. For example, opening a new show while
     * another is playing gives justShow false: the playing item is paused with reason 17, the
     * player's data is cleared and re-initialised with the cache flag and show id, and a new
     * request is prepared. Reopening the same show leaves playback untouched.
     */
    private void initPlayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17774")) {
            change.ipc$dispatch("17774", new Object[]{this});
            return;
        }
        firstCreatePlayer = !playerGod.isRunning();
        AudioUtils.PlaybackState playbackState = AudioUtils.getPlaybackState(audioIntentData);
        justShow = playbackState.sameShow;
        needChangeVideo = playbackState.videoChanged;
        ChildPlayerUtil.logAudioPlayer(TAG, "initPlayer justShow=" + justShow + " firstCreatePlayer=" + firstCreatePlayer + " needChangeVideo=" + needChangeVideo);
        if (firstCreatePlayer) {
            // Builds an android.resource URI that points at the raw resource
            // child_audio_player_plugins of this application's package. The player context is
            // initialised from it, and then detachPlugins is called.
            Uri plugins = Uri.parse("android.resource://" + AppInfo2.getApplication().getPackageName() + "/raw/" + "child_audio_player_plugins");
            playerGod.initPlayerContext(this, plugins, "1");
            playerGod.detachPlugins();
        }
        if (!justShow) {
            if (playerGod.isPlaying()) {
                playerGod.pauseWithReason(17);
            }
            playerGod.clearData();
            playerGod.initData(audioIntentData.isCache, audioIntentData.showId, null);
            playerGod.initRequest();
        }
    }

    /**
     * The activity is reused for a new route, so the params are re-parsed and initPlayer
     * recomputes justShow and needChangeVideo. The same show with another video only resets the
     * pay UI and switches video, while a different show goes through initData as in onCreate.
     * Routes from the album page also restore the pay manager's content and drop any intercept
     * view.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17892")) {
            change.ipc$dispatch("17892", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        ChildPlayerUtil.logAudioPlayer(TAG, "onNewIntent");
        this.audioIntentData = AudioRouteParams.parseIntent(intent);
        initPlayer();
        playerGod.updateVVSource2();
        if (justShow) {
            if (needChangeVideo) {
                resetUi();
                playerGod.playWithVid(audioIntentData.videoId, true);
            }
        } else {
            initData();
        }
        if (audioIntentData != null && audioIntentData.fromAlbum) {
            audioPayManager.restoreContent();
            intercept2Play();
        }
    }

    /**
     * Before each item plays, the pay UI state and any intercept view are cleared, so the new item
     * starts from a plain screen.
     */
    @Subscribe(eventType = "kubus://child/notification/audio/will_play", priority = 5, threadMode = ThreadMode.MAIN)
    public void onWillPlay(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17978")) {
            change.ipc$dispatch("17978", new Object[]{this, event});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "onWillPlay");
        resetUi();
    }

    /**
     * Shared by onWillPlay and the changed-video paths. It resets the pay manager first, then
     * removes any intercept view via intercept2Play.
     */
    private void resetUi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18014")) {
            change.ipc$dispatch("18014", new Object[]{this});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "resetUi");
        audioPayManager.reset();
        intercept2Play();
    }

    /**
     * Video mode hides the content background, show info block, favour box, spacer, more button
     * and divider so the player view has the room. Audio mode shows all six again.
     */
    private void updateMidContentUI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18092")) {
            change.ipc$dispatch("18092", new Object[]{this});
            return;
        }
        if (playerGod.isVideoMode()) {
            audioPlayerContentBg.setVisibility(View.GONE);
            showInfo.setVisibility(View.GONE);
            favorCb.setVisibility(View.GONE);
            marginSpace.setVisibility(View.GONE);
            audioPlayerMore.setVisibility(View.GONE);
            audioContentDivide.setVisibility(View.GONE);
        } else {
            audioPlayerContentBg.setVisibility(View.VISIBLE);
            showInfo.setVisibility(View.VISIBLE);
            favorCb.setVisibility(View.VISIBLE);
            marginSpace.setVisibility(View.VISIBLE);
            audioPlayerMore.setVisibility(View.VISIBLE);
            audioContentDivide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replays a failure or trial state already stored on the shared player, for screens redrawn
     * without a new request. The checks run in order and only the first match acts: purchase
     * needed, network failure, play error, then trial limited, which only shows the loading group.
     * A null playerState does nothing.
     */
    private void directHandle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17731")) {
            change.ipc$dispatch("17731", new Object[]{this});
            return;
        }
        if (this.playerGod.playerState != null) {
            ChildPlayerUtil.logAudioPlayer(TAG, "directHandle playerState" + playerGod.playerState);
            PlayerState playerState = this.playerGod.playerState;
            if (playerState.needsPurchase()) {
                direct2TrialEnd();
            } else if (playerState.isNetFailure()) {
                direct2VideoInfoFailNet();
            } else if (playerState.isPlayError()) {
                direct2VideoInfoFailError();
            } else if (playerState.isTrialLimited()) {
                this.upsloadingGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    private void direct2TrialEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17725")) {
            change.ipc$dispatch("17725", new Object[]{this});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "direct2TrialEnd ");
        // Passes isTrialAvailable to the pay manager, the same call that showPayPage makes when
        // the pay event arrives.
        audioPayManager.updateTrialState(playerGod.playerState.isTrialAvailable());
    }

    private void direct2VideoInfoFailNet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17730")) {
            change.ipc$dispatch("17730", new Object[]{this});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "direct2VideoInfoFailNet ");
        AudioUtils.showNetDisconnectError(this);
    }

    private void direct2VideoInfoFailError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17727")) {
            change.ipc$dispatch("17727", new Object[]{this});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "direct2VideoInfoFailError ");
        // Takes the code and type from the error held in the player state's trial info and lets
        // AudioUtils present them.
        PlayErrorInfo playError = this.playerGod.playerState.trialInfo.error;
        AudioUtils.showPlayError(this, playError.getErrorCode(), playError.getErrorType());
    }

    /**
     * Finds every view, wires the click and seek listeners, and sets sizes that depend on the
     * screen. It must run after audioDownloadManager is created, since it hands the activity to
     * audioDownloadManager.initView.
     */
    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17782")) {
            change.ipc$dispatch("17782", new Object[]{this});
            return;
        }
        root = findViewById(R.id.audio_root);
        videoContainer = findViewById(R.id.player_container);
        audioPlayerTiming = findViewById(R.id.audio_player_timing);
        audioTimingText = findViewById(R.id.audio_timing_text);
        audioDownloadManager.initView(this);
        audioPlayerPlayList = findViewById(R.id.audio_player_playlist);
        audioPlayerPlay = findViewById(R.id.audio_player_play);
        audioPlayerNext = findViewById(R.id.audio_player_next);
        audioPlayerPrevious = findViewById(R.id.audio_player_previous);
        audioPlayerLoopCb = findViewById(R.id.audio_player_loop);
        audioPlayerMore = findViewById(R.id.audio_player_more);
        favorCb = findViewById(R.id.audio_player_favor);
        audioPlayerShopping = findViewById(R.id.audio_player_shopping);
        audioTitleTv = findViewById(R.id.audio_title);
        audioAlbumTitle = findViewById(R.id.audio_album_title);
        audioAlbumSetSize = findViewById(R.id.audio_album_set_size);
        audioAlbumPrice = findViewById(R.id.audio_album_price);
        audioContentDivide = findById(R.id.audio_content_divide);
        audioCover = findViewById(R.id.audio_cover);
        albumSmallCover = findViewById(R.id.album_small_cover);
        audioPlayerContentBg = findViewById(R.id.audio_player_content_bg);
        audioSeekBar = findViewById(R.id.audio_seek_bar);
        seekLeftTime = findViewById(R.id.audio_left_time);
        seekRightTime = findViewById(R.id.audio_right_time);
        trailTime = findViewById(R.id.audio_trail_time);
        audioPlayerCd = findViewById(R.id.audio_player_cd);
        marginSpace = findViewById(R.id.marginSpace);

        shopGroup = findViewById(R.id.shop_group);
        audioLoadingIv = findViewById(R.id.audio_loading_iv);
        // The loading image's drawable comes from IResourceService, and its animation is started
        // once the overlay's click handling is set.
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(audioLoadingIv, getResources());
        upsloadingGroup = (Group) findById(R.id.audio_loading_group);
        loopTv = findViewById(R.id.audio_player_loop_text);
        // An empty click handler still makes the loading overlay clickable, because
        // setOnClickListener sets clickable. Taps on the overlay are therefore consumed instead of
        // reaching the controls underneath.
        findById(R.id.ups_loading_vg).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19756")) {
                    change.ipc$dispatch("19756", new Object[]{this, view});
                }
            }
        });
        DrawableAnimationHelper.startAnimation(audioLoadingIv.getDrawable());
        bottomGroup = (Group) findById(R.id.bottom_group);
        cdGroup = findViewById(R.id.cd_group);
        shopGroup.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) audioPlayerCd.getLayoutParams();
        // A positive value from AudioUtils.getLeftMargin becomes the CD image's top margin.
        // Otherwise the spacer gets a fixed bottom margin instead; for example, 0 leaves the CD
        // margin as laid out and sets the spacer's bottom margin to dip2px(15).
        int topOffset = AudioUtils.getLeftMargin(this);
        if (topOffset > 0) {
            layoutParams.topMargin = topOffset;
        } else {
            ConstraintLayout.LayoutParams spaceParams = (ConstraintLayout.LayoutParams) marginSpace.getLayoutParams();
            spaceParams.bottomMargin = ScreenUtils.dip2px(15);
        }
        audioPlayerCd.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_audio_player_cd, getResources()));
        // These controls all share this activity's onClick. The loop box and the shopping icon
        // have no case in its switch, so their clicks pass through it without effect; the loop
        // toggle itself is handled by the checked-change listener further down.
        audioPlayerTiming.setOnClickListener(this);
        audioPlayerPlayList.setOnClickListener(this);
        audioPlayerPlay.setOnClickListener(this);
        audioPlayerNext.setOnClickListener(this);
        audioPlayerPrevious.setOnClickListener(this);
        audioPlayerLoopCb.setOnClickListener(this);
        audioPlayerShopping.setOnClickListener(this);
        showInfo = (ViewGroup) this.findById(R.id.audio_show_info);
        // Tapping the show info reports click_album and then opens the album route for the current
        // route's show id.
        showInfo.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16940")) {
                    change.ipc$dispatch("16940", new Object[]{this, v});
                    return;
                }
                reportClick("click_album");
                RouterUtils.openRoute(ChildAudioPlayerActivity.this, "youkukids://child/audio_album?showId=" + audioIntentData.showId);
            }
        });
        // The seek bar starts with the normal 20x20dp thumb. checkSeekBarPurchaseStatus may later
        // swap it for the wider trial thumb.
        changeSeekBarThumb(R.drawable.audio_seek_bar_thumb, ScreenUtils.dip2px(20), ScreenUtils.dip2px(20));
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient IpChange $ipChange;

            // Updates the left time label on every progress change, whether it comes from dragging
            // or from SeekBarProgressRunner.
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19575")) {
                    change.ipc$dispatch("19575", new Object[]{this, seekBar, Integer.valueOf(value), Boolean.valueOf(fromUser)});
                    return;
                }
                int progress = seekBar.getProgress();
                ChildAudioPlayerActivity.this.seekLeftTime.setText(DateUtil.formatDuration(progress));
            }

            // Marks a drag in progress, so that player position updates stop moving the bar.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19583")) {
                    change.ipc$dispatch("19583", new Object[]{this, seekBar});
                    return;
                }
                isChangeByUser = true;
            }

            // On release, the label shows the final value and the player seeks there.
            // isChangeByUser is cleared only when a player exists, so without one, position
            // updates stay ignored until a later drag ends with a player present.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19589")) {
                    change.ipc$dispatch("19589", new Object[]{this, seekBar});
                    return;
                }
                int progress = seekBar.getProgress();
                ChildAudioPlayerActivity.this.seekLeftTime.setText(DateUtil.formatDuration(progress));
                Player player = playerGod.getPlayer();
                if (player != null) {
                    player.seekTo(progress);
                    isChangeByUser = false;
                } else {
                    playerGod.log(TAG, "onStopTrackingTouch player is null");
                }
            }
        });
        seekBarProcessUpdateRunner = new SeekBarProgressRunner();
        audioCover.setDuration(15000L);
        // When the cover has not reported a width or height yet, both are set to 126dp so that it
        // has a size to draw with.
        if (this.audioCover.getViewWidth() == 0 || this.audioCover.getViewHeight() == 0) {
            audioCover.setViewWidth(ScreenUtils.dip2px(126));
            audioCover.setViewHeight(ScreenUtils.dip2px(126));
        }
        albumSmallCover.setRadius(ScreenUtils.dip2px(8));
        // 循环单选框的状态需要进行切换
        audioPlayerLoopCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            // Writes the new state to requestConfig.pinned, which isLoop, initLoopCb and
            // onPlayCompletion read. The listener also fires for setChecked calls that change the
            // state, such as the one in initLoopCb, so those calls report click_loop too.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19517")) {
                    change.ipc$dispatch("19517", new Object[]{this, compoundButton, Boolean.valueOf(b)});
                    return;
                }
                if (null == playerGod || null == playerGod.requestConfig)
                    return;
                reportClick("click_loop");
                playerGod.requestConfig.pinned = b;
                setLoopText(b);
            }
        });
    }

    /**
     * Chooses the cached or the online path from the route's isCache flag, each of which splits
     * again on justShow. It then attaches or hides the video container for the current mode.
     */
    private void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17754")) {
            change.ipc$dispatch("17754", new Object[]{this});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "initData isCache=" + audioIntentData.isCache + " justShow=" + justShow);
        if (audioIntentData.isCache) {
            onCache();
        } else {
            onLine();
        }
        initVideoContainer();
    }

    /**
     * Copies requestConfig.pinned onto the checkbox and its label. It is used when the screen is
     * redrawn for a show already held by the player.
     */
    private void initLoopCb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17764")) {
            change.ipc$dispatch("17764", new Object[]{this});
            return;
        }
        boolean b = playerGod.requestConfig.pinned;
        audioPlayerLoopCb.setChecked(b);
        setLoopText(b);
    }

    private void setLoopText(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18035")) {
            change.ipc$dispatch("18035", new Object[]{this, Boolean.valueOf(b)});
            return;
        }
        // Chooses the first fixed label when pinned is true and the second otherwise.
        loopTv.setText(b ? "单曲循环" : "顺序播放");
    }

    /**
     * Asks IFavor for the stored favourite state and applies it to the box when the callback
     * returns, then wires the box's click. The callback data is cast to Boolean and unboxed by
     * setChecked, so it has to be a non-null Boolean.
     */
    private void initFavorCb(final String showId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17759")) {
            change.ipc$dispatch("17759", new Object[]{this, showId});
            return;
        }
        ServiceManager.getService(IFavor.class).isFavor(showId, new IFavorCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void finish(boolean b, Object data) {
                updateFavorChecked(b, (Boolean) data);
            }

            public void updateFavorChecked(boolean b, Boolean data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19612")) {
                    change.ipc$dispatch("19612", new Object[]{this, Boolean.valueOf(b), data});
                    return;
                }
                favorCb.setChecked(data);
            }
        });
        favorCb.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17676")) {
                    change.ipc$dispatch("17676", new Object[]{this, v});
                    return;
                }
                // Without a connection, only a tip is shown and the favourite state is left
                // unchanged.
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.net_connect_fail);
                    return;
                }
                reportClick("click_favor");
                // The outcome is not applied to the box here. onSuccess posts favor_change on the
                // global bus and onFavorChange sets the box, so every subscriber to that event
                // sees the same state.
                FavorUtil.setFavorState(!favorCb.isChecked(), audioIntentData.showId, new FavorUtil.Callback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(boolean b) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "19213")) {
                            change.ipc$dispatch("19213", new Object[]{this, Boolean.valueOf(b)});
                            return;
                        }
                        Event event = new Event("kubus://child/notification/audio/favor_change");
                        event.data = b;
                        EventBusManager.getInstance().getEventBus().post(event);
                    }
                });
            }
        });

    }

    public boolean isPlaying() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17788")) {
            return ((Boolean) change.ipc$dispatch("17788", new Object[]{this})).booleanValue();
        }
        return this.playerGod.isPlaying();
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17816")) {
            change.ipc$dispatch("17816", new Object[]{this, v});
            return;
        }
        // The play case toggles playback and pauses or resumes the timer countdown in the same
        // step. The previous and next cases refresh the player's VV source before switching item.
        switch (v.getId()) {
            case R.id.audio_player_playlist:
                reportClick("click_selection");
                audioWindowManager.showToolWindow(1, this);
                reportExposure("exp_selection");
                break;
            case R.id.audio_player_play:
                reportClick("click_play");
                this.playerGod.playOrPause();
                AudioTimeManager.getInstance().pauseOrResumeCountDown();
                break;
            case R.id.audio_player_timing:
                reportClick("click_clock");
                audioWindowManager.showToolWindow(0, this);
                reportExposure("exp_clock_list");
                break;

            case R.id.audio_player_previous:
                reportClick("click_previous");
                this.playerGod.updateVVSource2();
                this.playerGod.playPrevious();
                break;
            case R.id.audio_player_next:
                reportClick("click_next");
                this.playerGod.updateVVSource2();
                this.playerGod.playNext();
                break;
        }
    }

    /**
     * Loader callback for show data. Only the result is used; current, isRefresh and the exception
     * are ignored.
     */
    @Override
    public void onShow(Result<PageDto<PlayerDetailDTO>> result, int current, boolean isRefresh, MtopException me) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17942")) {
            change.ipc$dispatch("17942", new Object[]{this, result, Integer.valueOf(current), Boolean.valueOf(isRefresh), me});
            return;
        }
        updateUiByShowData(result);
    }

    /**
     * A failed result sets page state 2, an empty video list sets state 1, and anything else sets
     * state 3 and fills the UI. The just-show redraw passes the player's last page result through
     * here, and because justShow is true it skips the playback step below.
     */
    private void updateUiByShowData(Result<PageDto<PlayerDetailDTO>> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18096")) {
            change.ipc$dispatch("18096", new Object[]{this, result});
            return;
        }
        if (result.isSuccess) {
            if (ListUtil.isEmpty(result.getData().data.videoList)) {
                pageFrame.setState(1);
            } else {
                pageFrame.setState(3);
                if (!justShow) {
                    // Chooses what to play: the route's videoId wins, then the video at the
                    // route's index, else an empty id that leads to plain play(). For example, no
                    // videoId with index 2 plays coreData.getVideoIdAt(2), while no videoId with
                    // index -1 calls play().
                    String id;
                    if (!TextUtils.isEmpty(audioIntentData.videoId)) {
                        id = audioIntentData.videoId;
                    } else if (audioIntentData.index != -1) {
                        id = playerGod.coreData.getVideoIdAt(audioIntentData.index);
                    } else {
                        id = "";
                    }
                    if (TextUtils.isEmpty(id)) {
                        playerGod.play();
                    } else {
                        playerGod.playWithVid(id, true);
                    }
                }
                setContentBgWithBuy(playerGod.isPurchased(), playerGod.isVideoMode());
                setAlbumData();
                changeVisible(View.VISIBLE);
                updateMidContentUI();
                initFavorCb(result.getData().data.show.showId);
                initPreNextBtn();
            }
        } else {
            pageFrame.setState(2);
        }
    }

    /**
     * Passes the downloadable video list to the download manager.
     */
    @Override
    public void onDownloadData(Result<VideoListDTO> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17850")) {
            change.ipc$dispatch("17850", new Object[]{this, result});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "downloadVideoListDto get");
        audioDownloadManager.onVideoListChanged(result.getData());
    }

    // 是否已购买
    @Override
    public void onPurchaseData(Result<Boolean> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17925")) {
            change.ipc$dispatch("17925", new Object[]{this, result});
            return;
        }
        // The result itself is only logged; the thumb and trial label are recomputed from the
        // player's own show and video data.
        ChildPlayerUtil.logAudioPlayer(TAG, "onPurchaseData get purchaseState=" + result);
        checkSeekBarPurchaseStatus();
    }

    /**
     * Tied to isFinishing, so it turns false as soon as finish() has been called, before onDestroy
     * runs.
     */
    @Override
    public boolean needCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17797")) {
            return ((Boolean) change.ipc$dispatch("17797", new Object[]{this})).booleanValue();
        }
        return !this.isFinishing();
    }

    /**
     * Fills the album cover, name and episode count from the player's coreData. The count is the
     * videoList size formatted into audio_album_set_size, so videoList must be set by the time
     * this runs.
     */
    private void setAlbumData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18024")) {
            change.ipc$dispatch("18024", new Object[]{this});
            return;
        }
        albumSmallCover.setImageUrl(playerGod.coreData.showW1H1ThumbUrl);
        audioAlbumTitle.setText(playerGod.coreData.showName);
        audioAlbumSetSize.setText(String.format(getString(R.string.audio_album_set_size), playerGod.coreData.videoList.size()));
    }

    /**
     * A null video is ignored. Otherwise the cover URL is resolved by AudioUtils.getThumbUrl from
     * the video together with the show's coreData.
     */
    private void updateVideoInfo(ChildVideoDTO videoDto) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18101")) {
            change.ipc$dispatch("18101", new Object[]{this, videoDto});
            return;
        }
        if (videoDto == null) {
            return;
        }
        String coverUrl = AudioUtils.getThumbUrl(videoDto, playerGod.coreData);
        audioCover.setImageUrl(coverUrl);
        audioTitleTv.setText(videoDto.title);
    }

    /**
     * Mirrors requestConfig.pinned, and gives false when the player or its config is missing.
     */
    public boolean isLoop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17786")) {
            return ((Boolean) change.ipc$dispatch("17786", new Object[]{this})).booleanValue();
        }
        if (null != playerGod && null != playerGod.requestConfig) {
            return playerGod.requestConfig.pinned;
        }
        return false;
    }

    /**
     * Index of the current video in the normal list, with 0 also used for "not found". For
     * example, a current video missing from the list gives 0, the same as the first item.
     */
    public int getCurrentNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17735")) {
            return ((Integer) change.ipc$dispatch("17735", new Object[]{this})).intValue();
        }
        if (null == playerGod) {
            return 0;
        }
        int currentNum = AudioListHelper.indexOfDto(getNormalList(), playerGod.currentVideo);
        if (currentNum == -1) {
            return 0;
        }
        return currentNum;
    }

    /**
     * Returns the player's own list when coreData exists, else a new empty list, so callers can
     * iterate without null checks.
     */
    public List<ChildVideoDTO> getNormalList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17741")) {
            return (List) change.ipc$dispatch("17741", new Object[]{this});
        }
        if (null != playerGod && null != playerGod.coreData)
            return playerGod.coreData.videoList;
        else
            return new ArrayList<>();
    }

    public ChildShowDTO getCurrentShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17739")) {
            return (ChildShowDTO) change.ipc$dispatch("17739", new Object[]{this});
        }
        return playerGod.showData.getShow();
    }

    /**
     * Reports exp_payment_layer, then opens tool window 2 in response to this global-bus event.
     */
    @Subscribe(eventType = "kubus://child/notification/audio_player_show_shop_window")
    public void showShopWindows(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18079")) {
            change.ipc$dispatch("18079", new Object[]{this, event});
            return;
        }
        reportExposure("exp_payment_layer");
        audioWindowManager.showToolWindow(2, this);
    }

    /**
     * A purchase change announced elsewhere re-evaluates the trial thumb and label.
     */
    @Subscribe(eventType = "kubus://child/notification/purtrace_change_ui")
    public void onPurchaseChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17919")) {
            change.ipc$dispatch("17919", new Object[]{this, event});
            return;
        }
        checkSeekBarPurchaseStatus();
    }

    /**
     * Expects event.data to be a Map holding a PlayErrorInfo under go_play_exception, and hides
     * the loading group first.
     */
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(final Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17860")) {
            change.ipc$dispatch("17860", new Object[]{this, event});
            return;
        }
        upsloadingGroup.setVisibility(View.GONE);
        PlayErrorInfo playErrorInfo = (PlayErrorInfo) ((Map) event.data).get("go_play_exception");
        // Only codes -3001 and -3007 go further. A successful fetch stores the pay scenes and
        // posts pay_page_show with PAY_MSG_NO_TRIAL on the player's bus, which this activity's
        // showPayPage receives with isAvailable false. A fetch failure does nothing here.
        if (playErrorInfo.getErrorCode() == -3001 || playErrorInfo.getErrorCode() == -3007) {
            // 付费相关错误时拉取付费信息并通知展示付费页
            if (playerGod != null && playerGod.playerHolder != null && playerGod.playerHolder.getPlayer() != null) {
                VipPayInfoFetcher.fetch(playerGod.playerHolder, playerGod.playerHolder.getPlayer(), new getVipPayInfoCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(RecommendResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "19367")) {
                            change.ipc$dispatch("19367", new Object[]{this, response});
                            return;
                        }
                        setPayInfo(response);
                        Event e = new Event("kubus://pay/request/pay_page_show");
                        e.message = "PAY_MSG_NO_TRIAL";
                        postEvent(e);
                    }

                    @Override
                    public void onFailed(MtopException error) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "19363")) {
                            change.ipc$dispatch("19363", new Object[]{this, error});
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts on the player's own bus rather than the global one, and drops the event when there is
     * no holder.
     */
    private void postEvent(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17990")) {
            change.ipc$dispatch("17990", new Object[]{this, event});
            return;
        }
        if (playerGod != null && playerGod.playerHolder != null) {
            playerGod.playerHolder.getEventBus().post(event);
        }
    }

    @Subscribe(eventType = "kubus://child/notification/get_video_info_failed/show_fail/net", priority = 5, threadMode = ThreadMode.MAIN)
    public void onVideoInfoFailedShowFailAsNet(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17965")) {
            change.ipc$dispatch("17965", new Object[]{this, event});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "ON_GET_VIDEO_INFO_FAILED_SHOW_FAIL_AS_NET");
        AudioUtils.showNetDisconnectError(this);
    }

    /**
     * Acts only when the payload is a PlayErrorInfo; any other payload is logged and ignored.
     */
    @Subscribe(eventType = "kubus://child/notification/get_video_info_failed/show_fail/error", priority = 5, threadMode = ThreadMode.MAIN)
    public void onVideoInfoFailedShowFailAsError(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17958")) {
            change.ipc$dispatch("17958", new Object[]{this, event});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "ON_GET_VIDEO_INFO_FAILED_SHOW_FAIL_AS_ERROR");
        if (event.data instanceof PlayErrorInfo) {
            PlayErrorInfo info = (PlayErrorInfo) event.data;
            AudioUtils.showPlayError(this, info.getErrorCode(), info.getErrorType());
        }
    }

    /**
     * event.data must be a Boolean, since it is unboxed for updateCdAndPlayBtn.
     */
    @Subscribe(eventType = "kubus://child/notification/audio/update_pause_ui", priority = 1, threadMode = ThreadMode.MAIN)
    public void onUpdatePauseUi(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17955")) {
            change.ipc$dispatch("17955", new Object[]{this, event});
            return;
        }
        updateCdAndPlayBtn((Boolean) event.data);
    }

    /**
     * Keeps the spinning cover and the play/pause icon in step with one flag: true spins the cover
     * and shows the pause icon.
     */
    private void updateCdAndPlayBtn(boolean isPlaying) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18089")) {
            change.ipc$dispatch("18089", new Object[]{this, Boolean.valueOf(isPlaying)});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "updateCdAndPlayBtn isPlaying=" + isPlaying);
        audioCover.playOrPauseMusic(isPlaying);
        audioPlayerPlay.setImageResource(isPlaying ? R.drawable.audio_player_pause : R.drawable.audio_player_play);
    }

    /**
     * Registered with ThreadMode.POSTING, so it runs on whatever thread posts the event. It is the
     * by-number countdown end, which also moves the time label.
     */
    @Subscribe(eventType = "kubus://child/notification/audio/cnt_down_by_num", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCntDownByNum(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17825")) {
            change.ipc$dispatch("17825", new Object[]{this, event});
            return;
        }
        onCntDown(true);
    }

    @Subscribe(eventType = "kubus://child/notification/audio/cnt_down_by_time", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCntDownByTime(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17830")) {
            change.ipc$dispatch("17830", new Object[]{this, event});
            return;
        }
        onCntDown(false);
    }

    /**
     * Shows the stopped state when a countdown ends: the cover stops, the play icon returns and
     * the timer label is hidden. With updateButton true the left time jumps to the full duration;
     * for example, mMax 180000 shows formatDuration(180000), and while mMax is still 0 the
     * player's duration is read instead.
     */
    public void onCntDown(boolean updateButton) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17821")) {
            change.ipc$dispatch("17821", new Object[]{this, Boolean.valueOf(updateButton)});
            return;
        }
        if (updateButton) {
            seekLeftTime.setText(DateUtil.formatDuration(mMax == 0 ? playerGod.getPlayer().getVideoInfo().getDuration() : mMax));
        }
        audioCover.playOrPauseMusic(false);
        audioPlayerPlay.setImageResource(R.drawable.audio_player_play);
        resetTimeUI();
    }

    @Subscribe(eventType = "kubus://child/notification/audio/cnt_reset", priority = 1, threadMode = ThreadMode.MAIN)
    public void onCntReset(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17832")) {
            change.ipc$dispatch("17832", new Object[]{this, event});
            return;
        }
        resetTimeUI();
    }

    /**
     * Hides the timer label only if it is visible; INVISIBLE keeps its layout space, so the
     * controls around it do not shift.
     */
    public void resetTimeUI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18011")) {
            change.ipc$dispatch("18011", new Object[]{this});
            return;
        }
        if (audioTimingText != null && audioTimingText.getVisibility() == View.VISIBLE) {
            audioTimingText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * event.data is unboxed as a long. Dividing by 60000 and adding one rounds partial minutes up:
     * 90000 gives 2, 59999 gives 1, and exactly 60000 also gives 2.
     */
    @Subscribe(eventType = "kubus://child/notification/audio/cnt_tick_by_time", priority = 1, threadMode = ThreadMode.MAIN)
    public void onCntDownByTick(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17827")) {
            change.ipc$dispatch("17827", new Object[]{this, event});
            return;
        }
        long time = (long) event.data;
        if (audioTimingText != null) {
            String timeText = (time / (1000 * 60) + 1) + "'";
            audioTimingText.setText(timeText);
        }
    }

    /**
     * Retry on the error view shows only a tip when there is no internet. Otherwise it sets state
     * 0 and runs the same initData path as onCreate.
     */
    @Override
    public void onInitStateView(PageStateView pageStateView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17867")) {
            change.ipc$dispatch("17867", new Object[]{this, pageStateView});
            return;
        }
        super.onInitStateView(pageStateView);
        pageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17668")) {
                    change.ipc$dispatch("17668", new Object[]{this, v});
                    return;
                }
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.net_connect_fail);
                } else {
                    pageFrame.setState(0);
                    initData();
                }
            }
        });
    }

    /**
     * The page SPM is SITE and the page name joined by a dot; reportClick appends the button name
     * to it.
     */
    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17749")) {
            return (String) change.ipc$dispatch("17749", new Object[]{this});
        }
        return IUTBase.SITE + "." + getUTPageName();
    }

    /**
     * For example, click_play gives spm SITE.page_xkid_audio_playdetail.click_play. The show id,
     * show name and current vid are added only when coreData is loaded.
     */
    public void reportClick(String btnName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18001")) {
            change.ipc$dispatch("18001", new Object[]{this, btnName});
            return;
        }
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("spm", getUTPageSPM() + "." + btnName);
        if (null != playerGod && null != playerGod.coreData) {
            properties.put("showId", playerGod.coreData.showId);
            properties.put("showName", playerGod.coreData.showName);
            properties.put("vid", playerGod.getCurrentVid());
        }
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), btnName, properties);
    }

    /**
     * Builds the same spm shape inline, without the vid, and sends it as an exposure with
     * showcontent as the second argument.
     */
    public void reportExposure(String idStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18003")) {
            change.ipc$dispatch("18003", new Object[]{this, idStr});
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm", IUTBase.SITE + "." + getUTPageName() + "." + idStr);
        if (null != playerGod && null != playerGod.coreData) {
            map.put("showId", playerGod.coreData.showId);
            map.put("showName", playerGod.coreData.showName);
        }
        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", map);
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17938")) {
            change.ipc$dispatch("17938", new Object[]{this});
            return;
        }
        super.onResume();
        audioWindowManager.onActivityResume();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17743")) {
            return (HashMap) change.ipc$dispatch("17743", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17746")) {
            return (String) change.ipc$dispatch("17746", new Object[]{this});
        }
        return "page_xkid_audio_playdetail";
    }

    @Override
    protected boolean needAudioBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17794")) {
            return ((Boolean) change.ipc$dispatch("17794", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Sets the max before the progress because SeekBar clamps progress to its current max. With an
     * old max of 100 and a new max of 300, setting progress 250 first would stick at 100.
     */
    class SeekBarProgressRunner implements Runnable {
        int process;

        public void setProcess(int process) {
            this.process = process;
        }

        @Override
        public void run() {
            audioSeekBar.setMax(mMax);
            audioSeekBar.setProgress(process);
        }
    }

    /**
     * A new request on the player shows the loading group, switches the cover and title to
     * currentVideo, and resets the download state. It runs on the posting thread.
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 0, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17898")) {
            change.ipc$dispatch("17898", new Object[]{this, event});
            return;
        }
        upsloadingGroup.setVisibility(View.VISIBLE);
        updateVideoInfo(playerGod.currentVideo);
        audioDownloadManager.reset();
    }

    /**
     * Hides the loading group. When autoplay is not disabled and the device is on a network that
     * is not Wi-Fi, it shows the non-Wi-Fi tip.
     */
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoSuccess(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17863")) {
            change.ipc$dispatch("17863", new Object[]{this, event});
            return;
        }
        upsloadingGroup.setVisibility(View.GONE);
        if (playerGod.requestConfig != null && !playerGod.requestConfig.autoPlayDisabled) {
            if (!DeviceUtil.isWifi() && DeviceUtil.isNetworkAvailable()) {
                audioNotWifiManager.showNotWifiTip(this, playerGod);
                return;
            }
        }
    }

    /**
     * For time-limited trial items, pay info is fetched as soon as playback really starts, and the
     * tool window's current item follows the new video. onPlayerRealVideoStart subscribes to the
     * same event as well.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17931")) {
            change.ipc$dispatch("17931", new Object[]{this, event});
            return;
        }
        if (isTrailVideo()) {
            requestVideoPayData();
        }

        if (null != audioWindowManager) {
            audioWindowManager.updateCurrentItem(this);
        }
    }

    /**
     * True only when every link from the player to its trial is present, the trial type equals
     * "time" ignoring case, and the trial time read by ParseUtils.parseLong (second argument 0) is
     * above 0. For example, type "TIME" with time "30" passes, while type "time" with time "0"
     * does not.
     */
    public boolean isTrailVideo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17791")) {
            return ((Boolean) change.ipc$dispatch("17791", new Object[]{this})).booleanValue();
        }
        if (null != playerGod && null != playerGod.getPlayer() && null != playerGod.playerHolder
                && null != playerGod.getPlayer().getVideoInfo()
                && null != playerGod.getPlayer().getVideoInfo().getTrial()
                && !TextUtils.isEmpty(playerGod.getPlayer().getVideoInfo().getTrial().type)
                && "time".equalsIgnoreCase(playerGod.getPlayer().getVideoInfo().getTrial().type)
                && ParseUtils.parseLong(playerGod.getPlayer().getVideoInfo().getTrial().time, 0) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Fetch failures are ignored. Success only stores the pay scenes, without showing the pay
     * page.
     */
    private void requestVideoPayData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18006")) {
            change.ipc$dispatch("18006", new Object[]{this});
            return;
        }
        VipPayInfoFetcher.fetch(playerGod.playerHolder, playerGod.getPlayer(), new getVipPayInfoCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(RecommendResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19224")) {
                    change.ipc$dispatch("19224", new Object[]{this, response});
                    return;
                }
                setPayInfo(response);
            }

            @Override
            public void onFailed(MtopException error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19221")) {
                    change.ipc$dispatch("19221", new Object[]{this, error});
                }
            }
        });
    }

    /**
     * The pay_scenes attribute is turned into a string, parsed with JSON.parseObject into a
     * PayScene, and handed to videoInfoData.initPayScenes. A missing response, attribute or
     * videoInfoData skips all of this.
     */
    private void setPayInfo(RecommendResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18041")) {
            change.ipc$dispatch("18041", new Object[]{this, response});
            return;
        }
        if (null != response) {
            VipPayInfo vipPayInfo = response.getPlayerAttrs();
            if (null != vipPayInfo && null != vipPayInfo.get("pay_scenes")) {
                PayScene payScene = (PayScene) JSON.parseObject(vipPayInfo.get("pay_scenes").toString(), PayScene.class);
                if (null != playerGod && null != playerGod.videoInfoData) {
                    playerGod.videoInfoData.initPayScenes(payScene);
                }
            }
        }
    }

    /**
     * Trial counts as available for every message except PAY_MSG_NO_TRIAL, which the failure path
     * in onGetVideoInfoFailed sets.
     */
    @Subscribe(eventType = "kubus://pay/request/pay_page_show", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void showPayPage(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18076")) {
            change.ipc$dispatch("18076", new Object[]{this, event});
            return;
        }
        boolean isAvailable = !"PAY_MSG_NO_TRIAL".equals(event.message);
        audioPayManager.updateTrialState(isAvailable);
    }

    /**
     * event.data is a HashMap with an Integer under currentPosition; a missing map or key is
     * ignored.
     */
    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentPositionChanged(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17841")) {
            change.ipc$dispatch("17841", new Object[]{this, event});
            return;
        }
        HashMap hashMap = (HashMap) event.data;
        if (hashMap != null) {
            Integer currentPosition = (Integer) hashMap.get("currentPosition");
            if (currentPosition != null) {
                setSeekBarProcess(currentPosition.intValue());
            }
        }
    }

    /**
     * Only when the item is not pinned is this activity attached to the timer manager on
     * completion.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayCompletion(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17907")) {
            change.ipc$dispatch("17907", new Object[]{this, event});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "onAudioPlayCompletion: start");
        if (!this.playerGod.requestConfig.pinned) {
            AudioTimeManager.getInstance().attachActivity(this);
        }
    }

    /**
     * Skipped while the user drags. Positions past mMax are clamped; for example, 185000 with mMax
     * 180000 shows 180000. The bar is updated through a post on the seek bar, while the label is
     * set directly.
     */
    private void setSeekBarProcess(int currentPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18069")) {
            change.ipc$dispatch("18069", new Object[]{this, Integer.valueOf(currentPosition)});
            return;
        }
        if (isChangeByUser) {
            return;
        }
        if (currentPosition > mMax) {
            currentPosition = mMax;
        }
        seekBarProcessUpdateRunner.setProcess(currentPosition);
        audioSeekBar.post(seekBarProcessUpdateRunner);
        seekLeftTime.setText(DateUtil.formatDuration(currentPosition));
    }

    /**
     * On a real start, the duration, icon and trial thumb are reloaded with isVideoChanged false,
     * which means the pause icon, and the title marquee is restarted.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerRealVideoStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17915")) {
            change.ipc$dispatch("17915", new Object[]{this, event});
            return;
        }
        onVideoStart(false);
        startMarquee();
    }

    /**
     * Clearing and then setting selected makes the album title enter the selected state again,
     * which TextView marquee scrolling depends on.
     */
    private void startMarquee() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18086")) {
            change.ipc$dispatch("18086", new Object[]{this});
            return;
        }
        audioAlbumTitle.setSelected(false);
        audioAlbumTitle.setSelected(true);
    }

    /**
     * Needs the player's SdkVideoInfo; without it, nothing here is updated. Passing true shows the
     * play icon and false shows the pause icon. The redraw paths that pass true then correct the
     * icon with updateCdAndPlayBtn(isPlaying()).
     */
    private void onVideoStart(boolean isVideoChanged) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17969")) {
            change.ipc$dispatch("17969", new Object[]{this, Boolean.valueOf(isVideoChanged)});
            return;
        }
        SdkVideoInfo sdkVideoInfo = playerGod.playerHolder.getPlayer().getVideoInfo();
        if (sdkVideoInfo == null) {
            ChildPlayerUtil.logAudioPlayer(TAG, "onVideoStart sdkVideoInfo==null");
            return;
        }
        mMax = sdkVideoInfo.getDuration();
        seekRightTime.setText(DateUtil.formatDuration(mMax));
        if (isVideoChanged) {
            audioPlayerPlay.setImageResource(R.drawable.audio_player_play);
        } else {
            audioPlayerPlay.setImageResource(R.drawable.audio_player_pause);
        }
        checkSeekBarPurchaseStatus();

        // onLineJustShow and onCacheJustShow pass true and run only when justShow is true, so only
        // real starts from onPlayerRealVideoStart reach set4GIntercept, and only on a connection
        // that is not Wi-Fi.
        if ((!isVideoChanged || !justShow) && !DeviceUtil.isWifi() && DeviceUtil.hasInternet()) {
            set4GIntercept();
        }
        AudioTimeManager.getInstance().resumeActivity(this);
    }

    /**
     * Acts only when the full-screen instance has autoplay disabled. It then resizes the content
     * background and lets the non-Wi-Fi manager show its intercept view.
     */
    public void set4GIntercept() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18020")) {
            change.ipc$dispatch("18020", new Object[]{this});
            return;
        }
        if (PlayerInstanceManager.getFullScreenInstance().requestConfig.autoPlayDisabled) {
            setContentBgWithBuy(false, playerGod.isVideoMode());
            audioNotWifiManager.showInterceptView(this, playerGod);
        }
    }

    /**
     * Removes the intercept and shows the regular controls again; a second call does nothing while
     * showIntercept is false.
     */
    public void intercept2Play() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17784")) {
            change.ipc$dispatch("17784", new Object[]{this});
            return;
        }
        if (showIntercept == true) {
            changeVisible(View.VISIBLE);
            removeIntercept();
            showIntercept = false;
        }
    }

    /**
     * The view is inserted at index 0 of root, so it is drawn beneath the other children, and the
     * regular controls are made invisible while it shows.
     */
    public void play2Intercept(View interceptView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17987")) {
            change.ipc$dispatch("17987", new Object[]{this, interceptView});
            return;
        }
        if (showIntercept == false) {
            showIntercept = true;
            changeVisible(View.INVISIBLE);
            root.addView(interceptView, 0);
        }
    }

    /**
     * Looks the views up by the ids audio_intercept1 and audio_intercept2, so an intercept view
     * has to carry one of those ids to be removed here.
     */
    private void removeIntercept() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17995")) {
            change.ipc$dispatch("17995", new Object[]{this});
            return;
        }
        ViewGroup audio_intercept1 = (ViewGroup) root.findViewById(R.id.audio_intercept1);
        ViewGroup audio_intercept2 = (ViewGroup) root.findViewById(R.id.audio_intercept2);
        if (audio_intercept1 != null) {
            root.removeView(audio_intercept1);
        }
        if (audio_intercept2 != null) {
            root.removeView(audio_intercept2);
        }
    }

    @Subscribe(eventType = "kubus://child/notification/audio/show_4g_intercept", priority = 5, threadMode = ThreadMode.MAIN)
    public void onShow4gIntercept(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17949")) {
            change.ipc$dispatch("17949", new Object[]{this, event});
            return;
        }
        // Asks the non-Wi-Fi manager for its intercept view directly, without the autoplay check
        // that set4GIntercept makes.
        audioNotWifiManager.showInterceptView(this, playerGod);
    }

    @Subscribe(eventType = "kubus://child/notification/audio/show_4g_tips", priority = 5, threadMode = ThreadMode.MAIN)
    public void onShow4gTips(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17951")) {
            change.ipc$dispatch("17951", new Object[]{this, event});
            return;
        }
        audioNotWifiManager.showNotWifiTip(this, playerGod);
    }

    @Subscribe(eventType = "kubus://child/notification/audio/remove_4g_intercept", priority = 5, threadMode = ThreadMode.MAIN)
    public void onRemove4gIntercept(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17934")) {
            change.ipc$dispatch("17934", new Object[]{this, event});
            return;
        }
        intercept2Play();
    }

    /**
     * event.data is a Map with Integer values under what and extra, which are passed on as the
     * error code and type.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 5, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17855")) {
            change.ipc$dispatch("17855", new Object[]{this, event});
            return;
        }
        Map map = (Map) event.data;
        showErrorOrNet((Integer) map.get("what"), (Integer) map.get("extra"));
    }

    /**
     * Without internet the network error is shown whatever the codes are; otherwise the codes go
     * to AudioUtils.showPlayError.
     */
    private void showErrorOrNet(Integer what, Integer extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18072")) {
            change.ipc$dispatch("18072", new Object[]{this, what, extra});
            return;
        }
        if (!DeviceUtil.hasInternet()) {
            AudioUtils.showNetDisconnectError(this);
        } else {
            AudioUtils.showPlayError(this, what, extra);
        }
    }

    /**
     * The trial thumb (36x20dp) and the trial label appear only when the show and the current
     * video are both paid, the show data is not marked as paid for, and a trial exists. Every
     * other case restores the 20x20dp thumb and hides the label.
     */
    public void checkSeekBarPurchaseStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17718")) {
            change.ipc$dispatch("17718", new Object[]{this});
            return;
        }
        ChildShowDTO currentShow = playerGod.getShowDTO();
        if (currentShow != null && currentShow.paid && playerGod.currentVideo != null && playerGod.currentVideo.paid && !playerGod.showData.isPaid() && playerGod.getTrial() != null) {
            changeSeekBarThumb(R.drawable.audio_seek_bar_try_thumb, ScreenUtils.dip2px(36), ScreenUtils.dip2px(20));
            showTrialTime();
        } else {
            changeSeekBarThumb(R.drawable.audio_seek_bar_thumb, ScreenUtils.dip2px(20), ScreenUtils.dip2px(20));
            if (trailTime.getVisibility() == View.VISIBLE) {
                trailTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The trial time must be a decimal integer string, since Integer.parseInt is applied to it. 90
     * becomes 1 with the minutes label and 30 with the seconds label, 120 becomes 2 with the
     * minutes label and no seconds part, and 45 becomes 45 with the seconds label.
     */
    public void showTrialTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18081")) {
            change.ipc$dispatch("18081", new Object[]{this});
            return;
        }
        Trial trial = playerGod.getTrial();
        if (trial == null) {
            ChildPlayerUtil.logAudioPlayer(TAG, "trial is null");
            return;
        }
        String seconds = trial.time;
        if (!TextUtils.isEmpty(seconds)) {
            int time = Integer.parseInt(seconds);
            if (time > 59) {
                int minute = time / 60;
                int extra = time % 60;
                seconds = minute + "分钟" + (extra == 0 ? "" : extra + "秒");
            } else {
                seconds = time + "秒";
            }
        }
        trailTime.setText("试听" + seconds);
        if (trailTime.getVisibility() == View.GONE) {
            trailTime.setVisibility(View.VISIBLE);
        }
        // Each call queues its own hide after 6000 ms, and earlier queued hides are not cancelled.
        // A repeated call can therefore see the label hidden less than 6 seconds after it was
        // shown.
        mainHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17508")) {
                    change.ipc$dispatch("17508", new Object[]{this});
                    return;
                }
                trailTime.setVisibility(View.GONE);
            }
        }, 6 * 1000);
        reportExposure("exp_audition");
    }

    @Subscribe(eventType = "kubus://child/notification/audio/favor_change", threadMode = ThreadMode.MAIN)
    public void onFavorChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17857")) {
            change.ipc$dispatch("17857", new Object[]{this, event});
            return;
        }
        // event.data must be a Boolean, which is unboxed into the box state.
        boolean favorState = (boolean) event.data;
        favorCb.setChecked(favorState);
    }

    /**
     * The resource must decode to a BitmapDrawable, because of the cast. The bitmap is scaled to
     * the given pixel size without filtering and wrapped in a new drawable.
     */
    public void changeSeekBarThumb(int resId, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17704")) {
            change.ipc$dispatch("17704", new Object[]{this, Integer.valueOf(resId), Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(this, resId);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        audioSeekBar.setThumb(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * The timer is reset only when the player is idle, so a running countdown carries on while
     * playback continues after leaving this screen. Both buses are unregistered before the player
     * and the managers are told that the screen is gone.
     */
    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17846")) {
            change.ipc$dispatch("17846", new Object[]{this});
            return;
        }
        super.onDestroy();
        ChildPlayerUtil.logAudioPlayer(TAG, "onDestroy@" + hashCode());
        if (playerGod.isPlayerStateIdle()) {
            AudioTimeManager.getInstance().reset();
        }
        if (playerGod.playerHolder != null) {
            playerGod.playerHolder.getEventBus().unregister(this);

        }
        EventBusManager.getInstance().getEventBus().unregister(this);
        playerGod.onActivityDestroy(this);
        audioDownloadManager.onDestroy();
        audioPayManager.onDestroy();
    }

    /**
     * Only the second argument is read, and each caller here fills it with isVideoMode(): true
     * gives the background a width of 160dp and false gives 235dp. The first argument is not used.
     */
    protected void setContentBgWithBuy(boolean purchaseState, boolean isCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18029")) {
            change.ipc$dispatch("18029", new Object[]{this, Boolean.valueOf(purchaseState), Boolean.valueOf(isCache)});
            return;
        }
        if (null == audioPlayerContentBg) {
            return;
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) audioPlayerContentBg.getLayoutParams();
        if (isCache) {
            lp.width = ScreenUtils.dip2px(160.0F);
        } else {
            lp.width = ScreenUtils.dip2px(235.0F);
        }
        audioPlayerContentBg.setLayoutParams(lp);
    }

    private void initPreNextBtn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17779")) {
            change.ipc$dispatch("17779", new Object[]{this});
            return;
        }
        // Previous and next are enabled only when the list holds more than one item; for example,
        // a one-item list disables both.
        boolean up = playerGod.coreData != null &&
                ListUtil.isNotEmpty(playerGod.coreData.videoList) &&
                playerGod.coreData.videoList.size() > 1;
        audioPlayerPrevious.setEnabled(up);
        audioPlayerNext.setEnabled(up);
    }

    /**
     * Online routes split on justShow, either loading the show or redrawing from the player.
     */
    private void onLine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17878")) {
            change.ipc$dispatch("17878", new Object[]{this});
            return;
        }
        if (justShow) {
            onLineJustShow();
        } else {
            onLineNotJustShow();
        }
    }

    /**
     * Without internet the page goes to state 2 and nothing loads. Otherwise it shows state 0,
     * loads the show and video through the presenter, turns on the 4G intercept on the full-screen
     * instance, and restores any active timer label.
     */
    private void onLineNotJustShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17886")) {
            change.ipc$dispatch("17886", new Object[]{this});
            return;
        }
        if (!DeviceUtil.hasInternet()) {
            pageFrame.setState(2);
        } else {
            pageFrame.setState(0);
            mPresenter.loadFullData(audioIntentData.showId, audioIntentData.videoId);
            PlayerInstanceManager.getFullScreenInstance().setNeed4gIntercept(true);
            checkTimeState();

            if (audioIntentData.fromAlbum) {
                audioPayManager.restoreContent();
                intercept2Play();
            }
        }
    }

    /**
     * Rebuilds the screen from what the player already holds: the last page result, the video
     * list, the duration and icon, the cover, the timer, the play state, any stored failure, the
     * buttons and the loop box. The video is switched only when the route asked for another one.
     */
    private void onLineJustShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17882")) {
            change.ipc$dispatch("17882", new Object[]{this});
            return;
        }
        onShow(playerGod.showData.getLastPageResult(), 1, false, null);
        audioDownloadManager.onVideoListChanged(playerGod.showData.getVideoList());
        onVideoStart(true);
        updateVideoInfo(playerGod.currentVideo);
        checkTimeState();
        updateCdAndPlayBtn(isPlaying());
        directHandle();
        initPreNextBtn();
        initLoopCb();
        if (needChangeVideo) {
            resetUi();
            playerGod.playWithVid(audioIntentData.videoId, true);
        }
    }

    /**
     * The cached counterpart of onLineJustShow. It has no page result to replay, so it sets state
     * 3, reveals the controls and applies the mid-content layout itself.
     */
    private void onCacheJustShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17808")) {
            change.ipc$dispatch("17808", new Object[]{this});
            return;
        }
        pageFrame.setState(3);
        changeVisible(View.VISIBLE);
        onVideoStart(true);
        updateVideoInfo(playerGod.currentVideo);
        checkTimeState();
        if (isPlaying()) {
            audioPlayerPlay.setImageResource(R.drawable.audio_player_pause);
        }
        updateCdAndPlayBtn(isPlaying());
        directHandle();
        initPreNextBtn();
        initLoopCb();
        updateMidContentUI();
    }

    /**
     * Cached routes split on justShow, either starting from cache data or redrawing from the
     * player.
     */
    public void onCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17805")) {
            change.ipc$dispatch("17805", new Object[]{this});
            return;
        }
        if (!justShow) {
            onCacheNotJustShow();
        } else {
            onCacheJustShow();
        }
    }

    /**
     * Loads the cached show into the player and starts playback, then fills the UI from coreData
     * and sets page state 3 without any network request.
     */
    private void onCacheNotJustShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17812")) {
            change.ipc$dispatch("17812", new Object[]{this});
            return;
        }
        playerGod.setCacheData(audioIntentData.showId);
        playerGod.play();
        setContentBgWithBuy(true, playerGod.isVideoMode());
        setAlbumData();
        audioAlbumTitle.setSelected(true);
        checkTimeState();
        changeVisible(View.VISIBLE);
        pageFrame.setState(3);
        updateMidContentUI();
        initFavorCb(audioIntentData.showId);
        initPreNextBtn();
    }

    /**
     * When the timer manager reports an active countdown, the label is made visible and the
     * manager is pointed at this activity again.
     */
    private void checkTimeState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17721")) {
            change.ipc$dispatch("17721", new Object[]{this});
            return;
        }
        if (AudioTimeManager.getInstance().isTimingActive()) {
            if (audioTimingText != null) {
                audioTimingText.setVisibility(View.VISIBLE);
            }
            AudioTimeManager.getInstance().resumeActivity(this);
        }
    }

    /**
     * Sets the same visibility on the timing button, the download button, the bottom and CD groups
     * and the content background. Loading paths call it with VISIBLE, and play2Intercept calls it
     * with INVISIBLE.
     */
    public void changeVisible(int visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17713")) {
            change.ipc$dispatch("17713", new Object[]{this, Integer.valueOf(visible)});
            return;
        }
        ChildPlayerUtil.logAudioPlayer(TAG, "changeVisible " + ViewUtils.visibilityToString(visible));
        audioPlayerTiming.setVisibility(visible);
        audioDownloadManager.setButtonVisibility(visible);
        bottomGroup.setVisibility(visible);
        cdGroup.setVisibility(visible);
        audioPlayerContentBg.setVisibility(visible);
    }

    /**
     * Changes only the timing and download buttons, leaving the rest of the controls as they are.
     */
    public void setRightVisible(int visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18064")) {
            change.ipc$dispatch("18064", new Object[]{this, Integer.valueOf(visible)});
            return;
        }
        audioPlayerTiming.setVisibility(visible);
        audioDownloadManager.setButtonVisibility(visible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17800")) {
            change.ipc$dispatch("17800", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ChildPlayerUtil.logAudioPlayer(TAG, "onActivityResult requestCode=" + requestCode);
        // Only request code 1123 is handled. After the purchase check, the preload cache is
        // cleared and the audio replayed whether purchased is true or false.
        if (requestCode == 1123) {
            audioPayManager.checkPurchaseStatus(new AudioPayManager.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onPurchase(boolean purchased) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16949")) {
                        change.ipc$dispatch("16949", new Object[]{this, Boolean.valueOf(purchased)});
                        return;
                    }
                    ChildPlayerUtil.logAudioPlayer(TAG, "onPurchaseResult=" + purchased);
                    UpsDataPreloadHolder.getInstance().clear();
                    audioPayManager.replayAudio();
                }
            });
        }
    }

    /**
     * Loader callbacks that this screen does not use; their bodies hold only the dispatch guard.
     */
    @Override
    public void onLearnWordData(Result<ArrayList<LearnWordQuery>> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17871")) {
            change.ipc$dispatch("17871", new Object[]{this, result});
        }
    }

    @Override
    public void onLessonData(Result<LessonQuery> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17873")) {
            change.ipc$dispatch("17873", new Object[]{this, result});
        }
    }

    @Override
    public void onPlayListGet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17910")) {
            change.ipc$dispatch("17910", new Object[]{this});
        }
    }
}
