/*
 * Casts the current video from the playback screen to a DLNA or OTT device that the multi-screen
 * library finds, and lets the screen's play/pause button, seek bar, duration text and volume panel
 * control that device. Two handlers split the work: uiHandler runs on the thread that builds the
 * plugin and handles views, dialogs and timers, while workHandler runs on a private HandlerThread
 * and makes the blocking device calls. A cast goes through playOnDevice, then startDlnaPlayback on
 * the worker, then onStartResult, setDlnaActive(true) and onConnectionChanged, then
 * onConnectResult. onConnectResult starts two 5-second polling loops that pass between the
 * handlers for as long as the static connected flag stays true. disconnectDlna ends the session
 * and, unless localPlaying is set, hands playback back to the local player; release must be called
 * when the screen goes away so the worker thread stops and view references are dropped.
 */
package com.dalroria.android.playback.plugin.small;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.UIUtils;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.youku.multiscreen.AirPlayPopDialog;
import com.youku.multiscreen.Client;
import com.youku.multiscreen.DLNAPopDialog;
import com.youku.multiscreen.DlnaInfo;
import com.youku.multiscreen.DlnaManager;
import com.youku.multiscreen.MultiScreen;
import com.youku.multiscreen.OnClearAllClientListener;
import com.youku.multiscreen.OnDeviceSearchedListener;
import com.youku.multiscreen.OnErrorListener;
import com.youku.multiscreen.OnEventListener;
import com.youku.multiscreensdk.DlnaFactory;
import com.youku.multiscreensdk.IDlnaManager;
import com.youku.multiscreensdk.OTTDlnaManager;
import com.youku.multiscreensdk.callback.GetVolumeActionCallBack;
import com.youku.multiscreensdk.callback.PositionActionCallBack;
import com.youku.multiscreensdk.callback.SetVolumeActionCallBack;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackRootView;
import com.dalroria.android.playback.widget.VolumePanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * initMultiScreen2 registers this class as the library's search, event, error and clear-all
 * listener. Each callback either logs or turns the event into handler messages, so library
 * callbacks do no device work themselves.
 */
public class PluginMultiScreen implements OnClearAllClientListener, OnDeviceSearchedListener, OnErrorListener, OnEventListener {
    public static final String TAG;
    /**
     * Static, so every instance shares it. It is true while a cast session is live. It gates both
     * polling loops, the seek bar and play/pause listeners and adjustDlnaVolume. It also decides
     * whether the multiscreen button opens the device list or the disconnect dialog.
     */
    public static boolean connected = false;
    /**
     * Set when the remote video is close to its end: under 10 seconds left in queryPosition, or
     * the seek bar reaching its maximum. onRealVideoStart2 reads it to cast the next video to
     * currentClient and then clears it.
     */
    public static boolean playNextVideo = false;
    /**
     * Cleared by a successful onConnectResult; nothing in this class sets it to true.
     */
    public static boolean dlnaStarting = false;
    /**
     * Static even though it is read through plugin. queryPosition pushes positions to the seek
     * bar, and onStopTrackingTouch sends seeks, only while it is true. setDlnaActive copies the
     * connection state into it, and releaseDlna clears it.
     */
    public static boolean seekUpdatesEnabled = true;
    /**
     * True from a successful connect until the first position report that is below the duration.
     * Until then, a report at or past the end is treated as stale and polled again instead of
     * being shown.
     */
    private static boolean progressPending = false;
    private PlaybackActivity playbackActivity;
    private PlaybackRootView rootView;
    private ToggleButton playPauseButton;
    private SeekBar seekBar;
    private ToggleButton volumeButton;
    private ImageView multiScreenButton;
    private TextView durationText;
    private TextView operatorNameText;
    private View dlnaBgView;
    /**
     * Replaced on every showDlnaDialog call; onConnectionChanged dismisses it when the connection
     * drops.
     */
    public DLNAPopDialog dlnaPopDialog;
    /**
     * Starts as true because a freshly started cast plays. togglePlayPause flips it based on the
     * device's reply.
     */
    public boolean dlnaPlaying = true;
    /**
     * One-shot gate against repeated taps: the play/pause click clears it, and togglePlayPause on
     * the worker sets it again.
     */
    public boolean playPauseAllowed = true;

    /**
     * Refreshed from DlnaFactory on each button click and on each device-search result; a null or
     * empty list means no device can be offered.
     */
    private ArrayList<Client> clientList;
    /**
     * Set by message 1000001 and reused by onRealVideoStart2 and reconnectAfterDelay to recast to
     * the same device.
     */
    private Client currentClient;
    /**
     * Chosen in playOnDevice from the client type, then used from both the worker thread and
     * uiHandler callbacks.
     */
    private IDlnaManager dlnaManager;
    private VolumePanel volumePanel;
    /**
     * checkDeviceAvailable increments this before comparing it with maxInitRetries. Starting at 1
     * with a limit of 10, the check reschedules itself at most 8 times while the local player is
     * not ready. The counter is never reset.
     */
    private int initRetryCount = 1;
    private int maxInitRetries = 10;
    private boolean devicesFound;
    /**
     * Keeps the button's enabled state when onPlayFromChanged runs initViews again and replaces
     * the button reference.
     */
    private boolean wasMultiScreenEnabled;
    /**
     * -1 means the device maximum has not been fetched; adjustDlnaVolume and pollVolume treat 0
     * the same way and ask the device again.
     */
    private int dlnaMaxVolume = -1;
    /**
     * Blocks a second disconnect dialog from being queued by fast taps; showDlnaDialog sets it
     * back to true once a dialog is shown.
     */
    private boolean dialogReady = true;
    /**
     * Empty until startDlnaPlayback fills it; togglePlayPause does nothing while either this or
     * metaData is empty.
     */
    private String videoM3u8Url = "";
    private String metaData = "";
    /**
     * Milliseconds from System.nanoTime, so it is a monotonic stamp, not a wall-clock time.
     */
    private long lastUpdateTime;
    /**
     * True while the session is ending because the next video is coming. finishDlnaPlayback then
     * calls s() on the delegate instead of resyncing local playback, and onStartResult clears it.
     */
    public boolean videoSwitching;
    /**
     * When true, disconnectDlna leaves the connected state alone. reconnectAfterDelay uses this to
     * tear down and recast without the UI dropping back to local mode.
     */
    private boolean disconnectPending;
    /**
     * True for 3 seconds after an OTT start. pollTransportState ignores a STOPPED report in that
     * window, because startDlnaPlayback itself stops the device before starting it again.
     */
    private boolean ottSwitching;
    private boolean released;
    /**
     * True for 2 seconds after a seek, so queryPosition does not move the seek bar back to the
     * position before the seek.
     */
    private boolean seeking;
    /**
     * Public and never set in this class. When true, both disconnect methods skip the handoff back
     * to the local player (message 100053).
     */
    public boolean localPlaying;
    private String lastTransportState = null;
    private AudioManager audioManager = null;
    /**
     * Start position (from a_6()) sent with the last start. pollTransportState seeks there once
     * when an OTT device reports that it needs a seek.
     */
    private int lastSeekPosition;

    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so UI work
     * runs there. It holds the plugin only weakly.
     */
    private CustomHandler uiHandler = new CustomHandler(this);
    private WorkHandler workHandler;
    /**
     * Runs the blocking device calls so they stay off the UI thread; release() quits it.
     */
    private HandlerThread workThread = new HandlerThread("multi_screen_worker");

    /**
     * The thread must be started before getLooper is called, otherwise WorkHandler would have no
     * looper. onPlayFromChanged then looks up the views from rootView.
     */
    public PluginMultiScreen(PlaybackActivity activity, PlaybackRootView rootView, PlaybackActivity.PLAYFROM playfrom) {
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(), this);
        this.playbackActivity = activity;
        this.rootView = rootView;
        onPlayFromChanged(playfrom);
    }

    /**
     * Message 100017 handler; an arg1 of -1 means no position is available, and the bar is left as
     * it is.
     */
    private static void updateSeekBar(Message msg, PluginMultiScreen plugin) {
        int position = msg.arg1;
        if (-1 != position) {
            plugin.seekBar.setProgress(position);
        }
    }

    /**
     * Message 100016 handler. It records the connection flag carried in msg.obj, then calls h()
     * and a() with a_12's progress on the local delegate.
     */
    private static void syncLocalPlayer(Message msg, PluginMultiScreen plugin, MediaPlayerDelegate mediaPlayerDelegate) {
        plugin.setDlnaActive((Boolean) msg.obj);
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.h();
        }
        if (plugin.seekBar != null && mediaPlayerDelegate != null) {
            mediaPlayerDelegate.a(mediaPlayerDelegate.a_12.getProgress());
        }
    }

    /**
     * Message 100023 handler. arg1 is the device position in milliseconds; both it and the
     * duration are divided down to whole seconds before being passed to Util.a. For example, arg1
     * 65432 and a duration of 600000 pass 65 and 600. The seek bar itself gets the raw millisecond
     * value.
     */
    private static void updatePlayProgress(Message msg, PluginMultiScreen plugin, MediaPlayerDelegate mediaPlayerDelegate) {
        if (mediaPlayerDelegate == null || mediaPlayerDelegate.a_12 == null) {
            return;
        }
        double currentDurationTemp = mediaPlayerDelegate.a_12.getDurationMills() / 1000;
        String currentDuration = com.draralor.utils.Util.a(currentDurationTemp);
        int progress = msg.arg1;
        plugin.seekBar.setProgress(progress);
        double currentPositionTemp = progress / 1000;
        String currentPosition = com.draralor.utils.Util.a(currentPositionTemp);
        plugin.durationText.setText(currentPosition + "/" + currentDuration);
    }

    /**
     * Runs 500 ms after a successful start (posted by onStartResult). arg1 0 marks success, which
     * starts both polling loops and shows the play/pause button as playing. Any other arg1 only
     * shows the cast background.
     */
    private void onConnectResult(Message msg, PluginMultiScreen plugin) {
        Logger.b("byron", "connectDLNA();");
        plugin.seekUpdatesEnabled = true;
        plugin.dlnaBgView.setVisibility(View.VISIBLE);
        if (msg.arg1 == 0) {
            Logger.b("byron", "update progress.");
            connected = true;
            progressPending = true;
            plugin.lastUpdateTime = System.nanoTime() / 1000000;
            plugin.startPositionPolling();
            plugin.playPauseButton.setChecked(false);
            Logger.b(TAG, "connect dlna");
            dlnaStarting = false;
            plugin.startStatePolling();
        }
    }

    /**
     * Message 100053 handler: hands playback back to the local delegate when a cast ends. When the
     * session ended because of a switch to the next video, it calls s() instead of resuming at the
     * cast position.
     */
    private static void finishDlnaPlayback(PluginMultiScreen plugin, MediaPlayerDelegate mediaPlayerDelegate) {
        if (!plugin.videoSwitching) {
            if (mediaPlayerDelegate != null) {
                mediaPlayerDelegate.h();
                if (plugin.seekBar != null) {
                    mediaPlayerDelegate.a(mediaPlayerDelegate.a_12.getProgress());
                }
            }
        } else if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.s();
        }
        if (plugin.dlnaBgView != null) {
            plugin.dlnaBgView.setVisibility(View.GONE);
        }
    }

    static {
        TAG = PluginMultiScreen.class.getSimpleName();
    }

    /**
     * Clears pending UI messages so no late callback reaches the nulled views. The worker's own
     * queue is dropped by quit().
     */
    public void release() {
        uiHandler.removeCallbacksAndMessages(null);
        playbackActivity = null;
        rootView = null;
        playPauseButton = null;
        volumePanel = null;
        seekBar = null;
        volumeButton = null;
        multiScreenButton = null;
        durationText = null;
        operatorNameText = null;
        dlnaBgView = null;

        workThread.quit();
    }

    /**
     * Can run again when the play source changes. It re-binds every view from rootView, and any
     * exception is swallowed, so a missing view leaves the old bindings in place.
     */
    public void onPlayFromChanged(PlaybackActivity.PLAYFROM playfrom) {
        try {
            initViews();
            if (playfrom == PlaybackActivity.PLAYFROM.CACHE) {
                multiScreenButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each tap builds a new VolumePanel whose callback sends the chosen level to the device
     * through adjustDlnaVolume.
     */
    private void setupVolumeButton() {
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    playbackActivity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    playbackActivity.delayHandler.cancelDelayed();
                    volumeButton.toggle();
                    volumePanel = new VolumePanel(playbackActivity, new Runnable() {
                        @Override
                        public void run() {
                            adjustDlnaVolume();
                        }
                    });
                    volumePanel.showAsDropDown(volumeButton, 0, -Util.a(143.0F));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The multiscreen button starts disabled on the first bind and is enabled only when
     * checkDeviceAvailable finds devices. Later binds restore its previous enabled state.
     */
    private void initViews() {
        operatorNameText = (TextView) rootView.findViewById(R.id.dlna_operator_name_tv);
        playPauseButton = (ToggleButton) rootView.findViewById(R.id.playback_root_view_btn_playpause);
        seekBar = (SeekBar) rootView.findViewById(R.id.playback_root_view_video_seekbar);
        volumeButton = (ToggleButton) rootView.findViewById(R.id.playback_root_view_btn_vol);
        boolean multiScreenButtonFirstInitialized = false;
        if (multiScreenButton == null) {
            multiScreenButtonFirstInitialized = true;
        } else {
            wasMultiScreenEnabled = multiScreenButton.isEnabled();
        }
        multiScreenButton = (ImageView) rootView.findViewById(R.id.playback_root_view_multiscreen);
        durationText = (TextView) rootView.findViewById(R.id.playback_root_view_text_duration);
        dlnaBgView = rootView.findViewById(R.id.playback_root_view_dlna_bg);
        multiScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playbackActivity.currentVideoInfo) {
                    if (playbackActivity.currentVideoInfo.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
                        UTUtils.a("page_xxykdetail", "detailairplay", "a2h19.8261756.detail.airplay");
                    } else if (playbackActivity.currentVideoInfo.playType == PlaybackActivity.PLAYTYPE.COURSES) {
                        UTUtils.a("page_xxyksyllabus", "detailairplay", "a2h19.8261756.detail.airplay");
                    }
                }
                // When not connected, the tap lists the known devices in a selection dialog. When
                // connected, it offers the disconnect dialog instead.
                if(false == connected) {
                    DlnaInfo info = new DlnaInfo();
                    clientList = DlnaFactory.getInstance().getClientNameList();
                    if (clientList != null && clientList.size() > 0) {
                        info.devicesNameList.addAll(clientList);
                        info.isOnlyShowTitle = false;
                        info.titleStr = playbackActivity.getString(R.string.dlna_has_find_device);
                        info.dialogType = "CHECK_DEVICE_DIALOG_TYLE";
                        Message msg = Message.obtain();
                        msg.what = 20012;
                        msg.obj = info;
                        uiHandler.sendMessage(msg);
                    } else {
                        Utils.showToastText("没有检测到可用的投放设备");
                    }
                } else {
                    // dialogReady is cleared here and set back to true only after showDlnaDialog
                    // actually shows a dialog.
                    if (dialogReady) {
                        dialogReady = false;
                        uiHandler.sendEmptyMessage(20011);
                    }
                }
            }
        });
        if (multiScreenButtonFirstInitialized) {
            multiScreenButton.setEnabled(false);
        } else {
            multiScreenButton.setEnabled(wasMultiScreenEnabled);
        }
        try {
            // The button shows only when the startup config's dlna field is "1". Any exception,
            // such as a missing config object, hides it.
            if (!"1".equals(DalroRiaApplication.initResult.result.dlna)) {
                multiScreenButton.setVisibility(View.GONE);
            }else{
                multiScreenButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            multiScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * The panel range is the phone's music-stream maximum times volumeScale, and that ratio is
     * scaled to the device's maximum. For example, a stream maximum of 15 gives 225; panel
     * progress 90 gives 0.4; a device maximum of 100 then sends volume 40.
     */
    private void adjustDlnaVolume() {
        if (connected) {
            int maxProgress = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeScale;
            float fVolume;
            if (volumePanel != null && maxProgress != 0) {
                fVolume = (float) volumePanel.getVolumeProgress() / maxProgress;
            } else {
                return;
            }
            // The device maximum is fetched before it is multiplied in. The check after it stops
            // any call to setVolume when the device still reports no usable maximum.
            if (-1 == dlnaMaxVolume || dlnaMaxVolume == 0) {
                dlnaMaxVolume = dlnaManager.getMaxVolume();
            }
            fVolume *= dlnaMaxVolume;
            if (-1 == dlnaMaxVolume || dlnaMaxVolume == 0) {
                return;
            }
            Logger.b("SetVolumeActionCallBack", "setvolume : fVolume = " + (int) fVolume + ", mIntDlnaMaxVolume = " + dlnaMaxVolume);
            SetVolumeActionCallBack currentCallBack = SetVolumeActionCallBack.getInstance();
            dlnaManager.setVolume((int) fVolume, currentCallBack);
        }
    }

    /**
     * Needs the same dlna == "1" config as the button. It registers the listeners before
     * initDlnaFactory so search results and events have somewhere to go; exceptions are swallowed.
     */
    public void initMultiScreen2() {
        try {
            if ("1".equals(DalroRiaApplication.initResult.result.dlna)) {
                Logger.b("byron", TAG + ", initMultiScreen();");
                MultiScreen.setOnSearchListener(this);
                MultiScreen.setOnEventListener(this);
                MultiScreen.setOnErrorListener(this);
                MultiScreen.setOnClearAllClientListener(this);
                initDlnaFactory();
            }
        } catch(Exception e) {

        }
    }

    /**
     * Only when Util.b() returns true does the factory get uiHandler and start. After that, device
     * search and selection reach this class through handler messages.
     */
    public void initDlnaFactory() {
        if (Util.b()) {
            DlnaFactory.getInstance().setHandler(uiHandler);
            DlnaFactory.getInstance().init();
        }
    }

    private int volumeScale = 15;

    /**
     * Casting is offered only for a loaded video that is not cached, not paid and not
     * DRM-protected. A missing delegate or a_12 also returns false.
     */
    public boolean canCastVideo() {
        MediaPlayerDelegate delegate = playbackActivity.getMediaPlayerDelegate2();
        boolean canCast = delegate != null && delegate.a_12 != null
                && !delegate.a_12.isCached()
                && !delegate.a_12.paid
                && !delegate.a_12.isDRMVideo();
        return canCast;
    }

    /**
     * Called from bindControls when a connection comes up. adjustDlnaVolume relies on audioManager
     * being set here.
     */
    public void initAudioManager() {
        audioManager = (AudioManager) playbackActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (audioManager.getMode() == AudioManager.MODE_INVALID) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * Builds a new dialog each time, wired to uiHandler. Nothing is shown once the activity is
     * finishing, and in that case dialogReady stays false.
     */
    protected void showDlnaDialog(DlnaInfo info) {
        if(!playbackActivity.isFinishing()) {
            dlnaPopDialog = new DLNAPopDialog(playbackActivity, uiHandler, info);
            if (!dlnaPopDialog.isShowing()) {
                dlnaPopDialog.showDialog();
                dialogReady = true;
            }
        }
    }

    /**
     * A title-only dialog asking to disconnect; its dialogType string tells DLNAPopDialog which
     * layout to use.
     */
    public void showDisconnectDialog() {
        DlnaInfo info = new DlnaInfo();
        info.isOnlyShowTitle = true;
        info.titleStr = playbackActivity.getString(R.string.dlna_is_disconnect_dlna_device);
        info.dialogType = "CLOSE_DIALOG_TYLE";
        showDlnaDialog(info);
    }

    @Override
    public void onSearched() {
        uiHandler.sendEmptyMessage(100014);
    }

    /**
     * Only event 11 is handled. Params 110 and 111 update the play/pause button through 100020 and
     * 100021. Param 112 ends the session like a STOPPED transport state. Other params are only
     * logged.
     */
    @Override
    public void onEvent(int event, final int param) {
        if (event == 11) {
            switch (param) {
                case 110: {
                    Logger.b("byron", TAG + ", onEvent():PLAYING");
                    uiHandler.sendEmptyMessage(100020);
                    break;
                }
                case 111: {
                    Logger.b("byron", TAG + ", onEvent():PAUSED");
                    uiHandler.sendEmptyMessage(100021);
                    break;
                }
                case 112:
                    Logger.b("byron", TAG + ", onEvent():STOPPED");
                    setDlnaActive(false);
                    disconnectDlna();
                    break;
                default:
                    Logger.b("byron", TAG + ", onEvent():" + param);
            }
        }
    }

    @Override
    public void onError(int nErrorCode) {
        Logger.b("byron", TAG + ", onError(): " + nErrorCode);
    }

    @Override
    public void onCleared() {
        Logger.b("byron", TAG + ", onCleared();");
        uiHandler.sendEmptyMessage(100032);
    }

    /**
     * The single place where connected, seekUpdatesEnabled and the delegate's g field are set
     * together. The UI follow-up runs later in onConnectionChanged through message 100018.
     */
    public void setDlnaActive(boolean dlnaActive) {
        connected = dlnaActive;
        seekUpdatesEnabled = dlnaActive;
        MediaPlayerDelegate delegate = playbackActivity.getMediaPlayerDelegate2();
        if (delegate != null) {
            delegate.g = dlnaActive;
        }
        Message msg = Message.obtain();
        msg.what = 100018;
        msg.obj = dlnaActive;
        uiHandler.sendMessage(msg);
    }

    /**
     * Same as disconnectDlna except that it does not stop the root view's player (message 20014).
     */
    public void disconnectQuietly() {
        Logger.b("byron", TAG + "disconnectDLNAQuietly:" + Log.getStackTraceString(new Exception()));
        workHandler.sendEmptyMessage(7000005);
        if (disconnectPending == false) {
            setDlnaActive(false);
        }
        if (!localPlaying) {
            Message msg = Message.obtain();
            msg.what = 100053;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Queues device release on the worker, then the root view's player stop on uiHandler. Unless a
     * reconnect is pending it clears the connected state, and unless localPlaying is set it queues
     * the handoff back to the local player.
     */
    public void disconnectDlna() {
        Logger.b("byron", TAG + "disconnectDLNA:" + Log.getStackTraceString(new Exception()));
        workHandler.sendEmptyMessage(7000005);
        uiHandler.sendEmptyMessage(20014);
        if (disconnectPending == false) {
            setDlnaActive(false);
        }
        if (!localPlaying) {
            Message msg = Message.obtain();
            msg.what = 100053;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the worker. Removing 100010, 100011 and 100012 from uiHandler cancels any pending
     * position poll, state poll or connect result, so no loop restarts after release.
     */
    private void releaseDlna() {
        if (dlnaManager != null)
        {
            dlnaManager.unSubscribe();
        }
        released = true;
        seekUpdatesEnabled = false;
        uiHandler.removeMessages(100012);
        uiHandler.removeMessages(100010);
        uiHandler.removeMessages(100011);
    }

    /**
     * Client type 2 selects DlnaManager and type 1 selects OTTDlnaManager; any other type leaves
     * the previously chosen manager in place. The start itself runs on the worker through message
     * 7000001.
     */
    public void playOnDevice(Client client) {
        Logger.b("byron", "goDLNADevicePlay(): client = " + client.getName());
        if (client == null || "".equals(client)) {
            return;
        }
        if (client.getType() == 2) {
            dlnaManager = DlnaManager.getInstance();
        } else if (client.getType() == 1) {
            dlnaManager = OTTDlnaManager.getInstance();
        }
        dlnaManager.setdeviceUuid(client.getDeviceUuid());
        rootView.setPlayState(true, false);
        Message msg = Message.obtain();
        msg.what = 7000001;
        msg.obj = client;
        workHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker. Every outcome reports back to uiHandler: 100029 asks for a password,
     * 100025 carries the start result, and an exception sends 100025 with -1. An empty URL or
     * empty metadata only resets the play state and shows a toast.
     */
    private void startDlnaPlayback(final Client client) {
        try {
            if (dlnaManager instanceof DlnaManager && !MultiScreen.getServicesDescribe(client)) {
                Utils.showToastText("初始化DLNA设备播放状态失败");
                rootView.setPlayState(false, false);
                return;
            }
            // An OTT device is stopped before the new start. ottSwitching and its 3-second reset
            // message keep pollTransportState from treating that stop as the end of the session.
            if (dlnaManager instanceof OTTDlnaManager) {
                ottSwitching = true;
                uiHandler.removeMessages(100054);
                Message msg = Message.obtain();
                msg.what = 100054;
                uiHandler.sendMessageDelayed(msg, 3000);
                dlnaManager.stop(false);
            }
            dlnaManager.subscribe(client);
            MediaPlayerDelegate mediaPlayerDelegate = playbackActivity.getMediaPlayerDelegate2();
            videoM3u8Url = dlnaManager.getVideoM3u8Url(mediaPlayerDelegate);
            metaData = dlnaManager.getMetaData(videoM3u8Url, mediaPlayerDelegate.a_12.getTitle(),"video/*",
                    mediaPlayerDelegate.a_12.getDurationMills());
            Logger.b("byron", TAG + ", start before,urlPathStr:" + videoM3u8Url + ",metaData:" + metaData + ",name:" + client.getName() + ",uUid:" + client.getDeviceUuid());
            if (!TextUtils.isEmpty(videoM3u8Url) && !TextUtils.isEmpty(metaData)) {
                // Starts at the local player's current position a_6(). That position is kept for a
                // later OTT seek in pollTransportState.
                int result = dlnaManager.start(client, videoM3u8Url, metaData, mediaPlayerDelegate.a_6(), mediaPlayerDelegate.b_3());
                lastSeekPosition = mediaPlayerDelegate.a_6();
                if (result == 401) {
                    uiHandler.sendEmptyMessage(100029);
                } else {
                    Logger.b("byron", TAG + ", start Dlna:" + result + ",name:" + client.getName());
                    Message msgLoading = Message.obtain();
                    msgLoading.what = 100025;
                    msgLoading.arg1 = result;
                    uiHandler.sendMessage(msgLoading);
                }
            } else {
                rootView.setPlayState(false, false);
                Utils.showToastText("该视频没有设备支持格式的片源");
            }
        } catch(Exception e) {
            e.printStackTrace();
            Message msgFailed = Message.obtain();
            msgFailed.what = 100025;
            msgFailed.arg1 = -1;
            uiHandler.sendMessage(msgFailed);
        }
    }

    //ui play or pause
    private void requestPlayPause() {
        // Runs on uiHandler (message 100015) and forwards to the worker only while connected.
        if (connected) {
            workHandler.sendEmptyMessage(7000004);
        }
    }

    /**
     * Runs on the worker. When paused it asks the device to play; a result of 0 or 200 marks it
     * playing and pauses the local delegate through 100026. Any other result pauses the device
     * again. When playing, it pauses the device and resumes the local delegate through 100027.
     */
    private void togglePlayPause() {
        if (dlnaPlaying == false) {
            if (!"".equals(videoM3u8Url) && !"".equals(metaData)) {
                int result = dlnaManager.play();
                if (result == 0 || 200 == result) {
                    dlnaPlaying = true;
                    uiHandler.sendEmptyMessage(100020);
                    uiHandler.sendEmptyMessage(100026);
                } else {
                    dlnaManager.pause();
                    uiHandler.sendEmptyMessage(100021);
                    dlnaPlaying = false;
                }
                playPauseAllowed = true;
            }
        } else if (dlnaPlaying == true) {
            uiHandler.sendEmptyMessage(100021);
            uiHandler.sendEmptyMessage(100027);
            dlnaManager.pause();
            playPauseAllowed = true;
            dlnaPlaying = false;
        }
    }

    /**
     * One step of the position loop: uiHandler's 100010 comes here, the worker runs queryPosition,
     * and the callback schedules 100010 again 5 seconds later. Once connected is false, the
     * pending 100010 is removed and the loop stops.
     */
    private void startPositionPolling() {
        if (connected) {
            workHandler.sendEmptyMessage(7000002);
        } else {
            uiHandler.removeMessages(100010);
        }
    }

    /**
     * The callback can run on whatever thread the manager uses, so every result goes back through
     * uiHandler. A failure retries in 5 seconds.
     */
    private void queryPosition() {
        dlnaManager.getCurrentPosition(new PositionActionCallBack() {
            @Override
            public void failure(String errorCode, String failReason) {
                Logger.b("byron", TAG + ", errorCode:" + errorCode + ",errorMsg:" + failReason);
                uiHandler.sendEmptyMessageDelayed(100010, 5000);
            }

            @Override
            public void success(Object messageObj) {
                int nPlayPos = (Integer) messageObj;
                Logger.b("byron", TAG + "nPlayPos:" + nPlayPos);
                try {
                    int duration = playbackActivity.getMediaPlayerDelegate2().a_12.getDurationMills();
                    int left = duration - nPlayPos;
                    // Less than 10 seconds left counts as the end. For example, with a duration of
                    // 600000 and a position of 595000, left is 5000, position polling stops and
                    // 20013 fires after 5000 ms to switch videos.
                    if (left > 0 && left < 10000) {
                        playNextVideo = true;
                        uiHandler.removeMessages(100010);
                        uiHandler.sendEmptyMessageDelayed(20013, left);
                        return;
                    } else if (progressPending && nPlayPos >= duration) {
                        uiHandler.sendEmptyMessageDelayed(100010, 5000);
                        return;
                    }
                    progressPending = false;
                    Message msg = Message.obtain();
                    if (seekUpdatesEnabled) {
                        if (!seeking) {
                            msg.what = 100023;
                            msg.arg1 = nPlayPos;
                            uiHandler.sendMessage(msg);
                        } else {
                            Logger.b("byron", TAG + ", dlna is seeking, update seekbar after");
                        }
                    }
                    uiHandler.sendEmptyMessageDelayed(100010, 5000);
                } catch(Exception e) {

                }
            }

        });
    }

    /**
     * One step of the state loop (100011 to 7000003 to pollTransportState), which repeats every 5
     * seconds while connected and ends the same way as the position loop.
     */
    public void startStatePolling() {
        if (connected) {
            workHandler.sendEmptyMessage(7000003);
        } else {
            uiHandler.removeMessages(100011);
        }
    }

    /**
     * Runs on the worker. STOPPED ends the session, unless an OTT restart is in progress. PLAYING
     * and PAUSED update the play/pause button. Every branch that does not return schedules the
     * next poll; after a stop, that poll finds connected false and ends the loop.
     */
    private void pollTransportState() {
        String state = dlnaManager.getCurrentTransportState();
        Logger.b("byron", TAG + ", updateDLNAPlayingState(): " + state);
        if (DlnaManager.DLNA_DEVICE_STATE_STOPPED.equals(state)) {
            if (ottSwitching) {
                Logger.b("byron", TAG + "dlna should not stop");
                uiHandler.sendEmptyMessageDelayed(100011, 5000);
                return;
            }
            lastTransportState = state;
            setDlnaActive(false);
            disconnectDlna();
            uiHandler.sendEmptyMessage(100019);
        } else if (DlnaManager.DLNA_DEVICE_STATE_PLAYING.equals(state)) {
            lastTransportState = DlnaManager.DLNA_DEVICE_STATE_PLAYING;
            uiHandler.sendEmptyMessage(100020);
            // An OTT device may start at the beginning; once it reports PLAYING it is sent to the
            // stored start position, and only once.
            if (dlnaManager instanceof OTTDlnaManager && ((OTTDlnaManager) dlnaManager).isNeedSeek) {
                dlnaManager.seek(lastSeekPosition);
                ((OTTDlnaManager) dlnaManager).isNeedSeek = false;
                Logger.b("byron", TAG + "seekTo:" + lastSeekPosition);
            }
        } else if (DlnaManager.DLNA_DEVICE_STATE_PAUSED.equals(state)) {
            lastTransportState = DlnaManager.DLNA_DEVICE_STATE_PAUSED;
            uiHandler.sendEmptyMessage(100021);
        }
        uiHandler.sendEmptyMessageDelayed(100011, 5000);
    }

    /**
     * true calls b() and false calls k() on the local delegate. togglePlayPause uses this to
     * mirror remote play and pause locally. Failures are swallowed.
     */
    private void setLocalPlaying(boolean isLocalPlaying) {
        try {
            MediaPlayerDelegate mediaPlayerDelegate = playbackActivity.getMediaPlayerDelegate2();
            if(isLocalPlaying) {
                mediaPlayerDelegate.b();
            } else {
                if(null != mediaPlayerDelegate && null != mediaPlayerDelegate.a_12) {
                    mediaPlayerDelegate.k();
                }
            }
        } catch(Exception e) {

        }
    }

    AuthenticateThread authenticateThread;

    /**
     * The first listener abandons the cast. The second starts an AuthenticateThread with the typed
     * password, whose result returns through uiHandler.
     */
    void showPasswordDialog(final String title) {
        if(!playbackActivity.isFinishing()) {
            final AirPlayPopDialog dialog = new AirPlayPopDialog(playbackActivity);
            dialog.setTitleText(title);
            dialog.setOnPositiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDlnaActive(false);
                    disconnectDlna();
                    dialog.dissDialog();
                    rootView.setPlayState(false, false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authenticateThread = null;
                    authenticateThread = new AuthenticateThread();
                    authenticateThread.setPassword(dialog.getEditText().getText().toString());
                    authenticateThread.start();
                    dialog.dissDialog();
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * Runs on uiHandler after setDlnaActive. A connection coming up binds the volume, seek and
     * play/pause controls and shows currentClient's name, so currentClient must already be set. A
     * connection going down closes the device dialog.
     */
    public void onConnectionChanged(boolean isup) {
        if (isup) {
            connected = true;
            setupVolumeButton();
            bindControls();
            operatorNameText.setText("已连接至" + currentClient.getName());
            rootView.setPlayState(false, false);
        } else {
            connected = false;
        }
        if(!isup && null != dlnaPopDialog) {
            dlnaPopDialog.dissDialog();
        }

        if(isup && !UIUtils.a(playbackActivity)){
            MediaPlayerDelegate mediaPlayerDelegate = playbackActivity.getMediaPlayerDelegate2();
            if (mediaPlayerDelegate != null) {
                mediaPlayerDelegate.o();
            }
        }
    }

    /**
     * Listeners are attached on every connection. Each one checks connected again, so taps after a
     * disconnect do nothing.
     */
    private void bindControls() {
        initAudioManager();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (connected && seekUpdatesEnabled) {
                    Message msg = Message.obtain();
                    msg.what = 7000006;
                    msg.obj = Integer.valueOf(seekBar.getProgress());
                    workHandler.sendMessage(msg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (true == connected) {
                    int playPos = progress / 1000;
                    int totlePos = seekBar.getMax() / 1000;
                    if (seekBar != null && playPos >= totlePos) {
                        playNextVideo = true;
                        uiHandler.removeMessages(100010);
                        uiHandler.sendEmptyMessage(20013);
                    }
                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (connected && playPauseAllowed != false) {
                    playPauseAllowed = false;
                    uiHandler.sendEmptyMessage(100015);
                }
            }
        });
    }

    /**
     * Runs on the worker. The 2-second 100052 timer clears seeking again; a new seek inside that
     * window restarts the timer.
     */
    private void seekDlna(int playPosition) {
        seeking = true;
        uiHandler.removeMessages(100052);
        Message msg = Message.obtain();
        msg.what = 100052;
        uiHandler.sendMessageDelayed(msg, 2000);
        dlnaManager.seek(playPosition);
    }

    /**
     * Each result or failure schedules message 100051 on uiHandler one second later. On success,
     * while connected and with a usable maximum, it posts the device volume in arg1 and the device
     * maximum in arg2 as message 100024.
     */
    private void pollVolume() {
        dlnaManager.getVolume(new GetVolumeActionCallBack() {
            @Override
            public void failure(String errorCode, String failReason) {
                uiHandler.sendEmptyMessageDelayed(100051, 1000);
                Logger.b("byron", TAG + "errorCode:" + errorCode + ",errorMsg:" + failReason);
            }

            @Override
            public void success(Object messageObj) {
                if (-1 == dlnaMaxVolume || dlnaMaxVolume == 0) {
                    dlnaMaxVolume = dlnaManager.getMaxVolume();
                }
                int nPlayPos = (Integer) messageObj;
                float fVolumeProgress = (float) nPlayPos / dlnaMaxVolume;
                Logger.b("byron", TAG + "updateDLNAVolum : nPlayPos = " + nPlayPos + ", mIntDlnaMaxVolume = " + dlnaMaxVolume + ", volume = " + fVolumeProgress);
                if (connected == true && -1 != dlnaMaxVolume && dlnaMaxVolume != 0) {
                    Message msg = Message.obtain();
                    msg.what = 100024;
                    msg.arg1 = nPlayPos;
                    msg.arg2 = dlnaMaxVolume;
                    uiHandler.sendMessage(msg);
                }
                uiHandler.sendEmptyMessageDelayed(100051, 1000);
            }

        });
    }

    /**
     * Called when a new local video starts. It updates the button's visibility, may end a cast of
     * a downloaded video depending on the time-limit settings, and continues the cast to
     * currentClient when the previous cast ended for the next video.
     */
    public void onRealVideoStart2(PlaybackActivity.CurrentVideoInfo videoInfo) {
        try {
            Logger.b("byron", TAG + " onRealVideoStart();");
            DownloadInfo downloadInfo = DalroRiaApplication.getDownloadManager().getDownloadInfo(videoInfo.vid);
            if (videoInfo.playFrom == PlaybackActivity.PLAYFROM.CACHE || downloadInfo != null) {
                multiScreenButton.setVisibility(View.GONE);
            } else {
                try {
                    if ("1".equals(DalroRiaApplication.initResult.result.dlna)) {
                        multiScreenButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    multiScreenButton.setVisibility(View.GONE);
                }
            }
            Logger.b("byron", TAG + " onRealVideoStart(): isPlayNextVideo = " + playNextVideo + "; playFrom = " + videoInfo.playFrom);
            long wallClockTimeOfDay = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            long startTimeOfDay = 0;
            long endTimeOfDay = 0;
            // Saturday and Sunday read the weekend window keys and other days read the weekday
            // keys; a missing key reads as 0.
            if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
                startTimeOfDay = ChildSettings.System.getLong(
                        playbackActivity.getContentResolver(),
                        "date_6_7_begin", 0L);
                endTimeOfDay = ChildSettings.System.getLong(
                        playbackActivity.getContentResolver(),
                        "date_6_7_end", 0L);
            } else {
                startTimeOfDay = ChildSettings.System.getLong(
                        playbackActivity.getContentResolver(),
                        "date_1_5_begin", 0L);
                endTimeOfDay = ChildSettings.System.getLong(
                        playbackActivity.getContentResolver(),
                        "date_1_5_end", 0L);
            }
            boolean isTimeLimitOn = ChildSettings.System.getBoolean(
                    playbackActivity.getContentResolver(), "date_limit_switch");
            // The window bounds are compared with time since midnight, in milliseconds at minute
            // precision.
            long timeOfDay = getTimeOfDayMillis(wallClockTimeOfDay);
            // true when the time limit applies and the current time lies inside the configured period
            boolean show = !PlaybackActivity.ignoreTimeout
                    && isTimeLimitOn
                    && ((endTimeOfDay > startTimeOfDay)
                    ? (startTimeOfDay <= timeOfDay) && (timeOfDay < endTimeOfDay)
                    : ((timeOfDay >= 0) && (timeOfDay <= endTimeOfDay))
                    || ((timeOfDay >= startTimeOfDay) && (timeOfDay < 86400000)));
            // When end is not after start, the window wraps past midnight. For example, start
            // 79200000 (22:00) and end 21600000 (06:00) make 82800000 (23:00) count as inside.
            // Outside the window, a downloaded video ends any live cast.
            if (connected && downloadInfo != null && !show) {
                disconnectDlna();
            }
            // A cached or downloaded video is not sent to the device; playNextVideo is cleared
            // only after a recast is started.
            if (playNextVideo && videoInfo.playFrom != PlaybackActivity.PLAYFROM.CACHE && downloadInfo == null) {
                playOnDevice(currentClient);
                playNextVideo = false;
            }
        }catch(Exception e){
            
        }
    }

    /**
     * Uses the default time zone and drops seconds. For example, 14:35:50 gives 875 minutes, which
     * is 52500000 ms.
     */
    private long getTimeOfDayMillis(long wallClockTimeOfDay) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(wallClockTimeOfDay);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int totalMinutes = hour * 60 + minutes;
        return totalMinutes * 60 * 1000;
    }

    /**
     * Holds the plugin weakly and drops every message once the plugin is collected or its activity
     * is finishing. All view updates and message-code routing happen here.
     */
    private static class CustomHandler extends Handler {
        private WeakReference<PluginMultiScreen> mActivity;

        public CustomHandler(PluginMultiScreen activity) {
            mActivity = new WeakReference<PluginMultiScreen>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.b("byron", TAG + ", handleMessage(): what = " + msg.what);
            final PluginMultiScreen plugin = mActivity.get();
            if (null == plugin) {
                return;
            }
            if (null != plugin.playbackActivity && true == plugin.playbackActivity.isFinishing()) {
                return;
            }
            MediaPlayerDelegate mediaPlayerDelegate = null;
            if (plugin.playbackActivity != null) {
                mediaPlayerDelegate = plugin.playbackActivity.getMediaPlayerDelegate2();
            }
            switch (msg.what) {
                case 20012:
                    plugin.showDlnaDialog((DlnaInfo) msg.obj);
                    break;
                case 20011:
                    plugin.showDisconnectDialog();
                    break;
                case 100014:
                    checkDeviceAvailable(plugin, mediaPlayerDelegate);
                    break;
                // Ends the current cast through 1000002 without the reconnect flag, and marks the
                // ending as a video switch so the local player is not resumed at the old position.
                case 20013: {
                    sendEmptyMessage(1000002);
                    plugin.videoSwitching = true;
                    break;
                }
                case 100018:
                    plugin.onConnectionChanged((Boolean) msg.obj);
                    break;
                case 1000001: {
                    plugin.currentClient = (Client) msg.obj;
                    plugin.playOnDevice(plugin.currentClient);
                    break;
                }
                case 100025: {
                    onStartResult(msg, plugin, mediaPlayerDelegate);
                    break;
                }
                // disconnectPending is reset first so this disconnect really clears the connected
                // state.
                case 1000002:
                    plugin.disconnectPending = false;
                    plugin.disconnectDlna();
                    break;
                // Disconnects while keeping the UI connected, then casts to the same client again
                // after 3 seconds.
                case 1000003:
                    reconnectAfterDelay(plugin);
                    break;
                case 100012:
                    plugin.onConnectResult(msg, plugin);
                    break;
                case 100013:
                    if (msg.arg1 == 0) {
                        sendEmptyMessage(100010);
                        sendEmptyMessage(100011);
                    }
                    break;
                case 100015:
                    plugin.requestPlayPause();
                    break;
                case 100016:
                    syncLocalPlayer(msg, plugin, mediaPlayerDelegate);
                    break;
                case 100028: {
                    int progress = msg.arg1;
                    break;
                }
                case 100020:
                    plugin.playbackActivity.refreshPlayState();
                    plugin.playPauseButton.setChecked(false);
                    break;
                case 100021:
                    plugin.playbackActivity.refreshPlayState();
                    plugin.playPauseButton.setChecked(true);
                    break;
                case 100023:
                    updatePlayProgress(msg, plugin, mediaPlayerDelegate);
                    break;
                case 100017:
                    updateSeekBar(msg, plugin);
                    break;
                // Returns the local delegate to a_12's progress after the device stops on its own.
                case 100019:
                    if (plugin.seekBar != null) {
                        mediaPlayerDelegate.a(mediaPlayerDelegate.a_12.getProgress());
                    }
                    break;
                case 100026:
                    plugin.setLocalPlaying(false);
                    break;
                case 100027:
                    plugin.setLocalPlaying(true);
                    break;
                case 100010:
                    plugin.startPositionPolling();
                    break;
                case 20014:
                    plugin.rootView.stopPlayer();
                    break;
                case 100011:
                    plugin.startStatePolling();
                    break;
                case 100029: {
                    plugin.showPasswordDialog("请输入密码:");
                    break;
                }
                // Sent when authentication fails; the password dialog is shown again with a retry
                // title.
                case 100030: {
                    plugin.showPasswordDialog("密码输入有误，请重试：");
                    break;
                }
                // A successful authentication result is passed on as a start result so
                // onStartResult handles it like a normal start.
                case 100031: {
                    Message msgTemp = Message.obtain();
                    msgTemp.what = 100025;
                    msgTemp.arg1 = msg.arg1;
                    sendMessage(msgTemp);
                    break;
                }
                case 100052: {
                    plugin.seeking = false;
                    break;
                }
                case 100053:
                    finishDlnaPlayback(plugin, mediaPlayerDelegate);
                    break;
                case 100054: {
                    plugin.ottSwitching = false;
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * disconnectPending makes disconnectDlna skip setDlnaActive(false), so connected stays
         * true during the 3-second gap before the recast.
         */
        private void reconnectAfterDelay(final PluginMultiScreen plugin) {
            plugin.disconnectPending = true;
            plugin.disconnectDlna();
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plugin.playOnDevice(plugin.currentClient);
                }
            }, 3000);
        }

        /**
         * Runs when a device search completes. While the local player or its a_12 is not ready, it
         * retries every second within the retry limit. Once the player is ready and the video can
         * be cast, the button is enabled exactly when devices are found.
         */
        private void checkDeviceAvailable(PluginMultiScreen plugin, final MediaPlayerDelegate mediaPlayerDelegate) {
            if (plugin.playbackActivity != null) {
                if (!plugin.playbackActivity.isFinishing() && (mediaPlayerDelegate == null || mediaPlayerDelegate.a_12 == null)) {
                    plugin.initRetryCount++;
                    if (plugin.initRetryCount < plugin.maxInitRetries) {
                        sendEmptyMessageDelayed(100014, 1000);
                    }
                    return;
                }

                if (plugin.canCastVideo()) {
                    plugin.clientList = DlnaFactory.getInstance().getClientNameList();
                    if (plugin.clientList != null && plugin.clientList.size() > 0) {
                        Logger.b("byron", "initDLNADevices(): success.");
                        plugin.devicesFound = true;
                        if (plugin.multiScreenButton != null) {
                            plugin.multiScreenButton.setClickable(true);
                            plugin.multiScreenButton.setEnabled(true);
                        }

                    } else {
                        Logger.b("byron", "initDLNADevices(): failed.");
                        plugin.devicesFound = false;
                        if (plugin.multiScreenButton != null) {
                            plugin.multiScreenButton.setClickable(false);
                            plugin.multiScreenButton.setEnabled(false);
                        }
                    }
                }
            }
        }

        /**
         * A start result of 0 or 200 counts as success. The local delegate gets e(), the session
         * is marked active, and the connect step follows 500 ms later. Any other code, including
         * -1 from an exception, shows a toast and resets the play state.
         */
        private void onStartResult(Message msg, PluginMultiScreen plugin, MediaPlayerDelegate mediaPlayerDelegate) {
            int loadArg1 = msg.arg1;
            if (loadArg1 == 0 || 200 == loadArg1) {
                if (plugin.rootView != null) {
                    plugin.rootView.setPlayState(false, false);
                }

                if (mediaPlayerDelegate != null) {
                    Logger.b("byron", TAG + ", media player release." );
                    mediaPlayerDelegate.e();
                }
                plugin.setDlnaActive(true);
                plugin.videoSwitching = false;
                Logger.b("byron", "dismiss loading and refresh dlna ui");
                // The helper thread only posts 100012 with arg1 0 after 500 ms; onConnectResult
                // then runs on this handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain(CustomHandler.this, 100012);
                        msg.arg1 = 0;
                        sendMessageDelayed(msg, 500);
                    }
                }).start();
            } else {
                Utils.showToastText("初始化DLNA设备播放状态失败");
                Logger.b("byron", "start failed");
                if (plugin.rootView != null) {
                    plugin.rootView.setPlayState(false, false);
                }
            }
        }
    }

    /**
     * Handles the 7000001–7000007 codes on the worker thread; each code calls one plugin method
     * that talks to the device.
     */
    private static class WorkHandler extends Handler {
        private WeakReference<PluginMultiScreen> mActivity;

        public WorkHandler(Looper looper, PluginMultiScreen activity) {
            super(looper);
            mActivity = new WeakReference<PluginMultiScreen>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PluginMultiScreen plugin = mActivity.get();
            if (null == plugin) {
                return;
            }
            switch (msg.what) {
                case 7000001:
                    plugin.startDlnaPlayback((Client) msg.obj);
                    break;
                case 7000002:
                    plugin.queryPosition();
                    break;
                case 7000003:
                    plugin.pollTransportState();
                    break;
                case 7000004:
                    plugin.togglePlayPause();
                    break;
                case 7000005:
                    plugin.releaseDlna();
                    break;
                case 7000006:
                    plugin.seekDlna(((Integer) msg.obj).intValue());
                    break;
                case 7000007: {
                    plugin.pollVolume();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the password on its own thread so the UI does not wait on the device. Results of -1
     * and 401 count as rejection; any other value is treated as a start result.
     */
    class AuthenticateThread extends Thread {
        String password;

        void setPassword(String setPassword) {
            password = setPassword;
        }

        @Override
        public void run() {
            int ds = MultiScreen.sendAuthentication(password);
            Message msg = uiHandler.obtainMessage();
            if (ds != -1 && ds != 401) {
                msg.what = 100031;
                msg.arg1 = ds;
                uiHandler.sendMessage(msg);
            } else {
                msg.what = 100030;
                msg.arg1 = -1;
                uiHandler.sendMessage(msg);
            }
        }
    }
}
