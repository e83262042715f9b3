/*
 * Holds the streaming ads of one video and turns player positions into ad indexes. setup, through
 * initialize, reads the adjust time and creates the per-index flag arrays, so it must run before
 * setStreamingAdJson. setStreamingAdJson stamps each bid with type 27 and moves its scene start
 * time past the durations of the preceding video points. getIndexByPosition finds the ad covering
 * a position and records it in mBidInfo, which isLastAdFrame then reads. disposeSus and disposeSue
 * send the imp and play_end exposures, each at most once per index, with play_end only after imp.
 */
package com.youku.xadsdk.playerad.streaming;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.SceneInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.player.goplay.Point;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.StreamConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BaseAdDao;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;

import java.util.List;

public class StreamingAdDao extends BaseAdDao implements StreamingAdContract.Dao {

    private static final String TAG = "StreamingAdDao";

    private List<BidInfo> bidInfoList; //所有压流广告list集合
    /**
     * Seconds subtracted from every computed start time; stays 1 when the stream config is
     * missing.
     */
    private int adjustTime = 1; //显示时间的微调值
    private boolean closed = false;
    private SparseBooleanArray impressionFlags; //标记是否post过imp曝光
    private SparseBooleanArray playEndFlags; //标记是否post过play_end，有且仅有一次在最后一帧的时候post

    public StreamingAdDao(@NonNull PlayerAdContext playerAdContext) {
        super(playerAdContext);
    }

    @Override
    public void setup(@NonNull StreamingAdContract.Presenter presenter) {
        initialize((StreamingAdContract.Presenter) presenter);
    }

    /**
     * Called by setup; because the flag arrays are recreated here, calling it again clears all imp
     * and play_end marks.
     */
    public void initialize(@NonNull StreamingAdContract.Presenter presenter) {
        // Load stream config.
        StreamConfig streamConfig = AdConfigManager.getInstance().getOrangeConfig().getStreamConfig();
        if (null != streamConfig) {
            adjustTime = streamConfig.getAdjustTime();
        }
        //初始化标识
        impressionFlags = new SparseBooleanArray();
        playEndFlags = new SparseBooleanArray();
    }

    /**
     * 解析压流广告数据, 并将 bidInfoList 写到 PlayerAdContext 中。
     * @param bidInfoList 压流广告列表
     */
    @Override
    public void setStreamingAdJson(List<BidInfo> bidInfoList) {
        try {
            AdMonitorTracker.forAdType(27).debug("op_dataParseStart", "妈妈压流");
            // The caller's list is kept by reference and its BidInfo objects are changed in place
            // below, so the caller also sees the new type and start times.
            this.bidInfoList = bidInfoList;
            List<Point> pointList = playerAdContext.getPointOffsets();
            // 为空直接返回
            if (null == this.bidInfoList || this.bidInfoList.isEmpty() || null == pointList || pointList.isEmpty()) {
                AdMonitorTracker.forAdType(27).setErrorCode(20005).error("op_dataParseFailed", "妈妈：没有压流广告数据2");
                return;
            }
            BidInfo bidInfo0 = this.bidInfoList.get(0);
            // 设置少数字段
            int bidInfoCount = this.bidInfoList.size();
            for (int i = 0; i < bidInfoCount; ++i) {
                BidInfo bidInfo = this.bidInfoList.get(i);
                // 设置广告类型
                bidInfo.setType(27);
                // vid 为空时上报
                if (TextUtils.isEmpty(bidInfo.getVideoId())) {
                    ErrorReporter.reportVideoError(bidInfo.getVideoId(), playerAdContext.getPlayerVideoInfo().getSessionId());
                }
                // Keys are list positions, the same indexes later passed to disposeSus and
                // disposeSue.
                impressionFlags.put(i, false);
                playEndFlags.put(i, false);
                SceneInfo sceneInfo = bidInfo.getSceneInfo();
                // Bids without scene info keep their flags but get no start time, and
                // getIndexByPosition skips them.
                if (null == sceneInfo) {
                    continue;
                }

                // 计算开始显示时间
                int infoListCount = pointList.size();
                int startIndex = 0;
                // Adds, in whole seconds (integer division, so 45500 ms counts as 45), the
                // duration of every point before the first one whose cut_vid equals this bid's
                // video id. For example, points of 30000 and 45000 ms before the match and a start
                // of 0 give 75. If no point matches, all durations are added.
                for (int j = startIndex; j < infoListCount && !pointList.get(j).cut_vid.equals(bidInfo.getVideoId()); j++) {
                    sceneInfo.setStartTime(sceneInfo.getStartTime() + pointList.get(j).duration / 1000);
                }
                // 显示时间在需要微调上减去微调时间
                sceneInfo.setStartTime(sceneInfo.getStartTime() - adjustTime);

                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "setStreamingAdJson: position = " + sceneInfo.getStartTime() + ", vid = " + bidInfo.getVideoId());
                }

            }

            // 保存到上下文变量中
            playerAdContext.setBidInfoList(this.bidInfoList);
            BidReporter.reportBidList("xad_node", this.bidInfoList, 27);

            AdMonitorTracker.forObject(bidInfo0).setAdTypeCode(27).warn("op_dataParseSuccess", "妈妈：压流解析成功");
        } catch (Exception e) {
            // Any exception, such as a null cut_vid in a point, stops parsing with error 20004;
            // bids already processed keep their changes.
            AdMonitorTracker.forAdType(27).setErrorCode(20004).error("op_dataParseFailed", "妈妈：setStreamingAdJson Failed: " + e);
        }
    }


    @Override
    public List<BidInfo> getStreamingAdItemList() {
        return this.bidInfoList;
    }

    @Override
    public int getIndexByPosition(int position) {
        // Returns the index of the first ad whose start-to-end range holds the position. It
        // returns -2 if the position only falls within 3 seconds outside some ad, and -1
        // otherwise. For an ad at 74 with duration 15 (end 89): position 72 gives -2, 80 gives its
        // index, and 95 gives -1.
        int index = -1;
        if (null != bidInfoList) {
            int size = bidInfoList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    BidInfo bidInfo = bidInfoList.get(i);
                    if (null == bidInfo || null == bidInfo.getSceneInfo()) {
                        continue;
                    }
                    // 计算播放位置
                    long startPosition = bidInfo.getSceneInfo().getStartTime();
                    long endPosition = startPosition + bidInfo.getDuration();
                    if (position >= startPosition - 3 && position <= endPosition + 3) {// index = -2 广告出错误差避免
                        index = -2;
                    }
                    if (position >= startPosition && position <= endPosition) {
                        index = i;
                        // Records the matched bid for isLastAdFrame; a miss leaves the previous
                        // match in place.
                        mBidInfo = bidInfo;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * 判断当前播放位置是否为广告的最后一帧
     * @param position 当前播放位置
     */
    @Override
    public boolean isLastAdFrame(int position) {
        // Reads the bid last matched by getIndexByPosition, so this only tracks an ad found on an
        // earlier call. For an end of 89, it is true for positions 88 to 90.
        if (null != mBidInfo && null != mBidInfo.getSceneInfo()) {
            long endPosition = mBidInfo.getSceneInfo().getStartTime() + mBidInfo.getDuration();
            if (position >= endPosition - 1 && position <= endPosition + 1) {
                // 允许 1 秒误差
                return true;
            }
        }

        return false;
    }

    @Override
    public void disposeSus(int index) {
        try{
            // SparseBooleanArray returns false for a missing key, so an index that was never set
            // up is treated as not yet shown.
            if (!impressionFlags.get(index)) {
                if (DebugConfig.DEBUG) {
                    LogUtils.v(TAG, "onStreamItemStart: disposeSUS index = " + index);
                }
                // The flag is set before reporting, so a failed report is not retried for this
                // index.
                impressionFlags.put(index, true);
                AdSdkManager.getInstance().getExposeManager().reportExposure(bidInfoList.get(index), "imp", true, playerAdContext.isCachedVideo());
            }
        }catch(Exception e){
            LogUtils.w(TAG,"disposeSus Exception");
            e.printStackTrace();
        }

    }

    @Override
    public void disposeSue(int index) {
        try {
            // Sends play_end only for an ad whose imp was sent, and only once, even though the
            // presenter calls this on each position inside the last-frame window.
            if (impressionFlags.get(index) && !playEndFlags.get(index)) {
                playEndFlags.put(index, true);
                if (DebugConfig.DEBUG) {
                    LogUtils.v(TAG, "onStreamItemEnd:disposeSUE index = " + index);
                }
                AdSdkManager.getInstance().getExposeManager().reportExposure(bidInfoList.get(index), "play_end", true, playerAdContext.isCachedVideo());
            }
        } catch (Exception e){
            LogUtils.w(TAG,"disposeSue Exception");
            e.printStackTrace();
        }

    }

    @Override
    public void close() {
        if (closed) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "close");
            }
        }
    }

    @Override
    public void release() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "release");
        }
        // After this, getStreamingAdItemList returns null, and the flag arrays stay null until
        // initialize runs again.
        bidInfoList = null;
        impressionFlags = null;
        playEndFlags = null;
        closed = false;
    }
}
