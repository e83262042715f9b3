/*
 * Adapts the download manager's records to the player's cache interface. Lookups fetch a
 * DownloadInfo from DalroRiaApplication's download manager, drop it unless its state is 2, and
 * convert it to a VideoCacheInfo. makeDownloadInfoFile converts the other way and saves the
 * result. The two private converters copy fields one by one and clone the segment arrays, so
 * neither object shares those arrays with the other. The interface's afresh and startCache methods
 * have empty bodies.
 */
package com.dalroria.android.playback;

import android.text.TextUtils;

import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadUtils;
import com.youku.player.apiservice.ICacheInfo;
import com.youku.player.apiservice.IStartCacheCallBack;
import com.youku.player.module.VideoCacheInfo;
import com.dalroria.android.DalroRiaApplication;

public class DalroRiaCacheInfo implements ICacheInfo {
    @Override
    public void afresh() {
    }

    @Override
    public void startCache(String videoId, String showid, String language,
            int languageid, IStartCacheCallBack callback) {
    }

    @Override
    public void startCache(final String[] videoIds, String[] showids, String languagecode,
            int languageId, IStartCacheCallBack callback) {
    }

    @Override
    public void makeDownloadInfoFile(VideoCacheInfo cacheInfo) {
        DownloadUtils.saveDownloadInfo(toDownloadInfo(cacheInfo));
    }

    @Override
    public boolean isDownloadFinished(String videoid) {
        return DalroRiaApplication.getDownloadManager().isDownloadFinished(videoid);
    }

    @Override
    public VideoCacheInfo getNextDownloadInfo(String videoid) {
        DownloadInfo info = DalroRiaApplication.getDownloadManager().getNextDownloadInfo(videoid);

        // Only a record whose getState() is 2 is returned; a record in any other state is treated
        // like a missing one, so callers get null either way.
        if (info != null && info.getState() != 2) {
            info = null;
        }
        return downloadtoCacheInfo(info);
    }

    @Override
    public VideoCacheInfo getDownloadInfo(String videoid, int quality) {
        DownloadInfo info = DalroRiaApplication.getDownloadManager().getDownloadInfo(videoid, quality);

        if (info != null && info.getState() != 2) {
            info = null;
        }
        return downloadtoCacheInfo(info);
    }

    @Override
    public VideoCacheInfo getDownloadInfo(String videoId) {
        // Looks up by video id alone through findDownloadInfo, with the same state-2 filter as the
        // quality-specific overload above.
        DownloadInfo info = DalroRiaApplication.getDownloadManager().findDownloadInfo(videoId);

        if (info != null && info.getState() != 2) {
            info = null;
        }
        return downloadtoCacheInfo(info);
    }

    /**
     * Returns null for null input, so the lookup methods can pass their result straight through.
     * The segment arrays are cloned, so a null segsSize, segsUrl or segsSeconds in the record
     * throws NullPointerException here.
     */
    private VideoCacheInfo downloadtoCacheInfo(DownloadInfo item) {
        if (item == null) {
            return null;
        }
        VideoCacheInfo info = new VideoCacheInfo();
        if (!TextUtils.isEmpty(item.subtitle)) {
            info.title = item.subtitle;
        } else {
            info.title = item.subtitle;
        }

        info.videoid = item.videoid;
        info.format = item.format;
        info.language = item.langcode;
        info.playTime = item.playTime;
        info.quality = item.getQualityType();
        info.lastPlayTime = item.lastPlayTime;
        info.showid = item.showid;
        info.showname = item.showname;
        info.registerNum = item.register_num;
        info.licenseNum = item.license_num;

        info.show_videoseq = item.show_videoseq;
        info.seconds = item.seconds;

        info.progress = item.getProgress();
        info.lastUpdateTime = item.lastUpdateTime;

        info.segCount = item.segCount;
        info.segId = item.segId;
        info.segUrl = item.segUrl;
        info.segsSize = ((long[]) item.segsSize.clone());
        info.segsUrl = ((String[]) item.segsUrl.clone());
        info.segsSeconds = ((int[]) item.segsSeconds.clone());
        info.savePath = item.savePath;
        info.picUrl = item.imgUrl;

        info.episodemode = item.seriesmode;
        info.mMediaType = item.media_type;

        return info;
    }

    /**
     * Writes the same fields as downloadtoCacheInfo, in the opposite direction, with a few
     * differences. Quality, registerNum, licenseNum, episodemode and mMediaType are not copied
     * into the DownloadInfo. Progress goes through setProgress rather than a field.
     */
    private DownloadInfo toDownloadInfo(VideoCacheInfo info) {
        if (info == null) {
            return null;
        }
        DownloadInfo item = new DownloadInfo();

        item.subtitle = info.title;

        item.videoid = info.videoid;
        item.format = info.format;
        item.langcode = info.language;
        item.playTime = info.playTime;
        item.lastPlayTime = info.lastPlayTime;
        item.showid = info.showid;
        item.showname = info.showname;

        item.show_videoseq = info.show_videoseq;
        item.seconds = info.seconds;

        item.setProgress(info.progress);
        item.lastUpdateTime = info.lastUpdateTime;

        item.segCount = info.segCount;
        item.segId = info.segId;
        item.segUrl = info.segUrl;
        item.segsSize = (long[]) info.segsSize.clone();
        item.segsUrl = ((String[]) info.segsUrl.clone());
        item.segsSeconds = ((int[]) info.segsSeconds.clone());
        item.savePath = info.savePath;
        item.imgUrl = info.picUrl;

        return item;
    }
}
