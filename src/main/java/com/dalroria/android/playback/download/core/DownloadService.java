/*
 * An Android service that exposes the download engine, VideoDownloadManager, both through a bound
 * IDownloadService binder and through started actions. onCreate fetches the engine once, so every
 * binder method and action after it can use manager. Most binder methods pass straight to the
 * engine; the screen-awake setting goes to DownloadSettings instead, and a few methods do nothing.
 * onStartCommand turns each known action string into one engine call. create builds one or many
 * download tasks from the intent's extras, but only after the intent's signature check passes.
 */
package com.dalroria.android.playback.download.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalroria.android.playback.download.DownloadManager;
import com.dalroria.android.playback.download.IActions;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.ICallback;
import com.dalroria.android.playback.download.interfaces.IDownloadService;
import com.dalroria.android.playback.download.v2.DownloadSettings;
import com.dalroria.android.playback.download.v2.VideoDownloadManager;
import com.yc.foundation.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The download service that the app's DownloadManager binds and starts (IActions.CLASS_DOWNLOAD).
 * Binder calls and started actions go to the download engine, VideoDownloadManager; a "create"
 * intent is only taken when it carries DownloadManager.IntentSigner's signature.
 */
public class DownloadService extends Service {
    /**
     * Set in onCreate, which the system runs before onBind and onStartCommand, so binder calls and
     * actions find it set.
     */
    private VideoDownloadManager manager;

    private final IDownloadService.Stub binder = new IDownloadService.Stub() {
        @Override
        public void bindAccService() {
            // The app never sends this.
        }

        @Override
        public boolean canDownloadNotify() {
            return manager.canDownloadNotify();
        }

        @Override
        public boolean canUse3GDownload() {
            return manager.canUse3GDownload();
        }

        // The untyped list from the binder is copied into a new ArrayList before the engine gets
        // it.
        @SuppressWarnings("unchecked")
        @Override
        public boolean deleteDownloadeds(List list) {
            return manager.deleteDownloadeds(new ArrayList<DownloadInfo>(list));
        }

        // The map is passed on as it is, only cast to Map<String, DownloadInfo>.
        @SuppressWarnings("unchecked")
        @Override
        public boolean deleteDownloadingVideos(Map map) {
            return manager.deleteDownloadingVideos((Map<String, DownloadInfo>) map);
        }

        @Override
        public void disableVipMode() {
            manager.disableVipMode();
        }

        @Override
        public void down(String taskId) {
            // The binder's down starts the one task with this id.
            manager.startDownload(taskId);
        }

        @Override
        public void enableVipMode(int slots) {
            manager.enableVipMode(slots);
        }

        @Override
        public String getCurrentDownloadSDCardPath() {
            return manager.getCurrentDownloadSDCardPath();
        }

        @Override
        public int getDownloadFormat() {
            return manager.getDownloadFormat();
        }

        @Override
        public int getDownloadLanguage() {
            return manager.getDownloadLanguage();
        }

        @Override
        public Map getDownloadingData() {
            return manager.getDownloadingData();
        }

        @Override
        public boolean isScreenAwakeEnabled() {
            // The screen-awake flag is kept in DownloadSettings, not in the engine, both here and
            // in setScreenAwakeEnabled.
            return DownloadSettings.isScreenAwakeEnabled();
        }

        @Override
        public void pause(String taskId) {
            manager.pauseDownload(taskId);
        }

        @Override
        public void refresh() {
            manager.refresh();
        }

        @Override
        public void registerCallback(ICallback callback) {
            manager.registerCallback(callback);
        }

        @Override
        public void setApi(String s) {
            // The app never sends this.
        }

        @Override
        public void setCanUse3GDownload(boolean b) {
            manager.setCanUse3GDownload(b);
        }

        @Override
        public void setCookie(String s) {
            // The app never sends this.
        }

        @Override
        public void setCurrentDownloadSDCardPath(String path) {
            manager.setCurrentDownloadSDCardPath(path);
        }

        @Override
        public void setDownloadFormat(int format) {
            manager.setDownloadFormat(format);
        }

        @Override
        public void setDownloadLanguage(int language) {
            manager.setDownloadLanguage(language);
        }

        @Override
        public void setDownloadNotify(boolean b) {
            manager.setDownloadNotify(b);
        }

        @Override
        public void setLog(String s) {
            // The app never sends this.
        }

        @Override
        public void setP2p_switch(int switchCode, boolean open, boolean tip) {
            manager.setP2p_switch(switchCode, open, tip);
        }

        @Override
        public void setScreenAwakeEnabled(boolean on) {
            DownloadSettings.setScreenAwakeEnabled(on);
        }

        @Override
        public void setTimeStamp(long n) {
            // The app never sends this.
        }

        @Override
        public void unregister() {
            manager.unregister();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        manager = VideoDownloadManager.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because of START_STICKY the system may restart the service with a null intent; action is
        // then null and no branch runs.
        String action = intent == null ? null : intent.getAction();
        // Actions must match exactly; any other action string is ignored.
        if (IActions.ACTION_CREATE.equals(action)) {
            create(intent);
        } else if (IActions.ACTION_PAUSE_ALL_TASK.equals(action)) {
            manager.pauseAllTask();
        } else if (IActions.ACTION_STAER_NEWTASK.equals(action)) {
            manager.startNewTask();
        } else if (IActions.ACTION_START_ALL_TASK.equals(action)) {
            manager.startAllTask();
        } else if (IActions.ACTION_STOP_ALLTASK.equals(action)) {
            manager.stopAllTask();
        }
        // Asks the system to recreate the service if its process is killed while the service is
        // started.
        return START_STICKY;
    }

    /**
     * A batch request sends "videoIds"/"videoNames", a single one "videoId"/"videoName".
     */
    private void create(Intent intent) {
        // When IntentSigner.isSigned rejects the intent, no extra is read and nothing is created.
        if (!DownloadManager.IntentSigner.isSigned(intent)) {
            Logger2.debug("Download_Service", "unsigned create request dropped");
            return;
        }
        String showId = intent.getStringExtra("showId");
        boolean push = intent.getBooleanExtra("isPushDownload", false);
        boolean audio = intent.getBooleanExtra("isAudio", false);
        String thumb = intent.getStringExtra("videoV1H1Thumb");
        String[] ids = intent.getStringArrayExtra("videoIds");
        // A non-null videoIds array wins even when videoId is also set, and videoNames is passed
        // on as given, null included.
        if (ids != null) {
            manager.createDownloads(showId, ids, intent.getStringArrayExtra("videoNames"), push, audio, thumb);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("videoId"))) {
            manager.createDownload(showId, intent.getStringExtra("videoId"), intent.getStringExtra("videoName"), push, audio, thumb);
        }
    }
}
