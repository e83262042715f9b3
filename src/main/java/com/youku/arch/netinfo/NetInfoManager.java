/*
 * Measures current network cost through the probe plugins, logs it, and turns some measurements
 * into saved records of quality, speed and delay. `init` must run first: it keeps the application
 * context and loads earlier records and their stats from `netinfo.dat` in the app's files
 * directory. `measure` saves at most one record every 6 seconds, using the speed last passed to
 * `setSpeed`. Each save runs on its own thread and holds `lock` while it appends, recomputes
 * `stats` and rewrites the file. `getSummary` runs `measure` and joins its result with plugin
 * details and the stored stats.
 */
package com.youku.arch.netinfo;

import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.arch.network.netinfo.data.NetInfoRecord;
import com.youku.arch.network.netinfo.data.NetInfoStats;
import com.youku.arch.network.netinfo.data.NetInfoStorage;
import com.youku.arch.probe.plugins.MemoryPlugin;
import com.youku.arch.probe.plugins.NetSpeedPlugin;
import com.youku.arch.probe.plugins.ProbePluginManager;

import java.util.List;

public class NetInfoManager {

    private Context mContext;
    private volatile int quality;
    private volatile int speed;    // 网络下载速度
    /**
     * Null until `init` loads it, so a `measure` that saves a record needs `init` to have run
     * first.
     */
    private volatile List<NetInfoRecord> records;  // 已保存的网络测速记录
    /**
     * Replaced as a whole object under `lock`; volatile lets `getStatsInfo` read the newest object
     * without taking the lock.
     */
    private volatile NetInfoStats stats = new NetInfoStats();
    /**
     * Guards `records`, `stats` updates and the file write, so save threads and `init` run one at
     * a time.
     */
    private Object lock = new Object();
    private int pendingWrites = 0;
    private volatile long lastSaveTime;

    /**
     * The holder class is loaded on the first `getInstance` call, which gives lazy creation that
     * the class loader keeps thread-safe.
     */
    private static class SingletonHolder {
        private static final NetInfoManager INSTANCE = new NetInfoManager();
    }

    private NetInfoManager() {

    }

    public static NetInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public NetCostInfo measure() {
        NetCostInfo cost = new NetCostInfo();

        if (ProbePluginManager.inited) {

            // 先交给网速插件处理,结果再交给内存插件处理
            ProbePluginManager.getPlugin(MemoryPlugin.NAME)
                    .collect(ProbePluginManager.getPlugin(NetSpeedPlugin.NAME).collect(cost));
            // Runs only after both plugins have filled `cost`, so the quality it derives sees
            // speed and memory data together.
            cost.evaluate();

            long current = System.currentTimeMillis();
            // 6秒钟最多记录1次,且质量和速度都有效才记录到文件
            if (current - lastSaveTime > 6000 && cost.getQuality() > 0 && speed > 0) {
                lastSaveTime = current;
                NetInfoRecord record = new NetInfoRecord();
                record.quality = cost.getQuality();
                record.speed = speed;
                record.delay = (int) cost.netCost;
                saveRecord(mContext, record);
            }
        }
        // Logs on every call, even when the plugins are not initialized and `cost` is left
        // unevaluated.
        AdapterForTLog.loge("speedtest", "NetQuality:" + cost.toString());
        return cost;
    }

    // 由外部设置下载速度
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Starts a new thread for each record, so callers of `measure` never wait on file I/O.
     */
    private void saveRecord(Context context, final NetInfoRecord record) {
        Thread t = new Thread() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Drops the oldest record once there are more than 1000, so the list stays at
                    // 1001 entries or fewer.
                    if (records.size() > 1000) {
                        records.remove(0);
                    }
                    records.add(record);
                    // Recomputed over the whole list on each save.
                    stats = NetInfoStorage.computeStats(records);
                    pendingWrites = 5;
                    if (pendingWrites == 5) {
                        pendingWrites = 0;
                        // Rewrites the full list to the file rather than appending.
                        NetInfoStorage.write(context.getFilesDir().getAbsolutePath()  + "/netinfo.dat", records);
                    }
                }
            }
        };
        t.start();
    }

    public void init(Context context) {
        // A null context leaves the manager without records or context.
        if (context != null) {
            mContext = context.getApplicationContext();
            synchronized (lock) {
                // A missing or unreadable file gives an empty list, so the stats start at zero.
                records = NetInfoStorage.parse(context.getFilesDir().getAbsolutePath()  + "/netinfo.dat");
                stats = NetInfoStorage.computeStats(records);
            }
        }
    }

    /**
     * Also calls `measure`, which may save a record; returns an empty string when the plugins are
     * not initialized.
     */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        if (ProbePluginManager.inited) {
            NetCostInfo cost = measure();
            NetSpeedPlugin np = (NetSpeedPlugin) ProbePluginManager.getPlugin(NetSpeedPlugin.NAME);
            MemoryPlugin mp = (MemoryPlugin) ProbePluginManager.getPlugin(MemoryPlugin.NAME);
            sb.append("quality:").append(cost.toString()).append(",");
            sb.append(np.getSpeedInfo()).append(",");
            sb.append(mp.getMemoryInfo()).append(",");
            sb.append(getStatsInfo());
        }
        return sb.toString();
    }

    public String getStatsInfo() {
        StringBuilder sb = new StringBuilder();
        // `stats.toString()` is empty before any data, so the result is then just `NetInfoStats:`.
        sb.append("NetInfoStats:").append(stats.toString());
        return sb.toString();
    }

    public int getSampleLimit(Context context) {
        // Returns 100 whatever context is passed.
        return 100;
    }

}
