/*
 * Floating music widget: a themed icon that wobbles while audio plays and gives off note drawables
 * that drift along a Bézier path and fade out. It binds to the audio playback service through
 * AudioPlayer and registers a MediaControllerCompat callback on the service's session token. It
 * then maps each playback state to visibility, enabled state, rotation and Callback events.
 * bindAudioService starts the whole chain, and unbindAudioService removes the registration and
 * stops the animations. A click opens PlaybackActivity for the current track only when the
 * controller reports metadata.
 */
package com.dalroria.android.playback.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.audio.AudioPlayer;
import com.dalroria.android.playback.audio.IAudioPlaybackService;
import com.dalroria.android.interaction.bezier.BezierEvaluator;
import com.dalroria.android.theme.ThemeUtil;

/**
 * 音乐播放时显示的漂浮小窗
 *
 */
public class AudioFloatingWindow extends FrameLayout {
    private static final String TAG = AudioFloatingWindow.class.getSimpleName();

    /**
     * Themed background view created in initView; rotated by rotateAnimator and positioned by
     * setNoteArrowR2L.
     */
    private View iconView = null;

    /**
     * Optional listener; every use is null-checked, so it may be left unset.
     */
    public Callback callback;
    /**
     * Created in the constructor and used both to bind the service and to reach its media
     * controller, so it must exist before bindAudioService or performClick run.
     */
    public AudioPlayer audioPlayer;
    /**
     * The three note drawables used in turn by animateNote; reloaded by refreshTheme.
     */
    private Drawable[] noteDrawables = new Drawable[3];
    ObjectAnimator rotateAnimator;
    /**
     * Which note drawable comes next; cycles 0, 1, 2, 0 and is reset to 0 by startRotation.
     */
    private int noteIndex = 0;
    /**
     * Reports service connection changes, and playback moving to play (playing, buffering,
     * connecting) or to pause (paused, stopped, none, error).
     */
    public interface Callback {
        void onConnected();
        void onDisconnected();
        void onPlay();
        void onPause();
    }

    /**
     * Drives the note loop: each message adds one note and reposts itself 1250 ms later. Since
     * each note lives 2500 ms, about two notes are on screen at once. The loop runs until
     * stopRotation removes message 0.
     */
    Handler noteHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             animateNote();
            // Clearing first keeps at most one pending message, so the loop never doubles up.
            noteHandler.removeMessages(0);
            noteHandler.sendEmptyMessageDelayed(0, 1250);
        }
    };

    public  AudioFloatingWindow(Context context , AttributeSet attrs){
        super(context, attrs);
        setClickable(true);
        initView(context);
        audioPlayer = new AudioPlayer();

        noteDrawables[0] = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_window_note_1);
        noteDrawables[1] = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_window_note_2);
        noteDrawables[2] = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_window_note_3);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reached through super.performClick, so this hit is sent only when metadata
                // was found.
                UTUtils.sendControlHit("page_xxykhome","audioclick","a2h19.8260350.audio.click");
            }
        });

    }

    /**
     * Opens the playback screen for the track the session reports. Any exception while reading
     * metadata, for example before the service is bound, leaves metadata null. The click is then
     * consumed without calling super, so the click listener and its hit are skipped.
     */
    @Override
    public boolean performClick() {

        DalroRiaApi.trackEvent(getContext(), "s2.home_shome.audio", null);

        MediaMetadataCompat metadata = null;
        try {
            metadata = audioPlayer.getMediaController().getMetadata();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (metadata == null) {
            return true;
        }
        super.performClick();

        Bundle bundle = new Bundle();
        // Media ID and album from the metadata become the video and show IDs passed to
        // PlaybackActivity.
        bundle.putString("intent.extra.video.id",
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        bundle.putString("intent.extra.show.id",
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        bundle.putString("intent.extra.playtype", "MUSIC");


                // Only an exact "CACHE" value maps to CACHE; a missing or other value falls back
                // to NET.
                String playFrom = "CACHE".equals(
                        metadata.getString("PLAYFROM")) ?
                        "CACHE" : "NET";

        bundle.putString("intent.extra.play.from", playFrom);

        PlaybackActivity.goAndPlay(getContext(), bundle);

        return true;
    }

    /**
     * Adds one temporary note view and moves it through its margins for 2500 ms along a cubic
     * Bézier from start to end, with p1 and p2 as control points. The note is removed when the
     * animation ends or is cancelled.
     */
    private void animateNote(){
        final View noteView = new View(getContext());
        noteView.setBackgroundDrawable(noteDrawables[noteIndex]);
        addView(noteView, new FrameLayout.LayoutParams(Util.dip2px(17), Util.dip2px(14)));
        // After index 2 the drawable index wraps back to 0.
        noteIndex = (noteIndex + 1) % noteDrawables.length;

        PointF start, p1, p2, end;
        // Path direction follows setNoteArrowR2L: right-to-left notes travel from (45,70) dp to
        // (0,40) dp, otherwise from (38,70) dp to (93,40) dp.
        if (noteArrowRightToLeft) {
            start = new PointF(Util.dip2px(45), Util.dip2px(70));
            p1 = new PointF(Util.dip2px(38), Util.dip2px(66));
            p2 = new PointF(Util.dip2px(33), Util.dip2px(45));
            end = new PointF(Util.dip2px(0), Util.dip2px(40));
        } else {
            start = new PointF(Util.dip2px(38), Util.dip2px(70));
            p1 = new PointF(Util.dip2px(55), Util.dip2px(66));
            p2 = new PointF(Util.dip2px(60), Util.dip2px(45));
            end = new PointF(Util.dip2px(93), Util.dip2px(40));
        }

        ValueAnimator moveAnimator = ValueAnimator.ofObject(new BezierEvaluator(p1, p2), start, end);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pos = (PointF) animation.getAnimatedValue();
                ((FrameLayout.LayoutParams) noteView.getLayoutParams()).leftMargin = (int) pos.x;
                ((FrameLayout.LayoutParams) noteView.getLayoutParams()).topMargin = (int) pos.y;

                // fade in over the first 40%, fade out over the last 20%
                float curtime = animation.getCurrentPlayTime();
                // With the 2500 ms duration, alpha rises over 0–1000 ms, stays 1 until 2000 ms,
                // then falls over the last 500 ms. At 500 ms it is 500/1000 = 0.5, and at 2250 ms
                // it is 250/500 = 0.5. The clamp keeps it within 0–1.
                float total = animation.getDuration();
                float a = Math.min(1f, Math.max(0f,
                        curtime < total * 4f / 10f ? curtime / (total * 4f / 10f) :
                                curtime > total * 8f / 10f ? (total - curtime) / (total * 2f / 10f) :
                                        1f
                ));
                noteView.setAlpha(a);

                // Margins changed in place only take effect after a new layout pass.
                noteView.requestLayout();
            }
        });
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end is handled like a cancel, so the note view is removed either way.
                onAnimationCancel(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                removeView(noteView);
            }
        });
        moveAnimator.setTarget(noteView);
        moveAnimator.setDuration(2500);
        moveAnimator.start();
    }


    /**
     * Reloads note and icon drawables after a theme change; notes already on screen keep their old
     * drawable.
     */
    public void refreshTheme() {
        noteDrawables[0] = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_window_note_1);
        noteDrawables[1] = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_window_note_2);
        noteDrawables[2] = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_window_note_3);
        if (iconView != null) {
            Drawable drawable = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_icon_bg);
            iconView.setBackgroundDrawable(drawable);
        }
    }

    public void startRotation() {
        // The running check makes repeated playing or buffering updates harmless: a second call
        // neither restarts the wobble nor resets the note loop.
        if (Util.supportsAnimation() && !(rotateAnimator != null && rotateAnimator.isRunning()) ) {

        // Swings the icon between -5 and 5 degrees, reversing every 2000 ms, indefinitely.
        rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", -5, 5);
        rotateAnimator.setDuration(2000);
         rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rotateAnimator.start();

        // Each fresh start begins with the first note drawable, 100 ms later.
        noteIndex = 0;
        noteHandler.removeMessages(0);
        noteHandler.sendEmptyMessageDelayed(0, 100);

        }
    }

    public void stopRotation() {
        // The icon is returned to 0 degrees after the cancel so it does not stay tilted.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
            iconView.setRotation(0);
        }
        // Removed unconditionally so the note loop stops even when no rotation ran; notes already
        // moving finish and remove themselves.
        noteHandler.removeMessages(0);
    }

    /**
     * Token of the session whose controller has the callback; compared in updateMediaSession so
     * one session is never registered twice.
     */
    MediaSessionCompat.Token sessionToken;
    /**
     * Replaced by updateMediaSession when the token changes; the delayed state read below uses
     * whatever value it holds when it runs.
     */
    MediaControllerCompat mediaController;
    /**
     * Non-null only after bindAudioService; unbindAudioService does nothing while it is null.
     */
    AudioPlayer.ServiceToken serviceToken;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Reads the controller, registers the session callback and sets visibility at once from
        // isPlaying. 500 ms later it applies the controller's reported state, which can override
        // that first guess.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "onServiceConnected");
            mediaController= audioPlayer.getMediaController();

            AudioFloatingWindow.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePlaybackState(mediaController.getPlaybackState());
                }
            }, 500);
            // Registers mediaCallback on the service's session so later state changes arrive
            // through it.
            updateMediaSession(audioPlayer.service);

            if (audioPlayer.isPlaying()) {
                setVisibility(VISIBLE);
                setEnabled(true);
                startRotation();
            } else {
                setVisibility(INVISIBLE);
                setEnabled(false);
            }

            if (callback != null) {
                callback.onConnected();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "onServiceDisconnected");
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    };

    /**
     * Null-safe equality: two nulls are equal, and null is never equal to a non-null value.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Points mediaController at the service's current session token. A RemoteException while
     * fetching leaves the new token null. If that differs from the stored one, the callback is
     * unregistered and no new controller is built. An unchanged token does nothing.
     */
    private void updateMediaSession(IAudioPlaybackService service) {
        if (service == null) return;

        MediaSessionCompat.Token sessionToken = null;
        try {
            sessionToken = service.getMediaSessionToken();
        } catch (RemoteException ex) {
        }

        if (!objectsEqual(this.sessionToken, sessionToken)) {
            // Unregistering first stops the old session from still delivering states.
            if (mediaController != null) mediaController.unregisterCallback(mediaCallback);

            this.sessionToken = sessionToken;
            if (this.sessionToken != null) {
                try {
                    mediaController = new MediaControllerCompat(getContext(), this.sessionToken);
                    mediaController.registerCallback(mediaCallback);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * None, stopped or error hide and disable the widget. Paused keeps it visible but still.
     * Playing, buffering or connecting show it and start the animations. Any other state changes
     * nothing, and a null state is ignored after logging.
     */
    private void updatePlaybackState(PlaybackStateCompat playbackState) {
        Logger.d(TAG, "updatePlaybackState state = " + (playbackState != null ?
                AudioPlayer.getStateName(playbackState.getState()) : " null") + this);

        if (playbackState==null) return;
        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
                stopRotation();
                setVisibility(INVISIBLE);
                setEnabled(false);
                if (callback != null) {
                    callback.onPause();
                }
                break;

            case PlaybackStateCompat.STATE_PAUSED:
                setVisibility(VISIBLE);
                setEnabled(true);
                stopRotation();
                if (callback != null) {
                    callback.onPause();
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                setVisibility(VISIBLE);
                setEnabled(true);
                startRotation();
                if (callback != null) {
                    callback.onPlay();
                }
                break;
        }
    }
    /**
     * Forwards every state change to updatePlaybackState, and when the session is destroyed it
     * fetches the service's token again.
     */
    private final MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback()     {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Logger.d(TAG, "Received new playback state"+(state != null ? AudioPlayer.getStateName(state.getState()) : " null"));
            updatePlaybackState(state);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Logger.d(TAG, "Session was destroyed, resetting to the new session token");
            updateMediaSession(audioPlayer.service);
        }
    };

    /**
     * Initialised before the constructor body runs, so initView always uses the right-to-left
     * position; setNoteArrowR2L can change it later.
     */
    boolean noteArrowRightToLeft = true;

    /**
     * Switches the note path direction and moves the icon to match: 37 dp from the left for
     * right-to-left, 21 dp otherwise, and 50 dp from the top in both. Needs iconView, so it works
     * only after construction.
     */
    public void setNoteArrowR2L(boolean noteArrowRightToLeft){
        this.noteArrowRightToLeft = noteArrowRightToLeft;

        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        if (this.noteArrowRightToLeft) {
            iconParams.topMargin = Util.dip2px(50);
            iconParams.leftMargin = Util.dip2px(38 - 1);
        }else {
            iconParams.topMargin = Util.dip2px(50);
            iconParams.leftMargin = Util.dip2px(36 - 15);
        }
        iconView.requestLayout();

    }

    /**
     * Creates the 52×43 dp themed icon; it is added as the first child, so notes added later draw
     * above it.
     */
    private void initView(Context context){
        iconView = new View(context);
        Drawable drawable = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.playback_audio_floating_icon_bg);
        iconView.setBackgroundDrawable(drawable);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(Util.dip2px(52), Util.dip2px(43));
        if (this.noteArrowRightToLeft) {
            iconParams.topMargin = Util.dip2px(50);
            iconParams.leftMargin = Util.dip2px(38 - 1);
        }else {
            iconParams.topMargin = Util.dip2px(50);
            iconParams.leftMargin = Util.dip2px(36 - 15);
        }
        addView(iconView, iconParams);
    }

    /**
     * Starts binding; serviceConnection then drives callback registration and the first state
     * update.
     */
    public void bindAudioService() {
        serviceToken = audioPlayer.bindToService(getContext(), serviceConnection);
    }

    /**
     * Acts only after bindAudioService has produced a token. Clearing sessionToken makes the next
     * connection register the callback again even if the token is unchanged.
     */
    public void unbindAudioService() {
        if (audioPlayer != null && serviceToken != null) {
            audioPlayer.unbindFromService(serviceToken);
            if (mediaController != null) mediaController.unregisterCallback(mediaCallback);
            sessionToken = null;
            stopRotation();
        }
    }
}
