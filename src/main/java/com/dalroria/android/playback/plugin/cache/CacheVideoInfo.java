package com.dalroria.android.playback.plugin.cache;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.youku.upsplayer.module.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What the player needs of a downloaded video to play it from the local cache, copied from its
 * download record.
 */
public class CacheVideoInfo {
    public String title;
    public String videoid;
    public int format;
    public String language;
    public int playTime;
    public int lastPlayTime;
    public String showid;
    public String showname;
    public int show_videoseq;
    public int seconds;
    public double progress;
    public long lastUpdateTime;
    public int segCount;
    public boolean isVerticalVideo;
    public long[] segsSize;
    public int[] segsSeconds;
    public String savePath;
    /** Quality level of the cached stream; -1 while unknown, as in the player's video info. */
    public int quality = -1;
    public JSONArray points;
    public JSONObject ad;
    public boolean panorama;
    public ArrayList<DownloadInfo.SegInfo> segInfos;
    public boolean isHaveWaterMark;
    public VideoInfo videoinfo;
}
