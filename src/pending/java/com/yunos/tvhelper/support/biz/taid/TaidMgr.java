/*
 * Obtains a taid string once and hands it to registered listeners. start() first looks for a value
 * saved in the persistent SharedPreferences; if there is none, it waits for connectivity changes
 * and sends a generate request whenever the network type is not NONE. A restored value or a
 * successful response goes through notifyTaidReady, which moves the state to SUCC, saves the value
 * and calls each listener. A failed request drops back to IDLE and calls start() again after 15
 * seconds.
 */
package com.yunos.tvhelper.support.biz.taid;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.support.api.TaidPublic;
import com.yunos.tvhelper.utils.sharedpreference.SpMgr;

import java.util.LinkedList;

public class TaidMgr implements TaidPublic.ITaid {

    /**
     * Stays null when the app config marks taid as unavailable, so callers must check haveInst()
     * before getInst().
     */
    private static TaidMgr mInst;

    private String mTaid;
    /**
     * Moves IDLE to WORKING to SUCC; start() and generate() both assert IDLE, so a restart must
     * first go through reset(Stat.IDLE) or stop().
     */
    private Stat mStat = Stat.IDLE;
    /**
     * A duplicate listener trips an assertion in registerListener, so each listener appears at
     * most once.
     */
    private LinkedList<TaidPublic.ITaidListener> mListeners = new LinkedList<>();

    private String tag() {
        return LogEx.tag(this);
    }

    // for instance management -->
    public static void createInst() {
        AssertEx.check(mInst == null);

        // When the config disables taid, no instance is made and haveInst() returns false.
        if (!LegoApp.getAppCfg().mTaidCfg.mAvailable) {
            return;
        }

        mInst = new TaidMgr();
    }

    public static void freeInstIf() {
        if (mInst != null) {
            // The static reference is cleared before closeObj runs, so getInst() no longer hands
            // out an instance that is shutting down.
            TaidMgr ins = mInst;
            mInst = null;
            ins.closeObj();
        }
    }

    public static TaidMgr getInst() {
        AssertEx.check(mInst != null);
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }
    // for instance management <--

    private TaidMgr() {
        LogEx.i(this.tag(), "hit");
    }

    private void closeObj() {
        LogEx.i(this.tag(), "hit");

        // Every listener should be unregistered before shutdown; any that remain are logged and
        // dropped, and then an assertion fails with their names.
        if (!this.mListeners.isEmpty()) {
            String desc = "";

            for (TaidPublic.ITaidListener item : this.mListeners) {
                LogEx.e(tag(), "remain item: " + item);
                desc += item + ";";
            }

            this.mListeners.clear();

            AssertEx.checkMsg("should unregister all taid listener: " + desc, false);
        }
    }

    private enum Stat {
        IDLE, WORKING, SUCC
    }

    private static final String SP_KEY_TAID = "taid";
    /**
     * The retry delay in milliseconds after a failed generate request.
     */
    private static final int DELAY_DURATION = 15_000; // 15 seconds

    public void start() {
        LogEx.i(this.tag(), "hit");

        AssertEx.check(Stat.IDLE == this.mStat);

        // try restore from sp
        SharedPreferences sp = SpMgr.getInst().foreverSp();
        // Reads from the persistent store that notifyTaidReady writes to, so a taid generated once
        // is reused on later starts without another request.
        String taid_sp = sp.getString(SP_KEY_TAID, "");

        if (StrUtil.isNotEmpty(taid_sp)) {
            // notifyTaidReady asserts the WORKING state, so the restore path has to enter WORKING
            // even though no request is sent.
            this.mStat = Stat.WORKING;
            this.notifyTaidReady(taid_sp);
            return;
        }

        // generate taid
        this.generate();
    }

    public void stop() {
        LogEx.i(this.tag(), "hit");

        // reset cancels a pending retry, an outstanding request and the connectivity listener;
        // mTaid is then cleared so notifyTaidReady's empty check passes on the next start.
        this.reset(Stat.IDLE);
        this.mTaid = null;
    }

    @Override
    public void registerListener(@NonNull TaidPublic.ITaidListener l) {
        AssertEx.check(l != null);
        AssertEx.checkMsg("duplicated register", !this.mListeners.contains(l));

        this.mListeners.add(l);

        // A listener that registers after the taid is ready gets onTaidReady at once, since the
        // broadcast in notifyTaidReady has already happened.
        if (Stat.SUCC == this.mStat) {
            l.onTaidReady();
        }
    }

    @Override
    public void unregisterListener(@NonNull TaidPublic.ITaidListener l) {
        AssertEx.check(l != null);
        this.mListeners.remove(l);
    }

    @Override
    public boolean isTaidAvailable() {
        return (Stat.SUCC == this.mStat);
    }

    @NonNull
    @Override
    public String getTaid() {
        // Callers must check isTaidAvailable() first; both the SUCC state and a non-empty value
        // are asserted.
        AssertEx.check(Stat.SUCC == this.mStat);
        AssertEx.check(StrUtil.isNotEmpty(this.mTaid));
        return this.mTaid;
    }

    private void generate() {
        LogEx.i(this.tag(), "hit");

        AssertEx.check(Stat.IDLE == this.mStat);
        this.mStat = Stat.WORKING;

        // No request is sent here; the request waits for onConnectivityChanged to report a network
        // type other than NONE.
        ConnectivityMgr.getInstance().addConnectivityListener(this.mConnListener);
    }

    private void reset(Stat stat) {
        LogEx.i(this.tag(), "hit, new stat: " + stat);

        // Each of the three cancellations is harmless when nothing is pending, so reset can be
        // called from any state.
        LegoApp.getHandler().removeCallbacks(this.mDelayRunnable);
        SupportApiBu.api().mtop().cancelReqIf(this.mMtopListener);
        ConnectivityMgr.getInstance().removeConnectivityListener(this.mConnListener);

        this.mStat = stat;
    }

    private void notifyTaidReady(String taid) {
        AssertEx.check(StrUtil.isNotEmpty(taid));
        LogEx.i(this.tag(), "hit, taid: " + taid);

        AssertEx.check(Stat.WORKING == this.mStat);
        this.reset(Stat.SUCC);

        // A taid is set only once per start; a second success without stop() in between trips this
        // check.
        AssertEx.check(!StrUtil.isNotEmpty(this.mTaid));
        this.mTaid = taid;

        SharedPreferences sp = SpMgr.getInst().foreverSp();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_TAID, taid);
        // apply() writes the value in the background, so start() can restore it later.
        editor.apply();

        // Listeners are called from a copy, so a listener may unregister itself inside onTaidReady
        // without breaking the loop.
        Object[] items = this.mListeners.toArray();

        for (Object item : items) {
            ((TaidPublic.ITaidListener) item).onTaidReady();
        }
    }

    private ConnectivityMgr.IConnectivityListener mConnListener = new ConnectivityMgr.IConnectivityListener() {

        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            LogEx.i(tag(), "type: " + type);

            // Each report of a network type other than NONE sends another request.
            if (type != ConnectivityMgr.ConnectivityType.NONE) {
                SupportApiBu.api().mtop().sendReq(new MtopTaTaidGenerateReq(),
                        MtopTaTaidGenerateResp.class, mMtopListener);
            } else {
                // When the network drops, the state goes back to IDLE and start() runs again: it
                // reads the store, or it calls generate() and registers the connectivity listener
                // once more.
                reset(Stat.IDLE);
                start();
            }
        }
    };

    private MtopPublic.IMtopListener<MtopTaTaidGenerateResp> mMtopListener = new MtopPublic.IMtopListener<MtopTaTaidGenerateResp>() {

        @Override
        public void onMtopSucc(MtopPublic.MtopBaseReq req, @NonNull MtopTaTaidGenerateResp resp,
                MtopPublic.MtopDataSource dataSrc) {
            LogEx.e(tag(), "generate taid succ: " + resp.result);
            notifyTaidReady(resp.result);
        }

        @Override
        public void onMtopFailed(MtopPublic.MtopBaseReq req, MtopPublic.MtopErr err) {
            LogEx.e(tag(), "generate taid failed");
            // The state must return to IDLE before the delayed start(), which asserts IDLE.
            reset(Stat.IDLE);
            LegoApp.getHandler().postDelayed(mDelayRunnable, DELAY_DURATION);
        }
    };

    private Runnable mDelayRunnable = new Runnable() {

        @Override
        public void run() {
            LogEx.i(tag(), "hit");
            // reset removes this runnable, so a retry still pending when stop() or a success
            // happens never runs.
            start();
        }
    };
}
