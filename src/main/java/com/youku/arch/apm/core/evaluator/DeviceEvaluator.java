/*
 * Keeps one process-wide device performance level, with optional per-scene overrides, and hands
 * out copies of it to callers and listeners. init restores the last level from preferences and
 * prefers a network-sourced level over a locally computed one. updateData then asks
 * DeviceScoreRequester and the local evaluator for fresh results, which come back through
 * notifyEvaluator. All writes of status, level and scene rules go through updateEvaluator under
 * evaluatorStatusLock, where a local level never replaces a network one. Listeners registered
 * before any level is known are queued and called on the APM executor when a result arrives; later
 * registrations are answered at once.
 */
package com.youku.arch.apm.core.evaluator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.youku.arch.apm.DeviceLevelProvider;
import com.youku.arch.apm.core.APM;
import com.youku.arch.apm.util.Logger2;
import com.youku.arch.apm.util.PrefsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public enum DeviceEvaluator {
    //for singleton
    instance;

    /**
     * Shared, mutable state read by every getter; its status, level and scene rules are written
     * only inside updateEvaluator while holding evaluatorStatusLock.
     */
    private final EvaluatorState evaluator = new EvaluatorState();
    private final Object evaluatorStatusLock = new Object();
    /**
     * Listeners waiting for a level; guarded by its own monitor, and never removed, so each one is
     * called again on every later notifyEvaluator.
     */
    private final ArrayList<DeviceLevelListener> deviceLevelListeners = new ArrayList<>();
    private final LocalDeviceEvaluator localDeviceEvaluator = new LocalDeviceEvaluator();
    //标记是否在5%比例中, 仅在实例创建时随机生成一次
    private final double forceDowngradeInvalidFlag = Math.random();

    /**
     * Snapshot of the evaluation result; status tells where level came from, and scenesLevelRules
     * maps a scene name to its overriding level.
     */
    public static final class EvaluatorState implements Cloneable {

        public Status status = Status.UN_INIT;
        /**
         * default level
         */
        public DeviceLevel level = DeviceLevel.DEVICE_LEVEL_UN_KNOW;
        //缓存的值
        public volatile DeviceLevel cacheLevel = DeviceLevel.DEVICE_LEVEL_UN_KNOW;
        /**
         * 业务场景定制的DeviceLevel
         */
        public Map<String, DeviceLevel> scenesLevelRules = new ConcurrentHashMap<>();

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return copy();
        }

        private EvaluatorState() {
        }

        /**
         * super.clone is shallow, so the copy gets its own status and level fields but shares the
         * same scenesLevelRules map as the original.
         */
        protected EvaluatorState copy() {
            try {
                return (EvaluatorState) super.clone();
            } catch (CloneNotSupportedException e) {
                return new EvaluatorState();
            }
        }

        @Override
        public String toString() {
            return "Evaluator{" +
                    "status=" + status +
                    ", level=" + level +
                    ", scenesDeviceLevelRule=" + scenesLevelRules +
                    '}';
        }
    }

    /**
     * Codes are negative so they cannot collide with device level codes 0 to 4 or with real
     * measured values; the checks "level >= 0" elsewhere rely on this.
     */
    public enum Status {
        //可用来表示"未知"状态
        UN_KNOW(-923),
        //核心数据未初始化
        UN_INIT(-924),
        //通过网络接口获取
        NETWORK(-925),
        //采用本地数据的评分
        LOCAL(-926);

        public final int code;

        Status(int code) {
            this.code = code;
        }
    }

    /**
     * A lower code means a stronger device: 0 is ultra high and 4 is ultra low, while the unknown
     * level borrows the negative UN_KNOW status code.
     */
    public enum DeviceLevel {
        DEVICE_LEVEL_UN_KNOW(Status.UN_KNOW.code),
        DEVICE_LEVEL_ULTRA_HIGH(0),
        DEVICE_LEVEL_HIGH(1),
        DEVICE_LEVEL_MIDDLE(2),
        DEVICE_LEVEL_LOW(3),
        DEVICE_LEVEL_ULTRA_LOW(4);

        public final int code;

        DeviceLevel(int code) {
            this.code = code;
        }

        /**
         * Linear search over the values; any code without a match, for example 7 or -1, yields
         * DEVICE_LEVEL_UN_KNOW instead of failing.
         */
        public static DeviceLevel getByCode(int code) {
            for (DeviceLevel value : DeviceLevel.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return DEVICE_LEVEL_UN_KNOW;
        }
    }

    public interface DeviceLevelListener {
        void onFinish(EvaluatorState state);
    }

    /**
     * score doubles as the marker: UN_INIT carries the negative status code, and 32-bit scores
     * lower than 64-bit.
     */
    public enum AbiType {
        UN_INIT(Status.UN_INIT.code),
        ABI_32(1),
        ABI_64(10);

        public final int score;

        AbiType(int score) {
            this.score = score;
        }
    }

    /**
     * DeviceInfo
     */
    public static final class DeviceInfo2 implements Cloneable {
        // CPU核心数
        public int cpuCount = Status.UN_INIT.code;
        // OS版本
        public int osVersion = Status.UN_INIT.code;
        // CPU最大频率，单位：GHZ
        public float cpuMaxFreq = Status.UN_INIT.code;
        // 总内存大小，单位：MB
        public long totalMemory = Status.UN_INIT.code;
        // 可用内存大小，单位：MB
        public long availableMemory = Status.UN_INIT.code;
        //设备可用cache内存
        public long cachedMemory = Status.UN_INIT.code;
        // 屏幕尺寸宽，单位：像素
        public int screenWidth = Status.UN_INIT.code;
        // 屏幕尺寸高，单位：像素
        public int screenHeight = Status.UN_INIT.code;
        // 屏幕密度因子（密度dpi，像素密度，等于密度dpi/160）
        public float screenDensity = Status.UN_INIT.code;
        //磁盘总大小，单位：G
        public int totalStorage = Status.UN_INIT.code;
        //磁盘可用大小，单位：G
        public int availableStorage = Status.UN_INIT.code;
        //手机使用时间长度，单位 月
        public int useTimeMonths = Status.UN_INIT.code;
        //CPU架构， 32位或者64位
        public AbiType cpuArch = AbiType.UN_INIT;


        @Override
        protected Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * Shallow copy of all fields; since every field is a primitive or an enum, the copy is
         * fully independent of the original.
         */
        protected DeviceInfo2 copy() {
            try {
                return (DeviceInfo2) super.clone();
            } catch (CloneNotSupportedException e) {
                return new DeviceInfo2();
            }
        }
    }

    /**
     * Only restores the cached level; it starts no request, which is left to updateData.
     */
    public void init() {
        readyCache();
    }

    public boolean isForceDowngradeInvalid() {
        // True for about one process in twenty, for example when the flag drew 0.03; the result is
        // also logged on every call.
        boolean isInvalid = forceDowngradeInvalidFlag < 0.05;
        Logger2.error("ykApm", "isForceDowngradeInvalid: " + isInvalid);
        return isInvalid;
    }

    /**
     * Sets the state without notifying listeners, so any listener registered afterwards is
     * answered immediately because the status is no longer UN_INIT.
     */
    private void readyCache() {
        try {
            int deviceLevel = PrefsCache.getInt("ykapm_net_device_level", Status.UN_KNOW.code);
            String rule = PrefsCache.getString("ykapm_net_scenes_device_level_rule");
            Map<String, DeviceLevel> levelRule = generateScenesDeviceLevelRuleFromStr(rule);
            // A stored network level of 0 or more wins; the local level is consulted only if no
            // network level was saved, and it is restored without scene rules.
            if (deviceLevel >= 0) {
                updateEvaluator(Status.NETWORK, deviceLevel, levelRule);
            } else {
                deviceLevel = PrefsCache.getInt("ykapm_local_device_level", Status.UN_KNOW.code);
                if (deviceLevel >= 0) {
                    updateEvaluator(Status.LOCAL, deviceLevel, null);
                }
            }
        } catch (Throwable e) {
            if (APM.instance.isDebug()) {
                Logger2.error("ykApm", "readyCacheError\n = " + Log.getStackTraceString(e));
            }
        }
        if (APM.instance.isDebug()) {
            Logger2.error("ykApm", "init Evaluator: " + evaluator.toString());
        }
    }

    //  "detail:1,home:2"
    static Map<String, DeviceLevel> generateScenesDeviceLevelRuleFromStr(String scenesRule) {
        // Parses "scene:code" pairs, so "detail:1,home:2" gives detail to HIGH and home to MIDDLE;
        // null or empty input yields null.
        if (TextUtils.isEmpty(scenesRule)) {
            return null;
        }
        String[] split = scenesRule.split(",");
        if (split.length <= 0) {
            return null;
        }
        Map<String, DeviceLevel> rule = new HashMap<>();
        for (String splitInner : split) {
            String[] ruleInner = splitInner.split(":");
            // Pairs that are not exactly two parts or have a non-digit code are skipped, so "a:-1"
            // and "a:b:c" are dropped, while "a:9" is kept as the unknown level.
            if (ruleInner.length == 2 && TextUtils.isDigitsOnly(ruleInner[1])) {
                DeviceLevel deviceLevelInner = DeviceLevel.getByCode(Integer.parseInt(ruleInner[1]));
                rule.put(ruleInner[0], deviceLevelInner);
            }
        }
        return rule;
    }

    private void updateEvaluator(Status status, int deviceLevel, Map<String, DeviceLevel> scenceRules) {
        synchronized (evaluatorStatusLock) {
            //网络获取的等级优先于本地评估的等级
            if (status == Status.LOCAL && evaluator.status == Status.NETWORK) {
                return;
            }
            evaluator.status = status;
            evaluator.level = DeviceLevel.getByCode(deviceLevel);
            // A null or empty rule map keeps the previous scene rules; a non-empty map replaces
            // them completely rather than merging.
            if (scenceRules != null && !scenceRules.isEmpty()) {
                evaluator.scenesLevelRules.clear();
                evaluator.scenesLevelRules.putAll(scenceRules);
            }
        }
    }

    /**
     * 供其他模块直接获取缓存值
     */
    public static DeviceLevel getCacheLevel(Context context) {
        // Once a known level has been stored it is returned without touching preferences; an
        // unknown result is not memoized, so the preference file is read again on the next call.
        if (instance.evaluator.cacheLevel != DeviceLevel.DEVICE_LEVEL_UN_KNOW) {
            return instance.evaluator.cacheLevel;
        }
        if (context == null) {
            return DeviceLevel.DEVICE_LEVEL_UN_KNOW;
        }
        // Reads the network level straight from the "yk_apm_evaluator" preference file through the
        // given Context, so it works without init having run.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("yk_apm_evaluator", Context.MODE_PRIVATE);
        int deviceLevel =
                sharedPreferences.getInt("ykapm_net_device_level", DeviceLevel.DEVICE_LEVEL_UN_KNOW.code);
        instance.evaluator.cacheLevel = DeviceLevel.getByCode(deviceLevel);
        return instance.evaluator.cacheLevel;
    }

    /**
     * Returns a copy, so callers cannot change the shared status or level, though the scene rule
     * map is still shared.
     */
    public EvaluatorState getEvaluator() {
        return evaluator.copy();
    }

    public DeviceInfo2 getDeviceInfo() {
        return localDeviceEvaluator.deviceInfo.copy();
    }

    /**
     * A first unlocked check answers at once when a level is already known; otherwise the check is
     * repeated under the listener lock before queueing.
     */
    public void registerLevelLister(final DeviceLevelListener listener) {
        if (evaluator.status != Status.UN_INIT) {
            APM.instance.executor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(evaluator.copy());
                }
            });
            return;
        }
        synchronized (deviceLevelListeners) {
            // notifyEvaluator updates the status before it takes this lock, so either this recheck
            // sees the new status or the notify loop sees the added listener, and no listener is
            // missed.
            if (evaluator.status != Status.UN_INIT) {
                APM.instance.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(evaluator.copy());
                    }
                });
            } else {
                deviceLevelListeners.add(listener);
            }
        }
    }

    /**
     * Both sources report back through notifyEvaluator; the debug block only logs the current
     * state and a sample scene lookup.
     */
    public void updateData() {
        //触发网络请求获取数据
        DeviceScoreRequester.requestScore();
        //本地同样可以进行本地评分
        localDeviceEvaluator.evaluate();
        if (APM.instance.isDebug()) {
            Logger2.error("ykApm", "updateData Evaluator: " + evaluator.toString() + " localScore=" +
                    PrefsCache.getInt("ykapm_local_device_score", Status.UN_KNOW.code));
            //检验业务场景定制的Level能否获取正确
            Logger2.error("ykApm", "业务场景定制Level功能测试（detail）: " + DeviceLevelProvider.getSceneLevel("detail"));
        }
    }

    /**
     * 获取到评分后通知监听者
     */
    void notifyEvaluator(Status status, int deviceLevel, Map<String, DeviceLevel> scenceRules) {
        // The shared state is updated first, so registerLevelLister can see the new status before
        // the listener loop below runs.
        updateEvaluator(status, deviceLevel, scenceRules);
        Logger2.error("ykApm", "notify " + status.name() + " Evaluator : " + evaluator.toString());
        final EvaluatorState state;
        // A local result that arrived after a network one was not stored; listeners still receive
        // it as a standalone state holding only that status and level, with no scene rules.
        if (status == Status.LOCAL && evaluator.status == Status.NETWORK) {
            state = new EvaluatorState();
            state.status = status;
            state.level = DeviceLevel.getByCode(deviceLevel);
        } else {
            // Listeners get the shared object, copied only when each task runs, so a listener sees
            // the state as of its own run rather than as of this call.
            state = evaluator;
        }
        synchronized (deviceLevelListeners) {
            for (final DeviceLevelListener listener : deviceLevelListeners) {
                APM.instance.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(state.copy());
                    }
                });
            }
        }
    }

    /**
     * 根据具体场景获取业务场景定制的DeviceLevel，未定制时返回DEVICE_LEVEL_UN_KNOW
     */
    public DeviceLevel getScenesLevel(String scene) {
        // Looks up the concurrent map directly without the state lock; a scene without a rule
        // yields the unknown level rather than null.
        DeviceLevel deviceLevelNet = evaluator.scenesLevelRules.get(scene);
        if (deviceLevelNet == null) {
            deviceLevelNet = DeviceLevel.DEVICE_LEVEL_UN_KNOW;
        }
        return deviceLevelNet;
    }
}
