/*
 * Base for non-blocking socket devices: it owns one SelectableChannel and a table mapping each
 * selection op (read, write, connect, accept) to a pending record, guarded by a lock together with
 * the timeout. scheduleOp marks an op pending and wakes the selector thread. startPendingOps then
 * stamps and starts new ops and returns their bits for the interest set. performOps runs the ready
 * ones through the subclass's performNioOp and notifies the listener, and collectTimedOutOps
 * reports ops running longer than the timeout. A timeout must be set before any op is scheduled,
 * and close may run only while the status is closing.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import android.util.SparseArray;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

abstract class NioDev {
    private String tag() {
        return Logger2.tag(this);
    }

    // ********************************************
    private final Object lock = new Object();
    private String mName;   // used with log
    /**
     * Called from performOps for each op that finishes, successful or not; close requires it to be
     * set and then clears it.
     */
    private NioDef.INioDevListener listener;

    // 用lock同步保护的
    private SelectableChannel channel;

    // 用lock同步保护的
    private int mTimeout = -1;         // in milliseconds

    // op -> pending op, null if the op is not scheduled
    private SparseArray<PendingOp> pendingOps = new SparseArray<>(4);

    /**
     * startTime 0 means scheduled but not yet started; startPendingOps fills in the wall-clock
     * start in milliseconds.
     */
    private class PendingOp {
        long startTime;
    }

    /**
     * Once an op reports failure this stays false: later ready ops are removed from the table but
     * are neither performed nor reported to the listener.
     */
    private boolean healthy = true;   // indicate whether or not this nio device encounter some severe problem

    private AtomicInteger status = new AtomicInteger(DevStatus.open.ordinal());

    // 用status同步保护
    private enum DevStatus {open, closing, closed}

    // ********************************************

    NioDev() throws IOException {
        // createChannel is a subclass override called from this constructor, so it runs before the
        // subclass's own field initializers and must not rely on them.
        SelectableChannel channel = createChannel();
        bindChannel(channel);
    }

    NioDev(SelectableChannel channel) throws IOException {
        bindChannel(channel);
    }

    private void bindChannel(SelectableChannel channel) throws IOException {
        Preconditions.checkArgument(channel != null);
        synchronized (lock) {
            Preconditions.checkArgument(this.channel == null);
            this.channel = channel;
            // A selectable channel must be non-blocking before it can be registered with a
            // selector.
            this.channel.configureBlocking(false);

            // init pendingOps
            pendingOps.put(SelectionKey.OP_READ, null);
            pendingOps.put(SelectionKey.OP_WRITE, null);
            pendingOps.put(SelectionKey.OP_CONNECT, null);
            pendingOps.put(SelectionKey.OP_ACCEPT, null);
        }
    }

    @NotNull
    @Override
    public String toString() {
        String s;

        if (StringUtils2.isNotEmpty(mName)) {
            s = getClass().getSimpleName() + "@" + mName;
        } else {
            s = super.toString();
        }

        return s;
    }

    // ***************************************

    final SelectableChannel getChannel() {
        synchronized (lock) {
            Preconditions.checkArgument(channel != null);
            return channel;
        }
    }

    /**
     * Takes seconds in 0..180 and stores milliseconds, e.g. 40 becomes 40000; 0 turns off timeout
     * checks in collectTimedOutOps.
     */
    final void setTimeout(int timeout /*in seconds*/) {
        Preconditions.checkArgument("timeout value should be positive value, ", timeout >= 0);
        Preconditions.checkArgument("timeout valud should not be bigger than 180 seconds", timeout <= 180);

        synchronized (lock) {
            mTimeout = timeout * 1000;  // in milliseconds
        }
    }

    // ***************************************

    public abstract SelectableChannel createChannel() throws IOException;

    public abstract void performNioOp(int op, boolean succ, NioDef.OpResult result);

    public abstract void startOp(int op);    // call with locked held


    /**
     * Needs a timeout set first, since mTimeout starts at -1, and the op must not already be
     * pending. The new record has startTime 0, so the op starts only on the next startPendingOps.
     * performOps also calls this with the lock held, which Java's reentrant monitors allow.
     */
    final void scheduleOp(int op) {
        // add an PendingOp object to it
        synchronized (lock) {
            Preconditions.checkArgument(mTimeout >= 0);

            Preconditions.checkArgument(pendingOps.get(op) == null);   // no same op pending
            pendingOps.put(op, new PendingOp());
        }

        // call NioSelectorThread to wake it up
        NioSelectorThread.getInstance().wakeup();
    }
    
    /**
     * Returns only ops started by this call, not those already running; e.g. read scheduled but
     * unstarted, and write started earlier, gives OP_READ (1).
     */
    final int /*interestedOps*/ startPendingOps() {
        int ret = 0x00000000;
        synchronized (lock) {
            for (int i = 0; i < pendingOps.size(); ++i) {
                PendingOp p = pendingOps.valueAt(i);
                if (null != p && 0 == p.startTime) {
                    ret |= pendingOps.keyAt(i);

                    p.startTime = System.currentTimeMillis();
                    startOp(pendingOps.keyAt(i));
                }
            }
        }
        return ret;
    }

    /*
    return: 仍然不知道是否ready的ops
    */
    final int /*interestedOps*/ performOps(int readyOps, boolean error) {
        // readyOps must be non-zero. Each started op whose bit is ready is removed from the table
        // and run; started ops not yet ready go into the returned mask; unstarted ops are ignored.
        Preconditions.checkArgument(0 != readyOps);

        boolean allOpDone = true;
        int cpReadyOps = readyOps;
        int ret = 0x00000000;
        synchronized (lock) {
            for (int i = 0; i < pendingOps.size(); ++i) {
                PendingOp pendingOp = pendingOps.valueAt(i);
                if (null == pendingOp || 0 == pendingOp.startTime) { // pendingOps没被赋值 或 没有真正开始这个op
                    continue;
                }

                int curOp = pendingOps.keyAt(i);
                if (0 != (readyOps & curOp)) {
                    cpReadyOps &= ~curOp;
                    // Cleared before performNioOp so that scheduleOp can pass its no-duplicate
                    // check when the op comes back unfinished.
                    pendingOps.put(curOp, null);    // clear it

                    if (healthy) {
                        NioDef.OpResult result = new NioDef.OpResult();
                        performNioOp(curOp, error, result);
                        NioDef.NioOpStat nioOpStatus = result.getStatus();

                        if (NioDef.NioOpStat.unfinished == nioOpStatus) {
                            // The requeued op has startTime 0, so it is left out of the returned
                            // mask; the next startPendingOps restarts it and adds it back to the
                            // interest set.
                            scheduleOp(curOp);  // restore to pending
                        } else {
                            if (NioDef.NioOpStat.succ != nioOpStatus) {
                                if (NioDef.NioOpStat.failed == nioOpStatus) {
                                    if (NioAsynSockControl.isDebugEnabled()) {
                                        Logger2.w(tag(), "performNioOp " + curOp + " failed");
                                    }

                                    // A failed op still reaches the listener below, but it marks
                                    // the device unhealthy for every later op.
                                    healthy = false;
                                } else { // unknown
                                    Preconditions.checkArgument(false);
                                }
                            }
                            listener.onNioOpComplete_nioThread(curOp, result);  // notify listener regardless of error
                        }
                    } else {
                        Logger2.w(tag(), "device error, cannot perform NIO op: " + curOp);
                    }
                } else {
                    ret |= curOp;   // interested
                }
            }

            // Every ready bit must belong to a started op; e.g. readyOps 5 (read and write) with
            // only read started leaves 4 and fails the check below.
            allOpDone = 0 == cpReadyOps ? true : false;
        }

        Preconditions.checkArgument(allOpDone);

        return ret;
    }

    /**
     * Only reports timed-out ops; it neither clears them from the table nor notifies the listener,
     * leaving that to the caller.
     */
    final int /*timeout op*/ collectTimedOutOps() {
        int timeoutOps = 0x00000000;
        synchronized (lock) {
            if (0 == mTimeout) {   // timeout disabled
                // nothing to do
            } else {
                Preconditions.checkArgument("mTimeout=" + mTimeout, mTimeout > 0);

                for (int i = 0; i < pendingOps.size(); ++i) {
                    PendingOp pendingOp = pendingOps.valueAt(i);
                    if (null != pendingOp && 0 != pendingOp.startTime) {
                        // Elapsed wall-clock time is compared in milliseconds; with the 40000 ms
                        // TCP default, an op started 41000 ms ago is reported.
                        if ((int) (System.currentTimeMillis() - pendingOp.startTime) >= mTimeout) {
                            // found timeout operation
                            timeoutOps |= pendingOps.keyAt(i);

                            if (NioAsynSockControl.isDebugEnabled()) {
                                Logger2.w(tag(), "dev " + this + " timeout ops: " + timeoutOps);
                            }
                        }
                    }
                }
            }
        }

        return timeoutOps;
    }

    final void close() {
        // 调用前dev一定是closing状态

        Preconditions.checkArgument(DevStatus.closing.ordinal() == status.get());
        status.set(DevStatus.closed.ordinal());

        synchronized (lock) {
            Preconditions.checkArgument(null != channel);
            try {
                // Close errors are only logged, and the fields below are cleared regardless, so no
                // other method may be used on the device afterwards.
                channel.close();
            } catch (IOException e) {
                Logger2.e(tag(), "IOException: " + e.toString());
            } catch (NullPointerException e) {
                Logger2.e(tag(), "NullPointerException: " + e.toString());
            }
            channel = null;

            pendingOps.clear();
            pendingOps = null;

            Preconditions.checkArgument(null != listener);
            listener = null;
        }
    }
}
