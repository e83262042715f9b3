/*
 * Runs audio playback in the background: start intents, media buttons and a binder interface all
 * drive a PlaybackManager through its MediaSession callback, and the manager reports back through
 * the PlaybackServiceCallback methods here, which update the MediaSession, the notification and
 * bound clients. A delayed message stops the service about a minute after it is left without
 * playback; it is cleared on bind, rebind and video start, and re-armed on each start command and
 * playback stop. While audio plays, a handler ticks every three seconds to add listening time to
 * stored child settings and tell clients when a daily limit or a forbidden time of day is hit. A
 * broadcast receiver opens a lock screen when the screen turns off during playback, and pauses
 * streaming on mobile data unless the user allowed it.
 */
package com.dalroria.android.playback.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.utils.Logger;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.LockScreen;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.VideoList;
import com.dalroria.android.watchreport.WatchReportManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * Service that plays audio in the background through a {@link PlaybackManager}.
 * <p/>
 * It keeps a MediaSession up to date with the latest metadata and playback states,
 * forwards commands from intents and media buttons to the session callback,
 * notifies bound {@link IAudioPlayerClient}s and enforces the watching time limits.
 */
public class AudioPlaybackService extends Service implements PlaybackManager.PlaybackServiceCallback {

    private static final String TAG = AudioPlaybackService.class.getSimpleName();

    // Delay stopSelf by using a handler.
    private static final int STOP_DELAY = 60000;

    private PlaybackManager playbackManager;

    public MediaSessionCompat mediaSession;
    private MediaNotificationManager notificationManager;
    private QueueManager queueManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Most recent start id from onStartCommand; stopSelf(int) only stops the service when no newer
     * start request has arrived since. It stays -1 until the first start command.
     */
    private int startId = -1;
    /**
     * RemoteCallbackList keeps the bound clients and drops any whose process dies, so broadcasts
     * reach only live callbacks.
     */
    RemoteCallbackList<IAudioPlayerClient> clients = new RemoteCallbackList<IAudioPlayerClient>();
    public TimeoutWorkHandler timeoutHandler = new TimeoutWorkHandler();
    /**
     * Reason sent with the last limit event: 1 when the daily total is exceeded, 2 when the
     * current time falls in the forbidden period.
     */
    private int timeoutType = 0;

    /**
     * handle stop self
     */
    private Handler delayedStopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs STOP_DELAY ms after it was last armed. If audio is still playing it does
            // nothing and does not re-arm itself; the next stopService callback or start command
            // arms it again.
            if (playbackManager.getPlayback().isPlaying() == false){
                Logger.b(TAG, "mDelayedStopHandler stopSelf startid = " + startId);
                stopSelf(AudioPlaybackService.this.startId);
            }
        }
    };

    public VideoList videoList;
    public IPVideosData ipVideos;
    public VideoUrlInfo playingVideo;

    /**
     * Starts at -1 so the first reported state always counts as a change in
     * onPlaybackStateUpdated.
     */
    private int lastState = -1;
    /**
     * Set when a video starts before the IP video data is known; setIpVideos then finishes the
     * deferred playIpAudio call and clears it.
     */
    public boolean pendingPlayback = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.b(TAG, "onCreate");

        // Only the metadata callback acts, pushing new metadata to the session; the others just
        // log. The field mediaSession is read when the callback fires, so it may be assigned later
        // in onCreate.
        queueManager = new QueueManager(new QueueManager.MetadataUpdateListener() {
            @Override
            public void a(MediaMetadataCompat metadata) {
                Logger.b(TAG, "onMetadataChanged");
                AudioPlaybackService.this.mediaSession.setMetadata(metadata);
            }

            @Override
            public void a() {
                Logger.b(TAG, "onMetadataRetrieveError");
            }

            @Override
            public void a(int queueIndex) {
                Logger.b(TAG, "onCurrentQueueIndexUpdated queueIndex = " + queueIndex);
            }

            @Override
            public void a(String title, List<MediaSessionCompat.QueueItem> newQueue) {
                Logger.b(TAG, "onQueueUpdated");
            }
        });

        LocalPlayback localPlayback = new LocalPlayback(this);
        // The queue manager must exist first because the playback manager is built on it and takes
        // its media session callback from here.
        playbackManager = new PlaybackManager(this, queueManager, getResources(), localPlayback);
        // Start a new MediaSession
        mediaSession = new MediaSessionCompat(this, "tag", new ComponentName(this, MediaButtonReceiver.class), null);
        // The callback is set and the session activated before the first playback state is
        // published, so controllers never see an active session without a handler or state.
        mediaSession.setCallback(playbackManager.getMediaSessionCallback());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        playbackManager.updatePlaybackState(null);

        // Start a new MediaNotificationManager
        notificationManager = new MediaNotificationManager(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Not reference counted, so a single release frees the lock however many times it was
        // acquired.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);
        // Stop the service after a delay if nothing is playing
        Message msg = delayedStopHandler.obtainMessage();
        // Arms the idle stop right away, so a service that is created but never bound or started
        // stops itself after a minute.
        delayedStopHandler.sendMessageDelayed(msg, STOP_DELAY);

        // The null check keeps the receiver registered only once; onDestroy unregisters it and
        // resets the filter to null so the pair stays matched.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(stateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.b(TAG, "onDestroy");

        // Service is being killed, so make sure we release our resources
        playbackManager.handleStopRequest(null);
        notificationManager.stopNotification();

        // Drops any pending idle-stop message so it cannot run against a destroyed service.
        delayedStopHandler.removeCallbacksAndMessages(null);
        mediaSession.release();
        if (intentFilter != null) {
            unregisterReceiver(stateReceiver);
            intentFilter = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Logger.b(TAG, "onBind");
        // A bound client keeps the service in use, so the pending idle stop is cancelled.
        delayedStopHandler.removeCallbacksAndMessages(null);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.b(TAG, "onRebind");
        delayedStopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.b(TAG, "onUnbind");
        // When the last client leaves and nothing is playing, the service stops at once instead of
        // waiting for the delay.
        if (playbackManager.getPlayback().isPlaying() == false){
            stopSelf(startId);
        }
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        Logger.b(TAG, "onStartCommand");

        // Stored so that later stopSelf calls only stop the service if no newer start request has
        // arrived.
        this.startId = startId;
        delayedStopHandler.removeCallbacksAndMessages(null);

        // Lets the support library turn a media button key event in the intent into a call on the
        // session callback; other intents fall through to the checks below.
        MediaButtonReceiver.handleIntent(mediaSession, startIntent);
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra("command");
            Logger.b(TAG, "onStartCommand action = " + action + " cmd = " + command);
            // Both a "command" extra and the legacy music service actions are accepted; "play" and
            // "stop" only come in as the extra. Unknown values do nothing.
            if ("next".equals(command) || "com.android.music.musicservicecommand.next".equals(action)) {
                playbackManager.getMediaSessionCallback().onSkipToNext();
            } else if ("previous".equals(command) || "com.android.music.musicservicecommand.previous".equals(action)) {
                playbackManager.getMediaSessionCallback().onSkipToPrevious();
            } else if ("togglepause".equals(command) || "com.android.music.musicservicecommand.togglepause".equals(action)) {
                // Toggle reads the live player state, so a buffering or stopped player gets
                // onPlay.
                if (playbackManager.getPlayback().isPlaying()) {
                    playbackManager.getMediaSessionCallback().onPause();
                } else {
                    playbackManager.getMediaSessionCallback().onPlay();
                }
            } else if ("pause".equals(command) || "com.android.music.musicservicecommand.pause".equals(action)) {
                playbackManager.getMediaSessionCallback().onPause();
            } else if ("play".equals(command)) {
                playbackManager.getMediaSessionCallback().onPlay();
            } else if ("stop".equals(command)) {
                playbackManager.getMediaSessionCallback().onStop();
            }
        }

        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        delayedStopHandler.removeCallbacksAndMessages(null);
        Message msg = delayedStopHandler.obtainMessage();
        delayedStopHandler.sendMessageDelayed(msg, STOP_DELAY);
        // START_NOT_STICKY: if the process is killed the system does not recreate the service
        // until another start request arrives.
        return START_NOT_STICKY;
    }

    /**
     * used from remote controller
     */
    public void seekTo(int position) {
        playbackManager.setRepeatMode(position);
    }

    /**
     * used from remote controller
     */
    public int getPlaybackStatus() {
        return playbackManager.getRepeatMode();
    }

    public void notifyClients(int msg, int extra1, int extra2, String smsg) {
        Logger.b(TAG, "notify msg = " + msg + " ext1 = " + extra1 + " ext2 = " + extra2 + " smsg = " + smsg);
        // beginBroadcast returns the number of live callbacks, and finishBroadcast must follow it
        // every time, which is why it sits outside the if.
        int i = clients.beginBroadcast();
        if (i > 0) {
            // loop through all listeners and execute the callback
            while (i > 0) {
                // Walks indexes from count-1 down to 0; each client gets the same four values.
                i--;
                IAudioPlayerClient client = clients.getBroadcastItem(i);
                try {
                    client.onEvent(msg, extra1, extra2, smsg);
                } catch (RemoteException e) {
                    // A client that fails only logs, and the loop goes on to the others.
                    Logger.a(PlaybackActivity.EXCEPTION_TAG, "", new RuntimeException());
                }
            }
        }
        clients.finishBroadcast();
    }

    public void registerClient(IAudioPlayerClient client) {
        Logger.b(TAG, "setAudioPlayerClient");
        if (clients != null) {
            clients.register(client);
        }
    }

    public void unregisterClient(IAudioPlayerClient client) {
        Logger.b(TAG, "removeAudioPlayerClient");
        if (clients != null) {
            clients.unregister(client);
        }
    }

    /**
     * The only message the timeout handler acts on; it is removed before each send so at most one
     * tick is queued.
     */
    private static final int TIMEOUT_ON_NOTIFY_STOP = 1;

    public MediaSessionCompat.Token getSessionToken(){
        return mediaSession.getSessionToken();
    }

    @Override
    /** PlaybackManager Callback implementations */
    public void onVideoInfoUpdated(VideoUrlInfo videoInfo) {
        Logger.b(TAG, "onPlaybackStart");
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Starting the service explicitly puts it in the started state, so it keeps running after
        // all clients unbind while audio plays.
        startService(new Intent(getApplicationContext(), AudioPlaybackService.class));
        if (UserUtil.getInstance().isLoggedIn() && Util.isNetworkConnected()){
            WatchReportManager.reportFavorVideo(this, videoInfo.getVid(), videoInfo.getShowId(), "audio", "1", "" + System.currentTimeMillis());
        }

        playingVideo = videoInfo;
        // With IP data present, playIpAudio runs only when the video's show is part of it. Without
        // data the call is deferred: pendingPlayback is set and setIpVideos completes it later.
        if (ipVideos != null) {
            YoukuShowAllBaseRBO curShow = new YoukuShowAllBaseRBO(videoInfo.getShowId());
            if (ipVideos.index(curShow) >= 0) {
                PlaybackModel.playIpAudio(this, videoInfo, ipVideos);
            } else {
                Logger.b(TAG, "uploadPlayAction video do not match current ip");
            }
        }else{
            pendingPlayback = true;
        }
    }

    @Override
    public void updateNotification() {
        Logger.b(TAG, "onNotificationRequired");
        notificationManager.startNotification();
    }

    @Override
    public void stopService() {
        Logger.b(TAG, "onPlaybackStop");
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Arms the idle stop; stopForeground(false) leaves the notification in place while the
        // service leaves the foreground.
        delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        stopForeground(false);
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        Logger.b(TAG, "onPlaybackStateUpdated state = " + LocalPlayback.stateToString(newState.getState()));
        // Every state goes to the session, but the timer below reacts only when the state value
        // changes, so repeated PLAYING reports do not restart the tick loop.
        mediaSession.setPlaybackState(newState);
        if (newState.getState() != lastState){
            lastState = newState.getState();
            switch (newState.getState()){
                case PlaybackStateCompat.STATE_PLAYING:
                    timeoutHandler.removeMessages(TIMEOUT_ON_NOTIFY_STOP);
                    // Sends one tick at once; that tick re-queues itself every three seconds while
                    // playback continues.
                    timeoutHandler.sendEmptyMessage(TIMEOUT_ON_NOTIFY_STOP);
                    break;
                default:
                    // Any other state, such as paused or buffering, clears lastTickTime, so time
                    // spent out of play is never added to the totals.
                    timeoutHandler.reset();
            }
        }
    }

    public void setVideoList(VideoList videoList){
        String playingVideoId = null;
        boolean hasPlayingList = false;
        // Only when the queue holds exactly one item does it check whether the playing media id is
        // in the new list; otherwise the queue manager gets a null id and false.
        if (queueManager.getQueueSize() == 1){
            playingVideoId = playbackManager.getPlayback().getCurrentMediaId();
            if (videoList.getIndexByVideoId(playingVideoId) >= 0){
                hasPlayingList = true;
            }
        }
        queueManager.setVideoList(videoList, playingVideoId, hasPlayingList);
        this.videoList = videoList;
    }

    public void setIpVideos(IPVideosData ipVideos){
        queueManager.setVideosData(ipVideos);
        this.ipVideos = ipVideos;
        if (pendingPlayback){
            if (playingVideo != null && this.ipVideos != null){
                YoukuShowAllBaseRBO show = new YoukuShowAllBaseRBO(playingVideo.getShowId());
                if (this.ipVideos.index(show) >= 0){
                    PlaybackModel.playIpAudio(this, playingVideo, this.ipVideos);
                }
            }
            pendingPlayback = false;
        }
    }

    public long getPlaybackPosition(){
        // Falls back to 0 without a playback, and as a side effect stores the position as progress
        // on the current video info.
        int pos = playbackManager.getPlayback() != null ? playbackManager.getPlayback().getCurrentPosition() : 0;
        if (playbackManager.currentVideoInfo != null){
            playbackManager.currentVideoInfo.setProgress(pos);
        }
        return pos;
    }

    /**
     * Static, so it is shared by every instance; the binder's setRepeat sets it. It only skips the
     * forbidden-period check, not the daily limit, and a new day clears it.
     */
    public static boolean ignoreTimeout = false;

    class TimeoutWorkHandler extends Handler {

        /**
         * Wall-clock time of the previous tick while playing; 0 means the next tick only starts
         * timing and adds nothing.
         */
        public long lastTickTime = 0;

        public void reset(){
            Logger.b("TIMEOUT_HANDLER", "stop");
            lastTickTime = 0;
            removeMessages(TIMEOUT_ON_NOTIFY_STOP);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TIMEOUT_ON_NOTIFY_STOP:
                    // When playback has stopped the tick neither counts nor re-queues itself,
                    // which ends the loop until the next PLAYING transition.
                    boolean ishitCond = playbackManager.getPlayback() != null && playbackManager.getPlayback().isPlaying();
                    Logger.b("TIMEOUT_HANDLER", "isPlaying = " + ishitCond);

                    if (ishitCond){

                        long oldStart = ChildSettings.System.getLong(getContentResolver(),
                                "playback.watching.time.record.date", 0);
                        long now = System.currentTimeMillis();
                        // No stored day yet: it records the start of today and zeroes both totals.
                        if (oldStart == 0){ // init app first time
                            lastTickTime = 0;
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time.record.date", getStartOfDay(now));
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time.for.timeout", 0);
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time", 0);
                        }else if (oldStart + 24 * 60 * 60 * 1000 < now){ // new day to reset timer
                            lastTickTime = 0;
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time.record.date", getStartOfDay(now));
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time.for.timeout", 0);
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time", 0);
                            ignoreTimeout = false;
                        }else if (lastTickTime != 0){ // accumulate audio time to timer
                            long diff = now - lastTickTime;
                            long oldTime = ChildSettings.System.getLong(getContentResolver(),
                                    "playback.watching.time.for.timeout", 0);

                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time.for.timeout", diff + oldTime);
                            ChildSettings.System.putLong(getContentResolver(),
                                    "playback.watching.time", diff + oldTime);
                        }
                        // Updated on every branch, so each interval is counted once.
                        lastTickTime = now;
                        long oldTime = ChildSettings.System.getLong(getContentResolver(),
                                "playback.watching.time.for.timeout", 0);

                        boolean tTimeoutEnable = false;
                        boolean tTimeoutDurationEnable = false;
                        long tTimeoutBegin = 0;
                        long tTimeoutEnd = 0;
                        // Saturday and Sunday use the weekend begin and end keys; other days use
                        // the weekday ones. Both are millisecond offsets from midnight, the same
                        // unit as tCurDate.
                        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY){
                            tTimeoutBegin = ChildSettings.System.getLong(getContentResolver(),
                                    "date_6_7_begin", 0);
                            tTimeoutEnd = ChildSettings.System.getLong(getContentResolver(),
                                    "date_6_7_end", 0);
                        }else{
                            tTimeoutBegin = ChildSettings.System.getLong(getContentResolver(),
                                    "date_1_5_begin", 0);
                            tTimeoutEnd = ChildSettings.System.getLong(getContentResolver(),
                                    "date_1_5_end", 0);
                        }

                        tTimeoutEnable = ChildSettings.System.getBoolean(getContentResolver(),
                                "time_limit_switch");
                        tTimeoutDurationEnable = ChildSettings.System.getBoolean(getContentResolver(),
                                "date_limit_switch");

                        // Current time of day in ms, truncated to the minute, for comparison with
                        // the stored period bounds.
                        long tCurDate = toMillisOfDay(now);

                        Logger.b("TIMEOUT_HANDLER", "AudioPlaybackService Timeout handler" +
                                " tTimeoutEnable = " + tTimeoutEnable +
                                " tTimeoutDurationEnable = " + tTimeoutDurationEnable +
                                " mIsIgnoreTimeout = " + ignoreTimeout +
                                " mMaxTimeout = " + com.draralor.utils.Util.a(ChildSettings.System.getLong(
                                getContentResolver(),
                                "max.watch.time.of.day", 0) / 1000l) +
                                " tOldTime = " + com.draralor.utils.Util.a((oldTime / 1000l)) +
                                " tTimeoutBegin = " + com.draralor.utils.Util.a((tTimeoutBegin /1000l)) +
                                " tTimeoutEnd = " + com.draralor.utils.Util.a((tTimeoutEnd / 1000l)) +
                                " getTimeInMillis(tCurDate) = " + com.draralor.utils.Util.a((tCurDate / 1000l)) );

                        // the forbidden period may wrap around midnight
                        if (!ignoreTimeout && tTimeoutDurationEnable
                                && (tTimeoutEnd > tTimeoutBegin
                                    ? tTimeoutBegin <= tCurDate && tCurDate < tTimeoutEnd
                                    : (tCurDate >= 0 && tCurDate <= tTimeoutEnd) ||
                                        (tCurDate >= tTimeoutBegin && tCurDate < (24 * 60 * 60 * 1000l)))) {
                            // The forbidden period is checked first, so when both conditions hold
                            // clients get type 2. Example: begin 22:00 (79,200,000) and end 07:00
                            // (25,200,000) wrap midnight, so 06:30 (23,400,000) hits and 21:30
                            // does not. When begin equals end the wrapped branch matches every
                            // minute.
                            timeoutType = 2; // time out by duration
                            notifyClients(1, timeoutType, 0, null);
                            Logger.b(TAG, "hit timeoutduration");
                        } else if (tTimeoutEnable
                                && oldTime > ChildSettings.System.getLong(getContentResolver(), "max.watch.time.of.day", 0)) {
                            // Compares the day's total with "max.watch.time.of.day", read with a
                            // default of 0, so when that key is unset any counted time exceeds it.
                            // A hit is sent again on every tick while it holds.
                            timeoutType = 1; // daily time limit exceeded
                            notifyClients(1, timeoutType, 0, null);
                            Logger.b(TAG, "hit timeout");
                        }
                        removeMessages(TIMEOUT_ON_NOTIFY_STOP);
                        // Re-queues the next tick in 3000 ms, replacing any queued one.
                        sendEmptyMessageDelayed(TIMEOUT_ON_NOTIFY_STOP, 3*1000);
                    }
                    break;
            }
        }
    }

    private long toMillisOfDay(long when){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minunte = calendar.get(Calendar.MINUTE);
        // Hours and minutes only, so seconds are dropped. Example: 21:30 gives (21*60+30)*60*1000
        // = 77,400,000.
        return (hour * 60 + minunte) * 60 * 1000;
    }

    private long getStartOfDay(long when){
        Calendar calendarStartOfDay = Calendar.getInstance();
        calendarStartOfDay.setTimeInMillis(when);
        calendarStartOfDay.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartOfDay.set(Calendar.MINUTE, 0);
        // Seconds are set to 1 and milliseconds are left as in "when", so the result is just after
        // local midnight, not exactly on it.
        calendarStartOfDay.set(Calendar.SECOND, 1);
        return calendarStartOfDay.getTimeInMillis();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.b(TAG, "onTaskRemoved");
        // Playback stops first, then the whole process is killed 2.5 s later on the timeout
        // handler's thread, which also ends any tick loop.
        playbackManager.handleStopRequest(null);
        super.onTaskRemoved(rootIntent);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2500);
    }

    static class ServiceStub extends IAudioPlaybackService.Stub {
        /**
         * Holds the service weakly so the binder, which clients may keep, does not keep the
         * service itself reachable.
         */
        WeakReference<AudioPlaybackService> service;

        ServiceStub(AudioPlaybackService service){
            this.service = new WeakReference<AudioPlaybackService>(service);
        }

        @Override
        public void setCurrentIndex(int position) {
            service.get().seekTo(position);
        }

        @Override
        public int getCurrentIndex() {
            return service.get().getPlaybackStatus();
        }

        @Override
        public void registerClient(IAudioPlayerClient client) {
            service.get().registerClient(client);
        }

        @Override
        public void unregisterClient(IAudioPlayerClient client) {
            service.get().unregisterClient(client);
        }

        @Override
        public MediaSessionCompat.Token getMediaSessionToken() throws RemoteException {
            return service.get().mediaSession.getSessionToken();
        }

        @Override
        public void setPlaylist(VideoList list) throws RemoteException {
            service.get().setVideoList(list);
        }

        @Override
        public void setCurrentVideo(IPVideosData data) throws RemoteException {
            service.get().setIpVideos(data);
        }

        @Override
        public void setRepeat(boolean flag) throws RemoteException {
            // Sets the static ignoreTimeout flag, which turns off only the forbidden-period check.
            service.get().ignoreTimeout = flag;
        }

        @Override
        public VideoList getPlaylist() throws RemoteException {
            return service.get().videoList;
        }

        @Override
        public IPVideosData getCurrentVideo() throws RemoteException {
            return service.get().ipVideos;
        }

        @Override
        public long getPosition() throws RemoteException {
            return service.get().getPlaybackPosition();
        }
    }

    /**
     * Created when the field initializer runs; onBind returns this same binder to every client.
     */
    private final IBinder binder = new ServiceStub(this);

    /* 融合音频播放 在锁屏时弹出锁屏界面 */
    IntentFilter intentFilter = null;
    /**
     * Connectivity changes go to onNetworkChanged. Screen-off opens the lock screen only while the
     * player is paused, playing or buffering.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            Logger.b(TAG, "onReceive action = " + intent.getAction());
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                onNetworkChanged();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (playbackManager == null){
                    return;
                }
                switch (playbackManager.getPlayback().getState()){
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                        Intent i = new Intent(AudioPlaybackService.this, LockScreen.class);
                        // A service is not an activity, so starting an activity from it needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        break;
                }
            }
        }};

    private void onNetworkChanged(){
        boolean isCache = false;
        try{
            // If metadata is missing, the exception is ignored and the item counts as not cached,
            // so the network check below still applies.
            isCache = "CACHE".equals(playbackManager.getMetadata().getString("PLAYFROM"));
        }catch (NullPointerException e){
        }
        if (!isCache){
            // Pauses only when connected on a non-Wi-Fi network and the "allowONline3G" preference
            // is false; cached playback and Wi-Fi are left alone.
            if (Util.isNetworkConnected() && !Util.isWifi() &&
                    !PreferenceUtils.getPreferenceBoolean("allowONline3G", false)){
                // Clearing the timer first means the paused time is not counted when the next tick
                // runs.
                timeoutHandler.reset();
                playbackManager.handlePauseRequest();
            }
        }
    }
}
