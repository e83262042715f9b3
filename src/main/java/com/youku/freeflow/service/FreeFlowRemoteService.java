/*
 * Bound Android service that lets other processes query free-flow state over the
 * IFreeFlowAidlInterface binder. Both binder methods first check a remote config switch, and when
 * it is off they return an empty YKFreeFlowResult or the URL unchanged. The host transform path
 * runs replaceHost, which looks at the network type, the free-flow result for "download" and a
 * second config switch before swapping the URL's host for one of two proxy hosts. A throwable
 * anywhere in that path is reported and the original URL is returned.
 */
package com.youku.freeflow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowStats;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.phone.freeflow.utils.OrangeConfig;

public class FreeFlowRemoteService extends Service {

    /**
     * One stub per service instance is handed to every client that binds.
     */
    IFreeFlowAidlInterface.Stub freeFlowBinder = new IFreeFlowAidlInterface.Stub() {
        @Override
        public YKFreeFlowResult getFreeFlowResult(String fromBusiness) throws RemoteException {
            // 远程服务开关配置
            if (OrangeConfig.RemoteServiceConfig.remoteServiceEnabled) {
                return FreeFlowApi.getFreeFlowResult(fromBusiness);
            } else {
                return new YKFreeFlowResult();
            }
        }

        @Override
        public String transformHostForDownloadBusiness(String url) throws RemoteException {
            // 远程服务开关配置
            if (OrangeConfig.RemoteServiceConfig.remoteServiceEnabled) {
                // Errors are reported and swallowed so the client gets the original URL back
                // rather than a RemoteException.
                try {
                    return replaceHost(url);
                } catch (Throwable throwable) {
                    FreeFlowErrorReporter.reportThrowable(throwable);
                    return url;
                }
            } else {
                return url;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return freeFlowBinder;
    }

    /**
     * 更换host
     */
    private static String replaceHost(String url){
        // Null or empty input is returned unchanged. The cache stat is reported before any early
        // return, so every non-empty call is counted once whatever the outcome.
        if (url != null && url.length() > 0){
            boolean flag = NetworkState.isMobileNetwork();
            YKFreeFlowResult ykFreeFlowResult = FreeFlowApi.getFreeFlowResult("download");
            // 缓存统计
            FreeFlowStats.CacheStats.reportCacheStat(flag, ykFreeFlowResult);
            if (!flag) {
                // 非移动网络不做host替换
                return url;
            }
            if (!ykFreeFlowResult.isProxyReplaceHost()){
                return url;
            }
            if (!OrangeConfig.TransformHostConfig.transformHostForDownload) {
                return url;
            }

            int startIndex = url.indexOf("//") + 2;

            String prefix = url.substring(0, startIndex);
            String tempString = url.substring(startIndex);

            int cutIndex = tempString.indexOf(":");
            if(cutIndex < 0){
                cutIndex = tempString.length();
            }

            int indexPath =tempString.indexOf("/");
            if (indexPath < 0){
                indexPath = tempString.length();
            }

            // A colon after the first slash is part of the path, not a port, so the cut moves back
            // to where the path starts; with neither, the whole remainder is the host and domain
            // is empty.
            if (cutIndex >= indexPath){
                cutIndex = indexPath;
            }
            String domain = tempString.substring(cutIndex);

            StringBuffer sb = new StringBuffer();
            sb.append(prefix);

            if (ykFreeFlowResult.isProxyDomainRetrofitEnable()) {
                sb.append("download-proxy-u.example");
            } else {
                sb.append("download-proxy-x.example");
            }

            sb.append(domain);
            url = sb.toString();

        }
        return url;
    }
}
