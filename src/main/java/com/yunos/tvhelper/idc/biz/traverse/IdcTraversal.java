/*
 * Scans the local IPv4 /24 subnet for peer devices, one address at a time, through a single
 * process-wide instance. traverseLan fills a queue with every other host address, then
 * traverseNext starts one detector per 20 ms tick on the app handler until the queue is empty.
 * Each detector reports back through mIdcDetectorListener, which frees it, announces found
 * devices, updates progress and, once the finished count reaches the queued total, resets state
 * and signals completion. reset doubles as cancellation: it stops the tick, drops the queue and
 * forces every in-flight detector through the same result path with no device.
 */
package com.yunos.tvhelper.idc.biz.traverse;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class IdcTraversal implements IdcPublic.IIdcTraversal {

    /**
     * Managed only through createInst, freeInstIf and getInst; createInst asserts if an instance
     * already exists.
     */
    private static IdcTraversal mInst;

    private LinkedList<IdcPublic.IIdcTraversalListener> mListeners = new LinkedList<IdcPublic.IIdcTraversalListener>();
    private ArrayList<String> mToDetectIpList = new ArrayList<String>();
    private HashSet<IdcPublic.IIdcDetector> mDetectors = new HashSet<IdcPublic.IIdcDetector>();

    /**
     * Total addresses queued by the current traversal; zero means idle, which isTraversing relies
     * on.
     */
    private int mToDetectCnt;
    /**
     * Count of detectors that have reported, successful or not; never exceeds mToDetectCnt.
     */
    private int mDetectedCnt;

    private IdcPublic.IIdcDetectorListener mIdcDetectorListener = new IdcPublic.IIdcDetectorListener() {
        @Override
        public void onDetectResult(IdcPublic.IIdcDetector detector, IdcPublic.IdcDevInfo devInfo) {

            // The detector must already be tracked, which holds because IdcDetector defers even
            // synchronous socket failures to a posted callback.
            AssertEx.check(mDetectors.contains(detector));
            mDetectors.remove(detector);
            IdcApiBu.api().freeDetectorIf(detector);

            if (devInfo != null) {

                LogEx.debug(tag(), "new dev detected: " + devInfo);

                // Listener lists are copied to arrays before each fan-out so callbacks may
                // register or unregister without disturbing the LinkedList iteration.
                Object[] listeners = mListeners.toArray();
                for (Object item : listeners) {
                    ((IdcPublic.IIdcTraversalListener) item).onDevDetected(devInfo);
                }
            }

            ++mDetectedCnt;
            AssertEx.check(mDetectedCnt <= mToDetectCnt);

            Object[] listeners = mListeners.toArray();
            for (Object item : listeners) {
                ((IdcPublic.IIdcTraversalListener) item).onDetectProgress(mToDetectCnt, mDetectedCnt);
            }

            if (mDetectedCnt == mToDetectCnt) {

                AssertEx.check(mToDetectIpList.isEmpty());
                AssertEx.check(mDetectors.isEmpty());
                LogEx.info(tag(), "traversal done");

                // State is reset before the finish callbacks, so inside onFinishDetectIf
                // isTraversing is already false and a listener can start a new traversal cleanly.
                reset();

                // notify listeners in reverse order
                Object[] listeners2 = mListeners.toArray();
                for (int ix = listeners2.length - 1; ix >= 0; --ix) {
                    ((IdcPublic.IIdcTraversalListener) listeners2[ix]).onFinishDetectIf();
                }
            }
        }
    };

    /**
     * Reposts itself through traverseNext while addresses remain, forming the paced launch loop.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            traverseNext();
        }
    };

    private String tag() {
        return LogEx.tag(this);
    }

    public static void createInst() {

        AssertEx.check(null == mInst);
        mInst = new IdcTraversal();
    }

    public static void freeInstIf() {

        if (mInst != null) {

            // The static field is cleared before closeObj so nothing can reach the instance while
            // it tears down.
            IdcTraversal item = mInst;
            mInst = null;
            item.closeObj();
        }
    }

    public static IdcTraversal getInst() {

        AssertEx.check(mInst != null);
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }

    private IdcTraversal() {
    }

    private void closeObj() {

        this.reset();

        if (!mListeners.isEmpty()) {

            String tmp = "";
            for (IdcPublic.IIdcTraversalListener item : mListeners) {

                LogEx.error(tag(), "remain item: " + item);
                tmp += item + ";";
            }

            mListeners.clear();
            AssertEx.checkMsg("should unregister all idc traversal listener: " + tmp, false);
        }
    }

    @Override
    public void registerTraversalListener(IdcPublic.IIdcTraversalListener listener) {

        AssertEx.check(listener != null);
        AssertEx.checkMsg("duplicated register", !mListeners.contains(listener));

        mListeners.add(listener);

        // A listener joining mid-traversal is replayed onStartDetect and the current progress so
        // it sees the same state as earlier listeners.
        if (mToDetectCnt > 0) {

            listener.onStartDetect();
            listener.onDetectProgress(mToDetectCnt, mDetectedCnt);
        }
    }

    @Override
    public void unregisterTraversalListenerIf(IdcPublic.IIdcTraversalListener listener) {

        AssertEx.check(listener != null);
        mListeners.remove(listener);
    }

    @Override
    public boolean traverseLan() {

        // Any traversal already running is cancelled first, so calling this again restarts the
        // scan.
        this.reset();

        LogEx.info(tag(), "hit");
        boolean ret = true;

        String ip = ConnectivityMgr.getInstance().getCurrentInterfaceName();
        LogEx.info(tag(), "ip: " + ip);

        if (!StrUtil.isIpv4(ip)) {
            LogEx.warn(tag(), "invalid ip");
            ret = false;
        }

        if (ret) {

            int ndx = ip.lastIndexOf('.');
            AssertEx.check(ndx >= 0);
            String prefix = ip.substring(0, ndx + 1);

            int suffix;
            try {
                suffix = Integer.parseInt(ip.substring(ndx + 1));
            }
            catch (NumberFormatException e) {
                suffix = 0;
                AssertEx.checkMsg(e.toString(), false);
            }

            for (int ix = 1; ix < 255; ++ix) { // [1, 254]
                if (ix == suffix) {
                    // dont detect myself
                    continue;
                }
                mToDetectIpList.add(prefix + ix);
            }

            mToDetectCnt = mToDetectIpList.size();
            mDetectedCnt = 0;

            Object[] listeners = mListeners.toArray();
            for (Object listener : listeners) {
                ((IdcPublic.IIdcTraversalListener) listener).onStartDetect();
            }

            traverseNext();
        }

        return ret;
    }

    @Override
    public void cancelIf() {

        LogEx.info(tag(), "hit");
        reset();
    }

    @Override
    public boolean isTraversing() {
        return mToDetectCnt > 0;
    }

    /**
     * Clearing the queue before flushing detectors means flushed results only count as progress;
     * if the queue had already drained, the last flushed result completes the traversal and fires
     * the finish callbacks.
     */
    private void reset() {

        // Removing the pending tick first stops new detectors from launching while the in-flight
        // ones are being flushed.
        LegoApp.getHandler().removeCallbacks(mRunnable);
        mToDetectIpList.clear();

        LogEx.info(tag(), "remain detector count: " + mDetectors.size());

        if (!mDetectors.isEmpty()) {

            Object[] lookup = mDetectors.toArray();
            for (Object item : lookup) {
                mIdcDetectorListener.onDetectResult((IdcPublic.IIdcDetector) item, null);
            }

            AssertEx.check(mDetectors.isEmpty());
        }

        mToDetectCnt = 0;
        mDetectedCnt = 0;
    }

    private void traverseNext() {

        if (!mToDetectIpList.isEmpty()) {

            // detect() runs before the detector is added to mDetectors; this is only consistent
            // because failures are reported asynchronously.
            String ip = mToDetectIpList.remove(0);
            IdcPublic.IIdcDetector detector = IdcApiBu.api().createDetector(ip, mIdcDetectorListener);
            detector.detect();
            mDetectors.add(detector);

            // At 20 ms per address, launching all 253 detectors of a typical scan takes about five
            // seconds, while results arrive independently.
            LegoApp.getHandler().postDelayed(mRunnable, 20);
        }
    }
}
