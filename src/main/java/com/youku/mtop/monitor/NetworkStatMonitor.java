/*
 * Names the kinds of network request counts that can be reported, one constant per request path,
 * and offers a static reportStat that takes a module name and one such kind.
 */
package com.youku.mtop.monitor;

public class NetworkStatMonitor {


    private static volatile boolean hasChannel = false;

    public enum MonitorType {

        //mtop网络请求次数上报
        NUBMER_MTOP,
        //networksdk网络请求次数上报(phenix)
        NUMBER_NETWORKSDK_PHENIX,
        //xcdn网络请求次数上报(phenix)
        NUBMER_XCDN_PHENIX,
        //networksdk网络请求次数上报(network sdk接口)
        NUMBER_NETWORKSDK_NETWORK,
        //okhttp网络请求次数上报(network sdk接口)
        NUMBER_OKHTTP_NETWORK,
        //okhttp5网络请求次数上报(network sdk接口)
        NUMBER_OKHTTP5_NETWORK

    }


    public static void reportStat(final String module, final MonitorType type) {
    }
}
