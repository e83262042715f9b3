/*
 * Holds one bid and one callback in a process-wide singleton, so the code that starts
 * AdPopActivity can hand them over. The activity reads both in initData, so the setters must run
 * before it starts. The values stay until they are replaced.
 */
package com.youku.xadsdk.vb;

import com.alimm.xadsdk.base.model.BidInfo;

public class AdPopManager {
    private BidInfo mBidInfo;
    private AdPopCallback callback;

    private AdPopManager() {

    }

    public static AdPopManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AdPopCallback getCallback() {
        return callback;
    }

    public BidInfo getBidInfo() {
        return mBidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        mBidInfo = bidInfo;
    }

    public void setCallback(AdPopCallback callback) {
        this.callback = callback;
    }

    public interface AdPopCallback {

        /**
         * 展示浮层
         */
        void onShow();

        /**
         * 用户点击
         */
        void onPopClick();

        /**
         * 错误
         *
         * @param errorCode 错误码，0：数据错误，1：素材加载失败
         */
        void onError(int errorCode);

        /**
         * 关闭
         *
         * @param closeType 关闭类型，1：用户点击，2：倒计时完成
         */
        void onClose(int closeType);
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM's class initialization
     * creates the instance lazily and only once.
     */
    private static class SingletonHolder {
        private static final AdPopManager INSTANCE = new AdPopManager();
    }
}
