package com.youku.arch.solid;

import android.app.Application;
import android.text.TextUtils;

import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.arch.solid.log.SolidLog;
import com.youku.arch.solid.monitor.IMonitor;
import com.youku.arch.solid.monitor.SolidMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry of the loader for native library (so) groups. Fetching groups is not part of this build:
 * a name whose library is packed in the app (lib<name>.so or the named file in the app's native
 * library folder) is DOWNLOADED, and so is a group whose only content is an engine that is a plain
 * stand-in in this build (Weex, Weex 2, Flutter); any other group is answered DOWNLOAD_FAIL ("not
 * available") once Solid has started, and UN_KNOW before that.
 */
public class Solid {

    private static final String TAG = "Solid";

    private static final Solid INSTANCE = new Solid();

    /** Groups holding only an engine that this build has as a stand-in: nothing to fetch. */
    private static final Set<String> STAND_IN_ENGINE_GROUPS = new HashSet<>(Arrays.asList(
            "weex_sdk", "weexeagle", "unicorn", "weex_uikit", "ykchild_flutter"));

    public interface OnInitFinishCallback {
        void onInitFinish(boolean success);
    }

    private volatile SolidConfig config;
    private volatile boolean started;
    /** Listeners added before start, answered by start. */
    private final List<Object[]> pending = new ArrayList<>();

    public static Solid getInstance() {
        return INSTANCE;
    }

    public void init(SolidConfig config, OnInitFinishCallback callback) {
        this.config = config;
        SolidLog.d(TAG, "init, storageDir = " + (config == null ? null : config.getStorageDir()));
        report(SolidMonitor.Stage.INIT, SolidMonitor.Params.SUCCESS, String.valueOf(config != null));
        if (callback != null) {
            callback.onInitFinish(config != null);
        }
    }

    public void start() {
        List<Object[]> waiting;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        report(SolidMonitor.Stage.START, SolidMonitor.Params.SUCCESS, "true");
        for (Object[] entry : waiting) {
            notifyListener((LifecycleInfo) entry[0], (OnSoGroupStatusChangeListener) entry[1]);
        }
    }

    public static Status getStatus(LifecycleInfo info) {
        return INSTANCE.statusOf(info);
    }

    /**
     * Answers the listener with the group's status now when Solid has started, else at start.
     */
    public static void addStatusListener(LifecycleInfo info, OnSoGroupStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (INSTANCE) {
            if (!INSTANCE.started) {
                INSTANCE.pending.add(new Object[]{info, listener});
                return;
            }
        }
        INSTANCE.notifyListener(info, listener);
    }

    /**
     * The group's status, with the path of its packed library as data when there is one.
     */
    public static SolidResponse getSoInfo(LifecycleInfo info) {
        SolidResponse response = new SolidResponse();
        response.groupName = info == null ? null : info.name;
        response.status = INSTANCE.statusOf(info);
        File file = INSTANCE.packedLibrary(info);
        response.data = file == null ? null : file.getPath();
        response.msg = response.status == Status.DOWNLOAD_FAIL ? "not available" : null;
        return response;
    }

    private Status statusOf(LifecycleInfo info) {
        if (info == null || TextUtils.isEmpty(info.name)) {
            return Status.UN_KNOW;
        }
        if (packedLibrary(info) != null || STAND_IN_ENGINE_GROUPS.contains(info.name)) {
            return Status.DOWNLOADED;
        }
        return started ? Status.DOWNLOAD_FAIL : Status.UN_KNOW;
    }

    private File packedLibrary(LifecycleInfo info) {
        SolidConfig current = config;
        Application application = current == null ? null : current.getApplication();
        if (info == null || TextUtils.isEmpty(info.name) || application == null
                || application.getApplicationInfo() == null
                || application.getApplicationInfo().nativeLibraryDir == null) {
            return null;
        }
        String dir = application.getApplicationInfo().nativeLibraryDir;
        File named = new File(dir, info.name);
        if (info.name.endsWith(".so") && named.isFile()) {
            return named;
        }
        File lib = new File(dir, "lib" + info.name + ".so");
        return lib.isFile() ? lib : null;
    }

    private void notifyListener(LifecycleInfo info, OnSoGroupStatusChangeListener listener) {
        SolidResponse response = getSoInfo(info);
        SolidLog.d(TAG, "group " + response.groupName + " status " + response.status);
        Map<SolidMonitor.Params, String> data = new EnumMap<>(SolidMonitor.Params.class);
        data.put(SolidMonitor.Params.GROUP_NAME, String.valueOf(response.groupName));
        data.put(SolidMonitor.Params.STATUS, response.status.name());
        report(SolidMonitor.Stage.GROUP_STATUS, data);
        listener.onResponse(response);
    }

    private void report(SolidMonitor.Stage stage, SolidMonitor.Params key, String value) {
        Map<SolidMonitor.Params, String> data = new EnumMap<>(SolidMonitor.Params.class);
        data.put(key, value);
        report(stage, data);
    }

    private void report(SolidMonitor.Stage stage, Map<SolidMonitor.Params, String> data) {
        SolidConfig current = config;
        IMonitor monitor = current == null ? null : current.getMonitor();
        if (monitor != null) {
            monitor.reportStageResult(stage, data);
        }
    }
}
