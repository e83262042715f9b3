/*
 * Long-lived service that opens a debug float page chosen by the "floatPage" string extra. A first
 * switch maps the string to a type number, and a second switch builds a config for the matching
 * page class, tags it, and passes it to a_2.a().a. The "systemInfo" case instead serializes the
 * app's system info to JSON and shows it through showJsonView. onDestroy removes pages by tag.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.a_2;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;

public class DebugWindowService extends Service {
    public static final String TAG = DebugWindowService.class.getSimpleName();

    public DebugWindowService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service creation, not once per start request.
        WatchListConfig.init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts this sticky service, so there is nothing to
        // open.
        if(intent == null){
            return START_STICKY;
        }
        String floatPage = intent.getStringExtra("floatPage");
        if(!TextUtils.isEmpty(floatPage)){
            int type = -1;
            // Unknown strings leave type at -1, which matches no case below, so nothing is opened.
            switch (floatPage){
                case "mock":
                    type = 0;
                    break;
                case "info":
                    type = 1;
                    break;
                case "webMock":
                    type = 2;
                    break;
                case "systemInfo":
                    type = 3;
                    break;

                case "learnConfig":
                    type = 4;
                    break;
            }
            switch (type){
                case 0:
                    b_2 floatPageConfig = new b_2(MtopMockFloatPage.class);
                    floatPageConfig.mode = 1;
                    a_2.a().a(floatPageConfig);
                    break;
                case 1:
                    b_2 floatPageConfig1 = new b_2(RequestListFloatPage.class);
                    floatPageConfig1.mode = 1;
                    floatPageConfig1.tag = "CAT_MOCK_TAG";
                    a_2.a().a(floatPageConfig1);
                    break;
                case 2:
                    b_2 floatPageConfig2 = new b_2(WebServerMockPage.class);
                    floatPageConfig2.mode = 1;
                    floatPageConfig2.tag = "web_mock_tag";
                    a_2.a().a(floatPageConfig2);
                    break;
                case 3:
                    // IAppConfig is looked up from ServiceManager at the moment of the request,
                    // and its system info is converted to a JSON string.
                    IAppConfig appConfig = ServiceManager.getService(IAppConfig.class);
                    String json = appConfig.getSystemInfo().toJSONObject().toJSONString();
                    showJsonView(json);
                    break;
                case 4:
                    b_2 floatPageConfig3 = new b_2(ConfigFloatPage.class);
                    floatPageConfig3.mode = 1;
                    floatPageConfig3.tag = ConfigFloatPage.TAG;
                    a_2.a().a(floatPageConfig3);

                    break;

            }
        }


        // START_STICKY asks the system to recreate the service if it is killed, which is why a
        // null intent has to be handled above.
        return START_STICKY;
    }

   private void showJsonView(String json){
        // The key is the JSON's hashCode written in decimal, so equal strings share a key; for
        // example, a hash of -12345 gives the key "-12345".
        String jsonKey = json.hashCode()+"";
        tech.ralvevan.pandora.util.a_2.a().j(jsonKey, json);
        tech.ralvevan.pandora.util.a_2.XZ = json;
       b_2 floatPageConfig = new b_2(JsonViewerFloatPage.class);
       floatPageConfig.mode = 1;
       floatPageConfig.tag = "jsonView";
       a_2.a().a(floatPageConfig);
       // The page is looked up by the tag just set, and the instanceof check also covers a null
       // result. The page receives the key, not the JSON text.
       BaseFloatPage fp = a_2.a().a("jsonView");
       if(fp instanceof JsonViewerFloatPage){
           ((JsonViewerFloatPage) fp).setData(jsonKey);
       }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages are removed by tag, so only pages that were registered with one of these three
        // tags are affected.
        a_2.a().remove("CAT_MOCK_TAG");
        a_2.a().remove("cat_mock_data_tag");
        a_2.a().remove("web_mock_tag");
        Log.d(TAG, "onDestroy");
    }
}
