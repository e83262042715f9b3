/*
 * Acts as the main-process client of a download service that runs as a separate Android service.
 * It binds to the service, registers a callback through which the service pushes change and finish
 * events, and fans those events out to listeners registered here. Commands go either over the
 * binder or as intents carrying an action. When the binder is missing or fails, queries fall back
 * to scanning the VideoCache folder on external storage, and settings fall back to local
 * preferences. Downloaded entries are held in a static map that is rebuilt when an indicator
 * file's modification time or the storage permission changes.
 */
package com.dalroria.android.playback.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.PreferenceUtils;
import com.yc.sdk.business.service.IAccount;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.ICallback;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.interfaces.IDownloadService;
import com.dalroria.android.playback.download.interfaces.OnCreateDownloadListener;
import com.dalroria.android.playback.download.util.DownloadPathUtils;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.playback.download.v2.DownloadFiles;
import com.dalroria.android.playback.download.v2.DownloadSettings;
import com.dalroria.android.playback.download.v2.ExceptionReporter;
import com.dalroria.android.utils.PermissionSettings;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton built only by getInstance. As a FileTransfer listener it learns through
 * onTransferFinish when the one-time move of old storage is done.
 */
public class DownloadManager extends BaseDownload implements FileTransfer.FileTransferListener, IActions {
    /**
     * Holds a DownloadManager whose context is the application passed by getInstance, which is why
     * the static-field lint warning is suppressed.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static DownloadManager instance;
    /**
     * CopyOnWriteArrayList lets the callback iterate a snapshot while listeners are added or
     * removed, without ConcurrentModificationException. Writers also lock on the class.
     */
    private static List<IDownload.OnChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The single listener managed by setOnChangeListener. It is also present in listeners and,
     * being static, is shared by every caller.
     */
    private static IDownload.OnChangeListener onChangeListener;
    /**
     * Keyed by videoid and holding only entries with state 1 as read from disk. It is null until
     * the first load, replaced wholesale by loadDownloadedData, and patched in place by onFinish
     * and deleteDownloadeds.
     */
    private static ConcurrentHashMap<String, DownloadInfo> downloadedCache;
    /**
     * Binder object handed to the service in onServiceConnected. The service calls into it to
     * report events and to fetch account tokens from this process.
     */
    private final ICallback callback = new ICallback.Stub() {
        private static transient IpChange $ipChange;

        // Forwards the event to every non-null listener. A listener that throws has its stack
        // trace printed, and the remaining listeners still run.
        public void onChanged(DownloadInfo downloadInfo) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15200")) {
                ipChange.ipc$dispatch("15200", new Object[]{this, downloadInfo});
                return;
            }
            for (IDownload.OnChangeListener onChangeListener : DownloadManager.listeners) {
                if (onChangeListener != null) {
                    try {
                        onChangeListener.onChanged(downloadInfo);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }

        public void onFinish(DownloadInfo downloadInfo) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15205")) {
                ipChange.ipc$dispatch("15205", new Object[]{this, downloadInfo});
                return;
            }
            // A null info is ignored entirely, so listeners get no finish event for it.
            if (downloadInfo != null) {
                // Taking the indicator's current time here means the next getDownloadedData call
                // does not treat the cache as stale on that account. The finished entry is patched
                // in below instead.
                DownloadManager.this.lastIndicatorModified = DownloadManager.this.indicatorFile.lastModified();
                // The cache is only patched when it was already loaded. Otherwise the first
                // getDownloadedData call reads everything from disk anyway.
                if (DownloadManager.downloadedCache != null) {
                    DownloadInfo downloadInfoBySavePath2 = BaseDownload.getDownloadInfoBySavePath2(downloadInfo.getSavePath());
                    // The entry is re-read from its save path. When the re-read entry has state 1,
                    // it replaces the binder copy, both in the cache and in what listeners
                    // receive.
                    if (downloadInfoBySavePath2 != null && downloadInfoBySavePath2.state == 1) {
                        DownloadManager.downloadedCache.put(downloadInfoBySavePath2.videoid, downloadInfoBySavePath2);
                        downloadInfo = downloadInfoBySavePath2;
                    }
                }
                for (IDownload.OnChangeListener onChangeListener : DownloadManager.listeners) {
                    if (onChangeListener != null) {
                        try {
                            onChangeListener.onFinish(downloadInfo);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
            }
        }

        // Lets the service force a rebuild of the downloaded cache from disk. The new map replaces
        // the old one in a single assignment.
        public void refresh() throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15214")) {
                ipChange.ipc$dispatch("15214", new Object[]{this});
                return;
            }
            DownloadManager.downloadedCache = DownloadManager.loadDownloadedData();
        }

        // Lets the service fetch the account ytid through the callback. The value comes from the
        // IAccount service of this process.
        public String getYKTK() throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15196")) {
                return (String) ipChange.ipc$dispatch("15196", new Object[]{this});
            }
            String ytid = ServiceManager.getService(IAccount.class).getYtid();
            Logger2.debug("Download_Manager", "getYKTK() called");
            return ytid;
        }

        // Supplies the account sToken to the service, read from the IAccount service at call time.
        public String getSToken() throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15194")) {
                return (String) ipChange.ipc$dispatch("15194", new Object[]{this});
            }
            String sToken = ServiceManager.getService(IAccount.class).getSToken();
            Logger2.debug("Download_Manager", "getSToken() called");
            return sToken;
        }

        // Supplies the account cookie to the service, read at call time from the account library's
        // static getter.
        public String getCookie() throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15188")) {
                return (String) ipChange.ipc$dispatch("15188", new Object[]{this});
            }
            String cookie = Passport.getCookie();
            Logger2.debug("Download_Manager", "getCookie() called");
            return cookie;
        }
    };
    /**
     * Holds only the listener of the most recent create request. Each call to
     * registerCreateReceiver overwrites it, and the first ready broadcast clears it.
     */
    private OnCreateDownloadListener createListener = null;
    /**
     * Null until onServiceConnected. It is not reset on disconnect, so later binder calls can
     * throw DeadObjectException, which several callers catch to choose a fallback.
     */
    private IDownloadService downloadService;
    private FileObserver fileObserver;
    /**
     * Moves data from old storage. startTransferIfNeeded runs it only while oldStorageProcessed is
     * false.
     */
    private FileTransfer fileTransfer;
    /**
     * Created lazily together with handlerThread in runWhenServiceReady. It stays null until a
     * task first has to wait for the service.
     */
    private Handler handler;

    /**
     * Zero-length marker in internal storage. getDownloadedData compares its last-modified time to
     * decide whether the downloaded cache is stale.
     */
    private File indicatorFile;

    /**
     * Last permission state seen. storagePermissionChanged compares against it and updates it.
     */
    private boolean hasStoragePermission;

    /**
     * Starts at construction time rather than the file's time. The first getDownloadedData call
     * reloads regardless, because the cache is still null.
     */
    private long lastIndicatorModified = System.currentTimeMillis();

    /**
     * Mirrors the "processOldStorage" preference. Once it is true, the transfer is not started
     * again, including on later launches.
     */
    private boolean oldStorageProcessed;
    private HandlerThread handlerThread;
    /**
     * Set in the connection callbacks and read by runWhenServiceReady and DelayedTask to decide
     * whether queued work may run now.
     */
    private boolean serviceBound = false;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        private static transient IpChange $ipChange;
        // Counts rebind attempts over the life of this connection object. It is never reset on a
        // successful connect, so at most five rebinds happen in total.
        int retryTimes = 0;

        public void onServiceDisconnected(ComponentName componentName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14756")) {
                ipChange.ipc$dispatch("14756", new Object[]{this, componentName});
                return;
            }
            Logger2.debug("Download_Manager", "onServiceDisconnected() called");
            DownloadManager.this.serviceBound = false;
            // After five disconnects the connection stays unbound, and later work queued through
            // runWhenServiceReady depends on startService alone.
            if (this.retryTimes < 5) {
                this.retryTimes++;
                try {
                    // Rebinds through the static instance with the application context. Any
                    // exception is swallowed, and the attempt still counts.
                    DownloadManager.instance.bindService(AppInfo2.getApplication());
                } catch (Exception unused) {
                }
            }
        }

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14720")) {
                ipChange.ipc$dispatch("14720", new Object[]{this, componentName, iBinder});
                return;
            }
            Logger2.debug("Download_Manager", "onServiceConnected() called");
            DownloadManager.this.downloadService = IDownloadService.Stub.asInterface(iBinder);
            try {
                // serviceBound is set only after this, so work released by runWhenServiceReady
                // runs after registration was attempted. A failed registration is only logged, and
                // the connection still counts as bound.
                DownloadManager.this.downloadService.registerCallback(DownloadManager.this.callback);
            } catch (RemoteException e) {
                Logger2.error("Download_Manager", e);
            }
            DownloadManager.this.serviceBound = true;
        }
    };

    /**
     * Parcelable request describing videos to cache. Only showId, source, push, extras and items
     * cross a parcel. vids, titles, taskKeys, isAudio, cacheTag, showW1H1ThumbUrl and remain are
     * not written, so an unparceled copy holds their defaults.
     */
    public static class CacheRequest implements Parcelable {
        public static final Parcelable.Creator<CacheRequest> CREATOR = new Parcelable.Creator<CacheRequest>() {
            private static transient IpChange $ipChange;

            public CacheRequest createFromParcel(Parcel parcel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22103")) {
                    return (CacheRequest) ipChange.ipc$dispatch("22103", new Object[]{this, parcel});
                }
                return new CacheRequest(parcel);
            }

            public CacheRequest[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22104")) {
                    return (CacheRequest[]) ipChange.ipc$dispatch("22104", new Object[]{this, Integer.valueOf(size)});
                }
                return new CacheRequest[size];
            }
        };
        private List<Item> items;
        private Bundle extras;
        public boolean isAudio;
        private boolean push;
        private String showId;
        private String source;
        private List<String> taskKeys;
        private List<String> titles;
        private List<String> vids;
        public String cacheTag;
        public String showW1H1ThumbUrl;
        private boolean remain;

        public int describeContents() {
            return 0;
        }

        /**
         * Source defaults to "default". All lists start empty, so addVideo can append without null
         * checks.
         */
        public CacheRequest() {
            this.source = "default";
            this.extras = new Bundle();
            this.vids = new ArrayList();
            this.titles = new ArrayList();
            this.taskKeys = new ArrayList();
            this.items = new ArrayList();
        }

        /**
         * The field initialisers run first so that fields absent from the parcel keep their
         * defaults. The reads must follow exactly the order used in writeToParcel: showId, source,
         * push as an int, extras, items.
         */
        protected CacheRequest(Parcel parcel) {
            this.source = "default";
            this.extras = new Bundle();
            this.vids = new ArrayList();
            this.titles = new ArrayList();
            this.taskKeys = new ArrayList();
            this.items = new ArrayList();
            this.showId = parcel.readString();
            this.source = parcel.readString();
            this.push = parcel.readInt() != 0;
            this.extras = parcel.readBundle();
            this.items = parcel.createTypedArrayList(Item.CREATOR);
        }

        /**
         * The push flag is written as 1 or 0 because Parcel has no boolean write here. The
         * constructor reads any non-zero value as true.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.showId);
            parcel.writeString(this.source);
            parcel.writeInt(this.push ? 1 : 0);
            parcel.writeBundle(this.extras);
            parcel.writeTypedList(this.items);
        }

        /**
         * Adds a video with an empty password.
         */
        public void addVideo(String vid, String title) {
            addVideo(vid, title, "");
        }

        /**
         * The four lists grow together, so index i refers to the same video in each. The task key
         * is vid followed by the current millis, for example "abc" at 1000 gives "abc1000". The
         * Item's own taskId stays null.
         */
        void addVideo(String vid, String title, String password) {
            this.vids.add(vid);
            this.titles.add(title);
            this.taskKeys.add(vid + System.currentTimeMillis());
            this.items.add(new Item(vid, title, password));
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setPush(boolean push) {
            this.push = push;
        }

        public String getShowId() {
            return this.showId;
        }

        public String getSource() {
            return this.source;
        }

        public boolean isPush() {
            return this.push;
        }

        public void setRemain(boolean remain) {
            this.remain = remain;
        }

        public boolean isRemain() {
            return this.remain;
        }

        public List<Item> getItems() {
            return this.items;
        }

        /**
         * One video in a CacheRequest. It travels inside the request's parcel as a typed list.
         */
        public static class Item implements Parcelable {
            private static transient IpChange $ipChange;
            public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
                private static transient IpChange $ipChange;

                public Item createFromParcel(Parcel parcel) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15253")) {
                        return (Item) ipChange.ipc$dispatch("15253", new Object[]{this, parcel});
                    }
                    return new Item(parcel);
                }

                public Item[] newArray(int size) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15259")) {
                        return (Item[]) ipChange.ipc$dispatch("15259", new Object[]{this, Integer.valueOf(size)});
                    }
                    return new Item[size];
                }
            };
            public String password;
            public String taskId;
            public String title;
            public String vid;

            public int describeContents() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21942")) {
                    return ((Integer) ipChange.ipc$dispatch("21942", new Object[]{this})).intValue();
                }
                return 0;
            }

            /**
             * Used only by addVideo, and taskId is left null.
             */
            private Item(String vid, String title, String password) {
                this.vid = vid;
                this.title = title;
                this.password = password;
            }

            /**
             * Reads title, vid, taskId and password in the same order writeToParcel writes them.
             * Changing one side requires changing the other.
             */
            protected Item(Parcel parcel) {
                this.title = parcel.readString();
                this.vid = parcel.readString();
                this.taskId = parcel.readString();
                this.password = parcel.readString();
            }

            public void writeToParcel(Parcel parcel, int flags) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21946")) {
                    ipChange.ipc$dispatch("21946", new Object[]{this, parcel, Integer.valueOf(flags)});
                    return;
                }
                parcel.writeString(this.title);
                parcel.writeString(this.vid);
                parcel.writeString(this.taskId);
                parcel.writeString(this.password);
            }
        }
    }

    /** Runs the task once the service is bound, retrying up to five times with the given delay. */
    public class DelayedTask implements Runnable {
        private static transient IpChange $ipChange;
        /**
         * Counts delayed re-posts only. The first run comes from handler.post in
         * runWhenServiceReady, so a task is checked at most six times. With the 5000 ms delay used
         * there, it is dropped without notice about 25 s after being queued.
         */
        int attempts = 0;
        long delayMillis;
        Runnable task;

        public DelayedTask(Runnable task, long delayMillis) {
            this.task = task;
            this.delayMillis = delayMillis;
        }

        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16030")) {
                ipChange.ipc$dispatch("16030", new Object[]{this});
                return;
            }
            // The task runs on the handler thread, not on the thread that queued it.
            if (DownloadManager.this.serviceBound) {
                this.task.run();
            } else if (this.attempts < 5) {
                this.attempts++;
                DownloadManager.this.handler.postDelayed(this, this.delayMillis);
            }
        }
    }

    /**
     * Every method first asks AndroidInstantRuntime whether a replacement is registered for its
     * string key in this field. If one is, the receiver and arguments go to ipc$dispatch, its
     * result is returned, and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Uses double-checked locking on the class. The instance is created only when the current
     * process name equals the package name. In any other process, null is returned and the check
     * repeats on every call.
     */
    public static DownloadManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16336")) {
            return (DownloadManager) ipChange.ipc$dispatch("16336", new Object[0]);
        }
        if (instance == null) {
            synchronized (DownloadManager.class) {
                Logger2.debug("Download_Manager", "getInstance()");
                if (instance == null) {
                    Logger2.debug("Download_Manager", "getInstance()");
                    String curProcessName = DeviceUtil.getCurProcessName(AppInfo2.getApplication());
                    String packageName = AppInfo2.getApplication().getPackageName();
                    Logger2.error("Download_Manager", "getInstance() processName:" + curProcessName + " packageName:" + packageName);
                    if (packageName.equals(curProcessName)) {
                        // The config listener is registered before construction, so it is in place
                        // before the constructor binds to the service.
                        DownloadConfig.registerConfigListener(AppInfo2.getApplication());
                        instance = new DownloadManager(AppInfo2.getApplication());
                    } else {
                        Logger2.error("Download_Manager", "instance is null");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The order matters. The indicator file and observer come first, then the permission snapshot,
     * then the transfer check that reads it, and binding comes last.
     */
    private DownloadManager(Context context) {
        this.context = context;
        this.indicatorFile = new File(context.getFilesDir(), ".video-download-indicator");
        try {
            // createNewFile does nothing when the file exists. Failures are ignored, and
            // lastModified then reads 0, which still triggers reloads on change.
            this.indicatorFile.createNewFile();
        } catch (Exception unused) {
        }
        if (this.fileObserver == null) {
            // downloadService is still null here, so the watched path falls back to the external
            // files path. Mask 512 is FileObserver.DELETE, so only deletions inside VideoCache
            // raise events.
            this.fileObserver = new FileObserver(new File(getCurrentDownloadSDCardPath(), "/VideoCache/").getAbsolutePath(), 512) {
                private static transient IpChange $ipChange;

                public void onEvent(int event, String path) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15126")) {
                        ipChange.ipc$dispatch("15126", new Object[]{this, Integer.valueOf(event), path});
                        return;
                    }
                    if (!TextUtils.isEmpty(path)) {
                        // Names starting with a dot are skipped. Any other deletion sends a
                        // startAllTask intent with the auto flag.
                        if (!path.startsWith(".")) {
                            DownloadManager.this.startAllTaskAuto();
                        }
                    }
                }
            };
            this.fileObserver.startWatching();
        }
        // Snapshot used by startTransferIfNeeded and later compared in storagePermissionChanged.
        this.hasStoragePermission = PermissionSettings.checkStoragePermissions(AppInfo2.getApplication());
        this.oldStorageProcessed = DownloadUtils.getPreferenceBoolean("processOldStorage", false);
        this.fileTransfer = new FileTransfer(this);
        startTransferIfNeeded();
        bindService(context);
    }

    /**
     * Persisting the flag stops later launches from running the transfer again.
     */
    public void onTransferFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16424")) {
            ipChange.ipc$dispatch("16424", new Object[]{this});
            return;
        }
        this.oldStorageProcessed = true;
        DownloadUtils.savePreference("processOldStorage", Boolean.valueOf(true));
    }

    /**
     * Runs the runnable inline on the caller's thread when bound. Otherwise it creates a single
     * handler thread, starts the service with a plain intent, and posts a DelayedTask. If
     * startService throws, the exception is swallowed and the runnable never runs.
     */
    private void runWhenServiceReady(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16206")) {
            ipChange.ipc$dispatch("16206", new Object[]{this, runnable});
            return;
        }
        if (this.serviceBound) {
            runnable.run();
            return;
        }
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("download-handler");
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
        }
        try {
            startServiceIntent();
            this.handler.post(new DelayedTask(runnable, 5000));
        } catch (Exception unused) {
        }
    }

    /**
     * The transfer starts only when storage permission was granted at construction and the
     * one-time move is not yet recorded.
     */
    private void startTransferIfNeeded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16432")) {
            ipChange.ipc$dispatch("16432", new Object[]{this});
        } else if (this.hasStoragePermission && !this.oldStorageProcessed) {
            this.fileTransfer.startTransfer();
        }
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not running. The
     * intent names the service class explicitly.
     */
    private void bindService(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16074")) {
            ipChange.ipc$dispatch("16074", new Object[]{this, context});
            return;
        }
        Logger2.debug("Download_Manager", "bindService");
        context.bindService(DownloadManager.createServiceIntent(), this.serviceConnection, 1);
    }

    /**
     * Swaps the previous single listener for the new one in the shared list. Listeners added
     * through registerOnChangedListener are left alone. Passing null removes the old one and
     * stores null.
     */
    public void setOnChangeListener(IDownload.OnChangeListener onChangeListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16477")) {
            ipChange.ipc$dispatch("16477", new Object[]{this, onChangeListener2});
            return;
        }
        unregisterOnChangeListener(onChangeListener);
        registerOnChangedListener(onChangeListener2);
        onChangeListener = onChangeListener2;
    }

    /**
     * Duplicates are not checked. A listener added twice receives each event twice, and one
     * unregister call removes only one copy.
     */
    public void registerOnChangedListener(IDownload.OnChangeListener onChangeListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16440")) {
            ipChange.ipc$dispatch("16440", new Object[]{this, onChangeListener2});
        } else if (onChangeListener2 != null) {
            synchronized (DownloadManager.class) {
                listeners.add(onChangeListener2);
            }
        }
    }

    /**
     * Removes the first matching entry, and null is ignored.
     */
    public void unregisterOnChangeListener(IDownload.OnChangeListener onChangeListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16509")) {
            ipChange.ipc$dispatch("16509", new Object[]{this, onChangeListener2});
        } else if (onChangeListener2 != null) {
            synchronized (DownloadManager.class) {
                listeners.remove(onChangeListener2);
            }
        }
    }

    public int getTypeId(String typeName, int videoType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16380")) {
            return ((Integer) ipChange.ipc$dispatch("16380", new Object[]{this, typeName, Integer.valueOf(videoType)})).intValue();
        }
        return DownloadUtils.getTypeId(typeName, videoType);
    }

    /**
     * Prefers the service's live map. If the binder is absent or the call throws, it falls back to
     * a fresh disk scan, which is never cached. That scan keys entries by taskId and leaves out
     * states 1 and 4.
     */
    public Map<String, DownloadInfo> getDownloadingData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16299")) {
            return (Map) ipChange.ipc$dispatch("16299", new Object[]{this});
        } else if (this.downloadService != null) {
            try {
                return (HashMap) this.downloadService.getDownloadingData();
            } catch (DeadObjectException e) {
                Logger2.error("Download_Manager", e);
            } catch (RemoteException e2) {
                Logger2.error("Download_Manager", e2);
            }
        }
        HashMap hashMap = new HashMap();
        String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        // Without an external path, nothing can be listed. The event is reported, and an empty map
        // rather than null is returned.
        if (externalFilesPath == null) {
            ExceptionReporter.reportException("download/list", 1, new EmptySDCardListException());
            return hashMap;
        }
        File file = new File(externalFilesPath + "/VideoCache/");
        if (file.exists()) {
            String[] fileNames = file.list();
            if (fileNames != null) {
                // The directory is scanned in reverse. If two folders report the same taskId, the
                // one listed earlier wins. For fileNames ["a", "b"], "b" is put first and then
                // overwritten by "a".
                for (int length = fileNames.length - 1; length >= 0; length--) {
                    DownloadInfo downloadInfoBySavePath2 = getDownloadInfoBySavePath2(externalFilesPath + "/VideoCache/" + fileNames[length] + "/");
                    // Keeps every readable entry whose state is neither 1 nor 4. So a state-1
                    // entry, which would go into the downloaded cache, never appears here.
                    if (!(downloadInfoBySavePath2 == null || downloadInfoBySavePath2.getState() == 1 || downloadInfoBySavePath2.getState() == 4)) {
                        hashMap.put(downloadInfoBySavePath2.taskId, downloadInfoBySavePath2);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Reloads when the cache is null, when the indicator time differs, or when the permission
     * changed. Short-circuiting means the permission check runs only when the first two tests
     * pass. The shared static map itself is returned, so callers see later patches, and their own
     * edits change the cache.
     */
    public Map<String, DownloadInfo> getDownloadedData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16291")) {
            return (Map) ipChange.ipc$dispatch("16291", new Object[]{this});
        }
        if (downloadedCache == null || this.lastIndicatorModified != this.indicatorFile.lastModified() || storagePermissionChanged()) {
            // The new indicator time is stored before the scan, so a change made during the scan
            // triggers another reload on the next call.
            this.lastIndicatorModified = this.indicatorFile.lastModified();
            downloadedCache = loadDownloadedData();
        }
        return downloadedCache;
    }

    /**
     * Updates the snapshot as it reports, so each change is reported once. For example, stored
     * false and now granted returns true, and the next call returns false.
     */
    private boolean storagePermissionChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16421")) {
            return ((Boolean) ipChange.ipc$dispatch("16421", new Object[]{this})).booleanValue();
        }
        boolean checkStoragePermissions = PermissionSettings.checkStoragePermissions(AppInfo2.getApplication());
        if (checkStoragePermissions == this.hasStoragePermission) {
            return false;
        }
        this.hasStoragePermission = checkStoragePermissions;
        return true;
    }

    /**
     * Builds the downloaded map keyed by videoid from state-1 entries. Folders are scanned last to
     * first, so when two folders hold the same videoid, the one listed earlier wins.
     */
    private static ConcurrentHashMap<String, DownloadInfo> loadDownloadedData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16360")) {
            return (ConcurrentHashMap) ipChange.ipc$dispatch("16360", new Object[0]);
        }
        // The scan fills a separate map, which the caller assigns to the static cache only once
        // it is complete. The result is an empty map if the external path is null.
        ConcurrentHashMap<String, DownloadInfo> loaded = new ConcurrentHashMap<>();
        String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        if (externalFilesPath == null) {
            ExceptionReporter.reportException("download/list", 1, new EmptySDCardListException());
            return loaded;
        }
        File file = new File(externalFilesPath + "/VideoCache/");
        if (file.exists()) {
            String[] fileNames = file.list();
            if (fileNames != null) {
                for (int length = fileNames.length - 1; length >= 0; length--) {
                    DownloadInfo downloadInfoBySavePath2 = BaseDownload.getDownloadInfoBySavePath2(externalFilesPath + "/VideoCache/" + fileNames[length] + "/");
                    if (downloadInfoBySavePath2 != null && downloadInfoBySavePath2.getState() == 1) {
                        loaded.put(downloadInfoBySavePath2.videoid, downloadInfoBySavePath2);
                    }
                }
            }
        }
        return loaded;
    }

    /**
     * Returns the first entry in the map's iteration order with matching showid and episode number
     * whose state is not 4. If the map changes during iteration, the
     * ConcurrentModificationException is swallowed and null is returned.
     */
    public DownloadInfo getDownloadInfo(String showId, int videoSeq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16222")) {
            return (DownloadInfo) ipChange.ipc$dispatch("16222", new Object[]{this, showId, Integer.valueOf(videoSeq)});
        } else if (showId == null) {
            return null;
        } else {
            try {
                Iterator<DownloadInfo> it = getDownloadedData().values().iterator();
                while (it.hasNext()) {
                    DownloadInfo next = it.next();
                    if (showId.equals(next.showid) && next.show_videoseq == videoSeq && next.getState() != 4) {
                        return next;
                    }
                }
            } catch (ConcurrentModificationException unused) {
            }
            return null;
        }
    }

    /**
     * Synchronized on the instance. The sort order comes from the static DownloadInfo.compareBy,
     * which is set to 0 just before sorting.
     */
    public synchronized ArrayList<DownloadInfo> getDownloadInfoListById(String id) {
        Collection<DownloadInfo> values;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16260")) {
            return (ArrayList) ipChange.ipc$dispatch("16260", new Object[]{this, id});
        } else if (id == null) {
            return null;
        } else {
            ArrayList<DownloadInfo> arrayList = null;
            // id is first tried as a videoid key. Only if that misses is it treated as a showid
            // and matched against every entry.
            if (getDownloadedData().containsKey(id)) {
                arrayList = new ArrayList<>();
                arrayList.add(getDownloadedData().get(id));
            } else {
                // Empty fallback used if all three copy attempts fail. The result is then null.
                Collection<DownloadInfo> emptyList = Collections.emptyList();
                int attempts = 0;
                // Copying the values may race with updates; give up after three attempts.
                while (true) {
                    if (attempts >= 3) {
                        values = emptyList;
                        break;
                    }
                    try {
                        values = new ArrayList<>(getDownloadedData().values());
                        break;
                    } catch (ConcurrentModificationException unused) {
                        attempts++;
                    }
                }
                for (DownloadInfo next : values) {
                    if (id.equals(next.showid)) {
                        if (arrayList == null) {
                            arrayList = new ArrayList<>();
                        }
                        arrayList.add(next);
                    }
                }
                if (arrayList != null) {
                    // A single match needs no sort, so compareBy is left untouched in that case.
                    if (arrayList.size() > 1) {
                        DownloadInfo.compareBy = 0;
                        Collections.sort(arrayList);
                    }
                }
            }
            // The result is null, not an empty list, when id is null or nothing matches.
            return arrayList;
        }
    }

    /**
     * Looks up the current entry by videoId through the inherited getDownloadInfo, and returns
     * null when none is found.
     */
    public DownloadInfo getNextDownloadInfo(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16368")) {
            return (DownloadInfo) ipChange.ipc$dispatch("16368", new Object[]{this, videoId});
        }
        DownloadInfo downloadInfo = getDownloadInfo(videoId);
        ArrayList arrayList = new ArrayList();
        if (downloadInfo == null) {
            return null;
        }
        // For a series, the next entry is the one after videoId among entries with the same showid,
        // ordered with compareBy 0. The last episode yields null.
        if (downloadInfo.isSeries()) {
            // Collects every downloaded entry sharing the current showid, including the current
            // one, so its position can be located after sorting.
            for (DownloadInfo next : getDownloadedData().values()) {
                if (next.showid.equals(downloadInfo.showid)) {
                    arrayList.add(next);
                }
            }
            DownloadInfo.compareBy = 0;
            Collections.sort(arrayList);
            Iterator it = arrayList.iterator();
            boolean foundCurrent = false;
            while (it.hasNext()) {
                DownloadInfo candidate = (DownloadInfo) it.next();
                if (foundCurrent) {
                    return candidate;
                }
                if (candidate.videoid.equals(videoId)) {
                    foundCurrent = true;
                }
            }
        } else {
            for (DownloadInfo next2 : getDownloadedData().values()) {
                arrayList.add(next2);
            }
            // With compareBy 1, all downloaded entries are sorted, and the first non-series entry
            // after the current one is returned. For example, in the order [A, S1, B] with A
            // current and S1 a series entry, B is returned. Nothing after A gives null.
            DownloadInfo.compareBy = 1;
            Collections.sort(arrayList);
            Iterator it2 = arrayList.iterator();
            boolean foundCurrent = false;
            while (it2.hasNext()) {
                DownloadInfo candidate = (DownloadInfo) it2.next();
                if (foundCurrent && !candidate.isSeries()) {
                    return candidate;
                }
                if (downloadInfo.videoid.equals(candidate.videoid)) {
                    foundCurrent = true;
                }
            }
        }
        return null;
    }

    /**
     * Single download without a show id or push flag. thumbUrl is only sent when isAudio is true.
     */
    public void createDownload(String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener, boolean isAudio, String thumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16093")) {
            ipChange.ipc$dispatch("16093", new Object[]{this, videoId, videoName, onCreateDownloadListener, Boolean.valueOf(isAudio), thumbUrl});
            return;
        }
        sendCreateIntent(null, videoId, videoName, onCreateDownloadListener, false, isAudio, thumbUrl);
    }

    /** Downloads one video: show id, vid, title. */
    public void createDownload(String showId, String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16098")) {
            ipChange.ipc$dispatch("16098", new Object[]{this, showId, videoId, videoName, onCreateDownloadListener});
            return;
        }
        // isAudio is false here, so no thumbnail extra is sent.
        sendCreateIntent(showId, videoId, videoName, onCreateDownloadListener, false, false, null);
    }

    /**
     * Batch download without a show id. Both arrays go into the intent unchanged, and any pairing
     * of ids with names is left to the service.
     */
    public void createDownload(String[] videoIds, String[] videoNames, OnCreateDownloadListener onCreateDownloadListener, boolean isAudio, String thumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16103")) {
            ipChange.ipc$dispatch("16103", new Object[]{this, videoIds, videoNames, onCreateDownloadListener, Boolean.valueOf(isAudio), thumbUrl});
            return;
        }
        sendCreateBatchIntent(null, videoIds, videoNames, thumbUrl, onCreateDownloadListener, false, isAudio);
    }

    /**
     * Batch download with a show id. It is not audio, so no thumbnail is sent.
     */
    private void createBatch(String showId, String[] videoIds, String[] videoNames, OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16107")) {
            ipChange.ipc$dispatch("16107", new Object[]{this, showId, videoIds, videoNames, onCreateDownloadListener});
            return;
        }
        sendCreateBatchIntent(showId, videoIds, videoNames, null, onCreateDownloadListener, false, false);
    }

    /**
     * The receiver is registered before the intent is sent, so the ready broadcast cannot arrive
     * before anything listens for it.
     */
    private void sendCreateIntent(String showId, String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener, boolean isPush, boolean isAudio, String thumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16115")) {
            ipChange.ipc$dispatch("16115", new Object[]{this, showId, videoId, videoName, onCreateDownloadListener, Boolean.valueOf(isPush), Boolean.valueOf(isAudio), thumbUrl});
            return;
        }
        registerCreateReceiver(onCreateDownloadListener);
        Intent createServiceIntent = createServiceIntent();
        // Parameters are taken in this order: showId, which is only added when non-empty, then
        // videoId and videoName.
        createServiceIntent.setAction("create").putExtra("videoId", videoId).putExtra("videoName", videoName);
        if (!TextUtils.isEmpty(showId)) {
            createServiceIntent.putExtra("showId", showId);
        }
        // Adds a fresh random key and its signature. The other extras do not enter the signature,
        // so the order of the puts around it does not matter.
        IntentSigner.addSignature(createServiceIntent);
        createServiceIntent.putExtra("isPushDownload", isPush).putExtra("isAudio", isAudio);
        // The thumbnail extra is only sent for audio requests. For others, thumbUrl is ignored.
        if (isAudio) {
            createServiceIntent.putExtra("videoV1H1Thumb", thumbUrl);
        }
        try {
            // A failed startService is only logged. The receiver registered above stays
            // registered, and the listener stays set until some later ready broadcast.
            AppInfo2.getApplication().startService(createServiceIntent);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * Same flow as sendCreateIntent for several videos. Here the signature is added before the
     * other extras, which makes no difference because it depends only on its own key.
     */
    private void sendCreateBatchIntent(String showId, String[] videoIds, String[] videoNames, String thumbUrl, OnCreateDownloadListener onCreateDownloadListener, boolean isPush, boolean isAudio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16122")) {
            ipChange.ipc$dispatch("16122", new Object[]{this, showId, videoIds, videoNames, thumbUrl, onCreateDownloadListener, Boolean.valueOf(isPush), Boolean.valueOf(isAudio)});
            return;
        }
        registerCreateReceiver(onCreateDownloadListener);
        Intent createServiceIntent = createServiceIntent();
        IntentSigner.addSignature(createServiceIntent);
        createServiceIntent.setAction("create").putExtra("videoIds", videoIds).putExtra("videoNames", videoNames).putExtra("isPushDownload", isPush);
        if (!TextUtils.isEmpty(showId)) {
            createServiceIntent.putExtra("showId", showId);
        }
        createServiceIntent.putExtra("isAudio", isAudio);
        if (isAudio) {
            createServiceIntent.putExtra("videoV1H1Thumb", thumbUrl);
        }
        try {
            AppInfo2.getApplication().startService(createServiceIntent);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * The activity is only checked for null and not otherwise used. An empty videoId or name drops
     * the request silently, and the listener is never called.
     */
    private void createSingleWithActivity(Activity activity, String showId, String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16139")) {
            ipChange.ipc$dispatch("16139", new Object[]{this, activity, showId, videoId, videoName, onCreateDownloadListener});
        } else if (activity != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoName)) {
            createDownload(showId, videoId, videoName, onCreateDownloadListener);
        }
    }

    /**
     * Passes a null show id to the single-video path, which applies the activity and empty-string
     * checks.
     */
    public void createDownloadWithLoginAndFreeFlowDialog(Activity activity, String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16143")) {
            ipChange.ipc$dispatch("16143", new Object[]{this, activity, videoId, videoName, onCreateDownloadListener});
            return;
        }
        createSingleWithActivity(activity, null, videoId, videoName, onCreateDownloadListener);
    }

    /**
     * Only the activity is checked. Null or empty arrays are still sent to the service.
     */
    private void createBatchWithActivity(Activity activity, String showId, String[] videoIds, String[] videoNames, OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16150")) {
            ipChange.ipc$dispatch("16150", new Object[]{this, activity, showId, videoIds, videoNames, onCreateDownloadListener});
        } else if (activity != null) {
            createBatch(showId, videoIds, videoNames, onCreateDownloadListener);
        }
    }

    /**
     * Passes a null show id to the batch path, which requires a non-null activity.
     */
    public void createDownloadWithLoginAndFreeFlowDialog(Activity activity, String[] videoIds, String[] videoNames, OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16153")) {
            ipChange.ipc$dispatch("16153", new Object[]{this, activity, videoIds, videoNames, onCreateDownloadListener});
            return;
        }
        createBatchWithActivity(activity, null, videoIds, videoNames, onCreateDownloadListener);
    }

    /**
     * A null listener clears createListener and registers nothing. Each non-null call registers a
     * new receiver. For example, create with L1 and then L2 leaves createListener as L2 and two
     * receivers registered. On the broadcast, one receiver calls L2 and clears the field, the
     * other finds null, and L1 is never called.
     */
    private void registerCreateReceiver(OnCreateDownloadListener onCreateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16478")) {
            ipChange.ipc$dispatch("16478", new Object[]{this, onCreateDownloadListener});
            return;
        }
        this.createListener = onCreateDownloadListener;
        if (onCreateDownloadListener != null) {
            OnCreateDownloadReceiver receiver = new OnCreateDownloadReceiver() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(boolean result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22110")) {
                        ipChange.ipc$dispatch("22110", new Object[]{this, Boolean.valueOf(result)});
                        return;
                    }
                    // The first receiver to get the broadcast consumes the current listener.
                    // Every receiver unregisters itself, even one that finds the field already
                    // null.
                    if (DownloadManager.this.createListener != null) {
                        DownloadManager.this.createListener.onCompleted(result);
                        DownloadManager.this.createListener = null;
                    }
                    AppInfo2.getApplication().unregisterReceiver(this);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
            // Registered on the application context, so it outlives any activity that started the
            // request.
            AppInfo2.getApplication().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Broadcast receiver that is also the create listener. It filters on the ready action and
     * passes isNeedRefresh on to onCompleted, defaulting to true when the extra is missing.
     */
    public abstract class OnCreateDownloadReceiver extends BroadcastReceiver implements OnCreateDownloadListener {

        private static transient IpChange $ipChange;

        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14763")) {
                ipChange.ipc$dispatch("14763", new Object[]{this, context, intent});
            } else if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY".equals(intent.getAction())) {
                boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", true);
                Logger2.debug("Download_OnCreateDownloadListener", "onAllReady():" + isNeedRefresh);
                onCompleted(isNeedRefresh);
            }
        }
    }

    /**
     * Sent over the binder. If the service is not bound yet, the call throws, the error is logged,
     * and the request is lost.
     */
    public void startDownload(String taskId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16488")) {
            ipChange.ipc$dispatch("16488", new Object[]{this, taskId});
            return;
        }
        try {
            this.downloadService.down(taskId);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * Same as startDownload: a null or dead binder only produces a log entry.
     */
    public void pauseDownload(String taskId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16429")) {
            ipChange.ipc$dispatch("16429", new Object[]{this, taskId});
            return;
        }
        try {
            this.downloadService.pause(taskId);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * Asks the service to refresh. Failures, including an unbound service, are only logged.
     */
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16435")) {
            ipChange.ipc$dispatch("16435", new Object[]{this});
            return;
        }
        try {
            this.downloadService.refresh();
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * Sent as an intent, so it works before binding, since startService creates the service.
     * Exceptions are logged.
     */
    public void startNewTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16489")) {
            ipChange.ipc$dispatch("16489", new Object[]{this});
            return;
        }
        try {
            AppInfo2.getApplication().startService(createServiceIntent().setAction("startNewTask"));
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * Unlike startNewTask, these intent senders have no try block, so an exception from
     * startService reaches the caller.
     */
    public void stopAllTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16505")) {
            ipChange.ipc$dispatch("16505", new Object[]{this});
            return;
        }
        AppInfo2.getApplication().startService(createServiceIntent().setAction("stopAllTask"));
    }

    public void pauseAllTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16426")) {
            ipChange.ipc$dispatch("16426", new Object[]{this});
            return;
        }
        AppInfo2.getApplication().startService(createServiceIntent().setAction("pauseAllTask"));
    }

    public void startAllTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16484")) {
            ipChange.ipc$dispatch("16484", new Object[]{this});
            return;
        }
        AppInfo2.getApplication().startService(createServiceIntent().setAction("startAllTask"));
    }

    /**
     * Same action as startAllTask, with the auto extra set to true. It is triggered by the file
     * observer on deletions.
     */
    private void startAllTaskAuto() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16485")) {
            ipChange.ipc$dispatch("16485", new Object[]{this});
            return;
        }
        AppInfo2.getApplication().startService(createServiceIntent().setAction("startAllTask").putExtra("auto", true));
    }

    /**
     * Counts a task as living when its state is -1, 0, 5 or 2. The data may come from the service
     * or from the disk scan in getDownloadingData.
     */
    public boolean hasLivingTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16391")) {
            return ((Boolean) ipChange.ipc$dispatch("16391", new Object[]{this})).booleanValue();
        }
        Iterator<DownloadInfo> it = getDownloadingData().values().iterator();
        while (it.hasNext()) {
            int state = it.next().getState();
            if (state == -1 || state == 0 || state == 5 || state == 2) {
                Logger2.debug("Download_Manager", "hasLivingTask():true");
                return true;
            }
        }
        Logger2.debug("Download_Manager", "hasLivingTask():false");
        return false;
    }

    public boolean deleteDownloadingVideos(Map<String, DownloadInfo> map) {
        boolean deleted;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16161")) {
            return ((Boolean) ipChange.ipc$dispatch("16161", new Object[]{this, map})).booleanValue();
        }
        Logger2.debug("Download_Manager", "deleteDownloading(deleteMap) : Map:" + (map == null ? 0 : map.size()));
        // Null or empty input counts as success, and nothing is sent.
        if (map == null || map.size() == 0) {
            return true;
        }
        try {
            for (DownloadInfo downloadInfo : map.values()) {
                // Unwatched marks are removed before the service call, so they are gone even if
                // the deletion later fails.
                removeUnwatched(downloadInfo.videoid);
            }
            deleted = this.downloadService.deleteDownloadingVideos(map);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
            // A dead binder restarts the service and deletes the folders locally. Any other
            // exception, including a still-null binder, is reported and yields false.
            if (e instanceof DeadObjectException) {
                startServiceIntent();
                deleted = deleteDownloadingFallback(map.values());
            } else {
                MtopErrorInfo.reportDeleteErrorDetail("", "DownloadManager#deleteDownloadingVideos", e.getClass().getName(), e.getMessage());
                deleted = false;
            }
        }
        return deleted;
    }

    /**
     * Plain intent with no action, used only to get the service created or kept running.
     */
    private void startServiceIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16447")) {
            ipChange.ipc$dispatch("16447", new Object[]{this});
            return;
        }
        AppInfo2.getApplication().startService(createServiceIntent());
    }

    /**
     * Sets state 4 on each passed object, so the caller's map values change too. It keeps going
     * after a failure, returns true only if every folder was removed, and returns true for an
     * empty collection.
     */
    private boolean deleteDownloadingFallback(Collection<DownloadInfo> downloadInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16210")) {
            return ((Boolean) ipChange.ipc$dispatch("16210", new Object[]{this, downloadInfos})).booleanValue();
        }
        boolean allDeleted = true;
        for (DownloadInfo downloadInfo : downloadInfos) {
            downloadInfo.state = 4;
            if (!DownloadFiles.deleteRecursively(downloadInfo.getSavePath())) {
                MtopErrorInfo.reportDeleteFailure("faultDeleteDownloadingVideos", getCurrentDownloadSDCardPath(), downloadInfo);
                allDeleted = false;
            }
        }
        return allDeleted;
    }

    /**
     * Updates the cache and notification first, then deletes folders, then hands the same list to
     * the service through runWhenServiceReady, possibly later on the handler thread. The result
     * reflects only the local folder deletions, not the service call.
     */
    public boolean deleteDownloadeds(final ArrayList<DownloadInfo> deleteList) {
        boolean result;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16156")) {
            return ((Boolean) ipChange.ipc$dispatch("16156", new Object[]{this, deleteList})).booleanValue();
        }
        try {
            Logger2.debug("Download_Manager", "deleteDownloadeds(deleteList) : ArrayList:" + (deleteList == null ? 0 : deleteList.size()));
            if (deleteList == null || deleteList.size() == 0) {
                return true;
            }
            String preference = DownloadUtils.getPreference("download_last_notify_taskid");
            Map<String, DownloadInfo> downloadedData = getDownloadedData();
            Iterator<DownloadInfo> it = deleteList.iterator();
            while (it.hasNext()) {
                // Looks up by videoid in the downloaded map. Entries not found skip the cache and
                // notification step but are still deleted from disk below.
                DownloadInfo downloadInfo = downloadedData.get(it.next().videoid);
                if (downloadInfo != null) {
                    downloadInfo.state = 4;
                    // Usually the same map that getDownloadedData just returned, so the removal is
                    // visible to every holder of it.
                    downloadedCache.remove(downloadInfo.videoid);
                    // When the deleted task owns the last notification, that notification is
                    // cancelled, and the stored task id is cleared so it is not matched again.
                    if (preference.equals(downloadInfo.taskId)) {
                        ((NotificationManager) this.context.getSystemService("notification")).cancel(2046);
                        DownloadUtils.savePreference("download_last_notify_taskid", "");
                    }
                }
            }
            boolean allDeleted = true;
            for (DownloadInfo toDelete : deleteList) {
                removeUnwatched(toDelete.videoid);
                DownloadCacheReporter.onCacheDelete(toDelete);
                if (!DownloadFiles.deleteRecursively(toDelete.getSavePath())) {
                    // When the folder cannot be fully removed, the entry's info file is written
                    // again and the failure is reported. The loop continues with the remaining
                    // entries.
                    DownloadUtils.makeDownloadInfoFile(toDelete);
                    MtopErrorInfo.reportDeleteFailure("deleteDownloadeds", getCurrentDownloadSDCardPath(), toDelete);
                    allDeleted = false;
                }
            }
            result = allDeleted;
            runWhenServiceReady(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15240")) {
                        ipChange.ipc$dispatch("15240", new Object[]{this});
                        return;
                    }
                    try {
                        DownloadManager.this.downloadService.deleteDownloadeds(deleteList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return result;
        } catch (Exception e2) {
            // Changes already made to the cache stay in place. A dead binder also restarts the
            // service, every failure is reported, and false is returned.
            if (e2 instanceof DeadObjectException) {
                startServiceIntent();
            }
            MtopErrorInfo.reportDeleteErrorDetail("", "DownloadManager#deleteDownloadeds", e2.getClass().getName(), e2.getMessage());
            return false;
        }
    }

    /**
     * Asks the service for the path. An unbound service, an exception, or a null or empty answer
     * all fall back to the external files path.
     */
    public final String getCurrentDownloadSDCardPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16216")) {
            return (String) ipChange.ipc$dispatch("16216", new Object[]{this});
        }
        String path = null;
        try {
            if (this.downloadService != null) {
                path = this.downloadService.getCurrentDownloadSDCardPath();
            }
        } catch (Exception unused) {
            Logger2.debug("Download_Manager", "download service is null");
        }
        return TextUtils.isEmpty(path) ? DownloadPathUtils.getExternalFilesPath() : path;
    }

    /**
     * Only forwarded to the service. Unlike the other setters, no local copy is kept, so the value
     * is lost when the service is unbound.
     */
    public void setCurrentDownloadSDCardPath(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16466")) {
            ipChange.ipc$dispatch("16466", new Object[]{this, path});
            return;
        }
        try {
            this.downloadService.setCurrentDownloadSDCardPath(path);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    /**
     * Returns false when unbound or when the remote call fails. No preference is read as a
     * fallback.
     */
    public boolean canUse3GDownload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16083")) {
            return ((Boolean) ipChange.ipc$dispatch("16083", new Object[]{this})).booleanValue();
        } else if (this.downloadService == null) {
            return false;
        } else {
            try {
                return this.downloadService.canUse3GDownload();
            } catch (RemoteException e) {
                Logger2.error("Download_Manager", e);
                return false;
            }
        }
    }

    public void setCanUse3GDownload(boolean canUse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16460")) {
            ipChange.ipc$dispatch("16460", new Object[]{this, Boolean.valueOf(canUse)});
            return;
        }
        try {
            this.downloadService.setCanUse3GDownload(canUse);
            // Inside the same try block, so the preference is saved only if the service call
            // succeeded.
            PreferenceUtils.commitPreference("allowCache3G", canUse);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
    }

    public void setP2p_switch(int p2pSwitch, boolean p2pDownload, boolean p2pPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16479")) {
            ipChange.ipc$dispatch("16479", new Object[]{this, Integer.valueOf(p2pSwitch), Boolean.valueOf(p2pDownload), Boolean.valueOf(p2pPlay)});
            return;
        }
        Logger2.debug("Download_Manager", "p2p_switch:" + p2pSwitch + "--p2p_download" + p2pDownload + "--p2p_play" + p2pPlay);
        try {
            this.downloadService.setP2p_switch(p2pSwitch, p2pDownload, p2pPlay);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
        // These preferences are written whether or not the service accepted the values.
        PreferenceUtils.savePreferenceInt("p2p_switch", p2pSwitch);
        PreferenceUtils.savePreference("p2p_download", p2pDownload);
        PreferenceUtils.savePreference("p2p_play", p2pPlay);
    }

    /**
     * Falls back to DownloadUtils.getDownloadFormat when the binder is missing or fails.
     */
    public int getDownloadFormat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16219")) {
            return ((Integer) ipChange.ipc$dispatch("16219", new Object[]{this})).intValue();
        }
        try {
            return this.downloadService.getDownloadFormat();
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
            return DownloadUtils.getDownloadFormat();
        }
    }

    public void setDownloadFormat(int format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16469")) {
            ipChange.ipc$dispatch("16469", new Object[]{this, Integer.valueOf(format)});
            return;
        }
        try {
            this.downloadService.setDownloadFormat(format);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
        // Stored under "definition" even when the service call failed.
        PreferenceUtils.savePreferenceInt("definition", format);
    }

    public int getDownloadLanguage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16285")) {
            return ((Integer) ipChange.ipc$dispatch("16285", new Object[]{this})).intValue();
        }
        try {
            return this.downloadService.getDownloadLanguage();
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
            // The fallback reads the same key that setDownloadLanguage writes, defaulting to 0.
            return (int) PreferenceUtils.getPreferenceLong("cachepreferlanguage", 0L);
        }
    }

    public void setDownloadLanguage(int language) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16471")) {
            ipChange.ipc$dispatch("16471", new Object[]{this, Integer.valueOf(language)});
            return;
        }
        try {
            this.downloadService.setDownloadLanguage(language);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
        PreferenceUtils.savePreferenceInt("cachepreferlanguage", language);
    }

    /**
     * When the service is unavailable, the answer comes from the task-finish sound setting that
     * setDownloadNotify also writes.
     */
    public boolean canDownloadNotify() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16077")) {
            return ((Boolean) ipChange.ipc$dispatch("16077", new Object[]{this})).booleanValue();
        }
        try {
            return this.downloadService.canDownloadNotify();
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
            return DownloadSettings.getTaskFinishSound();
        }
    }

    public void setDownloadNotify(boolean notifyEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16474")) {
            ipChange.ipc$dispatch("16474", new Object[]{this, Boolean.valueOf(notifyEnabled)});
            return;
        }
        try {
            this.downloadService.setDownloadNotify(notifyEnabled);
        } catch (Exception e) {
            Logger2.error("Download_Manager", e);
        }
        DownloadSettings.setTaskFinishSound(notifyEnabled);
    }

    public void removeUnwatched(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16417")) {
            ipChange.ipc$dispatch("16417", new Object[]{this, videoId});
            return;
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS. commit writes synchronously before returning.
        AppInfo2.getApplication().getSharedPreferences("download.video.unwatched", 4).edit().remove(videoId).commit();
    }

    /**
     * Builds a new explicit intent each time by class name in this package, so actions and extras
     * from one caller never carry over to the next.
     */
    private static Intent createServiceIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16414")) {
            return (Intent) ipChange.ipc$dispatch("16414", new Object[0]);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppInfo2.getApplication(), "com.dalroria.android.playback.download.core.DownloadService"));
        return intent;
    }

    /**
     * Marker passed to ExceptionReporter when no external files path is available.
     */
    static class EmptySDCardListException extends Exception {
        EmptySDCardListException() {
        }
    }

    /**
     * Tags intents with a random key and a digest derived from it, so a receiver can check them
     * with isSigned.
     */
    public static class IntentSigner {
        /**
         * A new UUID is drawn on every call, so no two intents carry the same key.
         */
        public static void addSignature(Intent intent) {
            String uuid = UUID.randomUUID().toString();
            intent.putExtra("_key_", uuid).putExtra("_sign_", sign(uuid));
        }

        /**
         * True when the intent carries a "_key_" and the "_sign_" that addSignature made for it.
         */
        public static boolean isSigned(Intent intent) {
            String key = intent.getStringExtra("_key_");
            return key != null && sign(key).equals(intent.getStringExtra("_sign_"));
        }

        /**
         * Builds an MD5 digest over a value from the security component's static data store, "@",
         * and the key, then prints it as unsigned hex. Leading zero nibbles are dropped, so the
         * result can be shorter than 32 characters. Any exception yields the fixed string "EXC"
         * instead.
         */
        static String sign(String str) {
            try {
                String extraData = SecurityGuardManager.getInstance(AppInfo2.getApplication()).getStaticDataStoreComp().getExtraData("com.youku.player#do_tudou_play_key", "");
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update((extraData + "@" + str).getBytes());
                return new BigInteger(1, instance.digest()).toString(16);
            } catch (Exception unused) {
                return "EXC";
            }
        }
    }
}
