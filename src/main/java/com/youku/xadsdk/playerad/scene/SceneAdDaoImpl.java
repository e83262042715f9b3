/*
 * Decides when a scene (corner) ad is requested during playback, fetches it and computes the
 * play-time window in which it may show. canSendRequest maps the play time to an index in the
 * media helper's scene point list. sendRequest then builds a request from that point, and the
 * asynchronous handleResponse keeps the first bid and computes mStartTime and endTime through
 * updateTimeRange. canShow checks later play times against that window. currentPointIndex and
 * previousPointIndex carry state between these calls: close moves the current index to previous so
 * the same point is not requested again straight away, and leaving every point clears both.
 * attachPresenter, reached through setup, has to run first, because canSendRequest notifies the
 * presenter.
 */
package com.youku.xadsdk.playerad.scene;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.SceneAdRequestInfo;
import com.taobao.orange.OrangeConfig;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SceneConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BaseAdDao;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 场景（角标）广告的数据层：查找点位、发送请求并计算展示时间段。
 */
public class SceneAdDaoImpl extends BaseAdDao implements SceneAdContract.Dao {

    /**
     * Sent with every request as its closed flag; set through setClosed and reset to false on
     * release.
     */
    private boolean closed;
    private SceneAdContract.Presenter presenter;

    /**
     * Static, so it is read from remote config once and shared by every instance; true only when
     * the configured string equals "true".
     */
    private static Boolean multiScreenRequestDisabled;
    /**
     * Index into getSceneAdPoints of the point being served, or -1 when there is none; sendRequest
     * and handleResponse both read the point at this index.
     */
    private int currentPointIndex;
    /**
     * Index the current point had when close ran, or -1; canSendRequest refuses this point until
     * playback leaves all points or a different point is found.
     */
    private int previousPointIndex;

    /**
     * mStartTime and endTime bound the display window in the same units as playTime;
     * updateTimeRange sets them and close resets both to -1.
     */
    private int mStartTime;
    private int endTime;
    /**
     * Lead time before a point's first time at which findPointIndex already matches it; the
     * default is 5, and attachPresenter replaces it with the scene config value.
     */
    private int advanceRequestTime = 5;

    @Override
    public void setup(@NonNull SceneAdContract.Presenter presenter) {
        attachPresenter((SceneAdContract.Presenter)presenter);
    }

    public SceneAdDaoImpl(@NonNull PlayerAdContext context) {
        super(context);
    }

    public void attachPresenter(@NonNull SceneAdContract.Presenter presenter) {
        this.presenter = presenter;
        // If there is no scene config, the default lead time is kept.
        SceneConfig config = AdConfigManager.getInstance().getOrangeConfig().getSceneConfig();
        if (config != null) {
            advanceRequestTime = config.getAdvanceRequestTime();
        }
        // Both indices start at -1, so the first play time that falls inside any point triggers a
        // request.
        currentPointIndex = -1;
        previousPointIndex = -1;
    }

    @Override
    public void release() {
        super.release();
        closed = false;
        presenter = null;
        previousPointIndex = -1;
    }

    @Override
    public void close() {
        super.close();
        // The guard stops a second close from overwriting the remembered point with -1.
        if (-1 != currentPointIndex) {
            previousPointIndex = currentPointIndex;
        }
        currentPointIndex = -1;
        mStartTime = -1;
        endTime = -1;
    }

    @Override
    public boolean canSendRequest(int playTime) {

        // Example with points [100,130] and [300,320] and a lead time of 5: at 96 the index is 0
        // and differs from current -1, so current becomes 0 and the method returns true; at 110 it
        // returns false (same point); after close, 116 gives false (0 equals previous and current
        // is -1); at 140 no point matches and both indices are cleared.
        int pointIndex = findPointIndex(playTime);
        // Clearing previousPointIndex here means a closed point becomes requestable again once
        // playback leaves it and comes back.
        if (-1 == pointIndex || pointIndex == currentPointIndex) {
            if (-1 == pointIndex) {
                currentPointIndex = -1;
            }
            previousPointIndex = -1;
            return false;
        } else if (!enableMultiScreenRequest()) {
            // 同屏模式等不允许角标出现直接返回false.
            AdMonitorTracker.forAdType(23).warn("op_requestAd", "妈妈：播放器同屏模式等不允许角标出现");
            ErrorReporter.reportError(23, playerAdContext.getPlayerVideoInfo(), "6600", playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        } else if (pointIndex == previousPointIndex && -1 == currentPointIndex) {
            AdMonitorTracker.forAdType(23).warn("op_requestAd", "妈妈：角标互斥");
            return false;
        } else {
            // 1. 首次请求，请求第一个点位
            // 2. 请求之后的点位(与上次点位不同)
            currentPointIndex = pointIndex;
            previousPointIndex = -1;
            // The presenter is told about the new point before the caller sends the request.
            presenter.onChanged();
            AdMonitorTracker.forAdType(23).warn("op_requestAd", "妈妈：找到点位" + currentPointIndex + ", pls = " + playTime + ", playTime = ");
            if (DebugConfig.debugLog) {
                LogUtils.d("SceneAdDao", "canSendRequest mCurrentPointIndex = " + currentPointIndex);
            }
            return true;
        }
    }

    @Override
    public boolean enableMultiScreenRequest() {
        // If querying multi-screen mode throws, the request is allowed.
        try {
            // 默认是可以发送请求的
            // 播放器同屏模式等不允许角标出现.
            if (isMultiScreenRequestDisabled()
                    && null != playerAdContext.getAdPlayer()
                    && playerAdContext.getAdPlayer().isInMultiScreenMode()) {
                return false;
            }
        } catch (Throwable throwable) {
            LogUtils.e("SceneAdDao", "获取同屏接口失败");
            throwable.printStackTrace();
        }
        return true;
    }

    private boolean isMultiScreenRequestDisabled() {
        // Lazy initialisation on first call; the value is never re-read afterwards.
        if (multiScreenRequestDisabled == null) {
            multiScreenRequestDisabled = "true".equals(OrangeConfig.getInstance().getConfig("yk_ad_not_multiscreen_request_config", "not_request", "true"));
        }
        return multiScreenRequestDisabled;
    }

    @Override
    public void sendRequest(int position,int playTime) {
        try {
            if (DebugConfig.debugLog) {
                LogUtils.d("SceneAdDao", "sendRequest: position = " + position + ", playTime = " + playTime);
            }
            // Without a media helper, nothing is sent and no callback runs.
            if (playerAdContext.getMediaAdHelper() == null) {
                return;
            }
            final long startTime = SystemClock.elapsedRealtime();
            // Relies on currentPointIndex having been set by a canSendRequest call that returned
            // true.
            final FloatAdLocInfo info = playerAdContext.getMediaAdHelper().getSceneAdPoints().get(currentPointIndex);

            //只会取timelist的第一个位置
            SceneAdRequestInfo pbInfo = new SceneAdRequestInfo();
            pbInfo.setVid(playerAdContext.getPlayerVideoInfo().getVideoId())
                    .setSessionId(playerAdContext.getPlayerVideoInfo().getSessionId())
                    .setVideoType(playerAdContext.getPlayerVideoInfo().isFullVideo() ? 1 : 0)
                    .setFullScreen(playerAdContext.getAdPlayer().isFullscreen())
                    .setVert(false)
                    .setNeedAddCookie(true);

            pbInfo.setPlayTime(playTime)
                    .setClosed(closed)
                    .setReqPosition(position);


            pbInfo.setIndex(0);

            // The requested position is the point's first time minus its excursion; for example,
            // times [100,130] with excursion 3 send 97.
            pbInfo.setPosition(info.getTimeList().get(0) - info.getExcursion())
                    .setTag(joinList(info.getSceneList()))
                    .setCategory(joinList(info.getProductLabelList()))
                    .setResourceType(info.getResourceType());

            // These args only feed the duration reports in the callback below.
            final HashMap<String, String> args = new HashMap<>(16);
            PlayerAdModel model = playerAdContext.getPlayerVideoInfo();

            if (model != null) {
                args.put("vid", model.getVideoId());
                args.put("session_id", model.getSessionId());
            }
            args.put("position", String.valueOf(position));
            args.put("dot_start", String.valueOf(info.getTimeList().get(0)));
            // A time list with fewer than two entries throws here; the outer catch logs it and no
            // request is sent.
            args.put("dot_end", String.valueOf(info.getTimeList().get(1)));
            args.put("resourceType", String.valueOf(info.getResourceType()));

            // The callback runs later, so handleResponse receives the position captured from this
            // call.
            AdRequestHelper.getInstance().request(23, pbInfo, new NetRequestCallback() {
                @Override
                public void onSuccess(Object response, Object reqObj, String s) {
                    AdInfo adInfo = (AdInfo) response;
                    ReqUtUtils.reportAdRequest(23, adInfo,
                            SystemClock.elapsedRealtime() - startTime, args);

                    // A response without bids only logs an error; nothing is stored.
                    if (AdUtils2.hasBids(adInfo)) {
                        handleResponse(adInfo, position);
                    } else {
                        AdMonitorTracker.forAdType(23).setErrorCode(20005).error("op_dataParseFailed", "妈妈：没有场景广告");
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ReqUtUtils.reportRequestDurationExtra(info.getResourceType(),
                            errorCode, SystemClock.elapsedRealtime() - startTime, args);

                    if (DebugConfig.debugLog) {
                        LogUtils.d("SceneAdDao", "Scene request failed: errorCode = " + errorCode);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.d("SceneAdDao", "sendRequest: Exception = " + e.toString());
        }
    }

    @Override
    public boolean canShow(int playTime) {
        // The window is inclusive at both ends; with start 100 and end 115, play times 100 through
        // 115 pass.
        return mBidInfo != null
                && mStartTime <= playTime
                && endTime >= playTime;
    }

    @Override
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Joins with "|": ["a","b","c"] gives "a|b|c", while a null or empty list gives "".
     */
    private String joinList(ArrayList<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            builder.append(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                builder.append("|");
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    private void handleResponse(@NonNull AdInfo adInfo, int position) {
        try {
            if (playerAdContext.getMediaAdHelper() == null) {
                AdMonitorTracker.forAdType(23).setErrorCode(20002).error("op_dataParseFailed", "没有点位信息");
                return;
            }
            List<FloatAdLocInfo> list = playerAdContext.getMediaAdHelper().getSceneAdPoints();
            // close sets currentPointIndex to -1 while a request may still be in flight, so a late
            // response for a closed point is dropped here.
            if (list == null || currentPointIndex < 0 || currentPointIndex >= list.size()) {
                return;
            }

            FloatAdLocInfo info = list.get(currentPointIndex);
            if (info == null) {
                return;
            }

            // Points of type 104 are passed to the context's bottom-ad flow, and no bid or window
            // is stored in this object.
            if (info.getType() == 104) {
                // 底部打角广告，走底部广告的流程
                if (DebugConfig.debugLog) {
                    LogUtils.d("SceneAdDao", "onResponse setBottomFloatingData");
                }
                playerAdContext.initBottomAd(adInfo, info);
            } else {
                // The presenter's arrive-show flag is reset before the new bid replaces the old
                // one.
                presenter.setIsArriveShow(false);

                this.adInfo = adInfo;
                // Only the first bid is used; hasBids was checked before this method was called.
                mBidInfo = adInfo.getBidInfoList().get(0);
                mBidInfo.setType(this.adInfo.getType());
                // The window is computed before the extend fields are written, so dot_start and
                // dot_end hold the final values.
                updateTimeRange(info, mBidInfo, position);
                mBidInfo.putExtend("resourceType", String.valueOf(info.getResourceType()));
                mBidInfo.putExtend("rst", mBidInfo.getCreativeType());
                mBidInfo.putExtend("position", String.valueOf(position));
                mBidInfo.putExtend("dot_start", String.valueOf(mStartTime));
                mBidInfo.putExtend("dot_end", String.valueOf(endTime));
                mBidInfo.putExtend("al", String.valueOf(AdUtils2.getBidDuration(mBidInfo)));

                BidReporter.reportAdBids("xad_node", this.adInfo,
                        playerAdContext.getPlayerVideoInfo(), this.adInfo.getType());
                if (DebugConfig.debugLog) {
                    LogUtils.d("SceneAdDao", "onResponse: startTime = " + mStartTime + ", endTime = " + endTime);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing is reported with code 20004 and the response is
            // discarded.
            AdMonitorTracker.forAdType(23).setErrorCode(20004).error("op_dataParseFailed", String.valueOf(e));
            LogUtils.w("SceneAdDao", "onResponse Exception");
            e.printStackTrace();
        }
    }


    /**
     * The start is the later of requestTime and the point's first time, and the end is start plus
     * the bid duration. Example: first time 100, request at 96 and duration 15 give 100 to 115. If
     * another bid's scene starts at 110 with duration 20, the end becomes 135. A bid starting
     * exactly at 100 or 115 does not count, because both comparisons are strict.
     */
    private void updateTimeRange(FloatAdLocInfo point, @NonNull BidInfo bidInfo, int requestTime) {
        ArrayList<Integer> timeList = point.getTimeList();
        if (requestTime >= timeList.get(0)) {
            mStartTime = requestTime;
        } else {
            mStartTime = timeList.get(0);
        }
        endTime = mStartTime + AdUtils2.getBidDuration(bidInfo);

        // Other bids come from the shared player context; without them the plain duration window
        // stands.
        List<BidInfo> otherBidInfoList = playerAdContext.getBidInfoList();
        if (otherBidInfoList == null) {
            return;
        }

        // 只顺延第一个落在展示区间内的其他广告的时长
        Iterator<BidInfo> iterator = otherBidInfoList.iterator();
        while (iterator.hasNext()) {
            BidInfo otherBid = iterator.next();
            if (otherBid != null && otherBid.getSceneInfo() != null
                    && mStartTime < otherBid.getSceneInfo().getStartTime()
                    && endTime > otherBid.getSceneInfo().getStartTime()) {
                endTime += otherBid.getDuration();
                break;
            }
        }
    }

    /**
     * 获取角标点位索引
     *
     * @return : value:[0,size) : -1
     */
    private int findPointIndex(int playTime) {
        // Returns the first point whose range [first time minus lead time, second time] contains
        // playTime, so overlapping points resolve to the lower index. Points with fewer than two
        // times are skipped, and any exception gives -1.
        try {
            if (playerAdContext.getMediaAdHelper() == null) {
                return -1;
            }
            List<FloatAdLocInfo> points = playerAdContext.getMediaAdHelper().getSceneAdPoints();
            if (points == null) {
                return -1;
            }

            for (int i = 0; i < points.size(); i++) {
                ArrayList<Integer> timeList = points.get(i).getTimeList();
                if (timeList != null && timeList.size() >= 2) {
                    if (playTime >= timeList.get(0) - advanceRequestTime
                            && playTime <= timeList.get(1)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            AdMonitorTracker.forAdType(23).warn("op_requestAd", "妈妈：点位异常" + e);
            LogUtils.w("SceneAdDao", "getTimePointIndex Exception");
            e.printStackTrace();
        }
        return -1;
    }

}
