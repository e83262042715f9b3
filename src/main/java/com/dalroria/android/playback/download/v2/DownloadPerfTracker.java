/*
 * Collects timing and size figures for one download request and reports them to AppMonitor. The
 * downloader calls beforeConnect, onConnected, onHeaderReceived, onDataReceived and onException as
 * the request proceeds, then onFinish, which commits one videoDownloadPerf record and one
 * ykud_download_request record. The setters fill the request-level dimensions before that.
 * beforeConnect resets the per-connection counters, but the first URL, first-data time, file size,
 * error message, features and creation timestamp survive it, so repeated connections on one
 * tracker keep those values from earlier attempts.
 */
package com.dalroria.android.playback.download.v2;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.foundation.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DownloadPerfTracker implements DownloadRequest.Tracker {
    private String mUrl;
    private int mStatus;
    private long mStartTime = System.currentTimeMillis();
    private long connTime;
    private long downloaded;
    private String shortMsg = "";
    private long mStartupTime;

    //startup thresholds: 1M & 10s
    private int sizeLimit = 1<<20;
    /**
     * Both thresholds are reported together in the "config" dimension as "1048576:10000".
     */
    private int timeLimit = 10000;
    //startupTime: elapsed when downloaded reaches sizeLimit; startupSize: downloaded when elapsed reaches timeLimit

    //connect
    private boolean p2p = false;
    private String via;
    private String mIp;
    private long fileSize;

    private List<String> features = new ArrayList<String>();

    public void addFeature(String feature){
        features.add(feature);
    }

    @Override
    public void beforeConnect(String url) {
        // Loopback HTTP URLs are reported as P2P and every other URL as CDN.
        p2p = url.startsWith("http://127.0.0.1");
        mUrl = url;
        mStatus = 0;
        mStartTime = System.currentTimeMillis();
        connTime = 0;
        downloaded = 0;
        mStartupTime = 0;
        startupSize =0;
        via = "";
        mIp = "";
        // originalUrl keeps the first URL this tracker saw, while mUrl follows the latest one, so
        // retries on one tracker report both.
        if(originalUrl==null) originalUrl=url;
    }

    @Override
    public void onConnected(int statusCode, String remoteIp) {
        mStatus = statusCode;
        // Measured from the latest beforeConnect, not from construction.
        connTime = System.currentTimeMillis() - mStartTime;
        mIp = remoteIp;
    }

    @Override
    public void onHeaderReceived(String key, String value) {
        if("via".equalsIgnoreCase(key)) via = value;
        if("content-range".equalsIgnoreCase(key)) {
            try {
                // For "bytes 0-1023/5000" the part after the slash gives 5000; a value with no
                // slash or a "*" total throws, and the previous fileSize stays.
                fileSize = Long.valueOf(value.split("/")[1]);
            }catch (Exception e){}
        }
    }

    private long firstDataTime;

    @Override
    public void onDataReceived(int size) {
        // Recorded once per tracker, relative to the mStartTime in effect at the first chunk;
        // later beforeConnect calls do not clear it.
        if(firstDataTime==0) firstDataTime = System.currentTimeMillis()-mStartTime;
        downloaded+=size;
        // Stays 0 if the request never reaches 1 MiB.
        if(mStartupTime==0
                && downloaded >= sizeLimit) {
            mStartupTime =System.currentTimeMillis()-mStartTime;
        }

        // Captured on the first chunk that arrives at or after 10 s, so a download that ends
        // sooner reports 0.
        if(startupSize == 0
                && System.currentTimeMillis()-mStartTime >= timeLimit) startupSize = downloaded;
    }

    private long startupSize;

    @Override
    public void onFinish() {
        // Each commit reads the clock on its own, so their durations can differ slightly.
        commitPerf();
        commitRequest();
    }

    private static volatile boolean registeredPerf;
    void commitPerf(){
        // The static flag registers the metric schema once per process, shared by all trackers.
        if(!registeredPerf){
            registeredPerf = true;
            AppMonitor.register("vpm", "videoDownloadPerf", //
                    MeasureSet.create(new String[]{"connTime","startupSize","startupTime","totalSize","totalTime","avgSpeed"}), //
                    DimensionSet.create(new String[]{"type","url", "ip", "httpCode","shortMsg", "via","config", "features"}));
        }

        // avgSpeed is in bytes per second, with 1 ms added so the divisor is never zero: 2,097,152
        // bytes over 1,999 ms gives 2,097,152,000 / 2,000 = 1,048,576.
        AppMonitor.Stat.commit("vpm","videoDownloadPerf", DimensionValueSet.create()
                .setValue("type",p2p?"P2P":"CDN")
                .setValue("url",mUrl)
                .setValue("ip",mIp)
                .setValue("httpCode",""+mStatus)
                .setValue("shortMsg", shortMsg)
                .setValue("via", via)
                .setValue("config",sizeLimit+":"+timeLimit)
                .setValue("features", TextUtils.join(",", features))
                ,MeasureValueSet.create()
                .setValue("connTime",connTime)
                .setValue("startupSize",startupSize)
                .setValue("startupTime",mStartupTime)
                .setValue("totalSize",downloaded)
                .setValue("totalTime",System.currentTimeMillis()-mStartTime)
                .setValue("avgSpeed", downloaded*1000d/(System.currentTimeMillis()-mStartTime+1))
                );
        Logger2.debug(toString());
    }


    private static volatile boolean registeredRequest;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private String taskId;

    public void setDefinition(String definition) {
        mDefinition = definition;
    }

    private String mDefinition;

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    private String segmentId;

    public void setLogin(boolean login) {
        this.login = login;
    }

    private boolean login;

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    private String vipType;

    private long mTimestamp = System.currentTimeMillis();

    private String originalUrl;

    public void setVid(String vid) {
        mVid = vid;
    }

    private String mVid;

    void commitRequest(){
        // Once-per-process registration, like commitPerf, but with its own flag.
        if(!registeredRequest){
            registeredRequest = true;
            AppMonitor.register("vpm", "ykud_download_request", //
                    MeasureSet.create(new String[]{"fileSize","finishedSize","downloadDuration","connDuration","dataDuration"}), //
                    DimensionSet.create(new String[]{"vid","taskId","definition", "segmentId", "httpStatusCode","via","originalCDNURL", "finalCDNURL", "errorMessage","downloadType", "startTime","isLogin","memberType","ts"}));
        }

        // Durations are in seconds as doubles. downloadDuration counts from construction
        // (mTimestamp), which beforeConnect never resets, while connDuration and dataDuration come
        // from the per-connection clock.
        AppMonitor.Stat.commit("vpm","ykud_download_request", DimensionValueSet.create()
                .setValue("vid", mVid)
                .setValue("taskId", taskId)
                .setValue("definition", mDefinition)
                .setValue("segmentId", segmentId)
                .setValue("httpStatusCode", ""+mStatus)
                .setValue("via",via)
                .setValue("originalCDNURL", originalUrl)
                .setValue("finalCDNURL", mUrl)
                .setValue("errorMessage", shortMsg)
                .setValue("downloadType", p2p?"P2P":"CDN")
                .setValue("startTime",""+mTimestamp)
                .setValue("isLogin", login?"true":"false")
                .setValue("memberType", vipType)
                .setValue("ts", ""+System.currentTimeMillis())
                ,MeasureValueSet.create()
                .setValue("fileSize",fileSize)
                .setValue("finishedSize",downloaded)
                .setValue("downloadDuration",(System.currentTimeMillis()-mTimestamp)/1000d)
                .setValue("connDuration",connTime/1000d)
                .setValue("dataDuration",firstDataTime/1000d)
        );
    }

    @Override
    public void onException(Throwable e) {
        // beforeConnect does not clear this message, so an error from an earlier attempt still
        // reaches both commits.
        shortMsg = e.getClass().getSimpleName()+": "+e.getMessage();
    }

    @Override
    public String toString() {
        // avgSpeed here uses whole kilobytes and integer division: 2,048 KB over 1,999 ms gives
        // 2,048,000 / 2,000 = 1,024 KB/s.
        return "MotuDownloadPerfTracker{" +
                "mUrl='" + mUrl + '\'' +
                ", mStatus=" + mStatus +
                ", mStartTime=" + mStartTime +
                ", mConnectedTime=" + connTime +
                ", mDownloaded=" + downloaded +
                ", mShortMsg='" + shortMsg + '\'' +
                ", mSizeLimit=" + sizeLimit +
                ", mTimeLimit=" + timeLimit +
                ", mStartupTime=" + mStartupTime +
                ", mStartupSize=" + startupSize +
                ", mP2P=" + p2p +
                ", mVia='" + via + '\'' +
                ", mIp='" + mIp + '\'' +
                ", avgSpeed=" + (downloaded>>10)*1000/(System.currentTimeMillis()-mStartTime+1)+"KB/s" +
                '}';
    }
}
