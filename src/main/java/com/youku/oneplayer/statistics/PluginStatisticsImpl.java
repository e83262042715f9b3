/*
 * Measures plugin creation time, plugin method time and event handling time for one player, and
 * uploads per-playback summaries through AppMonitor and ClueUtil. The overridden callbacks run on
 * the caller's thread: they compute a duration, drop values under the level-1 threshold and post
 * the rest as Messages to StatisticsHandler on the shared event looper. There the samples are
 * merged into maps keyed by plugin, method or event. commitOnVideoLifecycleComplete captures
 * player source and play time, then posts a commit message that registers each metric once,
 * uploads the maps and clears them. onPlayerDestroy stops everything by discarding the handler.
 */
package com.youku.oneplayer.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.detail.constant.PageMode;
import com.youku.kubus.Event;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.onepage.service.detail.playmode.IPlayModeActivity;
import com.youku.onepage.service.detail.playmode.PlayModeServiceProvider;
import com.youku.onepage.service.detail.stat.TrackUtils;
import com.youku.onepage.service.helper.ClueUtil;
import com.youku.oneplayer.EventLooperProvider;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.playerservice.Player;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginStatisticsImpl extends NoOpPluginStatistics {

    private PlayerContext mPlayerContext;
    /**
     * Created in the constructor and set to null only by onPlayerDestroy; every posting method
     * checks it, so calls after destroy are ignored. The maps inside it are touched only on the
     * looper thread.
     */
    private StatisticsHandler handler;

    public PluginStatisticsImpl(PlayerContext playerContext) {
        mPlayerContext = playerContext;
        handler = new StatisticsHandler(EventLooperProvider.getSharedLooper());
    }

    /**
     * Trace tag sent with each commit message; null until the first loadPluginUriBegin, and it
     * keeps its last value if a playback commits without a new load.
     */
    private String traceTag;
    private boolean traceReady = false;

    // 各统计项只注册一次
    private boolean pluginCreateRegistered = false;
    /**
     * These flags live on the outer instance and are read and set only in commitStats on the
     * looper thread, so each metric is registered once per PluginStatisticsImpl rather than once
     * per process.
     */
    private boolean eventRegistered = false;
    private boolean methodRegistered = false;

    // 每次播放只生成一次traceId标记
    private void buildTraceId() {
        // Only the first loadPluginUriBegin after a commit builds the tag; further plugin loads in
        // the same playback reuse it until commitOnVideoLifecycleComplete resets traceReady.
        if (!traceReady) {
            traceTag = TrackUtils.getTraceId() + "::" + TrackUtils.currentTime();
            traceReady = true;
        }
    }

    /**
     * 加载插件
     */
    @Override
    public void loadPluginUriBegin(String uri, long timeStamp) {
        buildTraceId();
    }

    /**
     * 插件创建耗时
     */
    @Override
    public void pluginCreatedEnd(IPlugin plugin, long startTime, long endTime) {
        // The duration is the third argument minus the second, for example 10 and 35 give 25.
        // Anything below 16 returns here, so every value reaching the handler is at least 16.
        long measureTime = endTime - startTime;
        if (measureTime < MeasureValueThreshold.pluginCreateThreshold) { // 如果小于16ms,丢弃
            return;
        }

        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = plugin;
            // Narrowed to int so it fits in arg1; a difference beyond int range would be truncated
            // by the cast.
            msg.arg1 = (int) measureTime;
            handler.sendMessage(msg);
        }
    }

    /**
     * 插件方法耗时
     */
    @Override
    public void methodInvokeEnd(Event event, Object owner, Method method, ThreadMode mode, long startTime, long endTime) {
        long measureTime = endTime - startTime;
        if (measureTime < MeasureValueThreshold.methodInvokeThreshold_level_1) { // 如果小于16ms,丢弃
            return;
        }

        // Copied to a local so the null check and the send use the same reference even if
        // onPlayerDestroy clears the field in between.
        StatisticsHandler h = handler;
        if (h != null) {
            MethodInvokeRecord record = new MethodInvokeRecord();
            record.duration = (int) measureTime;
            record.event = event;
            record.method = method;
            // The main-thread flag comes from the declared ThreadMode, whereas eventHandleEnd
            // checks the thread that is actually running.
            record.mainThread = mode == ThreadMode.MAIN ? true : false;
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = record;
            h.sendMessage(msg);
        }

    }

    /**
     * 事件处理耗时
     */
    @Override
    public void eventHandleEnd(Event event, long startTime, long endTime) {
        long measureTime = endTime - startTime;
        if (measureTime < MeasureValueThreshold.eventHandleThreshold_level_1) { // 如果小于40ms,丢弃
            return;
        }

        StatisticsHandler h = handler;
        if (h != null) {
            // 1 when this runs on the main looper's thread. It is computed here because inside
            // handleMessage the check would describe the statistics looper thread instead.
            int i = Thread.currentThread() == Looper.getMainLooper().getThread() ? 1 : 0;
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = event;
            msg.arg1 = (int) measureTime;
            msg.arg2 = i; // 0 子线程. 1 主线程
            h.sendMessage(msg);
        }

    }

    @Override
    public void commitOnVideoLifecycleComplete() {
        if (handler != null) {

            // playerSource and playTime are written on this thread and read by commitStats on the
            // looper thread, which is why both fields are volatile. A null or empty source becomes
            // "others".
            playerSource = getPlayerSource();

            if (TextUtils.isEmpty(playerSource)){
                playerSource = "others";
            }

            Player player = mPlayerContext.getPlayer();

            if (player != null) {
                Object timeValueObj = player.getProperty("playTime");
                if (timeValueObj == null) {
                    playTime = 0;
                } else {
                    // The property is cast to Double and truncated, for example 12.7 becomes 12; a
                    // missing property or a missing player gives 0.
                    double playTimeValue = (Double) timeValueObj;
                    playTime = (long) playTimeValue;
                }
            } else {
                playTime = 0;
            }


            Message msg = Message.obtain();
            msg.what = 6;
            // The tag is captured into the message now, so resetting traceReady below does not
            // change what this commit reports.
            msg.obj = traceTag;
            handler.sendMessage(msg);

        }

        // Runs even when the handler is gone, so the next loadPluginUriBegin always builds a fresh
        // tag.
        traceReady = false;
    }

    @Override
    public void onPlayerDestroy() {
        if (handler != null) {
            // Dropping all queued messages means samples collected but not yet committed for the
            // current playback are never uploaded.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs only on the shared event looper. Codes 3, 4 and 5 merge one sample into the maps and 6
     * uploads and clears them, so samples posted after a commit message go into the next upload.
     * The codes sent by the outer methods must match these cases, or the message is ignored.
     */
    private class StatisticsHandler extends Handler {

        /**
         * The three plugin maps are filled together in handlePluginCreated and cleared together in
         * commitStats, so a key in one is present in the others.
         */
        private Map<String, Double> pluginCreateTimes = new HashMap<>(); // <pluginName, time>
        private Map<String, String> pluginLazyLoad = new HashMap<>();
        private Map<String, String> pluginTypeNames = new HashMap<>();
        private Map<String, StatsAccumulator> eventStats = new HashMap<>(); // <eventName,StatsAccumulator>
        /**
         * Keys are the declaring class simple name, '#', then the method name; commitStats splits
         * on '#' to recover both parts.
         */
        private Map<String, StatsAccumulator> methodStats = new HashMap<>(); // <pluginName#methodName, StatsAccumulator>
        /**
         * Set at the start of each commit and read by setCommonDimensionValues for every row of
         * that commit.
         */
        private String commitTraceTag;

        StatisticsHandler(Looper looper) {
            super(looper);
        }

        // 收集插件创建时长信息
        private void handlePluginCreated(Message msg) {
            IPlugin plugin = (IPlugin) msg.obj;
            if (plugin != null) {
                int time = msg.arg1;
                // Keyed by class simple name, so a later plugin of the same class overwrites the
                // earlier time; the int becomes a double for the measure value.
                pluginCreateTimes.put(plugin.getClass().getSimpleName(), time * 1.0);
                pluginLazyLoad.put(plugin.getClass().getSimpleName(), plugin.isLazyLoad() ? "1" : "0");
                pluginTypeNames.put(plugin.getClass().getSimpleName(), plugin.getName());
            }
        }

        // 收集插件方法时长信息
        private void handleMethodInvoke(Message msg) {
            MethodInvokeRecord record = (MethodInvokeRecord) msg.obj;
            if (record != null && record.event != null && record.method != null) {

                Event event = record.event;
                Method method = record.method;

                String pluginName = method.getDeclaringClass().getSimpleName();
                String methodName = method.getName();
                String eventType = event.type;

                int duration = record.duration;

                // The key leaves out the event type, so one method's stats cover every event it
                // handled.
                String fullMethodName = pluginName + "#" + methodName;
                StatsAccumulator accumulator = methodStats.get(fullMethodName);
                if (accumulator == null) {
                    accumulator = new StatsAccumulator();
                    accumulator.level1Count = 0;
                    accumulator.level2Count = 0;
                    accumulator.maxTime = 0;
                    // The main-thread flag is fixed by the first sample for this key; later
                    // samples with another thread mode leave it unchanged.
                    accumulator.mainThread = record.mainThread;
                    methodStats.put(fullMethodName, accumulator);
                }

                // Example: a 50 ms call bumps both counts (50 > 40 and 50 > 16) and raises maxTime
                // to 50 if it was lower. A 30 ms call bumps only level1Count. Exactly 16 passes
                // the caller's filter but bumps neither count.
                if (duration > MeasureValueThreshold.methodInvokeThreshold_level_2) {
                    accumulator.level2Count++;
                }

                if (duration > MeasureValueThreshold.methodInvokeThreshold_level_1) {
                    accumulator.level1Count++;
                }

                if (accumulator.maxTime < duration) {
                    accumulator.maxTime = duration;
                }
            }
        }

        private void handleEventHandle(Message msg) {
            Event event = (Event) msg.obj;
            if (event != null) {
                int time = msg.arg1;
                int mainThread = msg.arg2; // 0 子线程. 1 主线程
                String eventName = event.type;

                StatsAccumulator accumulator = eventStats.get(eventName);
                if (accumulator == null) {
                    accumulator = new StatsAccumulator();
                    accumulator.level1Count = 0;
                    accumulator.level2Count = 0;
                    accumulator.maxTime = 0;
                    // arg2 was set by eventHandleEnd; as with methods, the first sample for an
                    // event name decides the flag.
                    accumulator.mainThread = mainThread == 1;
                    eventStats.put(eventName, accumulator);
                }

                // Same two-level counting with 60 and 40: a 70 ms handling raises both counts, 50
                // ms only level1Count, and exactly 40 is posted but counted in neither.
                if (time > MeasureValueThreshold.eventHandleThreshold_level_2) {
                    accumulator.level2Count++;
                }

                if (time > MeasureValueThreshold.eventHandleThreshold_level_1) {
                    accumulator.level1Count++;
                }

                if (accumulator.maxTime < time) {
                    accumulator.maxTime = time;
                }
            }
        }

        // 上报插件创建、事件处理和方法调用的统计数据

        private void commitStats(Message msg) {
            // Each of the three sections registers its metric layout once, then commits one row
            // per map entry and clears the map; an empty map skips both the commit and the clear.
            commitTraceTag = (String) msg.obj;

            // The dimensions registered here must cover every dimension filled in later rows,
            // including the five from addCommonDimensions.
            if (!pluginCreateRegistered) {
                DimensionSet dimensionSet = DimensionSet.create();

                dimensionSet.addDimension(DimenValueType.playerSource);
                dimensionSet.addDimension(DimenValueType.pluginName);
                dimensionSet.addDimension(DimenValueType.pluginTypeName);
                dimensionSet.addDimension(DimenValueType.isLazyLoad);

                addCommonDimensions(dimensionSet);

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MeasureValueType.pluginCreateTime);

                AppMonitor.register("page_playpage", "pluginCreate", measureSet, dimensionSet);
                pluginCreateRegistered = true;
            }
            if (pluginCreateTimes.size() > 0) {
                // The counter is checked after each commit, so at most 101 rows are sent per
                // section; the clear() that follows discards any entries left over.
                int iterateTime = 0; // 限制遍历次数
                for (Map.Entry<String, Double> entry : pluginCreateTimes.entrySet()) {
                    String pluginName = entry.getKey();

                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue(DimenValueType.playerSource, playerSource);
                    dimensionValueSet.setValue(DimenValueType.pluginName, pluginName);
                    dimensionValueSet.setValue(DimenValueType.pluginTypeName, pluginTypeNames.get(pluginName));
                    dimensionValueSet.setValue(DimenValueType.isLazyLoad, pluginLazyLoad.get(pluginName));

                    setCommonDimensionValues(dimensionValueSet);

                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue(MeasureValueType.pluginCreateTime, entry.getValue().doubleValue());

                    AppMonitor.Stat.commit("page_playpage", "pluginCreate", dimensionValueSet, measureValueSet);
                    ClueUtil.commit("page_playpage", "pluginCreate", dimensionValueSet, measureValueSet);

                    iterateTime++;
                    if (iterateTime > 100) {
                        break;
                    }
                }
                // Cleared even when the loop stopped early, so each playback's upload starts from
                // empty maps.
                pluginCreateTimes.clear();
                pluginTypeNames.clear();
                pluginLazyLoad.clear();
            }

            // 注册插件事件处理
            if (!eventRegistered) {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DimenValueType.playerSource);
                dimensionSet.addDimension(DimenValueType.eventName);
                dimensionSet.addDimension(DimenValueType.isMainThread);

                addCommonDimensions(dimensionSet);

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MeasureValueType.eventLevel1Count);
                measureSet.addMeasure(MeasureValueType.eventLevel2Count);
                measureSet.addMeasure(MeasureValueType.maxTime);
                measureSet.addMeasure(MeasureValueType.playTime);

                AppMonitor.register("page_playpage", "pluginEvent", measureSet, dimensionSet);
                eventRegistered = true;
            }

            if (eventStats.size() > 0) {
                int iterateTime = 0; // 限制遍历次数
                for (Map.Entry<String, StatsAccumulator> entry : eventStats.entrySet()) {
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue(DimenValueType.playerSource, playerSource);
                    dimensionValueSet.setValue(DimenValueType.eventName, entry.getKey());

                    setCommonDimensionValues(dimensionValueSet);

                    MeasureValueSet measureValueSet = MeasureValueSet.create();

                    StatsAccumulator statsAccumulator = entry.getValue();
                    measureValueSet.setValue(MeasureValueType.eventLevel1Count, statsAccumulator.level1Count);
                    measureValueSet.setValue(MeasureValueType.eventLevel2Count, statsAccumulator.level2Count);
                    measureValueSet.setValue(MeasureValueType.maxTime, statsAccumulator.maxTime);
                    // playTime is the same for every row of one commit: the value last written by
                    // commitOnVideoLifecycleComplete.
                    measureValueSet.setValue(MeasureValueType.playTime, playTime);
                    dimensionValueSet.setValue(DimenValueType.isMainThread, statsAccumulator.mainThread ? "1" : "0");

                    AppMonitor.Stat.commit("page_playpage", "pluginEvent", dimensionValueSet, measureValueSet);
                    ClueUtil.commit("page_playpage", "pluginEvent", dimensionValueSet, measureValueSet);
                    iterateTime++;
                    if (iterateTime > 100) {
                        break;
                    }
                }
                eventStats.clear();
            }

            // 上传插件方法处理
            if (!methodRegistered) {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DimenValueType.playerSource);
                dimensionSet.addDimension(DimenValueType.pluginName);
                dimensionSet.addDimension(DimenValueType.methodName);
                dimensionSet.addDimension(DimenValueType.fullMethodName);
                dimensionSet.addDimension(DimenValueType.isMainThread);

                addCommonDimensions(dimensionSet);

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MeasureValueType.methodLevel1Count);
                measureSet.addMeasure(MeasureValueType.methodLevel2Count);
                measureSet.addMeasure(MeasureValueType.maxTime);
                measureSet.addMeasure(MeasureValueType.playTime);

                AppMonitor.register("page_playpage", "pluginMethod", measureSet, dimensionSet);
                methodRegistered = true;
            }

            if (methodStats.size() > 0) {
                int iterateTime = 0; // 限制遍历次数
                for (Map.Entry<String, StatsAccumulator> entry : methodStats.entrySet()) {
                    String key = entry.getKey(); // <pluginName#methodName, StatsAccumulator>

                    // Relies on exactly one '#' as built in handleMethodInvoke; Java class and
                    // method identifiers cannot contain '#'.
                    String[] keys = key.split("#");
                    String pluginName = keys[0];
                    String methodName = keys[1];

                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue(DimenValueType.playerSource, playerSource);
                    dimensionValueSet.setValue(DimenValueType.pluginName, pluginName);
                    dimensionValueSet.setValue(DimenValueType.methodName, methodName);
                    dimensionValueSet.setValue(DimenValueType.fullMethodName, key);

                    setCommonDimensionValues(dimensionValueSet);

                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    StatsAccumulator statsAccumulator = entry.getValue();

                    measureValueSet.setValue(MeasureValueType.methodLevel1Count, statsAccumulator.level1Count);
                    measureValueSet.setValue(MeasureValueType.methodLevel2Count, statsAccumulator.level2Count);
                    measureValueSet.setValue(MeasureValueType.maxTime, statsAccumulator.maxTime);
                    measureValueSet.setValue(MeasureValueType.playTime, playTime);
                    dimensionValueSet.setValue(DimenValueType.isMainThread, statsAccumulator.mainThread ? "1" : "0");

                    AppMonitor.Stat.commit("page_playpage", "pluginMethod", dimensionValueSet, measureValueSet);
                    ClueUtil.commit("page_playpage", "pluginMethod", dimensionValueSet, measureValueSet);
                    iterateTime++;
                    if (iterateTime > 100) {
                        break;
                    }
                }
                methodStats.clear();
            }

        }

        /**
         * Must stay in step with setCommonDimensionValues: both use the same five dimensions, the
         * first declaring them at registration and the second filling them per row.
         */
        private void addCommonDimensions(DimensionSet dimensionSet) {
            dimensionSet.addDimension(DimenValueType.pagemode);
            dimensionSet.addDimension(DimenValueType.traceId);
            dimensionSet.addDimension(DimenValueType.designateMode);
            dimensionSet.addDimension(DimenValueType.deviceScore);
            dimensionSet.addDimension(DimenValueType.deviceTier);
        }

        private void setCommonDimensionValues(DimensionValueSet dimensionValueSet) {
            dimensionValueSet.setValue(DimenValueType.pagemode, getPlayMode());
            dimensionValueSet.setValue(DimenValueType.traceId, commitTraceTag);
            dimensionValueSet.setValue(DimenValueType.designateMode, String.valueOf(DesignateModeProviderProxy.getMode(AppInfoProvider2.getAppContext())));
            dimensionValueSet.setValue(DimenValueType.deviceScore, getDeviceTierScore().second);
            dimensionValueSet.setValue(DimenValueType.deviceTier, getDeviceTierScore().first);
        }

        /**
         * Buckets the device score into a tier label and returns (tier, score as text). For
         * example, 80 gives ("85-75", "80"), 90 gives ("100-90", "90"), and a negative score keeps
         * the default "0-".
         */
        public Pair<String, String> getDeviceTierScore() {
            int score = YoukuDeviceInfoClient.getDeviceScore();
            String tier = "0-"; //默认
            if (score >= 90) {
                tier = "100-90";
            } else if (score >= 85) {
                tier = "90-85";
            } else if (score >= 75) {
                tier = "85-75";
            } else if (score >= 60) {
                tier = "75-60";
            } else if (score >= 0) {
                tier = "60-0"; //垫底
            }
            return Pair.create(tier, String.valueOf(score));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // Any exception from a step is printed and swallowed, so one bad sample does not stop
            // later messages. A commit that fails midway can leave its maps partly uploaded and
            // not cleared.
            try {
                switch (msg.what) {
                    case 3: // 插件创建
                        handlePluginCreated(msg);
                        break;
                    case 4:
                        handleMethodInvoke(msg);
                        break;
                    case 5:
                        handleEventHandle(msg);
                        break;
                    case 6: // commitStats
                        commitStats(msg);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts are kept as doubles and passed directly as measure values; maxTime starts at 0 and
     * only grows.
     */
    private static class StatsAccumulator {
        double level1Count;
        double level2Count;
        double maxTime;
        boolean mainThread; // 是否主线程
    }

    /**
     * Dimension key strings used both at registration and when filling rows; a key set in a row
     * must also be in the registered DimensionSet.
     */
    public interface DimenValueType {
        String playerSource = "playerSource";
        String pagemode = "pageMode";
        String traceId = "traceId";
        String designateMode = "designateMode";

        String pluginName = "pluginName";
        String isLazyLoad = "isLazyLoad";
        String eventName = "eventName";
        String methodName = "methodName";
        String fullMethodName = "fullMethodName";
        String isMainThread = "mainThread"; // 是否主线程. 0 子线程. 1 主线程
        String pluginTypeName = "typeName"; // 插件所属类型
        String deviceScore = "deviceScore";
        String deviceTier = "deviceTier";

    }

    /**
     * Measure key names; only those added to a MeasureSet in commitStats are uploaded.
     */
    public interface MeasureValueType {
        String pluginCreateTime = "pluginCreateTime";

        String eventLevel1Count = "eventLevel1Count";
        String eventLevel2Count = "eventLevel2Count";

        String methodLevel1Count = "methodLevel1Count";
        String methodLevel2Count = "methodLevel2Count";

        String maxTime = "maxTime";

        String eventHandle = "eventHandle";

        String methodInvoke = "methodInvoke";

        String playTime = "playTime";

        String pluginTotalCreate = "pluginTotalCreate";

    }

    /**
     * Each level-1 value is both the caller-side drop limit and the lower counting bar; each
     * level-2 value marks the slower count.
     */
    public interface MeasureValueThreshold {
        int pluginCreateThreshold = 16;
        int methodInvokeThreshold_level_1 = 16;
        int methodInvokeThreshold_level_2 = 40;

        int eventHandleThreshold_level_1 = 40;
        int eventHandleThreshold_level_2 = 60;

        int pluginTotolCreateThreshold = 40;

    }

    /**
     * playerSource stays null until the first commitOnVideoLifecycleComplete sets it.
     */
    private volatile String playerSource = null;
    private volatile long playTime;


    // 获取pagemode信息
    public String getPlayMode() {
        // Called on the looper thread through setCommonDimensionValues. It asks the play-mode
        // service only when the activity implements IPlayModeActivity; otherwise it reports the
        // UNKNOW page mode.
        if (mPlayerContext != null &&
                mPlayerContext.getActivity() != null &&
                mPlayerContext.getActivity() instanceof IPlayModeActivity) {
            return PlayModeServiceProvider.getPlayModeService(mPlayerContext.getActivity()).getCurrentPlayMode().getPageMode();
        } else {
            return PageMode.UNKNOW.getPageMode();
        }
    }

    // 获取playerSource
    public String getPlayerSource() {
        // Any missing player, config or extras gives "others". An extras bundle without the key
        // returns null, which commitOnVideoLifecycleComplete also turns into "others".
        if (mPlayerContext != null && mPlayerContext.getPlayer() != null &&
                mPlayerContext.getPlayer().getPlayerConfig() != null &&
                mPlayerContext.getPlayer().getPlayerConfig().getExtras() != null) {
            return mPlayerContext.getPlayer().getPlayerConfig().getExtras().getString("playerSource");
        } else {
            return "others";
        }
    }
}
