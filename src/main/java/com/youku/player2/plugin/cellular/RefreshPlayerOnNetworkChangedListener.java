/*
 * Listens for connectivity broadcasts during playback and decides how the player reacts to a WiFi
 * or cellular switch. Each broadcast runs through onReceive: the first one shortly after
 * construction is dropped, tryout state is re-evaluated, a WiFi-connected event is posted, and an
 * online change sets pendingRefresh before refreshPlayerOnNetwork tries to act. Acting needs both
 * pendingRefresh and refreshEnabled, so a change that arrives while refresh is disabled stays
 * pending until enableRefresh replays it against the current network. The refresh then switches
 * domain smoothly, restarts playback, or asks the plugin for the cellular interruption page.
 */
package com.youku.player2.plugin.cellular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.youku.kubus.Event;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowToast;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.plugin.cellular.tryout.OrientTryoutState;
import com.youku.player2.plugin.player3gTip.BasePlayer3gStrategy;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.core.network.NetworkMonitor;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.Player;

/**
 * 网络状态切换时刷新播放器的处理逻辑
 *
 * 触发条件：开始播放 + wifi/4g 切换
 */
public class RefreshPlayerOnNetworkChangedListener extends BroadcastReceiver {
    /**
     * Suffixed with the plugin's hash code in hex so log lines from separate instances can be told
     * apart.
     */
    private final String TAG;

    private boolean firstCallbackPending = true;
    /**
     * Start time for the first-callback check; elapsedRealtime is monotonic, so wall-clock changes
     * do not shift the 5000 ms window.
     */
    private final long createTime = SystemClock.elapsedRealtime();
    private boolean refreshEnabled = false;
    /**
     * Read once at construction; the default "1" keeps smooth switching on when the key is absent.
     * When off, trySmoothSwitch returns false, so cellular refreshes fall through to
     * restartPlayback.
     */
    private boolean smoothSwitchEnabled = "1".equals(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "smoothSwitchDomain", "1"));
    /**
     * Gates every ClueTracer count in this class; AppMonitor counters are committed regardless.
     */
    private boolean clueEnabled = "1".equals(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "clue_enable", "1"));
    private boolean pendingRefresh; // 有网络变化的事件在等待响应时才允许刷新

    private BasePlayer3gStrategy plugin;
    private IPlayerProxy playerProxy;
    private Context mContext;

    /**
     * Only tested for emptiness, as the fallback result of trySmoothSwitch when the proxy is not a
     * PlayerImpl.
     */
    private String domainController;
    private OrientTryoutState domainSwitcher;

    public RefreshPlayerOnNetworkChangedListener(BasePlayer3gStrategy plugin, IPlayerProxy playerProxy, Context mContext, OrientTryoutState domainSwitcher) {
        TAG = "RefreshPlayerOnNetworkChangedListener@" + Integer.toHexString(plugin.hashCode());
        this.plugin = plugin;
        this.playerProxy = playerProxy;
        this.mContext = mContext;
        this.domainSwitcher = domainSwitcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (shouldSkipFirstCallback()) return;

        boolean online = NetworkState.isOnline();
        boolean mobile = NetworkState.isMobileNetwork();

        applyNetworkState(online, mobile);
        notifyWifiConnected(online, mobile);

        // Tryout updates and the WiFi event above still run without a player; only the refresh is
        // skipped.
        if (playerProxy == null) {
            PlayerLog.d(TAG, "mPlayerImpl=null");
            return;
        }

        // Going offline sets nothing, so an earlier pending refresh is left as it was.
        if (online) {
            FreeFlowLog.logDebug(TAG, mobile ? "===3G network==" : "===wifi network==");
            markPendingRefresh(mobile);
        }
    }

    /**
     * Clearing pendingRefresh discards any change seen before, so a later enableRefresh does not
     * replay it.
     */
    public void disableRefresh() {
        refreshEnabled = false;
        pendingRefresh = false;
    }

    /**
     * A change that arrived while disabled is still pending and is now handled using the network
     * as it is at this moment, not as it was at the broadcast.
     */
    public void enableRefresh() {
        refreshEnabled = true;
        refreshOnVideoStart();
    }

    /**
     *  首次网络回调策略:
     *  1. 创建后5s内首次进来的回调忽略
     *  2. 创建后5s之后首次进来的回调生效
     */
    private boolean shouldSkipFirstCallback(){
        // The flag is cleared on the first call whatever the timing, so only one broadcast is ever
        // judged: one arriving 3000 ms after construction is skipped, one at 7000 ms is counted
        // and processed normally.
        if (firstCallbackPending) {
            firstCallbackPending = false;
            if ((SystemClock.elapsedRealtime() - createTime) < 5000){
                PlayerLog.d(TAG, "短时间内首次回调,认为无效");
                AppMonitor.Counter.commit("免流埋点统计", "networkReceiver", "短时间内首次回调", 1.0);
                if (clueEnabled){
                    ClueTracer.countSimpleEvent("networkReceiver_short_first_callback",1);
                }
                return true;
            }else {
                AppMonitor.Counter.commit("免流埋点统计", "networkReceiver", "长时间后首次回调", 1.0);
                if (clueEnabled){
                    ClueTracer.countSimpleEvent("networkReceiver_long_first_callback",1);
                }
            }
        }
        return false;
    }

    private void applyNetworkState(boolean online, boolean mobile) {
        boolean timerTryout = FreeFlowApi.getFreeFlowResult("tryout").isTimerTryout();
        // The timed tryout ends unless the device is online, on cellular, and the tryout result
        // still reports a timer tryout; moving to WiFi during a timer tryout shows the toast and
        // stops the timer.
        if ((online && mobile && timerTryout) == false) {
            if (FreeFlowTryOutStatus.isTryingOut() && FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.TIMMER) {
                FreeFlowToast.showText("网络变化，试看已结束", 1);
                FreeFlowTryOutStatus.setTimerEnabled(false);
            }
        }

        // The argument passed below reduces to online && mobile && orientTry, so WiFi or offline
        // always passes false.
        boolean orientTry = FreeFlowApi.getFreeFlowResult("tryout").isOrientTryout();

        // 重新评估免流标签
        domainSwitcher.refreshOrientTryout(!(!online || !mobile || !orientTry), playerProxy);

    }

    /**
     * Setting the flag first lets refreshPlayerOnNetwork act; if refresh is disabled the flag
     * stays set for enableRefresh.
     */
    private void markPendingRefresh(boolean mobile) {
        pendingRefresh = true;

        refreshPlayerOnNetwork(mobile);
    }

    private void refreshOnVideoStart() {
        // Offline leaves any pending refresh untouched for a later call.
        if (!NetworkState.isOnline()) return;
        final boolean mobile = NetworkState.isMobileNetwork();
        PlayerLog2.playLog(TAG + "onRealVideoStart,当前网络是4G:" + mobile);
        refreshPlayerOnNetwork(mobile);
    }

    /**
     * 网络变化后刷新播放器:
     * WiFi下平滑切域名, 4G下按免流状态切域名、重新起播或出打断页
     */
    private void refreshPlayerOnNetwork(boolean mobile) {
        // Without a pending change nothing happens, so enableRefresh on its own never refreshes
        // the player.
        if (!pendingRefresh) return;
        if (!refreshEnabled) {
            AppMonitor.Counter.commit("免流埋点统计", "网络变化刷新播放器", "不可刷", 1.0);
            if (clueEnabled){
                ClueTracer.countSimpleEvent("networkReceiver_no_refresh",1);
            }

            return;
        }
        // Cleared only once refresh is allowed, so each pending change triggers at most one
        // refresh.
        pendingRefresh = false;

        FreeFlowLog.logDebug(TAG, "试看状态" + FreeFlowTryOutStatus.getTryoutType().name());

        if (!mobile) {
            AppMonitor.Counter.commit("免流埋点统计", "网络变化刷新播放器", "WiFi切域名", 1.0);
            if (clueEnabled){
                ClueTracer.countSimpleEvent("networkReceiver_wifi_switch",1);
            }
            // Flag 1 selects WiFi; the switch result is ignored here, unlike the cellular path.
            PlayerLog2.playLog(TAG + "平滑切WiFi域名,不关注切域名是否成功");
            //wifi,不用重新start play,只要切域名即可
            trySmoothSwitch(1);

        } else {

            if (CellularUtils.is3GInterrupt(playerProxy, plugin)) {
                // With proxy URL replacement a domain switch is not attempted at all; playback
                // restarts directly.
                if (Player3gTipUtil2.getFreeFlowResult().isProxyReplaceUrl()) {
                    AppMonitor.Counter.commit("免流埋点统计", "网络变化刷新播放器", "代理换地址必须大刷", 1.0);
                    if (clueEnabled){
                        ClueTracer.countSimpleEvent("networkReceiver_proxy_url",1);
                    }
                    PlayerLog2.playLog(TAG + "网络变化连接上4G,代理换地址免流必须换地址");
                    restartPlayback();

                } else {
                    if (plugin.isInterceptSkipped()) {
                        //免流或继续播放的用户,先尝试切域名,如果失败,必须重新play
                        PlayerLog2.playLog(TAG + "网络变化连接上4G,免流或者继续播放的用户,如果切域名失败,必须重新play");
                        // Flag 0 selects cellular; a false result, including smooth switching
                        // being disabled, falls back to restartPlayback.
                        if (trySmoothSwitch(0)) {
                            AppMonitor.Counter.commit("免流埋点统计", "网络变化刷新播放器", "4G切域名成功", 1.0);
                            if (clueEnabled){
                                ClueTracer.countSimpleEvent("networkReceiver_4g_switch_success",1);
                            }
                        } else {
                            AppMonitor.Counter.commit("免流埋点统计", "网络变化刷新播放器", "4G切域名失败", 1.0);
                            if (clueEnabled){
                                ClueTracer.countSimpleEvent("networkReceiver_4g_switch_failed",1);
                            }
                            PlayerLog2.playLog(TAG + "网络变化连接上4G,平滑切失败了,需要重新起播");
                            restartPlayback();
                        }
                    } else {
                        //非免流用户
                        PlayerLog.d(TAG, "网络变化连接上4G,非免流用户需要出打断页");
                        // Non-skipped users get the pending-start request for the cellular tip
                        // page instead of a restart.
                        postEvent(new Event("kubus://flow/request/play_3g_tip_pengding_start"));
                    }
                }

            } else {
                //已缓存完或在用已缓存的片断,无需处理,返回
                FreeFlowLog.logDebug(TAG, "判断是否下载中,发现已经缓存完,或者在用已缓存过的片断,直接跳过");
            }
        }
    }

    private void restartPlayback() {
        boolean isPlaying = false;
        // A paused player is not restarted, and the change is not kept pending because the caller
        // already cleared pendingRefresh.
        if (playerProxy.isPlaying()) {
            PlayerLog2.playLog(TAG + "立即重新起播");
            CellularUtils.postPlayRequest((Player) playerProxy, plugin);
            isPlaying = true;
        } else {
            PlayerLog2.playLog(TAG + "暂停中,不可重新起播,目前放弃用户免流体验");
        }

        AppMonitor.Counter.commit("免流埋点统计", "网络变化刷新播放器",
                isPlaying ? "大刷成功" : "大刷失败", 1.0);
        if (clueEnabled){
            ClueTracer.countSimpleEvent(isPlaying ? "networkReceiver_big_refresh_switch_success" : "networkReceiver_big_refresh_switch_failed",1);
        }
    }

    public void registerNetworkReceiver() {
        PlayerLog.d(TAG, "registerNetworkChangeBroadcast");
        try{
            // SDK 33以上动态注册的广播接收器须指定导出flag, 此接收器不导出给其他应用
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(
                        this,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            // Pre-installed builds also subscribe through NetworkMonitor, so onReceive may be
            // reached from both sources; the first-callback skip applies to whichever arrives
            // first.
            if (AppInfoProvider2.isPreInstallPackage()) {
                NetworkMonitor.getInstance().addReceiver(this);
            }
        } catch (Throwable e) {
            // Failures are only printed, leaving the listener without broadcasts.
            e.printStackTrace();
        }
    }

    public void unregisterNetworkReceiver() {
        PlayerLog.d(TAG, "unRegisterNetworkChangeBroadcast");
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which the catch below absorbs.
            mContext.unregisterReceiver(this);
            if (AppInfoProvider2.isPreInstallPackage()) {
                NetworkMonitor.getInstance().removeReceiver(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void notifyWifiConnected(boolean online, boolean mobile) {
        if (online && !mobile) {
            postEvent(new Event("kubus://flow/notification/on_connect_wifi"));
        }
    }

    private void postEvent(Event event) {
        plugin.postEvent(event);
    }

    /**
     * Returns whether the domain switch took effect: PlayerImpl reports it from setNetworkState,
     * any other proxy counts as success only when a non-empty domain controller is set.
     */
    private boolean trySmoothSwitch(int flag) {
        if (smoothSwitchEnabled) {
            if (playerProxy instanceof PlayerImpl) {
                return ((PlayerImpl) playerProxy).setNetworkState(flag);
            } else {
                return !TextUtils.isEmpty(domainController);
            }
        }

        return false;
    }

    /**
     * Stored for the non-PlayerImpl fallback in trySmoothSwitch; null or empty makes that fallback
     * fail.
     */
    public void setDomainController(String domainController) {
        this.domainController = domainController;
    }
}
