/*
 * Keeps a single manager that talks to a cloud cast service over mtop for one remote display. It
 * polls for the player's reported state and pushes control commands, using one shared request
 * parameter object. It tracks whether the remote device is alive and reports start, device-search
 * and common-command outcomes through callbacks. All timed steps (polling, start timeout, search
 * retries, delayed common response) are queued as messages on one Handler, so they run in order on
 * that Handler's thread. Callers create the instance, set or search for the biz parameter, then
 * start and stop sessions.
 */
package com.youku.multiscreen;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.callback.ActionCallback;
import com.youku.multiscreen.callback.CloudCastDevUpdateCallback;
import com.youku.multiscreen.callback.CommonCmdCallback;
import com.youku.multiscreen.mtop.CloudCastGetInfoMtopReq;
import com.youku.multiscreen.mtop.CloudCastGetInfoMtopResp;
import com.youku.multiscreen.mtop.CloudCastMsgInfo;
import com.youku.multiscreen.mtop.CloudCastMtopBizParam;
import com.youku.multiscreen.mtop.CloudCastPlayerInfo;
import com.youku.multiscreen.mtop.CloudCastPushMsgMtopReq;
import com.youku.multiscreen.mtop.CloudCastPushMsgMtopResp;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class CloudMultiScreenCmdMgr {
    /**
     * Delay after start() before processStartTimeout settles a start callback that has not yet
     * been resolved.
     */
    public static final int CLOUDCAST_START_TIMEOUT = 6000; // 6s

    private static CloudMultiScreenCmdMgr mInst = null;
    /**
     * createInst expects no existing instance, so a second call without freeInstIf fails the
     * Preconditions check.
     */
    public static void createInst() {
        Preconditions.check(mInst == null);
        mInst = new CloudMultiScreenCmdMgr();
    }
    /**
     * The static reference is cleared before closeObj runs, so haveInst already reports false
     * while pending messages are removed.
     */
    public static void freeInstIf() {
        CloudMultiScreenCmdMgr inst = mInst;
        if (inst != null) {
            mInst = null;
            inst.closeObj();
        }
    }
    public static CloudMultiScreenCmdMgr getInst() { Preconditions.check(mInst != null); return mInst; }
    public static boolean haveInst() { return mInst != null; }

    // return in ms
    public static int mtopGetInfoInterval() {
        // The remote config gives seconds; it is turned into ms and floored at one second, e.g. 0
        // gives 1000 and 3 gives 3000.
        int iv = SupportApiBu.api().orange().multiscreen().cloudcast_get_info_interval * 1000;
        if (iv < 1000) {
            iv = 1000;
        }
        return iv;
    }

    private String tag() {
        return Logger2.tag(this);
    }

    CloudMultiScreenCmdMgr() {
    }

    // private //

    private CloudCastPlayerInfo mLastPlayerInfo = new CloudCastPlayerInfo();
    private CloudCastMtopBizParam mMtopBizParam = null;
    private ActionCallback mStartActionCallback = null;
    private CloudCastDevUpdateCallback mCloudCastDevUpdateCallback = null;
    private CommonCmdCallback mCommonCmdCallback = null;

    private CloudCastDev mCloudCastDev = new CloudCastDev();
    private boolean mRunning = false;
    private boolean mPrepared = false;
    /**
     * Length of the device-search window. While it is above zero, any valid get-info response
     * marks the device alive whatever its heartbeat gap, and get-info requests in flight are not
     * cancelled.
     */
    private int mProcessSearchDevRemainCount = 5;
    /**
     * Poll budget. Each tryGetInfoFromPlayer uses one, and each matching response while running
     * refills it to 10, so polling stops after about ten unanswered rounds.
     */
    private int mGetInfoRemainCount = 10;

    // 收到的起播命令索引
    private long mStartCmdIndex = 0;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the manager.
     */
    private MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        enum MethodType { GET_INFO, START_TIMEOUT , SEARCH_DEV, COMMON_RESP}
        private CloudMultiScreenCmdMgr mThis = null;
        MyHandler(CloudMultiScreenCmdMgr thiz) {
            Preconditions.check(thiz != null);
            mThis = thiz;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is always an ordinal written by delayCall, which keeps this lookup in
            // range.
            MethodType method = MethodType.values()[msg.what];
            if (MethodType.GET_INFO == method) {
                // Sends first, then drops any GET_INFO already queued, so at most one poll stays
                // scheduled after rescheduling.
                boolean retry = mThis.tryGetInfoFromPlayer();
                cancelCallIf(method);
                if (retry) {
                    delayCall(MethodType.GET_INFO, mtopGetInfoInterval());
                }
            } else if (MethodType.START_TIMEOUT == method) {
                mThis.processStartTimeout();
            } else if (MethodType.SEARCH_DEV == method) {
                mThis.processSearchDevResult();
            } else if (MethodType.COMMON_RESP == method) {
                mThis.processCommonRespData();
            }
        }
        /**
         * The params are attached as the message object, but handleMessage never reads them.
         */
        void delayCall(MethodType method, int delay, Object... params) {
            Message msg = obtainMessage(method.ordinal(), params);
            sendMessageDelayed(msg, delay);
        }
        void cancelCallIf(MethodType method) {
            removeMessages(method.ordinal());
        }
        /**
         * Removes every queued message of all four kinds, which stops polling, the start timeout,
         * search retries and the pending common response.
         */
        void reset() {
            MethodType[] methodTypes = MethodType.values();
            for (MethodType m : methodTypes) {
                removeMessages(m.ordinal());
            }
        }
    }

    private void closeObj() {
        mHandler.reset();
        mCommonCmdCallback = null;
        mCloudCastDevUpdateCallback = null;
        Logger2.i(tag(), "hit");
    }

    // public //

    public boolean isCloudCastEnable() {
        return SupportApiBu.api().orange().multiscreen().support_ott_cloudcast;
    }

    public void setMtopBizParam(CloudCastMtopBizParam mtopBizParam) {
        mMtopBizParam = mtopBizParam;
    }

    /**
     * Arms the start timeout, refills the poll budget, and replaces any queued poll with an
     * immediate one. It also clears the last player info and sets its status to "NONE".
     */
    public void start(ActionCallback callback) {
        mStartActionCallback = callback;
        mRunning = true;

        mHandler.delayCall(MyHandler.MethodType.START_TIMEOUT, CLOUDCAST_START_TIMEOUT);

        mGetInfoRemainCount = 10;
        mHandler.cancelCallIf(MyHandler.MethodType.GET_INFO);
        mHandler.delayCall(MyHandler.MethodType.GET_INFO, 0);

        mLastPlayerInfo.reset();
        mLastPlayerInfo.status = "NONE";
        Logger2.d(tag(), "start.");
    }

    public void setStartCmdIndex(long cmdIndex) {
        mStartCmdIndex = cmdIndex;
    }

    public void prepareCloudCastDev() {
        mPrepared = true;
    }

    public void resetCloudCastDev() {
        mPrepared = false;
    }

    /**
     * Clears the queue and marks the device not alive before notifying the update callback, so
     * listeners read the stopped state.
     */
    public void stop() {
        mHandler.reset();
        mLastPlayerInfo.reset();

        mCloudCastDev.alived = false;
        mPrepared = false;
        mRunning = false;

        CloudCastDevUpdateCallback callback = mCloudCastDevUpdateCallback;
        if (callback != null) {
            callback.onUpdateCloudCastDev();
        }

        mCommonCmdCallback = null;
        mStartActionCallback = null;

        Logger2.d(tag(), "stop.");
    }

    /**
     * Acts as a debounce: each call replaces the queued response, and the state is read 500 ms
     * after the last call.
     */
    public void getCommonRespAsync(CommonCmdCallback callback) {
        mCommonCmdCallback = callback;
        mHandler.cancelCallIf(MyHandler.MethodType.COMMON_RESP);
        mHandler.delayCall(MyHandler.MethodType.COMMON_RESP, 500);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isCloudDevAlived() {
        return mCloudCastDev.alived;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    /**
     * Does nothing until a biz parameter is set. It reuses the shared parameter object, so its
     * data, identityType and timestamp stay as written until the next get-info call overwrites
     * them.
     */
    public void sendCmdToPlayer(String data) {
        if (mMtopBizParam != null) {
            mMtopBizParam.data = data;
            mMtopBizParam.identityType = "control";
            mMtopBizParam.timestamp = System.currentTimeMillis();
            CloudCastPushMsgMtopReq req = new CloudCastPushMsgMtopReq();
            req.bizParam = JSON.toJSONString(mMtopBizParam);
            Logger2.d(tag(), "req.bizParam :" + req.bizParam);
            // Cancels any push still in flight, so only the latest command's request stays active.
            SupportApiBu.api().mtop().cancelReqIf(mPushMsgMtopListener);
            SupportApiBu.api().mtop().sendReq(req, CloudCastPushMsgMtopResp.class, mPushMsgMtopListener);
        }
    }

    /**
     * Returns whether more polls remain. The budget is used even when no parameter is set, so with
     * a budget of 10 the tenth call returns false.
     */
    public boolean tryGetInfoFromPlayer() {
        if (mMtopBizParam != null) {
            mMtopBizParam.data = null;
            mMtopBizParam.identityType = "display";
            mMtopBizParam.timestamp = System.currentTimeMillis();

            CloudCastGetInfoMtopReq req = new CloudCastGetInfoMtopReq();
            req.bizParam = JSON.toJSONString(mMtopBizParam);
            Logger2.d(tag(), "req.bizParam :" + req.bizParam);
            // Inside the search window, earlier get-info requests keep running. After it, a
            // pending request is cancelled before the new one is sent.
            if (mProcessSearchDevRemainCount <= 0) {
                SupportApiBu.api().mtop().cancelReqIf(mGetInfoMtopListener);
            }
            SupportApiBu.api().mtop().sendReq(req, CloudCastGetInfoMtopResp.class, mGetInfoMtopListener);
        }
        mGetInfoRemainCount--;
        return mGetInfoRemainCount > 0;
    }

    /**
     * Runs after every get-info reply, success or failure. When the device times out, the
     * alive-to-dead change sets status "STOPPED" and notifies once; later timeouts only keep
     * alived false.
     */
    public void checkForGetInfoResult() {
        if (mCloudCastDev.isDevTimeout()) {
            if (mCloudCastDev.alived) {
                mLastPlayerInfo.status = "STOPPED";

                CloudCastDevUpdateCallback callback = mCloudCastDevUpdateCallback;
                if (callback != null) {
                    callback.onUpdateCloudCastDev();
                }

                Logger2.i(tag(), "checkForGetInfoResult cloudCastDev change to alived false.");
            }

            mCloudCastDev.alived = false;
        }
        checkForStartAction();
    }

    public void checkForStartAction() {
        // The start is treated as a success as soon as the last reported status is not stopped;
        // the callback is cleared so it fires once.
        if (mStartActionCallback != null && !isPlayerStopped()) {
            mStartActionCallback.success(); // success in default
            mStartActionCallback = null;
        }
    }

    /**
     * When the timeout fires with the start unresolved, a stopped player gives failure(-1) and any
     * other status gives success.
     */
    public void processStartTimeout() {
        if (mStartActionCallback != null) {
            if (isPlayerStopped()) {
                mStartActionCallback.failure(-1);
            } else {
                mStartActionCallback.success();
            }
            mStartActionCallback = null;
        }
    }

    /**
     * Retries every second while the device is not alive and the search budget remains, then
     * notifies. With the budget of 10 set by searchCloudDev, calls at 1 s through 10 s reschedule,
     * and the call at 11 s notifies even if nothing was found.
     */
    public void processSearchDevResult() {
        if (mProcessSearchDevRemainCount > 0) {
            mProcessSearchDevRemainCount--;
            if (!mCloudCastDev.alived) {
                mHandler.cancelCallIf(MyHandler.MethodType.SEARCH_DEV);
                mHandler.delayCall(MyHandler.MethodType.SEARCH_DEV, 1000);
                return;
            }
        }

        CloudCastDevUpdateCallback callback = mCloudCastDevUpdateCallback;
        if (callback != null) {
            String devInfo = mCloudCastDev.toString();
            Logger2.i(tag(), "processSearchDevResult find dev:" + devInfo);
            callback.onUpdateCloudCastDev();
        }
    }

    /**
     * When cmdIndex is not newer than the start index, nothing is reported and the callback stays
     * set until getCommonRespAsync schedules another read.
     */
    public void processCommonRespData() {
        CommonCmdCallback commonCmdCallback = mCommonCmdCallback;
        if (commonCmdCallback != null) {
            if (mLastPlayerInfo.cmdIndex > mStartCmdIndex) {
                if (mCloudCastDev.alived) {
                    Logger2.d(tag(), "common resp data cur cmdIndex:" + mLastPlayerInfo.cmdIndex + ", startCmdIndex:"
                            + mStartCmdIndex + "common:" + mLastPlayerInfo.common);
                    commonCmdCallback.success(mLastPlayerInfo.common);
                } else {
                    commonCmdCallback.failure(-1);
                }
            } else {
                Logger2.d(tag(), "ignore common resp data cur cmdIndex:" + mLastPlayerInfo.cmdIndex + ", startCmdIndex:"
                        + mStartCmdIndex);
            }
        }
    }

    public boolean isPlayerStopped() {
        return mLastPlayerInfo.isStopped();
    }

    public CloudCastPlayerInfo getLastPlayerInfo() {
        return mLastPlayerInfo;
    }

    /**
     * The player reports seconds; e.g. 90 becomes 90000 ms.
     */
    public long getPlayerPosition() {
        return mLastPlayerInfo.position * 1000L;
    }

    public String getPlayerStatus() {
        return mLastPlayerInfo.status;
    }

    /**
     * Returns null until a response has supplied a URL; the duration is scaled from seconds to ms
     * like the position.
     */
    public CloudMediaInfo getMediaInfo() {
        CloudMediaInfo cloudMediaInfo = null;
        if (mLastPlayerInfo.url != null) {
            cloudMediaInfo = new CloudMediaInfo();
            cloudMediaInfo.url = mLastPlayerInfo.url;
            cloudMediaInfo.metadata = "";
            cloudMediaInfo.duration = mLastPlayerInfo.duration * 1000L;
            cloudMediaInfo.volume = mLastPlayerInfo.volume;
        }
        return cloudMediaInfo;
    }

    /**
     * Builds the Client by parsing the device's toString output as JSON, and returns null when
     * cloud cast is disabled in the remote config.
     */
    public Client getCloudDev() {
        Client simpleClient = isCloudCastEnable() ? JsonUtil.parse(mCloudCastDev.toString(), Client.class) : null;
        return simpleClient;
    }
    public Client getCloudDevNoraml() {
        Client simpleClient = JsonUtil.parse(mCloudCastDev.toString(), Client.class);
        return simpleClient;
    }

    public void setCloudDevUpdateCallback(CloudCastDevUpdateCallback callback) {
        mCloudCastDevUpdateCallback = callback;
    }

    /**
     * Marks the device not alive and returns false unless the string parses into a valid
     * parameter. A valid parameter sends one get-info request at once and opens a ten-round search
     * window. It also queues a search check after one second and another poll straight away.
     */
    public boolean searchCloudDev(String cloudCastBizParam) {
        mCloudCastDev.alived = false;

        boolean isValid = false;
        if (StringUtils2.isNotEmpty(cloudCastBizParam)) {
            CloudCastMtopBizParam bizParam = JsonUtil.parse(cloudCastBizParam, CloudCastMtopBizParam.class);
            if (bizParam != null) {
                isValid = bizParam.isValid();
                if (isValid) {
                    setMtopBizParam(bizParam);
                    mGetInfoRemainCount = 10;
                    tryGetInfoFromPlayer();

                    mProcessSearchDevRemainCount = 10;
                    mCloudCastDev.alived = false;
                    mHandler.cancelCallIf(MyHandler.MethodType.SEARCH_DEV);
                    mHandler.delayCall(MyHandler.MethodType.SEARCH_DEV, 1000);

                    mHandler.cancelCallIf(MyHandler.MethodType.GET_INFO);
                    mHandler.delayCall(MyHandler.MethodType.GET_INFO, 0);
                }
            }
        }
        return isValid;
    }

    /**
     * Push replies are only logged; a failed push changes no state.
     */
    private MtopPublic.IMtopListener<CloudCastPushMsgMtopResp> mPushMsgMtopListener = new MtopPublic.IMtopListener<CloudCastPushMsgMtopResp>() {
        @Override
        public void onMtopSucc(MtopPublic.MtopBaseReq baseReq, @NonNull CloudCastPushMsgMtopResp pushMsgMtopResp,
                               MtopPublic.MtopDataSource mtopDataSource) {
            Logger2.d(tag(), "pushMsgMtopResp:" + JSONObject.toJSONString(pushMsgMtopResp));
        }

        @Override
        public void onMtopFailed(MtopPublic.MtopBaseReq mtopBaseReq, MtopPublic.MtopErr mtopErr) {
            Logger2.d(tag(), "reportInfoMtopResp mtopErr:" + mtopErr.toString());
        }
    };

    private MtopPublic.IMtopListener<CloudCastGetInfoMtopResp> mGetInfoMtopListener = new MtopPublic.IMtopListener<CloudCastGetInfoMtopResp>() {
        @Override
        public void onMtopSucc(MtopPublic.MtopBaseReq baseReq, @NonNull CloudCastGetInfoMtopResp getInfoMtopResp,
                               MtopPublic.MtopDataSource mtopDataSource) {

            ArrayList<CloudCastMsgInfo> dataInfoList = getInfoMtopResp.result;
            if (dataInfoList != null) {
                int msgCount = dataInfoList.size();
                if (msgCount <= 0) {
                    Logger2.d(tag(), "getInfoMtopResp msgCount 0.");
                    return;
                } else {
                    Logger2.d(tag(), "getInfoMtopResp msgCount:" + msgCount);
                    // Walks from the last entry backwards and uses the first valid entry whose
                    // accessKey matches, ignoring case. Any valid entry matches when no parameter
                    // or key is set.
                    for (int i = msgCount - 1; i >= 0 ; i--) {
                        CloudCastMsgInfo dataInfo = dataInfoList.get(i);
                        if (dataInfo.isValid() && (mMtopBizParam == null || mMtopBizParam.accessKey == null || dataInfo.accessKey.equalsIgnoreCase(mMtopBizParam.accessKey))) {
                            if (Logger2.isLoggable(LogExDef.LogLvl.DEBUG)) {
                                Logger2.d(tag(), "getInfoMtopResp dataInfo:" + dataInfo.toString());
                            }
                            CloudCastPlayerInfo playerInfo = JsonUtil.parse(dataInfo.data, CloudCastPlayerInfo.class);
                            if (playerInfo != null) {
                                mLastPlayerInfo.copyPlayerInfo(playerInfo);
                                long curTime = System.currentTimeMillis();
                                // Local time minus the server's timestamp; after the search window
                                // a gap of 20000 ms or more does not mark the device alive.
                                long serverHeartbeatGap = curTime - dataInfo.serverTimestamp;
                                // fix the url
                                String oldUrl = mLastPlayerInfo.url;
                                if (oldUrl != null) {
                                    try {
                                        // The URL is stored decoded; if decoding throws, the raw
                                        // URL is kept.
                                        String newUrl = URLDecoder.decode(oldUrl, "UTF-8");
                                        mLastPlayerInfo.url = newUrl;
                                    } catch (UnsupportedEncodingException e) {
                                        Logger2.w(tag(), "url decode failed: " + e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Logger2.w(tag(), "url decode failed: " + e.toString());
                                    }
                                }
                                mCloudCastDev.deviceUuid = dataInfo.uuid;
                                mCloudCastDev.manufacturer = playerInfo.manufacturer;
                                mCloudCastDev.model = mLastPlayerInfo.model;
                                mCloudCastDev.modelDescription = mLastPlayerInfo.modelDescription;
                                mCloudCastDev.modelVersion = mLastPlayerInfo.modelVersion;
                                mCloudCastDev.name = mLastPlayerInfo.devName;
                                mCloudCastDev.timestamp = curTime;
                                // Inside the search window the device is marked alive and its
                                // serverTimestamp is set to local time. This branch never sets
                                // alived to false; that happens only in checkForGetInfoResult when
                                // isDevTimeout reports true.
                                if (mProcessSearchDevRemainCount > 0) {
                                    mCloudCastDev.serverTimestamp = curTime;
                                    mCloudCastDev.alived = true;
                                } else if (serverHeartbeatGap < 20000) {
                                    mCloudCastDev.alived = true;
                                }

                                // While a session is running, each matching reply keeps polling
                                // going by refilling the budget.
                                if (mRunning) {
                                    mGetInfoRemainCount = 10;
                                }
                            }
                            // Stops at the first matching entry even when its data fails to parse,
                            // so older entries are never used.
                            break;
                        }
                    }
                }
            }
            // Reached when the list is null or after a scan, but not for an empty list, which
            // returns early above.
            checkForGetInfoResult();
        }

        @Override
        public void onMtopFailed(MtopPublic.MtopBaseReq mtopBaseReq, MtopPublic.MtopErr mtopErr) {
            if (Logger2.isLoggable(LogExDef.LogLvl.DEBUG)) {
                Logger2.d(tag(), "getInfoMtopResp mtopErr:" + mtopErr.toString());
            }
            // A failed request still runs the timeout and start checks, so a silent device can
            // still be marked not alive.
            checkForGetInfoResult();
        }
    };

}
