/*
 * Gives H5 pages access to prefetched API responses through the WindVane bridge. A page calls the
 * getPrefetchData action with a JSON payload holding param.url and param.requestkey. execute
 * reduces the url to its base form and asks PrefetchManager for the matching prefetch. The
 * listener passes the response, success or error alike, to sendCallbackToH5, which packs api,
 * data, ret and v into a WVResult. Parse failures and an empty base url end in callback.error
 * instead.
 */
package com.youku.arch.preload.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.youku.arch.preload.IPrefetchNetworkListener;
import com.youku.arch.preload.PrefetchManager;
import com.youku.arch.preload.util.UrlParser;
import com.youku.arch.preload.bean.MtopResponseBean;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadWVPlugin extends WVApiPlugin {

    public static final String TAG = "PreloadWVPlugin";

    /**
     * H5 预取数据Action
     */
    public static final String Action_GetPrefetchData = "getPrefetchData";

    /**
     * Constructor
     *
     * @param activity context
     */
    public PreloadWVPlugin(Activity activity) {
        // The Activity is held weakly, so the plugin does not keep it from being garbage collected
        // after it is destroyed.
        activityReference = new WeakReference<>(activity);
    }

    /**
     * 激活的Activity
     */
    public WeakReference<Activity> activityReference;

    /**
     * Returns false only for an empty action; any other action, including unknown ones, returns
     * true. getPrefetchData answers the page later through callback, not through the return value.
     */
    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callback) {
        if (TextUtils.isEmpty(action)) {
            return (false);
        }

        switch (action) {
            case Action_GetPrefetchData:
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // A payload without a param object leaves jsonObject null, and the
                    // NullPointerException on the next line is caught below and reported through
                    // callback.error.
                    jsonObject = jsonObject.optJSONObject("param");
                    // optString turns a missing requestkey or url into an empty string rather than
                    // null.
                    String requestkey = jsonObject.optString("requestkey");
                    String url = jsonObject.optString("url");

                    if(AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "Prefetch " + "原始url: " + url);
                    }

                    final String baseUrl = UrlParser.toBaseUrl(url);

                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "Prefetch " + "baseurl: " + baseUrl);
                    }

                    // The prefetch is keyed by base url plus requestkey. When the base url is
                    // empty, no prefetch starts and callback.error is called.
                    if(!TextUtils.isEmpty(baseUrl)) {
                        // Both listener methods go through the same method, so an error response
                        // still reaches the page through callback.success unless building the JSON
                        // fails; the page has to check ret to tell the two outcomes apart.
                        PrefetchManager.getInstance().prefetch(
                            new Pair<>(baseUrl, requestkey),
                            false,
                            null,
                            new IPrefetchNetworkListener() {
                                @Override
                                public void onSuccess(int i, MtopResponseBean mtopResponseBean) {
                                    sendCallbackToH5(callback, mtopResponseBean);
                                }

                                @Override
                                public void onError(int i, MtopResponseBean mtopResponseBean) {
                                    sendCallbackToH5(callback, mtopResponseBean);
                                }
                            }
                        );
                    } else if (callback != null) {
                        callback.error("error empty url");
                    }

                } catch (Exception e) {
                    // Covers malformed params JSON and anything thrown while starting the
                    // prefetch; with a null callback the error is dropped without notice.
                    if (callback != null) {
                        callback.error("error " + e.toString());
                    }
                }
                break;
            default:
                break;
        }

        return (true);
    }

    /**
     * Does nothing when callback is null.
     */
    private void sendCallbackToH5(WVCallBackContext callback, MtopResponseBean mtopResponseBean) {
        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject();

                // Android's org.json removes a key whose value is null, so a response without data
                // reaches the page with no data member rather than data set to null.
                jsonObject.put("api", mtopResponseBean.api);
                jsonObject.put("data", mtopResponseBean.data);
                jsonObject.put("ret", mtopResponseBean.ret);
                jsonObject.put("v", mtopResponseBean.v);

                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "api: " + mtopResponseBean.api);
                    LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "data: " + mtopResponseBean.data);
                    LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "v: " + mtopResponseBean.v);
                    LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "ret: " + mtopResponseBean.ret);

                    LogUtils2.logErrorTagged(TAG, "PreloadWVPlugin " + "Prefetch " + "jsonObject : " + jsonObject.toString());
                }

                WVResult result = new WVResult();
                result.setData(jsonObject);
                callback.success(result);
            } catch (JSONException e) {
                // If building the JSON fails, the page gets an error string instead of a partial
                // result.
                callback.error("error " + e.toString());
                e.printStackTrace();
            }
        }
    }

}
