/*
 * Declares the boundary a play component provides: setting up the play environment, turning a
 * request into a PlayTarget, preloading video info by video id or show id into a PreloadResult,
 * and supplying tracking data, mode lookup, a player Uri and a button id. The two constants are
 * shared tag strings.
 */
package com.yc.sdk.business.play;

import android.app.Activity;
import android.net.Uri;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;

import java.util.Map;

/**
 * 业务组件的边界,包括各种方法等
 */

public interface IPlay {

    String QUICK_PLAY = "QuickPlay";
    String CHILDPLAYERTRACK_TAG = "ChildPlayerTrack";

    void appendExtraTrack(Map<String, String> extraProps);

    void initPlayEnv(String mPlayImpl);

    PlayTarget analytic(String str, String action, String videoId, String intentStr);

    void playAhead(PlayVideoInfo playVideoInfo);

    void clearCache();

    String getModeFromActivity(Activity act);

    Object getStartPlayRequest(PlayTimeTrack mPlayTimeTrack);

    PreloadResult preloadVid(String vid, boolean autoPlay, boolean onlyLocal);

    PreloadResult preloadShowid(String showid, boolean autoPlay, boolean onlyLocal);

    Object getRealVideoStartTime(PlayTimeTrack mPlayTimeTrack);

    boolean enableNavPreload();

    int getDubPluginFullScreenBtnId();

    Uri getPlayerUri(boolean one);
}
