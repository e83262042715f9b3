/*
 * Keeps one process-wide observer that opens the remote ASR module and tells registered listeners
 * when ASR becomes usable or goes away. When the module comes online, it builds the AsrVConn and
 * ASR singletons and notifies listeners. Going offline, or an ASR that fails to initialise,
 * notifies them in reverse order and frees both singletons. createInst must precede getInst, and
 * freeInstIf closes the module.
 */
package com.yunos.tvhelper.asr.biz.observer;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.asr.api.AsrPublic;
import com.yunos.tvhelper.asr.biz.main.ASR;
import com.yunos.tvhelper.asr.biz.main.AsrVConn;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;

import java.util.LinkedList;

public class AsrObserver implements AsrPublic.IAsrObserver {

    private String tag() {
        return LogEx.tag(this);
    }

    public static void createInst() {
        AssertEx.check(null == mInst);
        mInst = new AsrObserver();
    }

    public static void freeInstIf() {
        if (null != mInst) {
            AsrObserver toFree = mInst;
            // The static is cleared before closing, so haveInst is already false while the module
            // shuts down.
            mInst = null;
            toFree.closeObj();
        }
    }

    public static AsrObserver getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    private AsrObserver() {
        IdcApiBu.api().idc().tryOpenModule("com.yunos.tv.asr:etao", mModuleAvailListener);
    }

    private void closeObj() {
        IdcApiBu.api().idc().closeModuleIf("com.yunos.tv.asr:etao");
    }

    @Override
    public void registerAvailListener(AsrPublic.IAsrAvailListener listener) {
        AssertEx.check(null != listener);
        AssertEx.checkMsg("duplicated register", !mListeners.contains(listener));
        mListeners.add(listener);

        // A listener registered late still gets onAsrAvailable at once, so it never misses the
        // current state.
        if (isAvailable()) {
            listener.onAsrAvailable();
        }
    }

    @Override
    public void unregisterAvailListenerIf(AsrPublic.IAsrAvailListener listener) {
        AssertEx.check(null != listener);
        if (mListeners.remove(listener)) {
            // A removed listener gets onAsrUnavailable while ASR is up, so its available and
            // unavailable calls stay paired.
            if (isAvailable()) {
                listener.onAsrUnavailable();
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return ASR.haveInst();
    }

    private void notifyAvailable() {
        LogEx.info(tag(), "hit");
        // Iterates a snapshot, so a listener may unregister itself during the callback.
        for (Object obj : mListeners.toArray()) {
            ((AsrPublic.IAsrAvailListener) obj).onAsrAvailable();
        }
    }

    private void notifyUnavailable() {
        LogEx.info(tag(), "hit");
        Object[] array = mListeners.toArray();
        int size = array.length;
        Object obj;
        // Unavailable goes out in reverse registration order, the opposite of notifyAvailable.
        for (int idx = size - 1; idx >= 0; idx--) {
            obj = array[idx];
            ((AsrPublic.IAsrAvailListener) obj).onAsrUnavailable();
        }
    }

    private LinkedList<AsrPublic.IAsrAvailListener> mListeners = new LinkedList<AsrPublic.IAsrAvailListener>();

    private static AsrObserver mInst;

    private IdcPublic.IIdcModuleAvailabilityListener mModuleAvailListener = new IdcPublic.IIdcModuleAvailabilityListener() {
        @Override
        public void onModuleOnline(IdcPublic.IdcModuleKey key) {
            IdcPublic.IIdcRemoteModule module = IdcApiBu.api().idc().acquireModule(key);
            AssertEx.check(null != module);
            AsrVConn.createInst(module);
            module.registerVConnListener(AsrVConn.getInst());
            // use verCode 2100300000 as boundary value
            ASR.createInst(module.getVer() >= 2100300000);
            if (ASR.getInst().isInited()) {
                notifyAvailable();
            } else {
                // A failed ASR init reuses the offline path, so listeners get onAsrUnavailable
                // without a prior onAsrAvailable.
                onModuleOffline(key);
            }
        }

        @Override
        public void onModuleOffline(IdcPublic.IdcModuleKey key) {
            IdcPublic.IIdcRemoteModule module = IdcApiBu.api().idc().acquireModule(key);
            AssertEx.check(null != module);
            // Listeners are told before ASR is freed, so ASR still exists while they handle the
            // callback.
            notifyUnavailable();
            ASR.freeInstIf();
            module.unregisterVConnListenerIf(AsrVConn.getInst());
            AsrVConn.freeInstIf();
        }
    };
}
