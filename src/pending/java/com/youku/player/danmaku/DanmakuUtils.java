/*
 * Defines the operations a danmaku source provides to the player: its name, its loader and parser,
 * and the lifecycle of a DanmakuManager. Implementations initialize and release the manager
 * against a Context and attach or detach it from a YoukuPlayerView. They load danmaku either for a
 * playback position or as a live stream fed through a queue. They also draw individual danmaku,
 * set the danmaku background, and parse live messages into the view.
 */
package com.youku.player.danmaku;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.util.ArrayList;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.LiveDanmakuInfo;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.json.JSONObject;

public interface DanmakuUtils {
    String getSourceName();

    ILoader getLoader();

    BaseDanmakuParser getParser();

    /**
     * initManager and releaseManager form a pair around a manager's use with the given Context.
     */
    void initManager(Context mContext, DanmakuManager danmakuManager);

    void releaseManager(Context mContext, DanmakuManager danmakuManager);

    void setManagerEnabled(IDanmakuManager manager, Boolean enable);

    /**
     * bindManager and unbindManager attach and detach the manager for a specific player view.
     */
    void bindManager(YoukuPlayerView mPlayerView, DanmakuManager danmakuManager);

    void unbindManager(YoukuPlayerView playerView, DanmakuManager danmakuManager);

    void bindPlayerDelegate(YoukuPlayerView playerView, MediaPlayerDelegate mediaPlayerDelegate);

    /**
     * Loads danmaku for the item at the given playback position into the manager shown on the
     * player view.
     */
    void loadDanmakuByPosition(String itemCode, int position, DanmakuManager danmakuManager, YoukuPlayerView playerView);

    /**
     * Live loading delivers LiveDanmakuInfo entries through the caller-supplied queue instead of a
     * position-based fetch.
     */
    void loadLiveDanmaku(String itemCode, YoukuPlayerView playerView, DanmakuManager danmakuManager, ArrayList<LiveDanmakuInfo> liveDanmakuQueue);

    void drawDanmaku(BaseDanmaku danmaku, IDanmakuView view);

    void setDanmakuBackground(DanmakuContext mDanmakuContext, Drawable background);

    void setParserContext(BaseDanmakuParser parser, Context context);

    /**
     * Turns one live JSON message into danmaku for the view, using currentTime as the time
     * reference and the caller's queue.
     */
    void parseLiveDanmaku(JSONObject messageItem, IDanmakuView view, BaseDanmakuParser parser, long currentTime, ArrayList<LiveDanmakuInfo> danmakuQueue);
}
