/*
 * Runs one DLNA projection session through MultiScreen and reports everything it learns to
 * DlnaProjMgr. start either adopts a device that is already being tracked or sends the play
 * request, with a retry on failure. onProjReqComplete then starts the transport-state and position
 * polls, and onProjSucc starts the volume, media-info and player-info polls. Each query fires an
 * async call and reschedules itself on the shared MyHandler, so polling continues until closeObj
 * removes every pending message. The control calls cancel the matching in-flight query and pending
 * poll and push the expected value at once, so a stale device reading does not immediately
 * overwrite the user's action.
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
import com.youku.multiscreen.DlnaOpenPlatform;
import com.youku.multiscreen.MultiScreen;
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

class DlnaProjTrunkBiz implements ProjTrunkBiz {

    private DlnaPublic.DlnaProjReq projReq;
    private DlnaCallbacks mCbs;
    /**
     * Holds one entry per start attempt, including a final 0 on success. Its size drives the retry
     * decision, and the entries joined with spaces form the reported string, e.g. "500 0".
     */
    private List<String> reqErrorCodes = new ArrayList<String>();
    /**
     * Built with the no-argument Handler constructor, so this object must be created on a thread
     * that has a Looper; every poll and retry then runs on that thread.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * The latest in-flight query callbacks are kept only so that play, pause, seek and setVolume
     * can cancel a reading that would contradict them.
     */
    private DlnaCb_transportState transportCb;
    private DlnaCb_currentPosition positionCb;
    private DlnaCb_getVolume volumeCb;
    /**
     * One listener instance serves every repeated player-info request of the session.
     */
    private DlnaDef.IDopReqListener<DopGetPlayerInfoResp> dopInfoListener = new DlnaDef.IDopReqListener() {
        @Override
        public void onDopReqSucc(DopComDef.BaseDopReq req, @NonNull IDataObj respObj) {
            handlePlayerInfo(req, (DopGetPlayerInfoResp) respObj);
        }

        @Override
        public void onDopReqFailed(DopComDef.BaseDopReq req, DlnaDef.DopReqErrCode errCode) {
            Logger2.w(tag(), "player info, dop failed: " + errCode);
        }

        public void handlePlayerInfo(DopComDef.BaseDopReq req, @NonNull DopGetPlayerInfoResp resp) {
            Logger2.i(tag(), "player info, dop succ");
            // A response can arrive after closeObj has nulled projReq; returning here keeps a late
            // answer from touching a closed session.
            if (null == projReq) {
                Logger2.w(tag(), "player info, already closed");
                return;
            }
            // Devices whose model description carries this marker are reported as supporting play
            // speed whatever the response says.
            if (projReq.mDev.getModelDescription().contains("RENRETRA_DONGLE")) {
                resp.mSupportPlayspeed = true;
            }
            DlnaProjMgr.getInst().onPlaySpeedSupport(resp.mSupportPlayspeed, resp.mSpeed);
        }
    };

    DlnaProjTrunkBiz() {
        Logger2.i(tag(), "hit");

        // Snapshot of the current projection request; every later method reads it and relies on it
        // being non-null until closeObj.
        projReq = DlnaApiBu.getApi().proj().req();
        mCbs = new DlnaCallbacks();
    }

    @Override
    public void closeObj() {
        Logger2.i(tag(), "hit");

        // Pending messages are dropped first so that no queued poll runs against mCbs or projReq
        // after they are nulled below.
        handler.reset();

        reqErrorCodes.clear();

        if (null != mCbs) {
            mCbs.closeObj();
            mCbs = null;
        }

        projReq = null;
    }

    @Override
    public void start() {
        // A tracked device needs no new request; the success result is posted with delay 0 rather
        // than reported synchronously from inside start.
        if (projReq.isTracking()) {
            Logger2.i(tag(), "will tracking");

            MultiScreen.setCurrentClient(projReq.mDev.getDeviceUuid());
            handler.scheduleMethod(MyHandler.MethodType.TRACKING, 0);
        } else {
            MultiScreen.startAsync(projReq.mDev, projReq.mUrl, DlnaMetadataImpl.getInst().buildMetaData(), 0, 0, new DlnaCb_action(mCbs) {
                @Override
                public void onSuccess() {
                    handleResult(0);
                }

                @Override
                public void new_failure(int errCode) {
                    handleResult(errCode);
                }

                void handleResult(int errCode) {
                    // Successes are recorded too, so the joined string shows the whole attempt
                    // history.
                    reqErrorCodes.add(String.valueOf(errCode));

                    boolean willRetry;
                    if (0 == errCode) {
                        Logger2.i(tag(), "req succ");
                        willRetry = false;
                    } else {
                        // With a maximum retry count of 1, the first failure gives size 1, and 0 <
                        // 1 means a retry after 3000 ms. A second failure gives 1 < 1, which is
                        // false, so both codes are reported, e.g. "500 404".
                        willRetry = reqErrorCodes.size() - 1 < ProjTiming.getMaxReqRetryCount();
                        Logger2.i(tag(), "err: " + errCode + ", req cnt: " + reqErrorCodes.size() + ", will retry: " + willRetry);
                    }

                    if (willRetry) {
                        // The REQ_RETRY message calls start again, which comes back here with the
                        // accumulated list.
                        handler.scheduleMethod(MyHandler.MethodType.REQ_RETRY, ProjTiming.getReqRetryDelay());
                    } else {
                        DlnaProjMgr.getInst().onProjReqResult(errCode, TextUtils.join(" ", reqErrorCodes));
                    }
                }
            }.getCallback());
        }
    }

    @Override
    public void stop() {
        // Polls are not cancelled here; they keep running until closeObj.
        MultiScreen.stopAsync(null);
    }

    @Override
    public void play() {
        {
            // Cancelling the pending state reading and restarting the poll delay gives the device
            // time to change state, so an old PAUSED reading cannot overwrite the PLAYING pushed
            // below.
            if (null != transportCb) {
                transportCb.cancel();
            }

            handler.cancelMethod(MyHandler.MethodType.UPDATE_PLAYER_STAT);
            handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_STAT, ProjTiming.getPlayerStatDelay());
        }

        MultiScreen.playAsync(null);

        // The optimistic state is only pushed once a real state reading has made player stat
        // ready.
        if (DlnaApiBu.getApi().proj().isPlayerStatReady()) {
            DlnaProjMgr.getInst().onPlayerStat(DlnaPublic.DlnaPlayerStat.PLAYING);
        }
    }

    @Override
    public void pause() {
        {
            // Same cancel-and-delay step as in play, so an old PLAYING reading cannot undo the
            // pause.
            if (null != transportCb) {
                transportCb.cancel();
            }

            handler.cancelMethod(MyHandler.MethodType.UPDATE_PLAYER_STAT);
            handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_STAT, ProjTiming.getPlayerStatDelay());
        }

        MultiScreen.pauseAsync(null);
        if (DlnaApiBu.getApi().proj().isPlayerStatReady()) {
            DlnaProjMgr.getInst().onPlayerStat(DlnaPublic.DlnaPlayerStat.PAUSED_PLAYBACK);
        }
    }

    @Override
    public void seek(int position) {
        {
            if (null != positionCb) {
                positionCb.cancel();
            }

            // Restarting the progress poll keeps a reading taken before the seek from replacing
            // the target position.
            handler.cancelMethod(MyHandler.MethodType.UPDATE_PLAYER_PROG);
            handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_PROG, ProjTiming.getPlayerProgDelay());
        }

        MultiScreen.seekAsync(position, null);

        // The target position is reported as progress only once real progress readings exist.
        if (DlnaProjMgr.getInst().isPlayerProgReady()) {
            DlnaProjMgr.getInst().onPlayerProgress(position);
        }
    }

    @Override
    public void setVolume(int percent) {
        {
            if (null != volumeCb) {
                volumeCb.cancel();
            }

            handler.cancelMethod(MyHandler.MethodType.UPDATE_PLAYER_VOLUME);
            handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_VOLUME, ProjTiming.getVolumeDelay());
        }

        MultiScreen.setVolumeAsync(percent, null);

        // Unlike play, pause and seek, the requested volume is pushed without any readiness check.
        DlnaProjMgr.getInst().onPlayerVolume(percent);
    }

    @Override
    public void onProjReqComplete() {
        Logger2.i(tag(), "hit");

        // Starts the two polls that decide whether projection has succeeded; onProjSucc starts the
        // remaining three.
        queryTransportState();
        queryPosition();
    }

    @Override
    public void onProjSucc() {
        Logger2.i(tag(), "hit");

        queryVolume();
        queryMediaInfo();
        queryDopPlayerInfo();
    }

    private void queryTransportState() {
        transportCb = new DlnaCb_transportState(mCbs) {
            @Override
            public void new_success(String state) {
                applyTransportState(state);
            }

            @Override
            public void new_failure(int errCode) {
                // A failed query is reported as NONE, so the player state is updated even when the
                // device does not answer.
                applyTransportState(DlnaPublic.DlnaPlayerStat.NONE.name());
            }

            private void applyTransportState(String state) {
                DlnaPublic.DlnaPlayerStat ret = DlnaPublic.DlnaPlayerStat.safeValueOf(state);
                // TRANSITIONING from this manufacturer is treated as PLAYING
                if (projReq.mDev.getManufacturer().equalsIgnoreCase("Corporation 2.0") && DlnaPublic.DlnaPlayerStat.TRANSITIONING == ret) {
                    ret = DlnaPublic.DlnaPlayerStat.PLAYING;
                }
                DlnaProjMgr.getInst().onPlayerStat(ret);
            }
        };
        // The next poll is scheduled right after sending, not on the answer, so the interval runs
        // from the send time: 600 ms until player stat is ready, then 2000 ms.
        MultiScreen.getTransportStateAsync(transportCb.getCallback());

        // 不论成功失败，都要计划后续查询动作
        handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_STAT, ProjTiming.getPlayerStatDelay());
    }

    private void queryPosition() {
        // Live streams have no position; returning before rescheduling also ends the progress loop
        // for the session.
        if (projReq.mMode.mIsLive) {
            return;
        }

        positionCb = new DlnaCb_currentPosition(mCbs) {
            @Override
            public void onCurrentPosition(long position) {
                // Zero and negative readings are only logged, so an unstarted player does not
                // reset the reported progress.
                if (position <= 0) {
                    Logger2.i(tag(), "skip progress: " + position);
                } else {
                    if (position > projReq.mDuration) {
                        // clamp the position to the duration
                        position = projReq.mDuration;
                    }

                    // Reported progress never exceeds the request's duration, because of the clamp
                    // above.
                    DlnaProjMgr.getInst().onPlayerProgress((int) position);
                }
            }

            @Override
            public void new_failure(int errCode) {
            }
        };
        MultiScreen.getCurrentPositionAsync(positionCb.getCallback());
        handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_PROG, ProjTiming.getPlayerProgDelay());
    }

    private void queryVolume() {
        volumeCb = new DlnaCb_getVolume(mCbs) {
            @Override
            public void onGetVolume(int volumePercent) {
                // Readings pass through clampPercent before they reach the manager.
                DlnaProjMgr.getInst().onPlayerVolume(DlnaPublic.clampPercent(volumePercent));
            }

            @Override
            public void new_failure(int errCode) {
            }
        };
        MultiScreen.getVolumeAsync(volumeCb.getCallback());
        handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_VOLUME, ProjTiming.getVolumeDelay());
    }

    private void queryMediaInfo() {
        MultiScreen.getMediaInfoAsync(new DlnaCb_mediaInfo(mCbs) {
            @Override
            public void new_failure(int errCode) {
            }

            @Override
            public void onMediaInfo(String currentUrl, String currentMetadata, long duration) {
                // Each field is checked and reported on its own, so a partial answer still updates
                // whatever it does carry.
                if (StringUtils2.isValidStr(currentUrl)) {
                    DlnaProjMgr.getInst().onPlayerUri(currentUrl);
                } else {
                    Logger2.i(tag(), "empty uri");
                }

                if (StringUtils2.isValidStr(currentMetadata)) {
                    DlnaProjMgr.getInst().onPlayerMetadata(currentMetadata);
                } else {
                    Logger2.i(tag(), "empty metadata");
                }

                if (duration > 0) {
                    DlnaProjMgr.getInst().onPlayerDuration(duration);
                } else {
                    Logger2.i(tag(), "invalid duration");
                }
            }
        }.getCallback());

        handler.scheduleMethod(MyHandler.MethodType.UPDATE_PLAYER_MEDIAINFO, ProjTiming.getMediaInfoDelay());
    }

    private void queryDopPlayerInfo() {
        // The next poll is scheduled only when commitReq accepts the request, so a refused commit
        // ends the player-info loop.
        if (DlnaOpenPlatform.getInst().commitReq(projReq.mDev,
                new DopGetPlayerInfoReq(), DopGetPlayerInfoResp.class, dopInfoListener)) {
            handler.scheduleMethod(MyHandler.MethodType.UPDATE_DOP_PLAYER_INFO, ProjTiming.getDopPlayerInfoDelay());
        }
    }

    /**
     * Turns posted message codes back into MethodType values and runs the matching step on trunk;
     * trunk is held by an explicit reference because the class is static.
     */
    private static class MyHandler extends Handler {

        private DlnaProjTrunkBiz trunk;

        MyHandler(DlnaProjTrunkBiz trunk) {
            Preconditions.checkCond(null != trunk);

            this.trunk = trunk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what is the ordinal set by scheduleMethod, and values()[what] throws for any
            // code outside the enum, so only MethodType messages may be posted to this handler.
            MethodType methodType = MethodType.values()[msg.what];

            if (MethodType.TRACKING == methodType) {
                // The tracking path reports success with "0", the same string a first-try success
                // produces in start.
                DlnaProjMgr.getInst().onProjReqResult(0, "0");
            } else if (MethodType.REQ_RETRY == methodType) {
                trunk.start();
            } else if (MethodType.UPDATE_PLAYER_STAT == methodType) {
                trunk.queryTransportState();
            } else if (MethodType.UPDATE_PLAYER_PROG == methodType) {
                trunk.queryPosition();
            } else if (MethodType.UPDATE_PLAYER_VOLUME == methodType) {
                trunk.queryVolume();
            } else if (MethodType.UPDATE_PLAYER_MEDIAINFO == methodType) {
                trunk.queryMediaInfo();
            } else if (MethodType.UPDATE_DOP_PLAYER_INFO == methodType) {
                trunk.queryDopPlayerInfo();
            }
        }

        void scheduleMethod(MethodType type, int delay, Object... objs) {
            // objs is attached as the message's obj, but handleMessage never reads it.
            sendMessageDelayed(obtainMessage(type.ordinal(), objs), delay);
        }

        void cancelMethod(MethodType type) {
            // Only queued messages are removed; a query already sent is stopped separately through
            // its callback's cancel.
            removeMessages(type.ordinal());
        }

        void reset() {
            for (MethodType type : MethodType.values()) {
                removeMessages(type.ordinal());
            }
        }

        enum MethodType {
            TRACKING, REQ_RETRY,
            UPDATE_PLAYER_STAT, UPDATE_PLAYER_PROG, UPDATE_PLAYER_VOLUME, UPDATE_PLAYER_MEDIAINFO, UPDATE_DOP_PLAYER_INFO,
        }
    }

    private String tag() {
        return Logger2.makeTag(this);
    }

}
