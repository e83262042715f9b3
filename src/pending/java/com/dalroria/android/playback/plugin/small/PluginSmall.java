/*
 * A small-window player overlay that forwards most player callbacks straight to the hosting
 * PlaybackActivity and keeps no playback state of its own. Several callbacks are empty, one only
 * logs, and the rest each call an activity method. The context must be a PlaybackActivity, because
 * the constructor casts it.
 */
package com.dalroria.android.playback.plugin.small;

import android.content.Context;
import android.view.View;

import com.draralor.utils.Logger;
import com.youku.player.goplay.GoplayException;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.playback.PlaybackActivity;

public class PluginSmall extends PluginOverlay {
    private final static String logTag = PluginSmall.class.getSimpleName();

    private PlaybackActivity playbackActivity;
    public PluginSmall(Context context, MediaPlayerDelegate playerDelegate) {
        super(context, playerDelegate);
        this.playbackActivity = (PlaybackActivity) context;

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle the activity's controls only after isRealVideoStarted2 reports true;
                // earlier taps are ignored.
                if (playbackActivity.isRealVideoStarted2()) {
                    playbackActivity.toggleControls();
                }
            }
        });
    }


    @Override
    public void onVideoPrepared() {
        // Both prepared and ready refresh the volume state on the activity.
        playbackActivity.onVolumeChange();
    }

    @Override
    public void onVideoReady() {
        playbackActivity.onVolumeChange();
    }

    @Override
    public void onPlayStateChanged() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onVideoInfoGetting() {
        Logger.debug(logTag, "onVideoInfoGetting");
        playbackActivity.onVideoInfoGetting2();
    }

    @Override
    public void onVideoInfoGetted() {
        // allow3G is read from preferences only to be logged; the result passed on is always
        // success with a null exception.
        boolean allow3G = PreferenceUtils.getPreferenceBoolean("allowONline3G", false);
        Logger.debug(logTag, "onVideoInfoGetted allow3G = " + allow3G);
        playbackActivity.onVideoInfoResult(true, null);
    }

    @Override
    public void onRealVideoStart() {
        Logger.debug(logTag, "onRealVideoStart");
        playbackActivity.onRealVideoStart();
    }

    @Override
    public void onNoRightVideo(GoplayException exception) {
        Logger.debug(logTag, "onPlayNoRightVideo");
        // A no-rights result goes to onPlayerException, while info failures below go to
        // onVideoInfoResult with false.
        playbackActivity.onPlayerException(exception);
    }

    @Override
    public void onAdPlaying() {
        Logger.debug(logTag, "onADplaying");
    }

    @Override
    public void onVideoInfoGetFail(boolean isOtherError, GoplayException exception) {
        Logger.debug(logTag, "onVideoInfoGetFail");
        playbackActivity.onVideoInfoResult(false, exception);
    }

    @Override
    public void setVisible(boolean visible) {
        Logger.debug(logTag, "setVisible");
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onBack() {
        Logger.debug(logTag, "back");
        // Back is handled by bringing the activity to the front through onBroughtToFront.
        playbackActivity.onBroughtToFront();
    }

    @Override
    public void onPositionChanged(int position) {
        // Each position update is forwarded unchanged.
        playbackActivity.onPlayerStatusChange(position);
    }

    @Override
    public void onCompletion() {
        Logger.debug(logTag, "onCompletionListener");
        playbackActivity.onPlayComplete();
    }

    @Override
    public boolean onError(int what, int extra) {
        Logger.debug(logTag, "onErrorListener");
        // Whether the error counts as handled is left to the activity's onErrorListener.
        return playbackActivity.onErrorListener(what, extra);
    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onLoadingEnd() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onBufferingUpdate(int extra) {
        // mediaPlayerDelegate is the inherited delegate; while its bufferingUpdateDisabled is set,
        // buffering updates are dropped.
        if (!mediaPlayerDelegate.bufferingUpdateDisabled)
            playbackActivity.onRootViewUpdate(extra);
    }

    @Override
    public void onReleased() {
        // Release shows the activity's root overlay, and resume hides it again.
        playbackActivity.onShowRootOverlay();
    }

    @Override
    public void onResumed() {
        playbackActivity.hideRootOverlay();
    }

    @Override
    public void onReset() {

    }
}
