/*
 * Image loader that, before each load, reports one "ykPhenix" statistic of type
 * NUMBER_NETWORKSDK_PHENIX. It then passes the same url, extras and callback to its parent and
 * returns the parent's Future.
 */
package com.youku.phone.phenix;

import android.content.Context;

import com.taobao.phenix.loader.network.HttpLoader;
import com.youku.mtop.monitor.NetworkStatMonitor;

import java.util.Map;
import java.util.concurrent.Future;

public class MonitoredPhenixMtopLoader extends com.taobao.phenix.compat.mtop.a_2 {
    public MonitoredPhenixMtopLoader(Context context) {
        super(context);
    }

    @Override
    public Future<?> load(String url, Map<String, String> extras, HttpLoader.FinishCallback finishCallback) {
        NetworkStatMonitor.reportStat("ykPhenix", NetworkStatMonitor.MonitorType.NUMBER_NETWORKSDK_PHENIX);
        return super.load(url, extras, finishCallback);
    }
}
