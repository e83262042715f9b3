/*
 * Requests the home page layout from the server and hands a valid response to HomeDataCenter as
 * remote data. It also keeps the response in boot data and writes its raw text to cache after a
 * delay. Nothing is requested on the first app open. For a logged-in user with the feature
 * enabled, an identity request runs first and may mark the user as a LeXue VIP; the home request
 * follows whatever that response was.
 */
package com.dalroria.android.home.load;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v3.data.Repository;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IResponse;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.init.InitMonitorFacade;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.base.ExecutorManager;
import com.dalroria.android.onearch.base.util.NodeJsonHelper;
import com.dalroria.android.onearch.base.request.BaseRequestBuilder;
import com.dalroria.android.utils.ChildSettingsStore;
import com.dalroria.android.utils.JsonUtils;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.SdkServiceLocator;

import java.util.HashMap;

public class HomeDataLoader {
    public HomeDataLoader() {
    }

    public void fetchHomeData() {
        // The first open skips all requests, including the monitor records.
        if (!ChildSettingsStore.isFirstOpen() ) {
            InitMonitorFacade.recordAndLogTimed("HomeLoadRemote-start");

            Log.e("HomeDataLoader", "fetchHomeData:,isLogin：= " + SdkServiceLocator.isLogin());
            if (ChildSettingsStore.isFeatureDisabled()) {
                requestColumbusData();
            } else {
                if(SdkServiceLocator.isLogin()) {
                    // 已登录时先查询用户身份，再请求首页数据
                    BaseRequestBuilder builder = new BaseRequestBuilder();
                    // Learn mode selects which identity API is queried; either response is read
                    // through the same data.result.isLeXueVip path below.
                    builder.setApiName(OrangeConfig.isLearnModeOpen() ?
                            "mtop.youku.huluwa.interact.learn.user.identity" :
                            "mtop.youku.huluwa.dispatcher.xxyk.user.purchased.verify");
                    builder.setVersion("1.0");
                    // The home request is sent from inside this callback, so it waits for the
                    // identity response. It is sent on failure too, and a failed or false result
                    // leaves any earlier VIP mark unchanged.
                    Repository.Companion.getInstance().request(builder.build(new HashMap<>(0)), new Callback() {
                        @Override
                        public void onResponse(@NonNull IResponse response) {
                            Log.e("HomeDataLoader", "onResponse: getRetMessage = " + response.getRetMessage() + " getRetCode = " + response.getRetCode() + " getJsonObject:" + response.getJsonObject());
                            if (response.isSuccess()) {
                                JSONObject data = response.getJsonObject();
                                boolean isLexueVip = JsonUtils.getBoolean(data, "data.result.isLeXueVip");
                                if (isLexueVip) {
                                    ChildSettingsStore.markLeXueVip();
                                }
                            }
                            requestColumbusData();
                        }
                    });
                }else{
                    requestColumbusData();
                }
            }

            InitMonitorFacade.recordAndLogTimed("getHomeData");
        }
    }

    //开启请求
    private void requestColumbusData() {
        BaseRequestBuilder builder = new BaseRequestBuilder();
        builder.setApiName("mtop.youku.huluwa.dispatcher.columbus.query");
        builder.setVersion("1.0");
        // Only bizKey depends on the knowledge switch; nodeKey is HOME either way.
        builder.addParam("bizKey", ChildSettingsStore.initKnowledgeSwitch() ? "YOUKUKIDS_HOME_ZS" : "YOUKUKIDS_HOME");
        builder.addParam("nodeKey", ChildSettingsStore.initKnowledgeSwitch() ? "HOME" : "HOME");
        builder.addParam("showNodeList", 1);
        // hasNodes below must be given this same msCode.
        builder.setMsCodes("2019061000");
        Repository.Companion.getInstance().request(builder.build(new HashMap<>(0)), new Callback() {
            @Override
            public void onResponse(@NonNull IResponse response) {
                Log.e("HomeDataLoader", "onResponse: getRetMessage = " + response.getRetMessage() + " getRetCode = " + response.getRetCode());
                if (response.isSuccess()) {
                    InitMonitorFacade.recordAndLogTimed("HomeLoad onResponse success");
                    // A response without nodes for this msCode is discarded, so HomeDataCenter
                    // keeps whatever it already delivered.
                    if (!NodeJsonHelper.Companion.hasNodes(response.getJsonObject(), "2019061000")) {
                        InitMonitorFacade.recordAndLogTimed("HomeLoad onResponse data not valid");
                        return;
                    }
                    // Passing false marks this as a real server response, so setRemoteData never
                    // drops it.
                    HomeDataCenter.getInstance().setRemoteData(response.getJsonObject(), false);
                    // With fastCacheWrite set, the raw text is cached after 1 s; the runnable
                    // holds the response until then.
                    ExecutorManager.getInstance().postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            HomeDataCenter.getInstance().writeCache2(response.getRawData());
                        }
                    }, SimpleBaseFlags.fastCacheWrite ? 1000L : 600000L );// 10分钟
                    HomeDataLoader.saveHomeData(response.getJsonObject());
                } else {
                    InitMonitorFacade.recordAndLogTimed("HomeLoad onResponse fail");
                }
            }
        });
    }

    /**
     * Stores the parsed response under the HOME_DATA_2 key of the boot data manager, in addition
     * to HomeDataCenter.
     */
    public static void saveHomeData(JSONObject data) {
        AppInitializer.getInstance().getBootDataManager().putData("HOME_DATA_2", data);
    }

}
