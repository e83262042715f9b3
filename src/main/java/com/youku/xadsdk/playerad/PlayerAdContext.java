/*
 * Owns the ad layers and per-type ad presenters for one player and routes player, activity and ad
 * events to them. Presenters sit in a SparseArray keyed by integer ad type. They are rebuilt from
 * the AdEnableConfig switches on each onVideoPrepared, which also splits the player's ad data by
 * type and hands it to presenters through init. A real-video start that arrives before presenters
 * exist is replayed at the end of onVideoPrepared. The host attaches the four layers with
 * addAdLayer, size changes of the scene and custom layers reach the matching presenters, and a
 * login broadcast receiver forwards to paster presenters.
 */
package com.youku.xadsdk.playerad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.LandingInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.AdClickInfo;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.oneadsdk.playerad.LevelPriorityManager;
import com.youku.player.goplay.Point;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.info.AdInfoManager;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.DotReporter;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdEnableConfig;
import com.youku.xadsdk.config.CountHolder;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.base.TimePointDao;
import com.youku.xadsdk.playerad.bottom.BottomFloatingAdPresenter;
import com.youku.xadsdk.playerad.interfaces.IAdEventHandler;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerCommonInterface;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerInterface;
import com.youku.xadsdk.playerad.interfaces.IPlayerEventListener;
import com.youku.xadsdk.playerad.interfaces.OnAdEventListener;
import com.youku.xadsdk.playerad.listener.AdStatusListenerImpl;
import com.youku.xadsdk.playerad.model.AdEvent;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.model.VideoAdItem;
import com.youku.xadsdk.playerad.model.VipErrorInfo;
import com.youku.xadsdk.playerad.paster.IPasterAdPresenter;
import com.youku.xadsdk.playerad.paster.mid.MidAdPresenter;
import com.youku.xadsdk.playerad.paster.pre.PreAdPresenter;
import com.youku.xadsdk.playerad.pause.PauseAdPresenter;
import com.youku.xadsdk.playerad.pop.PopAdPresenter;
import com.youku.xadsdk.playerad.scene.SceneAdPresenter;
import com.youku.xadsdk.playerad.softad.SoftAdPresenter;
import com.youku.xadsdk.playerad.state.PlayerSize;
import com.youku.xadsdk.playerad.state.PlayerState2;
import com.youku.xadsdk.playerad.streaming.StreamingAdPresenter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Common ad modules manage.
 */
public class PlayerAdContext {

    private static final String TAG = "PlayerAdContext";

    private Context mContext;
    /**
     * Player implementation from the constructor, also handed to PlayerState2 and
     * AdStatusListenerImpl when they are created there.
     */
    private IAdPlayerInterface adPlayer;
    private IAdPlayerCommonInterface playerCommon;

    /**
     * Only written and read through setBidInfoList and getBidInfoList; no other code in this class
     * touches it.
     */
    private List<BidInfo> bidInfoList;
    // 广告过程中相关事件的回调接口
    private OnAdEventListener adEventListener;
    /**
     * Built from the player implementation. It holds the scene and custom layer sizes that the
     * layout listeners update, and the orientation put into click info.
     */
    private PlayerState2 layoutManager;
    private CountHolder adConfig;
    /**
     * Receives onAdPrepare and onAdEnd for every type passed to notifyAdPrepare and notifyAdEnd.
     */
    private AdStatusListenerImpl adStatusListener;

    // 广告类型开关
    private AdEnableConfig adSwitch;
    /**
     * Presenters keyed by integer ad type. SparseArray keeps keys sorted, so loops over valueAt
     * visit types in ascending order, e.g. 7, 8, 10, 23, 27, 917, 932, 2008 when all are enabled.
     * Each key maps to one presenter class, fixed in initPresenters, which is what makes the casts
     * to PreAdPresenter and PopAdPresenter elsewhere hold.
     */
    private SparseArray<IPresenter> presenters;

    /**
     * Created in initPresenters only when type 23 is enabled, otherwise null; the previous
     * instance is released each time presenters are rebuilt.
     */
    private TimePointDao mediaAdHelper;

    // goplay播放点数据
    private List<Point> pointOffsets;

    private boolean enabled;
    /**
     * Mid-ad point list from the last onVideoPrepared; a non-null list is one of the conditions
     * for initializing type 8 there.
     */
    private List<VideoAdItem> midAdPointInfos;
    /**
     * Starts as an empty PlayerAdModel and is replaced in onVideoPrepared only after its null
     * check, so getPlayerVideoInfo never returns null.
     */
    private PlayerAdModel playerVideoInfo;
    private VipErrorInfo vipErrorInfo;
    /**
     * The paster layer hosts types 7, 8 and 10, the scene layer types 27 and 23, the custom layer
     * types 917 and 932, and the pop layer type 2008, as wired in initPresenters.
     */
    private FrameLayout sceneLayer;
    private FrameLayout customLayer;
    private FrameLayout pasterLayer;

    private FrameLayout popLayer;
    /**
     * Set when registerLoginReceiver registers a receiver and cleared after a successful
     * unregister; while it is non-null, registerLoginReceiver does nothing.
     */
    private LoginReceiver loginReceiver;

    /**
     * True once initPresenters has finished; cleared by onRealVideoEnd and onVideoChanged.
     */
    private final AtomicBoolean presentersReady;
    /**
     * Set when onRealVideoStart arrives while presentersReady is false, so that onVideoPrepared
     * can replay the start to the newly built presenters and clear the flag.
     */
    private final AtomicBoolean pendingRealVideoStart;

    // 播放事件事件分发器
    class PlayerAdEventDispatcher implements IAdEventHandler, IPlayerEventListener {
        /**
         * Number of distinct whole seconds dispatched by onCurrentPositionChanged since the last
         * onVideoChanged.
         */
        private int mPlayTime;
        /**
         * Last whole second dispatched. It starts at 0, so positions below 1000 ms produce no
         * dispatch.
         */
        private int mLastPosition;

        /**
         * Forwards only to presenters implementing IPasterAdPresenter; a type with no presenter,
         * or with a different kind, is ignored.
         */
        @Override
        public void onAdStart(int type, int adIndex) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onAdStart: adType = " + type + ", index = " + adIndex);
            }
            IPresenter presenter = presenters.get(type);
            if (presenter instanceof IPasterAdPresenter) {
                ((IPasterAdPresenter) presenter).onAdStart(adIndex);
            }
        }

        /**
         * Same routing as onAdStart, for the end of the ad at adIndex.
         */
        @Override
        public void onAdEnd(int adType, int adIndex) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onAdEnd: adType = " + adType + ", id = " + adIndex);
            }

            IPresenter presenter = presenters.get(adType);
            if (presenter instanceof IPasterAdPresenter) {
                ((IPasterAdPresenter) presenter).onAdEnd(adIndex);
            }
        }

        /**
         * Besides paster presenters, a PopAdPresenter also receives errors; other presenter kinds
         * drop them.
         */
        @Override
        public void onAdError(int adType, int adIndex, int errorCode) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher",
                    "onAdError: adType = " + adType + ", id = " + adIndex + ", errCode = " + errorCode);
            }

            IPresenter presenter = presenters.get(adType);
            if (presenter instanceof IPasterAdPresenter) {
                ((IPasterAdPresenter) presenter).onAdError(adIndex, errorCode);
            } else if (presenter instanceof PopAdPresenter) {
                ((PopAdPresenter) presenter).onAdError(adIndex, errorCode);
            }
        }

        /**
         * Countdown ticks reach paster presenters only.
         */
        @Override
        public void onAdCountDown(int adType, int countDown) {
            IPresenter presenter = presenters.get(adType);
            if (presenter instanceof IPasterAdPresenter) {
                ((IPasterAdPresenter) presenter).onAdCountDown(countDown);
            }
        }

        /**
         * Returns null when the type has no paster presenter.
         */
        @Override
        public AdInfo getAdInfo(int adType) {
            IPresenter presenter = presenters.get(adType);
            if (presenter instanceof IPasterAdPresenter) {
                return ((IPasterAdPresenter) presenter).getAdInfo();
            }
            return null;
        }

        /**
         * Always returns null, for every type.
         */
        @Override
        public BidInfo onAdClick(int adType) {
            return null;
        }

        /**
         * Always returns -1, for every type.
         */
        @Override
        public int onAdSkip(int adType) {
            return -1;
        }

        /**
         * A null event is dropped. Event types 3 and 4 are consumed here to register or unregister
         * the login receiver and are never passed on; any other event goes to the presenter stored
         * for adType, if there is one.
         */
        @Override
        public void onAdEvent(final int adType, final AdEvent event) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onAdEvent: adType =" + adType + ", event = " + event);
            }
            if (event == null) {
                return;
            }

            // 注册登录广播
            if (event.getType() == 3) {
                registerLoginReceiver(mContext);
                return;
            }

            // 注销登录广播
            if (event.getType() == 4) {
                unregisterLoginReceiver(mContext);
                return;
            }

            IPresenter presenter = presenters.get(adType);
            if (presenter != null) {
                presenter.onAdEvent(event);
            }
        }

        /**
         * The only place presenters are built. Switches are initialized first because
         * initPresenters and applyAdSwitch both read adSwitch; then state is stored, and ad data
         * is split by type and passed to init. A null videoInfo returns before any of this,
         * keeping the previous presenters and state.
         */
        @Override
        public void onVideoPrepared(PlayerAdModel videoInfo, AdInfo ads, List<VideoAdItem> midAdPointInfoList,
                                    List<Point> pointOffsetList, String jsonParamStr, VipErrorInfo vipErrorInfo) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onVideoPrepared: playerVideoInfo = " + videoInfo
                    + ", midAdPointInfoList = " + midAdPointInfoList + "， pointOffsetList = "
                    + pointOffsetList + ", vipErrorInfo = " + vipErrorInfo);
            }

            // 防御，需要有播放信息才进行下一步
            if(videoInfo == null){
                return;
            }

            // 更新广告开关
            adSwitch.init(videoInfo.getStreamType(), isLongVideo2());
            // 初始化广告模块，广告类型根据开关进行初始化
            initPresenters();
            // 设置广告类型开关
            applyAdSwitch(adSwitch);
            // These fields back getVipErrorInfo, getMidAdPointInfos and getPlayerVideoInfo for the
            // presenters.
            PlayerAdContext.this.vipErrorInfo = vipErrorInfo;
            midAdPointInfos = midAdPointInfoList;
            playerVideoInfo = videoInfo;

            // 上报播放信息
            BidReporter.reportVideoView(playerVideoInfo);

            // Stored even when null or empty; only a non-empty list is reported.
            pointOffsets = pointOffsetList;

            // 上报播放点信息
            if (pointOffsets != null && !pointOffsets.isEmpty()) {
                DotReporter.reportDotOffsets(videoInfo.getVideoId(), pointOffsets);
            }

            // parse ads
            AdInfo pasterAdInfo = null;
            // Both stay null when there are no ads, which makes the hasBids checks below false.
            AdInfo streamingAdInfo = null;
            // 非缓存视频的情况
            if (!videoInfo.isCachedVideo()) {
                // For a non-cached video the response carries both kinds, so each is split out by
                // type code: 7 for paster data and 27 for streaming data.
                if (ads != null) {
                    pasterAdInfo = ads.getSplitAdInfo(7);
                    streamingAdInfo = ads.getSplitAdInfo(27);

                    AdMonitorTracker.forObject(pasterAdInfo)
                            .setAdTypeCode(7)
                            .debug("op_dataParseStart", "从ups中获取前贴广告");
                    AdMonitorTracker.forObject(streamingAdInfo)
                            .setAdTypeCode(27)
                            .debug("op_dataParseStart", "从ups中获取压流广告");
                } else {
                    AdMonitorTracker.forAdType(7)
                            .debug("op_dataParseStart", "ups中无广告");
                }
            } else {
                // 缓存视频的情况
                AdMonitorTracker.forObject(ads).setAdTypeCode(7).debug("op_dataParseStart", "缓存视频获取前贴广告");
                // For a cached video, ads is used whole as the paster data and the streaming data
                // is parsed from jsonParamStr. On JSONException the failure is logged with code
                // 20004, streaming data stays null, and paster data is still set to ads.
                try {
                    AdMonitorTracker.forObject(ads).setAdTypeCode(27).debug("op_dataParseStart", "缓存视频获取压流广告");
                    // 解析参数
                    streamingAdInfo = JSON.parseObject(jsonParamStr, AdInfo.class);
                    pasterAdInfo = ads;
                } catch (JSONException e) {
                    AdMonitorTracker.forAdType(27)
                            .setErrorCode(20004)
                            .error("op_dataParseFailed", "压流解析失败：" + e);
                    LogUtils.e("PlayerAdEventDispatcher", "onVideoPrepared: parseAd failed.", e);
                    pasterAdInfo = ads;
                }
            }

            // 将返回的广告数据交给对应类型的presenter处理
            // 处理前贴
            if (AdUtils2.hasBids(pasterAdInfo)) {
                // No adSwitch check here; presenter 7 exists only when its switch was on in
                // initPresenters.
                PasterUtReporter.reportPreparedBids(pasterAdInfo, videoInfo, 7);
                IPresenter presenter = presenters.get(7);
                if (presenter != null) {
                    presenter.init(pasterAdInfo);
                }
                // A non-zero attribute mask is stored under type 7 in AdInfoManager;
                // onVideoChanged and destroy remove it.
                if (pasterAdInfo.getAttributeMask() != 0L) {
                    AdInfoManager.getInstance().setAttribute(7, pasterAdInfo.getAttributeMask());
                    AdMonitorTracker.forObject(ads).setAdTypeCode(7)
                            .debug("op_dataParseStart", "苹果前贴/banner广告互斥需求，开播时如果flag非0将attribute存入");
                }
            }

            // 处理压流
            if (adSwitch.isEnabledForType(27) && AdUtils2.hasBids(streamingAdInfo)) {
                // Streaming needs both the switch and bids. Request ids are put onto the seat bids
                // before the bid list, not the AdInfo itself, is passed to init.
                IPresenter presenter = presenters.get(27);
                if (presenter != null) {
                    AdUtils2.putRequestIdToSeatBids(streamingAdInfo);
                    presenter.init(streamingAdInfo.getBidInfoList());
                }
            }

            // 处理中插广告
            if (midAdPointInfos != null && adSwitch.isEnabledForType(8)) {
                // Mid ads get init(null); the point list is available to the presenter through
                // getMidAdPointInfos.
                IPresenter presenter = presenters.get(8);
                if (presenter != null) {
                    presenter.init(null);
                }
            }

            // 处理获取场景化广告
            if (mediaAdHelper != null) {
                // Scene ads load through TimePointDao, which exists only when type 23 is enabled.
                mediaAdHelper.loadSceneAds(videoInfo);
            }

            // 获取新的广告数据
            IPresenter presenter = presenters.get(10);
            // Types 10, 932, 23 and 2008 are initialized with null whenever their presenter
            // exists, without data from the response.
            if (presenter != null) {
                presenter.init(null);
            }

            presenter = presenters.get(932);
            if (presenter != null) {
                presenter.init(null);
            }

            presenter = presenters.get(23);
            if (presenter != null) {
                presenter.init(null);
            }

            presenter = presenters.get(2008);
            if (presenter != null) {
                presenter.init(null);
            }

            // compareAndSet delivers the queued start at most once, after every init call above;
            // presentersReady is true by now, so the replay does not queue itself again.
            if (pendingRealVideoStart.compareAndSet(true, false)) {
                onRealVideoStart();
            }
        }

        @Override
        public void onPreparing() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onPreparing.");
            }
            // Broadcast to every stored presenter in ascending type order; before the first
            // onVideoPrepared the array is empty and nothing happens.
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onPreparing();
            }

        }

        @Override
        public void onRealVideoStart() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onRealVideoStart.");
            }
            // When presenters are not ready, the start is still sent to whatever presenters exist
            // now and is also queued for replay at the end of onVideoPrepared.
            if (!presentersReady.get()) {
                pendingRealVideoStart.set(true);
            }
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onRealVideoStart();
            }
        }

        @Override
        public void onRealVideoEnd() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onRealVideoEnd");
            }
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onRealVideoEnd();
            }
            // Cleared after presenters are notified, so an onRealVideoStart before the next
            // onVideoPrepared is queued for replay.
            presentersReady.set(false);
        }

        @Override
        public void onCurrentPositionChanged(int position) {
            // Converts to whole seconds by floor, e.g. 2999 ms gives 2. Positions 1200, 1800, 2100
            // dispatch second 1 with play time 1, skip 1800, then dispatch second 2 with play time
            // 2. A seek to a different second also adds one to play time.
            int second = (int) Math.floor(position/1000.0);
            if(mLastPosition == second){
                // 相同秒上报一次，避免重复
                return;
            }
            mLastPosition = second;
            mPlayTime++;
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onVideoPositionChange(second, mPlayTime);
            }
        }

        @Override
        public void onRealVideoPause() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onRealVideoPause.");
            }
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onRealVideoPause();
            }
        }

        @Override
        public void onRealVideoResume() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onRealVideoResume.");
            }
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onRealVideoResume();
            }
        }

        @Override
        public void onVideoChanged() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onVideoChanged");
            }
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).onVideoChanged();
            }

            // Reset so play time counts from zero for the next video.
            mPlayTime = 0;
            mLastPosition = 0;

            // Removes the type 7 attribute stored by onVideoPrepared for the previous video.
            AdInfoManager.getInstance().removeAttribute(7);

            // Cleared so a start arriving before the next onVideoPrepared is queued.
            presentersReady.set(false);
        }

        @Override
        public void onRealVideoReplay() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onRealVideoReplay");
            }
            // On replay, type 23 gets init(0) and type 10 gets init(null); no other presenter is
            // re-initialized here.
            IPresenter presenter = presenters.get(23);
            if (presenter != null) {
                presenter.init(0);
            }

            presenter = presenters.get(10);
            if (presenter != null) {
                presenter.init(null);
            }

        }

        @Override
        public void onRealVideoError(int code, String msg) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onVideoError: code = " + code + ", msg =" + msg);
            }
            // Every presenter is released but stays in the array, and presentersReady is left as
            // it is.
            for (int i = 0; i < presenters.size(); i++) {
                presenters.valueAt(i).release();
            }
        }

        @Override
        public void onMultiScreenStart() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onMultiScreenStart");
            }
            // The cast holds because initPresenters only stores a PreAdPresenter under key 7; the
            // other multi-screen handlers rely on the same fact.
            IPresenter presenter = presenters.get(7);
            if (presenter != null) {
                ((PreAdPresenter) presenter).onMultiScreenStart();
            }
        }

        @Override
        public void onMultiScreenExited() {
            // Only logs; no presenter is notified.
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onMultiScreenExited");
            }
        }

        @Override
        public void onMultiScreenEntered() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onMultiScreenEntered");
            }
            IPresenter presenter = presenters.get(7);
            if (presenter != null) {
                ((PreAdPresenter) presenter).onMultiScreenEntered();
            }
        }

        @Override
        public void onMultiScreenWillEnter() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onMultiScreenWillEnter");
            }
            IPresenter presenter = presenters.get(7);
            if (presenter != null) {
                ((PreAdPresenter) presenter).onMultiScreenWillEnter();
            }
        }

        @Override
        public void onMultiScreenWillExited() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onMultiScreenWillExited");
            }
        }

        @Override
        public void onExitedMultiScreenWithClick(boolean startPlay) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onExitedMultiScreenWithClick");
            }
            IPresenter presenter = presenters.get(7);
            if (presenter != null) {
                ((PreAdPresenter) presenter).onExitedMultiScreenWithClick(startPlay);
            }

        }

        @Override
        public void onActivityStart() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onActivityStart");
            }
            // Activity lifecycle callbacks reach every stored presenter in ascending type order.
            int size = presenters.size();
            for (int i = 0; i < size; i++) {
                presenters.valueAt(i).onActivityStart();
            }
        }

        @Override
        public void onActivityResume() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onActivityResume");
            }
            int size = presenters.size();
            for (int i = 0; i < size; i++) {
                presenters.valueAt(i).onActivityResume();
            }
        }

        @Override
        public void onActivityPause() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onActivityPause");
            }
            int size = presenters.size();
            for (int i = 0; i < size; i++) {
                presenters.valueAt(i).onActivityPause();
            }
        }

        @Override
        public void onActivityStop() {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onActivityStop");
            }
            int size = presenters.size();
            for (int i = 0; i < size; i++) {
                presenters.valueAt(i).onActivityStop();
            }
        }

        @Override
        public void onPlayerSizeChanged(boolean isFullscreen) {
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onFullscreenChange: isFullscreen = " + isFullscreen);
            }
            // A SceneAdPresenter gets the fullscreen flag before onScreenModeChange, so the mode
            // change sees the new flag; every other presenter only gets onScreenModeChange.
            for (int i = 0; i < presenters.size(); i++) {
                if (presenters.valueAt(i) instanceof SceneAdPresenter) {
                    ((SceneAdPresenter) presenters.valueAt(i)).setFlag(isFullscreen);
                }
                presenters.valueAt(i).onScreenModeChange();
            }
        }

        @Override
        public void onPlayerStateChanged(String key, Object value) {
            // Only logs the key; the value is ignored.
            if (DebugConfig.DEBUG) {
                LogUtils.d("PlayerAdEventDispatcher", "onPlayerStateChanged: key = " + key);
            }
        }
    }

    // 事件分发器
    private PlayerAdEventDispatcher eventDispatcher;

    /**
     * Copies the measured scene layer size into the stored size on layout passes. Width and height
     * are compared separately, and a zero measure is skipped. Going from 720*405 to 1080*608
     * updates width and notifies, then updates height and notifies again, so notifyLayerChanged(1)
     * runs twice.
     */
    private ViewTreeObserver.OnGlobalLayoutListener sceneLayerListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int w = sceneLayer.getMeasuredWidth();
            int h = sceneLayer.getMeasuredHeight();

            PlayerSize sceneSize = layoutManager.getSceneLayerSize();

            if (w != 0 && w != sceneSize.getWidth()) {
                AdMonitorTracker.logDebug(null, TAG, "妈妈：OnGlobalLayoutListener场景布局：" + w + "*" + h);
                sceneSize.setWidth(w);
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "SceneLayer size w = " + w);
                }
                notifyLayerChanged(1);
            }

            if (h != 0 && h != sceneSize.getHeight()) {
                AdMonitorTracker.logDebug(null, TAG, "妈妈：OnGlobalLayoutListener场景布局：" + w + "*" + h);
                sceneSize.setHeight(h);
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "SceneLayer size changed h = " + h);
                }
                notifyLayerChanged(1);
            }
        }
    };

    /**
     * Same logic for the custom layer, reporting layer type 2.
     */
    private ViewTreeObserver.OnGlobalLayoutListener customLayerListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int w = customLayer.getMeasuredWidth();
            int h = customLayer.getMeasuredHeight();

            PlayerSize videoSize = layoutManager.getCustomLayerSize();

            if (w != 0 && w != videoSize.getWidth()) {
                AdMonitorTracker.logDebug(null, TAG, "妈妈：OnGlobalLayoutListener自定义布局：" + w + "*" + h);
                videoSize.setWidth(w);
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "CustomLayer size changed: w = " + w);
                }
                notifyLayerChanged(2);
            }

            if (h != 0 && h != videoSize.getHeight()) {
                AdMonitorTracker.logDebug(null, TAG, "妈妈：OnGlobalLayoutListener自定义布局：" + w + "*" + h);
                videoSize.setHeight(h);
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "CustomLayer size changed: h = " + h);
                }
                notifyLayerChanged(2);
            }
        }
    };

    public PlayerAdContext(@NonNull Context context,
                           @NonNull IAdPlayerInterface playerImpl,
                           @NonNull IAdPlayerCommonInterface playerCommon,
                           @NonNull CountHolder adConfig) {
        // Layers and their listeners are created before the dispatcher. No presenters are created
        // here, so the array stays empty until the first onVideoPrepared and every dispatcher
        // broadcast before that does nothing.
        mContext = context;
        adPlayer = playerImpl;
        this.playerCommon = playerCommon;
        this.adConfig = adConfig;
        adSwitch = new AdEnableConfig();
        presenters = new SparseArray<>();
        enabled = true;
        playerVideoInfo = new PlayerAdModel();
        layoutManager = new PlayerState2(playerImpl);
        adStatusListener = new AdStatusListenerImpl(playerImpl);
        presentersReady = new AtomicBoolean(false);
        pendingRealVideoStart = new AtomicBoolean(false);

        initView();

        // The login receiver is registered at construction; onAdEvent types 4 and 3 can later
        // unregister and re-register it, and destroy unregisters it.
        eventDispatcher = new PlayerAdEventDispatcher();
        // register Login Receiver
        registerLoginReceiver(mContext);

        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "PlayerAdContext: context = " + context + ", playerImpl = " + playerImpl
                + ", playerSource = " + getPlayerSource());
        }
    }

    /**
     * @param layerType 1 为场景层，2 为自定义层
     */
    public void notifyLayerChanged(int layerType) {
        // Layer 1 reaches types 23 and 10, and layer 2 reaches type 917; the instanceof checks
        // also skip missing presenters. Any other layer type does nothing.
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "layerType = " + layerType);
        }
        AdMonitorTracker.logDebug(null, TAG, "妈妈：OnGlobalLayoutListener布局变化：" + layerType);
        if (1 == layerType) {
            IPresenter presenter = presenters.get(23);
            if (presenter instanceof SceneAdPresenter) {
                presenter.onScreenModeChange();
            }
            presenter = presenters.get(10);
            if (presenter instanceof PauseAdPresenter) {
                presenter.onScreenModeChange();
            }
        }

        if (2 == layerType) {
            IPresenter presenter = presenters.get(917);
            if (presenter instanceof BottomFloatingAdPresenter) {
                presenter.onScreenModeChange();
            }
        }
    }

    private void initView() {
        pasterLayer = new FrameLayout(mContext);
        // Each layer fills its parent; the four layers are created once and reused across videos.
        pasterLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        sceneLayer = new FrameLayout(mContext);
        sceneLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        customLayer = new FrameLayout(mContext);
        customLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popLayer = new FrameLayout(mContext);
        popLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Only the scene and custom layers track size; the paster and pop layers have no listener.
        sceneLayer.getViewTreeObserver().addOnGlobalLayoutListener(sceneLayerListener);
        customLayer.getViewTreeObserver().addOnGlobalLayoutListener(customLayerListener);
    }

    private void initPresenters() {
        // Each enabled type gets a new presenter on every call, bound to its layer; a disabled
        // type's entry is removed. delete only drops the entry and does not call destroy on the
        // presenter.
        if (adSwitch.isEnableType7()) {
            addPresenter(new PreAdPresenter(this, pasterLayer), 7);
        } else {
            presenters.delete(7);
        }

        if (adSwitch.isEnableType8()) {
            addPresenter(new MidAdPresenter(this, pasterLayer), 8);
        } else {
            presenters.delete(8);
        }

        if (adSwitch.isEnableType27()) {
            addPresenter(new StreamingAdPresenter(this, sceneLayer), 27);
        } else {
            presenters.delete(27);
        }

        if (adSwitch.isEnableType10()) {
            addPresenter(new PauseAdPresenter(this, pasterLayer), 10);
        } else {
            presenters.delete(10);
        }

        if (adSwitch.isEnableType23()) {
            addPresenter(new SceneAdPresenter(this, sceneLayer), 23);
        } else {
            presenters.delete(23);
        }

        if (adSwitch.isEnableType917()) {
            addPresenter(new BottomFloatingAdPresenter(this, customLayer), 917);
        } else {
            presenters.delete(917);
        }

        if (adSwitch.isEnableType932()) {
            addPresenter(new SoftAdPresenter(this, customLayer), 932);
        } else {
            presenters.delete(932);
        }

        if (adSwitch.isEnableType2008()) {
            // Type 2008 keeps an existing PopAdPresenter across videos and is only created when
            // absent.
            if (presenters.get(2008) == null) {
                addPresenter(new PopAdPresenter(this, popLayer), 2008);
            }
        } else {
            presenters.delete(2008);
        }

        // The previous TimePointDao is released before a new one is created or the field is set to
        // null.
        if (mediaAdHelper != null) {
            mediaAdHelper.release();
        }
        if (adSwitch.isEnabledForType(23)) {
            mediaAdHelper = new TimePointDao(this);
        } else {
            mediaAdHelper = null;
        }
        // Marks presenters as built; onRealVideoStart reads this to decide whether to queue a
        // replay.
        presentersReady.set(true);
    }

    private void addPresenter(IPresenter presenter, int adType) {
        // With the one_ad_config flag destroyPresenterWhenCreate on (default true), an existing
        // presenter for the type is destroyed and removed first. append then stores the new one;
        // for a key already present, SparseArray replaces the value.
        if (AdConfigManager.getInstance().getConfig("one_ad_config", "destroyPresenterWhenCreate", true)) {
            IPresenter oldPresenter = presenters.get(adType);
            if (oldPresenter != null) {
                oldPresenter.destroy();
                presenters.delete(adType);
            }
        }
        presenters.append(adType, presenter);
    }

    private void applyAdSwitch(AdEnableConfig adSwitch) {
        // Sets each stored presenter's enabled state from adSwitch by its key. A PopAdPresenter
        // kept from an earlier video gets its state refreshed here.
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                int type = presenters.keyAt(i);
                IPresenter presenter = presenters.get(type);
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "setAdEnable: adType = " + type);
                }
                if (presenter != null) {
                    presenter.setEnable(adSwitch.isEnabledForType(type));
                }
            }
        }
    }

    public PlayerAdEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public PlayerState2 getLayoutManager() {
        return layoutManager;
    }

    public CountHolder getAdConfig() {
        return adConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public IAdPlayerInterface getAdPlayer() {
        return adPlayer;
    }

    public IAdPlayerCommonInterface getPlayerCommon() {
        return playerCommon;
    }

    public OnAdEventListener getAdEventListener() {
        return adEventListener;
    }

    public PlayerAdModel getPlayerVideoInfo() {
        return playerVideoInfo;
    }

    public TimePointDao getMediaAdHelper() {
        return mediaAdHelper;
    }

    public List<VideoAdItem> getMidAdPointInfos() {
        return midAdPointInfos;
    }

    public AdClickInfo buildAdClickInfo(List<LandingInfo> landingInfo, BidInfo bidInfo) {
        // Click info carries the player orientation at the time it is built.
        AdClickInfo adClickInfo = new AdClickInfo(landingInfo, bidInfo);
        // 上报横竖屏状态
        adClickInfo.setOrientation(layoutManager.getPlayerOrientation());
        return adClickInfo;
    }

    public boolean isPresenterShowing(int type) {
        // False when no presenter is stored for the type.
        IPresenter presenter = presenters.get(type);

        return presenter != null && presenter.isShowing();
    }

    public void closePresenterAd(int type) {
        // A type with no presenter is ignored.
        IPresenter presenter = presenters.get(type);
        if (presenter != null) {
            presenter.closeAd();
        }
    }

    /**
     * 初始化悬浮广告位信息，以便广告模块可以初始化广告布局
     *
     * @param adInfo              底浮广告位信息
     * @param bottomFloatingAdLoc 广告位的位置
     */
    public void initBottomAd(@NonNull AdInfo adInfo, @NonNull FloatAdLocInfo bottomFloatingAdLoc) {
        // Type 917 is initialized here, not in onVideoPrepared. If no 917 presenter exists (switch
        // off, or before the first onVideoPrepared), the data is dropped.
        BottomFloatingAdPresenter.BottomFloatingAdData data = new BottomFloatingAdPresenter.BottomFloatingAdData();
        data.adInfo = adInfo;
        data.locInfo = bottomFloatingAdLoc;
        IPresenter presenter = presenters.get(917);
        if (presenter != null) {
            presenter.init(data);
        }
    }

    public boolean isLongVideo2() {
        // Returns the player's isSmallVideo property as a boolean. A missing interface, a null
        // property (unboxing throws) or a non-Boolean value (cast throws) all give false, since
        // the exception is swallowed.
        IAdPlayerCommonInterface playerCommon = getPlayerCommon();
        boolean result = false;
        if (playerCommon != null) {
            try {
                result = (Boolean) playerCommon.getProperty("isSmallVideo");
            } catch (Exception e) {
                // IGNORE
            }
        }

        if (DebugConfig.DEBUG) {
            LogUtils.d("isLongVideo()", "" + result);
        }
        return result;
    }

    public String getPlayerSource() {
        // Returns an empty string without a player common interface; otherwise String.valueOf
        // turns a null property into the text null.
        if (playerCommon == null) {
            Log.d(TAG, "getPlayerSource: " + playerCommon);
            return "";
        }

        Object result = playerCommon.getProperty("playerSource");
        return String.valueOf(result);
    }

    /**
     * 资源释放
     */
    public void destroy() {
        // Removes the layout listeners, destroys every presenter, releases TimePointDao,
        // unregisters the login receiver and removes the type 7 attribute; the destroyed
        // presenters remain in the array.
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "destroy");
        }

        if (sceneLayer != null) {
            sceneLayer.getViewTreeObserver().removeOnGlobalLayoutListener(sceneLayerListener);
        }

        if (customLayer != null) {
            customLayer.getViewTreeObserver().removeOnGlobalLayoutListener(customLayerListener);
        }

        for (int i = 0; i < presenters.size(); i++) {
            IPresenter presenter = presenters.valueAt(i);
            presenter.destroy();
        }

        if (mediaAdHelper != null) {
            mediaAdHelper.release();
        }

        unregisterLoginReceiver(mContext);

        AdInfoManager.getInstance().removeAttribute(7);
    }

    public List<Point> getPointOffsets() {
        return pointOffsets;
    }

    public List<BidInfo> getBidInfoList() {
        return bidInfoList;
    }

    public void setBidInfoList(List<BidInfo> bidInfoList) {
        this.bidInfoList = bidInfoList;
    }

    public void notifyAdPrepare(int type){
        // Marks the type as shown in LevelPriorityManager before notifying the status listener;
        // notifyAdEnd mirrors this with hideAd.
        LevelPriorityManager.getInstance().showAd(type);
        adStatusListener.onAdPrepare(type);
    }

    public void notifyAdEnd(int type){
        LevelPriorityManager.getInstance().hideAd(type);
        adStatusListener.onAdEnd(type);
    }

    public VipErrorInfo getVipErrorInfo() {
        return vipErrorInfo;
    }

    public void setAdEventListener(OnAdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * @param layerType 0 为贴片层，1 为场景层，2 为自定义层，3 为弹层
     */
    public void addAdLayer(int layerType, FrameLayout parent) {
        // Each layer is a single view, so addView throws if it is added to a second parent without
        // first being removed. Unknown layer types are ignored. Attaching the pop layer also asks
        // an existing PopAdPresenter to show its view.
        if (layerType == 0) {
            parent.addView(pasterLayer);
        } else if (1 == layerType) {
            parent.addView(sceneLayer);
        } else if (2 == layerType) {
            parent.addView(customLayer);
        } else if (3 == layerType) {
            parent.addView(popLayer);
            IPresenter presenter = presenters.get(2008);
            if (presenter != null) {
                ((PopAdPresenter) presenter).showAdView();
            }
        }
    }

    public void setBackButtonVisible(boolean visible) {
        // Applies to paster presenters only.
        for (int i = 0; i < presenters.size(); i++) {
            IPresenter presenter = presenters.valueAt(i);
            if (presenter instanceof IPasterAdPresenter) {
                ((IPasterAdPresenter) presenter).setBackButtonVisible(visible);
            }
        }
    }

    public boolean isCachedVideo() {
        return playerVideoInfo != null ? playerVideoInfo.isCachedVideo() : false;
    }

    private void registerLoginReceiver(@NonNull Context context) {
        // Skipped while a receiver is already held, so repeated type 3 events do not register
        // twice. From API 34 the receiver is registered as not exported, since that level requires
        // an export flag for runtime-registered receivers.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
            IntentFilter broadcastFilter = new IntentFilter();
            broadcastFilter.addAction("com.youku.action.LOGIN");
            broadcastFilter.addAction("com.youku.action.H5_PAY");
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(loginReceiver, broadcastFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(loginReceiver, broadcastFilter);
            }
        }
    }

    private void unregisterLoginReceiver(@NonNull Context context) {
        // Exceptions from unregisterReceiver, such as for a receiver the context does not hold,
        // are printed and swallowed.
        try {
            if (loginReceiver != null) {
                context.unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyUserLogin() {
        // Only paster presenters are told about login.
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                IPresenter presenter = presenters.valueAt(i);
                if (presenter instanceof IPasterAdPresenter) {
                    ((IPasterAdPresenter) presenter).onUserLogin();
                }
            }
        }
    }

    /**
     * Reacts to the two actions added in registerLoginReceiver; a null intent or any other action
     * is ignored.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "LoginReceiver onReceive =" + action);
                }

                if (TextUtils.equals(action, "com.youku.action.LOGIN") ||
                    TextUtils.equals(action, "com.youku.action.H5_PAY")) {
                    notifyUserLogin();
                }
            }
        }
    }

}
