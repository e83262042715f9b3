/*
 * A fullscreen player overlay that shows loading, error, no-rights and control layers and turns
 * touches into lock and unlock actions on the hosting PlaybackActivity. Player callbacks switch
 * the loading and error views through showLoadingAndError, and video info failures choose between
 * the no-rights layout and the error layout by error code. A tap on the overlay toggles the
 * control layer while the activity is suspended and otherwise unlocks fullscreen. Holding the
 * unlock button for 1000 ms runs CheckForLongPressEx, which clears the suspension, unlocks
 * fullscreen and sends a tracking hit. The retry button rebuilds a play request from the
 * delegate's current video.
 */
package com.dalroria.android.playback.plugin.small;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.youku.player.goplay.GoplayException;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.widget.PlayWindowLoading;

public class PluginFullScreen extends PluginOverlay {
    private final static String logTag = PluginFullScreen.class.getSimpleName();

    private PlaybackActivity playbackActivity;
    private MediaPlayerDelegate playerDelegate;

    private FrameLayout rootLayout;
    private GestureDetector gestureDetector;

    private PlayWindowLoading loadingView;

    private FrameLayout errorLayout;

    private FrameLayout controlLayer;
    private Button unlockButton;
    private Button retryButton;

    private View noRightLayout;
    private TextView noRightText;

    public PluginFullScreen(Context context, MediaPlayerDelegate playerDelegate) {
        super(context, playerDelegate);
        // The context must be a PlaybackActivity; any other context fails this cast.
        this.playbackActivity = (PlaybackActivity) context;
        this.playerDelegate = playerDelegate;

        // Inflation into this view has to happen before initViews, which looks up the children by
        // id and would otherwise get null.
        LayoutInflater.from(context).inflate(R.layout.playback_plugin_fullscreen, this);

        initViews();
    }

    public void toggleControlLayer() {
        // Flips between VISIBLE and GONE; an INVISIBLE layer counts as shown and becomes GONE.
        if (controlLayer.getVisibility() == GONE) controlLayer.setVisibility(VISIBLE);
        else controlLayer.setVisibility(GONE);
    }

    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.playback_plugin_fullscreen_root);

        loadingView = (PlayWindowLoading) findViewById(R.id.playback_playwindow_loading);
        gestureDetector = new GestureDetector(playbackActivity, new FullScreenGestureListener());

        controlLayer = (FrameLayout) findViewById(R.id.playback_plugin_fullscreen_control_layer);
        unlockButton = (Button) findViewById(R.id.playback_plugin_fullscreen_btn_unlock);

        errorLayout = (FrameLayout) findViewById(R.id.playback_playwindow_error);
        retryButton = (Button) findViewById(R.id.playback_playwindow_btn_retry);

        noRightLayout = findViewById(R.id.plugin_fullscreen_noright_layout);
        noRightText = (TextView) findViewById(R.id.plugin_fullscreen_noright_text);

        unlockButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press schedules the long-press check and a release or cancel removes it, so
                // only a hold of 1000 ms reaches CheckForLongPressEx.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scheduleLongPress();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        cancelLongPress();
                        break;
                }

                // Returning false leaves the event to the button's own handling.
                return false;
            }
        });

        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, only a toast is shown and the loading and error views stay as
                // they are.
                if (!Util.isNetworkAvailable()) {
                    Utils.showToastRes(R.string.none_network);
                } else {
                    // Both loading and error are hidden before any request; if videoId is empty,
                    // nothing else happens.
                    showLoadingAndError(false, false);

                    // 重试

                    if (!TextUtils.isEmpty(playerDelegate.videoId)) {
                        // Album videos resume at the stored progress with no ads. A video with a
                        // playlistCode also gets quality 4 and the playlist code. Any other video
                        // gets quality 4, and a start point only when videoInfo exists.
                        if (playerDelegate.videoInfo != null && playerDelegate.videoInfo.isAlbum()) {

                            PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(playerDelegate.videoId);
                            builder.setPoint(playerDelegate.videoInfo.getProgress());
                            builder.setNoAdv(true).setFromYouku(false);
                            playerDelegate.playVideo(builder.build());
                        } else if (playerDelegate.videoInfo != null
                                && !TextUtils.isEmpty(playerDelegate.videoInfo.playlistCode)) {
                            PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(playerDelegate.videoId);
                            builder.setTudouQuality(4);
                            builder.setPoint(playerDelegate.videoInfo.getProgress());
                            builder.setPlaylistCode(playerDelegate.videoInfo.playlistCode);
                            builder.setNoAdv(true).setFromYouku(false);
                            playerDelegate.playVideo(builder.build());
                        } else {
                            // Any exception while building or playing this request is swallowed.
                            // Without videoInfo no start point is set. start below still runs.
                            try {
                                PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(playerDelegate.videoId);
                                builder.setTudouQuality(4);
                                if (playerDelegate.videoInfo != null) {
                                    builder.setPoint(playerDelegate.videoInfo.getProgress());
                                }
                                builder.setNoAdv(true).setFromYouku(false);
                                playerDelegate.playVideo(builder.build());
                            } catch (Exception e) {
                            }
                        }
                        // Runs after whichever branch built the request, including one whose build
                        // or play threw.
                        playerDelegate.start();
                    }
                }
            }
        });
    }

    /**
     * Created on the first press and reused, so removeCallbacks in cancelLongPress finds the same
     * Runnable that was posted.
     */
    CheckForLongPressEx longPressChecker;

    private void cancelLongPress() {
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    private void scheduleLongPress() {
        if (longPressChecker == null) {
            longPressChecker = new CheckForLongPressEx();
        }
        // Each press posts again; removeCallbacks drops every pending post of this Runnable at
        // once.
        postDelayed(longPressChecker, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug(logTag, "onTouchEvent");
        // Every touch on the overlay goes to the gesture detector, whose result decides whether
        // the view keeps the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private class FullScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.debug(logTag, "onSingleTapConfirmed mPlaybackActivity.mFullScreenLocked = " + playbackActivity.isSuspended);
            // While the activity is suspended, a tap only shows or hides the control layer;
            // otherwise it unlocks fullscreen. Both paths play the press sound.
            if (playbackActivity.isSuspended) {
                toggleControlLayer();
                playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
            } else {
                playbackActivity.unlockFullScreen();
                playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
            }
            return true;
        }
    }

    private final class CheckForLongPressEx implements Runnable {
        @Override
        public void run() {
            // Does nothing if the activity is already finishing when the delayed post runs.
            if (playbackActivity.isFinishing()) {
                return;
            } else {
                // The suspension is cleared before unlocking, so later taps unlock instead of
                // toggling the control layer.
                playbackActivity.isSuspended = false;
                playbackActivity.unlockFullScreen();
                playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                // Sends one tracking hit matching the play type; other types, or a null
                // currentVideoInfo, send none.
                if (playbackActivity.currentVideoInfo != null && playbackActivity.currentVideoInfo.playType == PlaybackActivity.PLAYTYPE.TV) {
                    UTUtils.sendControlHit("page_xxykTV", "playerunlock", "a2h19.8261747.player.unlock");
                } else if (playbackActivity.currentVideoInfo != null && playbackActivity.currentVideoInfo.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                    UTUtils.sendControlHit("page_xxykdetail", "unlockclick", "a2h19.8261756.unlock.click");
                } else if (playbackActivity.currentVideoInfo != null && playbackActivity.currentVideoInfo.playType == PlaybackActivity.PLAYTYPE.COURSES) {
                    UTUtils.sendControlHit("page_xxyksyllabus", "playerunlock", "a2h19.8275008.player.unlock");
                }
            }
        }
    }

    /**
     * The two views are set independently, so both can be visible at once.
     */
    public void showLoadingAndError(boolean showLoading, boolean showError) {
        loadingView.setVisibility(showLoading ? VISIBLE : GONE);
        errorLayout.setVisibility(showError ? VISIBLE : GONE);
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoReady() {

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
        // A new info request clears any earlier no-rights message and shows loading.
        noRightLayout.setVisibility(GONE);
        showLoadingAndError(true, false);
    }

    @Override
    public void onVideoInfoGetted() {

    }

    @Override
    public void onRealVideoStart() {
        showLoadingAndError(false, false);
    }

    @Override
    public void onNoRightVideo(GoplayException exception) {
        // Shows the no-rights layout with fixed text; the loading and error views are left as they
        // are.
        noRightText.setText("该视频暂无客户端版权");
        noRightLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onAdPlaying() {

    }

    @Override
    public void onVideoInfoGetFail(boolean isOtherError, GoplayException exception) {

        // exception must not be null. Example: code -107 hides loading and error and shows the
        // exception's message in the no-rights layout, while an unlisted code such as -1 shows the
        // Player_error_timeout toast and the error layout.
        switch (exception.getErrorCode()) {
            case -202:
            case -120:
            case -112:
            case -107:
            case -106:
            case -105:
            case -104:
            case -102:
            case -101:
            case -100:
                // 提示该视频暂无播放权限
                showLoadingAndError(false, false);
                noRightText.setText(exception.getErrorMessage());
                noRightLayout.setVisibility(VISIBLE);
                break;
            default:
                Utils.showToastRes(R.string.Player_error_timeout);
                showLoadingAndError(false, true);
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        Logger.debug(logTag, "setVisible visible = " + visible);
        setVisibility(visible ? VISIBLE : GONE);
        // The control layer is collapsed on every call, so the overlay always reappears with its
        // controls hidden.
        controlLayer.setVisibility(GONE);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onCompletion() {
        // Completion handling is left to the player delegate.
        playerDelegate.handleCompletion();
    }

    @Override
    public boolean onError(int what, int extra) {
        // Shows the error layout and returns false to the caller.
        showLoadingAndError(false, true);
        return false;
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

    }

    @Override
    public void onReleased() {
        showLoadingAndError(false, false);
    }

    @Override
    public void onResumed() {
        // Resuming shows loading again; onRealVideoStart hides it once playback really begins.
        showLoadingAndError(true, false);
    }

    @Override
    public void onReset() {

    }
}
