/*
 * Hooks the player's data-source switch and preload steps, plus a pending-start event, and on a
 * mobile network decides whether the stream URL must be rewritten through a proxy before playback
 * goes on. Rewrites run on a private HandlerThread. If a rewrite fails, or if the checks rule out
 * free traffic, a confirm dialog is posted to the main thread: its positive button resumes the
 * flow and its negative button finishes the activity. The confirmShowing flag is shared by both
 * interceptors and the dialog code. Once it is set, streams pass through with no rewrite until a
 * new request or player destroy clears it.
 */
package com.youku.player2.plugin.chinaunicomtip;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.freeflow.FreeFlowUrlTransformer;
import com.youku.player2.plugin.cellular.CellularProxyUtils;
import com.youku.player2.plugin.player3gTip.BasePlayer3gStrategy;
import com.youku.player2.plugin.player3gTip.DefaultPlayer3gStrategy;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.player2.plugin.player3gTip.Player4gStrategy;
import com.youku.player2.util.PlayerSwitchUtils;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.player.PlayerVideoInfo;

import java.util.Map;

/**
 * 联通免流提示插件：拦截切流与预加载，按需代理换地址，免流不可用时弹出确认框
 */
public class ChinaUnicomTipPlugin extends AbsPlugin {

    /**
     * Chosen once in the constructor. It resumes playback in continuePlay and tells the switch
     * interceptor whether to skip the interruption page.
     */
    private BasePlayer3gStrategy tipDelegate;
    /**
     * Set when a dialog is built and never cleared by its buttons; only onNewRequest and onDestroy
     * reset it. While true, showConfirmDialog skips the dialog and confirms at once, and both
     * interceptors proceed without rewriting.
     */
    private boolean confirmShowing = false;
    /**
     * Static, so it is shared by every plugin instance. Only transformPlayUrl writes it, from the
     * work thread; the preload rewrite does not update it.
     */
    private static boolean transformSuccess = true;

    private Activity mActivity;
    private Player mPlayer;

    /**
     * Loops on the thread started in the constructor. onDestroy quits that thread, so anything
     * posted afterwards does not run.
     */
    private Handler workHandler;

    private final String tag = "ChinaUnicomTipPlugin";

    public static boolean getTransformSuccess() {
        return transformSuccess;
    }

    public static void setTransformSuccess(boolean asu) {
        transformSuccess = asu;
    }

    /**
     * Field initializers run before this body, so both interceptor fields are already set when
     * they are registered at the end.
     */
    public ChinaUnicomTipPlugin(final PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        mPlayer = playerContext.getPlayer();
        mAttachToParent = true;

        // Local-source playback uses the shared 4G strategy; every other source obtains the
        // default strategy bound to this plugin.
        if (PlayerSwitchUtils.isLocalPlayerSource(playerContext)) {
            tipDelegate = Player4gStrategy.getInstance(this);
        } else {
            tipDelegate = DefaultPlayer3gStrategy.obtain(this);
        }

        mActivity = playerContext.getActivity();

        playerContext.getEventBus().register(this);

        final HandlerThread thread = new HandlerThread("ChinaUnicomTipPlugin");
        thread.start();
        workHandler = new Handler(thread.getLooper());

        mPlayer.addSwitchDataSourceInterceptor(switchDataSourceInterceptor);
        mPlayer.addPreloadInterceptor(preloadInterceptor);
    }

    /**
     * On a mobile network, when the free-flow tip is not due, posts a request for the general data
     * tip before the strategy resumes playback.
     */
    private void continuePlay() {
        if (NetworkState.isMobileNetwork() && !Player3gTipUtil2.shouldShowFreeFlowTip(mPlayerContext)) {
            Event event = new Event("kubus://flow/request/show_3g_data_tip");
            mPlayerContext.getEventBus().post(event);
        }
        tipDelegate.continuePlay();
    }

    /**
     * Handles the pending-start request. With no current stream it resumes at once. If the
     * free-traffic checks fail, it waits on a dialog whose confirm resumes. Otherwise it rewrites
     * the URL, and both success and a confirmed failure resume playback.
     */
    @Subscribe(eventType = "kubus://flow/request/china_unicom_pengding_start",
            threadMode = ThreadMode.POSTING, priority = 1)
    public void onPendingStartIntercept(Event event) {
        FreeFlowLog.logDebug(tag, "打断策略请求换地址");

        PlaybackStream videoInfo = null;
        // A null video info or any other error while reading the stream is treated as having no
        // stream.
        try {
            videoInfo = mPlayer.getVideoInfo().getCurrentBitStream();
        } catch (Throwable e) {
        }
        if (videoInfo == null) {
            continuePlay();
            return;
        }
        final OnTransformUrlFinish onTransformUrlFinish = new OnTransformUrlFinish() {
            @Override
            public void onSuccess() {
                continuePlay();
            }

            @Override
            public void onConfirmNotFreeAndUseData() {
                continuePlay();
            }
        };
        boolean canPlayFree = checkCanPlayFree(new OnConfirmNotFree() {
            @Override
            public void onConfirm() {
                continuePlay();
            }
        });
        if (!canPlayFree) {
            return;
        }
        FreeFlowLog.logDebug(tag, "transformUrlAsync");
        transformPlayUrl(videoInfo, onTransformUrlFinish);
    }

    /**
     * Returns false after posting a dialog, so the caller must stop and let the dialog's confirm
     * carry on. For example, a VIP video that is cached and under the threshold passes the first
     * test and goes on to the WAP check.
     */
    private boolean checkCanPlayFree(OnConfirmNotFree confirmNotFree) {
        PlayerVideoInfo videoInfo = mPlayer.getInfoProxy();
        if (videoInfo.isVip() && (!videoInfo.isCached()
                || Player3gTipUtil2.isPastThreshold(mPlayerContext, mPlayer.getBasicVideoInfo()))) {
            FreeFlowLog.logDebug(tag, "videoInfo.isRTMP()");
            String showText = "联通免流服务不含此版权视频，继续播放将消耗通用流量。";
            postConfirmDialog(showText, confirmNotFree);
            return false;
        }
        if (Player3gTipUtil2.isUsing3gWap(mContext)) {
            FreeFlowLog.logDebug(tag, "3G WAP is not free flow, turn on a alert dialog");
            String text = "请将网络设置切换为NET接入点，当前WAP接入点将导致免流失效。";
            postConfirmDialog(text, confirmNotFree);
            return false;
        }
        return true;
    }

    /**
     * A new main-looper handler lets this be called from the work thread; the dialog is always
     * built on the main thread.
     */
    private void postConfirmDialog(final String msg, final OnConfirmNotFree confirm) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showConfirmDialog(msg, confirm);
            }
        });
    }

    /**
     * 显示确认弹窗
     */
    private void showConfirmDialog(String text, final OnConfirmNotFree confirm) {
        // When there is no activity or strategy, or a dialog is already up, the confirm runs
        // straight away, so callers are never left waiting. Otherwise playback is stopped and a
        // pending notification is posted before the dialog is built.
        if (mActivity != null && tipDelegate != null && !confirmShowing) {
            mPlayer.stop();
            mPlayerContext.getEventBus().post(new Event("kubus://flow/notification/play_3g_tip_pending"));

            ChinaUnicomConfirmDialog dialog = new ChinaUnicomConfirmDialog(mActivity, text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm.onConfirm();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
            // The flag is set even when the activity is finishing and the dialog is never shown;
            // the confirm callback then never runs.
            confirmShowing = true;

            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        } else {
            confirm.onConfirm();
        }
    }

    /**
     * Brackets the rewrite with URL-handling start and end calls on the play-time track. If video
     * info is missing, the end call is skipped and a dialog goes up. On success, onSuccess runs on
     * the work thread, not the main thread.
     */
    private void transformPlayUrl(final PlaybackStream playbackStream, final OnTransformUrlFinish onTransformUrlFinish) {
        if (mPlayerContext.getPlayer().getPlayTimeTrack() != null) {
            mPlayerContext.getPlayer().getPlayTimeTrack().onStartUrlHandle();
        }
        final YoukuVideoInfo videoInfo = Player3gTipUtil2.getVideoInfo(getPlayerContext());

        if (videoInfo == null) {
            postConfirmDialog("运营商问题导致免流失败，继续播放将消耗通用流量。", new OnConfirmNotFree() {
                @Override
                public void onConfirm() {
                    onTransformUrlFinish.onConfirmNotFreeAndUseData();
                }
            });

            return;
        }

        // 放到io线程处理url转换
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                final boolean ret = FreeFlowUrlTransformer.getInstance().transformUrl(
                        videoInfo.getPlayVideoInfo(), playbackStream, videoInfo.getExtraParams());
                // Written before the result is checked, so getTransformSuccess reflects the latest
                // rewrite whether or not the dialog follows.
                setTransformSuccess(ret);

                // The video is marked prepared on both success and failure.
                videoInfo.setPrepared(true);
                if (mPlayerContext.getPlayer().getPlayTimeTrack() != null) {
                    mPlayerContext.getPlayer().getPlayTimeTrack().onEndUrlHandle();
                }

                if (!ret) {
                    String text = "运营商问题导致免流失败，继续播放将消耗通用流量。";

                    postConfirmDialog(text, new OnConfirmNotFree() {
                        @Override
                        public void onConfirm() {
                            onTransformUrlFinish.onConfirmNotFreeAndUseData();
                        }
                    });
                } else {
                    onTransformUrlFinish.onSuccess();
                }
            }
        });
    }

    /**
     * Quitting the looper stops the work thread; a rewrite already running finishes, but queued
     * ones are dropped.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy",
            threadMode = ThreadMode.POSTING, priority = 1)
    public void onDestroy(Event event) {
        confirmShowing = false;
        ((HandlerThread) workHandler.getLooper().getThread()).quit();
    }

    /**
     * Sticky, so a request posted before registration still clears the flag.
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request",
            threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onNewRequest(Event event) {
        confirmShowing = false;
    }

    /**
     * 切流程式换地址，免流失败的通用拦截
     */
    private Interceptor<PlaybackStream> switchDataSourceInterceptor = new Interceptor<PlaybackStream>() {
        private final String TAG = "SwitchDataSourceInterceptor";

        @Override
        public void intercept(final Chain<PlaybackStream> chain) {
            final PlaybackStream playbackStream = chain.getParam();
            if (playbackStream == null) {
                chain.proceed();
                FreeFlowLog.logDebug(TAG, "数据异常");
                return;
            }

            if (!NetworkState.isMobileNetwork() || confirmShowing) {
                chain.proceed();
                FreeFlowLog.logDebug(TAG, "非4G或者确认消耗流量");
                return;
            }

            if (!tipDelegate.isInterceptSkipped()) {
                FreeFlowLog.logDebug(TAG, "切流时,需要出打断页");
                chain.proceed();
                Event event = new Event("kubus://flow/request/play_3g_tip_pengding_start");
                event.data = "切流导致打断";
                mPlayerContext.getEventBus().post(event);
                return;
            }

            // A URL-replace result always needs a rewrite. A host-replace result needs one only
            // when the proxy utility does not skip this stream.
            boolean needTransform = false;
            YKFreeFlowResult result = Player3gTipUtil2.getFreeFlowResult();
            if (result.isProxyReplaceUrl()) {
                needTransform = true;
            } else if (result.isProxyReplaceHost()
                    && !CellularProxyUtils.shouldSkipHostReplace(mPlayer, playbackStream)) {
                needTransform = true;
            }

            if (!needTransform) {
                chain.proceed();
                FreeFlowLog.logDebug(TAG, "不用代理换地址");
                return;
            }

            FreeFlowLog.logDebug(TAG, "需要代理换地址");
            // Both outcomes proceed. A failed rewrite proceeds only after the user confirms the
            // dialog, or at once when the dialog is suppressed.
            final OnTransformUrlFinish onTransformUrlFinish = new OnTransformUrlFinish() {
                @Override
                public void onSuccess() {
                    chain.proceed();
                }

                @Override
                public void onConfirmNotFreeAndUseData() {
                    chain.proceed();
                }
            };
            transformPlayUrl(playbackStream, onTransformUrlFinish);
        }
    };

    /**
     * 预加载免流失败的拦截处理
     */
    private Interceptor<Map<String, Object>> preloadInterceptor = new Interceptor<Map<String, Object>>() {
        private final String TAG = "PreloadInterceptor";

        @Override
        public void intercept(final Chain<Map<String, Object>> chain) {
            Map<String, Object> map = chain.getParam();
            final YoukuVideoInfo videoUrlInfo = (YoukuVideoInfo) map.get("video_url_info");
            if (videoUrlInfo == null) {
                chain.proceed();
                FreeFlowLog.logError(TAG, "数据异常");
                return;
            }
            final PlaybackStream playStream = videoUrlInfo.getVideoInfo().getCurrentBitStream();
            if (playStream == null) {
                chain.proceed();
                FreeFlowLog.logError(TAG, "数据异常");
                return;
            }
            final boolean isMobile = NetworkState.isMobileNetwork();

            if (!isMobile || confirmShowing) {
                chain.proceed();
                FreeFlowLog.logDebug(TAG, "非4G或者确认消耗流量");
            } else {
                boolean needTransform = false;
                YKFreeFlowResult result = Player3gTipUtil2.getFreeFlowResult();
                if (result.isProxyReplaceUrl()) {
                    needTransform = true;
                } else if (result.isProxyReplaceHost()
                        && !CellularProxyUtils.shouldSkipHostReplace(mPlayer, playStream)) {
                    needTransform = true;
                }

                if (!needTransform) {
                    chain.proceed();
                    FreeFlowLog.logDebug(TAG, "不用代理换地址");
                    return;
                }

                //进行转换
                FreeFlowLog.logDebug(TAG, "需要代理换地址");
                // The rewrite runs on the work thread and its result is handed back to the main
                // thread. On failure, chain.proceed is never called, so that preload stops there
                // and no dialog is shown.
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final boolean ret = FreeFlowUrlTransformer.getInstance().transformUrl(
                                videoUrlInfo.getPlayVideoInfo(), playStream, videoUrlInfo.getExtraParams());

                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ret) {
                                    chain.proceed();
                                } else {
                                    PlayerLog2.playLog("preload 免流失败替换地址失败，拦截消费");
                                }
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Used by transformPlayUrl to report a successful rewrite, or a failure that the user accepted
     * to play on general data.
     */
    private interface OnTransformUrlFinish {
        void onSuccess();

        void onConfirmNotFreeAndUseData();
    }

    /**
     * Invoked when the user chooses to continue, or directly when no dialog can be shown.
     */
    private interface OnConfirmNotFree {
        void onConfirm();
    }
}
