/*
 * Shows and updates a foreground media notification for the audio playback service, driven by that
 * service's media session. The constructor binds a MediaControllerCompat to the session token and
 * builds one broadcast PendingIntent per transport action. startNotification posts the first
 * notification, registers the controller callback and this receiver, and puts the service in the
 * foreground. After that, session state and metadata changes rebuild the notification under the
 * same ID, and button taps come back as broadcasts to onReceive, which forwards them to the
 * session's transport controls. stopNotification undoes the registrations, and so does a stopped
 * or empty playback state.
 */
package com.dalroria.android.playback.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.playback.PlaybackActivity;

/**
 * Keeps track of a notification and updates it automatically for a given
 * MediaSession.
 */
public class MediaNotificationManager extends BroadcastReceiver {
    private static final String logTag = MediaNotificationManager.class.getSimpleName();

    public static final int PLAYBACK_NOTIFICATION_ID = 412;
    public static final String PLAYBACK_PAUSE = "com.dalroria.android.audio.pause";
    public static final String PLAYBACK_PLAY = "com.dalroria.android.audio.play";
    public static final String PLAYBACK_PREVIOUS = "com.dalroria.android.audio.prev";
    public static final String PLAYBACK_NEXT = "com.dalroria.android.audio.next";
    public static final String PLAYBACK_STOP = "com.dalroria.android.audio.stops";
    public static final String COMEFROM_NOTIFICATION = "notification";

    /**
     * Owning service; it provides the session token and the foreground calls, and receives this
     * object as a broadcast receiver.
     */
    private final AudioPlaybackService service;
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Latest session snapshots; createNotification builds nothing while either is null, and
     * controllerCallback keeps both current.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;

    private final NotificationManager notificationManager;

    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent prevIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent stopIntent;

    private Bitmap shareIcon;

    /**
     * True only between a successful startNotification and the next stopNotification; it guards
     * double registration and tells updateSessionToken whether to re-attach the callback.
     */
    private boolean notificationStarted = false;
    public MediaNotificationManager(AudioPlaybackService service) {
        this.service = service;

        // The token is bound before anything else, so mediaController and transportControls exist
        // whenever the service already has a session token.
        updateSessionToken();

        notificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);

        final String pkg = service.getPackageName();
        // All five intents share request code 100 but differ in action, so the system keeps them
        // as separate PendingIntents; FLAG_UPDATE_CURRENT refreshes their extras, and setPackage
        // limits delivery to this app.
        pauseIntent = PendingIntent.getBroadcast(service, 100,
                new Intent(PLAYBACK_PAUSE).setPackage(pkg).putExtra("intent.extra.comefrom", COMEFROM_NOTIFICATION),
                PendingIntent.FLAG_UPDATE_CURRENT);
        playIntent = PendingIntent.getBroadcast(service, 100,
                new Intent(PLAYBACK_PLAY).setPackage(pkg).putExtra("intent.extra.comefrom", COMEFROM_NOTIFICATION),
                PendingIntent.FLAG_UPDATE_CURRENT);
        prevIntent = PendingIntent.getBroadcast(service, 100,
                new Intent(PLAYBACK_PREVIOUS).setPackage(pkg).putExtra("intent.extra.comefrom", COMEFROM_NOTIFICATION),
                PendingIntent.FLAG_UPDATE_CURRENT);
        nextIntent = PendingIntent.getBroadcast(service, 100,
                new Intent(PLAYBACK_NEXT).setPackage(pkg).putExtra("intent.extra.comefrom", COMEFROM_NOTIFICATION),
                PendingIntent.FLAG_UPDATE_CURRENT);
        stopIntent = PendingIntent.getBroadcast(service, 100,
                new Intent(PLAYBACK_STOP).setPackage(pkg).putExtra("intent.extra.comefrom", COMEFROM_NOTIFICATION),
                PendingIntent.FLAG_UPDATE_CURRENT);

        shareIcon = BitmapFactory.decodeResource(service.getResources(),R.drawable.share_icon);
        // Clears any notification this app left posted, so only the one created through
        // PLAYBACK_NOTIFICATION_ID is shown.
        notificationManager.cancelAll();
    }

    /**
     * Posts the notification and starts tracking the session to keep it
     * updated.
     */
    public void startNotification() {
        Logger.log(logTag, "startNotification");

        if (!notificationStarted) {
            // The current metadata and state are read once here; afterwards only
            // controllerCallback updates them.
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();

            // notificationStarted is still false at this point, so setNotificationPlaybackState
            // calls stopForeground and returns early, and this first notification gets no
            // position-based time or ongoing flag; those are set on the next state or metadata
            // change.
            Notification notification = createNotification();
            if (notification != null) {
                // Registration happens only once a notification could be built; if metadata or
                // state is missing, nothing is registered and a later call tries again.
                mediaController.registerCallback(controllerCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(PLAYBACK_NEXT);
                filter.addAction(PLAYBACK_PAUSE);
                filter.addAction(PLAYBACK_PLAY);
                filter.addAction(PLAYBACK_PREVIOUS);
                filter.addAction(PLAYBACK_STOP);
                service.registerReceiver(this, filter);
                // Posting through startForeground ties the notification to the service, which
                // stopForeground(true) later removes.
                service.startForeground(PLAYBACK_NOTIFICATION_ID, notification);
                notificationStarted = true;
            }
        }
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    public void stopNotification() {
        Logger.log(logTag, "stopNotification");
        if (notificationStarted) {
            // The flag is cleared first, so a rebuild triggered during teardown sees the manager
            // as stopped.
            notificationStarted = false;
            mediaController.unregisterCallback(controllerCallback);
             try {
                notificationManager.cancel(PLAYBACK_NOTIFICATION_ID);
                // unregisterReceiver throws IllegalArgumentException when this receiver was never
                // registered; catching it still lets stopForeground run.
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            service.stopForeground(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.log(logTag, "Received intent with action " + action);
        // Each button broadcast maps one-to-one onto a transport control, so the session handles
        // the command just as it would from any other controller.
        switch (action) {
            case PLAYBACK_PAUSE:
                transportControls.pause();
                break;
            case PLAYBACK_PLAY:
                transportControls.play();
                break;
            case PLAYBACK_NEXT:
                transportControls.skipToNext();
                break;
            case PLAYBACK_PREVIOUS:
                transportControls.skipToPrevious();
                break;
            case PLAYBACK_STOP:
                transportControls.stop();
                break;
            default:
                Logger.log(logTag, "Unknown intent ignored. Action=" + action);
        }


    }

    // Null-safe equality check.
    public static boolean objectsEqual(Object o1, Object o2) {
        // Example: (null, null) gives true, (null, token) gives false, and otherwise equals
        // decides.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Rebinds only when the service's token differs from the cached one; the old controller loses
     * the callback first, so events from a dead session stop arriving.
     */
    private void updateSessionToken() {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        if (!objectsEqual(sessionToken, freshToken)) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                try {
                    mediaController = new MediaControllerCompat(service,
                            sessionToken);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                transportControls = mediaController.getTransportControls();
                // The callback is re-attached only while the notification is showing; before that,
                // startNotification registers it.
                if (notificationStarted) {
                    mediaController.registerCallback(controllerCallback);
                }
            }
        }
    }

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackState = state;
            Logger.log(logTag, "Received new playback state" + state);
            // A STOPPED or NONE state takes the notification down; any other state rebuilds it and
            // reposts it under the same ID, which replaces the shown one.
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                    state.getState() == PlaybackStateCompat.STATE_NONE) {
                stopNotification();
            } else {
                Notification notification = createNotification();
                if (notification != null) {
                    notificationManager.notify(PLAYBACK_NOTIFICATION_ID, notification);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaNotificationManager.this.metadata = metadata;
            Logger.log(logTag, "Received new metadata " + metadata);
            Notification notification = createNotification();
            if (notification != null) {
                notificationManager.notify(PLAYBACK_NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Logger.log(logTag, "Session was destroyed, resetting to the new session token");
            // The destroyed session's controller is useless, so the manager rebinds to whatever
            // token the service now holds.
            updateSessionToken();
        }
    };

    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        Intent openUI = new Intent(service, PlaybackActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the notification
        // rather than from another activity.
        openUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openUI.putExtra("intent.extra.comefrom", COMEFROM_NOTIFICATION);
        if (description != null) {
            // The media ID is added only when a description exists; the other extras are always
            // set.
            openUI.putExtra("intent.extra.video.id", description.getMediaId());
        }
        openUI.putExtra("intent.extra.play.from", "NET");
        openUI.putExtra("intent.extra.playtype", "MUSIC");
        return PendingIntent.getActivity(service, 100, openUI,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Creates the notification.
     *
     * @return The instance of the notification created
     */
    private Notification createNotification() {
        Logger.log(logTag, "createNotification. mMetadata=" + metadata);
        // Both snapshots are needed: the description comes from metadata, and the play/pause
        // button and timing come from the playback state. Callers skip posting when this returns
        // null.
        if (metadata == null || playbackState == null) {
            return null;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                service);
        MediaDescriptionCompat description = metadata.getDescription();
        notificationBuilder
                .setColor(0x424242)
                .setContent(createCompactView(description))
                .setSmallIcon(R.drawable.playback_notification_ic_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setUsesChronometer(true)

                .setContentIntent(createContentIntent(description));
        setNotificationPlaybackState(notificationBuilder);
        Notification notification = notificationBuilder.build();
        // bigContentView exists from API 16 on, so the expanded layout is attached only there;
        // older devices show just the compact view.
        if(Build.VERSION.SDK_INT>15){
            notification.bigContentView = createExpandedView(description);
        }


        return notification;
    }

    private RemoteViews createExpandedView(MediaDescriptionCompat description)
    {
        final RemoteViews views = new RemoteViews(service.getPackageName(),R.layout.playback_notification_large);

        views.setImageViewResource(R.id.playback_notification_preview,R.drawable.playback_notification_logo_343);
        views.setImageViewResource(R.id.playback_notification_btn_close,R.drawable.playback_notification_btn_close);
        views.setImageViewResource(R.id.playback_notification_btn_next,R.drawable.playback_notification_ic_next);
        views.setImageViewResource(R.id.playback_notification_btn_prev,R.drawable.playback_notification_ic_previous);

        views.setOnClickPendingIntent(R.id.playback_notification_btn_close,stopIntent);
        views.setOnClickPendingIntent(R.id.playback_notification_btn_next,nextIntent);
        views.setOnClickPendingIntent(R.id.playback_notification_btn_prev,prevIntent);


        // The metadata duration is in milliseconds and is divided with integer division before
        // formatting; for example 215999 becomes 215 seconds.
        views.setTextViewText(R.id.playback_notification_album_duration,
                (""+ Util.formatDuration((double) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)/1000L))));
        views.setTextViewText(R.id.playback_notification_title, description.getTitle());
        views.setTextViewText(R.id.playback_notification_album_title, description.getSubtitle());
        addPlayPauseAction(views);

        return  views;
    }
    /**
     * Unlike the expanded view, the compact layout has no previous button; it offers only close,
     * next and play/pause.
     */
    private RemoteViews createCompactView(MediaDescriptionCompat description) {


        final RemoteViews views = new RemoteViews(service.getPackageName(),R.layout.playback_notification_small);

        views.setImageViewResource(R.id.playback_notification_preview,R.drawable.playback_notification_logo_192);
        views.setImageViewResource(R.id.playback_notification_btn_close,R.drawable.playback_notification_btn_close);
        views.setImageViewResource(R.id.playback_notification_btn_next,R.drawable.playback_notification_ic_next);


        views.setOnClickPendingIntent(R.id.playback_notification_btn_close,stopIntent);
        views.setOnClickPendingIntent(R.id.playback_notification_btn_next,nextIntent);

        views.setTextViewText(R.id.playback_notification_title,description.getTitle());
        views.setTextViewText(R.id.playback_notification_album_title,description.getSubtitle());
        addPlayPauseAction(views);

        return views;
    }

    /**
     * Needs a non-null playbackState, which createNotification has already checked. PLAYING shows
     * a pause button bound to pauseIntent; every other state, such as paused or buffering, shows
     * play bound to playIntent.
     */
    private void addPlayPauseAction(RemoteViews builder) {
        Logger.log(logTag, "addPlayPauseAction");

        final int label ;
        final PendingIntent intent;
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = R.drawable.playback_notification_ic_pause;
            intent = pauseIntent;
        } else {
            label =R.drawable.playback_notification_ic_play;
            intent = playIntent;
        }
        builder.setImageViewResource(R.id.playback_notification_btn_playpause,label);
        builder.setOnClickPendingIntent(R.id.playback_notification_btn_playpause,intent);
    }

    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
        Logger.log(logTag, "setNotificationPlaybackState. mPlaybackState=" + playbackState);
        // Without a state or a started notification, no timing is set and the service leaves the
        // foreground; this is the path the first build in startNotification takes.
        if (playbackState == null || !notificationStarted) {
            Logger.log(logTag, "setNotificationPlaybackState. cancelling notification!");
            service.stopForeground(true);
            return;
        }
        // A position is shown only while playing and only when the session reports a non-negative
        // position.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                && playbackState.getPosition() >= 0) {
            Logger.log(logTag, "updateNotificationPlaybackState. updating playback position to "
                    + (System.currentTimeMillis() - playbackState.getPosition()) / 1000
                    + " seconds");
            // The duration is read from the state's extras; when there are no extras, -1 marks it
            // unknown so no clamping happens.
            long duration = playbackState.getExtras() != null
                    ? playbackState.getExtras().getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                    : -1L;
            boolean isDurationSet = duration > 0;

            long playPos = playbackState.getPosition();
            // The when time is set to now minus the play position, so the chronometer counts from
            // the current position. For example, position 90000 ms shows 1:30; with a duration of
            // 180000 ms, a position of 200000 ms is clamped and shows 3:00.
            builder
                    .setWhen(System.currentTimeMillis() - (isDurationSet
                            ? Math.min(playPos, playbackState.getExtras().getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                            : playPos))
                    .setShowWhen(true)
                    .setUsesChronometer(true);
        } else {

            Logger.log(logTag, "updateNotificationPlaybackState. hiding playback position");
            // When not playing, the timestamp and chronometer are both hidden, so a paused track
            // shows no running clock.
            builder
                    .setWhen(0)
                    .setShowWhen(false)
                    .setUsesChronometer(false);
        }

        // Make sure that the notification can be dismissed by the user when we are not playing:
        builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }
}
