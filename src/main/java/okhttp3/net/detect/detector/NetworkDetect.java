/*
 * Runs a one-shot network diagnosis for a given failure and reports it. A caller builds an
 * instance and sets the error code, message and listener with the chained setters. It then calls
 * detectNow or the rate-limited detectThrottled; both hand runDetection to one static
 * single-thread executor, so runs from all instances execute one at a time. runDetection calls the
 * collectors in a fixed order, each writing text into a DetectInfo and compact values into a
 * DetectStat and raising netScore for checks that pass. It then passes the result to the listener,
 * the reporter and the stat commit, while the throttle counters are static and shared by every
 * instance.
 */
package okhttp3.net.detect.detector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import anet.channel.entity.EventCb;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.net.stat.DetectStat;
import okhttp3.net.core.ControlCenter;
import okhttp3.net.core.LineSeparators;
import okhttp3.net.core.TrafficSchedulerConfig;
import okhttp3.net.detect.a.DetectResultReporter;
import okhttp3.net.detect.tools.Command;
import okhttp3.net.detect.tools.DigQuery;
import okhttp3.net.detect.tools.HostLookup;
import okhttp3.net.detect.tools.NetworkChecker;
import okhttp3.net.detect.tools.Ping;
import okhttp3.net.detect.tools.PortChecker;
import okhttp3.net.detect.tools.TraceRoute;
import okhttp3.net.tools.HeaderUtils;

public class NetworkDetect {

    /**
     * 回调
     */
    public  interface NetListener {
        /**
         * Called on the executor thread after all checks, before the report upload and the stat
         * commit.
         */
        void onDetected(DetectInfo info);
    }

    /**
     * Hand-off between the connection callback and the thread waiting in probeStrategy; both sides
     * read and write it only while holding its monitor.
     */
    static class ConnResult {
        /**
         * 0  not connected
         * 1  success
         **/
        public volatile int    connRet       = 0;
        public volatile int    connErrorCode;
        /**
         * Milliseconds from connect to the first event; zero doubles as the marker that no result
         * has been recorded yet.
         */
        public volatile long   connTime;
    }
    
    private Context context;
    /**
     * Each instance owns one DetectInfo and one DetectStat, so a second run on the same instance
     * adds to the score and logs left by the first.
     */
    private DetectInfo detectInfo = new DetectInfo();
    private DetectStat statInfo = new DetectStat();
    private NetListener listener;

    /**
     * Static and single-threaded, so detections from every instance queue up and never overlap.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile boolean detecting = false;
    /**
     * callCount counts throttled tasks that reached shouldDetect since windowStart; -1 in
     * windowStart and lastDetectTime means not yet set.
     */
    private static long callCount = 0; // 调用统计
    private static long windowStart = -1; // 调用统计窗口开始时间
    private static long lastDetectTime = -1; // 上一次开启播报时间

    public NetworkDetect(Context context) {
        this.context = context;
    }

    public NetworkDetect setErrorCode(String errorCode) {
        detectInfo.currentErrorCode = errorCode;
        // Copied into both objects, whereas setErrorMsg only reaches DetectInfo.
        statInfo.currentErrorCode = errorCode;
        return this;
    }

    public NetworkDetect setErrorMsg(String errorMsg) {
        detectInfo.currentErrorMsg = errorMsg;
        return this;
    }

    public NetworkDetect setListener(NetListener listener) {
        this.listener = listener;
        return this;
    }
    //流量调度
    public void detectThrottled() {
        // Both checks run on the caller's thread, so a disabled feature or a disconnected device
        // enqueues nothing and adds nothing to the throttle count.
        if (!TrafficSchedulerConfig.networkDetectEnable) {
            return;
        }
        if (!NetworkStatusHelper.isConnected()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!detecting) {
                    if (shouldDetect()) {
                        detecting = true;
                        // The finally clears the flag even if a check throws, so a failed run does
                        // not block later throttled runs.
                        try {
                            runDetection();
                        } finally {
                            detecting = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips the enable flag, the connectivity check and the throttle counters; only the shared
     * executor orders it with other runs.
     */
    public void detectNow() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runDetection();
            }
        });
    }

    /**
     * The listener and the upload receive the finished DetectInfo, and commitStat copies netScore,
     * so these three must stay after every step that adds to the score.
     */
    private void runDetection() {
        ControlCenter.log("start networkdetect");
        collectDeviceInfo();
        testCdn();
        collectNetworkType();
        collectNetInfo();
        pingHosts();
        digHosts();
        dnsHosts();
        httpDnsCheck();

        traceRoute();

        // Only appends to extra and does not change the score.
        detectNet();
        if (listener != null) {
            listener.onDetected(detectInfo);
        }
        upload();
        commitStat();
    }


    /**
     * Counts a throttled request and allows a run once errorCount requests arrive within errorTime
     * of the window start and detectInterval has passed since the last allowed run. Below the
     * count it returns false without checking the window. Example with errorCount 3, errorTime
     * 60000 and detectInterval 300000: requests at 0 s, 10 s and 20 s reach count 3 inside the
     * window. lastDetectTime is still -1, so it returns true and resets count, window and
     * lastDetectTime to 20 s. Had the third come at 90 s, the window would have expired, so count
     * and window restart and it returns false.
     */
    private synchronized boolean shouldDetect() {
        callCount++;
        long now = System.currentTimeMillis();
        if (windowStart == -1) {
            windowStart = now;
        }
        if(callCount >= TrafficSchedulerConfig.errorCount) {
            if ((now - windowStart) < TrafficSchedulerConfig.errorTime) {
                // Reaching the count too soon after the last run returns false but keeps the count
                // and window, so the next request inside the window is checked again.
                if (now - lastDetectTime < TrafficSchedulerConfig.detectInterval) {
                    return false;
                } else {
                    lastDetectTime = now;
                    windowStart = now;
                    callCount = 0;
                    return true;
                }
            } else {
                callCount = 0;
                windowStart = now;
                return false;
            }
        }
        return false;
    }

    private void collectNetworkType() {
        // Read from the network SDK rather than from ConnectivityManager, so it can differ from
        // the netType that collectNetInfo fills.
        detectInfo.networkSdkNetType = NetworkStatusHelper.a().getType();
        detectInfo.networkSdkSpeed = anet.channel.monitor.b_2.a().a_6();

        statInfo.networkSdkNetType = detectInfo.networkSdkNetType;
        statInfo.networkSdkSpeed = detectInfo.networkSdkSpeed;
    }

    private void collectNetInfo() {
        // Without a Context none of these fields are set and connected stays false, so the
        // connected point is also not awarded.
        if (null != context) {
            NetworkInfoCollector collector = new NetworkInfoCollector(context);
            collector.run();
            detectInfo.netType = collector.netType;
            detectInfo.bssid = collector.bssid;
            detectInfo.ssid = collector.ssid;
            detectInfo.connected = collector.isConnected();
            detectInfo.netErrorInfo = collector.errorLog.toString();
            detectInfo.isProxy = collector.isProxy;
            detectInfo.proxyAddress = collector.proxyAddress;
            detectInfo.proxyPort = collector.proxyPort;
            detectInfo.extra.append("netInfo:" + collector.infoLog);
            detectInfo.extra.append(LineSeparators.lineSeparator);

            statInfo.netType = detectInfo.netType;
            statInfo.bssid = detectInfo.bssid;
            statInfo.ssid = detectInfo.ssid;
            statInfo.connected = detectInfo.connected;
            statInfo.netErrorInfo = detectInfo.netErrorInfo;
            statInfo.isProxy = detectInfo.isProxy;
            statInfo.proxyAddress = detectInfo.proxyAddress;
            statInfo.proxyPort = detectInfo.proxyPort;

            if (collector.isConnected()) {
                detectInfo.netScore++;
            }
        }
    }

    private void detectNet() {
        StringBuffer sb = new StringBuffer();
        int netType = checkNetType(sb);
        // Only code 2, meaning some network reported CONNECTED, is logged as internet:true.
        boolean is202 = (netType == 2);
        StringBuffer info = detectInfo.extra;
        info.append("detectNet: netType:" + netType + " info:" + sb.toString() + " internet:" + is202);
        info.append(LineSeparators.lineSeparator);
    }

    /**
     * Appends each NetworkInfo's text to sb until the first CONNECTED one and returns a code. The
     * codes are 1 when there is no ConnectivityManager, 2 when a connected network is found, and 4
     * when the list exists but nothing is connected, including an empty list. It returns 3 when
     * there is no list and 5 when anything throws, and a null context throws inside the try, so it
     * also yields 5.
     */
    public  int checkNetType(StringBuffer sb) {
        int errorCode = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                errorCode = 1;
                return errorCode;
            }

            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    sb.append(infos[i].toString());
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return 2;
                    }
                }
                return 4;
            }

            errorCode = 3;
        } catch (Throwable e) {
            errorCode = 5;
            e.printStackTrace();
            sb.append(e.toString());
        }
        return errorCode;
    }

    /////////////////////////////////////////////////////
    // ping icmp 检查路由是否通
    /////////////////////////////////////////////////////
    private void pingHosts() {
        // Only the gateway host's reachability adds to netScore; the other two hosts are just
        // recorded.
        Ping pingBaidu = new Ping("www.baidu.com"); // ping外网
        pingBaidu.ping();
        detectInfo.pingBaidu = pingBaidu.toSummary();

        Ping pingMtop = new Ping("gateway.example"); // mtop
        pingMtop.ping();
        detectInfo.pingMtop = pingMtop.toSummary();

        Ping pingTaobao = new Ping("www.taobao.com"); // 淘宝
        pingTaobao.ping();
        detectInfo.pingTaobao = pingTaobao.toSummary();

        if (pingMtop.isReachable()) {
            detectInfo.netScore++;
        }


        // Stat values use the compact form "reachable,time", e.g. "true,35".
        statInfo.pingBaidu = pingBaidu.isReachable() + "," + pingBaidu.getPingTime();
        statInfo.pingMtop = pingMtop.isReachable() + "," + pingMtop.getPingTime();
        statInfo.pingTaobao = pingTaobao.isReachable() + "," + pingTaobao.getPingTime();
    }

    private void traceRoute() {
        if (TrafficSchedulerConfig.isTraceRouteEnable) {
            TraceRoute traceRoute = new TraceRoute();
            // Runs after the strategy checks, and only when enabled; otherwise traceRouteMtop
            // stays null.
            detectInfo.traceRouteMtop = traceRoute.trace("gateway.example");
        }
    }

    ///////////////////////////////////////////////
    // dig domain 检测连接，主要看是否解析到ip 和query-time作为路由是否通的参考
    ///////////////////////////////////////////////
    private void digHosts() {
        // One try covers all three digs. If any throws, fields already set keep their text,
        // digBaidu is replaced by the exception text, all three stat entries become "false,0", and
        // the gateway point is not awarded if the throw comes before its check.
        try {
            DigQuery digBaidu = new DigQuery("www.baidu.com");
            digBaidu.execute();
            detectInfo.digBaidu = digBaidu.getResult();

            DigQuery digMtop = new DigQuery("gateway.example");
            digMtop.execute();
            detectInfo.digMtop = digMtop.getResult();

            DigQuery digTaobao = new DigQuery("www.taobao.com");
            digTaobao.execute();
            detectInfo.digTaobao = digTaobao.getResult();

            if (digMtop.hasResponse()) {
                detectInfo.netScore++;
            }

            statInfo.digBaidu = digBaidu.hasResponse() + "," + digBaidu.getQueryTime();
            statInfo.digMtop = digMtop.hasResponse() + "," + digMtop.getQueryTime();
            statInfo.digTaobao = digTaobao.hasResponse() + "," + digTaobao.getQueryTime();
        } catch (Throwable e) {
            e.printStackTrace();
            detectInfo.digBaidu = e.toString();

            statInfo.digBaidu = "false,0";
            statInfo.digMtop = "false,0";
            statInfo.digTaobao ="false,0";

            statInfo.digError = e.toString();
        }
    }

    ///////////////////////////////////////////////
    // nslookup
    ///////////////////////////////////////////////
    private void dnsHosts() {
        // Not wrapped in a try, so an exception thrown here leaves runDetection and the later
        // steps do not run.
        HostLookup dnsBaidu = new HostLookup("www.baidu.com"); // 外网
        dnsBaidu.lookup();
        detectInfo.dnsBaidu = dnsBaidu.getResult();

        HostLookup dnsMtop = new HostLookup("gateway.example"); // mtop
        dnsMtop.lookup();
        detectInfo.dnsMtop = dnsMtop.getResult();

        HostLookup dnsTaobao = new HostLookup("www.taobao.com"); // 淘宝
        dnsTaobao.lookup();
        detectInfo.dnsTaobao = dnsTaobao.getResult();

        if (dnsMtop.isResolved()) {
            detectInfo.netScore++;
        }

        statInfo.dnsBaidu = dnsBaidu.isResolved() + "," + dnsBaidu.getTime();
        statInfo.dnsMtop = dnsMtop.isResolved() + "," + dnsMtop.getTime();
        statInfo.dnsTaobao = dnsTaobao.isResolved() + "," + dnsTaobao.getTime();
    }

    /**
     * Set to true by probeHost and probeStrategy and never reset, so after both hosts are probed
     * each is true if any strategy of either host succeeded.
     */
    private boolean httpsConnectOk;
    private boolean ipConnectOk;

    private void httpDnsCheck() {
        StringBuffer sb = new StringBuffer();

        // Each host gets a fresh buffer for its strategy log; the returned string is the ping
        // summary of that host's first strategy IP.
        detectInfo.httpDnsUpsPing = probeHost(sb, "playinfo.example");
        detectInfo.httpDnsUps = sb.toString();

        sb = new StringBuffer();
        detectInfo.httpDnsMtopPing = probeHost(sb, "gateway.example");
        detectInfo.httpDnsMtop = sb.toString();

        if (ipConnectOk) {
            detectInfo.netScore++;
        }

        if (httpsConnectOk) {
            detectInfo.netScore++;
        }

        // Only the gateway host's strategy log goes into the stat record.
        statInfo.httpDnsMtop = detectInfo.httpDnsMtop;

        statInfo.ipConnectOk = ipConnectOk;
        statInfo.httpsConnectOk = httpsConnectOk;
    }

    /**
     * Looks up the connection strategies for host and port-checks each IP and port, logging into
     * sb. Strategies using http2, spdy or quic also get a full connection attempt through
     * probeStrategy. With no strategies it logs "no Strategy" and returns an empty string without
     * pinging; otherwise it pings just the first strategy's IP and returns that summary.
     */
    private String probeHost(StringBuffer sb, String host) {
        List<IConnStrategy> list = e_2.a().getConnStrategyListByHost(host);
        sb.append(LineSeparators.lineSeparator);
        if (list == null || list.isEmpty()) {
            sb.append("no Strategy");
            return "";
        }

        for (IConnStrategy strategy : list) {
            PortChecker checker = new PortChecker(strategy.getIp(), strategy.getPort());
            checker.check();

            sb.append(strategy.toString());
            sb.append(", " + checker.getResult());

            if (checker.isConnected()) {
                ipConnectOk = true;
            }

            sb.append(LineSeparators.lineSeparator);

            // Strategies with any other protocol get only the plain port check.
            String protocol = strategy.getProtocol().protocol;
            if (protocol.equalsIgnoreCase("http2") || protocol.equalsIgnoreCase("spdy")
                    || protocol.equalsIgnoreCase("quic")) {
                sb.append(LineSeparators.lineSeparator);
                probeStrategy(sb, host, strategy);
            }
        }

        Ping ping = new Ping(list.get(0).getIp());
        ping.ping();
        return ping.toSummary();
    }

    private void probeStrategy(StringBuffer sb, final String host, final IConnStrategy strategy) {
        // The static counter gives each probe a distinct sequence such as HR1, HR2 within the
        // process.
        String requestSeq = "HR" + seq.getAndIncrement();

        anet.channel.g.d_2 connection = new anet.channel.g.d_2(anet.channel.d_2.getContext(),
                new anet.channel.entity.a_2("https://"+host, requestSeq, strategy) );

        final ConnResult result = new ConnResult();
        final long tStart = System.currentTimeMillis();


        // The callback can run on another thread. The connTime check keeps only the first event,
        // and it also drops an event that arrives after the waiting side has timed out and filled
        // in connTime.
        connection.a(257, new EventCb() {
            @Override
            public void onEvent(anet.channel.e_2 session, int code, anet.channel.entity.b_2 handleInfo) {
                synchronized (result) {
                    if (result.connTime != 0) return;
                    result.connTime = System.currentTimeMillis() - tStart;
                    // Only code 1 counts as success; any other code records the handle info's
                    // error code and leaves connRet at 0.
                    if (code == 1) {
                        result.connRet = 1;
                        httpsConnectOk = true;
                    } else {
                        result.connErrorCode = handleInfo.errorCode;
                    }
                    result.notify();
                }
                return;
            }
        });

        connection.connect();
        int timeout = 10 * 1000;
        synchronized (result) {
            try {
                // Waiting only when no event has arrived yet avoids missing a notify that fired
                // between connect and this block. After at most 10 s the elapsed time is filled
                // in, so a timeout shows as connRet 0, connErrorCode 0 and a connTime near 10000.
                if (result.connTime == 0) {
                    result.wait(timeout);
                }
                if (result.connTime == 0) {
                    result.connTime = System.currentTimeMillis() - tStart;
                }
                sb.append(LineSeparators.lineSeparator);
                sb.append("host:" + host);
                sb.append(",ip:" + strategy.getIp());
                sb.append(",port:" + strategy.getPort());
                sb.append(",protocol:" + strategy.getProtocol());
                sb.append(",connRet:" + result.connRet);
                sb.append(",connErrorCode:" + result.connErrorCode);
                sb.append(",connTime:" + result.connTime);
                sb.append(LineSeparators.lineSeparator);

            } catch (InterruptedException e) {
                sb.append("exception:" + e.toString());
            }
        }

        // Closed after the result is logged, whether the attempt succeeded, failed, timed out or
        // was interrupted.
        connection.close(false);
    }

    private final static AtomicInteger seq = new AtomicInteger(1);

    /**
     * Each shell output passes through runShell's line filter; utdid is filled only when a Context
     * exists.
     */
    private void collectDeviceInfo() {
        detectInfo.getprop = runShell("getprop"); // 可能为空
        detectInfo.ipAddress = runShell("ip address show"); // 可能为空
        detectInfo.ipRoute = runShell("ip route show"); // 可能为空
        if (context != null) {
            detectInfo.utdid = HeaderUtils.getUtdid(context);
        }
    }

    /**
     * runShell's filter returns false for any line containing one of these substrings; the match
     * is case-sensitive and can fall anywhere in the line.
     */
    private List<String> ignoredKeywords= new ArrayList<String>() {{
        this.add("dalvik");
        this.add("gsm");
        this.add("net");
        this.add("dhcp");
    }};


    private String runShell(String command) {
        // The command goes through sh -c, so the whole string, arguments included, is parsed by
        // the shell.
        Command cmd = new Command(new String[]{"sh", "-c", command});
        cmd.setFilter(new Command.Filter() {
            @Override
            public boolean filter(String line) {
                if (TextUtils.isEmpty(line)) return false;
                for (String ignore : ignoredKeywords) {
                    if (line.contains(ignore)) {
                        return false;
                    }
                }
                return true;
            }
        });
        return cmd.execute();
    }

    private void testCdn() {
        // Every intermediate update is appended to the buffer, so testCdn keeps the whole progress
        // log while only the final result decides the score.
        NetworkChecker networkChecker = new NetworkChecker(TrafficSchedulerConfig.testCdnAddress);

        final StringBuffer sb =new StringBuffer();
        networkChecker.setCallback(new NetworkChecker.CheckerCallback() {
            @Override
            public void onUpdate(NetworkChecker.CheckerValue value) {
                sb.append(value.toString());
                sb.append(LineSeparators.lineSeparator);
            }
        });
        networkChecker.run();

        NetworkChecker.CheckerValue result = networkChecker.getResult();
        // Both conditions must hold; any errorCode other than -1 withholds the point regardless of
        // speed.
        if (result.errorCode == -1 && result.speed > 100) {
            detectInfo.netScore++; // 速度大于100认为正常
        }
        detectInfo.testCdn = sb.toString();

        statInfo.cdnErrorCode = result.errorCode;
        statInfo.cdnSpeed = result.speed;
    }


    private void upload() {
        DetectResultReporter reporter = new DetectResultReporter();
        reporter.report(context, detectInfo);
    }

    private void commitStat() {

        // netScore is copied here rather than with the other stat fields because it is final only
        // once every check has run.
        statInfo.netScore = detectInfo.netScore;
        statInfo.commitStat();

    }
}
