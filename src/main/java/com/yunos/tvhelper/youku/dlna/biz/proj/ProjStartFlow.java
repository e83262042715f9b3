/*
 * Runs a one-shot check before projecting the current request, then reports the outcome to
 * DlnaProjMgr. It can stop the target device's playback, wait, query the device's transport state,
 * and then checks whether the DLNA engine is running. The branding settings picked in the
 * constructor decide which of these steps run. Steps are chained through the LegoApp handler and
 * async MultiScreen callbacks. Each step saves a short reason string, and reportResult joins these
 * into one message. start may be called only once, and closeObj cancels pending handler tasks and
 * closes the shared callback holder.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.MultiScreen;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.branding.DlnaBranding_preBiz;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbacks;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_action;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_transportState;
import com.yunos.tvhelper.youku.dlna.biz.entry.DlnaEntry;

import java.util.ArrayList;
import java.util.List;

class ProjStartFlow {

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * For a tracking request, a fresh branding object with stop, delay and checkAvail all off is
     * used, so the flow goes straight to the engine check. Otherwise the device's own branding
     * settings decide which steps run. projReq is already set here because field initializers run
     * before the constructor body.
     */
    ProjStartFlow() {
        Logger2.i(tag(), "hit, tracking: " + this.projReq.isTracking());

        if (this.projReq.isTracking()) {
            this.brandingBiz = new DlnaBranding_preBiz();
            this.brandingBiz.stop = false;
            this.brandingBiz.delay = false;
            this.brandingBiz.checkAvail = false;
        } else
            this.brandingBiz = DlnaApiBu.api().branding().preBiz(this.projReq.mDev);

        this.mCbs = new DlnaCallbacks();
    }

    /**
     * Removing both tasks keeps a queued stop, or a delayed availability check, from firing after
     * teardown. mCbs is closed only once, since later calls find it null.
     */
    void closeObj() {
        Logger2.i(tag(), "hit");

        LegoApp.getHandler().removeCallbacks(this.checkAvailTask);
        LegoApp.getHandler().removeCallbacks(this.stopTask);

        if (null != this.mCbs) {
            this.mCbs.closeObj();
            this.mCbs = null;
        }
    }

    void start() {
        Logger2.i(tag(), "hit, param: " + JSON.toJSONString(this.brandingBiz));

        // firstCall makes a second call to start fail this check, so the chain cannot run twice.
        Preconditions.checkWithMsg(
                "duplicated called",
                this.firstCall);
        this.firstCall = false;

        // step 1: stop
        LegoApp.getHandler().post(this.stopTask);
    }

    private void stop() {
        Logger2.i(tag(), "hit, need stop: " + this.brandingBiz.stop);

        // Success, failure and timeout all lead into onStopDone with different reasons. The
        // transition-delay timeout means the chain still moves on if the device never answers.
        if (this.brandingBiz.stop) {
            DlnaCb_action cb_action = new DlnaCb_action(this.mCbs) {
                @Override
                public void onSuccess() {
                    onStopDone("succ");
                }

                @Override
                public void new_failure(int errCode) {
                    onStopDone("failed " + errCode);
                }

                @Override
                protected void onTimeout() {
                    super.onTimeout();
                    onStopDone("timeout");
                }
            };
            cb_action.setTimeout(ProjTiming.getTransitionDelay());

            // The request's device is made the current client before the async call, so the stop
            // is sent to that device.
            MultiScreen.setCurrentClient(this.projReq.mDev.getDeviceUuid());
            MultiScreen.stopAsync(cb_action.callback());
        } else {
            onStopDone("ignore");
        }
    }

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            Logger2.i(tag(), "hit");

            stop();
        }
    };

    /**
     * The reason must be a valid string because reportResult checks stopMsg the same way. With
     * delay on, the availability check waits the seek delay on the handler; otherwise it runs at
     * once, on the current thread.
     */
    private void onStopDone(String reason) {
        Preconditions.check(StringUtils2.isValidStr(reason));
        Logger2.i(tag(), "hit, stop result: " + reason
                + ", delay: " + this.brandingBiz.delay);

        // save
        this.stopMsg = reason;

        if (this.brandingBiz.delay)
            LegoApp.getHandler().postDelayed(
                    this.checkAvailTask,
                    ProjTiming.getSeekDelay());
        else
            this.checkAvailTask.run();
    }

    private void checkAvail() {
        Logger2.i(tag(), "hit");

        // As with stop, every outcome reaches onCheckAvailDone, bounded by the close-delay
        // timeout. The reported state is only logged, and any successful reply counts as
        // available.
        if (this.brandingBiz.checkAvail) {
            DlnaCb_transportState cb_state = new DlnaCb_transportState(this.mCbs) {
                @Override
                public void new_success(String state) {
                    Logger2.i(ProjStartFlow.this.tag(), "state: " + state);

                    onCheckAvailDone(true, "succ");
                }

                @Override
                public void new_failure(int errCode) {
                    onCheckAvailDone(false, "failed " + errCode);
                }

                @Override
                protected void onTimeout() {
                    super.onTimeout();
                    onCheckAvailDone(false, "timeout");
                }
            };
            cb_state.setTimeout(ProjTiming.getCloseDelay());

            MultiScreen.setCurrentClient(this.projReq.mDev.getDeviceUuid());
            MultiScreen.getTransportStateAsync(cb_state.callback());
        } else
            onCheckAvailDone(true, "ignore");
    }

    private Runnable checkAvailTask = new Runnable() {
        @Override
        public void run() {
            Logger2.i(tag(), "hit");

            checkAvail();
        }
    };

    /**
     * Only an available result goes on to the engine check. A failure or timeout reports false
     * while engineStartMsg is still unset, so the message leaves out the EngineStart part.
     */
    private void onCheckAvailDone(boolean avail, String reason) {
        Preconditions.check(StringUtils2.isValidStr(reason));
        Logger2.i(tag(), "hit, check avail result: " + reason);

        // save
        this.checkAvailMsg = reason;

        if (avail)
            startEngine();
        else
            reportResult(false);
    }

    private void startEngine() {
        boolean engineStart = DlnaEntry.getInst().isStarted();
        Logger2.i(tag(), "hit, engine start: " + engineStart);

        // save
        this.engineStartMsg = engineStart ? "succ" : "failed";

        reportResult(engineStart);
    }

    /**
     * Stop and CheckAvail are always present by this point, while EngineStart is optional. For
     * example, with every step skipped and the engine running, the message is "Stop ignore |
     * CheckAvail ignore | EngineStart succ".
     */
    private void reportResult(boolean succ) {
        List<String> info = new ArrayList<String>();

        Preconditions.check(StringUtils2.isValidStr(this.stopMsg));
        info.add("Stop " + this.stopMsg);

        Preconditions.check(StringUtils2.isValidStr(this.checkAvailMsg));
        info.add("CheckAvail " + this.checkAvailMsg);

        if (StringUtils2.isValidStr(this.engineStartMsg))
            info.add("EngineStart " + this.engineStartMsg);

        String msg = TextUtils.join(" | ", info);
        Logger2.i(tag(), "succ: " + succ + ", msg: " + msg);

        DlnaProjMgr.getInst().onStartResult(succ, msg);
    }

    /**
     * Holder handed to each async callback object. It is set in the constructor and nulled by
     * closeObj.
     */
    private DlnaCallbacks mCbs;

    private final DlnaPublic.DlnaProjReq projReq = DlnaApiBu.api().proj().req();

    private final DlnaBranding_preBiz brandingBiz;

    private boolean firstCall = true;

    private String stopMsg;
    private String checkAvailMsg;
    private String engineStartMsg;

}
