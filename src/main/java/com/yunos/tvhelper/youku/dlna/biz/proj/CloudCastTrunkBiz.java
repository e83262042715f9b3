/*
 * Runs one cast session to a device through CloudMultiScreen and reports what happens to
 * DlnaProjMgr. start sends the cast request, or reports success through the handler when the
 * request is already tracking. A failed request is retried a bounded number of times before the
 * result and the history of attempts are reported. onProjReqComplete and onProjSucc start polling
 * loops for transport state, position, volume, media info and player info, and each loop
 * reschedules itself through MyHandler until closeObj clears the queue. play, pause, seek and
 * setVolume cancel the matching callback, push that poll back by a full delay and report the
 * expected value at once.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renretra.lib.dlnaopenplatform.DopComDef;
import com.renretra.lib.dlnaopenplatform.biz.DopGetPlayerInfoReq;
import com.renretra.lib.dlnaopenplatform.biz.DopGetPlayerInfoResp;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.CloudMultiScreen;
import com.youku.multiscreen.DlnaOpenPlatform;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.biz.DlnaDef;
import com.yunos.tvhelper.youku.dlna.biz.metadata.DlnaMetadataImpl;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbacks;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_action;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_currentPosition;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_getVolume;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_mediaInfo;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_transportState;

import java.util.ArrayList;
import java.util.List;

public class CloudCastTrunkBiz implements ProjTrunkBiz {

    private String tag() {
        return Logger2.getTag(this);
    }

    /**
     * Takes the projection request current at construction time, and creates the callback registry
     * that every callback object below is bound to.
     */
    CloudCastTrunkBiz() {
        Logger2.i(tag(), "hit");

        this.projReq = DlnaApiBu.getApi().proj().req();
        this.mCbs = new DlnaCallbacks();
    }

    private DlnaCallbacks mCbs;
    /**
     * One error code string per start attempt, in order. Its size counts attempts, and the list is
     * never cleared between retries, so it holds the whole history, such as "5 5 0".
     */
    private List<String> reqResults = new ArrayList<>();
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the
     * constructing thread, and every poll and retry runs there.
     */
    private MyHandler handler = new MyHandler(this);
    private DlnaPublic.DlnaProjReq projReq;

    @Override
    public void closeObj() {
        Logger2.i(tag(), "hit");

        // Drops every queued poll, retry and tracking message first, so none of them calls back
        // into this object after the fields below are cleared.
        this.handler.reset();
        this.reqResults.clear();

        if (null != this.mCbs) {
            this.mCbs.closeObj();
            this.mCbs = null;
        }

        this.projReq = null;
    }

    @Override
    public void start() {
        // A request that is already tracking is not sent again. The device uuid becomes the
        // current client, and a zero-delay TRACKING message reports the result later, not from
        // inside start.
        if (this.projReq.isTracking()) {
            Logger2.i(tag(), "will tracking");
            CloudMultiScreen.setCurrentClient(this.projReq.mDev.getDeviceUuid());

            this.handler.schedule(MyHandler.MethodType.TRACKING, 0);
            return;
        }

        CloudMultiScreen.startAsync(this.projReq.mDev,
                this.projReq.mUrl, DlnaMetadataImpl.getInst().buildMetaData(), 0, 0, new DlnaCb_action(this.mCbs) {

                    @Override
                    public void onSuccess() {
                        onReqResult(0);
                    }

                    @Override
                    public void new_failure(int errorCode) {
                        onReqResult(errorCode);
                    }

                    void onReqResult(int errorCode) {
                        reqResults.add(String.valueOf(errorCode));

                        // Example with a max retry count of 2: after the second failure the size
                        // is 2, 1 >= 2 is false, so it retries. After the third failure 2 >= 2, so
                        // it stops, giving at most max retry count plus one attempts.
                        boolean needReq = true;
                        if (0 == errorCode) {
                            Logger2.i(CloudCastTrunkBiz.this.tag(), "req succ");
                            needReq = false;
                        } else {
                            // the first request is not counted as a retry
                            if (reqResults.size() - 1 >= ProjTiming.getMaxReqRetryCount()) {
                                needReq = false;
                            }
                            Logger2.i(CloudCastTrunkBiz.this.tag(), "err: " + errorCode + ", req cnt: "
                                    + reqResults.size() + ", will retry: " + needReq);
                        }

                        if (needReq) {
                            // A retry calls start again, which checks isTracking again, and the
                            // new attempt's result is appended to the same reqResults.
                            handler.schedule(MyHandler.MethodType.REQ_RETRY, ProjTiming.getReqRetryDelay());
                        } else {
                            // Reached on success or once retries run out. The last attempt's code
                            // goes with the space-joined history of all attempts.
                            DlnaProjMgr.getInst().onProjReqResult(errorCode, TextUtils.join(" ", reqResults));
                        }
                    }

                }.callback());
    }

    @Override
    public void stop() {
        // Fire-and-forget: a null callback, so the outcome of stop is not tracked.
        CloudMultiScreen.stopAsync(null);
    }

    @Override
    public void play() {
        // Cancels the transport-state callback still outstanding and restarts the state poll a
        // full delay from now, giving the device time to apply the command before its state is
        // read.
        if (null != this.transportStateCb) {
            this.transportStateCb.cancel();
        }
        this.handler.cancelScheduled(MyHandler.MethodType.UPDATE_PLAYER_STAT);
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_STAT, ProjTiming.getPlayerStatDelay());

        CloudMultiScreen.playAsync(null);

        // PLAYING is reported at once, but only once the manager says a player state is ready.
        if (DlnaApiBu.getApi().proj().isPlayerStatReady()) {
            DlnaProjMgr.getInst().onPlayerStat(DlnaPublic.DlnaPlayerStat.PLAYING);
        }
    }

    @Override
    public void pause() {
        // Same order as play, but PAUSED_PLAYBACK is reported.
        if (null != this.transportStateCb) {
            this.transportStateCb.cancel();
        }
        this.handler.cancelScheduled(MyHandler.MethodType.UPDATE_PLAYER_STAT);
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_STAT, ProjTiming.getPlayerStatDelay());

        CloudMultiScreen.pauseAsync(null);

        if (DlnaApiBu.getApi().proj().isPlayerStatReady()) {
            DlnaProjMgr.getInst().onPlayerStat(DlnaPublic.DlnaPlayerStat.PAUSED_PLAYBACK);
        }
    }

    @Override
    public void seek(int seconds) {
        // Same pattern as play, applied to the position callback and the progress poll. The target
        // seconds are reported as the progress when progress is ready.
        if (null != this.currentPositionCb) {
            this.currentPositionCb.cancel();
        }
        this.handler.cancelScheduled(MyHandler.MethodType.UPDATE_PLAYER_PROG);
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_PROG, ProjTiming.getPlayerProgDelay());

        CloudMultiScreen.seekAsync(seconds, null);

        if (DlnaProjMgr.getInst().isPlayerProgReady()) {
            DlnaProjMgr.getInst().onPlayerProgress(seconds);
        }
    }

    @Override
    public void setVolume(int percent) {
        if (null != this.volumeCb) {
            this.volumeCb.cancel();
        }
        this.handler.cancelScheduled(MyHandler.MethodType.UPDATE_PLAYER_VOLUME);
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_VOLUME, ProjTiming.getVolumeDelay());

        CloudMultiScreen.setVolumeAsync(percent, null);

        // Reported without the clampPercent applied to polled volumes, and without a readiness
        // check.
        DlnaProjMgr.getInst().onPlayerVolume(percent);
    }

    @Override
    public void onProjReqComplete() {
        Logger2.i(tag(), "hit");

        // The state and progress loops start once the request completes, while volume, media info
        // and player info wait for onProjSucc. Every update method reschedules itself, so each
        // call starts its own loop.
        updatePlayerStat();
        updatePlayerProgress();
    }

    @Override
    public void onProjSucc() {
        Logger2.i(tag(), "hit");

        updateVolume();
        updateMediaInfo();
        updateDopPlayerInfo();
    }

    private DlnaCb_transportState transportStateCb;

    private void updatePlayerStat() {
        // Replaced on every poll, so play and pause can cancel only the most recent query.
        this.transportStateCb = new DlnaCb_transportState(this.mCbs) {

            @Override
            public void new_success(String transportState) {
                this.handleTransportState(transportState);
            }

            @Override
            public void new_failure(int errorCode) {
                // A failed query is reported as NONE.
                this.handleTransportState(DlnaPublic.DlnaPlayerStat.NONE.name());
            }

            private void handleTransportState(String transportState) {
                DlnaPublic.DlnaPlayerStat playerStat = DlnaPublic.DlnaPlayerStat.safeValueOf(transportState);
                // Matched case-insensitively. For this manufacturer a TRANSITIONING state is
                // reported as PLAYING.
                if (projReq.mDev.getManufacturer().equalsIgnoreCase("Corporation 2.0")) {
                    if (DlnaPublic.DlnaPlayerStat.TRANSITIONING == playerStat) {
                        playerStat = DlnaPublic.DlnaPlayerStat.PLAYING;
                    }
                }
                DlnaProjMgr.getInst().onPlayerStat(playerStat);
            }
        };

        CloudMultiScreen.getTransportStateAsync(this.transportStateCb.callback());
        // Rescheduled right after the query is sent, whether or not a reply ever arrives.
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_STAT, ProjTiming.getPlayerStatDelay());
    }

    private DlnaCb_currentPosition currentPositionCb;

    private void updatePlayerProgress() {
        // Live streams have no progress. Returning here also skips the reschedule below, so the
        // progress loop ends.
        if (this.projReq.mMode.mIsLive) {
            return;
        }

        this.currentPositionCb = new DlnaCb_currentPosition(this.mCbs) {

            @Override
            public void onCurrentPosition(long seconds) {
                // Positions of zero or less are dropped. Larger values are capped at mDuration:
                // with a duration of 120, a reply of 125 is reported as 120, then narrowed to int.
                if (seconds <= 0) {
                    Logger2.i(CloudCastTrunkBiz.this.tag(), "skip progress: " + seconds);
                    return;
                }

                if (seconds > projReq.mDuration) {
                    seconds = projReq.mDuration;
                }

                DlnaProjMgr.getInst().onPlayerProgress((int) seconds);
            }

            // Failures are ignored, and the next scheduled poll asks again.
            @Override
            public void new_failure(int errorCode) {
            }

        };

        CloudMultiScreen.getCurrentPositionAsync(this.currentPositionCb.callback());
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_PROG, ProjTiming.getPlayerProgDelay());
    }

    private DlnaCb_getVolume volumeCb;

    private void updateVolume() {
        this.volumeCb = new DlnaCb_getVolume(this.mCbs) {

            @Override
            public void onGetVolume(int percent) {
                // The device value is clamped before it is reported.
                DlnaProjMgr.getInst().onPlayerVolume(DlnaPublic.clampPercent(percent));
            }

            @Override
            public void new_failure(int errorCode) {
            }

        };

        CloudMultiScreen.getVolumeAsync(this.volumeCb.callback());
        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_VOLUME, ProjTiming.getVolumeDelay());
    }

    private void updateMediaInfo() {
        CloudMultiScreen.getMediaInfoAsync(new DlnaCb_mediaInfo(this.mCbs) {

            @Override
            public void onMediaInfo(String nowPlayUrl, String nowPlayMetaData, long totalTrackDuration) {
                // The three fields are checked on their own, so a reply with a valid uri but zero
                // duration still updates the uri.
                if (StringUtils2.isValidStr(nowPlayUrl)) {
                    DlnaProjMgr.getInst().onPlayerUri(nowPlayUrl);
                } else {
                    Logger2.i(CloudCastTrunkBiz.this.tag(), "empty uri");
                }

                if (StringUtils2.isValidStr(nowPlayMetaData)) {
                    DlnaProjMgr.getInst().onPlayerMetadata(nowPlayMetaData);
                } else {
                    Logger2.i(CloudCastTrunkBiz.this.tag(), "empty metadata");
                }

                if (totalTrackDuration > 0) {
                    DlnaProjMgr.getInst().onPlayerDuration(totalTrackDuration);
                } else {
                    Logger2.i(CloudCastTrunkBiz.this.tag(), "invalid duration");
                }
            }

            @Override
            public void new_failure(int errorCode) {
            }

        }.callback());

        this.handler.schedule(MyHandler.MethodType.UPDATE_PLAYER_MEDIAINFO, ProjTiming.getMediaInfoDelay());
    }

    private void updateDopPlayerInfo() {
        // commitReq returns whether the request was accepted. Only then is the next poll
        // scheduled, so one rejected commit ends the player-info loop.
        if (DlnaOpenPlatform.getInst().commitReq(this.projReq.mDev, new DopGetPlayerInfoReq(), DopGetPlayerInfoResp.class,
                this.dopInfoListener)) {
            this.handler.schedule(MyHandler.MethodType.UPDATE_DOP_PLAYER_INFO, ProjTiming.getDopPlayerInfoDelay());
        }
    }

    /**
     * A raw IDopReqListener is assigned to the typed field, which is why a successful statusObj is
     * cast to DopGetPlayerInfoResp.
     */
    private DlnaDef.IDopReqListener<DopGetPlayerInfoResp> dopInfoListener = new DlnaDef.IDopReqListener() {

        @Override
        public void onDopReqSucc(DopComDef.BaseDopReq req, @NonNull IDataObj statusObj) {
            this.onPlayerInfoSucc(req, (DopGetPlayerInfoResp) statusObj);
        }

        @Override
        public void onDopReqFailed(DopComDef.BaseDopReq req, DlnaDef.DopReqErrCode errCode) {
            Logger2.w(tag(), "player info, dop failed: " + errCode);
        }

        private void onPlayerInfoSucc(DopComDef.BaseDopReq req, @NonNull DopGetPlayerInfoResp resp) {
            Logger2.i(tag(), "player info, dop succ");
            // A reply can arrive after closeObj has cleared projReq. Such a reply is dropped.
            if (null == projReq) {
                Logger2.w(tag(), "player info, already closed");
                return;
            }

            // Devices whose model description contains this marker are reported as supporting play
            // speed, whatever the response says.
            if (projReq.mDev.getModelDescription().contains("RENRETRA_DONGLE")) {
                resp.mSupportPlayspeed = true;
            }

            DlnaProjMgr.getInst().onPlaySpeedSupport(resp.mSupportPlayspeed, resp.mSpeed);
        }

    };

    /**
     * A static nested class that holds the owner in an explicit field, and turns the ordinals of
     * MethodType into delayed calls on it.
     */
    private static class MyHandler extends Handler {

        private CloudCastTrunkBiz biz;

        MyHandler(CloudCastTrunkBiz biz) {
            Preconditions.assertTrue(null != biz);
            this.biz = biz;
        }

        enum MethodType {
            TRACKING,
            REQ_RETRY,
            UPDATE_PLAYER_STAT,
            UPDATE_PLAYER_PROG,
            UPDATE_PLAYER_VOLUME,
            UPDATE_PLAYER_MEDIAINFO,
            UPDATE_DOP_PLAYER_INFO,
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what is the ordinal set by schedule, and values() maps it back. A message whose what
            // is outside the enum's range would throw here.
            MethodType methodType = MethodType.values()[msg.what];

            if (MethodType.TRACKING == methodType) {
                // Tracking reports success with code 0 and the history "0", without sending a
                // request.
                DlnaProjMgr.getInst().onProjReqResult(0, "0");
            } else if (MethodType.REQ_RETRY == methodType) {
                this.biz.start();
            } else if (MethodType.UPDATE_PLAYER_STAT == methodType) {
                this.biz.updatePlayerStat();
            } else if (MethodType.UPDATE_PLAYER_PROG == methodType) {
                this.biz.updatePlayerProgress();
            } else if (MethodType.UPDATE_PLAYER_VOLUME == methodType) {
                this.biz.updateVolume();
            } else if (MethodType.UPDATE_PLAYER_MEDIAINFO == methodType) {
                this.biz.updateMediaInfo();
            } else if (MethodType.UPDATE_DOP_PLAYER_INFO == methodType) {
                this.biz.updateDopPlayerInfo();
            }
        }

        void schedule(MethodType methodType, int delay, Object... args) {
            // delay is in milliseconds. args travels as the message obj, but handleMessage
            // dispatches on what alone.
            sendMessageDelayed(obtainMessage(methodType.ordinal(), args), delay);
        }

        void cancelScheduled(MethodType methodType) {
            // Removes every pending message of this one type and leaves the other loops running.
            removeMessages(methodType.ordinal());
        }

        /**
         * Clears each type in turn, so after this no loop, retry or tracking message is pending.
         */
        void reset() {
            for (MethodType m : MethodType.values()) {
                removeMessages(m.ordinal());
            }
        }

    }

}
