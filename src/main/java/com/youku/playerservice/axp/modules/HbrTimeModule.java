/*
 * Collects HBR-quality play durations and reports how many seconds of them fall in a configured
 * hour window today. onEvent reacts to "onePlay" events. A "begin" at beginStage 2 loads earlier
 * records from the cache file once per process. An "end" in HD3_HBR format builds a PlayRecord and
 * passes it to saveRecord, which appends it to the static list and rewrites the whole list to the
 * file. getValidHbrPlaySeconds sums only the in-memory list, so records from the file count only
 * after a begin event has run init.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.FileUtils2;
import com.youku.playerservice.axp.utils.NumberParser;
import com.youku.vpm.ITrack;
import com.youku.vpm.TrackEventHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HbrTimeModule extends TrackEventHandler {
    public HbrTimeModule(Context context) {
        super();
        mContext = context;
    }


    private final Context mContext;
    private static volatile boolean mIsInited = false;
    /**
     * Static, so every instance shares one list. Each save serializes all of it, so after a save
     * the file holds every record in memory, including those loaded by init.
     */
    private static final List<PlayRecord> records = new ArrayList<>(); //既是内存缓存又是磁盘缓存

    private static class PlayRecord {
        public String vvId;
        public long timestamp;
        public double playTime;
        public String playerSource;
    }


    public void saveRecord(PlayRecord pr) {
        // Only plays longer than 3000 ms are kept. Shorter or unparsable ones (playTime 0) are
        // dropped and nothing is written.
        if (pr.playTime > 3000) {
            records.add(pr);
            FileUtils2.write(JSON.toJSONString(records), mContext.getCacheDir().getAbsolutePath() + "/" + "axp_hbr_playtime");
            AxpLogger.d("HbrTimeModule", "写文件");
        }
    }

    /**
     * VPM 事件
     *
     * @param track
     * @param event
     * @param data
     */
    @Override
    public void onEvent(final ITrack track, final String event, final TrackEventHandler.EventData data) {
        if ("onePlay".equals(event)) {
            String playType = data.getString("playType");//begin end
            Double beginStage = data.getDouble("beginStage");
            if ("begin".equals(playType) && beginStage != null && beginStage == 2) {
                start(mContext);
            } else if ("end".equals(playType)) {
                String videoFormat = data.getString("videoFormat");
                if (Quality.HD3_HBR.getDescription().equals(videoFormat)) {
                    PlayRecord pr = new PlayRecord();
                    pr.vvId = data.getString("vvId");
                    // The timestamp is taken when the end event arrives, so the hour window later
                    // tests when a play ended, not when it began.
                    pr.timestamp = System.currentTimeMillis();
                    pr.playerSource = data.getString("playerSource");
                    pr.playTime = NumberParser.parseInt(data.getString("playTime"), 0);
                    saveRecord(pr);
                }
            }
        }
    }

    /**
     * 初始化
     */
    public void start(Context context) {
        init(context);
    }

    private static void init(Context context) {
        try {
            if (mIsInited) {
                return;
            }
            // The flag is set before reading, so a missing or corrupt file is logged once and not
            // read again in this process.
            mIsInited = true;
            String data = FileUtils2.readFileToString(context.getCacheDir().getAbsolutePath() + "/" + "axp_hbr_playtime");
            List<PlayRecord> recordsInFile = JSON.parseArray(data, PlayRecord.class);
            if (recordsInFile != null) {
                long now = System.currentTimeMillis();
                for (PlayRecord record : recordsInFile) {
                    // Keeps records younger than 24 hours (86,400,000 ms). Older ones stay out of
                    // memory and leave the file at the next save.
                    if (now - record.timestamp < 1000 * 60 * 60 * 24) {
                        records.add(record);
                    }
                }
            }
        } catch (Exception ex) {
            AxpLog.loge("HbrTimeModule", Log.getStackTraceString(ex));
        }
    }

    /**
     * Midnight of the current day in the device's default time zone.
     */
    private static long getTodayStartMillis() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * @return 当天累计有效播放时间，是秒
     */
    public static int getValidHbrPlaySeconds() {
        int saveHbrTime = 0;
        try {
            //规则1 播放器类型
            String playerSourceCfg = ConfigFetcher.getInstance().getConfig("axp_hbr_play_time", "playerSource", "");
            //规则2 有效时间段
            String validTimeCfg = ConfigFetcher.getInstance().getConfig("axp_hbr_play_time", "validHbrTime", "0_19");
            // The value must be "startHour_endHour". Without an underscore, validTime[1] throws
            // and the method returns 0. With the default "0_19" the window runs from 00:00 to
            // 19:00 today.
            String[] validTime = validTimeCfg.split("_");

            int startHour = Integer.parseInt(validTime[0]);
            int endHour = Integer.parseInt(validTime[1]);

            long todayStart = getTodayStartMillis();
            long startTime = todayStart + startHour * 60 * 60 * 1000;
            long endTime = todayStart + endHour * 60 * 60 * 1000;

            AxpLogger.d("HbrTimeModule", "start=" + startTime + "  end=" + endTime);

            for (PlayRecord record : records) {
                if (TextUtils.isEmpty(playerSourceCfg) || TextUtils.equals(playerSourceCfg, record.playerSource)) {
                    // Both ends are inclusive. Example: with the default window, records of 5000
                    // ms ending at 10:00 and 4000 ms ending at 20:00 sum to 5000, which is
                    // returned as 5 seconds.
                    if (record.timestamp >= startTime && record.timestamp <= endTime) {
                        //HBR播放，且在有效小时数内的，统计时长累计
                        saveHbrTime = (int) (saveHbrTime + record.playTime); //单位是毫秒
                    }
                }
            }
        } catch (Exception e) {
        }
        // Integer division truncates, so 5999 ms reports 5 seconds.
        return saveHbrTime / 1000;
    }


}
