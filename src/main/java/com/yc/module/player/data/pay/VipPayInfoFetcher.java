/*
 * Builds a pay recommendation request from the player's current video, sends it through
 * PlayerApiService and reports the reply to a getVipPayInfoCallback. fetch is the entry point.
 * requestVipPayInfo checks the player state, fills a RecommendReq and its ExtendMap, serialises
 * them to JSON and starts the network call; its result handler then picks onSuccess or onFailed.
 * isWifiConnected supplies the Wi-Fi flag for the request and can also be called on its own. No
 * state is kept between calls.
 */
package com.yc.module.player.data.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.util.VideoQualityUtil;
import com.yc.sdk.SdkServiceLocator;
import com.youku.nativeplayer.NativePlayerConfig;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.Player;

import java.util.List;

import org.json.JSONException;

public class VipPayInfoFetcher {


    /**
     * A JSONException from building the request is printed and swallowed, and in that case the
     * callback is not called.
     */
    public static void fetch(PlayerContext context, Player player, getVipPayInfoCallback callback) {
        try {
            requestVipPayInfo(context,player,callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void requestVipPayInfo(PlayerContext context, final Player player, final getVipPayInfoCallback callback) throws JSONException {
        if (NativePlayerConfig.cacheEnabled)
            Log.d("GetVipPayInfo", "optimize() called with: player = [" + player + "], callback = [" + callback + "]");

        // If the player, its info proxy, its SDK video info or its pay info is missing, the method
        // logs and returns without calling the callback, so the caller gets no failure notice.
        if (player == null || player.getInfoProxy() == null
                || player.getInfoProxy().getSdkVideoInfo() == null
                || player.getInfoProxy().getSdkVideoInfo().getPayInfo() == null) {
            PlayerLog.e("GetVipPayInfo", "no't to get pay info");
            return;
        }
        RecommendReq request = new RecommendReq();
        String showId =player.getInfoProxy().getShowId();
        String videoId = player.getInfoProxy().getVid();
        request.setShowId(showId);
        request.setVideoId(videoId);
        request.setVersion(AppInfo2.getVersionName());
        // In XXYK mode the app's own ccode is used; otherwise a fixed code is sent.
        if (SdkServiceLocator.isXXYK()) {
            request.setCcode(com.yc.sdk.base.AppInfo2.getCCode());
        } else {
            request.setCcode("01010101");
        }

        List<QualityOption> qualityList = VideoQualityUtil.getQualitiesForLanguage(player.getVideoInfo(), player.getVideoInfo().getCurrentLanguage());
        // supported qualities joined with "|"
        String format = "";
        // Example: qualities 1, 2 and 3 give "1|2|3"; an empty list leaves the string empty.
        for (int i = 0; i < qualityList.size(); i++) {
            if (format.isEmpty()){
                format = ""+qualityList.get(i).quality;
            }else {
                format += "|"+qualityList.get(i).quality;
            }

        }
        ExtendMap extendMap = new ExtendMap();
        extendMap.setNow_definition(""+player.getInfoProxy().getQuality());
        extendMap.setSupported_definitions(format);
        // Stored as the text "true" or "false".
        extendMap.setWifi_state(""+isWifiConnected());
        extendMap.setApp_package(AppInfo2.getAppPackageName());
        extendMap.setPid(com.yc.sdk.base.AppInfo2.getPid());
        extendMap.setDevice_model(com.yc.sdk.base.AppInfo2.getModel());
        request.setExtendMap(extendMap);
        // Passing false turns off pretty printing, giving compact JSON built from the getters of
        // the request and its ExtendMap.
        String recommendInfo = JSONObject.toJSONString(request,false);

        ServiceManager.getService(PlayerApiService.class).getVideoPayInfo(recommendInfo)
                .executeWithCallback(null, new MtopResultCallback() {
                    @Override
                    public void onFinish(boolean success, Object data, MtopTask task, MtopException e) {
                        handleResult(success, (BaseMtopPojo<RecommendResponse>) data, task, e);
                    }
                    public void handleResult(boolean success, BaseMtopPojo<RecommendResponse> pojo, MtopTask task, MtopException exception) {
                        // pojo.data is read only when success is true. A call that succeeds but
                        // returns no data still goes to onFailed, possibly with a null exception.
                        if (success && pojo.data != null) {
                            callback.onSuccess(pojo.data);
                        } else {
                            callback.onFailed(exception);
                        }
                    }
                });
    }

    /**
     * Returns false when there is no application, no connectivity service or no Wi-Fi network
     * info; otherwise it reports whether Wi-Fi is connected.
     */
    public static boolean isWifiConnected() {
        boolean result = false;
        if (AppInfo2.getApplication() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppInfo2.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (wiFiNetworkInfo != null) {
                    result = wiFiNetworkInfo.isConnected();
                }
            }
        }
        return result;
    }
}
