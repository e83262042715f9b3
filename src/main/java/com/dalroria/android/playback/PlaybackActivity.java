package com.dalroria.android.playback;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalroria.android.R;
import com.dalroria.android.utils.GameSoundManager;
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
    /** Raw resource of the icon-press sound that the older lists play on a tap. */
    public static int pressIconSoundId = R.raw.child_press_icon;

    private static final String EXTRA_PLAY_TYPE = "intent.extra.playtype";
    private static final String EXTRA_PLAY_FROM = "intent.extra.play.from";
    private static final String EXTRA_SHOW_ID = "intent.extra.show.id";
    private static final String EXTRA_VIDEO_ID = "intent.extra.video.id";

    /** Screen density, set in onCreate; the older lists turn pixel widths into dp with it. */
    public float density = 1f;
    /** True from onPause until onResume. */
    public boolean isPausing;
    /** Whether a paused video is to go on when the screen comes back; a new pick clears it. */
    public boolean pendingResume;
    /** The extras this screen was started with: the show and video it hands on. */
    private Bundle playExtras;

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
        density = getResources().getDisplayMetrics().density;
        playExtras = getIntent().getExtras();
        goAndPlay(this, playExtras);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPausing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPausing = false;
    }

    /** Plays a short sound (a raw resource) unless the app is muted; 0 plays nothing. */
    public void playSoundIfEnabled(int soundRes) {
        if (soundRes != 0) {
            GameSoundManager.getInstance().play(soundRes);
        }
    }

    private String extra(String key) {
        String value = playExtras != null ? playExtras.getString(key) : null;
        return value != null ? value : "";
    }

    /** The video handed on, or "" when the start named only a show. */
    public String getCurrentVid() {
        return extra(EXTRA_VIDEO_ID);
    }

    /** The show handed on, or "". */
    public String getCurrentShowId() {
        return extra(EXTRA_SHOW_ID);
    }

    /** What plays, by its type: the video, or the show when the start named no video. */
    public String getCurrentVidWithType() {
        String vid = getCurrentVid();
        return TextUtils.isEmpty(vid) ? getCurrentShowId() : vid;
    }

    /** The show of what plays, or "". */
    public String getCurrentShowIdWithType() {
        return getCurrentShowId();
    }

    /**
     * Plays a view animation (an anim resource) on the view; onStart, onRepeat and onEnd run at
     * those points of it, and any of them may be null.
     */
    public void playAnimatorWithCallbacks(View view, final Runnable onEnd, final Runnable onStart,
                                          final Runnable onRepeat, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (onStart != null) {
                    onStart.run();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (onRepeat != null) {
                    onRepeat.run();
                }
            }
        });
        view.startAnimation(animation);
    }

    /** Id that the click events name: the video, else the show. */
    public String getTrackingId() {
        return getCurrentVidWithType();
    }
}
