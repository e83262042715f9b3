/*
 * Collects resource samples over one playback session and reports them once, as a performance
 * record, when the view ends. Calls are expected in order: onRealVideoStart marks the real start
 * and captures the starting battery level, wall-clock time and charging state. applyStats is then
 * called repeatedly with sample maps, whose key-value strings are parsed into StatAccumulator
 * fields. onVVEnd checks the player source config and the minimum play duration before commit
 * builds the string map and extras and hands them to ReportProxy and Reporter2. The battery level
 * read at first construction is held in a static field shared by every instance, so battery cost
 * since launch spans several plays.
 */
package com.youku.vpm.track;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.vpm.BaseTrack;
import com.youku.vpm.IVpmInfo;
import com.youku.vpm.data.ExtraMap;
import com.youku.vpm.data.ExtrasInfo;
import com.youku.vpm.data.ExtrasPlayerInfo;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.param.KeyValueParams;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.params.DeviceInfo2;
import com.youku.vpm.params.MapWrap;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.params.VpmLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceTrack extends BaseTrack {
    /**
     * Each accumulator keeps the max, min, sum and count of the values that applyStats passes to
     * setValue; commit reads them back as strings.
     */
    private final StatAccumulator playerCoreThread = new StatAccumulator();
    private final StatAccumulator playerCoreMem = new StatAccumulator();
    private final StatAccumulator playerBufferSize = new StatAccumulator();
    private final StatAccumulator downloaderThread = new StatAccumulator();
    private final StatAccumulator downloaderMem = new StatAccumulator();
    private final StatAccumulator oprThread = new StatAccumulator();
    private final StatAccumulator oprMem = new StatAccumulator();
    private final StatAccumulator pcdnThread = new StatAccumulator();
    private final StatAccumulator pcdnMem = new StatAccumulator();
    private final StatAccumulator pcdnTaskCount = new StatAccumulator();
    private final StatAccumulator pcdnWriteSize = new StatAccumulator();
    /**
     * These four are filled only from the allMemoryInfo list, with memory summed over its entries;
     * when that list is absent, only playerCount gets a sample, fixed at 1.
     */
    private final StatAccumulator playerCount = new StatAccumulator();
    private final StatAccumulator playerMem = new StatAccumulator();
    private final StatAccumulator oprMemTotal = new StatAccumulator();
    private final StatAccumulator downloaderMemTotal = new StatAccumulator();
    private final StatAccumulator appMem = new StatAccumulator();
    private final StatAccumulator fps = new StatAccumulator();

    /**
     * Volatile, so the write in onRealVideoStart is visible to commit and applyStats on other
     * threads; it makes onRealVideoStart run once and keeps commit from reporting before a real
     * start.
     */
    private volatile boolean realVideoStarted;

    /**
     * Once set true by onRealVideoStart or by an applyStats sample it is never cleared, so
     * charging seen at any point in the session reports the battery as plugged in.
     */
    private volatile boolean isCharging;
    /**
     * Keeps the last positive memorylevel; a zero or missing level in a later sample leaves the
     * earlier value in place.
     */
    private int downLevel;
    private int warningTimes;
    private long monitorStartTime;
    private float startBatteryLevel;
    private double freeMemory;
    private double freeMemoryPercent;
    private String parameter;
    /**
     * Static, so the device is read only while the value is still 0, normally by the first
     * instance, and the result is shared by all later tracks; a real 0% reading would make the
     * next constructor read it again.
     */
    private static float launchBatteryLevel;
    private int srVpmDegrade;

    public PerformanceTrack(TrackContext trackContext) {
        super(trackContext);
        // Zero doubles as "not yet read"; dividing by 100 stores the capacity as a fraction, e.g.
        // 85 becomes 0.85.
        if(launchBatteryLevel == 0){
            launchBatteryLevel = DeviceInfo2.getBatteryCapacity(trackContext.getContext())/100.0f;
        }
    }

    /**
     * Only the first call takes effect. It records the starting battery fraction and the start
     * time used by commit, and sets isCharging if the device is charging at that moment.
     */
    public void onRealVideoStart() {
        if (realVideoStarted) {
            return;
        }
        realVideoStarted = true;
        startBatteryLevel = DeviceInfo2.getBatteryCapacity(trackContext.getContext()) / 100.0f;

        monitorStartTime = System.currentTimeMillis();
        boolean isChg = DeviceInfo2.isCharging(trackContext.getContext());
        if (isChg) {
            isCharging = true;
        }
    }

    /**
     * Returns at once unless onRealVideoStart has run, so a session that never really started
     * sends nothing. An accumulator with no samples reports "0.0" for its max, min and average.
     */
    public void commit() {
        if (!realVideoStarted) {
            return;
        }

        Map<String, String> params = new PerformanceData().buildStringMap();
        putCommonParams(params);
        params.put("playDuration", "" + trackContext.getPlayDuration());
        params.put("downLevelInfo", "" + downLevel);
        params.put("warningTimes", "" + warningTimes);

        params.put("maxPlayerCoreThread", playerCoreThread.getMax());
        // maxPlayerMem is the average of core memory summed over all players in allMemoryInfo,
        // while minPlayerMem is the average of the current player's own coretotalmem.
        params.put("maxPlayerMem", playerMem.getAverage());

        params.put("minPlayerCoreThread", playerCoreThread.getMin());
        params.put("minPlayerMem", playerCoreMem.getAverage());
        params.put("maxPlayerBufferSize", playerBufferSize.getMax());

        // As with the player values, the max* memory keys read averages of the list totals and the
        // min* keys read averages of the single-player parameter values.
        params.put("maxDownloaderThread", downloaderThread.getMax());
        params.put("maxDownloaderMem", downloaderMemTotal.getAverage());
        params.put("minDownloaderThread", downloaderThread.getMin());
        params.put("minDownloaderMem", downloaderMem.getAverage());

        params.put("maxOPRThread", oprThread.getMax());
        params.put("maxOPRMem", oprMemTotal.getAverage());
        params.put("minOPRThread", oprThread.getMin());
        params.put("minOPRMem", oprMem.getAverage());

        // PCDN memory uses the true max and min of the per-sample pcdnmem values.
        params.put("maxPCDNThread", pcdnThread.getMax());
        params.put("maxPCDNMem", pcdnMem.getMax());
        params.put("minPCDNThread", pcdnThread.getMin());
        params.put("minPCDNMem", pcdnMem.getMin());

        // Battery used during playback, as a fraction: a start of 0.85 minus a current 0.80 gives
        // about 0.05; charging during the session can make it negative.
        params.put("batteryCost", "" + (startBatteryLevel - DeviceInfo2.getBatteryCapacity(trackContext.getContext()) / 100f));

        ExtraMap extraMap = new ExtrasInfo(trackContext, "playPerformance");
        if (isCharging) {
            extraMap.put("isBatteryPluggedIn", "1");
        } else {
            extraMap.put("isBatteryPluggedIn", null);
        }
        extraMap.put("freeMemory", "" + freeMemory);
        extraMap.put("freeMemoryPercent", "" + freeMemoryPercent);
        // The same subtraction, taken from the static launch level, so it covers every play since
        // the first track was built.
        extraMap.put("batteryCostFromLaunch", String.valueOf(launchBatteryLevel-DeviceInfo2.getBatteryCapacity(trackContext.getContext()) / 100f));
        // Added only after some sample reported a positive srVpmDegrade.
        if(srVpmDegrade > 0){
            extraMap.put("srVpmDegrade","" + srVpmDegrade);

        }
        extraMap.put("maxPcdnWriteSize",pcdnWriteSize.getMax());
        extraMap.put("maxPcdnTaskCount",pcdnTaskCount.getMax());
        IVpmInfo iVpmInfo = trackContext.getVpmInfo();
        if (iVpmInfo != null) {
            extraMap.put("axp_sr_type", iVpmInfo.getString("axp_sr_type", ""));
            extraMap.put("axp_sr_mode", iVpmInfo.getString("axp_sr_mode", ""));
            extraMap.put("decode", iVpmInfo.getString("axp_decode_mode", ""));
            extraMap.put("isHarmonyOS",iVpmInfo.getString("isHarmonyOS","0"));
            extraMap.put("isHarmonyApp",iVpmInfo.getString("isHarmonyApp","0"));
            // The danmaku switch is read only when the player source is "1"; every other source
            // reports -1.
            String danmakuSwitch = "1".equals(trackContext.getPlayerSource()) ? iVpmInfo.getString("axp_danmaku_switch", "-1") : "-1";
            extraMap.put("danmuSwitch", danmakuSwitch);
            String playSpeed = iVpmInfo.getString("axp_max_speed", "1");
            // playSpeed goes into the top-level params rather than the extras, and is left out
            // entirely when there is no VPM info.
            params.put("playSpeed", playSpeed);

            // A map under ai_play_ext_params overwrites same-named keys put before this line,
            // while keys put after it overwrite the merged ones.
            Object ext_params = iVpmInfo.get("ai_play_ext_params");
            if (ext_params instanceof Map) {
                extraMap.putAll((Map)ext_params);
            }
        }
        // A value of -1 means the process start is unknown. Otherwise the difference from
        // SystemClock.uptimeMillis is cut to whole seconds, e.g. 125900 ms gives "125".
        long appLaunchTS = BootMonitorTask.BootMonitorInfo.getInstance().getProcessStart();
        if(appLaunchTS != -1){
            long now = SystemClock.uptimeMillis();

            extraMap.put("appStartedTime",String.valueOf((now - appLaunchTS) / 1000));
        }

        // Event "368" carries a key-value string; its OPRDanmakuType is reported only when the
        // event string is non-empty, and -1 is used when the key is missing.
        String danmaku = trackContext.getEventInfo("368",null);
        if(!TextUtils.isEmpty(danmaku)){
            KeyValueParams parser = new KeyValueParams(danmaku);
            int danmakuType = parser.getInt("OPRDanmakuType",-1);
            extraMap.put("danmaku_type",String.valueOf(danmakuType));
        }

        extraMap.put("maxAppMem",appMem.getMax());
        extraMap.put("avgAppMem",appMem.getAverage());
        extraMap.put("avgFPS",fps.getAverage());

        if (iVpmInfo != null) {
            extraMap.put("tinywindowNumOfEnter",iVpmInfo.getString("tinywindowNumOfEnter",null));
            extraMap.put("tinywindowTimeOfPlay",iVpmInfo.getString("tinywindowTimeOfPlay",null));
            extraMap.put("tinywindowNumOfKeep",iVpmInfo.getString("tinywindowNumOfKeep",null));
            extraMap.put("tinyWindowType",iVpmInfo.getString("tinyWindowType",null));
            extraMap.put("tinywindowRefusePermission", iVpmInfo.getString("tinywindowRefusePermission", null));
        }


        // The extras are serialized here, so anything put into extraMap after this line would not
        // be reported.
        params.put("extras", extraMap.toString());

        ExtraMap extras = new ExtrasPlayerInfo(trackContext, "playPerformance");
        extras.put("monitorStartTS", String.valueOf(monitorStartTime));
        params.put("extras_player_info", extras.toString());
        // The raw parameter string from the latest applyStats call, which may be null.
        params.put("currentPlayerPerformance",parameter);
        // The largest player count seen: 1 when no sample carried allMemoryInfo, and "0.0" if
        // applyStats never reached it.
        params.put("currentPlayerCount",playerCount.getMax());
        params.put("screenBrightness",String.valueOf(DeviceInfo2.getScreenBrightness(trackContext.getContext())));

        params.put("videoCodec",trackContext.getVideoInfo("codec",null));

        // No double-valued metrics are sent; this map stays empty.
        Map<String, Double> doubleParams = new HashMap<String, Double>();
        // For external players the record is built but neither reporter receives it.
        if(!trackContext.isExternal()) {
            ReportProxy.reportPerformance(params, doubleParams);
            Reporter2.report("PerformanceTrack", params, doubleParams);
        }
    }

    /**
     * An empty subclass, instantiated in commit only to get ReportMapBuilder's base string map.
     */
    private static final class PerformanceData extends ReportMapBuilder {
    }


    /**
     * Feeds one sample into the track and is skipped entirely when config does not enable the
     * player source. Plain fields such as freeMemory, warningTimes and parameter are overwritten
     * on each call, so commit reports the latest sample, while the accumulators keep the whole
     * history.
     */
    public void applyStats(Map<String,Object> arg){
        String playerSource = trackContext.getPlayerSource();
        if(!isPlayerSourceEnabled(playerSource)){
            Reporter2.debug("PerformanceTrack", "not report for aps playerSource="+playerSource);
            return;
        }
        MapWrap args = MapWrap.of(arg);
        if(args.get("isCharging",false)) {
            isCharging = true;
        }
        String parameter = args.get("parameter",null);
        this.parameter = parameter;
        this.freeMemory = args.get("freeMemory",0.0d);
        this.freeMemoryPercent = args.get("freeMemoryPercent",0.0d);
        warningTimes = args.get("warningTimes", 0);
        int srVpmDegrade = args.get("srVpmDegrade",0);
        if(srVpmDegrade > 0){
            this.srVpmDegrade = srVpmDegrade;
        }
        Reporter2.debug("PerformanceTrack", "parameter=" + parameter);
        Reporter2.debug("PerformanceTrack", "freeMemory=" + freeMemory);
        Reporter2.debug("PerformanceTrack", "freeMemoryPercent=" + freeMemoryPercent);
        Reporter2.debug("PerformanceTrack", "srVpmDegrade=" + this.srVpmDegrade);

        // The parameter string describes the current player; when it is empty, none of these
        // accumulators get a sample on this call, so their counts can fall behind those of appMem
        // and fps.
        if (!TextUtils.isEmpty(parameter)) {
            KeyValueParams parameterParams = new KeyValueParams(parameter);
            int downLevel = parameterParams.getInt("memorylevel", 0);
            if (downLevel > 0) {
                this.downLevel = downLevel;
            }
            double playerCoreThread = parameterParams.getDouble("corethread", 0);
            this.playerCoreThread.setValue(playerCoreThread);
            double playerCoreMem = parameterParams.getDouble("coretotalmem", 0);
            this.playerCoreMem.setValue(playerCoreMem);
            double maxBufferSize = parameterParams.getDouble("coremaxbuffersize", 0);
            playerBufferSize.setValue(maxBufferSize);

            double downloaderThread = parameterParams.getDouble("downloaderthread", 0);
            this.downloaderThread.setValue(downloaderThread);
            double downloaderMem = parameterParams.getDouble("downloadermem", 0);
            this.downloaderMem.setValue(downloaderMem);

            double oprThread = parameterParams.getDouble("oprthread", 0);
            this.oprThread.setValue(oprThread);
            double oprMemStack = parameterParams.getDouble("oprmemstack", 0);
            double oprMemHeap = parameterParams.getDouble("oprmemheap", 0);
            double oprMemGraph = parameterParams.getDouble("oprmemgpu", 0);
            // OPR memory is the sum of its stack, heap and GPU parts, e.g. 10 + 20 + 5 gives 35.
            oprMem.setValue(oprMemStack + (oprMemGraph + oprMemHeap));

            double pcdnTaskCount = parameterParams.getDouble("pcdntaskcount",0);
            this.pcdnTaskCount.setValue(pcdnTaskCount);
            double pcdnWriteSize = parameterParams.getDouble("pcdnwritesize",0);
            this.pcdnWriteSize.setValue(pcdnWriteSize);
            double pcdnThread = parameterParams.getDouble("pcdnthread", 0);
            this.pcdnThread.setValue(pcdnThread);
            double pcdnMem = parameterParams.getDouble("pcdnmem", 0);
            this.pcdnMem.setValue(pcdnMem);
        }

        // Each list entry must be one player's key-value String, or the cast below throws. The
        // player count is the list size, and the memory figures are summed over all players.
        Object infoObject = arg.get("allMemoryInfo");
        if (infoObject instanceof List<?>) {
            List<?> list = (List<?>)infoObject;
            int playerCount = list.size();
            double playerMem = 0;
            double oprMem = 0;
            double downloaderMem = 0;
            for (Object e : list) {
                String info = (String) e;
                KeyValueParams playerInfo = new KeyValueParams(info);
                playerMem += playerInfo.getDouble("coretotalmem", 0);
                oprMem += playerInfo.getDouble("oprmemstack", 0);
                oprMem += playerInfo.getDouble("oprmemheap", 0);
                oprMem += playerInfo.getDouble("oprmemgpu", 0);
                downloaderMem += playerInfo.getDouble("downloadermem", 0);
            }
            this.playerCount.setValue(playerCount);
            this.playerMem.setValue(playerMem);
            this.oprMemTotal.setValue(oprMem);
            this.downloaderMemTotal.setValue(downloaderMem);
        } else {
            this.playerCount.setValue(1);
        }
        // App PSS and fps get a sample on every enabled call; a missing key adds 0.0, which pulls
        // their averages down.
        double appPss = args.get("totalPss",0.0d);
        this.appMem.setValue(appPss);

        double fps = args.get("fps",0.0d);
        this.fps.setValue(fps);
        Reporter2.debug("PerformanceTrack", "totalPss=" + appPss);
    }

    /**
     * The config value is a ';'-separated list of sources, "1" by default, and the source must
     * equal one entry exactly.
     */
    private boolean isPlayerSourceEnabled(String playerSource) {
        String enablePlayPerformance = ConfigFetcher.getInstance().getConfig("player_vpm_config", "enablePlayPerformance_playerSource", "1");
        return contains(playerSource,enablePlayPerformance);
    }

    /**
     * Minimum play duration in seconds, 300 by default, since onVVEnd multiplies it by 1000; a
     * non-numeric config value makes parseInt throw out of onVVEnd.
     */
    private int getDurationCheck() {
        String playDurationForCheck = ConfigFetcher.getInstance().getConfig("player_vpm_config", "playDurationForCheck", "300");
        int config = Integer.parseInt(playDurationForCheck);
        return config;
    }

    /**
     * An empty config or a thrown error gives false; a null source also gives false, because no
     * split entry is null.
     */
    private boolean contains(String source,String split){
        try {
            if(!TextUtils.isEmpty(split)){
                return Arrays.asList(split.split(";")).contains(source);
            }
        } catch (Throwable e) {
            VpmLog.loge("PerformanceTrack", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Commits only when the source is enabled and the play duration reaches the threshold: with
     * the default 300, a play of 299999 returns without reporting and 300000 reports. commit still
     * requires a real video start.
     */
    public void onVVEnd() {
        String playerSource = trackContext.getPlayerSource();
        if(!isPlayerSourceEnabled(playerSource)||trackContext.getPlayDuration() < getDurationCheck() * 1000){
            Reporter2.debug("PerformanceTrack", "not report for playerSource:"+playerSource+"_playDuration:"+trackContext.getPlayDuration());
            return;
        }
        commit();
    }

    /**
     * Running statistics: max starts at 0 and rises only for larger values, so samples that are
     * all negative leave it at 0; min takes the first sample and then any smaller one. Samples 4,
     * 2 and 6 give max 6, min 2 and average 4.0.
     */
    private static final class StatAccumulator {
        private double max;
        private double min;
        private double sum;
        private long count;

        public void setValue(double value) {
            if (value > max) {
                max = value;
            }
            if (count == 0 || value < min) {
                min = value;
            }
            sum += value;
            count++;
        }

        public String getMax() {
            return "" + max;
        }

        public String getMin() {
            return "" + min;
        }

        /**
         * With no samples it returns the sum, "0.0", which avoids dividing by zero.
         */
        public String getAverage() {
            if (count == 0) {
                return "" + sum;
            }
            return "" + (sum / count);
        }

    }
}
