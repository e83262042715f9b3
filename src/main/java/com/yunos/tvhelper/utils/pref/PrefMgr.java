/*
 * Process-wide singleton that stores boolean preferences in SpMgr's permanent SharedPreferences
 * and tells registered listeners whenever a value is written. SpMgr must exist before createInst
 * runs, because the constructor seeds defaults for two keys that are not yet stored. Each
 * setBoolean queues the write with apply and then calls every listener synchronously with the key.
 * Listeners are expected to unregister before freeInstIf; any still registered are logged, cleared
 * and reported through a failed check.
 */
package com.yunos.tvhelper.utils.pref;

import android.content.SharedPreferences;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.utils.R;
import com.yunos.tvhelper.utils.pref.PrefDef.IPrefValueListener;
import com.yunos.tvhelper.utils.sharedpreference.SpMgr;

import java.util.LinkedList;

public class PrefMgr {

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * A second call without freeInstIf in between trips this check.
     */
    public static void createInst() {
        AssertEx.check(s_obj == null);
        s_obj = new PrefMgr();
    }

    /**
     * The static reference is cleared before closeObj runs, so haveInst already reports false
     * during teardown. With no instance, the call does nothing.
     */
    public static void freeInstIf() {
        if (null != s_obj) {
            PrefMgr holder = s_obj;
            s_obj = null;
            holder.closeObj();
        }
    }

    public static PrefMgr getInst() {
        AssertEx.check(null != s_obj);
        return s_obj;
    }

    public static boolean haveInst() {
        return null != s_obj;
    }

    private PrefMgr() {
        init();
    }

    private void closeObj() {
        if (!mListeners.isEmpty()) {
            for (IPrefValueListener l : mListeners) {
                LogEx.e(tag(), "remain item: " + l);
            }
            mListeners.clear();
            AssertEx.checkMsg("should unregister all pref listener", false);
        }
    }

    public void registerListener(IPrefValueListener listener) {
        AssertEx.check(null != listener);
        // Registering the same listener twice is rejected here instead of adding it twice.
        AssertEx.checkMsg("duplicated register", !mListeners.contains(listener));

        mListeners.add(listener);
    }

    /**
     * Removing a listener that was never registered is ignored, because LinkedList.remove just
     * returns false.
     */
    public void unregisterListenerIf(IPrefValueListener listener) {
        AssertEx.check(null != listener);
        mListeners.remove(listener);
    }

    public void setBoolean(String prefKey, boolean newValue) {
        AssertEx.check(StrUtil.isNotEmpty(prefKey));
        LogEx.i(tag(), "key: " + prefKey + ", val: " + newValue);

        final SharedPreferences.Editor editor = SpMgr.getInst().newForeverSpEditor();
        SpMgr.getInst().putBoolean(editor, prefKey, newValue);
        // apply writes to disk in the background. Listeners are notified right after, without
        // waiting for that write to finish.
        editor.apply();

        notifyValueChanged(prefKey);
    }

    /**
     * The key must already be stored, and init seeds the two known keys. The false default
     * therefore applies only if the containKey check lets a missing key through.
     */
    public boolean getBoolean(String prefKey) {
        AssertEx.check(StrUtil.isNotEmpty(prefKey));
        AssertEx.check(containKey(prefKey));

        final SharedPreferences sp = SpMgr.getInst().foreverSp();
        return sp.getBoolean(prefKey, false);
    }

    private boolean containKey(String prefKey) {
        AssertEx.check(StrUtil.isNotEmpty(prefKey));
        return SpMgr.getInst().containKey(SpMgr.getInst().foreverSp(), prefKey, false);
    }

    private void notifyValueChanged(String prefKey) {
        AssertEx.check(StrUtil.isNotEmpty(prefKey));

        // duplicate as snapshot to prevent concurrent modification
        final Object[] listeners = mListeners.toArray();
        // Listeners run on the caller's thread, in registration order.
        for (final Object l : listeners) {
            ((IPrefValueListener) l).onPrefValueChanged(prefKey);
        }
    }

    /**
     * Only missing keys are seeded: vibrate defaults to true and showmsg to false, so values
     * already saved survive restarts. The notifications these calls send reach no one, because no
     * listener can be registered while the constructor runs.
     */
    private void init() {
        if (!containKey(LegoApp.getApplication().getString(R.string.pref_key_vibrate))) {
            setBoolean(LegoApp.getApplication().getString(R.string.pref_key_vibrate), true);
        }
        if (!containKey(LegoApp.getApplication().getString(R.string.pref_key_showmsg))) {
            setBoolean(LegoApp.getApplication().getString(R.string.pref_key_showmsg), false);
        }
    }

    private LinkedList<IPrefValueListener> mListeners = new LinkedList<IPrefValueListener>();

    private static PrefMgr s_obj = null;
}
