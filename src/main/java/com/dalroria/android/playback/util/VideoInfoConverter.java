/*
 * Converts downloaded-video records into the forms used for playback and child video lists, and
 * reads whole files from disk. convertToPluginInfo turns a DownloadInfo into a CacheVideoInfo,
 * whose fields fillVideoInfo can copy onto an SdkVideoInfo. toChildVideo and toChildVideoList map
 * DownloadInfo straight to the lighter ChildVideoDTO. The file helpers return a file's contents as
 * a string, one logging errors and returning null, the others throwing IOException; extractExtInfo
 * cuts text down to start at the first #EXTINF marker.
 */
package com.dalroria.android.playback.util;

import android.text.TextUtils;

import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.module.Preview;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.playback.plugin.cache.CacheVideoInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoInfoConverter {

    /**
     * Does nothing if either argument is null. Duration goes from whole seconds to milliseconds,
     * e.g. 90 becomes 90000, and cache use is always switched on.
     */
    public static void fillVideoInfo(CacheVideoInfo info, SdkVideoInfo videoInfo) {
        if (info != null && videoInfo != null) {
            videoInfo.setTitle(info.title);
            videoInfo.setShowId(info.showid);
            videoInfo.setDuration(info.seconds * 1000);
            videoInfo.setShowStage(info.show_videoseq);
            videoInfo.setCurrentFormat(info.quality);
            videoInfo.setCacheEnabled(true);
            videoInfo.setPhoneStream(info.isVerticalVideo);
            videoInfo.setPanorama(info.panorama);
        }
    }

    /**
     * Returns null for null input. The segment size and duration arrays are cloned, so the result
     * does not share those arrays with info.
     */
    public static CacheVideoInfo convertToPluginInfo(DownloadInfo info) {
        if (info == null)
            return null;
        CacheVideoInfo pluginInfo = new CacheVideoInfo();
        pluginInfo.title = info.title;
        pluginInfo.videoid = info.videoid;
        pluginInfo.format = info.format;
        pluginInfo.language = info.language;
        pluginInfo.playTime = info.playTime;
        pluginInfo.lastPlayTime = info.lastPlayTime;
        pluginInfo.showid = info.showid;
        pluginInfo.showname = info.showname;
        pluginInfo.show_videoseq = info.show_videoseq;
        pluginInfo.seconds = info.seconds;
        pluginInfo.progress = info.getProgress();
        pluginInfo.lastUpdateTime = info.lastUpdateTime;
        pluginInfo.segCount = info.segCount;
        pluginInfo.isVerticalVideo = info.isVerticalVideo;
        pluginInfo.segsSize = info.segsSize.clone();
        pluginInfo.segsSeconds = info.segsSeconds.clone();
        pluginInfo.savePath = info.getSavePath();
        // Format 5 gives quality 2, 1 or 2 give 1, 7 gives 0, 8 gives 4; any other format leaves
        // quality untouched by this method.
        if (info.format == 5) {
            pluginInfo.quality = 2;
        } else if (info.format == 1 || info.format == 2) {
            pluginInfo.quality = 1;
        } else if (info.format == 7) {
            pluginInfo.quality = 0;
        } else if (info.format == 8) {
            pluginInfo.quality = 4;
        }

        pluginInfo.points = info.points;
        pluginInfo.ad = info.ad;
        pluginInfo.panorama = info.isPanorama();
        pluginInfo.segInfos = info.segInfos;
        pluginInfo.isHaveWaterMark = info.isShowWatermark;
        // The VideoInfo holder is created only when needed, by this preview step or the video-type
        // step below, and reused by the other. Preview thumbnail URLs are rebuilt against the
        // download's save path.
        Preview preview = DownloadUtils.parsePreview(info.preview);
        if (preview != null) {
            if (pluginInfo.videoinfo == null) {
                pluginInfo.videoinfo = new VideoInfo();
            }
            preview.thumb = DownloadUtils.buildThumbUrls(preview.thumb,
                info.getSavePath());
            pluginInfo.videoinfo.setPreview(preview);
        }
        // Only the type is copied onto the Video object, which is created if the holder has none.
        if (info.video_type != null) {
            if (pluginInfo.videoinfo == null) {
                pluginInfo.videoinfo = new VideoInfo();
            }
            if (pluginInfo.videoinfo.getVideo() == null) {
                pluginInfo.videoinfo.setVideo(new Video());
            }
            pluginInfo.videoinfo.getVideo().type = info.video_type;
        }

        return pluginInfo;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it with the platform default
     * charset. Any exception is logged and null returned; both streams are closed in finally
     * either way.
     */
    public static String readFileToString(String pathname) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(pathname);
            byte[] bb = new byte[1024];
            bos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = fis.read(bb, 0, 1024)) > 0) {
                bos.write(bb, 0, len);
            }
            return new String(bos.toByteArray());
        } catch (Exception e) {
            PlayerLog2.playLog(Arrays.toString(e.getStackTrace()));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the text from the first #EXTINF to the end, e.g. "#EXTM3U\n#EXTINF:10," gives
     * "#EXTINF:10,"; null, empty input or no marker gives null.
     */
    public static String extractExtInfo(String chunk) {
        if (!TextUtils.isEmpty(chunk) && chunk.contains("#EXTINF")) {
            return chunk.substring(chunk.indexOf("#EXTINF"));
        } else {
            return null;
        }
    }

    /**
     * Unlike readFileToString, this throws IOException and turns each line ending into a single
     * newline, adding one after the last line as well.
     */
    public static String readFile(String filePath) throws IOException {
        StringBuffer sb = new StringBuffer();
        appendFileLines(sb, filePath);
        return sb.toString();
    }

    /**
     * Appends to the caller's buffer, so several files can be joined into one. Closing the reader
     * also closes ins, so the second close has no further effect.
     */
    public static void appendFileLines(StringBuffer sb, String filePath)
            throws IOException {
        String line = null;
        InputStream ins = new FileInputStream(filePath);
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        try {
            line = reader.readLine();
            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = reader.readLine();
            }
        } finally {
            reader.close();
            ins.close();
        }
    }

    /**
     * Null or empty input gives null rather than an empty list; null entries are skipped, so the
     * result can be shorter than the input.
     */
    public static List<ChildVideoDTO> toChildVideoList(List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null || downloadInfos.isEmpty()) {
            return null;
        }

        List<ChildVideoDTO> list = new ArrayList<>();

        for (DownloadInfo info : downloadInfos) {
            if (info == null) {
                continue;
            }
            list.add(toChildVideo(info));
        }

        return list;
    }

    /**
     * Copies only id, thumbnails, sequence number, title and duration; show_videoseq is widened to
     * long and seconds to double.
     */
    public static ChildVideoDTO toChildVideo(DownloadInfo info) {
        if (info == null) {
            return null;
        }

        ChildVideoDTO videoVO = new ChildVideoDTO();
        videoVO.videoId = info.videoid;
        videoVO.thumbUrl = info.imgUrl;
        videoVO.videoW1H1ThumbUrl = info.showW1H1ThumbUrl;
        videoVO.showVideoSeq = (long) info.show_videoseq;
        videoVO.title = info.title;
        videoVO.seconds = (double) info.seconds;

        return videoVO;
    }
}
