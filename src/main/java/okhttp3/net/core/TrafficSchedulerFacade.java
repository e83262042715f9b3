/*
 * Singleton entry point for the traffic scheduler: every method forwards its arguments unchanged
 * to one TrafficSchedulerManager created along with the facade and returns that manager's result.
 */
package okhttp3.net.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.net.aidl.TrafficSchedulerManager;
import okhttp3.net.io.IAcquire;

/**
 * 外观模式
 */

public class TrafficSchedulerFacade implements ICTrafficScheduler {

    /**
     * Created once in the private constructor and never replaced, so every call goes to the same
     * manager.
     */
    private TrafficSchedulerManager service;

    /**
     * The nested holder builds the instance on the first getInstance call, and class loading makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static final TrafficSchedulerFacade instance = new TrafficSchedulerFacade();
    }

    public static TrafficSchedulerFacade getInstance() {
        return InstanceHolder.instance;
    }

    private TrafficSchedulerFacade() {
        service = new TrafficSchedulerManager();
    }

    /**
     * Returns this, so init can be chained with another facade call.
     */
    @Override
    public ICTrafficScheduler init(Context context, String accsKey, boolean log){
        service.init(context, accsKey, log);
        return this;
    }

    @Override
    public void run(){
        service.run();
    }

    /**
     * The varargs array and IAcquire are passed through as they are; any IOException from the
     * manager propagates to the caller.
     */
    @Override
    public Object acquire(final int bizType, int byteInSize, IAcquire iAcquire, Object... args) throws IOException {
        return service.acquire(bizType, byteInSize, iAcquire, args);
    }

    @Override
    public void byteIncrease(final int bizType, final int byteInSize, final long timeInNs) {
        service.byteIncrease(bizType, byteInSize, timeInNs);
    }

    @Override
    public int getBizType(String url, String bizTypeStr){
        return service.getBizType(url, bizTypeStr);
    }

    @Override
    public void trackStart(int bizType, long contentLength){
        service.trackStart(bizType, contentLength);
    }

    @Override
    public void trackEnd(int bizType, long contentLength){
        service.trackEnd(bizType, contentLength);
    }

    /**
     * The overloads taking a TrafficSession pass it along with the type and length; the plain
     * overloads pass none.
     */
    @Override
    public void trackStart(TrafficSession trafficSession, int bizType, long contentLength){
        service.trackStart(trafficSession, bizType, contentLength);
    }

    @Override
    public void trackEnd(TrafficSession trafficSession, int bizType, long contentLength){
        service.trackEnd(trafficSession, bizType, contentLength);
    }

    @Override
    public String getCurrentBizType(){
        return service.getCurrentBizType();
    }

    @Override
    public String getLimitBandWidth(){
        return service.getLimitBandWidth();
    }

    @Override
    public void sendHttpReplaceMsg(boolean global){
        service.sendHttpReplaceMsg(global);
    }

    @Override
    public void sendNetworkSslMsg(boolean brand_download){
        service.sendNetworkSslMsg(brand_download);
    }

    @Override
    public String isSampleHit(){
        return service.isSampleHit();
    }

    @Override
    public void startNetworkDetect(String bizType, String errorCode){
        service.startNetworkDetect(bizType, errorCode);
    }
}
