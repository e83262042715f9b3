/*
 * Collects playback traffic for on-demand (VOD) and live playback and reports it to a statistics
 * channel about once a minute. Players push download sizes and descriptive fields through
 * setPlayerData. That method adds up the sizes and keeps the latest non-null fields, all under
 * lock. A worker thread created by start wakes every interval and handles VOD, then live. For each
 * mode it presets the shared commit maps, then copies and clears the pushed data under lock. It
 * then adds P2P counter deltas read from AcceleraterManager and hands both maps to
 * commitBmbPlayVodStatistic. That method registers the event layout once and drops reports whose
 * measures are all zero.
 */
package com.youku.service.acc;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.beast.apas.Apas;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DataUsageAnalyzer {
    /**
     * Static and set after the first registration, so later commits skip registering. The layout
     * comes from whichever key set first reaches commitBmbPlayVodStatistic.
     */
    private static boolean bmbRegistered;
    /**
     * Set by any setPlayerData call for that mode, even one whose maps are null or whose values
     * are all zero. It is cleared when a cycle copies the data, and it decides whether that cycle
     * fills in the playback fields.
     */
    private volatile boolean hasVodData;
    private volatile boolean hasLiveData;
    private volatile String vid, liveVid;
    private volatile String showid, liveShowid;
    private volatile String videoFormat, liveVideoFormat;
    private volatile String streamType, liveStreamType;
    private volatile String psid, livePsid;
    private volatile String vodP2pCode, liveP2pCode;
    private volatile String feedType, liveFeedType;
    private volatile String vodBufferMonitor;
    /**
     * Sums of every non-empty setPlayerData push since the last cycle. For example, pushes with
     * CDNDownloadSize 100 and then 250 report 350, and the sum then drops back to 0.
     */
    private volatile double vodCdnSize;
    private volatile double vodPcdnSize;
    private volatile double vodCurlSize;
    private volatile double vodCronetQuicSize;
    private volatile double vodCronetHttpSize;
    private volatile double liveCdnSize;
    private volatile double livePcdnSize;
    private volatile double liveCurlSize;
    private volatile double liveCronetQuicSize;
    private volatile double liveCronetHttpSize;
    private P2pVodDataBean lastP2pData;
    /**
     * Baselines that turn the accelerator's cumulative VOD counters into per-cycle deltas. They
     * are separate from the live baselines because each mode's counters are read on their own.
     */
    private double prevVodFirstLevel; //last cumulative value
    private double prevVodSecondLevel; //last cumulative value
    private double prevVodThirdLevel; //last cumulative value
    private double prevVodP2pTotal; //last cumulative value
    private double prevVodThirdLevelUpload; //last cumulative value
    private double prevVodP2pOutput; //last cumulative value
    private double prevVodP2pCacheOutput; //last cumulative value
    /**
     * The live baselines are never zeroed between cycles, so each live report covers only the
     * growth since the previous read.
     */
    private double prevLiveFirstLevel; //last cumulative value
    private double prevLiveSecondLevel; //last cumulative value
    private double prevLiveThirdLevel; //last cumulative value
    private double prevLiveP2pTotal; //last cumulative value
    private double prevLiveThirdLevelUpload; //last cumulative value
    private double prevLiveP2pOutput; //last cumulative value
    private double prevLiveP2pCacheOutput; //last cumulative value

    /**
     * INSTANCE is created the first time getInstance loads the holder class, and the JVM runs that
     * class initialization once.
     */
    public static DataUsageAnalyzer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DataUsageAnalyzer INSTANCE = new DataUsageAnalyzer();
    }

    /**
     * Application context handed to AcceleraterManager. It stays null until start receives a
     * non-null context.
     */
    private Context mContext;
    private boolean mRunning;
    private Thread mWorkThread;

    /**
     * Holds the worker's state and also serves as the monitor the worker waits on, so a notify on
     * this object would end a wait early.
     */
    private static class EventState {
        EventType type = EventType.NONE;
    }

    private final EventState eventState = new EventState();

    /**
     * START becomes LOOP, LOOP reports and then waits, STOP ends the worker loop, and NONE waits
     * with no timeout.
     */
    public enum EventType {
        NONE, START, STOP, LOOP;
    }

    public enum DataMode {
        VOD, LIVE;
    }

    /**
     * Scratch maps reused for every report. resetCommitParams refills them with a fixed key set
     * before each mode is built.
     */
    private Map<String, String> commitParams = new LinkedHashMap<>();
    private Map<String, Double> commitValues = new LinkedHashMap<>();

    /**
     * Guards the playback fields, so the copy-and-clear in commitBmbStatInfo never interleaves
     * with a setPlayerData update.
     */
    private Object lock = new Object();

    /**
     * Only the first call creates the worker, because mWorkThread is never cleared. Later calls
     * only refresh mContext.
     */
    public void start(Context context) {
        synchronized (eventState) {
            if (context != null) {
                mContext = context.getApplicationContext();
            }
            if (mWorkThread == null) {
                mWorkThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            while (mRunning) {
                                // Reporting happens at the top of the loop, and only after an
                                // earlier pass has turned START into LOOP and waited. So the first
                                // report comes one interval after start.
                                if (eventState.type == EventType.LOOP) {
                                    commitBmbStatInfo();
                                }
                                switch (eventState.type) {
                                    case STOP:
                                        mRunning = false;
                                        break;
                                    // There is no break here on purpose: START switches to LOOP
                                    // and falls through into the timed wait.
                                    case START:
                                        synchronized (eventState) {
                                            eventState.type = EventType.LOOP;
                                        }
                                    case LOOP:
                                        synchronized (eventState) {
                                            // wait releases the eventState monitor while sleeping,
                                            // so start is not blocked for the 60 seconds.
                                            eventState.wait(DEFAULT_LOOP_TIMEOUT);
                                        }
                                        break;
                                    case NONE:
                                        synchronized (eventState) {
                                            // Waits with no timeout until something notifies
                                            // eventState.
                                            eventState.wait();
                                        }
                                        break;
                                }
                            }
                        } catch (InterruptedException e) {
                            // An interrupt during either wait ends the worker for good.
                            // mWorkThread stays set, so start will not create a new one.
                            e.printStackTrace();
                        }
                    }
                };
                // Must be true before the thread starts, or the while loop would exit on its first
                // check.
                mRunning = true;
                // Seeds the commit maps with the VOD key set before the worker first touches them.
                resetCommitParams(0);
                eventState.type = EventType.START;
                mWorkThread.start();
            }
        }
    }

    /**
     * Sizes are added to the mode's running sums. Params overwrite the stored fields only when
     * non-null, so the last non-null value since the previous report wins. The live branch has no
     * bufferMonitor field.
     */
    public void setPlayerData(DataMode type, Map<String, String> params, Map<String, Double> values) {
        synchronized (lock) {
            if (type == DataMode.VOD) {
                // Marked before the null and all-zero checks, so even an empty push makes the next
                // cycle build a VOD report from whatever fields are stored.
                hasVodData = true;
                if (params != null && values != null) {
                    boolean isAllZero = true;
                    // An empty values map leaves isAllZero true, so it is dropped the same way as
                    // all-zero values.
                    for (double value : values.values()) {
                        if (value != 0) {
                            isAllZero = false;
                            break;
                        }
                    }
                    if (isAllZero) {
                        Logger.d(TAG, "setPlayerData --> empty data.");
                        return;
                    }
                    // A missing key adds 0.0, which leaves the running sum unchanged.
                    vodCdnSize += values.get("CDNDownloadSize") != null ? values.get("CDNDownloadSize") : 0.0;
                    vodPcdnSize += values.get("PCDNDownloadSize") != null ? values.get("PCDNDownloadSize") : 0.0;
                    vodCurlSize += values.get("CurlDownloadSize") != null ? values.get("CurlDownloadSize") : 0.0;
                    vodCronetQuicSize += values.get("CronetQuicDownloadSize") != null ? values.get("CronetQuicDownloadSize") : 0.0;
                    vodCronetHttpSize += values.get("CronetHttpDownloadSize") != null ? values.get("CronetHttpDownloadSize") : 0.0;
                    if (params.get("vid") != null) {
                        vid = params.get("vid");
                    }
                    if (params.get("showid") != null) {
                        showid = params.get("showid");
                    }
                    if (params.get("videoFormat") != null) {
                        videoFormat = params.get("videoFormat");
                    }
                    if (params.get("streamType") != null) {
                        streamType = params.get("streamType");
                    }
                    if (params.get("psid") != null) {
                        psid = params.get("psid");
                    }
                    if (params.get("p2pCode") != null) {
                        vodP2pCode = params.get("p2pCode");
                    }
                    if (params.get("feedType") != null) {
                        feedType = params.get("feedType");
                    }
                    if (params.get("bufferMonitor") != null) {
                        vodBufferMonitor = params.get("bufferMonitor");
                    }
                }
            } else if (type == DataMode.LIVE) {
                hasLiveData = true;
                if (params != null && values != null) {
                    boolean isAllZero = true;
                    for (double value : values.values()) {
                        if (value != 0) {
                            isAllZero = false;
                            break;
                        }
                    }
                    if (isAllZero) {
                        Logger.d(TAG, "setPlayerData --> empty data.");
                        return;
                    }

                    liveCdnSize += values.get("CDNDownloadSize") != null ? values.get("CDNDownloadSize") : 0.0;
                    livePcdnSize += values.get("PCDNDownloadSize") != null ? values.get("PCDNDownloadSize") : 0.0;
                    liveCurlSize += values.get("CurlDownloadSize") != null ? values.get("CurlDownloadSize") : 0.0;
                    liveCronetQuicSize += values.get("CronetQuicDownloadSize") != null ? values.get("CronetQuicDownloadSize") : 0.0;
                    liveCronetHttpSize += values.get("CronetHttpDownloadSize") != null ? values.get("CronetHttpDownloadSize") : 0.0;
                    if (params.get("vid") != null) {
                        liveVid = params.get("vid");
                    }
                    if (params.get("showid") != null) {
                        liveShowid = params.get("showid");
                    }
                    if (params.get("videoFormat") != null) {
                        liveVideoFormat = params.get("videoFormat");
                    }
                    if (params.get("streamType") != null) {
                        liveStreamType = params.get("streamType");
                    }
                    if (params.get("psid") != null) {
                        livePsid = params.get("psid");
                    }
                    if (params.get("p2pCode") != null) {
                        liveP2pCode = params.get("p2pCode");
                    }
                    if (params.get("feedType") != null) {
                        liveFeedType = params.get("feedType");
                    }
                }
            }
        }
    }

    /**
     * bmb统计
     */

    private void commitBmbStatInfo() {
        // The VOD and live passes share the same two maps. Each pass presets them, copies and
        // clears the pushed data under lock, adds P2P deltas, then commits. So the VOD commit must
        // finish before resetCommitParams clears the maps for the live pass.
        Logger.d(TAG, "commitBmbStatInfo vod");
        // 点播的bmb_play_vod统计
        resetCommitParams(0);
        synchronized (lock) {
            if (hasVodData) {
                // Replaces the preset map with a new HashMap. A report with player data therefore
                // carries only the keys put here plus the P2P ones, not the preset network key.
                // commitValues keeps its preset zeros.
                commitParams = new HashMap<>();
                commitParams.put("mediaType", "0");// 普通点播
                commitParams.put("vid", vid);
                commitParams.put("showid", showid);
                commitParams.put("videoFormat", videoFormat);
                commitParams.put("streamType", streamType);
                commitParams.put("psid", psid);
                commitParams.put("p2pCode", vodP2pCode);
                commitParams.put("feedType", feedType);
                commitParams.put("bufferMonitor", vodBufferMonitor);

                commitValues.put("CDNDownloadSize", vodCdnSize);
                commitValues.put("PCDNDownloadSize", vodPcdnSize);
                commitValues.put("CurlDownloadSize", vodCurlSize);
                commitValues.put("CronetQuicDownloadSize", vodCronetQuicSize);
                commitValues.put("CronetHttpDownloadSize", vodCronetHttpSize);

                // Clearing inside the same lock as the copy makes data pushed after this point
                // count toward the next report only, never this one as well.
                resetVodState();
            }

        }
        // Runs even when no player data arrived. The P2P baselines therefore advance every cycle,
        // and a report can still go out with only P2P deltas under the preset params.
        collectVodP2pData();
        commitBmbPlayVodStatistic(commitParams, commitValues);

        Logger.d(TAG, "commitBmbStatInfo live");
        // 直播的bmb_play_vod统计
        resetCommitParams(1);
        synchronized (lock) {
            if (hasLiveData) {
                // Same replacement as in the VOD pass. Live reports carry no bufferMonitor key.
                commitParams = new HashMap<>();
                commitParams.put("mediaType", "1");// 直播
                commitParams.put("vid", liveVid);
                commitParams.put("showid", liveShowid);
                commitParams.put("videoFormat", liveVideoFormat);
                commitParams.put("streamType", liveStreamType);
                commitParams.put("psid", livePsid);
                commitParams.put("p2pCode", liveP2pCode);
                commitParams.put("feedType", liveFeedType);

                commitValues.put("CDNDownloadSize", liveCdnSize);
                commitValues.put("PCDNDownloadSize", livePcdnSize);
                commitValues.put("CurlDownloadSize", liveCurlSize);
                commitValues.put("CronetQuicDownloadSize", liveCronetQuicSize);
                commitValues.put("CronetHttpDownloadSize", liveCronetHttpSize);

                resetLiveState();
            }
        }
        // Unlike the VOD path, this adds no apsVersion, so that key is null in the preset map or
        // absent from the new one.
        collectLiveP2pData();
        commitBmbPlayVodStatistic(commitParams, commitValues);
    }

    /**
     * Interval between reports, in milliseconds, used as the wait timeout in the LOOP state.
     */
    private static final int DEFAULT_LOOP_TIMEOUT = 60 * 1000;

    /**
     * Called only under lock from commitBmbStatInfo. Strings go to empty, so a later report
     * triggered by a push without params sends empty strings rather than the previous values.
     */
    private void resetVodState() {
        hasVodData = false;
        vodCdnSize = 0;
        vodPcdnSize = 0;
        vodCurlSize = 0;
        vodCronetQuicSize = 0;
        vodCronetHttpSize = 0;
        vid = "";
        showid = "";
        videoFormat = "";
        streamType = "";
        psid = "";
        vodP2pCode = "";
        feedType = "";
        vodBufferMonitor = "";
    }

    /**
     * Live counterpart of resetVodState, with the same empty-string rule. There is no buffer
     * monitor to clear.
     */
    private void resetLiveState() {
        hasLiveData = false;
        liveCdnSize = 0;
        livePcdnSize = 0;
        liveCurlSize = 0;
        liveCronetQuicSize = 0;
        liveCronetHttpSize = 0;
        liveVid = "";
        liveShowid = "";
        liveVideoFormat = "";
        liveStreamType = "";
        livePsid = "";
        liveP2pCode = "";
        liveFeedType = "";
    }

    private static final String TAG = "DataUsageAnalyzer";

    /**
     * Turns each cumulative counter into a delta since the previous read. A reading below its
     * baseline is taken as a restarted counter, and the whole reading is reported. With a baseline
     * of 1000, a reading of 1500 reports 500, while 300 reports 300. Either way the reading
     * becomes the new baseline.
     */
    private void collectVodP2pData() {
        P2pVodDataBean bean = getP2pData("vod");
        if (bean != null) {
            // Each counter has its own try block. A null or non-numeric string then leaves only
            // that measure at its preset 0.0 and its baseline unchanged, since parseDouble throws
            // on null as well as on bad text.
            try {
                double value = Double.parseDouble(bean.firstLevelDownload);
                commitValues.put("PCDNFirstLevelDownloadSize", value >= prevVodFirstLevel ? (value - prevVodFirstLevel) : value);
                prevVodFirstLevel = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T1 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.secondLevelDownload);
                commitValues.put("PCDNSecondLevelDownloadSize", value >= prevVodSecondLevel ? (value - prevVodSecondLevel) : value);
                prevVodSecondLevel = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T2 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.thirdLevelDownload);
                commitValues.put("PCDNThirdLevelDownloadSize", value >= prevVodThirdLevel ? (value - prevVodThirdLevel) : value);
                prevVodThirdLevel = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T3 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.p2pTotalDownload);
                commitValues.put("P2PDownloadSizeTotal", value >= prevVodP2pTotal ? (value - prevVodP2pTotal) : value);
                prevVodP2pTotal = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T4 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.thirdLevelUpload);
                commitValues.put("PCDNThirdLevelUploadSize", value >= prevVodThirdLevelUpload ? (value - prevVodThirdLevelUpload) : value);
                prevVodThirdLevelUpload = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T6 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.p2pOutput);
                commitValues.put("P2POutputSize", value >= prevVodP2pOutput ? (value - prevVodP2pOutput) : value);
                prevVodP2pOutput = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T8 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.p2pCacheOutput);
                commitValues.put("P2PCacheOutputSize", value >= prevVodP2pCacheOutput ? (value - prevVodP2pCacheOutput) : value);
                prevVodP2pCacheOutput = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T3_1 ERROR");
            }

            Logger.d(TAG, "collectP2pData DONE");
        } else {
            Logger.e(TAG, "getVodDownloadData error!");
        }
        // Filled whether or not the bean was read, so status, peerid, pcdnVersion and cdnReason
        // are refreshed every cycle.
        commitParams.put("status", getP2pStatus("vod"));
        commitParams.put("peerid", getPeerId("vod"));
        commitParams.put("pcdnVersion", getPcdnVersion("vod"));
        commitParams.put("cdnReason", getCdnReason("vod"));
        commitParams.put("apsVersion", Apas.getInstance().getCurrentVersion());
    }

    /**
     * Same delta rule as the VOD path, but with the live baselines, so neither mode ever moves the
     * other's counters.
     */
    private void collectLiveP2pData() {
        P2pVodDataBean bean = getP2pData("live");
        if (bean != null) {
            try {
                double value = Double.parseDouble(bean.firstLevelDownload);
                commitValues.put("PCDNFirstLevelDownloadSize", value >= prevLiveFirstLevel ? (value - prevLiveFirstLevel) : value);
                prevLiveFirstLevel = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T1 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.secondLevelDownload);
                commitValues.put("PCDNSecondLevelDownloadSize", value >= prevLiveSecondLevel ? (value - prevLiveSecondLevel) : value);
                prevLiveSecondLevel = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T2 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.thirdLevelDownload);
                commitValues.put("PCDNThirdLevelDownloadSize", value >= prevLiveThirdLevel ? (value - prevLiveThirdLevel) : value);
                prevLiveThirdLevel = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T3 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.p2pTotalDownload);
                commitValues.put("P2PDownloadSizeTotal", value >= prevLiveP2pTotal ? (value - prevLiveP2pTotal) : value);
                prevLiveP2pTotal = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T4 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.thirdLevelUpload);
                commitValues.put("PCDNThirdLevelUploadSize", value >= prevLiveThirdLevelUpload ? (value - prevLiveThirdLevelUpload) : value);
                prevLiveThirdLevelUpload = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T6 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.p2pOutput);
                commitValues.put("P2POutputSize", value >= prevLiveP2pOutput ? (value - prevLiveP2pOutput) : value);
                prevLiveP2pOutput = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T8 ERROR");
            }
            try {
                double value = Double.parseDouble(bean.p2pCacheOutput);
                commitValues.put("P2PCacheOutputSize", value >= prevLiveP2pCacheOutput ? (value - prevLiveP2pCacheOutput) : value);
                prevLiveP2pCacheOutput = value;
            } catch (Exception e) {
                Logger.d(TAG, "P2pVodDataBean T3_1 ERROR");
            }

            Logger.d(TAG, "collectLiveP2pData DONE");
        } else {
            Logger.e(TAG, "getLiveData error!");
        }
        commitParams.put("status", getP2pStatus("live"));
        commitParams.put("peerid", getPeerId("live"));
        commitParams.put("pcdnVersion", getPcdnVersion("live"));
        commitParams.put("cdnReason", getCdnReason("live"));
    }

    /**
     * Gives both maps a fixed key set: every param null and every measure 0.0. Any measure not
     * filled later is then sent as zero rather than left out. mediaType is stored as text, so 1
     * becomes "1".
     */
    private void resetCommitParams(int mediaType) {
        commitParams.clear();
        commitParams.put("vid", null);
        commitParams.put("showid", null);
        commitParams.put("mediaType", "" + mediaType);//是否直播
        commitParams.put("videoFormat", null);
        commitParams.put("streamType", null);
        commitParams.put("status", null);
        commitParams.put("network", null);
        commitParams.put("psid", null);
        commitParams.put("feedType", null);
        commitParams.put("p2pCode", null);//p2p状态码
        commitParams.put("peerid", null);//p2p的peerid
        commitParams.put("pcdnVersion", null);//pcdn的版本号
        commitParams.put("cdnReason", null);//走CDN的原因描述
        commitParams.put("apsVersion", null);

        commitValues.clear();
        commitValues.put("CDNDownloadSize", 0.0d);
        commitValues.put("PCDNDownloadSize", 0.0d);
        commitValues.put("CurlDownloadSize", 0.0d);
        commitValues.put("CronetQuicDownloadSize", 0.0d);
        commitValues.put("CronetHttpDownloadSize", 0.0d);
        commitValues.put("PCDNFirstLevelDownloadSize", 0.0d);
        commitValues.put("PCDNSecondLevelDownloadSize", 0.0d);
        commitValues.put("PCDNThirdLevelDownloadSize", 0.0d);
        commitValues.put("PCDNThirdLevelUploadSize", 0.0d);
        commitValues.put("P2PDownloadSizeTotal", 0.0d);
        commitValues.put("P2POutputSize", 0.0d);
        commitValues.put("P2PCacheOutputSize", 0.0d);
    }

    /**
     * Registers the vpm/bmb_play_vod layout on the first call, using the keys of the maps passed
     * then. It commits only when at least one measure is non-zero.
     */
    public void commitBmbPlayVodStatistic(Map<String, String> params, Map<String, Double> values) {
        Logger.d("TAG", "commitBmbPlayVodStatistic begin");
        if (params == null || values == null) {
            Logger.d(TAG, "commitbmbplayvodStatistics --> param is null.");
            return;
        }
        // Registration happens before the zero check, so even a report that is then skipped fixes
        // the field and measure names.
        if (!bmbRegistered) {
            Set<String> fields = new LinkedHashSet<>();
            if (params.size() > 0) {
                fields.addAll(params.keySet());
            }
            Set<String> measures = new LinkedHashSet<>();
            if (values.size() > 0) {
                measures.addAll(values.keySet());
            }
            com.youku.vpm.proxy.UtProxy.getInstance().register("vpm", "bmb_play_vod", fields, measures);
            bmbRegistered = true;
        }
        // A report of all zeros is not sent, for example a cycle with no pushed sizes and no P2P
        // growth.
        boolean isAllZero = true;
        for (double value : values.values()) {
            if (value != 0) {
                isAllZero = false;
                break;
            }
        }
        if (isAllZero) {
            Logger.d(TAG, "commitbmbplayvodStatistics --> empty data. no need to send.");
            return;
        }
        com.youku.vpm.proxy.UtProxy.getInstance().commit("vpm", "bmb_play_vod", params, values);

        Logger.d(TAG, "commitbmbplayvodStatistics:" + this.hashCode() + ",,," + params.toString() + ",,," + values.toString());
    }

    /**
     * Returns null when the accelerator gives an empty string or JSON that fastjson cannot map. A
     * successful parse is also kept in lastP2pData.
     */
    public P2pVodDataBean getP2pData(String type) {
        P2pVodDataBean bean = null;
        // The property name carries the mode, so type vod asks for
        // total-download-details-bytes-vod.
        String ret = AcceleraterManager.getInstance(mContext).getPcdnProperties(type, "total-download-details-bytes-" + type, "");
        if (!TextUtils.isEmpty(ret)) {
            try {
                bean = JSONObject.parseObject(ret, P2pVodDataBean.class);
                lastP2pData = bean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns the accelerator's string for p2p-status, with an empty string as the default passed
     * in.
     */
    public String getP2pStatus(String type) {
        return AcceleraterManager.getInstance(mContext).getPcdnProperties(type, "p2p-status", "");
    }

    public String getPcdnVersion(String type) {
        return AcceleraterManager.getInstance(mContext).getPcdnProperties(type, "version", "");
    }

    public String getPeerId(String type) {
        return AcceleraterManager.getInstance(mContext).getPcdnProperties(type, "peer-id", "");
    }

    /**
     * Unlike the other getters, this one uses the four-argument overload and passes type again
     * before the empty default.
     */
    public String getCdnReason(String type) {
        return AcceleraterManager.getInstance(mContext).getPcdnProperties(type, "cdn-reason", type, "");
    }
}
