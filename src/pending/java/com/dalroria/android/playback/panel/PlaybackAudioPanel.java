/*
 * Shows and controls audio playback through a media controller bound to the session token of a
 * remote audio service. setAudioPlayer binds that controller, and the static callback then passes
 * each state and metadata change to updatePlaybackState and updateMetadata. Those two methods
 * switch the play window between its loading, error and success views, start or stop a
 * once-per-second seek bar refresh, and run a pulsing border with floating notes while audio
 * plays. fetchData gets the album playlist, either from the service's own copy or from the
 * playback model. onVideoListLoaded then fills the list and the optional IP entry, and hands the
 * list to the service. If the list arrives before any player is set, needsVideoListSetup holds
 * that hand-off until setAudioPlayer.
 */
package com.dalroria.android.playback.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youku.player.module.VideoUrlInfo;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.adapter.VideoPlaylistAdapterPB;
import com.dalroria.android.playback.audio.AudioPlayer;
import com.dalroria.android.playback.audio.IAudioPlaybackService;
import com.dalroria.android.playback.plugin.small.PluginMultiScreen;
import com.dalroria.android.interaction.bezier.BezierEvaluator;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;
import com.dalroria.android.playback.widget.SettingMorePanel;
import com.dalroria.android.playback.widget.VolumePanel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Most methods use views looked up in onFinishInflate, so they must not run before inflation has
 * finished.
 */
public class PlaybackAudioPanel extends BasePanel {
    private static final String TAG = PlaybackAudioPanel.class.getSimpleName();
    public LinearLayout videoListWrap;
    public VideoPlaylistAdapterPB playlistAdapter;
    public IPVideosData currentIpVideos;
    public IPVideosData ipVideos;
    public View videoListLoading;
    /**
     * The reverse animator's cancel callback sets this flag and its end callback reads it.
     * Cancelling can also deliver onAnimationEnd, and without the flag the pulse would restart
     * itself after stopPlayingAnimation cancels it.
     */
    boolean animationCancelled = false;
    /**
     * A two-step border pulse that shrinks and then springs back. It restarts itself from its end
     * listener, so when it is null or not running, no pulse is active.
     */
    AnimatorSet playingAnimator;
    /* 播放控制 */
    private MediaMetadataCompat mediaMetadata;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;
    /**
     * The last non-null state from the session. updateProgress, refreshPlayingAnimation and the
     * seek bar release handler all read it.
     */
    private PlaybackStateCompat playbackState;
    private MediaSessionCompat.Token sessionToken;
    private AudioPlayer audioPlayer;
    /**
     * The source requested for the list. The trial check compares it with CACHE, and the list
     * retry button passes it to fetchData again.
     */
    private PlaybackActivity.PLAYFROM playFrom;
    private ToggleButton playPauseToggle;
    /* 视频区域指示view */
    private View successView, loadingView, playWindowErrorLayout, videoListErrorView, borderView, ipBorderView;
    private SimpleDraweeView audioPreview, ipPicView;
    private Button backButton, moreButton, retryButton;
    private RelativeLayout playWindowInner;
    private ToggleButton volumeToggle;
    private TextView durationText, titleText, ipTitleText;
    private RecyclerView videoListView;
    private RelativeLayout ipRootLayout;
    /* 视频音量 */
    private AudioManager audioManager;
    private VolumePanel volumePanel;
    /**
     * showNoteAnimation picks these three drawables in turn. noteIndex holds the next one and
     * wraps with modulo, so the order is 0, 1, 2, 0 and so on.
     */
    private int[] noteDrawables = new int[3];
    private int noteIndex = 0;
    /**
     * Holds only a weak reference to this panel, set in the constructor, so a controller that
     * outlives the view does not keep the panel in memory.
     */
    private MediaControllerCallback mediaCallback = new MediaControllerCallback();
    /**
     * Emits the notes. Each message spawns one note and schedules the next one 1250 ms later.
     * Pending messages are removed first, so only one chain stays alive even when
     * startPlayingAnimation also posts a message. Each note lasts 2500 ms, so about two notes are
     * visible at once.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNoteAnimation();
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, (long) (10 * 125));
        }
    };
    /**
     * Refreshes the seek bar and time text, then reposts itself on this view every 1000 ms until
     * stopProgressUpdates or onDetachedFromWindow removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            PlaybackAudioPanel.this.postDelayed(this, 1000);
        }
    };
    /**
     * Width of the right-hand column in dp, cached by resizeContent. A value of 0 means it has not
     * been measured yet, and onSizeChanged resets it to 0 to force a new measurement.
     */
    float widthScale = 0.0f;
    /**
     * True when a playlist arrived before any audio player was set. setAudioPlayer then pushes
     * videoList and currentIpVideos to the service and clears the flag.
     */
    boolean needsVideoListSetup = false;

    /**
     * Only looks up the audio service and the note drawables here; onFinishInflate looks up the
     * child views.
     */
    public PlaybackAudioPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        noteDrawables[0] = R.drawable.playback_playback_audio_note_1;
        noteDrawables[1] = R.drawable.playback_playback_audio_note_2;
        noteDrawables[2] = R.drawable.playback_playback_audio_note_3;
        mediaCallback.panelRef = new WeakReference<>(this);
    }

    /**
     * Applies a new track's metadata: title, duration, artwork, list selection and the sleep mode
     * title. Null metadata is stored but changes nothing on screen.
     */
    public void updateMetadata(MediaMetadataCompat metadata) {
        mediaMetadata = metadata;
        if (metadata != null) {
            refreshPlayingAnimation();
            // Duration in milliseconds. It also becomes the seek bar maximum, so progress and
            // seekTo both work in milliseconds.
            int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            titleText.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
            // Progress is cleared only when the length changes. A new track of the same length
            // keeps the old progress until the next updateProgress tick.
            if (seekBar.getMax() != duration) {
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
            }
            seekBar.setMax(duration);
            // Elapsed time starts at zero. Durations are cut to whole seconds before formatting,
            // so 185400 ms becomes 185.
            durationText.setText(Util.formatTime((double) 0) + "/" + Util.formatTime((double) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000)));
            // A missing icon URI passes null, which clears the preview image.
            audioPreview.setImageURI(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) != null ? Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)) : null);
            // Highlights the matching playlist row when a list is loaded.
            setCurrentVid(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            if (activity.sleepModeLayer != null && activity.sleepModeLayer.isShowing()) {
                activity.sleepModeLayer.setTitle((String) metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
            }
        }
    }

    /**
     * Maps a session state onto the activity flags, the play/pause toggle, the play window view
     * and the progress and animation loops. Null states are ignored and do not replace the stored
     * state. Unlisted states, such as skipping, are stored but change nothing else.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state != null) {
            playbackState = state;
            // The toggle is unchecked while playing or connecting and checked when paused, stopped
            // or failed. Buffering leaves it as it was.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    activity.isPlayerActive = true;
                    activity.setRealVideoStarted(true);
                    updatePlayWindowState(false, false);
                    playPauseToggle.setChecked(false);
                    startProgressUpdates();
                    startPlayingAnimation();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    activity.isPlayerActive = false;
                    activity.setRealVideoStarted(false);
                    playPauseToggle.setChecked(true);
                    stopProgressUpdates();
                    stopPlayingAnimation();
                    updatePlayWindowState(false, false);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_NONE:
                    activity.isPlayerActive = false;
                    activity.setRealVideoStarted(false);
                    playPauseToggle.setChecked(true);
                    // Stopped and none also zero the seek bar, while paused keeps the last
                    // position.
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                    stopProgressUpdates();
                    stopPlayingAnimation();
                    updatePlayWindowState(false, false);
                    if (activity.sleepModeLayer != null && activity.sleepModeLayer.isShowing()) {
                        activity.sleepModeLayer.setTitle("停止播放");
                    }
                    break;
                case PlaybackStateCompat.STATE_ERROR:
                    activity.isPlayerActive = false;
                    activity.setRealVideoStarted(false);
                    // Error shows the retry layout, and that call also runs the network check.
                    updatePlayWindowState(false, true);
                    playPauseToggle.setChecked(true);
                    activity.isPlayerActive = false;
                    stopPlayingAnimation();
                    stopProgressUpdates();
                    if (activity.sleepModeLayer != null && activity.sleepModeLayer.isShowing()) {
                        activity.sleepModeLayer.setTitle("停止播放");
                    }
                    break;
                case PlaybackStateCompat.STATE_CONNECTING:
                // The non-standard state code 999 is handled the same as connecting: the loading
                // view shows, the toggle is unchecked and both loops stop.
                case 999:
                    activity.isPlayerActive = true;
                    activity.setRealVideoStarted(false);
                    playPauseToggle.setChecked(false);
                    updatePlayWindowState(true, false);
                    stopProgressUpdates();
                    stopPlayingAnimation();
                    break;
                // Buffering shows the loading view but does not change the toggle.
                case PlaybackStateCompat.STATE_BUFFERING:
                    activity.isPlayerActive = true;
                    activity.setRealVideoStarted(false);
                    updatePlayWindowState(true, false);
                    stopProgressUpdates();
                    stopPlayingAnimation();
                    break;
            }
        }
    }

    /**
     * Adds one note view to the inner play window and moves it along a curve from (336, 92) dp to
     * (245, 0) dp over 2500 ms. The curve comes from BezierEvaluator with two control points, and
     * the note moves because its margins are rewritten on each frame. The note removes itself when
     * its animation ends or is cancelled.
     */
    private void showNoteAnimation() {
        final View note = new View(getContext());
        note.setBackgroundResource(noteDrawables[noteIndex]);
        playWindowInner.addView(note,
                new RelativeLayout.LayoutParams(Util.dip2px(34), Util.dip2px(29)));
        // Advances the index now so the next call uses the following drawable; index 2 wraps back
        // to 0.
        noteIndex = (noteIndex + 1) % noteDrawables.length;
        PointF startPoint = new PointF(Util.dip2px(336), Util.dip2px(92));
        PointF controllPoint1 = new PointF(Util.dip2px(298), Util.dip2px(85));
        PointF controllPoint2 = new PointF(Util.dip2px(317), Util.dip2px(10));
        PointF endPoint = new PointF(Util.dip2px(245), Util.dip2px(0));
        ValueAnimator noteAnimator = ValueAnimator.ofObject(new BezierEvaluator(controllPoint1, controllPoint2), startPoint, endPoint);
        noteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                animation.getAnimatedFraction();
                ((RelativeLayout.LayoutParams) note.getLayoutParams()).leftMargin = (int) pointF.x;
                ((RelativeLayout.LayoutParams) note.getLayoutParams()).topMargin = (int) pointF.y;
                float currentTime = animation.getCurrentPlayTime();
                float duration = animation.getDuration();
                // Alpha fades in over the first 20% of the run and out over the last 20%. With
                // 2500 ms, alpha is 250/500 = 0.5 at 250 ms, 1 from 500 to 2000 ms, and (2500 -
                // 2250)/500 = 0.5 at 2250 ms. The outer min and max keep it within 0..1.
                note.setAlpha(Math.min(1, Math.max(0, currentTime < duration * 2f / 10f ? currentTime / (duration * 2f / 10f)
                        : (currentTime > duration * .8f ? (duration - currentTime) / (duration * 2f / 10f) : 1))));
                // Only the margins changed, so requestLayout is needed; without it the note would
                // not move.
                note.requestLayout();
            }
        });
        // Removes the note on both end and cancel, so finished notes never pile up in the window.
        noteAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationCancel(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                playWindowInner.removeView(note);
            }
        });
        noteAnimator.setTarget(note);
        noteAnimator.setDuration(125 * 20);
        noteAnimator.start();
    }

    /**
     * Starts the border pulse and the note stream. It does nothing when animations are unsupported
     * or a pulse is already running, so repeated playing-state updates do not stack animators.
     */
    public void startPlayingAnimation() {
        if (!Util.isAnimationSupported()) {
            return;
        }
        if (playingAnimator == null || !playingAnimator.isRunning()) {
            animationCancelled = false;
            // Shrinks the border vertically to 96% over 1250 ms around the pivot set in
            // onFinishInflate. It then grows back over 1000 ms on an accelerating curve.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(borderView, "scaleY", 1f, 0.96f);
            objectAnimator.setDuration(125 * 10);
            ObjectAnimator objectAnimatorReverse = ObjectAnimator.ofFloat(borderView, "scaleY", .96f, 1f);
            objectAnimatorReverse.setDuration(100 * 10);
            objectAnimatorReverse.setInterpolator(new AccelerateInterpolator());
            objectAnimatorReverse.addListener(new AnimatorListenerAdapter() {
                // 动画结束调用
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Loops the pulse: after the spring back, the same set restarts with a 550 ms
                    // delay, so one cycle takes 1250 + 1000 + 550 = 2800 ms. The loop stops once
                    // the set is cancelled or cleared.
                    if (!animationCancelled && playingAnimator != null) {
                        playingAnimator.setStartDelay(55 * 10);
                        playingAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Logger.d(TAG, "onAnimationCancel");
                    animationCancelled = true;
                    // Snaps the border back to full height, so a cancel in mid-pulse does not
                    // leave a shrunken border.
                    borderView.setScaleY(1f);
                }
            });
            playingAnimator = new AnimatorSet();
            playingAnimator.playSequentially(objectAnimator, objectAnimatorReverse);
            playingAnimator.start();
            // Resets the note order and shows the note layer. The first note appears after 100 ms,
            // then one every 1250 ms through progressHandler.
            noteIndex = 0;
            playWindowInner.setVisibility(VISIBLE);
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * With destroy true, stops all animation. Otherwise it restarts animation only if the stored
     * state is playing, so a call while paused does nothing.
     */
    public void refreshPlayingAnimation(boolean destroy) {
        if (destroy) {
            stopPlayingAnimation();
        } else if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            startPlayingAnimation();
        }
    }

    /**
     * Cancels the pulse and clears playingAnimator so the next start builds a fresh set. It then
     * empties and hides the note layer and stops the note chain. Each step works when nothing is
     * running, so repeated calls are harmless.
     */
    public void stopPlayingAnimation() {
        Logger.d(TAG, "stopPlayingAnimation");
        if (playingAnimator != null && playingAnimator.isStarted()) {
            playingAnimator.cancel();
        }
        playingAnimator = null;
        // Removes every note view at once instead of waiting for each note to finish.
        playWindowInner.removeAllViews();
        playWindowInner.setVisibility(GONE);
        progressHandler.removeMessages(0);
    }

    /**
     * Error takes priority over loading: when error is true, the loading flag is ignored. Loading
     * sets the success view and preview to INVISIBLE rather than GONE, so they keep their space
     * and the layout does not jump.
     */
    public void updatePlayWindowState(boolean loading, boolean error) {
        if (error) {
            playWindowErrorLayout.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            successView.setVisibility(GONE);
            audioPreview.setVisibility(GONE);
            super.checkNetwork();
        } else {
            playWindowErrorLayout.setVisibility(GONE);
            if (loading) {
                loadingView.setVisibility(VISIBLE);
                successView.setVisibility(INVISIBLE);
                audioPreview.setVisibility(INVISIBLE);
            } else {
                loadingView.setVisibility(GONE);
                successView.setVisibility(VISIBLE);
                audioPreview.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Reads the live position from the audio service and the buffered position from the stored
     * state. It needs both a state and metadata, and returns at once until both have arrived.
     */
    private void updateProgress() {
        if (playbackState == null || mediaMetadata == null) {
            return;
        }
        long currentPosition = 0;
        try {
            // A failed remote call leaves the position at 0, so the bar shows the start for that
            // tick.
            currentPosition = audioPlayer.service.getPosition();
        } catch (RemoteException e) {
        }
        // The secondary progress shows the buffered position, in the same millisecond units as the
        // bar maximum.
        seekBar.setProgress((int) currentPosition);
        seekBar.setSecondaryProgress((int) (playbackState.getBufferedPosition()));
        // Uses the same whole-second cut as updateMetadata, so a position of 61999 ms shows as 61
        // s.
        durationText.setText(Util.formatTime((double) (currentPosition / 1000)) + "/" + Util.formatTime((double) (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000)));
    }

    /**
     * Removes any pending tick first so repeated calls keep a single refresh chain. The first tick
     * runs after 100 ms.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        PlaybackAudioPanel.this.postDelayed(progressRunnable, 100);
    }

    private void stopProgressUpdates() {
        PlaybackAudioPanel.this.removeCallbacks(progressRunnable);
    }

    /**
     * Rebuilds the media controller only when the service reports a different session token,
     * compared with null-safe equality. Repeated calls with the same session keep the existing
     * controller and callback.
     */
    private void updateSessionToken(IAudioPlaybackService service) {
        if (service == null) {
            return;
        }
        MediaSessionCompat.Token freshToken = null;
        try {
            // A failed remote call is treated as a null token.
            freshToken = service.getMediaSessionToken();
        } catch (RemoteException ignored) {
        }
        Logger.d(TAG, "updateSessionToken equals(mSessionToken, freshToken) = " + objectsEqual(sessionToken, freshToken));
        if (!objectsEqual(sessionToken, freshToken)) {
            if (mediaController != null) {
                // Unregisters from the old controller before replacing it, so state updates are
                // not delivered twice.
                mediaController.unregisterCallback(mediaCallback);
            }
            sessionToken = freshToken;
            // A null token leaves the old controller in place but unregistered, so this panel gets
            // no updates until a new token arrives.
            if (sessionToken != null) {
                try {
                    mediaController = new MediaControllerCompat(this.getContext(), sessionToken);
                } catch (RemoteException ignored) {
                    ignored.printStackTrace();
                }
                // The seek bar sends its commands through transportControls, while the buttons get
                // controls from mediaController directly.
                transportControls = mediaController.getTransportControls();
                mediaController.registerCallback(mediaCallback);
            }
        }
    }

    /**
     * Unregisters the callback, drops the controller and stops the animation, so the panel stops
     * following the session.
     */
    public void detachSession() {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaCallback);
            mediaController = null;
        }
        stopPlayingAnimation();
    }

    /**
     * Stops the once-per-second refresh, which is posted on this view, when the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow");
        stopProgressUpdates();
    }

    /**
     * Null-safe equality: two nulls are equal, and one null against a non-null value is not.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Looks up the child views, wires every button, the seek bar and the list, and starts with the
     * list wrap visible.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        borderView = findViewById(R.id.playback_rootview_play_window_border);
        playWindowInner = (RelativeLayout) findViewById(R.id.playback_rootview_play_window_border_inner_for_anim);
        // The border's vertical scaling during the pulse is anchored 295 dp from its top.
        borderView.setPivotY(Util.dip2px(295));
        backButton = (Button) findViewById(R.id.playback_root_view_btn_back);
        volumeToggle = (ToggleButton) findViewById(R.id.playback_root_view_btn_vol);
        moreButton = (Button) findViewById(R.id.playback_root_view_btn_more);
        playPauseToggle = (ToggleButton) findViewById(R.id.playback_root_view_btn_playpause);
        seekBar = (SeekBar) findViewById(R.id.playback_root_view_video_seekbar);
        durationText = (TextView) findViewById(R.id.playback_root_view_text_duration);
        titleText = (TextView) findViewById(R.id.playback_root_view_title);
        audioPreview = (SimpleDraweeView) findViewById(R.id.playback_rootview_play_audio_preview);
        successView = findViewById(R.id.playback_rootview_play_window_state_success);
        loadingView = findViewById(R.id.playback_playwindow_loading);
        playWindowErrorLayout = findViewById(R.id.playback_playwindow_btn_retry);
        // Retry from the play window error. Without network it only proceeds for cached items,
        // which it detects from a PLAYFROM metadata value of CACHE. Otherwise it shows a
        // no-network toast and plays a spoken clip.
        playWindowErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCached = false;
                if (mediaMetadata != null && TextUtils.equals("CACHE", mediaMetadata.getString("PLAYFROM"))) {
                    isCached = true;
                }
                Logger.d(TAG, "mPlaybackError onClick isCached = " + isCached + " Util.hasInternet() = " + Util.hasInternet());
                if (!Util.hasInternet() && !isCached) {
                    Utils.showToastRes(R.string.none_network);
                    // 播放无网絮叨
                    playRawResource(getContext(), R.raw.audio_no_internet);
                } else {
                    updatePlayWindowState(true, false);
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    // Asks the service to retry through the custom action RETRY, whereas the
                    // play/pause button's retry path calls play().
                    mediaController.getTransportControls().sendCustomAction("RETRY", null);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click sound, then asks the host activity to exit. getContext() must be
                // that activity for the cast to succeed.
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                ((PlaybackActivity) getContext()).handleExit();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without opening the menu when Util.isClickAllowed rejects this key
                // within its 1000 ms window.
                if (!Util.isClickAllowed("setting_more_panel_onclick", 1000L)) {
                    return;
                }
                activity.dumpCurrentVideo();
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                // Stops the activity's delay handler while the menu is open. Each touch inside the
                // menu resets and restarts it, and returning false lets the menu handle the touch
                // as usual.
                activity.delayHandler.stop();
                settingPanel = new SettingMorePanel(getContext(), PlaybackActivity.PLAYTYPE.MUSIC);
                settingPanel.setTouchInterceptor(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        activity.delayHandler.reset();
                        activity.delayHandler.start();
                        return false;
                    }
                });
                try {
                    // Opens the menu 236 dp left of and 47 dp above the button's bottom-left
                    // corner. Any failure to show it is swallowed.
                    settingPanel.showAsDropDown(moreButton, -Util.dip2px(236), -Util.dip2px(47));
                } catch (Exception e) {
                }
            }
        });
        playPauseToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                // Without a controller or a state there is nothing to toggle, though the click
                // sound has already played.
                if (mediaController == null || mediaController.getPlaybackState() == null) {
                    return;
                }
                int state = mediaController.getPlaybackState().getState();
                Logger.d(TAG, "mBtnPlayPause onClick state = " + AudioPlayer.getStateName(state) + " mPlayWindowErrorLayout.getVisibility() = " + playWindowErrorLayout.getVisibility());
                // On any network other than Wi-Fi, sets the activity's enable-3G-play flag before
                // acting.
                if (!Util.isWifi()) {
                    activity.setEnable3GPlay(true);
                }
                // While the error layout is visible, the button acts as a retry with the same
                // network check as that layout. Otherwise it toggles according to the controller's
                // current state.
                if (playWindowErrorLayout.getVisibility() == VISIBLE) {
                    boolean isCached = false;
                    if (mediaMetadata != null && TextUtils.equals("CACHE", mediaMetadata.getString("PLAYFROM"))) {
                        isCached = true;
                    }
                    Logger.d(TAG, "mPlaybackError onClick isCached = " + isCached + " Util.hasInternet() = " + Util.hasInternet());
                    if (!Util.hasInternet() && !isCached) {
                        Utils.showToastRes(R.string.none_network);
                        // 播放无网絮叨
                        playRawResource(getContext(), R.raw.audio_no_internet);
                    } else {
                        updatePlayWindowState(true, false);
                        activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                        mediaController.getTransportControls().play();
                    }
                } else {
                    // Stopped, paused and error start playback; playing, buffering, connecting and
                    // 999 pause it. Any other state does nothing.
                    switch (state) {
                        case PlaybackStateCompat.STATE_STOPPED:
                        case PlaybackStateCompat.STATE_PAUSED:
                        case PlaybackStateCompat.STATE_ERROR:
                            mediaController.getTransportControls().play();
                            activity.isPlayerActive = true;
                            break;
                        case PlaybackStateCompat.STATE_PLAYING:
                        case PlaybackStateCompat.STATE_BUFFERING:
                        case PlaybackStateCompat.STATE_CONNECTING:
                        case 999:
                            mediaController.getTransportControls().pause();
                            activity.isPlayerActive = false;
                            break;
                    }
                }
            }
        });
        // Opens the volume popup. onVolumeChanged keeps the toggle and the popup in step with the
        // music stream.
        volumeToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                activity.delayHandler.stop();
                // A ToggleButton flips itself on click, so calling toggle again undoes that flip.
                // The checked state then changes only in onVolumeChanged, where it means muted.
                volumeToggle.toggle();

                // The popup calls onVolumeChanged through this runnable whenever the volume moves.
                volumePanel = new VolumePanel(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        onVolumeChanged();
                    }
                }, PlaybackActivity.PLAYTYPE.MUSIC);
                volumePanel.setTouchInterceptor(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        activity.delayHandler.reset();
                        activity.delayHandler.start();
                        return false;
                    }
                });
                volumePanel.showAsDropDown(volumeToggle, 0, -Util.dip2px(143));
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaMetadata != null) {
                    // Runs for user drags and for programmatic updates alike, so the time text
                    // follows both.
                    durationText.setText(Util.formatTime((double) (progress / 1000)) + "/" + Util.formatTime((double) (mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000)));
                    try {
                        VideoUrlInfo videoUrlInfoEmpty = activity.getVideoUrlInfo();
                        // Trial limit for paid items. It applies outside cache playback, for a
                        // non-VIP user whose video is time-limited and marked paid in the list.
                        // Reaching 3 seconds before the trial end calls onTrialTimeOver and shows
                        // the VIP dialog. With a trial time of 60, progress / 1000 > 57 first
                        // holds at 58000 ms. Any exception, such as a non-numeric trial time or a
                        // video missing from the list, skips the check.
                        if (playFrom != PlaybackActivity.PLAYFROM.CACHE && !UserUtil.getInstance().isVip()
                                && videoUrlInfoEmpty != null
                                && videoUrlInfoEmpty.isVipVideoByTime() && videoList.getVideoByVideoId(videoUrlInfoEmpty.getVid()).paid == 1
                                && (seekBar.getProgress() / 1000 > Integer.valueOf(videoUrlInfoEmpty.getTrial_time()) - 3)) {
                            activity.onTrialTimeOver();
                            showVipDialog();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "mVideoSeekBar onStartTrackingTouch");
                // Pauses the refresh while the user drags, so updateProgress does not pull the
                // thumb back.
                stopProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "mVideoSeekBar onStopTrackingTouch");
                // Seeks to the released thumb position in milliseconds. Refresh resumes only if
                // the last stored state was playing.
                if (transportControls != null) {
                    transportControls.seekTo(seekBar.getProgress());
                }
                if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    startProgressUpdates();
                }
            }
        });
        videoListLoading = findViewById(R.id.playback_root_view_videolist_loading);
        ipRootLayout = (RelativeLayout) findViewById(R.id.playback_root_view_ip_root);
        // The IP entry opens the first IP of currentIpVideos and sends an analytics click. Without
        // network it only gives the no-network toast and clip.
        ipRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.hasInternet()) {
                    Utils.showToastRes(R.string.none_network);
                    playRawResource(getContext(), R.raw.audio_no_internet);
                } else {
                    activity.onIpBtnClick(currentIpVideos.mIps.get(0), currentIpVideos);
                    HashMap<String, String> values = new HashMap<>();
                    values.put("object_title", activity.getCurrentShowNameWithType());
                    values.put("object_num", "1");
                    values.put("videotype", "音频");
                    UTUtils.sendClickEvent("page_xxykdetail", "detailvideopart", "a2h19.8261756.detail.videopart", values);
                }
            }
        });
        ipPicView = (SimpleDraweeView) findViewById(R.id.playback_root_view_ip_pic);
        ipBorderView = findViewById(R.id.playback_videolist_item_ip_border);
        ipTitleText = (TextView) findViewById(R.id.playback_root_view_ip_title);
        videoListView = (RecyclerView) findViewById(R.id.playback_root_view_videolist);
        videoListWrap = (LinearLayout) findViewById(R.id.playback_root_view_videolist_wrap);
        videoListErrorView = findViewById(R.id.playback_root_view_videolist_error_view);
        retryButton = (Button) findViewById(R.id.playback_root_view_videolist_error_view_btn_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.hasInternet()) {
                    // Without network, the list goes straight to its error view with the
                    // no-network background. With network, it plays the click sound and fetches
                    // again with the stored source.
                    updateVideoListState(false, true);
                    Utils.showToastRes(R.string.none_network);
                    // 播放无网絮叨
                    playRawResource(getContext(), R.raw.audio_no_internet);
                } else {
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    fetchData(playFrom);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        videoListView.setLayoutManager(manager);
        // Adds 6 dp above the first row only when currentIpVideos is null, and 6 dp below the last
        // row, whose index is videoList.getCount() - 1.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (videoList != null && itemPosition == 0 && currentIpVideos == null) {
                    outRect.top += Util.dip2px(6);
                }
                if (videoList != null && itemPosition == videoList.getCount() - 1) {
                    outRect.bottom += Util.dip2px(6);
                }
            }
        };
        videoListView.addItemDecoration(itemDecoration);
        updateVideoListState(false, false);
    }

    /**
     * Dismisses open popups. The volume popup is always dismissed; the settings menu only when its
     * collect option is not checked. Returns false only when the settings menu stays open for that
     * reason. An IllegalArgumentException from dismissing is swallowed.
     */
    public boolean isVideoPanel() {
        Logger.d(TAG, "dismissPopupWindows");
        boolean isVideoPanel = true;
        try {
            if (volumePanel != null && volumePanel.isShowing()) {
                Logger.d(TAG, "dismissPopupWindows mVolumePanel");
                volumePanel.dismiss();
            }
            if (settingPanel != null && settingPanel.isShowing()) {
                if (!settingPanel.isCollectChecked()) {
                    Logger.d(TAG, "dismissPopupWindows mVolumePanel");
                    settingPanel.dismiss();
                } else {
                    isVideoPanel = false;
                }
            }
        } catch (IllegalArgumentException e) {
        }
        return isVideoPanel;
    }

    /**
     * Recomputes the IP sizing after a size change. The work is posted so it runs after the new
     * layout pass, when the right column has its new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.d(TAG, "onSizeChanged w = " + w + " h = " + h);
        try {
            if (playlistAdapter != null) {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Zeroing widthScale makes resizeContent measure again, and the adapter's
                        // width is also zeroed before the rebind.
                        widthScale = 0f;
                        resizeContent();
                        playlistAdapter.width = 0;
                        playlistAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loading shows only the spinner. Otherwise either the error view or the list wrap is shown,
     * never both. The error background depends on whether there is network at the time of the
     * call.
     */
    private void updateVideoListState(boolean loading, boolean error) {
        if (loading) {
            videoListLoading.setVisibility(VISIBLE);
            videoListWrap.setVisibility(GONE);
            videoListErrorView.setVisibility(GONE);
        } else {
            videoListLoading.setVisibility(GONE);
            if (error) {
                if (com.dalroria.android.User.Utils.Util.hasInternet()) {
                    videoListErrorView.setBackgroundResource(R.drawable.playback_rootview_play_videolist_errorview);
                } else {
                    videoListErrorView.setBackgroundResource(R.drawable.playback_rootview_play_videolist_errorview_none_net);
                }
                videoListErrorView.setVisibility(VISIBLE);
                videoListWrap.setVisibility(GONE);
            } else {
                videoListErrorView.setVisibility(GONE);
                videoListWrap.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Binds to a player's service and takes its session. It then pulls the current state, metadata
     * and position so the panel matches any playback already in progress. Last, it sends any
     * playlist that was loaded before the player existed.
     */
    public void setAudioPlayer(AudioPlayer player) {
        Logger.d(TAG, "setAudioPlayer mNeedSetupVideoList = " + needsVideoListSetup);
        audioPlayer = player;
        // A null service leaves the controller unchanged.
        updateSessionToken(audioPlayer.service);
        if (mediaController != null) {
            updatePlaybackState(mediaController.getPlaybackState());
            updateMetadata(mediaController.getMetadata());
            updateProgress();
        }
        // Remote failures are ignored and the flag is cleared either way, so a failed hand-off is
        // not retried.
        if (needsVideoListSetup) {
            try {
                audioPlayer.service.setPlaylist(videoList);
                if (currentIpVideos != null) {
                    audioPlayer.service.setCurrentVideo(currentIpVideos);
                }
            } catch (RemoteException e) {
            }
            needsVideoListSetup = false;
        }
    }

    /**
     * The toggle is checked exactly when the music stream volume is 0.
     */
    public void onVolumeChanged() {
        Logger.d(TAG, "onVolumnChange");
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            volumeToggle.setChecked(true);
        } else {
            volumeToggle.setChecked(false);
        }
        if (volumePanel != null && volumePanel.isShowing()) {
            volumePanel.refreshVolume();
        }
    }

    /**
     * Loads the playlist for the current show and may reuse the service's list. Reuse needs all of
     * these: the playing track came from the network, the caller also asks for NET, and the
     * track's album equals the current show id. Every listed video must also belong to that show
     * and match the requested source. Otherwise the list comes from the playback model. Exceptions
     * are printed, and one thrown after the first step leaves the loading view showing.
     */
    public void fetchData(final PlaybackActivity.PLAYFROM from) {
        Logger.d(TAG, "fetchData");
        try {
            updateVideoListState(true, false);
            boolean isNeedSetupPlaylist = true;
            // The metadata's custom PLAYFROM string is compared with the enum name, so NET equals
            // PLAYFROM.NET.name().
            if (audioPlayer != null && audioPlayer.getMediaController().getMetadata() != null) {
                MediaMetadataCompat mediaMetadata = audioPlayer.getMediaController().getMetadata();
                String destPlayFrom = mediaMetadata.getString("PLAYFROM");
                Logger.d(TAG, "fetchData from = " + from + " destPlayFrom = " + destPlayFrom);
                if ("NET".equals(destPlayFrom) && from.name().equals(destPlayFrom)) {
                    Logger.d(TAG, "fetchData current = " + activity.currentVideoInfo + " dest = " + mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
                    // The show id must be non-empty and equal to the playing track's album before
                    // the service's list is used.
                    if (!TextUtils.isEmpty(activity.currentVideoInfo.showId) && TextUtils.equals(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM), activity.currentVideoInfo.showId)) {
                        VideoList playlist = null;
                        IPVideosData currentVideo = null;
                        try {
                            playlist = audioPlayer.service.getPlaylist();
                            currentVideo = audioPlayer.service.getCurrentVideo();
                            Logger.d(TAG, "fetchData from service");
                            if (playlist != null) {
                                boolean tIsSameAlbum = true;
                                boolean isFromCache = false;
                                // Stops at the first video from another show. isFromCache becomes
                                // true if any video checked before that point came from cache. An
                                // empty list counts as the same album and not from cache.
                                for (Video v : playlist.mVideos) {
                                    if (!TextUtils.equals(v.mShowId, activity.currentVideoInfo.showId)) {
                                        tIsSameAlbum = false;
                                        break;
                                    }
                                    isFromCache = v.mFrom == PlaybackActivity.PLAYFROM.CACHE ? true : isFromCache;
                                }
                                Logger.d(TAG, "fetchData from = " + from + " isFromCache = " + isFromCache + " tIsSameAlbum = " + tIsSameAlbum);
                                // && binds tighter than ||, so this means: same album, and either
                                // NET with no cached video or CACHE with a cached one.
                                if (tIsSameAlbum && (from == PlaybackActivity.PLAYFROM.NET && !isFromCache || from == PlaybackActivity.PLAYFROM.CACHE && isFromCache)) {
                                    isNeedSetupPlaylist = false;
                                    onVideoListLoaded(true, playlist, currentVideo);
                                }
                            } else {
                                Logger.d(TAG, "service return null...");
                            }
                        } catch (RemoteException e) {
                        }
                    }
                }
            }

            if (isNeedSetupPlaylist) {
                // With no show id and no positive star id, there is nothing to request.
                // isVideoReady is set so that checkAndFetch fetches on its next call while the
                // list is still empty.
                if (TextUtils.isEmpty(activity.currentVideoInfo.showId) && activity.currentVideoInfo.starId <= 0) {
                    isVideoReady = true;
                } else {
                    PlaybackModel.OnVideoListGettedListener listener = new PlaybackModel.OnVideoListGettedListener() {
                        @Override
                        public void onVideoListGotten(boolean success, VideoList list, IPVideosData data) {
                            Logger.d(TAG, "list == null || list.getCount() == 0 " + (list == null || list.getCount() == 0));
                            // A null or empty list is reported as a failure, so the error view
                            // replaces the list.
                            if (list == null || list.getCount() == 0) {
                                success = false;
                            }
                            onVideoListLoaded(success, list, data);
                        }
                    };
                    // Results arrive through the listener above.
                    activity.playbackModel.getVideoListAsync(activity, activity.currentVideoInfo.showId, activity.currentVideoInfo.starId, from, true, listener, null, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model callback may call this off the UI thread, so all view work is posted to the UI
     * thread. Only currentIpVideos is written on the caller's thread.
     */
    private void onVideoListLoaded(final boolean success, final VideoList list, final IPVideosData data) {
        Logger.d(TAG, "onVideoListGetted success = " + success);
        // Set before the success check, so a failed load also replaces the IP data with whatever
        // came back.
        currentIpVideos = data;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    try {
                        // If no player exists yet, the list waits and setAudioPlayer pushes it
                        // later. videoList is assigned further down for that purpose.
                        if (audioPlayer != null) {
                            audioPlayer.service.setPlaylist(list);
                            audioPlayer.service.setCurrentVideo(data);
                        } else {
                            needsVideoListSetup = true;
                        }
                    } catch (RemoteException e) {
                    }
                    // ip操作
                    if (currentIpVideos != null && currentIpVideos.mIps != null && currentIpVideos.mIps.size() > 0) {
                        // Shows the IP entry only when a first IP exists. The entry is sized to
                        // the column and its icon loads through Fresco, reusing the old
                        // controller. The border appears only after the image is set.
                        ipRootLayout.setVisibility(VISIBLE);
                        resizeContent();
                        ipTitleText.setText(currentIpVideos.mIps.get(0).mName);
                        ControllerListener controllerListener = new BaseControllerListener<Object>() {
                            @Override
                            public void onFinalImageSet(String id, Object finalResource, Animatable animatable) {
                                Logger.d(TAG, "onFinalImageSet");
                                ipBorderView.setVisibility(View.VISIBLE);
                            }
                        };
                        Uri ipUri = Uri.parse(currentIpVideos.mIps.get(0).mIcon);
                        AbstractDraweeController ipController = Fresco.newDraweeControllerBuilder()
                                .setUri(ipUri)
                                .setOldController(ipPicView.getController())
                                .setControllerListener(controllerListener)
                                .build();
                        ipPicView.setController(ipController);
                    } else {
                        ipRootLayout.setVisibility(View.GONE);
                    }

                    // video list
                    playlistAdapter = new VideoPlaylistAdapterPB(activity, list, ipVideos);
                    // Positions below ipSize are IP entries from ipVideos. Later positions map
                    // into videoList after subtracting ipSize, so with 2 IPs, position 5 is
                    // videoList index 3.
                    playlistAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int ipSize = ipVideos != null && ipVideos.mIps != null ? ipVideos.mIps.size() : 0;
                            if (position < ipSize) {
                                if (!Util.hasInternet()) {
                                    Utils.showToastRes(R.string.none_network);
                                    // 播放无网絮叨
                                    playRawResource(getContext(), R.raw.audio_no_internet);
                                } else {
                                    activity.onIpBtnClick(ipVideos.mIps.get(position), ipVideos);
                                }
                            } else {
                                String currentVid = activity.getCurrentVidWithType();
                                Video v = videoList.get(position - ipSize);
                                // Clicking the current video does nothing. A network video needs
                                // connectivity; cached videos play offline.
                                if (!v.mVid.equals(currentVid)) {
                                    Logger.d(TAG, "onItemClick video = " + v);
                                    if (v.mFrom == PlaybackActivity.PLAYFROM.NET && !Util.hasInternet()) {
                                        Utils.showToastRes(R.string.none_network);
                                        // 播放无网絮叨
                                        playRawResource(getContext(), R.raw.audio_no_internet);
                                    } else {
                                        // Checks again against the activity's plain vid, which can
                                        // differ from the typed vid above. The analytics event is
                                        // sent even when this second check skips playback.
                                        String videoId = activity.getCurrentVid();
                                        if (!v.mVid.equals(videoId)) {
                                            if (PluginMultiScreen.connected) {
                                                PluginMultiScreen.playNextVideo = true;
                                            }
                                            activity.playVideo(v.mVid, v.mShowId, v.mFrom, activity.currentVideoInfo.isNotForbbiden);
                                            // Highlights and scrolls to the clicked row right away
                                            // instead of waiting for the new metadata.
                                            playlistAdapter.setSelectedPosition(position);
                                            videoListView.scrollToPosition(position);
                                            playlistAdapter.notifyDataSetChanged();
                                        }
                                        // ut统计
                                        HashMap<String, String> values = new HashMap<>();
                                        values.put("object_id", v.mVid);
                                        values.put("object_type", "1");
                                        values.put("object_title", TextUtils.isEmpty(v.mShowName) ? v.mTitle : v.mShowName);
                                        values.put("object_num", position + "");
                                        values.put("videotype", "音频");
                                        UTUtils.sendCustomClickEvent("page_xxykdetail", "detailvideoclick", "a2h19.8261756.detail.videoclick", values);
                                    }
                                }
                            }
                        }
                    });
                    // The click listener reads videoList at click time, so it sees the list
                    // assigned here.
                    videoList = list;
                    videoListView.setAdapter(playlistAdapter);
                    // Selects the playing track again, since metadata may have arrived before the
                    // list existed, when setCurrentVid had nothing to select.
                    if (mediaMetadata != null) {
                        MediaDescriptionCompat des = mediaMetadata.getDescription();
                        if (des != null && !TextUtils.isEmpty(des.getMediaId())) {
                            setCurrentVid(des.getMediaId());
                        }
                    }
                    refreshPlayingAnimation();
                }
                // Runs on both success and failure, showing either the list or the error view.
                updateVideoListState(false, !success);
            }
        });
    }

    /**
     * Plays a bundled clip even when sounds are muted: the global mute flag is cleared for the
     * call and then restored.
     */
    private void playRawResource(Context context, int noInternet) {
        boolean muteState = AudioUtils.isMuted;
        AudioUtils.isMuted = false;
        AudioUtils.playResource(context, noInternet);
        AudioUtils.isMuted = muteState;
    }

    /**
     * Scales the IP entry to the right column's width. Columns of 132 dp or wider use the full
     * design size; narrower ones scale by width / 140. For example, 126 dp gives 0.9, so the entry
     * becomes 108 by 128.7 dp with 12.6 dp title text.
     */
    private void resizeContent() {
        View rightParent = findViewById(R.id.playback_root_view_right);
        if (widthScale == 0f) {
            // Dividing the pixel width by the density gives dp. The value is measured once and
            // cached until onSizeChanged clears it; a width of 0 leaves widthScale at 0, so the
            // next call measures again.
            widthScale = (rightParent.getWidth() / activity.screenDensity);
            Logger.d(TAG, "reSizeContent width = " + widthScale);
        }
        float playlistScale = widthScale < 132 ? (widthScale / 140) : 1;
        ipRootLayout.getLayoutParams().width = Util.dip2px(120 * playlistScale);
        ipRootLayout.getLayoutParams().height = Util.dip2px(143 * playlistScale);
        ipRootLayout.setPadding(0, Util.dip2px(15 * playlistScale), 0, Util.dip2px(15 * playlistScale));
        ipPicView.getLayoutParams().width = Util.dip2px(113 * playlistScale);
        ipPicView.getLayoutParams().height = Util.dip2px(113 * playlistScale);
        ipBorderView.getLayoutParams().width = Util.dip2px(113 * playlistScale);
        ipBorderView.getLayoutParams().height = Util.dip2px(113 * playlistScale);
        View ipBgView = ipRootLayout.findViewById(R.id.playback_root_view_ip_pic_bg);
        ipBgView.getLayoutParams().width = Util.dip2px(113 * playlistScale);
        ipBgView.getLayoutParams().height = Util.dip2px(113 * playlistScale);
        TextView tvIpName = (TextView) ipRootLayout.findViewById(R.id.playback_root_view_ip_title);
        tvIpName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * playlistScale);
        tvIpName.setMaxWidth(Util.dip2px(107 * playlistScale));
        ((RelativeLayout.LayoutParams) (tvIpName.getLayoutParams())).bottomMargin = Util.dip2px(4 * playlistScale);
        ((RelativeLayout.LayoutParams) (tvIpName.getLayoutParams())).width = Util.dip2px(107 * playlistScale);
        ((RelativeLayout.LayoutParams) (tvIpName.getLayoutParams())).height = Util.dip2px(25 * playlistScale);
    }

    /**
     * Maps a media id to its list row and highlights it. The row is shifted by the IP entries at
     * the top of the adapter, so index 2 with one IP becomes row 3. Unknown ids (-1) and an
     * unloaded list are ignored.
     */
    public void setCurrentVid(String vid) {
        Logger.d(TAG, "setCurrentVid vid = " + vid);
        if (videoList != null) {
            int selection = videoList.getIndexByVideoId(vid);
            Logger.d(TAG, "setCurrentVid selection = " + selection);
            if (selection != -1) {
                int ipSize = ipVideos != null && ipVideos.mIps != null ? ipVideos.mIps.size() : 0;
                playlistAdapter.setSelectedPosition(selection + ipSize);
                videoListView.scrollToPosition(selection + ipSize);
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears both IP data sets when the source changes, so IP entries from the previous source are
     * not kept.
     */
    public void setPlayFrom(PlaybackActivity.PLAYFROM from, int playType) {
        ipVideos = null;
        currentIpVideos = null;
        playFrom = from;
    }

    /**
     * Fetches only when isVideoReady is set and no list is loaded. The flag is cleared first, so a
     * second call does not fetch again.
     */
    public void checkAndFetch() {
        if (isVideoReady && (videoList == null || videoList.mVideos == null || videoList.mVideos.size() == 0)) {
            isVideoReady = false;
            fetchData(activity.currentVideoInfo.playFrom);
        }
    }

    /**
     * A static nested class that holds the panel weakly. Each callback does nothing once the panel
     * has been collected.
     */
    public static class MediaControllerCallback extends MediaControllerCompat.Callback {
        public WeakReference<PlaybackAudioPanel> panelRef = null;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Logger.d(TAG, "Received new playback state" + AudioPlayer.getStateName(state.getState()));
            // The state is logged before this null check, so the callback expects a non-null
            // state.
            PlaybackAudioPanel panel = panelRef != null ? panelRef.get() : null;
            if (panel != null) {
                panel.updatePlaybackState(state);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            Logger.d(TAG, "Received new metadata " + metadata);
            PlaybackAudioPanel panel = panelRef != null ? panelRef.get() : null;
            if (panel != null && panel.activity != null) {
                // Copies the track's source, type, id and album into the activity's current video
                // info before updating the view. PLAYFROM must name a PLAYFROM constant, because
                // valueOf throws on null or an unknown name.
                panel.activity.currentVideoInfo.playFrom = PlaybackActivity.PLAYFROM.valueOf(metadata.getString("PLAYFROM"));
                panel.activity.currentVideoInfo.playType = PlaybackActivity.PLAYTYPE.MUSIC;
                panel.activity.currentVideoInfo.vid = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                panel.activity.currentVideoInfo.showId = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
                if (panel != null) {
                    panel.updateMetadata(metadata);
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Logger.d(TAG, "Session was destroyed, resetting to the new session token");
            PlaybackAudioPanel panel = panelRef != null ? panelRef.get() : null;
            if (panel != null) {
                panel.updateSessionToken(panel.audioPlayer.service);
            }
        }
    }
}
