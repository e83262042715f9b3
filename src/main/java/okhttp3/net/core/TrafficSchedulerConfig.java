/*
 * Holds the scheduler's tunables as static fields with built-in defaults and fans out change
 * notices to registered listeners. loadFromOrange reads each value from the "network_config"
 * namespace of the remote config client, passing the built-in default as fallback, and parses it
 * to the field's type. It then logs the full set and calls update() so each listener re-reads the
 * new values. Code reading these fields directly sees changes at once, while listeners see them
 * only after update().
 */
package okhttp3.net.core;

import java.util.concurrent.CopyOnWriteArraySet;

public class TrafficSchedulerConfig {
    public static String trafficScheduler = "default";
    public static boolean httpReplace = false;
    public static boolean sample = false;
    public static double samplePercent = 1;
    public static String sampleStrategyName = "TrafficScheduler";
    /**
     * Default 256*1024 = 262,144.
     */
    public static int rateLimiterBuffer = 256 * 1024;
    public static double networkConverRatio = 0.1;//带宽计算单位
    public static double networkConverMinValue = 10;//最小单位
    public static int networkMinConverLimitCount = 3;//采样次数
    /**
     * Copied into each category's convergence helper at construction and again in Biz.update().
     */
    public static double bizRttConverRatio = 0.05;//rtt计算单位
    public static double bizRttConverMinValue = 10;//最小单位
    public static int bizRttMinConverLimitCount = 3;//采样次数
    public static int filterType = 1;
    public static double calValue = 100;//平均网速计算时间
    /**
     * Both intervals are in milliseconds, like the ten-minute 60*1000*10 below, and are pushed
     * into every category's gates on update.
     */
    public static long bizFreqInterval = 5000L;//业务采样频率
    public static long adjustFreqInterval = 3000L;//调整频率
    /**
     * 2*1024 = 2048.0.
     */
    public static double minLimitBandWidth = 2 * 1024;//限速下限
    // cbr traffic 调度参数
    public static long cbrTimeInterval = 30 * 60 * 1000;
    public static long videoDownloadRefClearInterval = 30 * 1000;
    /**
     * 5*1024*1024 = 5,242,880 and, below, 50*1024*1024 = 52,428,800; both products fit in int
     * before widening to long.
     */
    public static long trackApiSize = 5 * 1024 * 1024;
    public static long apiRefClearInterval = 10 * 1000;
    public static long trackSmallFileSize = 50 * 1024 * 1024;
    public static long smallFileRefClearInterval = 50 * 1000;
    public static double bandWidthRiseRate = 1.2;

    public static long networkMonitorSmapleTime = 10 * 1000;
    /**
     * Comma-separated BizType ordinals, e.g. "3,7"; BizRegistry parses them on update, and an
     * empty value leaves its earlier set in place.
     */
    public static String blackLists = "";//禁止限速的业务类型列表
    public static boolean networkDetectEnable = false;
    public static boolean isTraceRouteEnable = false;
    public static String testCdnAddress = "https://cdn.media.example/imgextra/i1/test.jpg";
    /**
     * 60*1000 = 60,000 ms; loaded together with the count below as longs.
     */
    public static long errorTime = 60 * 1000;
    public static long errorCount = 2;
    /**
     * Also thirty minutes: 30*60*1000 = 1,800,000 ms.
     */
    public static long detectInterval = 30 * 60 * 1000;
    public static String uploadBizType = "";

    public static boolean networkSSL = false;
    //视频下载项目orange控制参数
    public static long videoDownloadDetectInterval = 60 * 1000 * 10;//10分钟
    public static long videoDownloadMaxErrorCount = 2;//2次
    public static boolean videoDownloadUploadEnable = true;//上报开关

    /**
     * Copy-on-write lets update() iterate while other threads add listeners; membership uses
     * equals(), so a listener equal to one already present is dropped.
     */
    private static CopyOnWriteArraySet<OrangeUpdateListener> listeners = new CopyOnWriteArraySet<>();

    public static void addListener(OrangeUpdateListener listener) {
        listeners.add(listener);
    }

    /**
     * Calls listeners synchronously on the caller's thread, in the set's insertion order.
     */
    public static void update() {
        for (OrangeUpdateListener l : listeners) {
            l.update();
        }
    }

    /**
     * Each parse can throw NumberFormatException; at the first bad value the method stops, leaving
     * earlier fields updated, later fields unchanged and no listener notified.
     */
    public static void loadFromOrange() throws Exception {
        // The fallback string is the same literal as the field's initialiser, so a missing key
        // restores the default rather than keeping a value loaded earlier.
        trafficScheduler = com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "trafficScheduler", "default");
        httpReplace = Boolean.parseBoolean(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "httpReplace", String.valueOf(false)));
        sample = Boolean.parseBoolean(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "sample", String.valueOf(false)));
        samplePercent = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "samplePercent", String.valueOf(1.0)));
        sampleStrategyName = com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "sampleStrategyName", "TrafficScheduler");
        rateLimiterBuffer = Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "rateLimiterBuffer", String.valueOf(256 * 1024)));
        networkConverRatio = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "networkConverRatio", String.valueOf(0.1)));
        networkConverMinValue = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "networkConverMinValue", String.valueOf(10.0)));
        networkMinConverLimitCount = Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "networkMinConverLimitCount", String.valueOf(3)));
        bizRttConverRatio = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "bizRttConverRatio", String.valueOf(0.05)));
        bizRttConverMinValue = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "bizRttConverMinValue", String.valueOf(10.0)));
        bizRttMinConverLimitCount = Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "bizRttMinConverLimitCount", String.valueOf(3)));
        filterType = Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "filterType", String.valueOf(1)));
        calValue = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "calValue", String.valueOf(100)));
        bizFreqInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "bizFreqInterval", String.valueOf(5000)));
        adjustFreqInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "adjustFreqInterval", String.valueOf(3000)));
        minLimitBandWidth = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "minLimitBandWidth", String.valueOf(2.0 * 1024)));
        cbrTimeInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "cbrTimeInterval", String.valueOf(30 * 60 * 1000)));
        videoDownloadRefClearInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "videoDownloadRefClearInterval", String.valueOf(30 * 1000)));
        trackApiSize = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "trackApiSize", String.valueOf(5 * 1024 * 1024)));
        apiRefClearInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "apiRefClearInterval", String.valueOf(10 * 1000)));
        trackSmallFileSize = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "trackSmallFileSize", String.valueOf(50 * 1024 * 1024)));
        smallFileRefClearInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "smallFileRefClearInterval", String.valueOf(50 * 1000)));
        bandWidthRiseRate = Double.parseDouble(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "bandWidthRiseRate", String.valueOf(1.2)));

        networkMonitorSmapleTime = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "networkMonitorSmapleTime", String.valueOf(10 * 1000)));
        networkDetectEnable = Boolean.parseBoolean(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "networkDetectEnable", String.valueOf(false)));
        isTraceRouteEnable = Boolean.parseBoolean(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "isTraceRouteEnable", String.valueOf(false)));
        testCdnAddress = com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "testCdnAddress", "https://cdn.media.example/imgextra/i1/test.jpg");
        errorTime = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "errorTime", String.valueOf(60 * 1000)));
        errorCount = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "errorCount", String.valueOf(2)));
        detectInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "detectInterval", String.valueOf(30 * 60 * 1000)));
        // Read as a raw string; it is parsed in the registry's listener, not here.
        blackLists = com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "blackLists", "");
        uploadBizType = com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "uploadBizType", "");
        networkSSL = Boolean.parseBoolean(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "networkSSL", String.valueOf(false)));

        // These three use snake_case keys, unlike the camelCase keys above.
        videoDownloadDetectInterval = Long.parseLong(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "video_download_detect_interval", String.valueOf(60 * 1000 * 10)));
        // Parsed as an int, then widened to the long field.
        videoDownloadMaxErrorCount = Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "video_download_max_error_count", String.valueOf(2)));
        videoDownloadUploadEnable = Boolean.parseBoolean(com.taobao.orange.OrangeConfig.getInstance().getConfig("network_config", "video_download_upload_enable", "true"));
        ControlCenter.log(describeConfig());
        // Runs only after every field is assigned and logged, so listeners read a complete new
        // set.
        update();
    }

    /**
     * Lists most fields for logging; the video-download values, test address, blackLists and
     * uploadBizType are left out.
     */
    public static String describeConfig() {
        return "TrafficSchedulerConfig{" +
                "trafficScheduler='" + trafficScheduler + '\'' +
                ", httpReplace=" + httpReplace +
                ", sample=" + sample +
                ", samplePercent=" + samplePercent +
                ", sampleStrategyName='" + sampleStrategyName + '\'' +
                ", rateLimiterBuffer=" + rateLimiterBuffer +
                ", networkConverRatio=" + networkConverRatio +
                ", networkConverMinValue=" + networkConverMinValue +
                ", networkMinConverLimitCount=" + networkMinConverLimitCount +
                ", bizRttConverRatio=" + bizRttConverRatio +
                ", bizRttConverMinValue=" + bizRttConverMinValue +
                ", bizRttMinConverLimitCount=" + bizRttMinConverLimitCount +
                ", filterType=" + filterType +
                ", calValue=" + calValue +
                ", bizFreqInterval=" + bizFreqInterval +
                ", adjustFreqInterval=" + adjustFreqInterval +
                ", minLimitBandWidth=" + minLimitBandWidth +
                ", cbrTimeInterval=" + cbrTimeInterval +
                ", videoDownloadRefClearInterval=" + videoDownloadRefClearInterval +
                ", trackApiSize=" + trackApiSize +
                ", apiRefClearInterval=" + apiRefClearInterval +
                ", trackSmallFileSize=" + trackSmallFileSize +
                ", smallFileRefClearInterval=" + smallFileRefClearInterval +
                ", bandWidthRiseRate=" + bandWidthRiseRate +
                ", networkMonitorSmapleTime=" + networkMonitorSmapleTime +
                ", networkDetectEnable=" + networkDetectEnable +
                ", isTraceRouteEnable=" + isTraceRouteEnable +
                ", errorTime=" + errorTime +
                ", errorCount=" + errorCount +
                ", detectInterval=" + detectInterval +
                ", networkSSL=" + networkSSL +
                '}';
    }

    /**
     * Implemented by Biz and BizRegistry, which re-read the static fields when notified.
     */
    public static interface OrangeUpdateListener {
        void update();
    }
}
