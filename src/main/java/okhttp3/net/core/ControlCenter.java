/*
 * Central singleton for traffic control: it wires one BizLimitStore into the registry and the
 * rate-limiter manager, feeds NetworkMonitor into BandwidthAdjuster, and gates its public
 * operations on isActive. The static block registers three hooks at class load: foreground and
 * background events re-sync monitoring, network changes reset all state and re-sync while enabled,
 * and an interceptor brackets API-type requests with trackStart and trackEnd. Traffic reports go
 * through byteIncrease to the adjuster, while acquire returns a wait time from the Biz's limiter.
 * Nothing takes effect until start sets enable and the monitor has produced a sampled bandwidth.
 */
package okhttp3.net.core;

import android.content.Context;
import android.util.Log;

import anet.channel.request.Request;
import anet.channel.status.NetworkStatusHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.taobao.application.common.IApmEventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.net.aidl.TrafficSchedulerManager;
import okhttp3.net.detect.detector.NetworkDetect;

/**
 * 带宽管理控制中心
 * 综合生效
 */
public class ControlCenter {

    // 流控总开关
    private static volatile boolean enable = false;

    // 采样开关
    private static volatile boolean sampling = false;

    // 是否在前台
    private static boolean isForeground = true;

    // 网络流量分发调度模块
    private BandwidthAdjuster bandwidthAdjuster;

    // 网络监控
    private NetworkMonitor networkMonitor;

    // 网络分发带宽控制
    private RateLimiterManager rateLimiterManager;

    // 业务注册
    private BizRegistry bizRegistry;

    // 埋点管控
    private TrackManager trackManager;

    // 限速业务存储
    private BizLimitStore limitStore;

    private Context context;

    static {
        // isForeground is updated even while disabled, so a later start sees the current state;
        // monitoring is re-synced only while enabled.
        com.taobao.application.common.AppMonitorProxy.addApmEventListener(new IApmEventListener() {
            @Override
            public void onEvent(int type) {
                // 1: 切到后台，2: 切到前台
                if (type == 1) {
                    isForeground = false;

                    if (enable) {

                        ControlCenter.getInstance().syncMonitoring();
                    }
                } else if (type == 2) {
                    isForeground = true;

                    if (enable) {
                        ControlCenter.getInstance().syncMonitoring();
                    }
                }
            }
        });

        NetworkStatusHelper.a(new NetworkStatusHelper.INetworkStatusChangeListener() {

            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
                log("networkStatus:" + networkStatus);

                if (enable) {

                    // reset zeroes the monitor's sampled bandwidth, so isActive stays false until
                    // a new bandwidth is sampled on the new network.
                    ControlCenter.getInstance().reset();

                    // 网络状态变化后，重新进行监控
                    ControlCenter.getInstance().syncMonitoring();
                }
            }
        });

        // 添加拦截器
        anetwork.channel.interceptor.a_2.a(new Interceptor() {

            @Override
            public Future intercept(final Interceptor.Chain chain) {
                Request request = chain.request().a().a();

                // Only API-type requests are tracked here, with contentLength -1; the matching
                // trackEnd runs in onFinish after the original callback has been notified.
                final int bizType = TrafficSchedulerFacade.getInstance().getBizType(request.getUrl().toString(), null);

                if (bizType == BizType.BIZ_API.ordinal()) {
                    TrafficSchedulerFacade.getInstance().trackStart(bizType, -1);
                }

                // 执行请求
                return chain.proceed(request, new Callback() {

                    @Override
                    public void onResponseCode(int i, Map<String, List<String>> map) {
                        chain.callback().onResponseCode(i, map);
                    }

                    @Override
                    public void onDataReceiveSize(int totalSize, int receiverSize, anet.channel.b.a_2 dataBuffer) {
                        chain.callback().onDataReceiveSize(totalSize, receiverSize, dataBuffer);
                    }

                    @Override
                    public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                        chain.callback().onFinish(defaultFinishEvent);

                        if (bizType == BizType.BIZ_API.ordinal()) {
                            TrafficSchedulerFacade.getInstance().trackEnd(bizType, -1);
                        }
                    }
                });
            }
        });
    }

    /**
     * limitStore is built first because both the registry and the rate-limiter manager take it.
     */
    private ControlCenter() {

        limitStore = new BizLimitStore();

        bizRegistry = new BizRegistry(limitStore);

        rateLimiterManager = new RateLimiterManager(bizRegistry,limitStore);

        networkMonitor = new NetworkMonitor();

        bandwidthAdjuster = new BandwidthAdjuster(rateLimiterManager, networkMonitor);

        trackManager = new TrackManager(bizRegistry);
    }

    /**
     * The holder class delays construction until the first getInstance call, which the static
     * listeners may also trigger.
     */
    private static class InstanceHolder {
        private static final ControlCenter instance = new ControlCenter();
    }

    public static ControlCenter getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context){
        this.context = context;
    }

    /**
     * start monitor
     */
    public void start() {

        log("ControlCenter start");

        // enable is set last; acquire, tracking and byteIncrease stay no-ops until then and until
        // a bandwidth sample exists.
        syncMonitoring();

        enable = true;
    }

    /**
     * stop monitor
     */
    public void stop() {

        log("ControlCenter stop");

        networkMonitor.stop();

        enable = false;
    }

    /**
     * Writes the shared static flag; while it is true, acquire returns 0 for every caller.
     */
    public void sample(boolean isSampling){
        this.sampling = isSampling;
    }

    /**
     * The monitor runs only in the foreground with a connection; if either condition fails it is
     * stopped.
     */
    public void syncMonitoring() {
        if (isForeground && NetworkStatusHelper.isConnected()) {

            networkMonitor.start();
        } else {

            networkMonitor.stop();
        }
    }

    /**
     * 获得当前业务类型的带宽
     * @param bizType
     * @param byteCount 需要申请的字节数
     * @return 延迟时间
     */
    public long acquire(int bizType, int byteCount) {
        // A zero delay means the caller proceeds without waiting; it is returned when inactive,
        // while sampling, or for an unknown bizType.
        if (!isActive()){
            return 0L;
        }

        if (isSampled()){
            return 0L;
        }

        Biz biz = bizRegistry.findBiz(bizType);
        if (biz != null) {
            return limitStore.acquire(biz, byteCount);
        } else {
            log("acquire, bizType:" + bizType + " is null");
        }

        return 0L;
    }

    /**
     * 业务开始
     * 埋点管控
     * @param bizType
     */
    public void trackStart2(final int bizType, String url, long contentLength) {
        if (!isActive()){
            return;
        }

        trackManager.trackStart(bizType, url, contentLength);
    }

    /**
     * 业务结束
     * @param bizType
     */
    public void trackEnd2(final int bizType, String url, long contentLength) {
        if (!isActive()){
            return;
        }

        trackManager.trackEnd(bizType, url, contentLength);
    }

    // 流量统计
    public synchronized void byteIncrease(final int bizType, final int byteCount, final long dTime) {
        if (!isActive()){
            return;
        }

        Biz biz = bizRegistry.findBiz(bizType);
        if (biz != null) {

            // 自适应调整
            // 每一次流量变化会触发一次流控调整
            bandwidthAdjuster.onDataChangeChange(biz, byteCount, dTime);

            log("biz:" + bizType + " byteCount:" + byteCount + " dTime:" + dTime / 1000 / 1000);
        } else {
            log("byteIncrease, bizType:" + bizType + " is null");
        }
    }

    public int getBizType(String url, String biuType){

        return bizRegistry.matchBizType(url, biuType);
    }

    /**
     * Lists only running businesses as [type,refcount] pairs after "state:"; with none running the
     * result is just "state:".
     */
    public String getCurrentBizType(){
        List<Biz> bizList = bizRegistry.getBizList();

        StringBuilder sb = new StringBuilder();

        sb.append("state:");
        for (int i = 0; i < bizList.size(); i++) {
            Biz biz = bizList.get(i);
            if (biz.isRunning()) {
                sb
                        .append("[")
                        .append(biz.bizType)
                        .append(",")
                        .append(biz.refcount)
                        .append("]");
            }
        }

        return sb.toString();
    }

    public String getLimitBandWidth(){
        return String.valueOf(rateLimiterManager.bandWidth);
    }

    /**
     * Called on network change: clears the monitor's samples, the registry state and the
     * adjuster's preBandWidth, then resets the rate-limiter manager.
     */
    public void reset(){
        networkMonitor.reset();

        bizRegistry.reset();

        bandwidthAdjuster.reset();

        rateLimiterManager.reset();
    }

    /**
     * sampleBandwidth stays 0 until the monitor's sampling window has ended and a reading arrived,
     * so enabling alone does not activate control.
     */
    public boolean isActive(){
        return enable && networkMonitor.getSampleBandwidth() > 0;
    }

    public boolean isSampled(){
        return sampling;
    }

    public void startNetworkDetect(String errorCode, String errorMsg) {
        // Uses the Context stored by init; before init that Context is null.
        new NetworkDetect(context).setErrorCode(errorCode).setErrorMsg(errorMsg).detectThrottled();
    }

    /**
     * Logs at error level only when the manager's debug flag is set.
     */
    public static void log(String msg){
        if (TrafficSchedulerManager.debug){
            Log.e("ControlCenter", msg);
        }
    }
}
