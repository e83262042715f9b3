/*
 * Records one page-load trace. start clears the state and seeds the start time plus device and
 * trace dimensions. track stores the milliseconds elapsed since start as a measure and can append
 * timing segments to two flow strings. behavior and addExtra collect string pairs. commit folds
 * all of this into dimensions, sends a UT custom event, registers the APM point on the first
 * commit only, commits through DetailApmReporter, and clears. Repeated start and commit are
 * blocked until destroy resets the flags. Every map keeps the first value written for a key.
 */
package com.youku.onepage.service.detail.stat;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放器链路追综服务
 */
@Keep
public class DetailTrackServiceImpl implements DetailTrackService {
    /**
     * 链路追综起始时间
     */
    private long initTimeStamp;

    /**
     * 本次埋点时间戳
     */
    private long lastTimeStamp;

    /**
     * ConcurrentHashMap rejects null keys and values, so dimension and measure names and values
     * must be non-null, for example the pageMode passed to commit.
     */
    private final Map<String, String> dimensionMap = new ConcurrentHashMap<>();
    private final Map<String, Double> measureMap = new ConcurrentHashMap<>();
    private final Map<String, String> extraMap = new ConcurrentHashMap<>();
    private final Map<String, String> behaviorMap = new ConcurrentHashMap<>();

    private boolean isStarted = false;
    /**
     * Set by the first register call and never reset, even by destroy, so the APM schema uses the
     * key sets present at this instance's first commit.
     */
    private boolean isApmResisted = false;
    private boolean isApmCommit = false;

    private String flowInfo = "";
    private String flowInfoPlayer = "";

    @Override
    public void onServiceAttached(@NonNull IPage page, @Nullable IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }

    @Override
    public void start() {
        // A second start is ignored until destroy clears isStarted, so a restart needs destroy
        // first.
        if (isStarted) {
            return;
        }
        clear();
        DetailTrackLog.logError("major track start...");
        flowInfo = "trackStart";

        initTimeStamp = TrackUtils.currentTime();
        lastTimeStamp = initTimeStamp;
        addDimension("init_time_stamp", initTimeStamp + "");
        addDimension("tracingID", TrackUtils.getTraceId());

        addDimension("designate_mode", String.valueOf(DesignateModeProviderProxy.getMode(AppInfoProvider2.getAppContext())));
        Pair<String, String> deviceTier = TrackUtils.getDeviceTier();
        addDimension("device_tier", deviceTier.first);
        addDimension("device_score", deviceTier.second);
        isStarted = true;
    }

    @Override
    public void track(String trackName) {
        track(trackName, false);
    }

    @Override
    public void track(String trackName, boolean trackFlow) {
        // Example: start at 1000 ms. track("a", true) at 1200 gives flowInfo "trackStart--200--a"
        // and measure a=200. track("playerX", true) at 1500 then gives flowInfoPlayer
        // "--300--playerX" and playerX=500.
        long curTimeStamp = TrackUtils.currentTime();
        // A segment is appended only the first time a name is tracked, matching addMeasure, which
        // keeps only the first value.
        if (!measureMap.containsKey(trackName)) {
            if (trackFlow) {
                String segment = "--" + (curTimeStamp - lastTimeStamp) + "--" + trackName;
                // Names starting with "player" go to a separate string, which commit appends after
                // the main flow.
                if (trackName.startsWith("player")) {
                    flowInfoPlayer = flowInfoPlayer + segment;
                } else {
                    flowInfo = flowInfo + segment;
                }
            }
        }
        // This advances on every call, including repeated names, so the next segment is measured
        // from here.
        lastTimeStamp = curTimeStamp;

        long costTime = curTimeStamp - initTimeStamp;
        // A negative cost only happens if the wall clock moved backwards after start; it is logged
        // and still recorded.
        if (costTime < 0) {
            DetailTrackLog.logError("major abnormal track name：" + trackName + " costTime：" + costTime
                    + " curTimeStamp：" + curTimeStamp + " initTimeStamp：" + initTimeStamp);
        }
        // Before start, or after clear, initTimeStamp is 0 or -1, so it is reseeded to now and the
        // measure is about 0. A flow segment in that state is measured from 0 or -1 and is
        // therefore huge.
        checkInitTimeStamp();
        // 起始时间可能已被重置，需重新计算耗时
        addMeasure(trackName, curTimeStamp - initTimeStamp);
    }

    @Override
    public void behavior(String trackName) {
        long curTimeStamp = TrackUtils.currentTime();
        checkInitTimeStamp();
        // A behavior stores an absolute timestamp, not an offset from start.
        addBehavior(trackName, curTimeStamp + "");
    }

    private void checkInitTimeStamp() {
        if (initTimeStamp <= 0) {
            initTimeStamp = TrackUtils.currentTime();
        }
    }

    @Override
    public void addExtra(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Empty names or values are dropped, and the first value for a name wins.
        if (extraMap.containsKey(name)) {
            return;
        }
        extraMap.put(name, value);
    }

    @Override
    public void commit(String pageMode) {

        // Only the first commit after start or destroy is sent; later ones log a warning.
        if (isApmCommit) {
            DetailTrackLog.logWarn("Have submitted.");
            return;
        }
        flowInfo = flowInfo + flowInfoPlayer;
        DetailTrackLog.logWarn("major track pageMode：" + pageMode + "，flowInfo：" + flowInfo);

        addDimension("page_mode", pageMode);
        addDimension("flow_info", flowInfo);
        // Extras and behaviors are flattened into single dimension strings.
        addDimension("extParm", getExtraData());
        addDimension("behavior_info", getBehaviorData());
        addDimension("behavior_info_size", getBehaviorSize());
        addDimension("send_time_stamp", TrackUtils.currentTime() + "");

        Pair<String, String> deviceTier = TrackUtils.getEvaluatedDeviceTier();
        addDimension("device_tier_new", deviceTier.first);
        addDimension("device_score_new", deviceTier.second);

        // The UT event carries the dimensions only, not the measures.
        trackCustomEvent();
        register();
        DetailApmReporter.getInstance().commit(dimensionMap, measureMap);
        // isStarted stays true after clearing, so tracking continues on reseeded times and a new
        // start requires destroy.
        clear();
        isApmCommit = true;
    }

    private void trackCustomEvent() {
        // The copy gives UT a snapshot that later changes to dimensionMap cannot affect.
        Map<String, String> map = new HashMap<>(dimensionMap);
        AnalyticsProviderProxy.utCustomEvent("one_page_service_detail_track", 19999, "one_page_service_detail_track", "", "", map);
    }

    @Override
    public void destroy() {
        // This re-enables start and commit but leaves isApmResisted set.
        clear();
        isApmCommit = false;
        isStarted = false;
    }

    @Override
    public void addDimension(String name, String value) {
        if (dimensionMap.containsKey(name)) {
            DetailTrackLog.logWarn("Has been added，dimension name=" + name);
            return;
        }
        dimensionMap.put(name, value);
    }

    @Override
    public void addMeasure(String name, double value) {
        if (measureMap.containsKey(name)) {
            DetailTrackLog.logWarn("Has been added，measure name=" + name);
            return;
        }
        measureMap.put(name, value);
    }

    public void addBehavior(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (behaviorMap.containsKey(name)) {
            return;
        }
        behaviorMap.put(name, value);
    }

    @Override
    public String getServiceName() {
        return DetailTrackService.class.getName();
    }

    /**
     * Joins at most the first 50 entries as name=value&name=value, in the map's unspecified
     * iteration order.
     */
    private String getBehaviorData() {
        String data = "";
        int i = 0;
        for (Map.Entry<String, String> entry : behaviorMap.entrySet()) {
            if (i >= 50) {
                break;
            }
            String pair = entry.getKey() + "=" + entry.getValue();
            if (TextUtils.isEmpty(data)) {
                data = pair;
            } else {
                data = data + "&" + pair;
            }
            i++;
        }
        return data;
    }

    private String getBehaviorSize() {
        // Counts every behavior, including any past the 50 that getBehaviorData joins.
        return behaviorMap != null ? behaviorMap.size() + "" : "0";
    }

    /**
     * Same format as the behavior data, but with no entry cap.
     */
    private String getExtraData() {
        String data = "";
        for (Map.Entry<String, String> entry : extraMap.entrySet()) {
            String pair = entry.getKey() + "=" + entry.getValue();
            if (TextUtils.isEmpty(data)) {
                data = pair;
            } else {
                data = data + "&" + pair;
            }
        }
        return data;
    }

    private void register() {
        if (isApmResisted) {
            return;
        }
        DetailApmReporter.getInstance().register(measureMap.keySet(), dimensionMap.keySet());
        isApmResisted = true;
    }

    private void clear() {
        dimensionMap.clear();
        measureMap.clear();
        extraMap.clear();
        behaviorMap.clear();
        flowInfo = "";
        flowInfoPlayer = "";
        // -1 means "not started", so checkInitTimeStamp reseeds it.
        initTimeStamp = -1;
        // A track with trackFlow before the next start measures its segment from this -1.
        lastTimeStamp = -1;
    }
}
