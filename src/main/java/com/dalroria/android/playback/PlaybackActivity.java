package com.dalroria.android.playback;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.yc.sdk.module.route.RouterUtils;

/**
 * Entry point that older pages use to start playback: it reads their bundle keys and opens the
 * current players through their routes (the audio player for MUSIC with a show, else the
 * detail player by showId and/or videoID; CACHE plays offline). Started as an activity, it does
 * the same with its intent's extras and closes.
 */
public class PlaybackActivity extends Activity {
    public enum PLAYTYPE {VIDEO, MUSIC, TV, COURSES}

    public enum PLAYFROM {NET, CACHE}

    public static final String EXCEPTION_TAG = "PlaybackException";
    /** Value of "intent.extra.sub.page" that asks for the cache page of the show. */
    public static final String CACHE_PAGE_STATE_NAME = "CachePage";
    /** While true the play-time limit is not applied; time-limit setting changes clear it. */
    public static boolean ignoreTimeout = false;
    /** Sound pool id of the icon-press sound; 0 while none is loaded. */
    public static int pressIconSoundId;

    private static final String EXTRA_PLAY_TYPE = "intent.extra.playtype";
    private static final String EXTRA_PLAY_FROM = "intent.extra.play.from";
    private static final String EXTRA_SHOW_ID = "intent.extra.show.id";
    private static final String EXTRA_VIDEO_ID = "intent.extra.video.id";

    public static void goAndPlay(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        String showId = bundle.getString(EXTRA_SHOW_ID);
        String videoId = bundle.getString(EXTRA_VIDEO_ID);
        boolean cache = PLAYFROM.CACHE.name().equals(bundle.getString(EXTRA_PLAY_FROM));
        if (TextUtils.isEmpty(showId) && TextUtils.isEmpty(videoId)) {
            Logger.d(EXCEPTION_TAG, "goAndPlay: no show or video, type " + bundle.getString(EXTRA_PLAY_TYPE));
            return;
        }
        if (PLAYTYPE.MUSIC.name().equals(bundle.getString(EXTRA_PLAY_TYPE)) && !TextUtils.isEmpty(showId)) {
            RouterUtils.routeToShowFlags(context, showId, cache, true);
            return;
        }
        Uri.Builder builder = Uri.parse("youku://child/detail").buildUpon();
        if (!TextUtils.isEmpty(videoId)) {
            builder.appendQueryParameter("videoID", videoId);
        }
        if (!TextUtils.isEmpty(showId)) {
            builder.appendQueryParameter("showId", showId);
        }
        builder.appendQueryParameter("isCache", String.valueOf(cache));
        RouterUtils.routeTo(context, builder.build().toString(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goAndPlay(this, getIntent().getExtras());
        finish();
    }
}
