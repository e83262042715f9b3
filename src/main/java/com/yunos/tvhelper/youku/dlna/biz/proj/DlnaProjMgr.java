/*
 * Runs one screen-projection session at a time as a singleton, moving stat from IDLE to STARTING
 * in start(), to PLAYING in onProjReqResult, and back to IDLE only in exitProj. For non-cloud
 * devices, start() hands off to a ProjStartFlow, and that flow's result arrives in onStartResult.
 * For cloud devices, start() calls onStartResult directly. A successful onStartResult builds a
 * trunk biz, which then feeds player state back through the package-private onPlayer* callbacks.
 * Those callbacks fill playerAttrs, decide when projection has succeeded, arm delayed stop and
 * kickout checks on MyHandler, and notify listenerHub. Every ending path (stop, detach, new
 * request, lost connectivity, player stop, kickout or a failed start) goes through exitProj, which
 * tears down all per-session objects.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.renretra.lib.dlnaopenplatform.DopComDef.BaseDopReq;
import com.renretra.lib.dlnaopenplatform.biz.DopDanmakuToggleReq;
import com.renretra.lib.dlnaopenplatform.biz.DopDanmakuToggleResp;
import com.renretra.lib.dlnaopenplatform.biz.DopSetPlayerSpeedReq;
import com.renretra.lib.dlnaopenplatform.biz.DopSetPlayerSpeedResp;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AppStatObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrEncoder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.CloudMultiScreenCmdMgr;
import com.youku.multiscreen.DlnaOpenPlatform;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerAttr;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReq;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccMode;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProj;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener;
import com.yunos.tvhelper.youku.dlna.biz.DlnaDef.DopReqErrCode;
import com.yunos.tvhelper.youku.dlna.biz.DlnaDef.IDopReqListener;
import com.yunos.tvhelper.youku.dlna.biz.branding.DlnaBrandingImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Properties;

/**
 * Fields marked as valid only while stat != IDLE are all reset together in exitProj, so they never
 * carry data from one session into the next.
 */
public class DlnaProjMgr implements IDlnaProj {

    /**
     * TAG is used only for the tlog entries, while Logger2 calls use the per-instance tag from
     * tag().
     */
    private String TAG = "DlnaProjMgr";
    private String tag() {
        return Logger2.tag(DlnaProjMgr.this);
    }

    /**
     * Set by createInst and cleared by freeInstIf; getInst asserts it is set.
     */
    private static DlnaProjMgr inst;
    /**
     * Non-null from a successful onStartResult until exitProj; the concrete class is chosen by
     * whether the request's device is a cloud device.
     */
    private ProjTrunkBiz trunkBiz // 投屏逻辑主干
        ;
    /**
     * Only created for non-cloud devices, and closed either in onStartResult once it reports or in
     * exitProj.
     */
    private ProjStartFlow startBiz // 投屏前的业务流程
        ;
    /**
     * Changes only in start (to STARTING), onProjReqResult (to PLAYING) and exitProj (to IDLE);
     * projReq and reporter are non-null exactly while this is not IDLE.
     */
    private DlnaProjStat stat = DlnaProjStat.IDLE
        ; // 引用原则: 逻辑进入DLNA投屏流程后, 必须非空
    private DlnaProjReq projReq // 当前正在执行的投屏请求
        ;
    /**
     * Filled by exitProj from projReq, so preReq() returns null until the first session has ended.
     */
    private DlnaProjReq lastReq // 上次投屏请求
        ;
    private ProjUtReporter reporter // 生效期: stat != IDLE
        ;
    private ProjListenerHub listenerHub // 当前没有投屏请求也可以注册 listener
        ;
    /**
     * Set at most once per session by onPlayerStat, and read by notifySucc to pick the success
     * mode.
     */
    private boolean playerStatReady // 播放器状态是否ready
        ;
    private boolean playerProgReady // 播放器进度是否ready
        ;
    /**
     * Value type depends on the key: STAT holds a DlnaPlayerStat, PROGRESS, VOLUME and PLAYSPEED
     * hold an Integer, DURATION holds a Long, and URI and METADATA hold a String; the getters cast
     * to these types.
     */
    private HashMap<DlnaPlayerAttr, Object> playerAttrs = new HashMap<>() // 数据有效期: stat != IDLE
        ;
    /**
     * Once the player has reported the requested URL, any different URL it reports afterwards arms
     * a kickout check in onPlayerUri.
     */
    private boolean expectedUriHit // 是否检测到预期URL, stat != IDLE
        ;
    /**
     * Captured once in start() and only reported through addUtPropIf.
     */
    private boolean appForeground // 投屏开始时app是否处于前台
        ;

    /**
     * Starts as true and changes only through setNeedShowPayment; exitProj does not reset it.
     */
    private boolean showPayment; // 是否需要展示付费

    /**
     * Field initializers, including handler and connExListener, run before this body, so the
     * listener registered here is already built and a loss of connectivity ends any running
     * session.
     */
    private DlnaProjMgr() {
        Logger2.i(tag(), "hit");
        listenerHub = new ProjListenerHub();
        showPayment = true;

        ConnExManager.getInstance().register(this.connExListener);
    }

    public static void createInst() {
        // A second createInst without freeInstIf in between fails this check.
        Preconditions.check(null == inst);
        inst = new DlnaProjMgr();
    }

    public static void freeInstIf() {
        if (null != inst) {
            // The static reference is cleared before teardown, so getInst() already reports no
            // instance while closeObj runs.
            DlnaProjMgr instTmp = inst;
            inst = null;
            instTmp.closeObj();
        }
    }

    public static DlnaProjMgr getInst() {
        Preconditions.check(null != inst);
        return inst;
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // A null reason ends any session without a reporter exit event and without notifying
        // listeners.
        this.exitProj(null);

        this.connExListener.onConnExUnavailable();
        ConnExManager.getInstance().unregister(this.connExListener);

        if (null != this.listenerHub) {
            this.listenerHub.closeObj();
            this.listenerHub = null;
        }
    } // closeObj()

    /*
     * public method implementation
     */

    @Override
    public void registerListener(IDlnaProjListener listener) {
        // Works with or without an active session, because the hub lives as long as the manager.
        this.listenerHub.registerListener(listener);
    }

    @Override
    public void unregisterListenerIf(IDlnaProjListener listener) {
        this.listenerHub.unregisterListenerIf(listener);
    }

    @Override
    @NonNull
    public DlnaProjReq req() {
        // Only legal while stat != IDLE, because exitProj nulls projReq when the session ends.
        Preconditions.check(null != this.projReq);
        return this.projReq;
    }

    @Override
    @Nullable
    public DlnaProjReq preReq() {
        return this.lastReq;
    }

    @Override
    public DlnaProjStat stat() {
        return this.stat;
    }

    @Override
    public void start(DlnaProjReq req) {
        // The running session always ends first with NEW_REQ, so even an invalid request below
        // still stops whatever was projecting.
        this.exitProj(DlnaProjExitReason.NEW_REQ);

        if (null == req || !req.checkValid()) {
            Logger2.e(this.tag(), "invalid req");
            return;
        }

        req.setUsed();

        SupportApiBu.api().tlog().logi(this.TAG, "req:" + req.toString());

        // exitProj above guarantees IDLE here, and it also guarantees that projReq, reporter and
        // startBiz are null for the checks that follow.
        Preconditions.check(DlnaProjStat.IDLE == this.stat);
        this.stat = DlnaProjStat.STARTING;
        // Recorded before any business step runs, so it reflects the app state at the moment of
        // the request.
        this.appForeground = AppStatObserver.getInstance().isForeground();

        Preconditions.check(null == this.projReq);
        this.projReq = req;

        Preconditions.check(null == this.reporter);
        // The reporter is created before either start path because onStartResult reports through
        // it immediately.
        this.reporter = new ProjUtReporter();
        this.reporter.onProjPrepare();

        // NOTE: 业务入口
        if (req.mDev.isCloudDev()) {
            // Cloud devices skip the pre-projection flow, so the trunk is already created and
            // started before notifyReqStart below.
            this.onStartResult(true, "");
        } else {
            // Any cloud multi-screen command session is stopped before a local DLNA projection
            // begins.
            if (CloudMultiScreenCmdMgr.haveInst()) {
                CloudMultiScreenCmdMgr.getInst().stop();
            }

            Preconditions.check(null == this.startBiz);
            // Assigned before start() so that onStartResult, whenever the flow reports, finds
            // startBiz non-null as it asserts.
            this.startBiz = new ProjStartFlow();
            this.startBiz.start();
        }

        this.listenerHub.notifyReqStart();
    } // start(DlnaProjReq)

    @Override
    public void stop() {
        Logger2.i(tag(), "hit");

        // trunkBiz is still null during STARTING before onStartResult, so only an existing trunk
        // is told to stop.
        if (DlnaProjStat.IDLE != this.stat) {
            if (null != this.trunkBiz) {
                this.trunkBiz.stop();
            }
        }

        // The cloud command session is stopped whether or not a projection is active.
        if (CloudMultiScreenCmdMgr.haveInst()) {
            CloudMultiScreenCmdMgr.getInst().stop();
        }

        this.exitProj(DlnaProjExitReason.STOP_REQ);
    }

    @Override
    public void detach() {
        Logger2.i(tag(), "hit");
        // Unlike stop(), this ends the session locally without asking the trunk or the cloud
        // command manager to stop playback.
        this.exitProj(DlnaProjExitReason.DETACH_REQ);
    }

    @Override
    public void play() {
        Logger2.i(tag(), "hit");
        // Player controls act only in PLAYING, a state reached only after onStartResult created
        // trunkBiz, so trunkBiz is non-null here.
        if (DlnaProjStat.PLAYING == this.stat) {
            this.trunkBiz.play();
        }
    }

    @Override
    public void pause() {
        Logger2.i(tag(), "hit");
        if (DlnaProjStat.PLAYING == this.stat) {
            this.trunkBiz.pause();
        }
    }

    @Override
    public void seek(int progInMs) {
        Logger2.i(tag(), "hit, prog: " + progInMs);
        if (DlnaProjStat.PLAYING == this.stat) {
            // The target is capped at the duration minus the default wait delay; with a delay of d
            // ms and a duration of 60000, a request for 60000 becomes 60000 - d.
            if (progInMs > this.projReq.mDuration - ProjTiming.getDefaultWaitDelay()) {
                progInMs = this.projReq.mDuration - ProjTiming.getDefaultWaitDelay();
                Logger2.i(tag(), "constrain prog to: " + progInMs);
            }

            // Negative targets are dropped, including a negative cap produced above when the
            // duration is shorter than the wait delay.
            if (progInMs >= 0) {
                this.trunkBiz.seek(progInMs);
            }
        }
    } // seek(int)

    @Override
    public void setVolume(int volume) {
        Logger2.i(tag(), "hit, volume: " + volume);
        if (DlnaProjStat.PLAYING == this.stat) {
            // The raw value is passed through DlnaPublic.clampPercent before it reaches the trunk.
            volume = DlnaPublic.clampPercent(volume);
            this.trunkBiz.setVolume(volume);
        }
    }

    @Override
    public void setPlaySpeed(int speed) {
        Logger2.i(tag(), "hit, speed: " + speed);

        if (DlnaProjStat.PLAYING == this.stat) {
            // Non-positive speeds are ignored; the playerAttrs PLAYSPEED entry is updated only
            // through onPlaySpeedSupport, never here.
            if (speed > 0) {
                DopSetPlayerSpeedReq req = new DopSetPlayerSpeedReq();
                req.speed = speed;
                // The response goes only to playSpeedListener, which logs it; session state does
                // not change on either success or failure.
                DlnaOpenPlatform.getInst().commitReq(this.projReq.mDev, req, DopSetPlayerSpeedResp.class,
                        playSpeedListener);

                // The UT event is recorded when the request is committed, not when the device
                // confirms it.
                DlnaOpenPlatform.getInst().commitUtEvt("set_playspeed",
                        PropertiesBuilder.put(new Properties(), "playspeed", String.valueOf(speed)));
            }
        }
    } // setPlaySpeed(int)

    @Override
    public void setDanmakuOn(boolean on) {
        Logger2.i(tag(), "hit, danmaku on: " + on);

        // Only sent when the device's ext info reports DANMAKU above 0; otherwise the call does
        // nothing.
        if (DlnaProjStat.PLAYING == this.stat &&
                this.projReq.mDev.getExtInfo().DANMAKU > 0) {
            DopDanmakuToggleReq req = new DopDanmakuToggleReq();
            req.toggle = on;

            DlnaOpenPlatform.getInst().commitReq(this.projReq.mDev,
                    req, DopDanmakuToggleResp.class, danmakuListener);

            DlnaOpenPlatform.getInst().commitUtEvt("danmaku_toggle",
                    PropertiesBuilder.put(new Properties(), "toggle", String.valueOf(on)));
        }
    } // setDanmakuOn(boolean)

    @Override
    public boolean isPlayerAttrAvail(DlnaPlayerAttr attr) {
        // An attribute counts as available only if a player callback stored it during the current
        // session, because exitProj clears the map.
        return this.playerAttrs.containsKey(attr);
    }

    @Override
    public DlnaPlayerStat getPlayerStat() {
        // The getters fall back to STOPPED, 0 or an empty string when the player has not reported
        // that attribute.
        return isPlayerAttrAvail(DlnaPlayerAttr.STAT) ?
            (DlnaPlayerStat)this.playerAttrs.get(DlnaPlayerAttr.STAT) : DlnaPlayerStat.STOPPED;
    }

    @Override
    public int getPlayerProgress() {
        return isPlayerAttrAvail(DlnaPlayerAttr.PROGRESS) ?
            (Integer)this.playerAttrs.get(DlnaPlayerAttr.PROGRESS) : 0;
    }

    @Override
    public int getPlayerVolume() {
        return isPlayerAttrAvail(DlnaPlayerAttr.VOLUME) ?
            (Integer)this.playerAttrs.get(DlnaPlayerAttr.VOLUME) : 0;
    }

    @Override
    public String getPlayerUri() {
        return isPlayerAttrAvail(DlnaPlayerAttr.URI) ?
            (String)this.playerAttrs.get(DlnaPlayerAttr.URI) : "";
    }

    @Override
    public String getPlayerMetadata() {
        return isPlayerAttrAvail(DlnaPlayerAttr.METADATA) ?
            (String)this.playerAttrs.get(DlnaPlayerAttr.METADATA) : "";
    }

    @Override
    public long getPlayerDuration() {
        return isPlayerAttrAvail(DlnaPlayerAttr.DURATION) ?
                (Long)this.playerAttrs.get(DlnaPlayerAttr.DURATION) : 0;
    }

    @Override
    public int getPlayerPlaySpeed() {
        return isPlayerAttrAvail(DlnaPlayerAttr.PLAYSPEED) ?
                (Integer)this.playerAttrs.get(DlnaPlayerAttr.PLAYSPEED) : 0;
    }

    @Override
    public boolean isPlayerStatReady() {
        return this.playerStatReady;
    }

    @Override
    public boolean isPlayerProgReady() {
        return this.playerProgReady;
    }

    @Override
    public void addUtPropIf(Properties prop) {
        // Outside a session there is no request to describe, so the properties are left untouched.
        if (DlnaProjStat.IDLE == this.stat)
            return;

        this.projReq.mDev.toUtProp(prop, "dev_info");

        PropertiesBuilder.put(prop,
                "projreq_url", this.projReq.mUrl,
                "projreq_mode", this.projReq.mMode.name(),
                "projreq_scene", this.projReq.mScene.name(),
                "projreq_title", this.projReq.mTitle,
                    "projreq_vid", this.projReq.mVid,
                    "projreq_showtitle", this.projReq.mShowTitle,
                    "projreq_showid", this.projReq.mShowId,
                "projreq_duration", String.valueOf(this.projReq.mDuration),
                "projreq_startpos", String.valueOf(this.projReq.mStartPos),
                "projreq_stoppos", String.valueOf(this.projReq.mStopPos),
                "projreq_definition", this.projReq.mDefinition,
                    "projreq_definition_inner_def", this.projReq.mDefinitionInnerDef,
                "projreq_drmtype", String.valueOf(this.projReq.mDrmType),
                    "projreq_drmcopyrightkey", StrEncoder.encode(this.projReq.mDrmCopyrightKey),
                "projreq_seq", String.valueOf(this.projReq.mReqSeq)
            );

        // proj_is_succ is true as soon as either the status or the progress of the player has
        // become ready.
        PropertiesBuilder.put(prop,
                "proj_is_succ", String.valueOf(this.isPlayerStatReady() || this.isPlayerProgReady()),
                "proj_is_app_foreground", String.valueOf(this.appForeground),
                "proj_online_dev_cnt", String.valueOf( DlnaApiBu.getApi().devs().devs().size() )
            );

        // The full runtime object is serialized to JSON only when its tick check fails.
        PropertiesBuilder.put(prop, "projreq_runtime_isvalidtick",
                String.valueOf(this.projReq.runtime().checkTick()));
        if (!this.projReq.runtime().checkTick()) {
            PropertiesBuilder.put(prop, "projreq_runtime_info",
                    JSON.toJSONString(this.projReq.runtime()));
        }

        DlnaBrandingImpl.getInst().putBrandingProps(this.projReq.mDev, prop);
    } // addUtPropIf(Properties)

    @Override
    public void setNeedShowPayment(boolean need) {
        this.showPayment = need;
    }

    @Override
    public boolean needShowPayment() {
        return this.showPayment;
    }

    /*
     * package method implementation
     * > 供包内的biz回调
     */

    void onStartResult(boolean succ, String error) {
        // Called exactly once per session while STARTING, either by the start flow or
        // synchronously by start() for cloud devices.
        Preconditions.check(DlnaProjStat.STARTING == this.stat);
        SupportApiBu.api().tlog().logi(this.TAG, "result: " + succ + ", msg: " + error);

        this.reporter.onProjResult(succ, error);

        // Only non-cloud sessions have a start flow, and its work ends with this result, so it is
        // released here.
        if (!this.projReq.mDev.isCloudDev()) {
            Preconditions.check(null != this.startBiz);
            this.startBiz.closeObj();
            this.startBiz = null;
        }

        // On success the stat stays STARTING; it moves to PLAYING only when the trunk later
        // reports through onProjReqResult.
        if (succ) {
            this.reporter.onProjReqStart();

            Preconditions.check(null == this.trunkBiz);
            if(projReq.mDev.isCloudDev())
            {
                this.trunkBiz = new CloudCastTrunkBiz();
            }
            else
            {
                this.trunkBiz = new DlnaProjTrunkBiz();
            }

            this.trunkBiz.start();
        } else {
            // On failure the session ends with PRE_BIZ_FAILED, and listeners receive that reason.
            this.exitProj(DlnaProjExitReason.PRE_BIZ_FAILED);
        }
    } // onStartResult(boolean)

    void onProjReqResult(int netWorkErr, String retryErrCodes) {
        Preconditions.check(DlnaProjStat.STARTING == this.stat);
        // A null or empty retryErrCodes fails this precondition.
        Preconditions.check(StringUtils2.isValidStr(retryErrCodes));
        SupportApiBu.api().tlog().logi(this.TAG,
                "onProjReqResult error: " + netWorkErr + ", retry err codes: " + retryErrCodes);

        this.reporter.onProjRequestResult(netWorkErr, retryErrCodes);

        // PLAYING is set before the trunk is told, so any onPlayer* callback made from inside
        // onProjReqComplete passes its PLAYING check.
        this.stat = DlnaProjStat.PLAYING;

        this.trunkBiz.onProjReqComplete();

        this.listenerHub.notifyReqResult();

        // The trunk or a listener may have ended the session (for example through stop()) during
        // the calls above, so the state is checked again.
        if (DlnaProjStat.PLAYING == this.stat) {
            if (this.projReq.isTracking()) {
                // For tracking requests the player is treated as playing right away, which can
                // make the player status ready without waiting for a device report.
                this.onPlayerStat(DlnaPlayerStat.PLAYING);
            }
        }
    } // onProjReqResult(int, String)

    void onPlayerStat(DlnaPlayerStat stat) {
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);
        Logger2.d(tag(), "player stat: " + stat + ", caller: " + Logger2.caller());

        // Readiness flips only once per session, so later successful states do not trigger
        // notifySucc again.
        if (!this.playerStatReady && stat.mIsStatSucc) {
            this.playerStatReady = true;
            Logger2.i(tag(), "player stat ready");
            this.notifySucc(DlnaProjSuccReason.STAT);
        }

        // STOPPED or NONE arms a delayed stop check only if none is pending, so repeated stop
        // reports do not push the deadline back; any other state cancels the check. For example,
        // STOPPED at 0 s and again at 1 s keep the first timer, and PLAYING at 2 s cancels it.
        if (DlnaPlayerStat.STOPPED == stat || DlnaPlayerStat.NONE == stat) {
            if (!this.handler.hasPending(MyHandler.MethodType.CHECK_PLAYER_STOP)) {
                this.handler.sendDelayed(MyHandler.MethodType.CHECK_PLAYER_STOP, ProjTiming.getStatCheckDelay(stat));
            }
        } else {
            this.handler.cancelPending(MyHandler.MethodType.CHECK_PLAYER_STOP);
        }

        // The new status is stored after notifySucc, so listeners of the success event still read
        // the previous STAT value.
        this.playerAttrs.put(DlnaPlayerAttr.STAT, stat);
        this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.STAT);
    } // onPlayerStat(DlnaPlayerStat)

    void onPlayerProgress(int progInMillis) {
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);
        Logger2.d(tag(), "player progress: " + progInMillis + ", caller: " + Logger2.caller());

        // A progress of 0 does not count as ready; only a positive position does.
        if (!this.playerProgReady && progInMillis > 0) {
            this.playerProgReady = true;
            Logger2.i(tag(), "player progress ready");
            this.notifySucc(DlnaProjSuccReason.PROG);
        }

        // With mStopPos 120000 and a report of 120500, the session ends as PLAYER_COMPLETE, but
        // only once the player status is ready; otherwise the report is ignored.
        if (this.projReq.mStopPos > 0 && progInMillis > this.projReq.mStopPos) {
            if (this.playerStatReady) {
                Logger2.i(tag(), "skip end for stop pos: " + this.projReq.mStopPos);
                this.exitProj(DlnaProjExitReason.PLAYER_COMPLETE);
            } else {
                Logger2.i(tag(), "player stat not ready, ignore skip end for stop pos");
            }
        }

        // The exit above may have made the session IDLE and cleared playerAttrs, so the progress
        // is stored only if the session is still alive.
        if (this.stat != DlnaProjStat.IDLE) {
            this.playerAttrs.put(DlnaPlayerAttr.PROGRESS, progInMillis);
            this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.PROGRESS);
        }
    } // onPlayerProgress(int)

    void onPlayerVolume(int volume) {
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);
        Logger2.d(tag(), "player volume: " + volume + ", caller: " + Logger2.caller());

        // The reported volume is stored as given, without the clamping that setVolume applies.
        this.playerAttrs.put(DlnaPlayerAttr.VOLUME, volume);
        this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.VOLUME);
    }

    void onPlayerUri(String uri) {
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);
        Logger2.d(tag(), "player uri: " + uri + ", caller: " + Logger2.caller());

        boolean isExpectedUri = false;
        // Both URLs are URL-decoded as UTF-8 and compared ignoring case; malformed escapes throw
        // IllegalArgumentException and leave the result false.
        try {
            String url0 = URLDecoder.decode(this.projReq.mUrl, "UTF-8");
            String url1 = URLDecoder.decode(uri, "UTF-8");
            isExpectedUri = url0.equalsIgnoreCase(url1);
        } catch (UnsupportedEncodingException e) {
            Logger2.w(tag(), "url decode failed: " + e.toString());
        } catch (IllegalArgumentException e) {
            Logger2.w(tag(), "url decode failed: " + e.toString());
        }

        // Before the first match, mismatched URIs are only stored; after it, a mismatch arms a
        // kickout check after the retry wait delay, and a matching URI arriving before it fires
        // cancels the check.
        if (this.expectedUriHit) {
            if (!isExpectedUri) {
                Logger2.w(tag(), "unexpected uri, maybe kickout");
                if (!this.handler.hasPending(MyHandler.MethodType.CHECK_PLAYER_KICKOUT)) {
                    this.handler.sendDelayed(MyHandler.MethodType.CHECK_PLAYER_KICKOUT, ProjTiming.getRetryWaitDelay());
                }
            } else {
                this.handler.cancelPending(MyHandler.MethodType.CHECK_PLAYER_KICKOUT);
            }
        } else {
            if (isExpectedUri) {
                Logger2.i(tag(), "have expected uri");
                this.expectedUriHit = true;
            }
        }

        this.playerAttrs.put(DlnaPlayerAttr.URI, uri);
        this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.URI);
    } // onPlayerUri(String )

    /**
     * Only the first metadata value of a session is kept; unlike the other callbacks, this one has
     * no PLAYING precondition.
     */
    void onPlayerMetadata(String metadata) {
        if (this.playerAttrs.containsKey(DlnaPlayerAttr.METADATA)) {
            return;
        }

        Logger2.i(tag(), "metadata: " + metadata + ", caller: " + Logger2.caller());

        this.playerAttrs.put(DlnaPlayerAttr.METADATA, metadata);
        this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.METADATA);
    }

    void onPlayerDuration(long duration) {
        // As with metadata, the first duration of a session is kept and later values are ignored.
        if (this.playerAttrs.containsKey(DlnaPlayerAttr.DURATION)) {
            return;
        }

        Logger2.i(tag(), "duration: " + duration + ", caller: " + Logger2.caller());

        this.playerAttrs.put(DlnaPlayerAttr.DURATION, duration);
        this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.DURATION);
    }

    void onPlaySpeedSupport(boolean support, int speed) {
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);
        Logger2.d(tag(), "support playspeed: " + support +
                ", playspeed: " + speed + ", caller: " + Logger2.caller());

        // When the device reports no support, the entry is removed so isPlayerAttrAvail(PLAYSPEED)
        // returns false; listeners are notified in both cases.
        if (support) {
            this.playerAttrs.put(DlnaPlayerAttr.PLAYSPEED, speed);
        } else {
            this.playerAttrs.remove(DlnaPlayerAttr.PLAYSPEED);
        }

        this.listenerHub.notifyPlayerAttr(DlnaPlayerAttr.PLAYSPEED);
    }

    /*
     * private method/class implementation
     */

    private void exitProj(@Nullable DlnaProjExitReason reason) {
        // Repeated calls are harmless because nothing happens once stat is IDLE.
        if (DlnaProjStat.IDLE != this.stat) {
            Logger2.i(tag(), "hit, stat: " + this.stat + ", exit reason: " + reason);

            // A null reason (from closeObj) skips both the reporter exit event and the listener
            // notification below.
            if (null != reason) {
                this.reporter.onProjExit(reason);
            }

            // stat and projReq change before the biz objects are closed, so anything those closes
            // trigger already sees an IDLE session.
            this.stat = DlnaProjStat.IDLE;
            this.lastReq = this.projReq;
            this.projReq = null;

            if (null != this.reporter) {
                this.reporter.closeObj();
                this.reporter = null;
            }

            // lastReq now holds the ended request, and its device is used to cancel that device's
            // outstanding open-platform requests, such as speed or danmaku toggles.
            DlnaOpenPlatform.getInst().cancelReqIf(this.lastReq.mDev);

            if (null != this.startBiz) {
                this.startBiz.closeObj();
                this.startBiz = null;
            }

            if (null != this.trunkBiz) {
                this.trunkBiz.closeObj();
                this.trunkBiz = null;
            }

            // All per-session player data is reset, so the next session starts with no attributes
            // and no readiness flags.
            this.playerAttrs.clear();
            this.playerStatReady = false;
            this.playerProgReady = false;
            this.expectedUriHit = false;

            // Pending stop and kickout checks are dropped, because their handlers assert PLAYING
            // and would otherwise fire into an IDLE or later session.
            this.handler.reset();

            if (null != reason) {
                // Listeners hear about the exit last, when the manager is already IDLE and ready
                // to accept a new start().
                this.listenerHub.notifyProjExit(reason);
            }

            // A device search is started after every session ends.
            DlnaApiBu.getApi().devs().search();
        }
    } // exitProj(DlnaProjExitReason)

    private void notifySucc(DlnaProjSuccReason reason) {
        Preconditions.check(null != reason);

        // notifySucc runs right after one flag turns true, so at least one flag is set. When
        // exactly one is set the XOR yields STAT_OR_PROG, and when both are set it yields
        // STAT_AND_PROG.
        DlnaProjSuccMode mode = (this.isPlayerStatReady() ^ this.isPlayerProgReady()) ?
                DlnaProjSuccMode.STAT_OR_PROG : DlnaProjSuccMode.STAT_AND_PROG;

        Logger2.i(tag(), "hit, reason: " + reason + ", mode: " + mode);

        this.reporter.onProjSucc(reason, mode);

        boolean condition = false;
        // Live streams trigger on the status reason, whichever order the two flags arrive in.
        // Other streams trigger when the second flag arrives: for example, progress first gives
        // STAT_OR_PROG with no trigger, then status gives STAT_AND_PROG and triggers. Either way
        // the trigger fires at most once per session.
        if (this.projReq.mMode.mIsLive) {
            condition = DlnaProjSuccReason.STAT == reason;
        } else {
            condition = DlnaProjSuccMode.STAT_AND_PROG == mode;
        }

        if (condition) {
            this.seekToStartPos();
            this.trunkBiz.onProjSucc();
        }

        // Listeners get one success event per readiness flag, so up to two per session.
        this.listenerHub.notifyProjSucc(reason, mode);
    } // notifySucc(DlnaProjSuccReason)

    private void checkPlayerStop() {
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);

        // The exit reason defaults to PLAYER_TERMINATE and becomes PLAYER_COMPLETE only when
        // progress is near the end and the player status is ready.
        DlnaProjExitReason exitReason = DlnaProjExitReason.PLAYER_TERMINATE;

        boolean complete = ProjTiming.isProgressNearEnd();
        Logger2.i(tag(), "duration: " + this.projReq.mDuration + ", progress: " + this.getPlayerProgress()
                + ", complete: " + complete);

        if (complete) {
            if (this.playerStatReady) {
                Logger2.i(tag(), "player stat ready, treat as PLAYER_COMPLETE");
                exitReason = DlnaProjExitReason.PLAYER_COMPLETE;
            } else {
                Logger2.i(tag(), "player stat not ready, not treat as PLAYER_COMPLETE");
            }
        }

        this.exitProj(exitReason);
    } // checkPlayerStop()

    private void checkPlayerKickout() {
        // Runs only from the delayed message armed in onPlayerUri; exitProj clears pending
        // messages, so it cannot run after the session has ended.
        Preconditions.check(DlnaProjStat.PLAYING == this.stat);
        Logger2.i(tag(), "hit");
        this.exitProj(DlnaProjExitReason.PLAYER_KICKOUT);
    }

    private void seekToStartPos() {
        Logger2.i(tag(), "hit, start pos: " + this.projReq.mStartPos);

        // The start position is applied only for non-live content with a positive start position,
        // and only when the device's ext info does not report support_start_pos above 0.
        if (this.projReq.mMode.mIsLive) {
            Logger2.i(tag(), "skip for live");
            return;
        }

        if (0 >= this.projReq.mStartPos) {
            Logger2.i(tag(), "skip for 0 start pos");
            return;
        }

        if (0 < this.projReq.mDev.getExtInfo().support_start_pos) {
            Logger2.i(tag(), "skip for support start pos");
            return;
        }

        // This seek goes straight to the trunk, so it does not apply the end-of-duration clamp
        // used in seek().
        this.trunkBiz.seek(this.projReq.mStartPos);
    } // seekToStartPos()

    /**
     * Delayed checks run on the Looper of the thread that constructed the manager, because
     * Handler() binds to the current thread's Looper. Each message type is sent as its enum
     * ordinal.
     */
    private static class MyHandler extends Handler {
        private DlnaProjMgr proj;

        MyHandler(DlnaProjMgr proj) {
            Preconditions.check(null != proj);
            this.proj = proj;
        }

        enum MethodType {
            CHECK_PLAYER_STOP,
            CHECK_PLAYER_KICKOUT
            ;
        } // MethodType

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is mapped back through values(), so only ordinals sent by sendDelayed are
            // valid here; any other value throws ArrayIndexOutOfBoundsException.
            MethodType type = MethodType.values()[msg.what];

            if (MethodType.CHECK_PLAYER_STOP == type) {
                this.proj.checkPlayerStop();
            } else if (MethodType.CHECK_PLAYER_KICKOUT == type) {
                this.proj.checkPlayerKickout();
            }
        } // handleMessage(Message)

        /**
         * The delay is in milliseconds, and the message what field is the ordinal of type.
         */
        void sendDelayed(MethodType type, int delay, Object... objs) {
            this.sendMessageDelayed(obtainMessage(type.ordinal(), objs), delay);
        }

        void cancelPending(MethodType type) {
            this.removeMessages(type.ordinal());
        }

        boolean hasPending(MethodType type) {
            return this.hasMessages(type.ordinal());
        }

        /**
         * Clears both check types, which is what exitProj relies on to stop stale checks.
         */
        void reset() {
            for (MethodType type : MethodType.values()) {
                this.removeMessages(type.ordinal());
            }
        }
    } // MyHandler

    /**
     * Initialized before the constructor body runs, and uses the constructing thread's Looper.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Only the unavailable event acts: it ends a running session with NO_WIFI, and closeObj also
     * calls it directly.
     */
    private ConnExDef.IConnExListener connExListener = new ConnExDef.IConnExListener() {
        @Override
        public void onConnExAvailable(ConnectivityMgr.ConnectivityType type, boolean isAvail) {
        }

        @Override
        public void onConnExUnavailable() {
            // 投屏中没有wifi, 异常退出投屏流程
            DlnaProjMgr.this.exitProj(DlnaProjExitReason.NO_WIFI);
        }
    }; // connExListener

    /**
     * Results of speed requests are only logged; neither success nor failure changes the session
     * or playerAttrs.
     */
    private IDopReqListener<DopSetPlayerSpeedResp> playSpeedListener =
            new IDopReqListener() {
                @Override
                public void onDopReqSucc(BaseDopReq request, @NonNull IDataObj result) {
                    // The generic result is cast to the response class that setPlaySpeed passed to
                    // commitReq.
                    this.onDopSucc(request, (DopSetPlayerSpeedResp) result);
                }

                public void onDopSucc(BaseDopReq req, @NonNull final DopSetPlayerSpeedResp resp) {
                    Logger2.i(DlnaProjMgr.this.tag(), "playspeed dop succ: " + resp);
                }

                @Override
                public void onDopReqFailed(BaseDopReq request, DopReqErrCode err) {
                    Logger2.w(DlnaProjMgr.this.tag(), "playspeed dop failed: " + err);
                }
            }; // playSpeedListener

    /**
     * Same pattern as playSpeedListener, but for danmaku toggles: outcomes are only logged.
     */
    private IDopReqListener<DopDanmakuToggleResp> danmakuListener =
            new IDopReqListener() {
                @Override
                public void onDopReqSucc(BaseDopReq request, @NonNull IDataObj result) {
                    // The result is cast to the response class that setDanmakuOn passed to
                    // commitReq.
                    this.onDopSucc(request, (DopDanmakuToggleResp) result);
                }

                public void onDopSucc(BaseDopReq req, @NonNull final DopDanmakuToggleResp resp) {
                    Logger2.i(DlnaProjMgr.this.tag(), "danmaku dop succ: " + resp);
                }

                @Override
                public void onDopReqFailed(BaseDopReq request, DopReqErrCode err) {
                    Logger2.w(DlnaProjMgr.this.tag(), "danmaku dop failed: " + err);
                }
            }; // danmakuListener

} // class DlnaProjMgr
