/*
 * A WebView JS bridge plugin that lets a page drive a native children's game screen. execute()
 * routes each action name to a handler. Page lifecycle actions post events on the page's own
 * EventBus, which initialize() captures and onDestroy() clears. Score reports are sent through an
 * Mtop request, and their outcome goes out on the default EventBus. Image saving decodes base64
 * into the gallery and answers the page through invokeJS().
 */
package com.youku.disneyplugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.disneyplugin.app.AppContextHolder;
import com.youku.disneyplugin.mtop.MtopBaseRequest;
import com.youku.disneyplugin.mtop.ReportRelatedAppMtopRequest;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.usercenter.passport.api.Passport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;

public class YkChildJsBridgeDisney extends WVApiPlugin {
    /**
     * Static and shared by every plugin instance; nothing in this class assigns it, and
     * getProfileInfo returns it to the page under "profile".
     */
    public static  String jumpUrl="";
    public static final String TAG = "YkChildJsBridgeDisney";
    public static final String PLUGIN_NAME = "__ykc_jsBridge";
    public static final String METHOD_SETACTIVITY_CONTROLR = "setActivityControl";
    public static final String METHOD_UPDATE_USERDATA = "uploadUserData";
    public static final String METHOD_LOADASSET_COMPLETE = "loadAssetsComplete";
    public static final String METHOD_INDICATEACTIVITYREADY = "indicateActivityReady";
    public static final String METHOD_EXITACTIVITY = "exitActivity";
    public static final String METHOD_GETPROFILEINFO = "getProfileInfo";
    public static final String METHOD_SAVEBASE64IMAGE = "saveBase64Image";
    public static final String STATUS_OK = "ok";
    public static final String STATUS_CANCEL = "cancel";
    public static final String METHOD_GOBACK = "goBack";
    public static final String KEY_DATA = "data";
    public static final String KEY_ERRMSG = "errMsg";


    /**
     * Null when initialize() got no EventBus, and again after onDestroy(); every handler that uses
     * it does nothing while it is null.
     */
    private EventBus mEventBus;
    /**
     * Event names posted on the page bus; goBack and exitActivity both use the exit name.
     */
    public static final String ON_JS_EXIT_ACTIVITY = "kubus://child/notification/js_exit_activity";
    public static final String ON_JS_INDICATE_ACTIVITY_READY = "kubus://child/notification/js_indicate_activity_ready";

    /**
     * Stores the Mtop instance, TTID and Application in static holders that later report requests
     * and context lookups read.
     */
    public static void initDisneyPluginEnv(Mtop mtop, String ttid, Application application){
        MtopBaseRequest.setMtop(mtop);
        MtopBaseRequest.setTTID(ttid);
        AppContextHolder.setApplication(application);
    }

    @Override
    public void initialize(Context context, IWVWebView webView, Object paramObj, String s) {
        super.initialize(context, webView, paramObj, s);
        // the first extra parameter may carry the page's event bus
        if (paramObj instanceof Object[] && ((Object[]) paramObj).length > 0) {
            Object firstParam = ((Object[]) paramObj)[0];
            if (firstParam instanceof EventBus) {
                mEventBus = (EventBus) firstParam;
            }
        }
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        boolean return_value = false;
        switch (action) {
            case METHOD_SETACTIVITY_CONTROLR:
                return_value = true;
                break;
            case METHOD_LOADASSET_COMPLETE:
                handleAssetLoadComplete(params, callback);
                return_value = true;
                break;
            case METHOD_UPDATE_USERDATA:
                handleUpdateUserData(params, callback);
                return_value = true;
                break;
            case METHOD_INDICATEACTIVITYREADY:
                indicateActivityReady(params, callback);
                return_value = true;
                break;
            case METHOD_EXITACTIVITY:
                exitActivity(params, callback);
                return_value = true;
                break;
            case METHOD_GOBACK:
                goBack(params, callback);
                return_value = true;
                break;
            case METHOD_SAVEBASE64IMAGE:
                saveBase64Image(params, callback);
                return_value = true;
                break;
            case METHOD_GETPROFILEINFO:
                getProfileInfo(params, callback);
                return_value = true;
                break;
            default:
                break;
        }
        return return_value;
    }

    public void handleAssetLoadComplete(String params, WVCallBackContext wvCallBackContext) {
    }


    private void handleUpdateUserData(String params, WVCallBackContext wvCallBackContext) {
        // Passes true so that a successful report also posts the game-finished event; no JS
        // callback is invoked for this action.
        reportRelatedApp(params, true);
    }


    private void postReportResult(ReportResult result) {
        // Results go to the default bus rather than the page bus, so listeners outside the page
        // also receive them.
        Event event = new Event("kubus://child/notification/disney_game_report");
        event.data = result;
        EventBus.getDefault().post(event);
    }


    // add report
    // before call report should check the character is login or not

    /**
     *  "{\"activityId\":\"%s\",\"difficult\":%d,\"gameInfo\":\"%s\"}"
     * @param params
     * @param modifyBalance  whether to post the game finished event after a successful report
     */
    public void reportRelatedApp (String params, final boolean modifyBalance){
        // Each early exit, including a logged-out user, posts ReportResult.empty() and sends no
        // request.
        if (TextUtils.isEmpty(params)) {
            postReportResult(ReportResult.empty());
            return;
        }

        if(!Passport.isLogin()) {
            postReportResult(ReportResult.empty());
            return;
        }

        try {
            final JSONObject jsonObject = JSON.parseObject(params);
            final String activityId = URLDecoder.decode(jsonObject.getString("activityId"));
            // getInteger yields an Integer, so a missing "difficult" fails on unboxing and ends in
            // the outer catch with an empty result.
            final int difficult = jsonObject.getInteger("difficult");
            final String gameInfo = jsonObject.getString("gameInfo");

            HashMap<String, Object> paramMap = new HashMap<>();
            // The request renames fields: activityId goes out as appId and gameInfo as
            // behaviorLog.
            paramMap.put("appId", activityId);
            paramMap.put("difficult", difficult);
            paramMap.put("behaviorLog", gameInfo);

            new ReportRelatedAppMtopRequest().sendRequest(paramMap, new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent finishEvent, Object o) {

                    // A null event, a missing response or a failed API call all post an empty
                    // result.
                    if (finishEvent == null  || finishEvent.getMtopResponse() == null || !finishEvent.getMtopResponse().isApiSuccess()) {
                        postReportResult(ReportResult.empty());
                        return;
                    }
                    MtopResponse mtopResponse = finishEvent.getMtopResponse();
                    org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    if (jsonObject == null) {
                        postReportResult(ReportResult.empty());
                        return;
                    }

                    try {
                        // Reads the "result" object and re-parses its JSON text with fastjson to
                        // map it onto ReportDto.
                        org.json.JSONObject	jsonO = (org.json.JSONObject) jsonObject.get("result");
                        ReportDto reportDto = JSON.parseObject(jsonO.toString(), ReportDto.class);
                        if (reportDto == null) {
                            postReportResult(ReportResult.empty());
                            return;
                        }

                        // The report result is posted before the finished event, so listeners see
                        // the coin counts first.
                        postReportResult(ReportResult.of(reportDto.coinCount, reportDto.totalCoin));
                        if(modifyBalance) {
                            // The payload is the pair (activityId, difficult), for example ("a1",
                            // 2), taken from the request input rather than the response.
                            Event event = new Event("kubus://child/notification/disney_game_finished");
                            event.data = new Pair<>(activityId, difficult);
                            EventBus.getDefault().post(event);
                        }

                    } catch (JSONException e) {
                        postReportResult(ReportResult.empty());
                    }
                }
            });
        } catch (Exception e) {
            // Covers parsing and request setup only; failures inside the asynchronous callback are
            // handled there.
            postReportResult(ReportResult.empty());
            Log.e(TAG, "disney game jsbridge handleUpdateUserData error!");
        }
    }

    private void indicateActivityReady(String params, WVCallBackContext callback) {
        if (mEventBus != null) {
            // Carries no data, and the page gets no callback reply.
            mEventBus.post(new Event(ON_JS_INDICATE_ACTIVITY_READY));
        }
    }

    private void exitActivity(String params, WVCallBackContext callback) {
        if (mEventBus != null) {
            Event event = new Event(ON_JS_EXIT_ACTIVITY);
            // The raw params string is forwarded unchanged as the event data.
            event.data = params;
            mEventBus.post(event);
        }
    }

    private void goBack(String params, WVCallBackContext callback) {
        if (mEventBus != null) {
            Event event = new Event(ON_JS_EXIT_ACTIVITY);
            event.data = params;
            mEventBus.post(event);
        }
    }



    private void getProfileInfo(String params, WVCallBackContext callback) {
        JSONObject data = new JSONObject();
        try {
            // Example reply: data {"profile": jumpUrl} with errMsg "getProfileInfo:ok".
            data.put("profile", jumpUrl);
        } catch (com.alibaba.fastjson.JSONException error) {
            ThrowableExtension.printStackTrace(error);
        }
        invokeJS(METHOD_GETPROFILEINFO, callback,data,"ok");
    }

    private void invokeJS(String method,WVCallBackContext callback,JSONObject result,String status) {
        // With a null callback nothing is sent; otherwise errMsg joins method and status, for
        // example "saveBase64Image:cancel".
        if(callback != null){
            WVResult wvResult = new WVResult();
            wvResult.addData(KEY_DATA, result);
            wvResult.addData(KEY_ERRMSG, method + ":" + status);
            callback.success(wvResult);
        }
    }

    private void saveBase64Image(String params, final WVCallBackContext callback) {
        boolean status = false;
        try {
            final JSONObject jsonObject = JSON.parseObject(params);
            // The "url" field holds base64 image data, optionally with a data URL prefix, not a
            // link.
            String picbase64 = jsonObject.getString("url");
            status = savePicture(picbase64);
        } catch (Exception e) {
            Log.e(TAG, "saveBase64Image() error " + e.toString());
        }
        // Status stays false when parsing, decoding or saving fails, and the reply then carries
        // null data and "cancel".
        invokeJS(METHOD_SAVEBASE64IMAGE,callback,null,status ? STATUS_OK : STATUS_CANCEL);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that later bridge calls cannot post events to a destroyed page.
        mEventBus = null;
    }


    private boolean savePicture (String encodepic) {

        byte[] decodebuffer = null;
        if(!TextUtils.isEmpty(encodepic)) {
            // strip a data URL prefix such as "data:image/png;base64,"
            int index = encodepic.indexOf(",");
            // With no comma indexOf gives -1, so substring(0) keeps the whole string and it is
            // decoded as plain base64.
            encodepic = encodepic.substring(index + 1,encodepic.length());
            decodebuffer = Base64.decode(encodepic,Base64.DEFAULT);
            // up to API 28 the file is written directly, newer versions go through MediaStore
            if(Build.VERSION.SDK_INT <= 28) {
                return saveImageToGallery1(mContext, decodebuffer);
            } else {
                return saveImageToGallery2(mContext, decodebuffer);
            }
        }
        // Null or empty input returns false without touching storage.
        return false;
    }

    public static boolean saveImageToGallery1(Context context, byte[] data) {

        // The decoded bytes are written unchanged under a .png name with a millisecond timestamp,
        // so the data is never checked to be PNG.
        String fileName = "儿童学习成长报告" + "_" + System.currentTimeMillis() + ".png";
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = new File(filePath, fileName);
        filePath = file.toString();
        try {
            OutputStream os = new FileOutputStream(filePath);
            try {
                os.write(data);
                os.flush();
            } finally {
                // The inner finally closes the stream even when write or flush throws.
                os.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        } finally {
            // Being in finally, the media scan request goes out whether or not the write
            // succeeded; true is returned only when no exception occurred.
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setData(Uri.fromFile(file));
            context.sendBroadcast(intentBc);
        }
        return true;
    }

    public static boolean saveImageToGallery2(Context context, byte[] data) {
        // insertImage takes a Bitmap, so the bytes are decoded first.
        Bitmap img = BitmapFactory.decodeByteArray(data, 0, data.length);
        String fileName = "儿童学习成长报告" + "_" + System.currentTimeMillis();


        // Success is judged only by insertImage returning a non-null URI string.
        String filepath = MediaStore.Images.Media.insertImage(context.getContentResolver(), img, fileName, null);

        if(filepath != null) {
            return true;
        }

        return false;
    }
}
