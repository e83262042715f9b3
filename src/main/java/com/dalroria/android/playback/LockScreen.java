/*
 * Shows a playback screen above the keyguard and drives an audio service's media session through a
 * MediaControllerCompat. onCreate binds views and the service. The connection callback then calls
 * onAudioPlayerReady, which builds the controller from the service's session token. Controller
 * callbacks push state and metadata into the views. While playing, a single-thread scheduler posts
 * a progress refresh to the main handler each second, and a separate handler loop redraws the
 * clock every ten seconds. Touches are intercepted at dispatch to drag the root view sideways. On
 * release, the velocity decides whether it flies off and finishes the activity or springs back.
 */
package com.dalroria.android.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.audio.AudioPlayer;
import com.dalroria.android.playback.audio.IAudioPlaybackService;
import com.dalroria.android.playback.utils.Interpolators;
import com.dalroria.android.playback.widget.FlingAnimationUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LockScreen extends AppCompatActivity {
    private static final String TAG = LockScreen.class.getSimpleName();

    /**
     * Reaches the activity only through a WeakReference, so a controller that outlives the
     * activity does not keep it alive. Each callback checks both the reference and its referent
     * and does nothing once the activity has been collected.
     */
    private static class MediaControllerCallback extends MediaControllerCompat.Callback {

        public WeakReference<LockScreen> activity = null;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Logger.debug(TAG, "Received new playback state" + AudioPlayer.getStateName(state.getState()));
            LockScreen act = null;
            if (activity != null) {
                act = activity.get();
            }
            if (act != null) {
                act.updatePlaybackState(state);
            }

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            Logger.debug(TAG, "Received new metadata " + metadata);
            LockScreen act = null;
            if (activity != null) {
                act = activity.get();
            }

            if (act != null && act != null) {
                act.setMetadata(metadata);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Logger.debug(TAG, "Session was destroyed, resetting to the new session token");
            LockScreen act = null;
            if (activity != null) {
                act = activity.get();
            }

            if (act != null) {
                // Re-reads the token from the player's service. updateSessionToken rebuilds the
                // controller only when that token differs from the one already held.
                act.updateSessionToken(act.audioPlayer.service);
            }
        }
    }

    /**
     * Only HORIZONTAL is defined and nothing reassigns this field, so every axis helper below
     * takes the X branch: measured width, translationX, ev.getX() and X velocity.
     */
    private int orientation = Orientation.HORIZONTAL;
    //处理播放的界面
    private SimpleDraweeView previewImage;
    private ToggleButton playPauseButton;
    private Button prevButton;
    private Button nextButton;
    private TextView titleView;
    /**
     * Given in dp per second and scaled by density in getSwipeThreshold. At density 2 a release
     * must exceed 200 px/s to count as a dismiss.
     */
    private float flingThresholdDp = 100;
    private int fastDuration = 200;
    private int slowDuration = 400;
    /**
     * Velocity cap in dp per second, scaled by density in getMaxVelocity. At density 3 it becomes
     * 12000 px/s.
     */
    private int maxVelocityDp = 4000;
    private FlingAnimationUtils flingAnimationUtils;
    private float density;
    private float touchSlop;
    private float startFraction = 0;
    private float endFraction = 1;
    /**
     * Added to every drag offset before it is applied. At zero, the view sits exactly at the eased
     * offset.
     */
    private float translationOffset = 0;
    private RelativeLayout rootView = null;
    private Handler handler;
    private VelocityTracker velocityTracker;

    private TextView timeView;

    private TextView dateView;
    private TextView durationView;

    /**
     * Pointer position along the drag axis at ACTION_DOWN. Every ACTION_MOVE measures its drag
     * distance from this value.
     */
    private float downPrimary;
    private float downSecondary;


    // The executor service used for progress updates every second while playing
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // The scheduled task that repeats updating the progress once every second.
    private ScheduledFuture<?> progressUpdateFuture;

    public AudioPlayer audioPlayer;

    /**
     * Empty on purpose, so the back key does nothing. The screen is left through the
     * swipe-to-dismiss path, which calls finish.
     */
    @Override
    public void onBackPressed() {
    }

    private void bindViews() {
        rootView = (RelativeLayout) findViewById(R.id.lockscreen_rootview);
        previewImage = (SimpleDraweeView) findViewById(R.id.lockscreen_preview);
        playPauseButton = (ToggleButton) findViewById(R.id.lockscreen_btn_playpause);
        prevButton = (Button) findViewById(R.id.lockscreen_btn_prev);
        nextButton = (Button) findViewById(R.id.lockscreen_btn_next);
        titleView = (TextView) findViewById(R.id.lockscreen_title);
        timeView = (TextView) findViewById(R.id.lockscreen_time);
        dateView = (TextView) findViewById(R.id.lockscreen_date);
        durationView = (TextView) findViewById(R.id.lockscreen_duration);

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The controller exists only after the service has connected and a session token
                // was obtained. Taps before that, or while the controller reports no state, are
                // ignored.
                if (mediaController != null && mediaController.getPlaybackState() != null) {
                    int state = mediaController.getPlaybackState().getState();
                    String statename= AudioPlayer.getStateName(state);
                    Logger.debug(TAG, "mBtnPlayPause onClick state = " + statename);
                    // Stopped, paused and error states resume playback. Playing, buffering,
                    // connecting and the custom code 999 pause it. Any other state leaves the tap
                    // without effect.
                    switch (state) {
                        case PlaybackStateCompat.STATE_STOPPED:
                        case PlaybackStateCompat.STATE_PAUSED:
                        case PlaybackStateCompat.STATE_ERROR:
                            mediaController.getTransportControls().play();
                            break;
                        case PlaybackStateCompat.STATE_PLAYING:
                        case PlaybackStateCompat.STATE_BUFFERING:
                        case PlaybackStateCompat.STATE_CONNECTING:
                        case 999:
                            mediaController.getTransportControls().pause();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaController != null && mediaController.getPlaybackState() != null) {
                    // Stop is issued before each skip, so the service receives two transport
                    // commands in this order per tap.
                    mediaController.getTransportControls().stop();
                    mediaController.getTransportControls().skipToPrevious();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaController != null && mediaController.getPlaybackState() != null) {
                    mediaController.getTransportControls().stop();
                    mediaController.getTransportControls().skipToNext();
                }
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the activity appear over the keyguard and dismiss a non-secure
        // one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.lockscreen_main);

        bindViews();

        handler = new Handler();
        // One tracker is reused for all gestures: it is cleared on every ACTION_DOWN and recycled
        // in onDestroy.
        velocityTracker = VelocityTracker.obtain();
        density = getResources().getDisplayMetrics().density;
        // Paging touch slop is the minimum eased offset before a drag starts moving the view.
        touchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        // Passes slowDuration in seconds (400 ms becomes 0.4) to the fling helper used on API 21
        // and later.
        flingAnimationUtils = new FlingAnimationUtils(DalroRiaApplication.mApp, getSlowDuration() / 1000f);

        // Set before binding so the callbacks can reach this activity as soon as the controller
        // registers them.
        mediaCallback.activity = new WeakReference<LockScreen>(this);
        audioPlayer = new AudioPlayer();
        // The returned token is kept so onDestroy can unbind with it.
        serviceToken = audioPlayer.bindToService(this, serviceConnection);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs the clock at once on resume. clockTask then reposts itself, and onPause removes it
        // so it stops while the screen is hidden.
        handler.post(clockTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(clockTask);
    }

    /**
     * Sees every touch before the child views do. It always passes the event on to super, so the
     * buttons still receive their clicks while the drag is tracked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                velocityTracker.clear();
                velocityTracker.addMovement(ev);

                downPrimary = getPrimaryPointer(ev);
                downSecondary = getSecondaryPointer(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                float primary = getPrimaryPointer(ev);
                float diff = primary - downPrimary;
                float diffAbs = Math.abs(diff);
                // Only rightward drags move the view. A leftward move leaves the translation
                // unchanged.
                if (diff > 0) {
                    // Eases the drag with a sine curve capped at 80% of the width. For a width of
                    // 1000 and a drag of 500, the cap is 800 and sin(pi/4) is about 0.707, giving
                    // an offset of about 566. A drag of 1000 or more gives the full 800.
                    float maxDistance = 0.8f * getViewSize(rootView);
                    float offset;
                    if (diffAbs >= getViewSize(rootView)) {

                        offset = (diff > 0) ? maxDistance : -maxDistance;
                    } else {
                        offset = (float) (maxDistance * Math
                                .sin((diff / getViewSize(rootView)) * (Math.PI / 2)));
                    }
                    // Translation is applied only past the touch slop, so small finger jitter does
                    // not shift the screen.
                    if (offset > touchSlop) {
                        setViewTranslation(rootView, offset + translationOffset);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // The final event is added before computing velocity in pixels per second, capped
                // at getMaxVelocity().
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000, getMaxVelocity());
                final float upVelocity = getVelocity(velocityTracker);
                final float upViewSize = getViewSize(rootView);
                // The decision rests on release velocity and its direction, not on how far the
                // view was dragged.
                if (shouldDismiss()) {
                    //获取动画的执行时间
                    long duration = 0l;
                    // Time to cover the remaining distance at release speed, capped at
                    // slowDuration. For a width of 1000, translation 400 and velocity 3000, the
                    // result is 1000*600/3000 = 200 ms. At zero velocity fastDuration is used.
                    if (upVelocity != 0) {
                        duration = Math.min(slowDuration, (int) (1000 * Math
                                .abs(upViewSize - getViewTranslation(rootView)) / Math.abs(upVelocity)));
                    } else {
                        duration = fastDuration;
                    }

                    ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Logger.debug("yueliang", "fraction  = " + animation.getAnimatedFraction());
                        }
                    };

                    // Animates the translation to the full width, pushing the screen off its right
                    // edge.
                    Animator anim = createAnimator(rootView, upViewSize, listener);
                    // Below API 21 a fixed interpolator and the computed duration are used.
                    // Otherwise the start position, target, velocity and view size are handed to
                    // FlingAnimationUtils.apply to configure the animator.
                    if (Build.VERSION.SDK_INT < 21) {
                        anim.setInterpolator(Interpolators.accelerateInterpolator);
                        anim.setDuration(duration);
                    } else {
                        flingAnimationUtils.apply(anim, getViewTranslation(rootView),
                                upViewSize, upVelocity, getViewSize(rootView));
                    }

                    anim.addListener(new AnimatorListenerAdapter() {
                        private boolean cancelled;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Animator calls onAnimationEnd after a cancel as well, so the view is
                            // hidden and the activity finished in either case.
                            rootView.setVisibility(View.GONE);
                            finish();
                        }
                    });
                    anim.start();
                } else {
                    //执行拖回原位置的动画
                    Animator anim = createAnimator(rootView, 0f, null);
                    // The spring-back animation targets translation 0 and runs a fixed 100 ms
                    // below API 21. From API 21 it uses the fling helper with the release
                    // velocity.
                    if (Build.VERSION.SDK_INT < 21) {
                        anim.setInterpolator(Interpolators.accelerateInterpolator);
                        anim.setDuration(100);
                    } else {
                        flingAnimationUtils.apply(anim, getViewTranslation(rootView),
                                0f, upVelocity, getViewSize(rootView));
                    }

                    anim.addListener(new AnimatorListenerAdapter() {
                        private boolean cancelled;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }
                    });
                    anim.start();
                }
                break;


        }
        // The event is always forwarded, whether or not the drag moved the view.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据拖拽速度来判断是否可以消除view
     */
    protected boolean shouldDismiss() {
        // Requires speed above the threshold and a velocity sign matching the translation sign.
        // Translation 300 with velocity -500 returns false. Any velocity at translation 0 also
        // returns false, since (v > 0) then differs from (0 > 0) only when v is positive, and a
        // negative v fails the speed check's direction.
        float velocity = getVelocity(velocityTracker);
        float translation = getViewTranslation(rootView);
        return Math.abs(velocity) > getSwipeThreshold()
                && (velocity > 0) == (translation > 0);
    }

    protected float getSwipeThreshold() {
        return getFlingThreshold() * density;
    }

    protected float getFlingThreshold() {
        return flingThresholdDp;
    }

    private float getMaxVelocity() {
        return maxVelocityDp * density;
    }

    protected float getViewSize(View view) {
        // Uses the measured size, so the result is 0 before the first layout pass.
        return orientation == Orientation.HORIZONTAL ? view.getMeasuredWidth() : view
                .getMeasuredHeight();
    }

    protected float getViewTranslation(View view) {
        return orientation == Orientation.HORIZONTAL ? view.getTranslationX() : view
                .getTranslationY();
    }

    private float getPrimaryPointer(MotionEvent ev) {
        return orientation == Orientation.HORIZONTAL ? ev.getX() : ev.getY();
    }

    private float getSecondaryPointer(MotionEvent ev) {
        return orientation == Orientation.HORIZONTAL ? ev.getY() : ev.getX();
    }

    private float getVelocity(VelocityTracker velocityTracker) {
        // Returns the value from the last computeCurrentVelocity call, so it is only meaningful
        // after ACTION_UP or ACTION_CANCEL has computed it.
        return orientation == Orientation.HORIZONTAL ? velocityTracker
                .getXVelocity() : velocityTracker.getYVelocity();
    }

    /**
     * A null view is ignored rather than throwing.
     */
    protected void setViewTranslation(View view, float translation) {
        if (view != null) {
            if (orientation == Orientation.HORIZONTAL) {
                view.setTranslationX(translation);
            } else {
                view.setTranslationY(translation);
            }
        }
    }

    /**
     * With a single value, ObjectAnimator starts from the property's current value, so the
     * animation continues from wherever the drag left the view.
     */
    protected ObjectAnimator createTranslationAnimator(View view, float newPos) {
        return ObjectAnimator.ofFloat(view, orientation == Orientation.HORIZONTAL ?
                View.TRANSLATION_X : View.TRANSLATION_Y, newPos);
    }

    protected Animator createAnimator(View view, float newPos,
                                      ValueAnimator.AnimatorUpdateListener listener) {
        ObjectAnimator anim = createTranslationAnimator(view, newPos);
        // The update listener is optional; the spring-back path passes null.
        if (listener != null) {
            anim.addUpdateListener(listener);
        }
        return anim;
    }

    protected long getSlowDuration() {
        return slowDuration;
    }


    private static class Orientation {
        private static final int HORIZONTAL = 0;
    }

    /**
     * Redraws the time as HH:mm in the default locale and the date with the weekday in the Chinese
     * locale. It reposts itself every 10 s, so a minute change can show up to 10 s late.
     */
    private Runnable clockTask = new Runnable() {

        @Override
        public void run() {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date();
            String curDatestr = formatter.format(curDate);
            timeView.setText(curDatestr);
            //显示当前的日期
            formatter = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINESE);
            curDate = new Date();
            curDatestr = formatter.format(curDate);
            dateView.setText(curDatestr);

            handler.postDelayed(this, 10000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.unbindFromService(serviceToken);
        stopProgressUpdates();
        scheduler.shutdownNow();
        handler.removeCallbacks(updateProgressTask);
        velocityTracker.recycle();
    }



    /**
     * Runs on the main thread because the scheduler thread only posts this runnable to the
     * handler, and it touches views.
     */
    private final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * The last token used to build the controller, compared against fresh tokens to detect a
     * changed session.
     */
    private MediaSessionCompat.Token sessionToken;

    private MediaControllerCompat mediaController;

    private MediaControllerCallback mediaCallback = new MediaControllerCallback();

    private MediaControllerCompat.TransportControls transportControls;

    private PlaybackStateCompat playbackState;

    private MediaMetadataCompat metadata;

    AudioPlayer.ServiceToken serviceToken;
    IAudioPlaybackService audioService;

    private ServiceConnection serviceConnection = new ServiceConnection() {



        @Override
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            Logger.debug(TAG, "onServiceConnected");
            // The wrapped binder is stored in audioService, but onAudioPlayerReady reads the token
            // through audioPlayer.service instead.
            audioService = IAudioPlaybackService.Stub.asInterface(obj);
            onAudioPlayerReady(audioPlayer);

        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {

            audioService = null;
        }
    };


    /**
     * A null metadata is stored as-is and leaves the views untouched. That also makes
     * updateProgress return early until new metadata arrives.
     */
    public void setMetadata(MediaMetadataCompat metadata) {
        this.metadata = metadata;
        if (null != metadata) {
            int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            titleView.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
            // Shows 0 over the total, with the duration truncated to whole seconds: 185999 ms
            // becomes 185 s. updateProgress below then replaces the 0 with the real position.
            durationView.setText(Util.formatTime(0.0)
                    + "/" + Util.formatTime((double) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000)));


            String iconUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI);
            if (iconUri != null) {
                previewImage.setImageURI(Uri.parse(iconUri));
            }
            updateProgress();
        }
    }

    /**
     * The toggle is unchecked for playing-like states and checked for stopped, paused, error and
     * none. Only PLAYING starts the per-second progress ticks; every other listed state stops
     * them.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {

        if (state == null) {
            return;
        }
        this.playbackState = state;
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                playPauseButton.setChecked(false);
                startProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                playPauseButton.setChecked(true);
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                playPauseButton.setChecked(true);
                // Stopped and none also reset the progress label to "00:00".
                durationView.setText("00:00");
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                playPauseButton.setChecked(true);
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_BUFFERING:
                playPauseButton.setChecked(false);

                stopProgressUpdates();
                break;
            case 999:
                playPauseButton.setChecked(false);
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_NONE:
                playPauseButton.setChecked(true);
                durationView.setText("00:00");
                stopProgressUpdates();
                break;
            default:
                break;
        }
    }

    private void updateProgress() {
        // Both a state and metadata are needed, because the label combines the position with the
        // metadata's duration.
        if (playbackState == null || metadata == null) {
            return;
        }
        long currentPosition = 0;
        try {
            // A RemoteException leaves the position at 0, so the label then shows 0 over the
            // total.
            currentPosition = audioPlayer.service.getPosition();
        } catch (RemoteException ignore) {
        }
        // Displaying the current progress
        durationView.setText(Util.formatTime((double) (currentPosition / 1000))
                + "/" + Util.formatTime((double) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000)));
    }

    private void startProgressUpdates() {
        // Cancelling first keeps at most one repeating task alive when PLAYING is reported
        // repeatedly. After shutdown no new task is scheduled.
        stopProgressUpdates();
        if (!scheduler.isShutdown()) {
            // First tick comes after 100 ms, then one every 1000 ms on the scheduler thread, each
            // posting the main-thread update.
            progressUpdateFuture = scheduler.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            handler.post(updateProgressTask);
                        }
                    }, 100, 1000, TimeUnit.MILLISECONDS);
        }

    }

    private void stopProgressUpdates() {
        if (progressUpdateFuture != null) {
            // cancel(false) lets a tick already running finish; that tick only posts to the
            // handler.
            progressUpdateFuture.cancel(false);
        }
    }

    /**
     * A null service is ignored, and a RemoteException keeps the current controller. An equal
     * token changes nothing. A new token swaps controllers: the callback is unregistered from the
     * old one and registered on the new one. If construction fails, both the controller and the
     * token are cleared.
     */
    private void updateSessionToken(IAudioPlaybackService audioService) {
        if (audioService != null) {
            MediaSessionCompat.Token freshToken = null;
            try {
                freshToken = audioService.getMediaSessionToken();
            } catch (RemoteException e) {
                return;
            }
            Logger.debug(TAG, "updateSessionToken equals(mSessionToken, freshToken) = " + objectsEqual(sessionToken, freshToken));
            if (!objectsEqual(sessionToken, freshToken)) {
                if (mediaController != null) {
                    mediaController.unregisterCallback(mediaCallback);
                }
                sessionToken = freshToken;
                if (sessionToken != null) {
                    try {
                        mediaController = new MediaControllerCompat(this, sessionToken);
                        transportControls = mediaController.getTransportControls();

                        mediaController.registerCallback(mediaCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        mediaController = null;
                        sessionToken = null;
                    }
                }

            }
        }
    }
    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Reads this.audioPlayer rather than the argument. It then pulls the current state and
     * metadata directly, because the registered callback reports only later changes.
     */
    public void onAudioPlayerReady(AudioPlayer audioPlayer) {
        updateSessionToken(this.audioPlayer.service);


        if (null != mediaController) {
            updatePlaybackState(mediaController.getPlaybackState());
            setMetadata(mediaController.getMetadata());
        }
    }
}
