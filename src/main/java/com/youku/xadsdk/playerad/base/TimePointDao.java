/*
 * Requests time points for scene and soft ads in the current video and sorts them into lists that
 * callers read through the getters. loadSceneAds() clears the lists and starts a request, and a
 * response is accepted only if it belongs to the newest request. handleAdPositionInfo() then
 * reshapes each point's time list, shifts it by the player's point offsets, files it by type and
 * reports the result. The getters return the live lists, so a later load or release() empties what
 * callers hold.
 */
package com.youku.xadsdk.playerad.base;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.model.point.SceneAdPositionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.noveladsdk.base.manager.ExludeManager;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.player.goplay.Point;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.DotReporter;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.cache.BaseCacheDao;
import com.youku.xadsdk.playerad.cache.TimePointCacheDao;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求打点信息
 */
public class TimePointDao {
    private PlayerAdContext playerAdContext;
    private TimePointCacheDao sceneAdRequest; //打点请求、缓存接口
    private ArrayList<FloatAdLocInfo> sceneAdPoints; //场景广告打点信息
    private ArrayList<FloatAdLocInfo> softAdPoints; //软广打点信息
    /**
     * Type-8 points kept for the report alongside softAdPoints, capped at 100 like it.
     */
    private ArrayList<FloatAdLocInfo> softAdPointsMonitor; //软广打点信息打点监控

    public TimePointDao(@NonNull PlayerAdContext playerAdContext) {
        this.playerAdContext = playerAdContext;
        sceneAdPoints = new ArrayList<>();
        softAdPoints = new ArrayList<>();
        softAdPointsMonitor = new ArrayList<>();
    }

    public void loadSceneAds(@NonNull PlayerAdModel adModel) {
        // Only stream type 0 loads points; for any other type the earlier lists are kept as they
        // are.
        int steamType = playerAdContext.getPlayerVideoInfo().getStreamType();
        if(steamType != 0) {
            return;
        }

        sceneAdPoints.clear();
        softAdPoints.clear();
        softAdPointsMonitor.clear();

        // A new cache dao is made for each load. Only the latest request's callback appends to
        // these lists.
        final TimePointCacheDao request = new TimePointCacheDao(adModel.getVideoId(), adModel.getSessionId());
        sceneAdRequest = request;
        request.requestTimePoint(new BaseCacheDao.ISendListener<SceneAdPositionInfo>() {
            @Override
            public void onResponse(@NonNull SceneAdPositionInfo sceneAdPositionInfo) {
                // After release() sceneAdRequest is null, so a response arriving late is dropped
                // as well.
                if (request != sceneAdRequest) {
                    return;
                }
                handleAdPositionInfo(sceneAdPositionInfo);
            }
        });
    }

    /**
     * Empties the lists in place and drops sceneAdRequest.
     */
    public void release() {
        sceneAdRequest = null;
        sceneAdPoints.clear();
        softAdPoints.clear();
        softAdPointsMonitor.clear();
    }

    public List<FloatAdLocInfo> getSceneAdPoints() {
        return sceneAdPoints;
    }

    public List<FloatAdLocInfo> getSoftAdPoints() {
        return softAdPoints;
    }
    
    /**
     * 点位信息加上偏移量，偏移量读取失败时打点
     */
    private void handleAdPositionInfo(@NonNull SceneAdPositionInfo adPositionInfo) {
        // A null list only sends the no-data debug trace; the points already cleared stay empty.
        ArrayList<FloatAdLocInfo> floatAdLocInfoList = adPositionInfo.getFloatAdLocInfoList();
        if (floatAdLocInfoList != null) {
            for (FloatAdLocInfo floatAd : floatAdLocInfoList) {
                // Entries with fewer than two times are skipped entirely and never reach either
                // list.
                if (floatAd.getTimeList() != null && floatAd.getTimeList().size() >= 2) {
                    /**
                     * 将时间列表修改为 0 start 1 end 2 start 的结构。
                     */
                    floatAd.getTimeList().add(2, floatAd.getTimeList().get(0));
                    if (8 == floatAd.getType()) { //软广监控
                        // The same object is shifted below, so the monitor list also sees the
                        // shifted times.
                        if (softAdPointsMonitor.size() < 100) {
                            softAdPointsMonitor.add(floatAd);
                        }
                    }
                    //=====点位偏移修改逻辑 start =====
                    if (playerAdContext.getPointOffsets() != null) {
                        // Both bounds are read once before the loop, so each offset is tested
                        // against the original times while the additions add up across offsets.
                        int startTime = floatAd.getTimeList().get(0);
                        int endTime = floatAd.getTimeList().get(1);
                        try {
                            for (Point point : playerAdContext.getPointOffsets()) {
                                // Both values are divided by 1000 and truncated. For example,
                                // rangeTime 60000 and offsetTime 5000 give 60 and 5, so [120, 150,
                                // 120] becomes [125, 155, 120] and the excursion grows by 5.
                                int range_time = (int) (point.rangeTime / 1000.0);
                                int offset_time = point.offsetTime / 1000;
                                // The test is strictly greater, so a start equal to the range
                                // value is not shifted.
                                if (startTime > range_time) {
                                    //头点位大于range，加上偏移时长
                                    floatAd.getTimeList().set(0, floatAd.getTimeList().get(0) + offset_time);
                                    floatAd.setExcursion(floatAd.getExcursion() + offset_time);
                                }
                                if (endTime > range_time) {
                                    //尾点位大于range，加上偏移时长
                                    floatAd.getTimeList().set(1, floatAd.getTimeList().get(1) + offset_time);
                                }
                            }
                        } catch (Exception e) {
                            //偏移出错，埋点
                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("pointType", String.valueOf(floatAd.getType()));
                            errorMap.put("errorMsg", e.getMessage());
                            BidReporter.reportBidError(null, 10000, "read_offsetpoint_error", errorMap);
                        }
                    }
                    //=====点位偏移修改逻辑 end =====

                    if (0 == floatAd.getType()
                            || 103 == floatAd.getType()
                            || 104 == floatAd.getType()) {
                        if (DebugConfig.DEBUG) {
                            LogUtils.d("TimePointDao", "Add scene ad dot: [" + floatAd.getTimeList().get(0) + " - " + floatAd.getTimeList().get(1) + "]");
                        }
                        sceneAdPoints.add(floatAd);
                    } else if (8 == floatAd.getType()) {
                        if (DebugConfig.DEBUG) {
                            LogUtils.d("TimePointDao", "Add soft ad dot: [" + floatAd.getTimeList().get(0) + " - " + floatAd.getTimeList().get(1) + "]");
                        }
                        if (softAdPoints.size() < 100) { //最多存储100个
                            softAdPoints.add(floatAd);
                        }
                    }
                }
            }

            // 打点上报
            if (!softAdPoints.isEmpty()) {
                // Sent only when at least one soft point was kept, together with the monitor list
                // and the offsets that were applied.
                BidReporter.reportFloatAdPositions(softAdPointsMonitor, softAdPoints, playerAdContext.getPointOffsets(), playerAdContext.getPlayerVideoInfo().getVideoId());
            }
            // 点位获取
            if (!floatAdLocInfoList.isEmpty()){
                // Reports every received entry, including skipped and unfiled ones, with the
                // request id.
                DotReporter.reportDotNodes(floatAdLocInfoList,playerAdContext.getPlayerVideoInfo().getVideoId(),adPositionInfo.getRequestId());
            }

            if (sceneAdPoints != null && !sceneAdPoints.isEmpty()) {
                AdMonitorTracker.forAdType(23)
                        .debug("op_requestAd", "\u5988\u5988\uff1a\u573a\u666f\u5e7f\u544a\u70b9\u4f4d = " + Arrays.toString(sceneAdPoints.toArray()));
                // The scene start times are handed on by reportSceneDots().
                reportSceneDots();
            }
        } else {
            AdMonitorTracker.forAdType(23)
                    .debug("op_requestFailed", "\u5988\u5988\uff1a\u573a\u666f\u5e7f\u544a\u65e0\u6570\u636e");
        }
    }

    /**
     * Collects index 0 of each scene point's time list, which is the shifted start, and passes the
     * result to ExludeManager. For example, [125, 155, 120] and [300, 330, 300] yield [125, 300].
     * An exception is printed, and the handoff is skipped.
     */
    private void reportSceneDots() {
        if (sceneAdPoints == null) {
            return;
        }

        try {
            ArrayList<Integer> dotsSta = new ArrayList<>();
            for (int i = 0; i < sceneAdPoints.size(); i++) {
                dotsSta.add(sceneAdPoints.get(i).getTimeList().get(0));
            }

            ExludeManager.getInstance().setMamaDotsSta(dotsSta);

            if (DebugConfig.DEBUG) {
                LogUtils.d("TimePointDao", "setMamaDotsSta: dotsSta " + dotsSta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
