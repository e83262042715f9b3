/*
 * Waits until a named native library is both present in the app's per-version nativeLib folder and
 * loadable, then reports it once to a listener. start checks the library right away and posts
 * startRunnable to LegoApp's handler. That runnable either notifies at once, or logs a start
 * event, starts a stopwatch and listens for the local install broadcast. Each matching broadcast
 * re-runs the check and logs the result with the elapsed time, notifying on success.
 * notifyInstalled and stop both return the object to idle, and one instance serves one start at a
 * time.
 */
package com.yunos.tvhelper.support.biz.remoteso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Timers;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.RemoteSoPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;

import java.io.File;
import java.util.Properties;

public class RemoteSo implements RemoteSoPublic.IRemoteSo {

    /**
     * mName and the listener are non-null only between start and either notification or stop. A
     * non-null listener marks a running start.
     */
    private String mName;

    @SuppressWarnings("NullableProblems")
    private RemoteSoPublic.IOnRemoteSoInstalledListener listener;

    private String tag() {
        return Logger2.tag(this);
    }

    @Override
    @SuppressWarnings("Contract")
    public void start(String name, RemoteSoPublic.IOnRemoteSoInstalledListener listener) {
        Preconditions.checkTrue(StringUtils2.isValidStr(name));
        Preconditions.checkTrue(listener != null);

        Logger2.i(tag(), "hit, name: " + name + ", listener: " + listener);
        // A second start with no stop or notification in between fails here.
        Preconditions.checkWithMsg("duplicated called", null == this.listener);

        this.mName = name;
        this.listener = listener;

        // The check runs synchronously on the caller's thread. startRunnable only acts on its
        // result later.
        this.checkResult = checkSo();

        LegoApp.getHandler().post(this.startRunnable);
    }

    private Timers.Stopwatch timer = new Timers.Stopwatch();

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (CheckSoResult.SUCC == checkResult) {
                Logger2.i(tag(), "so already existed");
                notifyInstalled();
                return;
            }

            Logger2.i(tag(), "waiting so download");

            SupportApiBu.api().ut().commitEvt("tp_remoteso_start",
                PropertiesBuilder.build(new Properties(),
                    "so_name", mName,
                    "check_so_result", checkResult.name()));

            // The stopwatch runs only on the waiting path, so time_cost measures from registering
            // the receiver to the matching broadcast.
            timer.start();

            LocalBroadcastManager.getInstance(LegoApp.getApplication()).registerReceiver(mBroadcastReceiver,
                    new IntentFilter("com.taobao.lego.nativelib.ON_INSTALLED_BROADCAST"));
        }
    };

    @Override
    public void stop() {
        Logger2.i(tag(), "hit");
        // The runnable is removed in case start was called but its post has not run yet.
        mName = null;
        listener = null;
        LegoApp.getHandler().removeCallbacks(startRunnable);
        timer.stop();
        LocalBroadcastManager.getInstance(LegoApp.getApplication()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean isSoReady() {
        // Reflects the last check only. Before start, checkResult is null, so this returns false.
        return CheckSoResult.SUCC == checkResult;
    }

    private CheckSoResult checkResult;

    private enum CheckSoResult {
        SUCC,
        NOT_EXISTED,
        LOAD_FAILED,
    }

    private CheckSoResult checkSo() {
        CheckSoResult result = CheckSoResult.SUCC;
        // The do/while(false) lets each failed step break out to the single log and return below.
        do {
            /* check file existed */ {
                // For the name "foo", the path is filesDir/nativeLib-<versionName>/ plus
                // System.mapLibraryName("foo"), for example libfoo.so on Android.
                File filedir = new File(LegoApp.getApplication().getFilesDir(),
                        "nativeLib-" + LegoApp.getVersionName());
                File file = new File(filedir, System.mapLibraryName(this.mName));
                boolean existed = file.exists();
                if (!existed) {
                    result = CheckSoResult.NOT_EXISTED;
                    break;
                }
            }

            try {
                // Loading by name can fail even when the file exists. Any Throwable, including
                // UnsatisfiedLinkError, yields LOAD_FAILED instead of escaping.
                System.loadLibrary(this.mName);
            } catch (Throwable e) {
                Logger2.e(tag(), this.mName + ", load so failed: " + e.toString());
                result = CheckSoResult.LOAD_FAILED;
                break;
            }

            result = CheckSoResult.SUCC;
        } while (false);

        Logger2.i(tag(), "check so result: " + result);
        return result;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.taobao.lego.nativelib.ON_INSTALLED_BROADCAST")) {
                String libName = intent.getStringExtra("lib_name");
                // lib_name is matched by substring, so "foo" also accepts "foobar". After a failed
                // recheck the receiver stays registered for later broadcasts.
                if (StringUtils2.isValidStr(libName)
                        && libName.contains(mName)) {

                    checkResult = checkSo();

                    SupportApiBu.api().ut().commitEvt("tp_remoteso_result",
                        PropertiesBuilder.build(new Properties(),
                            "so_name", mName,
                            "check_so_result", checkResult.name(),
                            "time_cost", String.valueOf(timer.getElapsedMillis())));

                    if (CheckSoResult.SUCC != checkResult) {
                        Logger2.e(tag(), "so still not available");
                    } else {
                        notifyInstalled();
                    }

                } else {
                    Logger2.w(tag(), "not expected lib_name: " + libName);
                }
            }
        }
    };

    private void notifyInstalled() {
        if (null != listener) {
            RemoteSoPublic.IOnRemoteSoInstalledListener t = listener;
            listener = null;
            Preconditions.checkTrue(StringUtils2.isValidStr(mName));
            String name = mName;
            mName = null;

            // Both fields are cleared and stop runs before the callback, so the instance is idle
            // when the listener runs and the listener may call start again.
            stop();
            t.onRemoteSoInstalled(name);
        }
    }

}
