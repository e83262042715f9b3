/*
 * Tracks each player seek from start to end and reports it twice: as a TrackRecord committed to
 * the track and as a SeekReport. onSeek closes any seek still open, then opens new records stamped
 * with the start time, the current and target positions, and the player status. While a seek is
 * open, onInfoUpdate and onTraceUpdate gather the CDN address, URL, raw info, trace entries and
 * buffer figures. The seek ends through finishTrack, which is called by onSeekSuccess, onSeekBack,
 * the next onSeek, or a trace whose args carry result 5. finishTrack sends both records, adds to
 * the running count and total time, and clears the per-seek state.
 */
package com.youku.playerservice.statistics.track.seek;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.Player;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.track.common.TrackRecord;

import java.util.HashMap;
import java.util.Map;

public class SeekChangeTrack {
    private static transient /* synthetic */ IpChange $ipChange;

    private Track track;
    private StatsProperties trackSession;
    private TrackRecord trackRecord;

    /**
     * True only between onSeek and the next finishTrack; onInfoUpdate and onTraceUpdate drop data
     * while it is false.
     */
    private boolean seeking = false;
    private long mStartTime;
    /**
     * Set on every finishTrack call, including the one that opens each onSeek, so getEndTime gives
     * the time of the last close attempt even when no seek was pending.
     */
    private long mEndTime;

    /**
     * Running totals that finishTrack raises by one seek and its cost in milliseconds; seeks of
     * 120 ms and 80 ms give count 2 and total 200.
     */
    private double seekCount;
    private double seekTotalTime;

    private StringBuffer traceBuffer = new StringBuffer();
    private String bufferSize;
    private String bufferDuration;
    private String infoData;
    private String cdnIp;
    private String url;
    /**
     * Copied into each new seek's records; "prepare" until setStatus is called.
     */
    private String status = "prepare";

    private SeekReport seekReport;
    private Player mPlayer;

    public SeekChangeTrack(Track track) {
        this.track = track;
        trackSession = track.sessionManager.getSession(4);
        mPlayer = track.getPlayer();
    }

    public synchronized void onSeek(double toPosition) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it and the
        // body below is skipped; every method here opens with this guard.
        if (AndroidInstantRuntime.support(ipChange, "18699")) {
            ipChange.ipc$dispatch("18699", new Object[]{this, Double.valueOf(toPosition)});
            return;
        }
        // 先结束掉当前的seek track
        finishTrack(mPlayer.getInfoProxy(), false, "seek");
        // 开始一个新的track
        trackRecord = new TrackRecord();
        // Any previous seek was closed just above with isSuccess false and result "seek", so an
        // interrupted seek is reported as unsuccessful before fresh records replace it.
        seekReport = new SeekReport(track);

        mStartTime = System.currentTimeMillis();
        // The from position is read before the seek takes effect; the target keeps its double form
        // in the string, e.g. "30000.0".
        int currentPosition = mPlayer.getCurrentPosition();
        trackRecord.fromPosition = String.valueOf(currentPosition);
        trackRecord.toPosition = String.valueOf(toPosition);
        trackRecord.playerStatus = status;

        seekReport.fromPosition = String.valueOf(currentPosition);
        seekReport.seekTo = String.valueOf(toPosition);
        seekReport.playerStatus = status;

        seeking = true;
    }

    public synchronized void onSeekSuccess(PlayerVideoInfo playerVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18688")) {
            ipChange.ipc$dispatch("18688", new Object[]{this, playerVideoInfo});
            return;
        }
        // Success and back both mark the TrackRecord successful; only the seekResult string in the
        // SeekReport tells them apart.
        finishTrack(playerVideoInfo, true, "success");
    }

    public synchronized void onSeekBack(PlayerVideoInfo playerVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18684")) {
            ipChange.ipc$dispatch("18684", new Object[]{this, playerVideoInfo});
            return;
        }
        finishTrack(playerVideoInfo, true, "back");
    }

    /**
     * Safe to call with nothing open, since each record is sent only when non-null and is nulled
     * after sending, so one seek is never counted or reported twice.
     */
    private synchronized void finishTrack(PlayerVideoInfo playerVideoInfo, boolean isSuccess, String seekResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18642")) {
            ipChange.ipc$dispatch("18642", new Object[]{this, playerVideoInfo, Boolean.valueOf(isSuccess), seekResult});
            return;
        }
        mEndTime = System.currentTimeMillis();
        if (trackRecord != null) {
            // Both fields get the same elapsed time: with start 1000 and end 1250 they are 250.
            trackRecord.costTime = trackRecord.duration = mEndTime - mStartTime;
            trackRecord.isSuccess = isSuccess ? "1" : "0";
            trackRecord.commit(4, "2", "seek", track, playerVideoInfo);
            // 统计 seek
            seekCount++;
            seekTotalTime += trackRecord.costTime;

            trackRecord = null;
        }

        if (seekReport != null) {
            seekReport.seekCost = String.valueOf(mEndTime - mStartTime);
            seekReport.seekResult = seekResult;
            seekReport.url = url;
            seekReport.cdnIp = cdnIp;
            seekReport.info = infoData;
            seekReport.trace = traceBuffer.toString();
            seekReport.bufferDuration = bufferDuration;
            seekReport.bufferSize = bufferSize;

            // The report carries whatever was gathered since onSeek; bufferDuration is not reset
            // below, so it can hold a value from onBufferUpdate or an earlier seek.
            seekReport.report(playerVideoInfo);

            // dereference
            seekReport = null;
        }
        // 标识状态
        seeking = false;
        cdnIp = null;
        infoData = null;
        url = null;
        bufferSize = null;
        traceBuffer.setLength(0);
    }

    public synchronized void onInfoUpdate(String info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18678")) {
            ipChange.ipc$dispatch("18678", new Object[]{this, info});
            return;
        }
        // Ignores updates outside a seek, as well as null or empty strings.
        if (!seeking || TextUtils.isEmpty(info)) {
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("SeekChangeTrack", "onInfoUpdate " + info);
        }
        infoData = info;
        // cdnIp and url are replaced only when present and non-empty, so an update without them
        // keeps earlier values from the same seek.
        Map<String, String> infoMap = parseKeyValues(info, ";", "=");
        if (!TextUtils.isEmpty(infoMap.get("cdnIp"))) {
            cdnIp = infoMap.get("cdnIp");
        }
        if (!TextUtils.isEmpty(infoMap.get("url"))) {
            url = infoMap.get("url");
        }
    }

    public synchronized void onTraceUpdate(String traceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18708")) {
            ipChange.ipc$dispatch("18708", new Object[]{this, traceInfo});
            return;
        }
        if (!seeking || TextUtils.isEmpty(traceInfo)) {
            return;
        }

        if (PlayerLog.DEBUG) {
            PlayerLog.d("SeekChangeTrack", "onTraceUpdate " + traceInfo);
        }
        Map<String, String> map = parseKeyValues(traceInfo, ";", "=");
        // only set when the trace carries timestamp, thread and func
        String args = null;
        // 特定的 timeStamp, thread, func, stage
        if (map.containsKey("timestamp") && map.containsKey("thread") && map.containsKey("func")) {
            // Input "timestamp=10;thread=main;func=f;stage=s;args=result:5" appends
            // "10,main,f,[stage:s,result:5]|"; without stage and args it appends "10,main,f,[]|".
            traceBuffer.append(map.get("timestamp")).append(",")
                    .append(map.get("thread")).append(",")
                    .append(map.get("func")).append(",")
                    .append("[");
            if (map.containsKey("stage")) {
                traceBuffer.append("stage:").append(map.get("stage"));
            }
            if (map.containsKey("args")) {
                if (map.containsKey("stage")) {
                    traceBuffer.append(",");
                }
                args = map.get("args");
                traceBuffer.append(args);
            }
            traceBuffer.append("]");
            traceBuffer.append("|");
        }
        // "-1" is skipped so it cannot overwrite a real figure seen earlier in the seek.
        if (map.containsKey("bufferDuration") && !"-1".equals(map.get("bufferDuration"))) {
            bufferDuration = map.get("bufferDuration");
        }
        if (map.containsKey("bufferSize") && !"-1".equals(map.get("bufferSize"))) {
            bufferSize = map.get("bufferSize");
        }

        // seek error
        if (TextUtils.isEmpty(args)) {
            return;
        }
        // args is set only by a complete trace entry; it splits on "," between pairs and ":"
        // inside them, so "result:5,pos:3" yields result=5.
        Map<String, String> argsMap = parseKeyValues(args, ",", ":");
        if (argsMap.containsKey("result") && "5".equals(argsMap.get("result"))) {
            // seek fail
            if (PlayerLog.DEBUG) {
                PlayerLog.d("SeekChangeTrack", "Seek Error");
            }
            // Ends the seek as a failure; seeking turns false, and a later onSeekSuccess finds no
            // records to send.
            finishTrack(mPlayer.getInfoProxy(), false, "fail");
        }
    }

    public synchronized void onBufferUpdate(String bufferInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18672")) {
            ipChange.ipc$dispatch("18672", new Object[]{this, bufferInfo});
            return;
        }
        // Unlike the other update methods this one does not check seeking, so bufferDuration
        // changes between seeks too.
        if (TextUtils.isEmpty(bufferInfo)) {
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("SeekChangeTrack", "onBufferUpdate " + bufferInfo);
        }
        Map<String, String> map = parseKeyValues(bufferInfo, ";", "=");
        if (map.containsKey("currentBufferInMs")) {
            bufferDuration = map.get("currentBufferInMs");
        }
    }

    public double getSeekCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18663")) {
            return (Double) ipChange.ipc$dispatch("18663", new Object[]{this});
        }
        return seekCount;
    }

    public double getSeekTotalTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18668")) {
            return (Double) ipChange.ipc$dispatch("18668", new Object[]{this});
        }
        return seekTotalTime;
    }

    public long getEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18647")) {
            return (Long) ipChange.ipc$dispatch("18647", new Object[]{this});
        }
        return mEndTime;
    }

    public void setStatus(String status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18717")) {
            ipChange.ipc$dispatch("18717", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    /**
     * Both separators go to String.split and are read as regular expressions. Each piece splits at
     * its first kvSep, so "a=b=c" gives key "a" and value "b=c", and "a=" gives an empty value. A
     * piece with no kvSep is dropped, and a repeated key keeps its last value.
     */
    private HashMap<String, String> parseKeyValues(@NonNull String input, @NonNull String pairSep, @NonNull String kvSep) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18654")) {
            return (HashMap) ipChange.ipc$dispatch("18654", new Object[]{this, input, pairSep, kvSep});
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        final String[] pairs = input.split(pairSep, 0);
        for (String pair : pairs) {
            final String[] kv = pair.split(kvSep, 2);
            if (kv.length == 2) {
                // Taking the value from the original piece keeps any later separators in it; this
                // relies on kvSep being one literal character, as in every call here.
                pair = pair.substring(kv[0].length() + 1);
                map.put(kv[0], pair);
            }
        }
        return map;
    }
}
