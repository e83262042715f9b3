package com.yunos.tvhelper.support.api;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.renretra.tv.lib.ali_tvidclib.conn.IdcRelaySock;

/**
 * Types shared by relay callers and the relay implementation.
 */
public class RelayPublic {
    /**
     * SUCC is the only success value; every other value means the connect attempt failed.
     */
    public static enum RelayConnectErrCode {
        /** 连接成功 */
        SUCC,
        /** ************以下都是连接失败 ************ */
        /** 号码无效 */
        FAILED_INVALID_NUMBER,
        /** 下线状态 */
        FAILED_OFFLINE,
        /** 繁忙 */
        FAILED_BUSY,
        /** 网络错误 */
        FAILED_NETWORK_ERR,
        /** 拒接 */
        FAILED_HANGUP,
        /** 通用错误 */
        FAILED,
    }

    /**
     * Callbacks for the relay's connection lifecycle and number updates.
     */
    public static interface IRelayEvtListener {
        void onRelayConnectResult(RelayConnectErrCode errCode);

        /**
         * 中继号码准备好，或者重新更新
         */
        void onRelayNumberReady(@NonNull String number);

        /**
         * 中继连接断开
         */
        void onRelayDisconnectedIf();

        /**
         * 开始进行连接尝试
         */
        void onStartRelayConnect(String fromNumber);
    }

    /**
     * Lets the projection host react when the other side asks to stop.
     */
    public static interface IRaProjEvtListener {
        /**
         * 收到停止 RA Projection 请求
         */
        void onStopRaProjReq();
    }

    /**
     * The relay entry point: projection control, event listeners and socket creation.
     */
    public static interface IRelay {
        /**
         * 开始 RA Projection
         * @param container RA Projection 的宿主
         */
        void startRaProjection(FrameLayout container, IRaProjEvtListener listener);

        /**
         * 停止 RA Projection
         */
        void stopRaProjectionIf();

        /**
         * 注册中继监听器
         */
        void registerEvtListener(IRelayEvtListener listener);

        /**
         * 取消注册中继监听器
         */
        void unregisterEvtListenerIf(IRelayEvtListener listener);

        /**
         * 新建一个中继 socket
         * @param number 电话号码
         */
        IdcRelaySock createRelaySock(String number);
    }
}
