package com.youku.player2.plugin.baseplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayerbase.plugin.playererror.NetWorkBroadcastReceiver;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.player.PlayerConstants;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.AccsDownwardsStrategy;
import com.youku.player2.PlayerAudioFocusManager;
import com.youku.player2.PlayerImpl;
import com.youku.player2.PlayerManager;
import com.youku.player2.arch.util.DisplayUtils;
import com.youku.player2.plugin.resize.ResizeController;
import com.youku.player2.plugin.resize.rotation.Data;
import com.youku.player2.plugin.resize.rotation.RotationDataSource;
import com.youku.player2.plugin.resume.AutoResumeStrategy;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.player2.view.PlayerView;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.YRenderMiddleware;
import com.youku.upsplayer.data.ConnectStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频播放核心类，大部分核心功能均由该类提供
 */
public class FeedsPlayerCorePlugin extends AbsPlugin {

    /**
     * Static hook read at the top of each method; when AndroidInstantRuntime.support accepts it
     * for that method's id, ipc$dispatch runs in place of the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Pending-start interceptor that removePlayerListener detaches from the player, but only when
     * it is non-null.
     */
    private AutoResumeStrategy mResumeInterceptor;

    /**
     * Created lazily on a real video start, and only when the remote config value
     * accsDownwardsStrategy under minset_config equals "1"; once created it is kept and never
     * rebuilt.
     */
    private AccsDownwardsStrategy accsDownwardsStrategy; //accs下发数据的Strategy

    /**
     * Audio focus controller; forceStopAudioFocusManager stops focus listening through it when it
     * is set.
     */
    private PlayerAudioFocusManager mAudioFocusController;

    /**
     * One-shot guard for a bitstream list request: requestBitstreamList clears it before each
     * request, and whichever callback runs first sets it, so any later callback for that request
     * posts nothing.
     */
    private boolean mIsRequestBitstreamListForCached;

    /**
     * Main-thread handler used for two jobs: posting the pick data ready and rotation failure
     * events, and scheduling or cancelling message 44033 from the pick selection and move
     * handlers.
     */
    private Handler mUiHandler;

    /**
     * Receives orientation, cut mode and force-fullscreen settings from the event handlers; the
     * settings take visible effect when resize() is called.
     */
    private ResizeController videoResizer;

    /**
     * Rotation data source taken from the player on each real video start; it is set back to null
     * on a new request and whenever loading the interaction data fails.
     */
    private RotationDataSource rotationSource;

    /**
     * Most calls on this overlay are made only while GoPlayHelper.isPlayerInfoOverlayEnabled
     * returns true, but onVideoStart and onHlsRelease are called without that check.
     */
    private PlayerInfoOverlay overlayController;

    /**
     * Its video view supplies the width and height answered to the real_video_view requests and
     * the measured sizes used by the pick window maths.
     */
    private PlayerView playerView;

    /**
     * Extra play event listener that removePlayerListener detaches from the player when it is
     * non-null.
     */
    private PlayEventRelay playEventListener;

    /**
     * Pick id accepted by enablePick; it is positive only in pick mode and reset to 0 on disable.
     * setPickCenterWithOffset does nothing while it is zero or negative.
     */
    private int pickId;
    /**
     * Whether pick interaction may run. A new request sets it true, as do enablePick and type 1
     * rotation data. It is cleared when rotation data is missing or fails, when pick is disabled,
     * and by info code 82001.
     */
    private boolean pickEnabled;
    /**
     * Target names; getCurrentPickList looks each one up in pickPersonMap and skips names that
     * have no person.
     */
    private Set<String> pickTargets;
    /**
     * Person map copied from type 0 rotation data and reset to null on each new request; both pick
     * list responses read from it.
     */
    private Map<String, Data.Person> pickPersonMap;
    private String pickSelect;
    /**
     * Chooses which center updatePickWindow uses when pickDirection is 1: pickCenterPosition when
     * true, pickCenterSave when false. It is set by a DEFAULT selection and by every movePick.
     */
    private boolean pickSelectDefault;
    private float pickCenterSave;
    /**
     * Center the user moves with pick_move, kept within 0 to 1 as a fraction of the player width.
     */
    private float pickCenterPosition;
    private float pickCenter;
    /**
     * Half the visible window width as a fraction of the player width; zero means updatePickWindow
     * has not computed it yet, and both pick window methods stop in that case.
     */
    float pickCenterOffset;
    /**
     * Pick rectangle edges (top, bottom, left, right) as fractions of the visible height and the
     * player width, computed in updatePickWindow and sent to the player filter as strings.
     */
    private float pickTop;
    private float pickBottom;
    private float pickLeft;
    private float pickRight;
    /**
     * Last mask value received in a pick window setting; it is sent again with every later filter
     * update.
     */
    private int pickMask;
    /**
     * Fractions of the player width where the visible window starts and ends; with a window half
     * the player width they are 0.25 and 0.75.
     */
    private float pickOffsetLeft;
    private float pickOffsetRight;
    /**
     * Visible area in pixels: the height is the video view's measured height and the width is the
     * screen width.
     */
    private int visibleHeight;
    private int visibleWidth;
    /**
     * Render middleware listener handed to the player whenever pick mode is turned on.
     */
    private YRenderMiddleware.YRenderMiddlewareLinstener renderMiddlewareLinstener;

    /**
     * True while a retry UPS request is in flight; it blocks a second retry request and lets the
     * callbacks ignore results that arrive after a new request has reset it.
     */
    private boolean mIsRequestingRetryPlayRequest;
    /**
     * Session id tagged on the retry request; a success callback is accepted only if the returned
     * session id matches it, and onNewRequest resets it to an empty string.
     */
    private String mRetryPlayRequestSessionId;
    private String pendingVideoKey;

    /**
     * Network receiver unregistered from mContext and set to null when the player is destroyed.
     */
    private NetWorkBroadcastReceiver mNetWorkReceiver;

    private static HashMap<Integer, String> sInfoNames = new HashMap<Integer, String>() {
        {
            put(1, "EMPTYINFO");
        }
    };

    /**
     * constructor of plugin
     */
    protected FeedsPlayerCorePlugin() {
        super(null, null);
    }

    @Override
    public boolean isAttached() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28396")) {
            return (Boolean) $ipChange.ipc$dispatch("28396", new Object[]{this});
        } else {
            // mHolderView comes from AbsPlugin; a holder view that has no parent counts as
            // detached.
            return mHolderView.getParent() != null;
        }
    }

    @Override
    public void release() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28448")) {
            $ipChange.ipc$dispatch("28448", new Object[]{this});
            return;
        }
        super.release();
    }

    /**
     * Set to -1 by enablePick. updatePickWindow passes its computed hidden flag and the stored
     * center only when this equals 1; otherwise it sends hidden "1" and a center of 0.5.
     */
    int pickDirection;

    private PlayerImpl player;

    /**
     * Central dispatcher for the listed bus events, running on the posting thread. Each type
     * string is matched in turn; listed types with no branch below, such as on_pre_vipad_play_end,
     * reach no code and are ignored.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request",
            "kubus://player/request/real_video_view_width",
            "kubus://player/request/real_video_view_height",
            "kubus://player/notification/on_pre_vipad_play_start",
            "kubus://player/notification/on_pre_vipad_play_end",
            "kubus://player/notification/on_player_destroy",
            "kubus://player/notification/on_player_release",
            "kubus://player/notification/on_player_speed_change",
            "kubus://player/notification/on_player_seek_to",
            "kubus://player/notification/on_post_vipad_play_start",
            "kubus://player/notification/on_request_bitstream_list",
            "kubus://player/notification/on_retry_request_bitstream",
            "kubus://gesture/notification/on_gesture_double_tap",
            "kubus://player/notification/on_quality_change_success",
            "kubus://player/request/getyouku_video_info",
            "kubus://player/notification/on_seek_stop",
            "kubus://flow/request/play_3g_tip_pengding_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void handleEventMessage(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28385")) {
            $ipChange.ipc$dispatch("28385", new Object[]{this, event});
            return;
        }
        // A null event is ignored before its type is read.
        if (event == null) {
            return;
        }
        String eventName = event.type;
        if (eventName.equals("kubus://player/notification/on_new_request")) { // 新的播放请求开始，重置状态
            onNewRequest();
        } else if (eventName.equals("kubus://player/request/real_video_view_width")) {
            // Request events are answered synchronously through response with the video view's
            // current size, so the value reflects the latest layout pass.
            mPlayerContext.getEventBus().response(event, playerView.getVideoView().getWidth());
        } else if (eventName.equals("kubus://player/request/real_video_view_height")) {
            mPlayerContext.getEventBus().response(event, playerView.getVideoView().getHeight());
        } else if (eventName.equals("kubus://player/notification/on_pre_vipad_play_start")) {
            onPreVipadPlayStart();
        } else if (eventName.equals("kubus://player/notification/on_player_destroy")) {
            onPlayerDestroy(event);
        } else if (eventName.equals("kubus://player/notification/on_player_release")) {
            onPlayerRelease();
        } else if (eventName.equals("kubus://player/notification/on_player_seek_to")) {
            onPlayerSeekTo();
        } else if (eventName.equals("kubus://player/notification/on_player_speed_change")) {
            onPlayerSpeedChange(event);
        } else if (eventName.equals("kubus://player/notification/on_post_vipad_play_start")) {
            overlayController.onVideoStart();
        } else if (eventName.equals("kubus://player/notification/on_request_bitstream_list")) {
            // The bitstream list request runs as a CPU task, so requestBitstreamList and the start
            // of its request run off the posting thread.
            TaskThreadUtils.postTask("FeedRequestStream", TaskType.CPU, new Runnable() {
                                 private static transient IpChange $ipChange;

                                 @Override
                                 public void run() {
                                     IpChange change = $ipChange;
                                     if (AndroidInstantRuntime.support(change, "28358")) {
                                         change.ipc$dispatch("28358", new Object[]{this});
                                         return;
                                     }
                                     requestBitstreamList(event);
                                 }
                             }
            );
        } else if (eventName.equals("kubus://player/notification/on_retry_request_bitstream")) {
            retryRequestBitstream(event);
        } else if (eventName.equals("kubus://player/notification/on_quality_change_success")) {
            onQualityChangeSuccess();
        } else if (eventName.equals("kubus://player/request/getyouku_video_info")) {
            // Answers the request with the player's current Youku video info object.
            mPlayerContext.getEventBus().response(event, player.getYoukuVideoInfo());
        } else if (eventName.equals("kubus://player/notification/on_seek_stop")) {
            onSeekStop(event);
        } else if (eventName.equals("kubus://flow/request/play_3g_tip_pengding_start")) {
            // A pending 3G tip disables fast mode on the player before playback continues.
            disableFastMode();
        } else if (eventName.equals("kubus://gesture/notification/on_gesture_double_tap")) {
            // A double tap toggles playback: it pauses when playing and starts otherwise.
            if (player.isPlaying()) player.pause();
            else player.start();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void handleVideoInfoEvent(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28388")) {
            $ipChange.ipc$dispatch("28388", new Object[]{this, event});
            return;
        }
        // The data map carries "what", "object" and "arg1". When the map is null, what stays -1
        // and matches none of the branches below.
        Map<String, Object> map = (Map<String, Object>) event.data;
        int what = -1;
        if (map != null)
            what = (Integer) map.get("what");
        // All overlay branches require the overlay to be enabled, while the 82001 check further
        // down runs either way.
        if (GoPlayHelper.isPlayerInfoOverlayEnabled(mContext)) {
            Object object = map != null ? map.get("object") : null;
            // Code 1017 with a payload sets the core name from isNewAlix, stores the video info,
            // and redraws; code 1021 stores the video info but does not redraw.
            if (what == (int) 1017 && object != null) {
                overlayController.setCoreName(player.getPlayerConfig().isNewAlix() ? "NewAlix" : "Alix");
                overlayController.setVideoInfo(player.getVideoInfo(), object.toString());
                overlayController.updateInfo();
            }
            if (what == (int) 1021 && object != null) {
                overlayController.setVideoInfo(player.getVideoInfo(), object.toString());
            }
            // Codes 2008 and 1033 redraw the overlay even when no object is supplied; code 1034
            // only forwards its payload and never triggers updateInfo.
            if (what == (int) 2008) {
                if (object != null)
                    overlayController.onPlayerInfo2008(object.toString());
                overlayController.updateInfo();
            }
            if (what == (int) 1033) {
                if (object != null)
                    overlayController.onPlayerInfo1033(object.toString());
                overlayController.updateInfo();
            }
            if (what == (int) 1034) {
                if (object != null)
                    overlayController.onPlayerInfo1034(object.toString());
            }
            if (what == (int) 80005 && object != null) {
                overlayController.onPlayerInfo80005(object.toString());
                overlayController.updateInfo();
            }
            // Code 2010 reads the start cost from arg1. The feeling start duration is read
            // separately, inside a try block, so a failure there is only logged and the start cost
            // stays on the overlay.
            if (what == (int) 2010) {
                int cost = (int) map.get("arg1");
                overlayController.setStartCost(cost);
                overlayController.updateInfo();
                try {
                    String feelingstartCost = (String) player.getPlayTimeTrack().getPlayTimeMap().get("feelingStartDuration");
                    if (!TextUtils.isEmpty(feelingstartCost)) {
                        overlayController.setFeelingStartCost(feelingstartCost);
                    }
                } catch (Exception e) {
                    LogUtils2.e("FeedsPlayerCorePlugin", "get feeling cost error:" + e);
                }
            }
        }
        // Code 82001 is logged as an error in the kernel's handling of interaction data; pick
        // stays off until the next on_new_request sets it true again.
        if (what == (int) 82001) {
            int arg1 = (int) map.get("arg1");
            PlayerLog2.playLog("内核处理互动数据出错:" + arg1);
            pickEnabled = false;
        }
    }

    private void onQualityChangeSuccess() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28425")) {
            $ipChange.ipc$dispatch("28425", new Object[]{this});
            return;
        }
        // The overlay is reset before the audio check is rescheduled and the window refresh rate
        // is matched to the new stream for the current activity.
        if (GoPlayHelper.isPlayerInfoOverlayEnabled(mContext)) {
            overlayController.onPlaybackReset();
            overlayController.updateInfo();
        }
        refreshPlayerState();

        player.updateWindowRefreshRate(mPlayerContext.getActivity());
    }

    private void onPreVipadPlayStart() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28411")) {
            $ipChange.ipc$dispatch("28411", new Object[]{this});
            return;
        }
        // Before a pre-video ad starts, the player is told a headset is connected and the audio
        // check is scheduled again.
        player.onHeadSetConnected();
        refreshPlayerState();
        overlayController.onVideoStart();
    }

    private void onNewRequest() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28406")) {
            $ipChange.ipc$dispatch("28406", new Object[]{this});
            return;
        }
        // Resets orientation to 0 and sets the retry session id to an empty string, so a late
        // retry response cannot match the old session. Pick is re-enabled until the next rotation
        // data load decides otherwise.
        videoResizer.setVideoOrientation(0);
        mIsRequestingRetryPlayRequest = false;
        mRetryPlayRequestSessionId = "";
        pendingVideoKey = null;
        pickPersonMap = null;
        rotationSource = null;
        pickEnabled = true;
    }

    private void onPlayerDestroy(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28404")) {
            $ipChange.ipc$dispatch("28404", new Object[]{this, event});
            return;
        }
        // Removes the player from the PlayerManager singleton before dropping the network
        // receiver.
        PlayerManager.getInstance().removePlayer(player);
        unregisterNetworkReceiver();
    }

    /**
     * Lets outside code stop audio focus listening; it runs on the main thread and does nothing
     * when no controller exists.
     */
    @Subscribe(eventType = "kubus://player/notification/force_stop_audio_focus", priority = 1, threadMode = ThreadMode.MAIN)
    public void forceStopAudioFocusManager(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28375")) {
            $ipChange.ipc$dispatch("28375", new Object[]{this, event});
            return;
        }
        //外部强行强制关闭音频焦点监听
        PlayerLog2.playLog("外部强制关闭音频焦点监听");
        if (mAudioFocusController != null) {
            LogUtils2.d("FeedsPlayerCorePlugin",
                    "[forceStopAudioFocusManager] stopAudioFocus");
            mAudioFocusController.stopAudioFocus();
        }
    }

    //control_config force_request
    private void requestBitstreamList(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28454")) {
            $ipChange.ipc$dispatch("28454", new Object[]{this, event});
            return;
        }
        // A "config" value of "force_request" forces an online request even for uncached video;
        // any other value, or missing data, means no force.
        HashMap controller = (HashMap) event.data;
        String config = null;
        if (controller != null)
            config = (String) controller.get("config");
        boolean isForce = config != null && config.equals("force_request");
        PlayerContext context = mPlayerContext;
        if (context == null) {
            return;
        }
        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
        // Play type 4 stops the request, as the log message says UPS cannot be requested for it.
        if (playVideoInfo != null && playVideoInfo.getPlayType() == 4) {
            PlayerLog2.playLog("直播无法请求ups");
            return;
        }
        SdkVideoInfo info = player.getVideoInfo();
        if (info == null) {
            PlayerLog2.playLog("videoInfo 为空，无法进行request bitstream list");
            return;
        }
        // In force mode, the play info is marked not offline before the request goes out.
        if (isForce)
            playVideoInfo.setOffline(false);
        mIsRequestBitstreamListForCached = false;
        // A request is made only for cached video or when forced; otherwise only an error is
        // logged.
        if (info.isCached() || isForce) {
            LogUtils2.d("FeedsPlayerCorePlugin", "Cached video request bitstream " +
                    "list!");
            PlayerLog2.playLogForKey(playVideoInfo.getUniqueKey(), "请求ups补全码流列表" + playVideoInfo
                    .getVid());
            // config is reassigned above, so the anonymous callback needs this single-assignment
            // copy; it is echoed back in the success event so listeners can tell a forced request.
            String configValue = config;
            player.requestBitStreamList(playVideoInfo, false, new PlayerImpl.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(PlaybackStream VideoStream, SdkVideoInfo info) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28361")) {
                        change.ipc$dispatch("28361", new Object[]{this, VideoStream,
                                info});
                        return;
                    }
                    // Only the first outcome is posted, because the guard is set before the event
                    // goes out.
                    if (!mIsRequestBitstreamListForCached) {
                        mIsRequestBitstreamListForCached = true;
                        Event event = new Event("kubus://player/notification" +
                                "/on_get_bitstream_list_success");
                        HashMap data = new HashMap();
                        data.put("config", configValue);
                        event.data = data;
                        context.getEventBus().post(event);
                    }
                }

                @Override
                public void onFailure(PlayErrorInfo errorInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28360")) {
                        change.ipc$dispatch("28360", new Object[]{this, errorInfo});
                        return;
                    }
                    // The error is always logged, but the failure event carries the PlayErrorInfo
                    // only for the first outcome.
                    PlayerLog2.logError("downloadandplay error" + errorInfo);
                    if (!mIsRequestBitstreamListForCached) {
                        mIsRequestBitstreamListForCached = true;
                        PlayerLog2.playLog("requestBitStreamList request bitstream failed:" +
                                errorInfo.getErrorMsg());
                        Event event = new Event("kubus://player/notification" +
                                "/on_get_bitstream_list_failed");
                        event.data = errorInfo;
                        context.getEventBus().post(event);
                    }
                }
            });
        } else {
            LogUtils2.e("FeedsPlayerCorePlugin", "Vio is not cached, can't request " +
                    "bitstream list!");
        }
    }

    private void retryRequestBitstream(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28456")) {
            $ipChange.ipc$dispatch("28456", new Object[]{this, event});
            return;
        }
        // Only data whose "extra" value is "try" starts a retry; any other value makes the call do
        // nothing.
        Map<String, String> map = (Map<String, String>) event.data;
        if ("try".equals(map.get("extra"))) {
            // A retry already in flight causes this one to be dropped, so at most one runs at a
            // time.
            if (mIsRequestingRetryPlayRequest) {
                LogUtils2.d("FeedsPlayerCorePlugin", " is retry requesting,skip this request.");
                return;
            }
            PlayerContext context = mPlayerContext;
            if (context == null) {
                return;
            }
            PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
            if (playVideoInfo != null && playVideoInfo.getPlayType() == 4) {
                PlayerLog2.playLog("直播无法请求ups");
                return;
            }
            // A new UPS request object is built from the context's config, with a null third
            // argument, for each retry.
            UpsVideoInfoRequest upsVideoInfoRequest = new UpsVideoInfoRequest(context
                    .getContext(), context.getPlayerConfig(), null);
            // Looping and trial flags are set on the player's own PlayVideoInfo, so they remain in
            // effect after the retry.
            playVideoInfo.isLooping = true;
            playVideoInfo.setTrial(true);

            // Session id is the vid followed by System.nanoTime(); for example, vid "ab" at 1234
            // gives "ab1234", which makes each retry distinguishable.
            mRetryPlayRequestSessionId = playVideoInfo.vid + System.nanoTime();
            mIsRequestingRetryPlayRequest = true;
            playVideoInfo.setSessionIdCompat(mRetryPlayRequestSessionId);
            upsVideoInfoRequest.request(playVideoInfo, new VideoInfoRequest.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(SdkVideoInfo info) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28297")) {
                        change.ipc$dispatch("28297", new Object[]{this, info});
                        return;
                    }
                    // A response arriving after onNewRequest cleared the flag is ignored, apart
                    // from the reset below.
                    if (mIsRequestingRetryPlayRequest) {
                        if (info != null && info.getPlayVideoInfo() != null
                                && mRetryPlayRequestSessionId.equals(info
                                .getPlayVideoInfo().sessionId)) {
                            // Only the returned video info is applied onto the player's current
                            // SdkVideoInfo, using the player config; the rest of the player state
                            // stays as it is.
                            player.getVideoInfo().applyVideoInfoOnly(mContext, info.getVideoInfo(),
                                    player.getPlayerConfig());

                            context.getEventBus().post(new Event("kubus://player" +
                                    "/notification/on_retry_bitstream_success"));
                        } else {
                            Event event = new Event("kubus://player/notification" +
                                    "/on_retry_bitstream_failed");
                            // A null info or a mismatched session is reported as failure with code
                            // -99991 and a message saying the vid session expired.
                            PlayErrorInfo errorInfo = new PlayErrorInfo(info);
                            errorInfo.setErrorCode(-99991);
                            errorInfo.setErrorMsg("vid session过期");
                            event.data = errorInfo;
                            context.getEventBus().post(event);
                        }
                    }
                    // Cleared after every success callback, whether the result was accepted or
                    // not.
                    mIsRequestingRetryPlayRequest = false;
                }

                @Override
                public void onFailure(PlayErrorInfo data) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28295")) {
                        change.ipc$dispatch("28295", new Object[]{this, data});
                        return;
                    }
                    // The failure event and the flag reset happen only while a retry is still in
                    // flight.
                    if (mIsRequestingRetryPlayRequest) {
                        Event event = new Event("kubus://player/notification" +
                                "/on_retry_bitstream_failed");
                        event.data = data;
                        context.getEventBus().post(event);
                        mIsRequestingRetryPlayRequest = false;
                    }
                }

                @Override
                public void onStat(ConnectStat connectStat) {
                    // Connection statistics are not used beyond the hook check.
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28296")) {
                        change.ipc$dispatch("28296", new Object[]{this, connectStat});
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread when the real video starts: rotation data is set up first, then
     * background, overlay, audio check, the optional accs strategy and the refresh rate.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = Integer.MAX_VALUE, threadMode =
            ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28413")) {
            $ipChange.ipc$dispatch("28413", new Object[]{this, event});
            return;
        }
        applyRotationMode();
        if (LogUtils2.DEBUG)
            LogUtils2.d("FeedsPlayerCorePlugin", "onRealVideoStart");
        // The view background is set to opaque black in every player mode except 2.
        if (mPlayerContext.getPlayerConfig().getPlayerMode() != 2)
            playerView.setBackgroundColor(0xff000000);
        overlayController.onVideoStart();
        player.onHeadSetConnected();
        refreshPlayerState();

        // The strategy is created once at most; later starts skip the config lookup once it
        // exists.
        if (accsDownwardsStrategy == null) {
            boolean enable = "1".equals(OrangeConfigProxy.getInstance().getConfig("minset_config", "accsDownwardsStrategy", "0"));
            if (enable) {
                accsDownwardsStrategy = new AccsDownwardsStrategy(mPlayerContext);
            }
        }

        player.updateWindowRefreshRate(mPlayerContext.getActivity());
    }

    /**
     * Reads the rotation data state: -1 defers the decision to callbacks registered on the source;
     * 1 takes the success path at once; 0 and -2 take the failure path; any other state changes
     * nothing.
     */
    private void applyRotationMode() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28381")) {
            $ipChange.ipc$dispatch("28381", new Object[]{this});
            return;
        }
        // The source is stored before the null check, so a missing source also clears the field
        // and turns pick off.
        rotationSource = player.getRotationHelper();
        RotationDataSource source = rotationSource;
        if (source == null) {
            pickEnabled = false;
            return;
        }
        int rotationMode = source.getDataState();
        switch (rotationMode) {
            case -1:
                // Both callbacks capture this particular source, so each reports on the source it
                // was registered with even if the field changes later.
                source.setOnSuccess(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28306")) {
                            change.ipc$dispatch("28306", new Object[]{this});
                            return;
                        }
                        onInteractionDataSuccess(source);
                    }
                }).setOnFail(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28302")) {
                            change.ipc$dispatch("28302", new Object[]{this});
                            return;
                        }
                        onInteractionDataFail(source);
                    }
                });
                break;

            case 1:
                onInteractionDataSuccess(source);
                break;

            case 0:
            case -2:
                onInteractionDataFail(source);
                break;

            default:
                break;
        }
    }

    /**
     * Success handling depends on the data type: type 0 stores the person map and announces it;
     * type 1 turns pick on and installs the render middleware listener. Other types change
     * nothing.
     */
    private void onInteractionDataSuccess(RotationDataSource source) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28370")) {
            $ipChange.ipc$dispatch("28370", new Object[]{this, source});
            return;
        }
        PlayerLog2.loge("FeedsPlayerCorePlugin", "getInteractionData OnSuccess");
        if (source == null) {
            return;
        }
        switch (source.getDataType()) {
            case 0:
                pickPersonMap = source.getPersonMap();
                // The ready event is posted through the UI handler, so listeners get it on the
                // main thread even when the success callback fires elsewhere.
                mUiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28312")) {
                            change.ipc$dispatch("28312", new Object[]{this});
                            return;
                        }
                        // The context is checked again inside the runnable because it may be gone
                        // by the time the post runs.
                        if (mPlayerContext != null) {
                            Event postEvent = new Event("kubus://player/interaction/pick_data_ready");
                            mPlayerContext.getEventBus().post(postEvent);
                        }
                    }
                });
                break;

            case 1:
                pickEnabled = true;
                player.setRenderMiddlewareListener(renderMiddlewareLinstener);
                break;

            default:
                break;
        }
    }

    /**
     * Any failure turns pick off and drops the source first; only type 0 data also announces the
     * failure on the main thread.
     */
    private void onInteractionDataFail(RotationDataSource source) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28369")) {
            $ipChange.ipc$dispatch("28369", new Object[]{this, source});
            return;
        }
        PlayerLog2.loge("FeedsPlayerCorePlugin", "getInteractionData OnFail");
        pickEnabled = false;
        rotationSource = null;
        if (source == null) {
            return;
        }
        switch (source.getDataType()) {
            case 0:
                mUiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28318")) {
                            change.ipc$dispatch("28318", new Object[]{this});
                            return;
                        }
                        if (mPlayerContext != null) {
                            Event postEvent = new Event("kubus://player/notification/on_request_rotation_data_fail");
                            mPlayerContext.getEventBus().post(postEvent);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Schedules the player's audio check; called on activity start, on real video start, before a
     * pre-ad, and after a quality change. It does nothing when the player is null.
     */
    private void refreshPlayerState() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28366")) {
            $ipChange.ipc$dispatch("28366", new Object[]{this});
            return;
        }
        if (player != null)
            player.scheduleAudioCheck();
    }

    /**
     * Cancels the scheduled audio check when the activity stops; the counterpart of
     * refreshPlayerState.
     */
    private void suspendPlayerState() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28483")) {
            $ipChange.ipc$dispatch("28483", new Object[]{this});
            return;
        }
        if (player != null)
            player.cancelAudioCheck();
    }

    private void onPlayerRelease() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28415")) {
            $ipChange.ipc$dispatch("28415", new Object[]{this});
            return;
        }
        // The overlay release runs only when the overlay is enabled, but the HLS release runs for
        // any HLS stream; the headset disconnect is always called last.
        if (GoPlayHelper.isPlayerInfoOverlayEnabled(mContext))
            overlayController.onRelease();
        if (player.getVideoInfo() != null && player.getVideoInfo().isHLS())
            overlayController.onHlsRelease();
        player.onHeadSetDisconnected();
    }

    private void onPlayerSeekTo() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28457")) {
            $ipChange.ipc$dispatch("28457", new Object[]{this});
            return;
        }
        // A seek resets the overlay's playback figures only when the overlay is enabled.
        if (GoPlayHelper.isPlayerInfoOverlayEnabled(mContext))
            overlayController.onPlaybackReset();
    }

    private void onPlayerSpeedChange(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28422")) {
            $ipChange.ipc$dispatch("28422", new Object[]{this, event});
            return;
        }
        if (GoPlayHelper.isPlayerInfoOverlayEnabled(mContext)) {
            // The "count" value updates the overlay only when positive, while the redraw happens
            // regardless.
            Map<String, Object> map = (Map<String, Object>) event.data;
            Integer seekCount = (Integer) map.get("count");
            if (seekCount.intValue() > 0)
                overlayController.setSpeedChangeCount(seekCount);
            overlayController.updateInfo();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/notify_change_video_cut_mode", priority = 1, threadMode =
            ThreadMode.MAIN)
    public void onCutModeChange(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28403")) {
            $ipChange.ipc$dispatch("28403", new Object[]{this, event});
            return;
        }
        // The "value" entry holds the cut mode, which goes straight to the resizer without an
        // immediate resize.
        Map<String, Object> data = (Map<String, Object>) event.data;
        int cutMode = (Integer) data.get("value");
        videoResizer.setVideoCutMode(cutMode);
    }

    @Subscribe(eventType = "kubus://player/notification/notify_change_video_orientation", priority = 1, threadMode =
            ThreadMode.MAIN)
    public void onVideoOrientationChange(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28424")) {
            $ipChange.ipc$dispatch("28424", new Object[]{this, event});
            return;
        }
        // The orientation is given to the player and the resizer, and a resize is then forced so
        // the layout follows at once.
        Map<String, Object> data = (Map<String, Object>) event.data;
        int orientation = (Integer) data.get("value");
        player.setInterfaceOrientation(orientation);
        videoResizer.setVideoOrientation(orientation);
        videoResizer.resize();
    }

    private void onSeekStop(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28419")) {
            $ipChange.ipc$dispatch("28419", new Object[]{this, event});
            return;
        }
        // Seek stop is ignored in DLNA mode; otherwise the "progress" value is the seek target.
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer seekpoint = (Integer) data.get("progress");
        // Interactive material seeks through accSeekTo and everything else through seekTo.
        if (PlayerUtil.isInteractiveMaterial(mPlayerContext)) {
            player.accSeekTo(seekpoint);
        } else {
            player.seekTo(seekpoint);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28416")) {
            $ipChange.ipc$dispatch("28416", new Object[]{this, event});
            return;
        }
        // Only mode 1 triggers the fullscreen broadcast; a null or other mode does nothing.
        Integer mode = (Integer) event.data;
        if (mode != null && mode.intValue() == 1) {
            sendFullscreenBroadcast(mContext);
        }
    }

    private void sendFullscreenBroadcast(Context context) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28460")) {
            $ipChange.ipc$dispatch("28460", new Object[]{this, context});
            return;
        }
        Intent fullscreenIntent = new Intent("com.youku.phone.player.fullscreen");
        if (LogUtils2.DEBUG)
            LogUtils2.d("FeedsPlayerCorePlugin", "FULLSCREEN_PIP com.youku.phone.player.fullscreen ");
        // LocalBroadcastManager delivers the intent only to receivers registered in this process.
        LocalBroadcastManager broadcastMgr = LocalBroadcastManager.getInstance(context);
        broadcastMgr.sendBroadcast(fullscreenIntent);
    }

    private void disableFastMode() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28399")) {
            $ipChange.ipc$dispatch("28399", new Object[]{this});
            return;
        }
        if (player != null) {
            if (AppInfoProvider2.isDebuggable())
                LogUtils2.d("fastmode: disable");
            // Playback parameter 123 is set to "0", which the debug log calls disabling fast mode;
            // nothing happens when the player is null.
            player.setPlaybackParam(123, "0");
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_plugins_create_finish",
            priority = 1, threadMode = ThreadMode.MAIN)
    public void onPluginCreated(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28409")) {
            $ipChange.ipc$dispatch("28409", new Object[]{this, event});
            return;
        }
        // The player is marked plugin-created before it binds to the context, once all plugins
        // have been created.
        player.setPluginCreated(true);
        player.bind(mPlayerContext);
    }

    private void unregisterNetworkReceiver() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28484")) {
            $ipChange.ipc$dispatch("28484", new Object[]{this});
            return;
        }
        // Any exception from unregistering is logged rather than thrown; the field is set to null
        // only after a successful unregister, so a later call can try again.
        try {
            if (AppInfoProvider2.isDebuggable())
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "unregisterNetworkReceiver ---> mNetWorkReceiver is "
                        + "null:" + (mNetWorkReceiver == null));
            if (mNetWorkReceiver != null) {
                mContext.unregisterReceiver(mNetWorkReceiver);
                mNetWorkReceiver = null;
            }
        } catch (Exception e) {
            LogUtils2.e("FeedsPlayerCorePlugin", e);
        }
    }

    @Subscribe(eventType = "kubus://feed/notify_remove_listener", priority = 1, threadMode = ThreadMode.POSTING)
    public void removePlayerListener(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28451")) {
            $ipChange.ipc$dispatch("28451", new Object[]{this, event});
            return;
        }
        // Detaches the context's event poster as both play event and statistic listener, then the
        // extra listener and interceptor, clears the black and P2P listeners, and finally resets
        // bind state before releasing player resources.
        if (mPlayerContext != null) {
            player.removePlayEventListener(mPlayerContext.getEventPoster());
            player.removePlayStatisticListener(mPlayerContext.getEventPoster());
        }
        if (playEventListener != null)
            player.removePlayEventListener(playEventListener);
        if (mResumeInterceptor != null) {
            player.removePendingStartInterceptor(mResumeInterceptor);
        }

        player.removeBlackListener(null);
        player.setOnPlayerP2PListener(null);

        player.resetBindState();
        player.releaseResources();
    }

    @Subscribe(eventType = "kubus://player/interaction/pick_enable", priority = 1, threadMode = ThreadMode.POSTING)
    @SuppressLint("NewApi")
    public void enablePick(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28372")) {
            $ipChange.ipc$dispatch("28372", new Object[]{this, event});
            return;
        }

        // Integer data becomes the pick id; any other payload leaves -1, which takes the disable
        // path.
        int pickId = -1;
        if (event.data instanceof Integer) {
            pickId = (Integer) event.data;
        }
        SdkVideoInfo data = player.getVideoInfo();
        // Pick mode needs a positive id, loaded video info and the RETARGET feature. For example,
        // data 3 on such a video stores id 3, resets the center to 0 and the direction to -1, and
        // forces fullscreen.
        if (pickId > 0 && data != null && PlayerUtil.hasVideoFeature(data, "RETARGET")) {
            pickEnabled = true;
            player.setRenderMiddlewareListener(renderMiddlewareLinstener);
            this.pickId = pickId;
            pickCenter = 0.0F;
            pickDirection = -1;
            videoResizer.setForceFullscreen(true);
        } else {
            pickEnabled = false;
            this.pickId = 0;
            videoResizer.setForceFullscreen(false);
            // Disabling also turns the player's pick filter off; the resize after the branch
            // applies either fullscreen choice.
            disablePickFilter();
        }
        videoResizer.resize();
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "PICK_ENABLE " + pickId);
    }

    /**
     * Sends filter id 13, which the debug log labels FILTER_PICK, with enable "0"; it does nothing
     * when the player is null.
     */
    private void disablePickFilter() {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28368")) {
            $ipChange.ipc$dispatch("28368", new Object[]{this});
            return;
        }
        if (player != null) {
            Map<String, Object> filter = new HashMap<>();
            filter.put("enable", "0");
            if (LogUtils2.DEBUG)
                LogUtils2.e("FeedsPlayerCorePlugin", "mPlayer.setFilter Player.FILTER_PICK, " + filter);
            player.setFilter(13, filter);
        }
    }

    @Subscribe(eventType = "kubus://player/interaction/pick_select", threadMode = ThreadMode.POSTING)
    public void onPickSelected(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28408")) {
            $ipChange.ipc$dispatch("28408", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "onPickSelected " + event.data);
        // Non-string or empty data becomes "DEFAULT". A DEFAULT selection cancels any pending
        // 44033 message and marks the selection as default.
        String selected = null;
        if (event.data instanceof String) {
            selected = (String) event.data;
        }
        if (TextUtils.isEmpty(selected))
            selected = "DEFAULT";
        pickSelect = selected;
        if ("DEFAULT".equalsIgnoreCase(pickSelect)) {
            mUiHandler.removeMessages(44033);
            pickSelectDefault = true;
        } else {
            pickSelectDefault = false;
        }
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "PICK_SELECT mSelect=" + selected);
    }

    @Subscribe(eventType = "kubus://player/interaction/pick_target_list", threadMode = ThreadMode.POSTING)
    public void getCurrentPickList(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28379")) {
            $ipChange.ipc$dispatch("28379", new Object[]{this, event});
            return;
        }
        // Builds the response list from pickTargets in set iteration order; it is empty when
        // either collection is missing.
        List<Data.Person> persons = new ArrayList<Data.Person>();
        if (pickTargets != null && pickPersonMap != null) {
            for (String target : pickTargets) {
                Data.Person person = pickPersonMap.get(target);
                if (person != null) {
                    persons.add(person);
                }
            }
        }
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "PICK_TARGET_LIST " + persons.size());
        mPlayerContext.getEventBus().response(event, persons);
    }

    @Subscribe(eventType = "kubus://player/interaction/pick_all_target_list", threadMode = ThreadMode.POSTING)
    public void getAllPickList(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28376")) {
            $ipChange.ipc$dispatch("28376", new Object[]{this, event});
            return;
        }
        // Responds with every person in the map, in map value order, or with an empty list when no
        // map has been loaded.
        List<Data.Person> lists = new ArrayList<Data.Person>();
        if (pickPersonMap != null) {
            lists.addAll(pickPersonMap.values());
        }
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "PICK_ALL_TARGET_LIST " + lists.size());
        mPlayerContext.getEventBus().response(event, lists);
    }

    @Subscribe(eventType = "kubus://player/interaction/pick_window_setting", threadMode = ThreadMode.POSTING)
    public void updatePickWindow(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28485")) {
            $ipChange.ipc$dispatch("28485", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "PICK_WINDOW_SETTING " + event.data);
        if (player == null)
            return;
        if (event.data instanceof Map) {
            Map<String, Object> map = new HashMap<String, Object>();
            // An Integer enable of 0 gives hidden "1" and any other Integer gives "0"; a
            // non-Integer gives "0". Unless pickDirection is 1, hidden is forced to "1".
            Object enableInput = ((Map) event.data).get("enable");
            String enable = "0";
            if (enableInput instanceof Integer) {
                enable = (Integer) enableInput == 0 ? "1" : "0";
            }
            enable = 1 == pickDirection ? enable : "1";

            int windowWidth;
            Object leftInput = ((Map) event.data).get("left");
            Object topInput = ((Map) event.data).get("top");
            Object heightInput = ((Map) event.data).get("height");
            // Geometry is recomputed only when left, top and height are all Integers and the video
            // view has positive measured sizes; otherwise the fields from an earlier call are
            // reused.
            if (leftInput instanceof Integer && topInput instanceof Integer && heightInput instanceof Integer) {
                View videoView = playerView.getVideoView();
                if (videoView == null)
                    return;
                int playerHeight = videoView.getMeasuredHeight();
                int playerWidth = videoView.getMeasuredWidth();
                if (playerHeight <= 0 || playerWidth <= 0)
                    return;
                int screenHeight = 0;
                int screenWidth = 0;
                if (mPlayerContext.getActivity() != null) {
                    screenHeight = PlayerUtils3.getScreenHeight(mPlayerContext.getActivity());
                    screenWidth = PlayerUtils3.getScreenWidth(mPlayerContext.getActivity());
                } else {
                    screenHeight = DisplayUtils.getScreenHeight(mContext);
                    screenWidth = DisplayUtils.getScreenWidth(mContext);
                }
                // Example: player 2000x1000, screen 1000x1200, left 100, top 300, height 400.
                // Offset is 0.25, window fractions 0.25 to 0.75, left (100+500)/2000 = 0.3, top
                // (300-100)/1000 = 0.2, right (100+800+500)/2000 = 0.7, bottom 600/1000 = 0.6.
                visibleHeight = playerHeight;
                visibleWidth = screenWidth;
                windowWidth = visibleWidth;
                pickCenterOffset = windowWidth * 0.5F / playerWidth;
                pickOffsetLeft = (playerWidth - windowWidth) / 2.0F / playerWidth;
                pickOffsetRight = (playerWidth + windowWidth) / 2.0F / playerWidth;
                pickLeft = ((Integer) leftInput + (playerWidth - windowWidth) / 2.0F) * 1.0F / playerWidth;
                // top relative to the video view, which is centered vertically on the screen
                int top = (Integer) topInput - (screenHeight - playerHeight) / 2;
                pickTop = top * 1.0F / visibleHeight;
                // The right edge converts the given height to a width using the player width to
                // visible height ratio before offsetting it by the same centering margin as the
                // left edge.
                pickRight = ((Integer) leftInput + (Integer) heightInput * 1.0F * playerWidth / visibleHeight + (playerWidth
                        - windowWidth) / 2.0F) * 1.0F / playerWidth;
                pickBottom = (top + (Integer) heightInput) * 1.0F / visibleHeight;
            }
            // Without a computed offset, for example when the first setting lacks coordinates, no
            // filter is sent at all.
            if (0.0F == pickCenterOffset) {
                if (LogUtils2.DEBUG)
                    LogUtils2.e("FeedsPlayerCorePlugin", "updatePickWindow skip," +
                            "not init halfScreenOffset");
                return;
            }
            Object maskInput = ((Map) event.data).get("mask");
            if (maskInput instanceof Integer) {
                this.pickMask = (int) maskInput;
            }
            // The filter is always enabled here; visibility is controlled only through "hidden",
            // and every value is passed as a string.
            map.put("enable", "1");
            map.put("hidden", enable);
            map.put("left", String.valueOf(pickLeft));
            map.put("top", String.valueOf(pickTop));
            map.put("right", String.valueOf(pickRight));
            map.put("bottom", String.valueOf(pickBottom));
            map.put("offset_left", String.valueOf(pickOffsetLeft));
            map.put("offset_right", String.valueOf(pickOffsetRight));
            map.put("visible_width", String.valueOf(visibleWidth));
            map.put("visible_height", String.valueOf(visibleHeight));
            map.put("refresh", "0");
            map.put("mask", String.valueOf(pickMask));
            if (LogUtils2.DEBUG)
                LogUtils2.e("FeedsPlayerCorePlugin", "mPlayer.setFilter Player.FILTER_PICK, " + map);
            player.setFilter(13, map);

            // The center is 0.5 unless pickDirection is 1, in which case the moved or saved center
            // is used depending on pickSelectDefault.
            float center = 0.5F;
            if (1 == pickDirection) {
                center = pickSelectDefault ? pickCenterPosition : pickCenterSave;
            }
            setPickCenterWithOffset(center);
        }
    }

    @Subscribe(eventType = "kubus://player/interaction/pick_move", threadMode = ThreadMode.POSTING)
    public void movePick(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28397")) {
            $ipChange.ipc$dispatch("28397", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "PICK_MOVE " + event.data);
        // Only Float data is handled. The move is a delta added to the current center, starting
        // from the saved center when the selection was not default.
        if (event.data instanceof Float) {
            float move = (Float) event.data;
            if (!pickSelectDefault) {
                pickCenterPosition = pickCenterSave;
            }
            pickCenterPosition += move;
            // Clamped to the 0 to 1 range; for example, a saved 0.4 moved by 0.7 gives 1.1, stored
            // as 1.0.
            if (pickCenterPosition < 0.0F) {
                pickCenterPosition = 0.0F;
            }
            if (pickCenterPosition > 1.0F) {
                pickCenterPosition = 1.0F;
            }
            pickSelectDefault = true;
            setPickCenterWithOffset(pickCenterPosition);
            // Each move cancels any pending 44033 message and, unless the selection is DEFAULT,
            // schedules it again for 3 seconds later; the controls are then asked to stay visible.
            mUiHandler.removeMessages(44033);
            if (!"DEFAULT".equalsIgnoreCase(pickSelect)) {
                mUiHandler.sendEmptyMessageDelayed(44033, 3000L);
            }
            Event continueEvent = new Event("kubus://player/request/show_control_continue");
            mPlayerContext.getEventBus().post(continueEvent);
        }
    }

    private void setPickCenterWithOffset(float value) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28464")) {
            $ipChange.ipc$dispatch("28464", new Object[]{this, value});
            return;
        }
        // Nothing is sent until updatePickWindow has computed the offset and enablePick has stored
        // a positive pick id.
        if (0.0F == pickCenterOffset) {
            if (LogUtils2.DEBUG)
                LogUtils2.e("FeedsPlayerCorePlugin", "setPickCenterWithOffset return, halfScreenOffset not init");
            return;
        }
        int directionId = pickId;
        if (directionId <= 0) {
            if (LogUtils2.DEBUG)
                LogUtils2.e("FeedsPlayerCorePlugin", "setPickCenterWithOffset return, not pick Mode");
            return;
        }

        // Turns a window center into a left edge and clamps it between 0 and 1 - 2 * offset. With
        // offset 0.25: 0.5 gives 0.25, 0.1 gives 0, and 0.9 gives 0.65, clamped to 0.5.
        float center = value;
        center -= pickCenterOffset;
        float maxOffset = 1.0F - pickCenterOffset * 2;

        if (center < 0) {
            center = 0;
        }
        if (center > maxOffset) {
            center = maxOffset;
        }

        // The refresh flag passed with the center is true only while the player's current state
        // equals 9.
        boolean adRefresh = player.getCurrentState() == 9;
        if (LogUtils2.DEBUG)
            LogUtils2.e("FeedsPlayerCorePlugin", "setPickCenterWithOffset center=" + value + " offset=" + center + " refresh=" + adRefresh);
        player.setPickCenter(center, adRefresh);
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_start",
            "kubus://activity/notification/on_activity_stop"}, threadMode = ThreadMode.POSTING)
    public void onActivityStateChange(Event event) {
        IpChange $ipChange = FeedsPlayerCorePlugin.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28401")) {
            $ipChange.ipc$dispatch("28401", new Object[]{this, event});
            return;
        }
        // Activity start reschedules the audio check and activity stop cancels it; other types and
        // a null event are ignored.
        if (event == null) {
            return;
        }
        switch (event.type) {
            case "kubus://activity/notification/on_activity_start":
                refreshPlayerState();
                break;

            case "kubus://activity/notification/on_activity_stop":
                suspendPlayerState();
                break;

            default:
                break;
        }
    }
}
