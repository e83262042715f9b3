/*
 * Keeps a full-size watermark layer on the player, builds the watermark list from the current play
 * info, and binds it to that layer when real video starts or an update is requested. Player bus
 * notifications drive it. A new request clears the layer, layout notifications move and resize it,
 * position changes are mapped through the play info, and tiny-window and disable requests switch
 * its mode or visibility. A minimum padding is fetched by request before each size change and
 * before binding at real video start. updateWaterMarks sets both mVideoInfo and mWaterMarks, while
 * resetWaterMarks clears only mVideoInfo.
 */
package com.youku.player.plugins.watermark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.android.liveservice.bean.WaterMarkV2;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.player.util.Logger;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.BaseVideoInfo;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.upsplayer.module.Watermark;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The unchecked suppression covers the raw-list cast of live watermark data in updateWaterMarks.
 */
@SuppressWarnings("unchecked")
public class WaterMarkPlugin2 extends AbsPlugin {

    /**
     * Bus that carries this plugin's subscriptions. It comes from the "axpCoreEventBus" context
     * entry when present, else the player's own bus.
     */
    private EventBus mEventBus;
    private WaterMarkRootView mRootView;
    /**
     * Video info from the last build. It is null after a reset, in which case positions pass
     * through unmapped and hasNoLogo returns true.
     */
    private OPVideoInfo mVideoInfo;
    /**
     * When true, updateWaterMarks leaves the list empty.
     */
    private boolean mIgnoreWaterMarks;
    /**
     * Built by updateWaterMarks and reused by every bind. It survives resets, so a bind without
     * fresh play info shows the previous list.
     */
    private List<WaterMarkItem> mWaterMarks;

    public WaterMarkPlugin2(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        mRootView = new WaterMarkRootView(mContext, this);
        mRootView.setContentDescription("水印父容器");
        mRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        try {
            // The root view fills the plugin's layer container. If the layer lookup throws, the
            // view is not added and mAttachToParent is not set.
            ViewGroup uiContainer = (ViewGroup) playerContext.getLayerManager().getLayerById(mLayerId, mContext).getUIContainer();
            uiContainer.addView(mRootView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mAttachToParent = true;
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }

        mEventBus = (EventBus) playerContext.get("axpCoreEventBus");
        if (null == mEventBus) {
            mEventBus = playerContext.getEventBus();
        }
        mEventBus.register(this);
        // The bitmap request subscriber is registered on the player's own bus, even when mEventBus
        // is the core bus.
        playerContext.getEventBus().register(new BitmapRequestSubscriber());
        init();
    }

    /**
     * Catches up with playback already under way when the plugin is created. It clears the layer,
     * replays the last layout notification to size it, and builds the list. If play info reports
     * ads suppressed, it binds at once instead of waiting for the real-video-start notification.
     */
    private void init() {
        OPVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            resetWaterMarks();
            Event event = mEventBus.getStickyEvent("kubus://player/notification/query_video_view_layout");
            if (event != null) {
                onVideoViewSizeChange(event);
            }

            PlayInfo playInfo = (PlayInfo) videoInfo.getProperty("playInfo");
            if (playInfo != null) {
                updateWaterMarks(playInfo, videoInfo);
                if (playInfo.isAdSuppressed()) {
                    onRealVideoStart();
                }
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request")
    public void onNewPlay(Event event) {
        // Clears only mVideoInfo and the view; mWaterMarks is kept until the next build.
        resetWaterMarks();
    }

    public OPVideoInfo getVideoInfo() {
        // Synchronous request on the player context. Callers check the result for null.
        return (OPVideoInfo) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://player/request/get_op_video_info"));
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING)
    public void onPlayerRealVideoStart(Event event) {
        OPVideoInfo videoInfo = getVideoInfo();
        if (null != videoInfo) {
            PlayInfo playInfo = (PlayInfo) videoInfo.getProperty("playInfo");
            if (null != playInfo) {
                updateWaterMarks(playInfo, videoInfo);
            }
        }
        // Binds even when no play info was found, using whatever list the last build left.
        onRealVideoStart();
    }

    @Subscribe(eventType = "kubus://player/request/player_update_water", threadMode = ThreadMode.POSTING)
    public void onWaterUpdate(Event event) {
        // Same rebuild as at real video start, but binds without refreshing the minimum padding.
        OPVideoInfo videoInfo = getVideoInfo();
        PlayInfo playInfo = null != videoInfo ? (PlayInfo) videoInfo.getProperty("playInfo") : null;
        if (null != playInfo) {
            updateWaterMarks(playInfo, videoInfo);
        }
        if (null != mWaterMarks) {
            mRootView.bindData(mWaterMarks);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_position_change", threadMode = ThreadMode.POSTING)
    public void onPlayerPositionChange(Event event) {
        // Only Integer payloads are handled; anything else is ignored.
        if (null != event && null != event.data && event.data instanceof Integer) {
            int currentPosition = (Integer) event.data;
            boolean inSegment = true;

            // Without video info or play info, the raw position is used and counted as in segment.
            // With play info, the segment check uses the raw position before toRealPosition
            // converts it.
            if (mVideoInfo != null) {
                PlayInfo playInfo = (PlayInfo) mVideoInfo.getProperty("playInfo");
                if (playInfo != null) {
                    inSegment = playInfo.isPositionInSegment(currentPosition);
                    currentPosition = playInfo.toRealPosition(currentPosition);
                }
            }

            mRootView.updateCurrentPosition(currentPosition, inSegment);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/query_video_view_layout", priority = 1, threadMode = ThreadMode.POSTING)
    public void onVideoViewSizeChange(Event event) {
        // Expects Integer values for w, h, pw and ph and Float values for px and py; a missing key
        // or another boxed type throws. Video size is updated first, so padding is refreshed
        // before the root view is moved and resized.
        Map params = (Map) event.data;
        updateVideoSize((Integer) params.get("w"), (Integer) params.get("h"));
        updateLayoutBounds(((Float) params.get("px")).floatValue(), ((Float) params.get("py")).floatValue(),
                ((Integer) params.get("pw")).intValue(), ((Integer) params.get("ph")).intValue());
    }

    private void updateLayoutBounds(float left, float top, int width, int height) {
        // Moves the root view to the reported display rectangle and writes the new size into its
        // existing layout params in place. It then passes that size to the root view.
        mRootView.setX(left);
        mRootView.setY(top);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mRootView.onLayoutSizeChanged(width, height);
    }

    public void updateWaterMarks(PlayInfo playInfo, OPVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        // A fresh list is made before any check. So when ignored, for play types other than live
        // and VOD, or when no source has data, the result is an empty list.
        mWaterMarks = new ArrayList<WaterMarkItem>();
        if (mIgnoreWaterMarks) {
            return;
        }
        // Live marks come from waterMarkV2 in the live data, reached through a chain of null
        // checks.
        if (playInfo.getPlayType() == PlayDefinition.PlayType.LIVE && playInfo.getPlayInfo() != null && playInfo.getPlayInfo().getLiveInfo() != null && playInfo.getPlayInfo().getLiveInfo().getLiveData() != null && playInfo.getPlayInfo().getLiveInfo().getLiveData().waterMarkV2 != null) {
            try {
                List<WaterMarkV2> list = (List<WaterMarkV2>) (List) playInfo.getPlayInfo().getLiveInfo().getLiveData().waterMarkV2;
                for (WaterMarkV2 waterMarkV2 : list) {
                    WaterMarkItem waterMark = new WaterMarkItem(mContext, waterMarkV2);
                    mWaterMarks.add(waterMark);
                }
                Logger.d("WaterMarkPlugin", "construct watermark from Live!");
            } catch (Exception e) {
                AxpLog.loge("WaterMarkPlugin", "construct watermark exception!");
            }
        } else if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD &&
                playInfo.getPlayInfo() != null) {
            com.youku.playerservice.playinfo.PlayInfoResponse playInfoResponse = playInfo.getPlayInfo();
            try {
                Watermark[] arrays = null;
                // VOD prefers the watermarks of the fetched info and falls back to the cached info
                // only when the former has none.
                if (playInfoResponse.getUpsInfo() != null && playInfo.getPlayInfo().getUpsInfo().getUpsVideoInfo() != null && playInfo.getPlayInfo().getUpsInfo().getUpsVideoInfo().getWatermarks() != null) {
                    arrays = playInfo.getPlayInfo().getUpsInfo().getUpsVideoInfo().getWatermarks();
                } else if (playInfoResponse.getCachedUpsInfo() != null && playInfoResponse.getCachedUpsInfo().getUpsVideoInfo() != null && playInfoResponse.getCachedUpsInfo().getUpsVideoInfo().getWatermarks() != null) {
                    AxpLog.loge("WaterMarkPlugin", "使用缓存水印");
                    arrays = playInfo.getPlayInfo().getCachedUpsInfo().getUpsVideoInfo().getWatermarks();
                }
                if (null != arrays) {
                    for (Watermark watermark : arrays) {
                        WaterMarkItem waterMark = new WaterMarkItem(mContext, watermark);
                        mWaterMarks.add(waterMark);
                        Logger.d("WaterMarkPlugin", "construct watermark from Live1!");
                    }
                }
            } catch (Exception e) {
                AxpLog.loge("WaterMarkPlugin", "construct watermark exception1!");
            }

        }
    }


    public void updateVideoSize(int videoWidth, int videoHeight) {
        // Padding is refreshed before the size change, so the root view works with the current
        // value.
        refreshMinPadding();
        mRootView.onVideoSizeChanged(videoWidth, videoHeight);
    }

    public void resetWaterMarks() {
        mVideoInfo = null;
        mRootView.clean();
    }

    /**
     * A null list leaves the view's current content as it is.
     */
    public void onRealVideoStart() {
        refreshMinPadding();
        if (null != mWaterMarks) {
            mRootView.bindData(mWaterMarks);
        }
    }

    /**
     * Counts as no logo when there is no video info or bitstream, or when the bitstream logo is
     * "none".
     */
    public boolean hasNoLogo() {
        if (mVideoInfo != null) {
            BaseVideoInfo stream = mVideoInfo.getBitStream();
            if (stream != null) {
                return "none".equals(stream.getLogo());
            }
        }
        return true;
    }

    public void setMinPadding(int padding) {
        mRootView.setMinPadding(padding);
    }

    public void tinyWindowModeChange(boolean isTinyWindowMode) {
        mRootView.tinyWindowModeChange(isTinyWindowMode);
    }

    @Subscribe(eventType = "kubus://player/request/on_show_tinywindow_result", priority = 1, threadMode = ThreadMode.MAIN)
    public void onShowTinyWindowResult(Event event) {
        // Unboxing fails if the payload is not a Boolean.
        boolean result = (Boolean) event.data;
        tinyWindowModeChange(result);
    }

    @Subscribe(eventType = "kubus://player/request/on_tinywindow_exit", priority = 1, threadMode = ThreadMode.MAIN)
    public void onExitTinyWindow(Event event) {
        tinyWindowModeChange(false);
    }

    @Subscribe(eventType = "kubus://player/request/disable_watermark", priority = 1, threadMode = ThreadMode.MAIN)
    public void disableWatermark(Event event) {
        boolean disable = (Boolean) event.data;
        // INVISIBLE hides the layer while it stays in the layout.
        mRootView.setVisibility(disable ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Asks the player bus for a padding value; only a 200 response with an Integer body is used,
     * and anything else gives 0. The finally block releases the request event and applies the
     * padding even after an exception, so a failed request resets the padding to 0.
     */
    private void refreshMinPadding() {
        Event event = new Event("kubus://player/watermark/small_min_padding");
        int padding = 0;
        try {
            Response response = mPlayerContext.getEventBus().request(event);
            if (response.code == 200 && response.body instanceof Integer) {
                padding = (Integer) response.body;
            }
        } catch (Exception e) {
            Logger.e("WaterMarkPlugin", "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(event);
            setMinPadding(padding);
        }
    }

    /**
     * Answers bitmap requests on the player bus. Its private constructor means only this plugin
     * creates it.
     */
    public final class BitmapRequestSubscriber {

        private BitmapRequestSubscriber() {
        }

        @Subscribe(eventType = "kubus://watermark/request/water_mark_bitmap", priority = 1, threadMode = ThreadMode.POSTING)
        public void requestWaterMarkBitMap(Event event) {
            // Responds with whatever snapshot the root view returns for its current marks.
            mPlayerContext.getEventBus().response(event, mRootView.getWaterMarkShot());
        }
    }

}
