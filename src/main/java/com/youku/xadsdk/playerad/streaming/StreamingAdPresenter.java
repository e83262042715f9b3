/*
 * Drives streaming ads from player position updates. init runs the Dao's setup and parsing. Each
 * onVideoPositionChange then maps the position to an ad index, and only when that index differs
 * from the previous one does dispatchItemType either start an ad (prepare notice, closing the
 * code-23 ad, imp report) or mark that none is showing. Separately, every update inside an ad's
 * last-frame window runs onStreamItemEnd, which sends the end notice and the play_end report.
 * mIndex and mLastIndex keep the start path to one run per index change.
 */
package com.youku.xadsdk.playerad.streaming;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BasePresenter2;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;

import java.util.List;

public class StreamingAdPresenter extends BasePresenter2 implements StreamingAdContract.Presenter {

    private StreamingAdContract.Dao dao;

    private int mIndex = -1; //记录压流广告播放列表的索引
    private int mLastIndex = -1;//记录上一次的索引
    private static final String TAG = "StreamingAdPresenter";

    public StreamingAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup playerAdContainer) {
        super(playerAdContext, playerAdContainer);
        // One Dao serves the presenter's whole life; each init reconfigures it.
        dao = new StreamingAdDao(playerAdContext);
    }

    @Override
    public void init(Object data) {
        if (!mEnable) {
            return;
        }
        // Unchecked cast, so data must be a List of BidInfo or null. A null list makes parsing
        // fail, and later position updates return at the empty-list check.
        List<BidInfo> bidInfoList = (List<BidInfo>) data;
        if (DebugConfig.DEBUG) {
            LogUtils.v(TAG, "init : bidInfoList = " + bidInfoList);
        }
        //调用setup方法
        dao.setup(this);
        dao.setStreamingAdJson(bidInfoList);
        mHasInit = true;
        // With both indexes at -1, the first position inside an ad counts as a change and starts
        // that ad.
        mIndex = -1;
        mLastIndex = -1; //重置
    }

    @Override
    public void onVideoPositionChange(int position, int playTime) {
        if (mEnable && mHasInit) {
            // No ad handling while audio only is playing; the index state is left as it was.
            if (playerAdContext.getAdPlayer().isPlayingAudio()) {
                return;

            }

            if (dao.getStreamingAdItemList() == null || dao.getStreamingAdItemList().isEmpty()) {
                return;
            }
            //根据播放器的实时位置，判断索引
            mIndex = Math.max(dao.getIndexByPosition(position), -1);

            // Any negative index ends the item. Negative indexes are treated as -1 so that the end
            // branch runs only once while the position stays outside every ad.
            if (mIndex != mLastIndex) {
                dispatchItemType(); // 判断播放时间显示压流广告
                // Stored only on change, so moving straight from ad 0 to ad 1 starts ad 1 with no
                // leave step in between.
                mLastIndex = mIndex;
            }

            // 判断是否为压流广告的最后一帧
            if (dao.isLastAdFrame(position)) {
                // Runs on every update in the window, for example 88, 89 and 90 for an ad ending
                // at 89; the Dao sends play_end only once for it.
                onStreamItemEnd(); //播放结束
            }


        }
    }


    @Override
    public void onVideoChanged() {
        super.onVideoChanged();
    }


    @Override
    public void closeAndClearData() {
        //do nothing
    }

    @Override
    public void setDisplayAllow(boolean displayAllow) {
        super.setDisplayAllow(displayAllow);
    }

    @Override
    public void release() {
        super.release();
        // The Dao's release nulls its list, so later position updates stop at the empty-list
        // check.
        dao.release();
    }

    /**
     * 根据索引值是否大于 -1 判断压流广告的开始或者结束
     */
    private void dispatchItemType() {
        // Any index of 0 or more starts an ad; -1 is the leave case.
        if (mIndex > -1) {
            onStreamItemBegin(1);
        } else {
            onStreamItemBegin(0);
        }
    }

    /**
     * 处理压流广告的开始或离开
     */
    private void onStreamItemBegin(int streamItemType) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onStreamItemBegin:" + "stremItemType = " + streamItemType  );
        }
        if (mEnable && mHasInit && dao.getStreamingAdItemList() != null) {
            if (streamItemType == 1) {
                mShowing = true;
                playerAdContext.notifyAdPrepare(27);
                if (DebugConfig.DEBUG) {
                    LogUtils.v(TAG, "onStreamItemBegin：start_index = " + mIndex);
                }

                // The bounds check protects the Dao's list lookup; the code-23 ad is closed only
                // when a valid ad starts.
                if (mIndex >= 0 && mIndex < dao.getStreamingAdItemList().size()) {
                    playerAdContext.closePresenterAd(23);
                    dao.disposeSus(mIndex);
                }

            } else {
                if (DebugConfig.DEBUG) {
                    LogUtils.v(TAG, "onStreamItemBegin:" + "out_index = " + mIndex);
                }
                // mShowing follows whether an ad index is current.
                mIndex = -1;
                mShowing = false;
            }
            // 埋点开始
            AdMonitorTracker.forObject(dao.getBidInfo()).setAdTypeCode(27).debug("op_showStart", "视频分片切换：streamItemType = " + streamItemType + ", index = " + mIndex + ", isShowing = " + mShowing);

        }
    }

    /**
     * 处理压流广告的结束
     */
    private void onStreamItemEnd() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onStreamItemEnd:");
        }
        if (mEnable && mHasInit && dao.getStreamingAdItemList() != null) {
            // Only an index still set by the start path is ended; after leaving an ad, mIndex is
            // -1 and only the tracking event is sent.
            if (mIndex >= 0 && mIndex < dao.getStreamingAdItemList().size()) {
                playerAdContext.notifyAdEnd(27);
                dao.disposeSue(mIndex);
            }
            // 成功结束埋点
            AdMonitorTracker.forObject(dao.getBidInfo()).setAdTypeCode(27).warn("op_showSuccess", "压流分片结束：index = " + mIndex + ", isShowing = " + mShowing);
        }
    }

}
