/*
 * Declares the operations a traffic scheduler implementation exposes: initialisation, byte
 * accounting and access requests per type, and tracking sessions keyed by id with or without a
 * session object. It also covers network detection and switches, plus string queries about limits,
 * sampling and the current category.
 */
package okhttp3.net.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.net.io.IAcquire;

/**
 * c接口定义调度器
 */
public interface ICTrafficScheduler {

    void run();

    Object acquire(int type, int size, IAcquire acquire,Object... instances) throws IOException;

    void byteIncrease(int type, int size, long bytes);

    /**
     * 开启流量追踪会话
     */
    void trackStart(int id, long startTime);

    /**
     * 关闭流量追踪会话
     */
    void trackEnd(int id, long endTime);

    /**
     * 开启流量追踪会话
     */
    void trackStart(TrafficSession trafficSession, int id, long startTime);

    /**
     * 关闭流量追踪会话
     */
    void trackEnd(TrafficSession trafficSession,int id, long endTime);

    void sendHttpReplaceMsg(boolean use);

    void sendNetworkSslMsg(boolean ssl);

    void startNetworkDetect(String domain,String ip);

    /**
     * Returns a scheduler instance, which lets callers chain further calls after initialisation.
     */
    ICTrafficScheduler init(Context context, String packageName, boolean isArm64);

    String getLimitBandWidth();

    /**
     * 获取是否sample命中
     */
    String isSampleHit();

    /**
     * 获取当前自定义biz类型
     *
     * @return 返回当前自定义biz类型
     */
    String getCurrentBizType();

    /**
     * 根据url和contentType获取biz类型
     */
    int getBizType(String url, String contentType);

}
