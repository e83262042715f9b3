/*
 * Shows, moves and hides watermarks over the video in a player plugin. It reads watermark entries
 * from the video info, or from a JSON string in the play info, and sorts them into text counters
 * and per-screen-mode image marks. Video-info and real-start events load the entries and post
 * updateWaterMarkVisibility to the main thread. That method chooses between the server image, the
 * default watermark and hiding. Each position tick then runs updateWaterMarkPosition,
 * updateYoukuNumber and updateLicenseNumber, which use findDisplayDTOS to find the entry for the
 * current time. Screen-mode, quality, ad, tiny-window and release events change shared flags such
 * as currentWatermark, shouldShowWaterMark, useDefaultWaterMark and inMidAd, and a Timer flips a
 * dynamic watermark.
 */
package com.youku.player2.plugin.watermark;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.helper.CommonUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.ParseResult;
import com.youku.upsplayer.module.DisplayDTOS;
import com.youku.upsplayer.module.Watermark;
import com.dalroria.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class WaterMarkPlugin extends AbsPlugin {

    /**
     * When this static is set and AndroidInstantRuntime.support returns true for a method's key,
     * that method passes its arguments to $ipChange.ipc$dispatch and returns without running its
     * own body. This check opens every method in the class and its anonymous classes.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "WaterMarkPlugin";

    /*
    * TransFormWaterMark Animator Duration
    */
    private static long flipDuration = 500;

    /**
     * The single view layer that every handler draws into. It is built in the constructor with
     * this plugin's layer id, layout and placeholder, and it exists for the plugin's whole life.
     */
    private WaterMarkView watermarkView;
    //水印
    private Watermark youkuNumWatermark;
    //版权号水印
    private Watermark licenseNumWatermark;
    /**
     * Set when the player config's play type is 1 or 2. It stops onScreenModeChange from redrawing
     * the default watermark, and it sends updateWaterMarkVisibility down the server-watermark
     * branch. Only onRelease clears it.
     */
    private boolean hideDefaultForFeed = false;
    //水印的缩放因子
    private float scaleFactor = 0.35f;
    //是否使用默认水印
    private boolean useDefaultWaterMark;

    // 专用 定时器
    private Timer transferTimer;
    //水印切换间隔时间 单位 ms
    private long transferInterval;
    //水印切换动画原始View显示时的位置
    private WaterMarkPlugin.State watermarkState = WaterMarkPlugin.State.ORIGINAL;

    //动态水印地址
    private String dynamicWatermarkUrl;

    /**
     * Cached once from the PlayerContext in the constructor. Every progress, config and
     * below-API-17 setWaterMarkInfo call goes through it.
     */
    private Player mPlayer;

    /**
     * The most recent video info from the video-info or real-start handlers.
     * onCurrentPositionUpdate uses it to draw the default counters, and onRelease clears it.
     */
    private YoukuVideoInfo videoInfo;

    /**
     * Becomes true on real video start, so a later video-info event re-applies watermarks at once.
     * Until then that event only loads and classifies them.
     */
    private boolean realVideoStarted = false;
    /**
     * Holds the last value from live_watermark_show. While it is false, applyWaterMarkOnMainThread
     * hides the watermark after each visibility update, whatever that update decided.
     */
    private boolean liveWaterMarkVisible = true;

    /**
     * Starts true and is set true again on each surface size change. onCurrentPositionUpdate
     * passes it as forceUpdate and then clears it, so the first tick after a resize redraws all
     * three marks at the new size.
     */
    private boolean sizeChanged = true;

    //当前播放ADView或者ADPlugin
    private boolean inMidAd = false;

    //水印是否显示
    private boolean waterMarkShowing = false;

    /**
     * True while the counter from youkuNumWatermark is on screen. It makes updateYoukuNumber draw
     * only on the change from hidden to shown, unless forced.
     */
    private boolean youkuNumShowing = false;

    //版权号是否显示
    private boolean licenseNumShowing = false;


    public WaterMarkPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);

        mPlayer = playerContext.getPlayer();
        //在创建的时候传入添加到哪里去
        watermarkView = new WaterMarkView(playerContext.getContext(), playerContext.getLayerManager(), mLayerId, R.layout.player_plugin_watermark, playerContext.getPluginManager().getViewPlaceholder(mName));

        // The plugin framework takes mHolderView from the watermark view, so the plugin's holder
        // is the watermark layer itself.
        mHolderView = watermarkView.getHolderView();

        // Registering here is what makes the @Subscribe methods of this class receive bus events.
        // No handler runs before this line.
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }
    
    @Subscribe(eventType = "kubus://player/notification/on_get_youku_video_info_success",
            threadMode = ThreadMode.ASYNC,
            priority = 1,
            sticky = true)
    public synchronized void onGetYoukuVideoInfoSuccess(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31010")) {
            $ipChange.ipc$dispatch("31010", new Object[]{this, event});
            return;
        }

        // The result is used without a null check; loadWaterMarks reads info.getVideoInfo()
        // directly.
        videoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);

        // 分类水印
        loadWaterMarks(videoInfo);

        // if real video is playing ，need to apply new watermark
        if (realVideoStarted) {
            // Before real start, the loaded marks wait for onRealVideoStart, which loads them
            // again and applies them.
            applyWaterMarkOnMainThread(videoInfo);
        }
    }

    //粘性
    @Subscribe(eventType = "kubus://player/notification/live_watermark_show",
            threadMode = ThreadMode.POSTING,
            priority = 1,
            sticky = true)
    public void liveControlWaterMark(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31004")) {
            $ipChange.ipc$dispatch("31004", new Object[]{this, event});
            return;
        }

        // The event data is cast and unboxed as a Boolean. The value is stored first, so a later
        // applyWaterMarkOnMainThread also applies it.
        boolean show = (Boolean) event.data;
        liveWaterMarkVisible = show;
        if (show) {
            watermarkView.showLiveWaterMark();
        } else {
            watermarkView.hideWaterMark();
        }
    }

    /**
     * Image watermarks sorted by displayMode in classifyWaterMarks: 3 for small screen, 1 for
     * landscape full screen, 2 for portrait full screen and 0 for all modes. A later entry with
     * the same mode replaces an earlier one, and only onRelease sets them back to null.
     */
    private Watermark smallWatermark;
    private Watermark fullScreenWatermark;
    private Watermark verticalWatermark;
    private Watermark allModeWatermark;
    //当前的对象
    private Watermark currentWatermark;

    // Watermark objects whose first display entry has already been scaled for HLS.
    private final Set<Watermark> scaledWatermarks =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Watermark, Boolean>()));

    //是否需要显示水印
    private boolean shouldShowWaterMark;


    /**
     * 加载数据被设置进来
     * @param info
     */
    private void loadWaterMarks(YoukuVideoInfo info) {
        if(AndroidInstantRuntime.support($ipChange,"31034")) {
            $ipChange.ipc$dispatch("31034", new Object[]{this, info});
            return;
        }

        // The play info can carry a JSON watermark string and a force flag. Both are used only
        // when the play info exists.
        PlayVideoInfo playInfo = mPlayer.getPlayVideoInfo();

        String watermarkStr = null;
        boolean watermarksExForce = false;
        if (playInfo != null) {

            watermarkStr = playInfo.getString("watermark");
            watermarksExForce = playInfo.getBoolean("watermarkExForce", false);
        }

        Watermark[] wms = null;
        // When watermarkExForce is true, the server list is skipped and only the JSON string from
        // the play info is used.
        if (!watermarksExForce && info.getVideoInfo().getVideoInfo() != null) {
            wms = info.getVideoInfo().getWatermarks();

            if (wms != null && wms.length > 0) {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "construct watermark from ups!");
                }
                classifyWaterMarks(wms, info.getVideoInfo().isHLS());
            }
        }

        // Falls back to the JSON string only when no array came from the server. An empty server
        // array is non-null, so it also skips this fallback and leaves nothing classified from
        // either source.
        if (wms == null && !TextUtils.isEmpty(watermarkStr)) {
            // A string that lacks the quoted "watermark": key is taken to be the bare array and is
            // wrapped as {watermark:<string>}, so it can be read as an object. A string that
            // already has the key is parsed unchanged.
            if (!watermarkStr.contains("\"watermark\":")) {
                watermarkStr = "{" + "watermark:" + watermarkStr + "}";
            }
            try {
                JSONObject jsonObject = JSONObject.parseObject(watermarkStr);
                // ParseResult.parseArray turns the JSON array into Watermark objects, with new
                // Watermark[0] giving the element type of the result.
                wms = (Watermark[]) ParseResult.parseArray(jsonObject.getJSONArray("watermark"), Watermark.class, new Watermark[0]);
                if (null != wms) {
                    if (AppInfoProvider2.isDebuggable()) {
                        PlayerLog.d(TAG, "construct watermark from playvideoinfo!");
                    }
                    classifyWaterMarks(wms, info.getVideoInfo().isHLS());
                }
            } catch (Exception e) {
                // Any parse or cast failure ends here after a log line. The watermark fields keep
                // whatever an earlier load left in them.
                PlayerLog.e(TAG, "json parse failed!");
            }
        }
    }

    //分类水印
    private void classifyWaterMarks(Watermark[] wms, boolean scale) {
        if(AndroidInstantRuntime.support($ipChange,"30999")) {
            $ipChange.ipc$dispatch("30999", new Object[]{this, wms, scale});
            return;
        }
        if (null == wms) {
            return;
        }

        //分类水印
        for (int i = 0; i < wms.length; i++) {
            Watermark wm = wms[i];
            //文本水印
            if (wm.rsType == 1 && !TextUtils.isEmpty(wm.text)) {
                if (wm.type == 8) {
                    youkuNumWatermark = wm;
                }

                if (wm.type == 2) {
                    youkuNumWatermark = wm;
                }

                //版权
                if (wm.type == 3) {
                    licenseNumWatermark = wm;
                }
            }

            // 图片水印
            if (wm.rsType != 1 && !TextUtils.isEmpty(wm.rsUrl)) {
                // 根据类型分开小、大、竖屏各自的水印
                if (scale && scaledWatermarks.add(wm)) {
                    // HLS sources get their first display entry shrunk in place by scaleFactor,
                    // once per watermark object.
                    // These are int fields, so each product is truncated: 200x100 at (40,20)
                    // becomes 70x35 at (14,7), and 45 becomes 15 (from 15.75). Only displayDTOS[0]
                    // is changed, and this assumes the array is non-empty.
                    wm.displayDTOS[0].width *= scaleFactor;//缩小水印
                    wm.displayDTOS[0].height *= scaleFactor;

                    wm.displayDTOS[0].posX *= scaleFactor;//缩小位置
                    wm.displayDTOS[0].posY *= scaleFactor;
                }
                // Entries whose displayMode is not 0, 1, 2 or 3 are scaled if needed but never
                // stored.
                switch (wm.displayMode) {
                    case 0: // 全部模式
                        allModeWatermark = wm;
                        break;
                    case 1: // 横屏全屏
                        fullScreenWatermark = wm;
                        break;
                    case 3: // 小屏
                        smallWatermark = wm;
                        break;
                    case 2: // 竖屏全屏
                        verticalWatermark = wm;
                        break;
                }
            }
        }

        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d(TAG, "constructWaterMarks!");
        }

        //水印安全距离
        updateMinPadding();

        //指定当前的水印
        int screenMode = ModeManager.getCurrentScreenState(mPlayerContext);
        // Screen state 0 is small, 1 is landscape full and 2 is portrait full. For example, in
        // state 1 with no mode-1 entry, currentWatermark keeps its previous value, which may be
        // null.
        switch (screenMode) {
            case 0: // 小屏
                if (null != smallWatermark) {
                    currentWatermark = smallWatermark;
                }
                break;
            case 1: // 横屏全屏
                if (null != fullScreenWatermark) {
                    currentWatermark = fullScreenWatermark;
                }
                break;
            case 2: // 竖屏全屏
                if (null != verticalWatermark) {
                    currentWatermark = verticalWatermark;
                }
                break;
        }

        // An all-mode entry always wins over the mode-specific choice above, for every screen
        // state.
        if (null != allModeWatermark) {
            currentWatermark = allModeWatermark;
        }
    }

    /**
     * Not sticky, unlike the video-info handler, so it reacts only to starts that happen after
     * registration. It reloads the marks because the video info may have changed since the last
     * load.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.ASYNC, priority = 1)
    public synchronized void onRealVideoStart(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31014")) {
            $ipChange.ipc$dispatch("31014", new Object[]{this, event});
            return;
        }
        //设置播放的时候
        realVideoStarted = true;
        //结束MidAD播放
        inMidAd = false;
        // If no video info is available, realVideoStarted and the cleared inMidAd stay set, but no
        // watermark is applied.
        videoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);
        if (null == videoInfo) {
            return;
        }

        // 分类水印
        loadWaterMarks(videoInfo);
        //应用水印
        applyWaterMarkOnMainThread(videoInfo);
    }



    private void applyWaterMarkOnMainThread(final YoukuVideoInfo youkuInfo) {
        if(AndroidInstantRuntime.support($ipChange,"31032")) {
            $ipChange.ipc$dispatch("31032", new Object[]{this, youkuInfo});
            return;
        }

        // Visibility work touches views, so it is posted to the main looper. It then runs after
        // the current handler returns, and it uses whatever fields the classification left.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if(AndroidInstantRuntime.support($ipChange,"30990")) {
                    $ipChange.ipc$dispatch("30990", new Object[]{this});
                    return;
                }
                if(null != youkuInfo && null != youkuInfo.getVideoInfo()) {
                    updateWaterMarkVisibility(youkuInfo);
                    // The live flag is checked after the visibility update, so a hidden live
                    // watermark wins even when the update just showed something.
                    if (!liveWaterMarkVisible) {
                        if (AppInfoProvider2.isDebuggable()) {
                            PlayerLog.d(TAG, "live video should hide watermark");
                        }
                        watermarkView.hideWaterMark();
                    }

                }
            }
        });
    }

    //每次水印切换的
    private void updateWaterMarkVisibility(YoukuVideoInfo youkuInfo) {
        if(AndroidInstantRuntime.support($ipChange,"31030")) {
            $ipChange.ipc$dispatch("31030", new Object[]{this, youkuInfo});
            return;
        }
        // Classifies lazily from the server list when nothing was chosen yet, for example when the
        // earlier load fell back to play info and found nothing. A null list makes
        // classifyWaterMarks return at once.
        if (null == currentWatermark && null != youkuInfo.getVideoInfo() &&
                null != youkuInfo.getVideoInfo().getVideoInfo()) {
            classifyWaterMarks(youkuInfo.getVideoInfo().getVideoInfo().getWatermarks(), youkuInfo.getVideoInfo().isHLS());
        }
        //播放本地视频且没有logo时显示水印
        boolean isDownloadPlayShowWaterMark = youkuInfo.getVideoInfo().isDownloading()
                && !youkuInfo.hasValidLogo();

        //与本地清晰度相同但不显示水印时需要显示水印
        boolean isChangeDefinitionAndNoLogo = youkuInfo.getVideoInfo().isCurrentFormatMatched()
                && !youkuInfo.isShowWatermark();

        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d(TAG, "isDownloadPlayShowWaterMark=" + isDownloadPlayShowWaterMark);
        }

        //shouldShowWaterMark参数的值
        shouldShowWaterMark =
                        isDownloadPlayShowWaterMark
                        || isChangeDefinitionAndNoLogo
                        || (!youkuInfo.hasValidLogo() && !youkuInfo.getVideoInfo().isCurrentFormatMatched())
                        || ((youkuInfo.getVideoInfo().isHLS() && (null != smallWatermark || null != fullScreenWatermark
                        || null != verticalWatermark || null != currentWatermark)));

        //无网络时使用默认水印
        if (!CommonUtils2.hasInternet()) {
            // Once set, the default watermark stays in use, even after the network returns, until
            // onRelease clears the flag. With it set, updateWaterMarkPosition and
            // refreshCurrentWaterMark do nothing.
            useDefaultWaterMark = true;
        }

        //是否隐藏feed视频水印
        if (mPlayer.getPlayerConfig().getPlayType() == 1 ||
                mPlayer.getPlayerConfig().getPlayType() == 2) {
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d(TAG, "feed mode mHideDefaultWaterMarkForFeed!");
            }
            hideDefaultForFeed = true;
        }

        // In feed play with no server watermark, this branch is still taken.
        // updateWaterMarkPosition then returns at once because currentWatermark is null, so
        // neither a server nor a default watermark is shown.
        if ((null != smallWatermark || null != fullScreenWatermark ||
                null != verticalWatermark || null != currentWatermark || hideDefaultForFeed) && !useDefaultWaterMark) {
            // forceUpdate is false, so if waterMarkShowing is already true, the image is not drawn
            // again here.
            updateWaterMarkPosition(mPlayer.getInfoProxy().getProgress(), false);

        } else if (shouldShowWaterMark) {
            watermarkView.show();
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d(TAG, "showDefaultWaterMark");
            }

            // hideKuKan is true outside full screen. It is passed with the exclusive flag to
            // decide the default watermark's look.
            boolean hideKuKan = !ModeManager.isFullScreen(mPlayerContext);
            // Setting the flag here switches every later position tick and screen refresh away
            // from server images.
            useDefaultWaterMark = true;
            watermarkView.showDefaultWaterMark(youkuInfo.isExclusive(), hideKuKan);
        } else {
            // The container is made visible, but the watermark inside it is hidden. The counters
            // handled by other methods can still appear.
            watermarkView.show();
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d(TAG, "hideWaterMark");
            }
            watermarkView.hideWaterMark();
        }
    }



    //获取到默认情况下的paddingtop
    @Subscribe(eventType = "kubus://player/watermark/small_min_padding",
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onGetSmallMinPadding(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31009")) {
            $ipChange.ipc$dispatch("31009", new Object[]{this, event});
            return;
        }
        // This plugin answers its own small-min-padding request with 0 when the bus is there.
        // updateMinPadding takes any Integer body of a code-200 response as the padding.
        if (null != mPlayerContext && null != mPlayerContext.getEventBus()) {
            mPlayerContext.getEventBus().response(event, 0);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/request/on_surface_view_size_change",
            threadMode = ThreadMode.MAIN,
            priority = 1)
    public void onSurfaceViewSizeChange(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31021")) {
            $ipChange.ipc$dispatch("31021", new Object[]{this, event});
            return;
        }

        // The event data is expected to be a Map with Integer width and height entries, which are
        // passed on to the view.
        Map map = (Map) event.data;
        Integer w = (Integer) map.get("width");
        Integer h = (Integer) map.get("height");
        // During a mid-roll or post-roll ad, the container stays hidden, but the surface size is
        // still recorded for later.
        if (!inMidAd) {
            watermarkView.show();
        }
        watermarkView.updateSurfaceSize(w, h);
        // Makes the next position tick pass forceUpdate true, so all marks are drawn again at the
        // new surface size.
        sizeChanged = true;
    }

    /**
     * 根据播放位置更新水印
     *
     * @param currentPosition
     * @param forceUpdate
     */
    private void updateWaterMarkPosition(int currentPosition, boolean forceUpdate) {
        if(AndroidInstantRuntime.support($ipChange,"31035")) {
            $ipChange.ipc$dispatch("31035", new Object[]{this, currentPosition, forceUpdate});
            return;
        }

        // Returns early when there is no chosen mark or the default is in use. It also returns
        // when watermarks are switched off, except for an rsType 2 mark, which is shown whatever
        // shouldShowWaterMark is.
        if (null == currentWatermark || useDefaultWaterMark ||
                (!shouldShowWaterMark && currentWatermark.rsType != 2)) {
            return;
        }

        watermarkView.show();
        boolean fullScreen = ModeManager.isFullScreen(mPlayerContext);
        DisplayDTOS displayDTO = findDisplayDTOS(currentWatermark.displayDTOS, currentPosition);
        // Draws only when an entry covers the position and the mark is not already showing, or
        // when a redraw is forced. Ticks that keep the mark inside one entry therefore cost
        // nothing.
        if (null != displayDTO && (!waterMarkShowing || forceUpdate)) {
            waterMarkShowing = true;
            // On API 17 and up, WaterMarkView draws the image itself from raw entry values. Below
            // that, the Player is given a size and fractional position instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //window
              watermarkView.showWaterMark(currentWatermark, currentWatermark.rsUrl, displayDTO.posX, displayDTO.posY, displayDTO.width,displayDTO.height,fullScreen);
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "showWaterMark in window");
                }
            } else {
                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                // The video view's size is preferred over the display metrics once the view has
                // been laid out with a positive width.
                if (mPlayer.getInfoProxy().getVideoView() != null && mPlayer.getInfoProxy().getVideoView().getWidth() > 0) {
                    screenWidth = mPlayer.getInfoProxy().getVideoView().getWidth();
                    screenHeight = mPlayer.getInfoProxy().getVideoView().getHeight();
                }
                int width = displayDTO.width;//按照4:3屏幕来设置宽度
                int height = displayDTO.height;//按照4:3屏幕来设置高度
                if (fullScreen) {
                    width = width * 4 / 3;
                    height = height * 4 / 3;
                }
                float density = mContext.getResources().getDisplayMetrics().density;
                int refCoord = currentWatermark.refCoord;
                // The position is given as a fraction of the video area, measured from the top
                // left. For example, with screenWidth 1000, an entry of width 100 and posX 20,
                // refCoord 1 (top right) gives x = (1000 - 100 - 20) / 1000 = 0.88.
                float x = displayDTO.posX / (float) screenWidth;
                float y = displayDTO.posY / (float) screenHeight;
                switch (refCoord) {
                    case 1: // 右上角
                        // The corner offsets use the entry's own width and height, not the
                        // 4/3-scaled values above.
                        x = (screenWidth - displayDTO.width - displayDTO.posX) / (float) screenWidth;
                        break;
                    case 3: // 左下角
                        y = (screenHeight - displayDTO.height - displayDTO.posY) / (float) screenHeight;
                        break;
                    case 2: // 右下角
                        x = (screenWidth - displayDTO.width - displayDTO.posX) / (float) screenWidth;
                        y = (screenHeight - displayDTO.height - displayDTO.posY) / (float) screenHeight;
                        break;
                }
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "showWaterMark in video");
                }
                // The first argument, 1, is passed unchanged to the Player together with the image
                // URL.
                mPlayer.setWaterMarkInfo(1, currentWatermark.rsUrl,
                        width, height, x, y, density);
            }
        }
        // When the position leaves every entry, the mark is hidden once, and waterMarkShowing is
        // cleared so that the next covering entry draws it again.
        if (null == displayDTO && waterMarkShowing) {
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d(TAG, "hide watermark. currentPosition=" + currentPosition);
            }
            waterMarkShowing = false;
            watermarkView.hideWaterMark();
        }
    }

    /**
     * 优酷播放数
     *
     * @param currentPosition
     * @param forceUpdate
     */
    private void updateYoukuNumber(int currentPosition, boolean forceUpdate) {
        if(AndroidInstantRuntime.support($ipChange,"31037")) {
            $ipChange.ipc$dispatch("31037", new Object[]{this, currentPosition, forceUpdate});
            return;
        }

        // Any exception while finding or drawing the counter is logged and dropped, so a bad entry
        // cannot stop the other updates on the tick.
        try {
            if (youkuNumWatermark != null) {
                watermarkView.show();
                DisplayDTOS displayDTO = findDisplayDTOS(youkuNumWatermark.displayDTOS, currentPosition);

                if (null != displayDTO && (!youkuNumShowing || forceUpdate)) {
                    // Below API 17 nothing is drawn, and youkuNumShowing stays false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        youkuNumShowing = true;
                        //显示优酷播放数
                        watermarkView.showYoukuNum(youkuNumWatermark, displayDTO.posX, displayDTO.posY);
                        if (AppInfoProvider2.isDebuggable()) {
                            PlayerLog.d(TAG, "showYoukuNum!");
                        }
                    }
                }
                if (null == displayDTO && youkuNumShowing) {
                    youkuNumShowing = false;
                    watermarkView.hideYoukuNum();
                    if (AppInfoProvider2.isDebuggable()) {
                        PlayerLog.d(TAG, "hideYoukuNum!");
                    }
                }
            }
        } catch (Exception ex) {
            PlayerLog2.playLog("youkuNumberShowControl exception!");
        }
    }

    /**
     * 版权号
     *
     * @param currentPosition
     * @param forceUpdate
     */
    private void updateLicenseNumber(int currentPosition, boolean forceUpdate) {
        if(AndroidInstantRuntime.support($ipChange,"31002")) {
            $ipChange.ipc$dispatch("31002", new Object[]{this, currentPosition, forceUpdate});
            return;
        }

        // Follows the same show-once, hide-once pattern as updateYoukuNumber, but for the type-3
        // licence entry. Its exceptions are also caught and logged.
        try {
            if (licenseNumWatermark != null) {
                watermarkView.show();
                DisplayDTOS displayDTO = findDisplayDTOS(licenseNumWatermark.displayDTOS, currentPosition);
                if (null != displayDTO && (!licenseNumShowing || forceUpdate)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        //window
                        licenseNumShowing = true;
                        watermarkView.showLicenseNum(licenseNumWatermark, displayDTO.posX, displayDTO.posY);
                        if (AppInfoProvider2.isDebuggable()) {
                            PlayerLog.d(TAG, "showLicenseNum");
                        }

                    }
                }
                if (null == displayDTO && licenseNumShowing) {
                    licenseNumShowing = false;
                    watermarkView.hideLicenseNum();
                    if (AppInfoProvider2.isDebuggable()) {
                        PlayerLog.d(TAG, "hideLicenseNum");
                    }
                }
            }
        } catch (Exception ex) {
            PlayerLog2.playLog("licenseNumberShowControl exception!");
        }
    }

    //根据位置寻找当前DisplayDTOS
    private DisplayDTOS findDisplayDTOS(DisplayDTOS[] displayDTOS, int currentPosition) {
        if(AndroidInstantRuntime.support($ipChange,"31000")) {
            return (DisplayDTOS)$ipChange.ipc$dispatch("31000", new Object[]{this, displayDTOS, currentPosition});
        }
        DisplayDTOS ret = null;
        if (displayDTOS != null) {
            for (int i = 0; i < displayDTOS.length; ++i) {
                int fromTime = displayDTOS[i].start;
                // For example, with entries {start 0, duration 5000} and {start 3000, duration 0},
                // position 2000 returns the first entry. Positions 4000 and 6000 both return the
                // second: at 4000 it replaces the first, and at 6000 it is the only match.
                if (currentPosition >= fromTime && displayDTOS[i].duration == 0) {
                    ret = displayDTOS[i];
                    break;
                }
                int toTime = displayDTOS[i].start + displayDTOS[i].duration;
                if (currentPosition >= fromTime && currentPosition <= toTime) {
                    ret = displayDTOS[i];
                }
            }
        }
        return ret;
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success",
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void onVideoQualityChangeSuccess(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31023")) {
            $ipChange.ipc$dispatch("31023", new Object[]{this, event});
            return;
        }
        // A quality change means regular playback is back, so any ad flag left over is cleared.
        inMidAd = false;
        Event youkuVideoEvent = new Event("kubus://player/request/getyouku_video_info");
        // The video info is fetched through a bus request, not taken from the cached videoInfo
        // field.
        YoukuVideoInfo youkuVideoInfo = (YoukuVideoInfo) EventRequestHelper.requestEventBody(getPlayerContext(), youkuVideoEvent);
        if (null == youkuVideoInfo) {
            return;
        }

        SdkVideoInfo sdkVideoInfo = youkuVideoInfo.getVideoInfo();
        if (sdkVideoInfo == null) {
            return;
        }

        //播放本地视频且没有logo时显示水印
        boolean isDownloadPlayShowWaterMark = youkuVideoInfo.getVideoInfo().isDownloading()
                && !youkuVideoInfo.hasValidLogo();

        //与本地清晰度相同但不显示水印时需要显示水印
        boolean isChangeDefinitionAndNoLogo = sdkVideoInfo.isCurrentFormatMatched()
                && !youkuVideoInfo.isShowWatermark();

        // On a quality that matches the local copy, watermarks are shown only for a download
        // without a valid logo, or for a video whose own watermark flag is off.
        if (sdkVideoInfo.isCurrentFormatMatched()) {
            shouldShowWaterMark = (isDownloadPlayShowWaterMark
                    || isChangeDefinitionAndNoLogo);

            if (!shouldShowWaterMark) {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "switch to cache quality hide watermarkview!");
                }
                shouldShowWaterMark = false;
            } else {
                shouldShowWaterMark = true;
            }
        } else {
            // On an online quality, the watermark is shown only when the stream has no valid logo.
            if (youkuVideoInfo.hasValidLogo()) {
                //切换到在线流且有logo，隐藏水印
                shouldShowWaterMark = false;
                if (AppInfoProvider2.isDebuggable())
                    PlayerLog.d(TAG, "switch to online quality and bitstream has waterMark hide watermarkview!");
            } else {
                //切换到在线流，显示水印
                shouldShowWaterMark = true;
                if (AppInfoProvider2.isDebuggable())
                    PlayerLog.d(TAG, "switch to online quality, show watermarkview!");
            }
        }

        // if need to show water mark
        if (shouldShowWaterMark) {
            // Loads the server list only if no current mark was chosen, so marks that were already
            // classified are kept.
            if (null == currentWatermark && sdkVideoInfo.getVideoInfo() != null) {
                classifyWaterMarks(sdkVideoInfo.getVideoInfo().getWatermarks(), sdkVideoInfo.isHLS());
            }

            if (null == currentWatermark && null == smallWatermark && null == fullScreenWatermark && null == verticalWatermark) {
                // When there is no server watermark at all, the default is shown for every play
                // type other than the feed types 1 and 2.
                if (mPlayer.getPlayerConfig().getPlayType() != 1 && mPlayer.getPlayerConfig().getPlayType() != 2) {
                    if (AppInfoProvider2.isDebuggable()) {
                        PlayerLog.d(TAG, "switch to online quality, show showDefaultWaterMark!");
                    }

                    watermarkView.show();
                    useDefaultWaterMark = true;
                    boolean hideKuKan = !ModeManager.isFullScreen(mPlayerContext);
                    watermarkView.showDefaultWaterMark(youkuVideoInfo.isExclusive(), hideKuKan);
                }
            } else {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d(TAG, "switch to online quality, show watermarkShowControl!");
                }

                // forceUpdate is true, so the server image is drawn again at the new quality even
                // when it is already marked as showing.
                updateWaterMarkPosition(mPlayer.getInfoProxy().getProgress(), true);
            }
        } else {
            // Hides the whole container, including the counters, whenever the rules above turn
            // watermarks off.
            watermarkView.hide();
        }
    }


    /**
     * 获取水印截图
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://watermark/request/water_mark_bitmap",
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void requestWaterMarkBitMap(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31026")) {
            $ipChange.ipc$dispatch("31026", new Object[]{this, event});
            return;
        }
        // The bitmap comes from the view as it is now and is sent back as the response body to the
        // caller.
        Bitmap waterMarkShot = watermarkView.getWaterMarkShot();
        mPlayerContext.getEventBus().response(event, waterMarkShot);
    }

    @Subscribe(eventType = "kubus://watermark/request/water_mark_margin_top",
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void requestWaterMarkMarginTop(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31029")) {
            $ipChange.ipc$dispatch("31029", new Object[]{this, event});
            return;
        }
        // The view's current top margin is returned so that other plugins can place their content
        // around the watermark.
        int waterMarkMarginTop = watermarkView.getWaterMarkMarginTop();
        mPlayerContext.getEventBus().response(event, waterMarkMarginTop);
    }

    /**
     * 获取水印右边距
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://watermark/request/water_mark_margin_right",
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void requestWaterMarkMarginRight(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31027")) {
            $ipChange.ipc$dispatch("31027", new Object[]{this, event});
            return;
        }
        int waterMarkMarginRight = watermarkView.getWaterMarkMarginRight();

        mPlayerContext.getEventBus().response(event, waterMarkMarginRight);
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void onScreenModeChange(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31017")) {
            $ipChange.ipc$dispatch("31017", new Object[]{this, event});
            return;
        }

        // The new screen state is an Integer from the event: 0 is small, 1 is landscape full and 2
        // is portrait full.
        Integer screenMode = (Integer) event.data;
        Event youkuVideoEvent = new Event("kubus://player/request/getyouku_video_info");
        YoukuVideoInfo videoInfo = (YoukuVideoInfo) EventRequestHelper.requestEventBody(getPlayerContext(), youkuVideoEvent);
        if (null == videoInfo) {
            PlayerLog.d(TAG, "videoInfo==null, return!");
            return;
        }

        //更新最小边距
        updateMinPadding();
        //全部模式的水印
        if (null != currentWatermark && currentWatermark.displayMode == 0) {
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d(TAG, "onScreenModeChange, OnlineWaterMarkInfo.DISPLAY_MODE_ALL");
            }
            refreshCurrentWaterMark(screenMode != 0);
        } else {
            // Marks are switched only while the container is showing. For example, during an ad
            // the container is hidden, so currentWatermark keeps its old mode.
            if (watermarkView.isShowing() && null != screenMode) {
                switch (screenMode) {
                    // 小屏
                    case 0: {
                        // A portrait or landscape mark is hidden before the switch to small, so it
                        // does not stay on screen at the wrong size.
                        if (null != currentWatermark &&
                                (currentWatermark.displayMode == 2
                                        || currentWatermark.displayMode == 1)) {
                            if (AppInfoProvider2.isDebuggable()) {
                                PlayerLog.d(TAG, "screenModeChange to MODE_SMALL, hide fullscreen_horizontal or fullscreen_horizontal watermark");
                            }
                            watermarkView.hideWaterMark();
                        }
                        // May be null when no small-screen entry exists. In that case
                        // refreshCurrentWaterMark draws nothing.
                        currentWatermark = smallWatermark;
                        // The default watermark is drawn again with the Ku-Kan part hidden in
                        // small mode, but not in feed play.
                        if (useDefaultWaterMark && !hideDefaultForFeed) {
                            watermarkView.showDefaultWaterMark(videoInfo.isExclusive(), true);
                        }
                        // 开启动态水印
                        startSmallModeTransfer();
                    }
                    break;
                    // 竖屏全屏
                    case 2:
                        if (null != currentWatermark &&
                                (currentWatermark.displayMode == 3
                                        || currentWatermark.displayMode == 1)) {
                            if (AppInfoProvider2.isDebuggable()) {
                                PlayerLog.d(TAG, "screenModeChange to MODE_FULL_SCREEN_VERTICAL, hide small or fullscreen_horizontal watermark");
                            }
                            watermarkView.hideWaterMark();
                        }
                        // Portrait full screen switches the mark, but it starts no flip timer.
                        currentWatermark = verticalWatermark;
                        if (useDefaultWaterMark && !hideDefaultForFeed) {
                            watermarkView.showDefaultWaterMark(videoInfo.isExclusive(), false);
                        }
                        break;
                    // 横屏全屏
                    case 1: {
                        if (null != currentWatermark &&
                                (currentWatermark.displayMode == 3
                                        || currentWatermark.displayMode == 2)) {
                            if (AppInfoProvider2.isDebuggable()) {
                                PlayerLog.d(TAG, "screenModeChange to MODE_FULL_SCREEN, hide small or fullscreen_vertical watermark");
                            }
                            watermarkView.hideWaterMark();
                        }
                        // Landscape full screen also starts the flip, if a dynamic watermark URL
                        // has arrived.
                        currentWatermark = fullScreenWatermark;
                        if (useDefaultWaterMark && !hideDefaultForFeed) {
                            watermarkView.showDefaultWaterMark(videoInfo.isExclusive(), false);
                        }
                        // 开启动态水印
                        startFullScreenTransfer();
                    }
                    break;
                }
                //当前的水印
                refreshCurrentWaterMark(screenMode != 0);
            }
        }
    }

    /**
     * Redraws currentWatermark at the current progress, using the same gates as
     * updateWaterMarkPosition plus the ad flag. It does not change waterMarkShowing, so later
     * ticks still follow that flag.
     */
    private void refreshCurrentWaterMark(boolean isAllScreen) {
        if(AndroidInstantRuntime.support($ipChange,"30993")) {
            $ipChange.ipc$dispatch("30993", new Object[]{this, isAllScreen});
            return;
        }
        if (!inMidAd && null != currentWatermark &&//当前播放ADView或者ADPlugin
                !useDefaultWaterMark && (shouldShowWaterMark || currentWatermark.rsType == 2)) {
            DisplayDTOS displayDTO = findDisplayDTOS(currentWatermark.displayDTOS, mPlayer.getInfoProxy().getProgress());
            if (null != displayDTO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    //window
                    watermarkView.show();
                    watermarkView.showWaterMark(currentWatermark, currentWatermark.rsUrl, displayDTO.posX, displayDTO.posY, displayDTO.width, displayDTO.height,isAllScreen);
                    if (AppInfoProvider2.isDebuggable()) {
                        PlayerLog.d(TAG, "showWaterMark in window");
                    }

                } else {
                    int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                    int width = displayDTO.width;//按照4:3屏幕来设置宽度
                    int height = displayDTO.height;//按照4:3屏幕来设置高度
                    // The 4/3 enlargement follows the caller's isAllScreen, not ModeManager's
                    // state. It is applied before the video view size is read.
                    if (isAllScreen) {
                        width = width * 4 / 3;
                        height = height * 4 / 3;
                    }

                    if (mPlayer.getInfoProxy().getVideoView() != null && mPlayer.getInfoProxy().getVideoView().getWidth() > 0) {
                        screenWidth = mPlayer.getInfoProxy().getVideoView().getWidth();
                        screenHeight = mPlayer.getInfoProxy().getVideoView().getHeight();
                    }

                    float x = displayDTO.posX / (float) screenWidth;
                    float y = displayDTO.posY / (float) screenHeight;
                    float density = mContext.getResources().getDisplayMetrics().density;
                    int refCoord = currentWatermark.refCoord;
                    switch (refCoord) {
                        case 1: // 右上角
                            x = (screenWidth - displayDTO.width - displayDTO.posX) / (float) screenWidth;
                            break;
                        case 3: // 左下角
                            y = (screenHeight - displayDTO.height - displayDTO.posY) / (float) screenHeight;
                            break;
                        case 2: // 右下角
                            x = (screenWidth - displayDTO.width - displayDTO.posX) / (float) screenWidth;
                            y = (screenHeight - displayDTO.height - displayDTO.posY) / (float) screenHeight;
                            break;
                    }
                    if (AppInfoProvider2.isDebuggable()) {
                        PlayerLog.d(TAG, "showWaterMark in video");
                    }
                    mPlayer.setWaterMarkInfo(1, currentWatermark.rsUrl, width,
                            height, x, y, density);

                }
            }

            // When no entry covers the current progress, the mark is hidden. waterMarkShowing is
            // left as it was.
            if (null == displayDTO) {
                watermarkView.hideWaterMark();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start",
            "kubus://player/notification/on_after_ad_play_start",
            "kubus://player/notification/on_post_vipad_play_start"},
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void onStartPlayMidAD(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31020")) {
            $ipChange.ipc$dispatch("31020", new Object[]{this, event});
            return;
        }
        // Hides the whole container when any of these ad types starts. The flag then blocks
        // position ticks, screen refreshes and the surface-size show until it is cleared.
        watermarkView.hide();
        inMidAd = true;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_end",
            "kubus://player/notification/on_after_ad_play_end",
            "kubus://player/notification/on_post_vipad_play_end"},
            threadMode = ThreadMode.POSTING,
            priority = 1)
    public void onEndPlayMidAD(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31006")) {
            $ipChange.ipc$dispatch("31006", new Object[]{this, event});
            return;
        }
        // Only clears the flag. The container is shown again by the next surface size change or
        // redraw, not here.
        inMidAd = false;
    }

    @Subscribe(eventType = "kubus://player/notification/on_current_position_change",
            threadMode = ThreadMode.MAIN,
            priority = 1)
    public void onCurrentPositionUpdate(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31005")) {
            $ipChange.ipc$dispatch("31005", new Object[]{this, event});
            return;
        }

        Map<String, Object> eventData = (Map<String, Object>) event.data;
        // Position ticks are ignored while an ad plays, so counters and marks are not drawn over
        // it.
        if (null == eventData || inMidAd) {
            return;
        }
        // The value is unboxed from the map. findDisplayDTOS compares it with each entry's start
        // and duration.
        int currentPosition = (Integer) eventData.get("currentPosition");

        // When the data carries no counter entries, the default counters are shown for positions
        // under 5000 and hidden once when that mark is passed.
        if(licenseNumWatermark == null && youkuNumWatermark == null ) {

            if(null != watermarkView) {
                if(currentPosition < 5000) {
                    watermarkView.show();
                    if(null != videoInfo) {
                        watermarkView.showDefaultYoukuNumAndLicenseNum(videoInfo);
                    }
                    // The flag lets the hide call below run only once after position 5000, not on
                    // every tick.
                    defaultYoukuNumShowing = true;
                } else {
                    if(defaultYoukuNumShowing) {
                        defaultYoukuNumShowing = false;
                        if (AppInfoProvider2.isDebuggable()) {
                            PlayerLog.d(TAG, "hideDefaultYoukuNumAndLicenseNum");
                        }
                        watermarkView.hideDefaultYoukuNumAndLicenseNum();
                    }
                }
            }

        }

        // Order matters: sizeChanged is read by all three updates before it is cleared. Otherwise
        // only the first update would be forced after a resize.
        updateWaterMarkPosition(currentPosition, sizeChanged);
        updateYoukuNumber(currentPosition, sizeChanged);
        updateLicenseNumber(currentPosition, sizeChanged);
        sizeChanged = false;

    }

    /**
     * True while the default counters from videoInfo are shown. It is set on every early tick and
     * cleared on the first tick at 5000 or later.
     */
    boolean defaultYoukuNumShowing = false;

    @Subscribe(eventType = "kubus://player/notification/request_kukan_watermark_update",
            threadMode = ThreadMode.MAIN,
            priority = 1)
    public void onKukanWatermarkUpdate(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "31012")) {
            $ipChange.ipc$dispatch("31012", new Object[]{this, event});
            return;
        }
        HashMap<String, Object> eventData = (HashMap<String, Object>) event.data;
        if (null != eventData) {
            // A null or empty URL leaves both transfer starters doing nothing.
            dynamicWatermarkUrl = (String) eventData.get("watermarkUrl");
            Object dynamicIntervalTime = eventData.get("intervaltime");//动态水印翻转频率 单位 ms
            // Only a numeric interval is accepted; any other type leaves the previous interval
            // unchanged.
            if (dynamicIntervalTime instanceof Number) {
                transferInterval = ((Number) dynamicIntervalTime).longValue();
            }

            if (AppInfoProvider2.isDebuggable()) {
                Log.d(TAG, "onKukanWatermarkUpdate() called with: watermarkUrl = [" + dynamicWatermarkUrl + "], intervaltime = [" + transferInterval + "]");
            }

            // Outside full screen, only the values are stored. The flip then starts on the next
            // change to landscape full screen.
            if (ModeManager.isFullScreen(getPlayerContext())) {
                startFullScreenTransfer();
            }
        }
    }


    /**
     * 开启动画
     */
    public void startSmallModeTransfer() {
        if(AndroidInstantRuntime.support($ipChange,"30996")) {
            $ipChange.ipc$dispatch("30996", new Object[]{this});
            return;
        }
        // In small mode, the flip starts again only when the last flip left the state at
        // TRANSFERRED. From ORIGINAL nothing is started.
        if (watermarkState != State.ORIGINAL) {
            if (dynamicWatermarkUrl != null && !dynamicWatermarkUrl.isEmpty()) {
                startWaterMarkTransfer();
            }
        }
    }

    public void startFullScreenTransfer() {
        if(AndroidInstantRuntime.support($ipChange,"30994")) {
            $ipChange.ipc$dispatch("30994", new Object[]{this});
            return;
        }
        // In full screen, the flip starts only from ORIGINAL. Either way, startWaterMarkTransfer
        // needs a positive interval.
        if (watermarkState != State.TRANSFERRED) {
            if (dynamicWatermarkUrl != null && !dynamicWatermarkUrl.isEmpty()) {
                startWaterMarkTransfer();
            }
        }
    }


    /**
     * 动态水印定时切换
     *
     */
    public void startWaterMarkTransfer() {
        // Starts the flip timer. Any earlier timer is cancelled first, so only one flip task runs
        // at a time. The first flip fires at once (delay 0) and then repeats every
        // transferInterval ms. java.util.Timer rejects a period that is not positive, so no
        // timer is started until onKukanWatermarkUpdate has set a positive transferInterval.
        if(AndroidInstantRuntime.support($ipChange,"31033")) {
            $ipChange.ipc$dispatch("31033", new Object[]{this});
            return;
        }
        if (transferInterval <= 0) {
            return;
        }

        cancelWaterMarkTransfer();
        transferTimer = new Timer();
        // The two-argument schedule with a period runs with fixed delay, so each flip waits one
        // interval after the previous run starts.
        transferTimer.schedule(new TimerTask() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if(AndroidInstantRuntime.support($ipChange,"30992")) {
                    $ipChange.ipc$dispatch("30992", new Object[]{this});
                    return;
                }
                // The TimerTask runs on the Timer's own thread. The flip and the state change are
                // moved to the activity's UI thread, where watermarkState is also read.
                mPlayerContext.getActivity().runOnUiThread(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        if(AndroidInstantRuntime.support($ipChange,"30991")) {
                            $ipChange.ipc$dispatch("30991", new Object[]{this});
                            return;
                        }
                        if (AppInfoProvider2.isDebuggable()) {
                            PlayerLog.d(TAG, "run watermark  transfer task !!!");
                        }
                        /*start动画*/
                        watermarkView.setDynamicWatermarkUrl(dynamicWatermarkUrl);
                        // The animation receives the state from before the change. The toggle
                        // below records the side that is now shown, so the next tick flips back.
                        watermarkView.flipAnimatorXViewShow(flipDuration, watermarkState);
                        // 切换动画完成后，更改原始水印显示的位置
                        watermarkState = watermarkState == State.ORIGINAL ?
                                State.TRANSFERRED : State.ORIGINAL;
                    }
                });
            }
        }, 0, transferInterval);
    }

    //结束动画
    private void cancelWaterMarkTransfer() {
        if(AndroidInstantRuntime.support($ipChange,"30997")) {
            $ipChange.ipc$dispatch("30997", new Object[]{this});
            return;
        }
        // Cancelling stops future runs of the task. Setting the field to null lets the next start
        // create a new Timer.
        if (transferTimer != null) {
            transferTimer.cancel();
            transferTimer = null;
        }
    }

    //动画播放状态
    public enum State {
        /**
         * The side of the flip that shows the original watermark. It is the starting value.
         */
        ORIGINAL, //原始   View显示
        /**
         * The side of the flip that shows the image from dynamicWatermarkUrl.
         */
        TRANSFERRED//负翻转 View显示
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_release",
            threadMode = ThreadMode.MAIN,
            priority = 1)
    public void onRelease(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31015")) {
            $ipChange.ipc$dispatch("31015", new Object[]{this, event});
            return;
        }
        // Everything drawn is hidden first, and then every watermark field and flag is reset, so
        // the next video starts classifying from empty.
        watermarkView.hideWaterMark();
        watermarkView.hideLicenseNum();
        watermarkView.hideYoukuNum();
        watermarkView.hide();
        youkuNumShowing = false;
        licenseNumShowing = false;
        waterMarkShowing = false;
        currentWatermark = null;
        youkuNumWatermark = null;
        licenseNumWatermark = null;
        shouldShowWaterMark = false;
        useDefaultWaterMark = false;

        smallWatermark = null;
        verticalWatermark = null;
        fullScreenWatermark = null;
        allModeWatermark = null;
        hideDefaultForFeed = false;

        // dynamicWatermarkUrl, transferInterval, watermarkState and liveWaterMarkVisible are not
        // reset, and they carry over to the next video.
        videoInfo = null;

        realVideoStarted = false;

        // Stops the flip timer, so no more flip tasks are queued after release.
        cancelWaterMarkTransfer();
    }

    @Subscribe(eventType = "kubus://player/request/on_show_tinywindow_result",
            threadMode = ThreadMode.MAIN,
            priority = 1)
    public void onShowTinyWindowResult(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31019")) {
            $ipChange.ipc$dispatch("31019", new Object[]{this, event});
            return;
        }

        // While the tiny window is shown, shouldShowWaterMark is false, so updateWaterMarkPosition
        // draws only rsType 2 marks.
        boolean tinyWindow = (Boolean) event.data;
        watermarkView.tinyWindowModeChange(tinyWindow);
        if (tinyWindow) {
            shouldShowWaterMark = false;
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_tinywindow_exit",
            threadMode = ThreadMode.MAIN,
            priority = 1)
    public void onExitTinyWindow(Event event) {
        if(AndroidInstantRuntime.support($ipChange,"31008")) {
            $ipChange.ipc$dispatch("31008", new Object[]{this, event});
            return;
        }
        // Leaving the tiny window turns watermarks back on, whatever updateWaterMarkVisibility
        // decided before.
        watermarkView.tinyWindowModeChange(false);
        shouldShowWaterMark = true;
    }

    /**
     * 更新最小安全边距
     */
    private void updateMinPadding() {
        if(AndroidInstantRuntime.support($ipChange,"31024")) {
            $ipChange.ipc$dispatch("31024", new Object[]{this});
            return;
        }
        Event eventSmallMin = new Event("kubus://player/watermark/small_min_padding");
        int minPadding = 0;
        try {
            // The request goes through the event bus. This class's own handler answers it with 0.
            Response minP = mPlayerContext.getEventBus().request(eventSmallMin);
            // A code other than 200, or a body that is not an Integer, leaves minPadding at 0.
            if (minP.code == 200) {
                if (minP.body instanceof Integer) {
                    minPadding = (Integer) minP.body;
                }
            }
        } catch (Exception e) {
            PlayerLog.e(TAG, "exception message : " + e.getMessage());
        } finally {
            // The finally block always releases the request event and passes a padding to the
            // view, even after an exception, when the value stays 0.
            mPlayerContext.getEventBus().release(eventSmallMin);
            watermarkView.setMinPadding(minPadding);
        }
    }

}
