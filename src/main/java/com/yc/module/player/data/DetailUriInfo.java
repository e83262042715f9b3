/*
 * Builds the player's launch settings from an Intent. Each value is read from the data Uri's query
 * when the Intent has one, or else from its extras, using the same keys and defaults. When the
 * launch is not from cache and gives no mode, the IPlay service may supply the mode and video id.
 * The built object is then read through getters. shouldBackToHomePage and
 * shouldFinishAllActivities turn the two routing flags into what happens when the player closes.
 */
package com.yc.module.player.data;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.flow.Flow;
import com.yc.sdk.base.flow.FlowManager;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.play.PlayTarget;
import com.yc.sdk.module.route.RouterConstant;

/**
 * 通用uri解析
 */
public class DetailUriInfo implements RouterConstant.DetailParam {

    //展id
    private String showId;
    //视频id
    private String videoId;
    //是否全屏
    private boolean fullScreen;
    //是否缓存
    private boolean fromCache;

    //播放索引
    private int index;
    //解析尝试的uri
    public String uri;

    //播放列表id
    public String playlistId;
    //播放列表名称
    private String playlistName;

    //模式
    private String mode;

    //来源渠道
    private String fromChannel;

    //是否来自路由
    private boolean fromRouter;

    //flow
    public Flow flow;

    /**
     * Copied straight from the launch data and only printed by toString here.
     */
    public String language; //语言

    /**
     * Defaults to false when the key is absent, and drives both close-behaviour methods below.
     */
    private boolean fromYouku;

    /**
     * Null unless the launch data or the IPlay fallback in parseIntent supplied a mode.
     */
    public String getMode() {
        return mode;
    }

    /**
     * The Intent must be non-null. Values never mix sources: once a data Uri exists, every extra
     * is ignored, even for keys the Uri lacks. The video id key is spelled "videoID" in both
     * branches.
     */
    public static DetailUriInfo parseIntent(Intent intent){

        String playListId;
        String playlistName;
        String showId;
        String videoId;
        String index;
        String mode;
        String flowId;
        String fromChannel;
        String language;
        boolean fromRouter;
        boolean isFullScreen;
        boolean isCache;
        boolean fromYouku;

        Uri data = intent.getData();
        if(data != null) {
            playListId = data.getQueryParameter("playListId");
            playlistName = data.getQueryParameter("playlistName");
            showId = data.getQueryParameter("showId");
            videoId = data.getQueryParameter("videoID");
            // On the Android platform, getBooleanQueryParameter returns false only for "false" or
            // "0" (any case). Any other present value is true, so isFullscreen=no still means full
            // screen.
            isFullScreen = data.getBooleanQueryParameter("isFullscreen", true);
            isCache = data.getBooleanQueryParameter("isCache", false);
            index = data.getQueryParameter("index");
            mode = data.getQueryParameter("mode");
            flowId = data.getQueryParameter("flowId");
            fromChannel = data.getQueryParameter("fromChannel");
            fromRouter = data.getBooleanQueryParameter("fromRouter", false);
            language = data.getQueryParameter("language");
            fromYouku = data.getBooleanQueryParameter("from_youku", false);
        } else {
            playListId = intent.getStringExtra("playListId");
            playlistName = intent.getStringExtra("playlistName");
            showId = intent.getStringExtra("showId");
            videoId = intent.getStringExtra("videoID");
            isFullScreen = intent.getBooleanExtra("isFullscreen", true);
            isCache = intent.getBooleanExtra("isCache", false);
            index = intent.getStringExtra("index");
            mode = intent.getStringExtra("mode");
            flowId = intent.getStringExtra("flowId");
            fromChannel = intent.getStringExtra("fromChannel");
            fromRouter = intent.getBooleanExtra("fromRouter", false);
            language = intent.getStringExtra("language");
            fromYouku = intent.getBooleanExtra("from_youku", false);
        }
        // A mode given at launch wins, and cached launches skip the lookup. Only non-null fields
        // of the returned target replace the parsed values, so a target with a null videoId keeps
        // the launch video id. The index is passed as the raw string.
        if(!isCache && mode == null) {
            PlayTarget play = ServiceManager.getService(IPlay.class).analytic(showId, videoId, playListId, index);
            if (play != null) {
                if (play.mode != null) {
                    mode = play.mode;
                }

                if (play.videoId != null) {
                    videoId = play.videoId;
                }
            }
        }

        DetailUriInfo route = new DetailUriInfo();
        route.showId = showId;
        route.videoId = videoId;
        route.fullScreen = isFullScreen;
        route.fromCache = isCache;
        // -1 is the default, kept unless the index string parses below.
        route.index = -1;
        route.playlistId = playListId;
        route.playlistName = playlistName;
        route.mode = mode;
        route.fromChannel = fromChannel;
        route.fromRouter = fromRouter;
        route.language = language;
        route.fromYouku = fromYouku;
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so this catch covers an
            // absent flowId as well as a non-numeric one.
            Integer i = Integer.parseInt(flowId);
            Flow flow = FlowManager.getInstance().getFlow(i);
            route.flow = flow;
        } catch (NumberFormatException e){
            // flowId缺失或非数字时不关联flow
        }
        // Only Uri launches record their text here; extras launches leave uri null.
        if(data != null) {
            route.uri = data.toString();
        }
        // For example, index "2" gives 2 and "-5" gives -5, while an absent or empty index skips
        // parsing and stays -1.
        if (!TextUtils.isEmpty(index)) {
            try {
                route.index = Integer.parseInt(index);
            } catch (NumberFormatException e) {
                // 非数字时保持默认索引-1
            }
        }
        return route;
    }

    /**
     * 是否直接进入全屏
     */
    public boolean isDirectFullScreen() {
        return fullScreen;
    }

    /**
     * 是否来自缓存
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * 展id
     */
    public String getShowId() {
        return showId;
    }

    /**
     * 视频id
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * 要播放第几个视频
     */
    public int getIndex() {
        return index;
    }

    /**
     * 播放列表id
     */
    public String getPlaylistId() {
        return playlistId;
    }

    public boolean isFromBbk(){
        // Null-safe and case-insensitive, so a missing channel gives false.
        return fromChannel != null && fromChannel.equalsIgnoreCase("BBK");
    }

    public boolean isFromRouter() {
        return fromRouter;
    }

    public boolean isFromYouku() {
        return fromYouku;
    }

    /**
     * Opened by an outside link (not from the Youku app), so no page of this app lies below: the
     * home page is opened when the player closes.
     */
    public boolean shouldBackToHomePage() {
        return fromRouter && !fromYouku;
    }

    /**
     * Opened from the Youku app: closing the player closes this app's pages and returns there.
     */
    public boolean shouldFinishAllActivities() {
        return fromYouku;
    }

    @Override
    public String toString() {
        // Only identity and position fields are printed. Playlist name, mode, channel, flow and
        // the routing flags are left out.
        return "ChildDetailUriInfo{" +
                "showId='" + showId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", isDirectFullScreen=" + fullScreen +
                ", isFromCache=" + fromCache +
                ", index=" + index +
                ", uri=" + uri +
                ", playlistId=" + playlistId +
                ", language=" + language +
                '}';
    }
}
