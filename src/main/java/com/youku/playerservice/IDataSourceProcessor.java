/*
 * Declares how fetched video data becomes something the core can play. An SdkVideoInfo or a
 * VideoSourceInfo maps to a Playlist or to a URL string, and the SdkVideoInfo overloads can also
 * be narrowed by a PlaybackStream and an int period index.
 */
package com.youku.playerservice;

import com.youku.alixplayer.model.Playlist;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;

/**
 * 数据源处理类
 */
public interface IDataSourceProcessor {

    int TYPE_SWITCH_DATASOURCE = 1;

    /**
     * This is the widest overload. It takes the stream and a period index along with the request
     * info; the shorter overloads below drop these arguments one at a time.
     */
    Playlist getPlaylist(SdkVideoInfo requestInfo, PlaybackStream playback, int adjectivePeriodIndex);

    Playlist getPlaylist(SdkVideoInfo result, PlaybackStream playback);

    Playlist getPlaylist(SdkVideoInfo result);

    Playlist getPlaylist(VideoSourceInfo result);

    String getUrl(SdkVideoInfo result);

    String getUrl(VideoSourceInfo result);

    String getUrl(SdkVideoInfo result, PlaybackStream playback);

    String getUrl(SdkVideoInfo result, PlaybackStream playback, int adjectivePeriodIndex);

}
