/*
 * Implements the tracking interface with methods that do nothing: page enter and leave, event
 * commits and control clicks are all dropped. It uses the same single-instance pattern as the
 * other managers.
 */
package com.yunos.tvhelper.support.biz.ut;

import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.support.api.UtPublic;

import java.util.Properties;

public class UtDummy implements UtPublic.IUt {

    private static UtDummy mInst;

    private String tag() {
        return LogEx.tag(this);
    }

    // for instance management -->
    public static void createInst() {
        AssertEx.check(mInst == null);

        // Unlike the other managers, no config or class-presence check is made, so an instance is
        // always created once.
        mInst = new UtDummy();
    }

    public static void freeInstIf() {
        if (mInst != null) {
            UtDummy ins = mInst;
            // The static reference is cleared before closeObj, which has nothing to release.
            mInst = null;
            ins.closeObj();
        }
    }

    public static UtDummy getInst() {
        AssertEx.check(mInst != null);
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }
    // for instance management <--

    private UtDummy() {
    }

    private void closeObj() {
    }

    @Override
    public void enterPage(Object pageInst, UtPublic.UtPage tag, @Nullable Properties prop) {
    }

    @Override
    public void leavePage(Object pageInst) {
    }

    @Override
    public void commitEvt(UtPublic.UtEvt evt, @Nullable Properties prop) {
    }

    @Override
    public void commitEvt(String evt, @Nullable Properties prop) {
    }

    @Override
    public void ctrlClicked(String ctrlName) {
    }

    @Override
    public void ctrlClicked(String ctrlName, Properties prop) {
    }
}
