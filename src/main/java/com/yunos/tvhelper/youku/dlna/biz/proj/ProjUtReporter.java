/*
 * Stamps nanoTime ticks on the current request's runtime info and commits analytics events for
 * each projection stage: preparation, preparation result, request start, response, success and
 * exit. Ticks are written even when ignoreUt is set. ignoreUt suppresses every event except
 * tp_pre, tp_req and tp_req_no_mp4. startTimer measures from onProjPrepare, and reqTimer measures
 * from onProjReqStart. On some exits, reportFastRequest uses the stored ticks to count a request
 * that never succeeded and ended soon after preparation.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Timers;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

class ProjUtReporter {

    private String tag() {
        return Logger2.tag(this);
    }

    ProjUtReporter() {
        Logger2.i(tag(), "hit");

        // projReq must be assigned before shouldIgnoreUt, which reads its URL. ignoreUt is fixed
        // for the object's life.
        this.projReq = DlnaApiBu.api().proj().req();

        this.ignoreUt = this.shouldIgnoreUt(this.projReq.mDev);
        Logger2.i(tag(), "ignore ut: " + this.ignoreUt);
    }

    void closeObj() {
        Logger2.i(tag(), "hit");
    }

    void onProjPrepare() {
        Logger2.i(tag(), "hit");

        // mPreReqTick is the starting point that reportFastRequest measures the exit against.
        this.projReq.runtime().mPreReqTick = System.nanoTime();

        this.startTimer.start();

        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);

        // When ignored, tp_pre is still committed, but it is marked with proj_ut_ignore=true.
        if (this.ignoreUt)
            props = PropertiesBuilder.add(props,
                    "proj_ut_ignore",
                    Boolean.toString(true));
        SupportApiBu.api().ut().commitEvt("tp_pre", props);
    }

    void onProjResult(boolean mayProceed, String projEnvMsg) {
        Logger2.i(tag(), "hit, succ: " + mayProceed
                + ", msg: " + projEnvMsg);

        if (this.ignoreUt)
            return;

        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);
        // The time cost here comes from startTimer, so it is the time since onProjPrepare.
        PropertiesBuilder.add(props,
                "proj_pre_result", String.valueOf(mayProceed),
                "proj_pre_msg", projEnvMsg,
                "proj_time_cost", String.valueOf(this.startTimer.getElapsedMillis())
        );
        SupportApiBu.api().ut().commitEvt("tp_pre_result", props);
    }

    void onProjReqStart() {
        Logger2.i(tag(), "hit");

        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);

        SupportApiBu.api().ut().commitEvt("tp_req", props);

        // tp_req_no_mp4 reuses the tp_req properties. It is committed when branding prefers mp4
        // for the device but the URL has no ".mp4"; the null checks skip it when the device or URL
        // is missing.
        if ((null != this.projReq.mDev) &&
                DlnaApiBu.api().branding().shouldUseMp4(this.projReq.mDev) &&
                (null != this.projReq.mUrl)
                && (!this.projReq.mUrl.contains(".mp4"))) {
            SupportApiBu.api().ut().commitEvt("tp_req_no_mp4", props);
        }

        this.projReq.runtime().mReqTick = System.nanoTime();

        // reqTimer stays unstarted when ignoring. Every later read of it comes after an ignoreUt
        // return.
        if (!this.ignoreUt)
            this.reqTimer.start();
    }

    void onProjRequestResult(int errCode, String retryErrCodesMap) {
        Logger2.i(tag(), "hit, err code: " + errCode
                + ", retry err codes: " + retryErrCodesMap);

        // The tick and code are stored before the ignore check, so the runtime info is filled in
        // either way.
        this.projReq.runtime().mReqRespTick = System.nanoTime();
        this.projReq.runtime().mReqRespCode = errCode;

        if (this.ignoreUt)
            return;

        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);
        PropertiesBuilder.add(props,
                "proj_ret_code", String.valueOf(errCode),
                "proj_retry_ret_codes", retryErrCodesMap,
                "proj_time_cost", String.valueOf(this.reqTimer.getElapsedMillis())
        );
        SupportApiBu.api().ut().commitEvt("tp_req_succ", props);
    }

    void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
        Logger2.i(tag(), "hit, reason: " + reason
                + ", mode: " + mode);

        // update tick
        if (DlnaPublic.DlnaProjSuccReason.STAT == reason)
            this.projReq.runtime().mStatSuccTick = System.nanoTime();
        else if (DlnaPublic.DlnaProjSuccReason.PROG == reason)
            this.projReq.runtime().mProgSuccTick = System.nanoTime();
        else
            Preconditions.check(false);

        if (this.ignoreUt)
            return;

        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);
        PropertiesBuilder.add(props,
                "proj_succ_reason", reason.name(),
                "proj_time_cost", String.valueOf(this.reqTimer.getElapsedMillis())
        );

        // STAT_OR_PROG mode adds tp_succ_ex on top of the per-reason event below, using the same
        // properties.
        if (DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG == mode)
            SupportApiBu.api().ut().commitEvt("tp_succ_ex", props);

        if (DlnaPublic.DlnaProjSuccReason.STAT == reason)
            SupportApiBu.api().ut().commitEvt("tp_succ_play", props);
        else if (DlnaPublic.DlnaProjSuccReason.PROG == reason)
            SupportApiBu.api().ut().commitEvt("tp_succ", props);
        else
            Preconditions.check(false);
    }

    void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
        Preconditions.check(null != reason);
        Logger2.i(tag(), "hit, reason: " + reason);

        // update tick
        this.projReq.runtime().mExitTick = System.nanoTime();
        this.projReq.runtime().mExitReason = reason;

        if (this.ignoreUt)
            return;

        // Fast-request reporting runs before tp_exit, and only for exit reasons flagged with
        // mProcessFastReq.
        if (reason.mProcessFastReq)
            this.reportFastRequest();

        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);
        PropertiesBuilder.add(props,
                "proj_exit_reason", reason.name()
        );

        // proj_time_cost is added only if a request was started, so an exit during preparation has
        // no cost.
        if (this.reqTimer.isStarted())
            PropertiesBuilder.add(props,
                    "proj_time_cost", String.valueOf(this.reqTimer.getElapsedMillis()));

        SupportApiBu.api().ut().commitEvt("tp_exit", props);
    }

    /**
     * A branding-level ignore comes first. For devices that prefer mp4, an m3u8 URL without ".mp4"
     * is also ignored: "x/index.m3u8" is ignored, while "x.mp4.m3u8" is not.
     */
    private boolean shouldIgnoreUt(Client dev) {
        boolean ignore = false;

        if (DlnaApiBu.api().branding().shouldIgnoreUt(dev)) {
            Logger2.i(tag(), "ignore ut for branding");
            ignore = true;
        } else if (DlnaApiBu.api().branding().shouldUseMp4(dev)) {
            if (this.projReq.mUrl.contains("m3u8")) {
                if (!this.projReq.mUrl.contains(".mp4")) {
                    Logger2.w(tag(), "ignore ut for mp4, url: " + this.projReq.mUrl);
                    ignore = true;
                }
            }
        }

        return ignore;
    }

    /**
     * Commits tp_succ_ex with reason FAST_REQ_2 only when a request was sent, no success tick is
     * set, and the exit came less than the configured interval after preparation.
     */
    private void reportFastRequest() {
        // fast req interval, in sec
        long interval = DlnaApiBu.api().branding().getFastReqInterval(this.projReq.mDev);
        // A zero or negative interval from branding turns this report off.
        if (interval <= 0) {
            Logger2.i(tag(), "skip for cfg val");
            return;
        }

        // check runtime tick
        DlnaPublic.DlnaProjRuntimeInfo info = this.projReq.runtime();
        Logger2.i(tag(), "cur info: " + info.toString());

        // Inconsistent ticks are logged and skipped; in dev mode they also fail the check.
        if (!info.checkTick()) {
            Logger2.e(tag(), "invalid runtime tick");
            if (ConfigManager2.getInstance().isDevMode())
                Preconditions.check(false);
            return;
        }

        // no request
        if (0 == info.mReqTick) {
            Logger2.i(tag(), "skip for no req");
            return;
        }

        // already succeeded
        if (info.mStatSuccTick != 0 || info.mProgSuccTick != 0) {
            Logger2.i(tag(), "skip for already succ");
            return;
        }

        // check interval
        long nsec = info.mExitTick - info.mPreReqTick;
        long sec = TimeUnit.NANOSECONDS.toSeconds(nsec);
        Logger2.i(tag(), "elapsed: " + sec);

        if (sec >= interval) {
            Logger2.i(tag(), "skip for not fast req: " + sec);
            return;
        }

        // commit
        Logger2.i(tag(), "commit fast req");
        Properties props = new Properties();
        DlnaApiBu.api().proj().addUtPropIf(props);
        PropertiesBuilder.add(props,
                "proj_succ_reason", "FAST_REQ_2"
        );
        SupportApiBu.api().ut().commitEvt("tp_succ_ex", props);
    }

    private boolean ignoreUt;

    private Timers.Stopwatch startTimer = new Timers.Stopwatch();
    private Timers.Stopwatch reqTimer = new Timers.Stopwatch();

    private final DlnaPublic.DlnaProjReq projReq;

}
