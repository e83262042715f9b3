/*
 * Keeps a single shared instance that reports whether input boost is available. It mirrors IB's
 * availability callbacks into mIsAvailable and passes them on to registered IIbAvailListener
 * objects. createInst must run before getInst and needs IB.getInst() ready, because the
 * constructor registers with IB. freeInstIf ends the instance.
 */
package com.yunos.tvhelper.inputboost.biz.observer;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.inputboost.api.IbPublic.IIbAvailListener;
import com.yunos.tvhelper.inputboost.api.IbPublic.IIbObserver;
import com.yunos.tvhelper.inputboost.biz.main.IB;
import com.yunos.tvhelper.inputboost.biz.main.IB.IIBInfoListener;

import java.util.LinkedList;

public class IbObserver implements IIbObserver {

    public static void createInst() {
        AssertEx.check(null == mInst);
        mInst = new IbObserver();
    }

    public static void freeInstIf() {
        if (null != IbObserver.mInst) {
            IbObserver o = IbObserver.mInst;
            // The static field is cleared before closeObj, so haveInst already reports false
            // during teardown.
            IbObserver.mInst = null;
            o.closeObj();
        }
    }

    public static IbObserver getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    private static IbObserver mInst;

    private IbObserver() {
        LogEx.i(tag(), "hit");

        IB.getInst().registerIbInfoListener(mIbInfoLisener);
    }

    private void closeObj() {
        LogEx.i(tag(), "hit");

        // Listeners still registered at close are logged as left over and dropped without a
        // callback.
        if (!mListeners.isEmpty()) {
            for (IIbAvailListener l : mListeners) {
                LogEx.e(tag(), "remain item: " + l);
            }
            mListeners.clear();

            IB.getInst().unregisterListener(mIbInfoLisener);
        }
    }

    private IIBInfoListener mIbInfoLisener = new IIBInfoListener() {

        @Override
        public void onAvailable() {
            // The flag is set before notifying, so listeners see isAvailable true and may call
            // getIbVersion.
            mIsAvailable = true;
            notifyAvailable();
        }

        @Override
        public void onUnavailabe() {
            // Listeners are notified first, while isAvailable still returns true, and the flag is
            // cleared afterwards.
            notifyUnavailable();
            mIsAvailable = false;
        }
    };

    @Override
    public void registerAvailListener(IIbAvailListener l) {
        AssertEx.check(null != l);
        AssertEx.checkMsg("duplicated register", !mListeners.contains(l));
        mListeners.add(l);

        // A listener that registers late is told at once, so it does not miss an availability that
        // began earlier.
        if (isAvailable()) {
            l.onIbAvailable();
        }
    }

    @Override
    public void unregisterAvailListener(IIbAvailListener l) {
        AssertEx.check(null != l);
        // Only a listener that was registered gets the call, which pairs each onIbAvailable it
        // received with an onIbUnavailable.
        if (mListeners.remove(l) && isAvailable()) {
            l.onIbUnavailable();
        }
    }

    @Override
    public boolean isAvailable() {
        return mIsAvailable;
    }

    @Override
    public int getIbVersion() {
        AssertEx.checkMsg("will not available until input boost available", isAvailable());
        return IB.getInst().getVer();
    }

    // private section

    private void notifyAvailable() {
        LogEx.i(tag(), "hit");
        // Iterates a copy so a listener may unregister during its callback.
        for (Object l : mListeners.toArray())
            ((IIbAvailListener) l).onIbAvailable();
    }

    private void notifyUnavailable() {
        LogEx.i(tag(), "hit");
        Object[] listeners = mListeners.toArray();
        // Walks the list in reverse, so the last listener registered is told first.
        for (int i = listeners.length - 1; i >= 0; --i)
            ((IIbAvailListener) listeners[i]).onIbUnavailable();
    }

    boolean mIsAvailable = false;

    private LinkedList<IIbAvailListener> mListeners = new LinkedList<IIbAvailListener>();

    private String tag() {
        return LogEx.tag(this);
    }
}
