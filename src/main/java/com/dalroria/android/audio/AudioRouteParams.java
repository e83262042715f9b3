/*
 * Converts between the audio player route URI and its fields. buildUri writes showId in every case
 * and writes frombar, videoID, isCache and index only when they are set; parseIntent reads them
 * back, takes vid before videoID and also reads a fromAlbum flag that buildUri never writes. index
 * becomes -1 when it is absent or not an integer.
 */
package com.dalroria.android.audio;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.module.route.RouterUtils;

/**
 * audio_player页面路由参数
 */
public class AudioRouteParams {


    /**
     * With no data URI the returned object keeps Java defaults for every field, so index is then 0
     * rather than -1.
     */
    public static AudioRouteParams parseIntent(final Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19382")) {
            return (AudioRouteParams) ipChange.ipc$dispatch("19382", new Object[]{intent});
        }
        final Uri uri = intent.getData();
        AudioRouteParams params = new AudioRouteParams();

        if (uri != null) {
            params.showId = uri.getQueryParameter("showId");
            params.fromBar = RouterUtils.hasQueryFlag(uri, "frombar");
            params.isCache = RouterUtils.hasQueryFlag(uri, IS_CACHE);
            params.fromAlbum = RouterUtils.hasQueryFlag(uri, FROM_ALBUM);
            String videoId = uri.getQueryParameter("vid");
            // A non-empty vid wins; otherwise videoID is used, which may be null.
            params.videoId = TextUtils.isEmpty(videoId) ? uri.getQueryParameter("videoID") : videoId;
            String index = uri.getQueryParameter("index");
            if (!TextUtils.isEmpty(index))
            {
                // For index=abc the parse throws and index becomes -1, the same value buildUri
                // treats as no index.
                try {
                    params.index = Integer.parseInt(index);
                } catch (NumberFormatException e) {
                    params.index = -1;
                }
            }
            else
            {
                params.index = -1;
            }
            ChildPlayerUtil.logAudioPlayer("ChildAudioPlayerActivity", "parseIntent uri=" + uri);
            ChildPlayerUtil.logAudioPlayer("ChildAudioPlayerActivity", "showId=" + params.showId + " fromBar=" + params.fromBar +
                    " isCache=" + params.isCache + " fromAlbum=" + params.fromAlbum);
        }
        return params;
    }

    /**
     * 请保持传参顺序与本方法的参数顺序一致
     */
    public static String buildUri(String showId, boolean fromBar, String videoId,boolean isCache,int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19374")) {
            return (String) ipChange.ipc$dispatch("19374", new Object[]{showId, Boolean.valueOf(fromBar), videoId, Boolean.valueOf(isCache), Integer.valueOf(index)});
        }
        Uri.Builder uri = Uri.parse("youkukids://child/audio_player").buildUpon();
        uri.appendQueryParameter("showId", showId);

        if (fromBar)
            uri.appendQueryParameter("frombar", String.valueOf(true));
        if (!TextUtils.isEmpty(videoId))
            uri.appendQueryParameter("videoID", videoId);

        if (isCache)
            uri.appendQueryParameter(IS_CACHE,String.valueOf(true));

        // -1 means no index, matching what parseIntent returns when the parameter is absent.
        if (index != -1)
            uri.appendQueryParameter("index",String.valueOf(index));

        return uri.build().toString();
    }

    public boolean fromBar;
    public String showId;
    public String videoId;

    public boolean isCache;
    public boolean fromAlbum;
    /**
     * -1 when the URI had no valid index; see parseIntent for the no-URI case.
     */
    public int index;
    private static final String IS_CACHE = "isCache";//离线播放的标志
    private static final String FROM_ALBUM = "fromAlbum";//专辑页点击进入

    private static transient IpChange $ipChange;
}
