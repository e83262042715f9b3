/*
 * A single process-wide instance drives one install task as a chain of channel callbacks. start
 * stores the task and asks the task's channel to connect, handing it a fresh Run. Each answer on
 * that Run either makes the next channel call (query, install, open) or calls finish. The task
 * field is the state the chain shares: finish clears it, and every Run callback compares its own
 * task against it, so answers for a replaced or stopped task go nowhere. createInst must run
 * before getInstance, and freeInstIf stops the running task and drops the listeners.
 */
package com.yunos.tvhelper.youku.remotechannel.biz;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic;
import com.yunos.tvhelper.youku.remotechannel.api.RinstallerPublic.IRinstaller;
import com.yunos.tvhelper.youku.remotechannel.api.RinstallerPublic.IRinstallerListener;
import com.yunos.tvhelper.youku.remotechannel.api.RinstallerPublic.RinstallTask;
import com.yunos.tvhelper.youku.remotechannel.api.RinstallerPublic.RinstallerErrCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one install task at a time through the task's channel: connect, query the package, install it
 * when it is missing or older than the task's version, open it when the task asks, then report the
 * result. A new start or stopIf ends the running task with FORCE_STOP; results of an ended task are
 * dropped.
 */
public class Rinstaller implements IRinstaller {
    /**
     * Set only by createInst and cleared only by freeInstIf; the check in getInstance does not
     * pass while it is null.
     */
    private static Rinstaller sInstance;

    /**
     * Kept in registration order; every notification loop walks a copy from listeners(), so a
     * listener may register or unregister from inside a callback.
     */
    private final List<IRinstallerListener> listeners = new ArrayList<>();
    /**
     * The running task, or null when idle; a Run callback belongs to the live task only while its
     * own task is this same object.
     */
    private RinstallTask task;

    private String tag() {
        return Logger2.tag(this);
    }

    public static void createInst() {
        // Creating a second instance without freeing the first fails this check.
        Preconditions.check(null == sInstance);
        sInstance = new Rinstaller();
    }

    public static void freeInstIf() {
        if (null != sInstance) {
            Rinstaller inst = sInstance;
            // The static is cleared before stopping, so getInstance no longer passes its check
            // inside the FORCE_STOP callbacks sent by the next line.
            sInstance = null;
            // Listeners still registered here receive onRinstallerTaskComplete with FORCE_STOP
            // before the next line removes them.
            inst.stopIf();
            inst.listeners.clear();
        }
    }

    public static Rinstaller getInstance() {
        Preconditions.check(null != sInstance);
        return sInstance;
    }

    @Override
    public void registerListener(IRinstallerListener listener) {
        // Null and duplicate listeners fail the check, so one registration means one notification
        // per event.
        Preconditions.check(listener != null && !listeners.contains(listener));
        listeners.add(listener);
    }

    @Override
    public void unregisterListenerIf(IRinstallerListener listener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }

    @Override
    public boolean hasTask() {
        return task != null;
    }

    @NonNull
    @Override
    public RinstallTask task() {
        // Callers should test hasTask first; calling this while idle fails the check.
        Preconditions.check(task != null);
        return task;
    }

    @Override
    public void start(RinstallTask newTask) {
        // A null or invalid task fails here, before the running task is touched.
        Preconditions.check(newTask != null && newTask.checkValid());
        // Any earlier task ends with FORCE_STOP and its channel is disconnected before the new
        // task is stored; its Run then sees ended() and drops late answers.
        stopIf();
        // Stored before the listeners and connect run, so a connect answer that arrives during
        // connect already finds this task live.
        task = newTask;
        Logger2.i(tag(), "start: " + newTask);
        for (IRinstallerListener l : listeners()) {
            l.onRinstallerTaskStart(newTask);
        }
        // A fresh Run per task ties every channel answer to this task alone.
        Run run = new Run(newTask);
        newTask.mRchannel.connect(newTask.connDo(), run);
    }

    @Override
    public void stopIf() {
        if (task != null) {
            finish(task, RinstallerErrCode.FORCE_STOP);
        }
    }

    private List<IRinstallerListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private void finish(RinstallTask t, RinstallerErrCode code) {
        // Only the live task can finish, so each task reports completion once; a call for a stale
        // task returns without touching the current one.
        if (task != t) {
            return;
        }
        // Cleared before disconnecting and notifying, so channel answers raised meanwhile find
        // their Run ended, and a listener may start a new task from onRinstallerTaskComplete.
        task = null;
        Logger2.i(tag(), "complete: " + code);
        t.mRchannel.disconnectIf();
        for (IRinstallerListener l : listeners()) {
            l.onRinstallerTaskComplete(t, code);
        }
        // closeObj comes last, after every listener has seen the task.
        t.closeObj();
    }

    /** The channel's answers for one task; each is dropped once that task has ended. */
    private class Run implements RchannelPublic.IRchannelConnCb, RchannelPublic.IRchannelQueryPkgCb,
            RchannelPublic.IRchannelInstallPkgCb, RchannelPublic.IRchannelOpenPkgCb {
        private final RinstallTask t;
        /**
         * Set when the channel reports the install step; a failed install result then counts as an
         * install failure, otherwise as a download failure.
         */
        private boolean installing;

        Run(RinstallTask t) {
            this.t = t;
        }

        /**
         * True once finish has run for t or start has replaced it with another task.
         */
        private boolean ended() {
            return task != t;
        }

        @Override
        public void onRchannelConnectResult(boolean ok) {
            if (ended()) {
                return;
            }
            if (!ok) {
                finish(t, RinstallerErrCode.FAILED_CONNECT_FAILED);
                return;
            }
            for (IRinstallerListener l : listeners()) {
                l.onRinstallerConnected(t);
            }
            // This same Run receives the query answer.
            t.mRchannel.queryPkg(t.queryPkgDo(), this);
        }

        @Override
        public void onRchannelDisconnected() {
            if (!ended()) {
                finish(t, RinstallerErrCode.FAILED_CONNECTION_ERR);
            }
        }

        @Override
        public void onRchannelQueryPkgInfoResult(RchannelPublic.RchannelPkgInfo pkgInfo) {
            if (ended()) {
                return;
            }
            if (pkgInfo == null) {
                finish(t, RinstallerErrCode.FAILED_CHECK_VER);
            } else if (pkgInfo.mExisted && pkgInfo.mVerCode >= t.mPkgVerCode) {
                openOrFinish(RinstallerErrCode.SUCC_EXISTED);
            } else {
                // Download progress, the install step and the install result all come back to this
                // Run.
                t.mRchannel.installPkg(t.installPkgDo(), this);
            }
        }

        @Override
        public void onRchannelStartDownload() {
            if (ended()) {
                return;
            }
            for (IRinstallerListener l : listeners()) {
                l.onRinstallerStartDownload(t);
            }
        }

        @Override
        public void onRchannelDownloadProg(int percent) {
            if (ended()) {
                return;
            }
            for (IRinstallerListener l : listeners()) {
                l.onRinstallerDownloadUpdateProg(t, percent);
            }
        }

        @Override
        public void onRchannelStartInstall() {
            if (ended()) {
                return;
            }
            installing = true;
            for (IRinstallerListener l : listeners()) {
                l.onRinstallerStartInstall(t);
            }
        }

        @Override
        public void onRchannelInstallResult(boolean succ) {
            if (ended()) {
                return;
            }
            if (!succ) {
                // Failing before the install step started means the download failed.
                finish(t, installing ? RinstallerErrCode.FAILED_INSTALL : RinstallerErrCode.FAILED_DOWNLOAD);
                return;
            }
            for (IRinstallerListener l : listeners()) {
                l.onRinstallerInstallComplete(t);
            }
            openOrFinish(RinstallerErrCode.SUCC_INSTALLED);
        }

        /**
         * The success code held while the open request runs; onRchannelOpenPkgResult reports it.
         */
        private RinstallerErrCode result;

        private void openOrFinish(RinstallerErrCode code) {
            // A task that does not ask to open ends right away with the given success code.
            if (t.mIsOpen) {
                result = code;
                t.mRchannel.openPkg(t.openPkgDo(), this);
            } else {
                finish(t, code);
            }
        }

        @Override
        public void onRchannelOpenPkgResult(boolean succ) {
            if (!ended()) {
                Logger2.i(tag(), "open result: " + succ);
                // The open result is only logged; the task ends with the held success code whether
                // the open worked or not.
                finish(t, result);
            }
        }
    }
}
