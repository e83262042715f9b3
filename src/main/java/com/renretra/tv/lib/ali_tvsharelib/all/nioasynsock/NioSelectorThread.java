/*
 * Runs one background thread that owns a java.nio Selector and drives every NioDev in its device
 * set. Each loop pass closes devices queued for closing, registers the interest ops each device
 * asks to start, waits up to two seconds in select, then asks each device for ops whose time ran
 * out. Ready or timed-out ops go to the device's performOps, and the ops it returns become the
 * channel's new interest set. Other threads share the two sets under one lock, and the loop only
 * iterates copies of them. createInst must run before getInstance, and freeInstIf stops the thread
 * by interrupting it.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class NioSelectorThread extends Thread {
    private String tag() {
        return Logger2.tag(this);
    }

    private ThreadUtils.ThreadChecker sharedHelper ;

    /**
     * Singleton slot: null before createInst and again after freeInstIf.
     */
    private static NioSelectorThread instance = null;

    public static void createInst() {
        // A second createInst without a freeInstIf in between fails this check, so at most one
        // selector thread runs.
        Preconditions.checkMsg("duplicate createInst", null == instance);
        instance = new NioSelectorThread();
    }

    public static void freeInstIf() {
        if (null != instance) {
            // The slot is cleared before closing, so getInstance fails from here on, and a
            // repeated call finds null and does nothing.
            NioSelectorThread temp = instance;
            instance = null;
            temp.closeObj();
        }
    }

    public static NioSelectorThread getInstance() {
        Preconditions.checkMsg("createInst not called", null != instance);
        return instance;
    }

    private NioSelectorThread() {
        Logger2.i(tag(), "hit");

        setName("NioAsynSock");
        // The thread starts at once, but selector stays null until run opens it, so a wakeup
        // before that does nothing.
        start();
    }

    /**
     * Guards both device sets; other threads change them while the selector thread works on
     * copies.
     */
    private final Object lock = new Object();
    private Set<NioDev> devices = new HashSet<NioDev>();
    /**
     * Devices waiting to be closed on the selector thread; drained at the start of each loop pass
     * and once more on exit.
     */
    private Set<NioDev> pendingCloseDevices = new HashSet<NioDev>();

    private void closeObj() {
        synchronized (lock) {
            if (!devices.isEmpty()) {
                for (NioDev nextDev : devices) {
                    Logger2.e(tag(), "unclosed item: " + nextDev.toString());
                }

                // Any device still in the set at shutdown is logged above and then fails this
                // check.
                Preconditions.checkMsg(devices.size() + " NioDev is not closed", false);
            }
            // Devices still queued here are closed by run's last drain after the interrupt ends
            // its loop.
            Logger2.w(tag(), "remain to-close dev count: " + pendingCloseDevices.size());
        }

        Logger2.i(tag(), "hit");

        // Interrupting a thread blocked in select makes select return at once, so the loop sees
        // isInterrupted without waiting out the two-second timeout.
        interrupt();
    }

    private Selector selector;

    /**
     * Lets another thread cut short the current select wait, so queued registrations or closes are
     * handled on the next pass instead of up to two seconds later.
     */
    void wakeup() {
        if (null != selector) {
            try {
                selector.wakeup();
            } catch (Exception e) {
                Logger2.e(tag(), "Exception: " + e.toString());
            }
        }
    }

    @Override
    public void run() {
        Logger2.i(tag(), "nio thread start");
        sharedHelper = ThreadUtils.createChecker();


        try {
            selector = Selector.open();

            // Closes run before registration, so a device queued for closing is not registered
            // again in the same pass.
            while (!isInterrupted()) {
                processPendingClose();

                registerDevices();
                selectReady();
                updateInterest();
            }

            // Last drain after the loop ends, so devices queued during shutdown are still closed.
            processPendingClose();

            selector.close();

        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        } catch (Exception e) {
            // Other failures also end the thread; in debug mode they are rethrown, otherwise only
            // logged.
            if (Preconditions.isDebug()) {
                throw new RuntimeException(e);
            } else {
                Logger2.e(tag(), "Exception: " + e.toString());
            }
        } finally {
            // Also covers the exception paths; closing a selector that is already closed has no
            // effect.
            if (null != selector) {
                try {
                    selector.close();
                } catch (IOException ioe) {
                    Logger2.e(tag(), "Exception: " + ioe.toString());
                }
            }
        }

        sharedHelper = null;

        Logger2.i(tag(), "nio thread exit");
    }

    private void processPendingClose() {
        NioDev[] quatDevs = drainPendingClose();
        for (NioDev nextQuat : quatDevs) {
            nextQuat.close();
        }
    }

    private void registerDevices() {
        NioDev[] regDevs = snapshotDevices();
        for (NioDev nextReg : regDevs) {
            registerDevice(nextReg);
        }
    }

    private void selectReady() {
        try {
            // The 2000 ms cap bounds how long new registrations and timeout checks can wait when
            // nobody calls wakeup.
            selector.select(2000); // param is timeout unit: ms
        } catch (IOException ioe) {
            // A failed select is only logged; keys already in the selected set are still handled
            // below.
            Logger2.e(tag(), "nio select failed: " + ioe.toString());
        }

        Set<SelectionKey> selKeys = selector.selectedKeys();
        if (null != selKeys && selKeys.size() > 0) {
            Iterator<SelectionKey> itr = selKeys.iterator();
            while (itr.hasNext()) {
                SelectionKey nextSelKey = itr.next();
                // The selector never removes keys from its selected set itself; without this
                // remove, the same key would be dispatched again on the next pass.
                itr.remove();
                dispatchEvent((NioDev) nextSelKey.attachment(), nextSelKey.readyOps(), false);
            }
        }
    }

    /**
     * Asks each device for ops that have timed out and dispatches them with timedOut true, so they
     * take the same performOps and re-registration path as ready ops.
     */
    private void updateInterest() {
        NioDev[] activeDevs = snapshotDevices();
        for (NioDev nextActive : activeDevs) {
            int timedOutOps = nextActive.collectTimedOutOps();

            if (0 != timedOutOps) {
                dispatchEvent(nextActive, timedOutOps, true);
            }
        }
    }

    /**
     * startPendingOps returns the ops to begin; 0 means nothing new and leaves the current
     * registration as it is.
     */
    private void registerDevice(NioDev nioDev) {
        int newOps = nioDev.startPendingOps();
        if (0 != newOps) {
            registerChannel(nioDev, newOps);
        }
    }

    private void dispatchEvent(NioDev nextSelKey, int readyOps, boolean timedOut) {
        Preconditions.check(null != nextSelKey);
        Preconditions.check(0 != readyOps);

        // performOps returns the interest ops wanted next; a closed channel is not registered
        // again, because registering it would only fail.
        int newOps = nextSelKey.performOps(readyOps, timedOut);
        if (!nextSelKey.getChannel().isOpen()) {
            if (NioAsynSockControl.isDebugEnabled()) {
                Logger2.w(tag(), "nio channel is closed, dev: " + nextSelKey);
            }
        } else {
            registerChannel(nextSelKey, newOps);
        }
    }

    private void registerChannel(NioDev nextSelKey, int newOps) {
        // Allowed sets are 0, a single op, or read plus write (OP_READ 1 + OP_WRITE 4 = 5); for
        // example, OP_READ|OP_CONNECT = 9 fails this check.
        if (0 != newOps && SelectionKey.OP_CONNECT != newOps && SelectionKey.OP_WRITE != newOps
                && SelectionKey.OP_READ != newOps && SelectionKey.OP_WRITE + SelectionKey.OP_READ != newOps
                && SelectionKey.OP_ACCEPT != newOps) {
            Preconditions.checkMsg("invalid interest ops: " + newOps, false);
        }

        try {
            // Registering a channel that is already on this selector updates its interest ops and
            // attachment instead of adding a key; the attached device is what selectReady casts
            // back.
            nextSelKey.getChannel().register(selector, newOps, nextSelKey);
        } catch (IOException ioe) {
            Logger2.e(tag(), "failed to register nio channel with interest ops " + newOps + ", ex: " + ioe.toString());
        }
    }

    /**
     * Copying under the lock lets the loop call into devices without holding it, while other
     * threads change the set.
     */
    private NioDev[] snapshotDevices() {
        synchronized (lock) {
            NioDev[] activeDevs = new NioDev[devices.size()];
            devices.toArray(activeDevs);
            return activeDevs;
        }
    }

    /**
     * Copy and clear happen together under the lock, so each queued device is handed out exactly
     * once.
     */
    private NioDev[] drainPendingClose() {
        synchronized (lock) {
            NioDev[] quatDevs = new NioDev[pendingCloseDevices.size()];
            pendingCloseDevices.toArray(quatDevs);
            pendingCloseDevices.clear();
            return quatDevs;
        }
    }



}
