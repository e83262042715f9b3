/*
 * Tracks the mid-ad points of the current video in whole seconds and decides, from playback
 * progress, when to request, show a tip for, prepare and play an ad at each point. The presenter
 * first calls setPresenter, which loads the points. On each position update it then calls
 * isInPointRange, which selects currentIndex and restores any cached response, and after that the
 * can* checks. sendRequest starts the ad request and also fetches a VIP tip string in the
 * background. A usable response is cached per point in adInfoMap and pointsWithRes, and becomes
 * the live adInfo only when it belongs to currentIndex. close drops the current point's cache, and
 * release clears all of it.
 */
package com.youku.xadsdk.playerad.paster.mid;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.builder.PasterAdRequestInfo;
import com.youku.middlewareservice.provider.vip.CrmSdkProvider;
import com.youku.middlewareservice.provider.vip.CrmSdkProxy;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.DotReporter;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.model.VideoAdItem;
import com.youku.xadsdk.playerad.paster.PasterAdData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidAdDao extends PasterAdData implements MidAdContract.Dao {

    /**
     * Index into points of the point whose window [p-40, p+30] holds the latest progress, or -1
     * when none does; set by isInPointRange and release.
     */
    private int currentIndex = -1;
    /**
     * Request window last seen by canSendRequest; a request is allowed only when this value
     * changes, so each entry into a window triggers at most one request.
     */
    private int preIndex = -1;
    /**
     * Point times in seconds, in the order the context lists them; indices into this list are the
     * keys of both caches.
     */
    private List<Integer> points = new LinkedList<>();
    private HashMap<Integer, AdInfo> adInfoMap = new HashMap<>(16);
    /**
     * Point indices that already hold a usable response; canSendRequest does not request for these
     * again.
     */
    private Set<Integer> pointsWithRes = new HashSet<>(16);
    private MidAdContract.Presenter presenter;
    /**
     * First entry of the scene config's contents array, filled in the background after
     * sendRequest; getAdInfo copies it into ads that have no tip of their own.
     */
    private String vipTips;

    public MidAdDao(@NonNull PlayerAdContext context) {
        super(context, 8);
    }

    @Override
    public void setup(@NonNull MidAdContract.Presenter presenter) {
        setPresenter((MidAdContract.Presenter) presenter);
    }

    @Override
    public void close() {
        super.close();
        // Dropping the finished point's cache keeps isInPointRange from restoring the same ad
        // later and lets a new entry into that request window request again; resetting preIndex
        // makes the next window count as a change.
        if (-1 != currentIndex) {
            adInfoMap.remove(currentIndex);
            pointsWithRes.remove(currentIndex);
        }
        preIndex = -1;
    }

    @Override
    public void release() {
        super.release();
        currentIndex = -1;
        adInfoMap.clear();
        points.clear();
        pointsWithRes.clear();
    }

    public void setPresenter(@NonNull MidAdContract.Presenter presenter) {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdDao", "setup");
        }
        this.presenter = presenter;
        // Points are reloaded from the context here, so hasPoint and every window check see an
        // empty list until this runs.
        initPoints();
    }

    @Override
    public boolean canSendRequest(int videoProgress) {
        // Example with a point at 300: progress 270 gives index 0, and if preIndex was -1 this
        // returns true. From 271 to 300 it returns false because preIndex is already 0. Progress
        // 301 gives -1, which resets preIndex.
        int index = findPointIndex(videoProgress);
        if (preIndex != index) {
            if (DebugConfig.debugLog) {
                LogUtils.d("MidAdDao", "canSendRequest: index =" + index + ", preIndex = " + preIndex + ", mHasResPoints = " + pointsWithRes);
            }
            preIndex = index;
            if (preIndex != -1 && !pointsWithRes.contains(preIndex)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void sendRequest(final int videoProgress) {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdDao", String.format("sendRequest, position =" + videoProgress));
        }
        // Start time feeds the request-duration reports in both callbacks.
        final long startTime = SystemClock.elapsedRealtime();
        PasterAdRequestInfo request = new PasterAdRequestInfo();
        // preIndex holds the window that canSendRequest just accepted, so the request carries that
        // point's index.
        request.setIndex(preIndex)
                .setSupportHttps(playerAdContext.getPlayerVideoInfo().isSupportHttps())
                .setVid(playerAdContext.getPlayerVideoInfo().getVideoId())
                .setSessionId(playerAdContext.getPlayerVideoInfo().getSessionId())
                .setFullScreen(playerAdContext.getAdPlayer().isFullscreen())
                .setQuality(playerAdContext.getPlayerVideoInfo().getQuality())
                .setVert(playerAdContext.getPlayerVideoInfo().isVertical())
                .setAdType(8)
                .setNeedAddCookie(true);
        // args is passed only to the request reports, not to the request itself.
        final HashMap<String, String> args = new HashMap<>(16);
        PlayerAdModel adModel = playerAdContext.getPlayerVideoInfo();
        if (adModel != null) {
            args.put("vid", adModel.getVideoId());
            args.put("session_id", adModel.getSessionId());
        }
        args.put("position", String.valueOf(videoProgress));
        // The DSP token is added as an extra parameter only when the mid config enables it and the
        // token is non-empty.
        if (AdConfigManager.getInstance().getOrangeConfig().getMidConfig()
                .getEnableCsjDsp()) {
            String csjAdRequest = ToutiaoAdConfig.getToutiaoToken(8);
            if (!TextUtils.isEmpty(csjAdRequest)) {
                request.addExtraParams("csj_token", csjAdRequest);
            }
        }
        // The reply arrives later; the send-time videoProgress is captured so handleAdResponse can
        // map the reply to its point even if playback has moved on.
        com.alimm.xadsdk.request.AdRequestHelper.getInstance().request(8, request, new NetRequestCallback() {
            @Override
            public void onSuccess(Object result, Object successObject, String requestId) {
                AdInfo adInfo = (AdInfo) result;
                ReqUtUtils.reportAdRequest(8, adInfo, SystemClock.elapsedRealtime() - startTime, args);
                if (AdUtils2.hasBids(adInfo)) {
                    handleAdResponse(adInfo, videoProgress);
                } else {
                    if (DebugConfig.debugLog) {
                        LogUtils.d("MidAdDao", "no Ad");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String requestId) {
                ReqUtUtils.reportRequestDurationExtra(8, errorCode, SystemClock.elapsedRealtime() - startTime, args);
                if (DebugConfig.debugLog) {
                    LogUtils.d("MidAdDao", "Failed to sendRequest, " + errorCode);
                }
            }
        });
        // Runs alongside every ad request; on success the first contents entry becomes vipTips,
        // and a missing key or an empty array is only logged.
        CrmSdkProxy.getCrmSdkProvider().getConfigBySceneCode("member_m_noad", null, new CrmSdkProvider.CrmSdkProviderListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("contents");
                    vipTips = jsonArray.getString(0);
                } catch (JSONException e) {
                    Log.e("MidAdDao", "onSuccess: " , e);
                }
            }

            @Override
            public void onFailed(String s) {
                Log.d("MidAdDao", "onFailed: " + s);
            }
        });
    }

    /**
     * Installs a response as the live ad only when it belongs to the current point; otherwise the
     * response is only cached and the previous adInfo and mBidInfo are put back.
     */
    private void handleAdResponse(@NonNull AdInfo adInfo, int pos) {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdDao", "onResponse,advInfo= " + adInfo);
        }
        if (AdUtils2.hasBids(adInfo)) {
            // Recomputing the index from the send-time progress gives the same index
            // canSendRequest chose, wherever playback is now.
            int reqIndex = findPointIndex(pos);
            AdInfo prevAdInfo = this.adInfo;
            BidInfo prevBidInfo = mBidInfo;
            this.adInfo = adInfo;
            List<BidInfo> bids = this.adInfo.getBidInfoList();
            // Walking backwards lets bids.remove(i) run without shifting entries not yet visited;
            // each bid's index is set before any removal, so surviving bids keep their original
            // positions.
            for (int i = bids.size() - 1; i >= 0; i--) {
                BidInfo bid = bids.get(i);
                if (bid != null) {
                    bid.setType(this.adInfo.getType());
                    bid.setIndex(i);
                    bid.putExtend("reqid", this.adInfo.getRequestId());
                    // Bids without a creative URL are dropped and reported as a loss.
                    if (TextUtils.isEmpty(bid.getCreativeUrl())) {
                        bids.remove(i);
                        BidReporter.reportBidLoss(bid, bid.getType(), "12",
                                null, "");
                    }
                }
            }

            // The first surviving bid becomes mBidInfo; for example, bids [A without URL, B] leave
            // [B], and B keeps index 1.
            if (!bids.isEmpty()) {
                mBidInfo = bids.get(0);
                PasterUtReporter.reportBidNodes(this.adInfo,
                                                playerAdContext.getPlayerVideoInfo(),
                                                8,
                                                null);
                if (adInfoMap != null) {
                    // Cached under the point whose request window held the request's progress.
                    adInfoMap.put(reqIndex, this.adInfo);
                }
                if (pointsWithRes != null) {
                    pointsWithRes.add(reqIndex);
                }
                // A reply for a point other than currentIndex stays only in the cache;
                // isInPointRange installs it when playback enters that point.
                if (reqIndex != currentIndex) {
                    this.adInfo = prevAdInfo;
                    mBidInfo = prevBidInfo;
                }
            }  else {
                LogUtils.d("MidAdDao", "onResponse,no ad,advInfo= " + adInfo);
                // With no usable bids, the live ad is cleared if the request was for the current
                // point; otherwise the earlier ad is restored.
                this.adInfo = reqIndex == currentIndex ? null : prevAdInfo;
            }
        }
    }

    @Override
    public boolean canShowTips(int videoProgress) {
        // The tip fires on exactly one second: a point at 300 gives a tip at progress 290 only, so
        // an update that skips that second misses it.
        return -1 != currentIndex && currentIndex < points.size() && adInfo != null
                && videoProgress == (points.get(currentIndex)-10);
    }

    @Override
    public boolean canPrepare(int videoProgress) {
        // The prepare window is (p-30, p+30], which is 271 to 330 for a point at 300; the
        // presenter's prepared flag limits preparation to once per point.
        return -1 != currentIndex && currentIndex < points.size() && adInfo != null
                && (videoProgress > (points.get(currentIndex) - 30)
                && videoProgress <= (points.get(currentIndex) + 30));
    }

    @Override
    public boolean canPlay(int videoProgress) {
        // The play window is [p, p+30], which is 300 to 330 for a point at 300.
        return -1 != currentIndex && currentIndex < points.size() && adInfo != null
                && (videoProgress - points.get(currentIndex) >= 0
                && videoProgress - points.get(currentIndex) <= 30);
    }

    @Override
    public boolean hasPoint() {
        return points != null && !points.isEmpty();
    }

    @Override
    public boolean isInPointRange(int videoProgress) {
        // The range [p-40, p+30] is the widest window and opens 10 seconds before the request
        // window, so the point switch and any cached restore happen first; for a point at 300 it
        // runs from 260 to 330.
        for (int i = 0; i < points.size(); i++) {
            int position = points.get(i);
            if (videoProgress >= position - 40 && videoProgress <= position + 30) {
                // On entering a different point, the presenter's flags are reset and the live ad
                // becomes that point's cached reply with its first bid and duration, or null if
                // the reply has no bids.
                if (currentIndex != i) {
                    presenter.onChange();
                    adInfo = null;
                    mBidInfo = null;
                    if (pointsWithRes.contains(i)) {
                        AdInfo advInfo = adInfoMap.get(i);
                        if (AdUtils2.hasBids(advInfo)) {
                            adInfo = advInfo;
                            mBidInfo = adInfo.getBidInfoList().get(0);
                            if (mBidInfo != null) {
                                duration = mBidInfo.getDuration();
                            }
                        }
                    }
                }
                currentIndex = i;
                return true;
            }
        }
        // Outside every window the current point is cleared, which makes the tip, prepare and play
        // checks false.
        currentIndex = -1;
        return false;
    }

    private void initPoints() {
        points.clear();
        if (playerAdContext.getMidAdPointInfos() != null) {
            for (VideoAdItem item : playerAdContext.getMidAdPointInfos()) {
                // The cast binds before the division, so milliseconds are truncated to whole
                // seconds: 95500 becomes 95.
                int second = (int) item.getPointTime() / 1000;
                if (DebugConfig.debugLog) {
                    LogUtils.d("MidAdDao", "initPoint " + second);
                }
                points.add(second);
            }
            if (playerAdContext.getPlayerVideoInfo() != null) {
                DotReporter.reportDotMids(playerAdContext.getPlayerVideoInfo().getVideoId(), points);
            }
        }
    }

    /**
     * Returns the first point whose request window [p-30, p] holds the progress, so when two
     * points are closer than 30 seconds the one listed earlier wins.
     */
    private int findPointIndex(int videoProgress) {
        for (int i = 0; i < points.size(); i++) {
            int position = points.get(i);
            if (videoProgress >= position - 30 && videoProgress <= position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public AdInfo getAdInfo() {
        // The scene-config tip is filled in only when the ad has none; it is still null if that
        // fetch has not returned yet.
        if (adInfo != null
                && TextUtils.isEmpty(adInfo.getVipTips())) {
            adInfo.setVipTips(vipTips);
        }
        return super.getAdInfo();
    }
}
