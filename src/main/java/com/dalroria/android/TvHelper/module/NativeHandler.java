/*
 * Turns JSON action requests from WindVane H5 pages into calls on the native device-manager,
 * remote-control, speech-recognition (ASR) and account services, and reports the results back as
 * JSON through the page's callback. handleAction parses the body into an ActionData, picks a
 * handler by its actionType, and that handler builds a JSONObject keyed by "api" (mostly with
 * "ret" and "data") before calling success. A single shared instance is created by init, reached
 * through getInstance and dropped by release. The instance also keeps a list of UI callbacks that
 * addUiAction registers and a notify action from the page runs.
 */
package com.dalroria.android.TvHelper.module;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.WifiUtil;
import com.dalroria.android.TvHelper.data.ActionData;
import com.dalroria.android.TvHelper.rc.RcUtil;
import com.dalroria.android.TvHelper.sdk.TVHelperSDK;
import com.dalroria.android.TvHelper.ui.WindVaneActivity;
import com.dalroria.android.TvHelper.wvplugin.H5Action;
import com.yunos.tvhelper.asr.api.AsrApiBu;
import com.yunos.tvhelper.devmgr.api.DevmgrApiBu;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;
import com.yunos.tvhelper.inputboost.api.IbPublic;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理H5页面发来的动作请求，并把结果回调给页面
 */
public class NativeHandler {

    /**
     * Callback that native UI code registers through addUiAction; perform runs on each notify
     * action from the page.
     */
    public interface IUiAction {
        void perform();
    }

    /**
     * Shared handler, set once by init and set back to null by release.
     */
    public static NativeHandler instance;

    private Context context;

    /**
     * Only the first call creates the handler; a later call keeps the earlier context until
     * release has run.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new NativeHandler(context);
        }
    }

    /**
     * Clears the static field before emptying the old handler's UI callbacks, so getInstance
     * returns null from that point on.
     */
    public static void release() {
        if (instance != null) {
            NativeHandler old = instance;
            instance = null;
            old.clearUiActions();
        }
    }

    private ArrayList<IUiAction> uiActions = new ArrayList<>();

    /**
     * Returns null, after logging an error, when init has not run or release has run since, so
     * callers must check the result.
     */
    public static NativeHandler getInstance() {
        if (instance == null) {
            LogEx.e("NativeHandler", "error native handler not init");
        }
        return instance;
    }

    public NativeHandler(Context context) {
        this.context = context;
    }

    public void clearUiActions() {
        this.uiActions.clear();
    }

    /**
     * Any actionType matching no branch gets no callback at all, and neither do search, open-page
     * and notify, so the page must not wait for a reply to those. An exception thrown by parsing
     * or by a handler, such as a null actionType or bad keycode text, reaches the catch here and
     * answers with error().
     */
    public void handleAction(String body, WVCallBackContext callbackContext) {
        try {
            ActionData actionData = JSON.parseObject(body, ActionData.class);
            // Matches any actionType that ends with the search constant, not only an exact match,
            // unlike every other branch.
            if (actionData.actionType.endsWith(H5Action.searchDeviceAction)) {//搜索设备
                DevmgrApiBu.api().search();
            } else if (actionData.actionType.equals(H5Action.getDeviceListAction)) {//设备列表
                sendDevList(actionData.actionType, callbackContext);
            } else if (actionData.actionType.equals(H5Action.connectDeviceAction)) {//连接设备
                connectDevice(actionData.actionType, actionData.actionValue, callbackContext);
            } else if (actionData.actionType.equals(H5Action.getConnectDeviceAction)) {//获取当前设备
                sendCurrentDevice(actionData.actionType, callbackContext);
            } else if (actionData.actionType.equals(H5Action.sendEventKeyAction)) {//发送遥控按键
                sendRemoteKey(actionData.actionType, actionData.actionValue, callbackContext);
            } else if (actionData.actionType.equals(H5Action.getAccountYtidAction)) {
                sendYoukuId(callbackContext);
            } else if (actionData.actionType.equals(H5Action.openNewPageAction)) {
                openPage(actionData.actionType, actionData.actionValue, callbackContext);
            } else if (actionData.actionType.equals(H5Action.getNetworkTypeAction)) {
                sendNetworkInfo(actionData.actionType, callbackContext);
            } else if (actionData.actionType.equals(H5Action.startAsrAction)) {
                startAsrRecord(actionData.actionType, callbackContext);
            } else if (actionData.actionType.equals(H5Action.stopAsrAction)) {
                stopAsrRecord(actionData.actionType, callbackContext);
            } else if (actionData.actionType.equals(H5Action.getDeviceInfoAction)) {
                sendDeviceInfo(actionData.actionType, callbackContext);
            }else if (actionData.actionType.equals(H5Action.notifyUiAction)) {
                notifyUiActions();
            }

        } catch (Exception e) {
            // The page gets error() without any detail, so the stack trace is the only record of
            // the cause.
            e.printStackTrace();
            callbackContext.error();
        }
    }

    /**
     * Runs callbacks in the order they were added. A perform that adds or removes a callback
     * during this loop makes the ArrayList iterator throw ConcurrentModificationException, which
     * handleAction turns into error().
     */
    private void notifyUiActions() {
        for (IUiAction iUiAction : uiActions) {
            iUiAction.perform();
        }
    }

    /**
     * Replies with "ret" 1 and a data object holding the telephony device id under "utdid", plus
     * OS release, model and the fixed type "android".
     */
    private void sendDeviceInfo(String api, WVCallBackContext callbackContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            jsonObject.put("api", api);
            jsonObject.put("ret", 1);
            JSONObject dataObj = new JSONObject();
            String utdid = "";
            // getDeviceId can throw, for example SecurityException without phone permission; the
            // exception is caught here so the reply still goes out with utdid left as "".
            try {
                utdid = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataObj.put("utdid", utdid);

            dataObj.put("device_platform", Build.VERSION.RELEASE);
            dataObj.put("device_model", Build.MODEL);
            dataObj.put("device_type", "android");

            jsonObject.put("data", dataObj);
            callbackContext.success(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "ret" is 1 only when ASR reported itself available and recording was started, otherwise 0;
     * the reply is sent either way.
     */
    public void startAsrRecord(String api, WVCallBackContext callbackContext) {
        int ret = 0;
        if (AsrApiBu.api().isAsrAvailable()) {
            AsrApiBu.api().asr().startRecord();
            ret = 1;
        }

        JSONObject dataObj = new JSONObject();
        dataObj.put("ret", ret);
        dataObj.put("api", api);
        callbackContext.success(dataObj.toJSONString());
    }

    /**
     * Same contract as startAsrRecord: stopRecord is called only when ASR is available, and ret
     * tells the page whether it was.
     */
    public void stopAsrRecord(String api, WVCallBackContext callbackContext) {
        int ret = 0;
        if (AsrApiBu.api().isAsrAvailable()) {
            AsrApiBu.api().asr().stopRecord();
            ret = 1;
        }

        JSONObject dataObj = new JSONObject();
        dataObj.put("ret", ret);
        dataObj.put("api", api);
        callbackContext.success(dataObj.toJSONString());
    }

    /**
     * "connect_type" is the enum constant name of the current connectivity type and "wifi_name"
     * the SSID as WifiUtil returns it. As in sendDeviceInfo, a JSONException caught here means no
     * reply is sent.
     */
    public void sendNetworkInfo(String api, WVCallBackContext callbackContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", api);
            jsonObject.put("ret", 1);
            JSONObject dataObj = new JSONObject();
            dataObj.put("connect_type", ConnectivityMgr.getInstance().getConnectivityType().name());
            dataObj.put("wifi_name", WifiUtil.getSsid());
            jsonObject.put("data", dataObj);
            callbackContext.success(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * actionValue must be a JSON object with a "url" string; the page is opened in a new
     * WindVaneActivity and no callback is sent.
     */
    public void openPage(String api, String param, WVCallBackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        String url = jsonObject.getString("url");
        WindVaneActivity.start(context, url, 0);
    }

    /**
     * Here "ret" is the string "1", while the other handlers put the number 1. An empty or null
     * user id from the Youku listener is sent as "".
     */
    public void sendYoukuId(WVCallBackContext callbackContext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("api", H5Action.getAccountYtidAction);
        jsonObject.put("ret", "1");
        JSONObject dataObj = new JSONObject();

        String ytId = TVHelperSDK.getInstance().getYoukuListener().getUserId();
        if (StrUtil.isNotEmpty(ytId)) {
            dataObj.put("ytid", ytId);
        } else {
            dataObj.put("ytid", "");
        }
        jsonObject.put("data", dataObj);
        callbackContext.success(jsonObject.toJSONString());
    }

    /**
     * Expects actionValue like {"keycode":"0x13","keyname":"up","keydown":1}; keydown 1 means
     * press and any other value, including a missing one, means release.
     */
    private void sendRemoteKey(String api, String param, WVCallBackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        String keyCodeStr = jsonObject.getString("keycode");
        String keyName = jsonObject.getString("keyname");
        int keyDown = jsonObject.getIntValue("keydown");
        int keyCode = 0;
        // Integer.decode accepts decimal, hex and octal forms: "19", "0x13" and "023" all give 19.
        // Text it cannot parse throws NumberFormatException, which handleAction turns into
        // error(). An empty or missing keycode leaves keyCode at 0.
        if (StrUtil.isNotEmpty(keyCodeStr)) {
            Integer integer = Integer.decode(keyCodeStr);
            keyCode = integer.intValue();
        }
        if (keyDown == 1) {
            // findIbKey can return null, for example when keyname is missing, and that null is
            // passed straight to sendKey. The response carries only "api" and an empty "data",
            // whatever sendKey did.
            RcUtil.getInstance().sendKey(findIbKey(keyName, keyCode), true, true);
        } else {
            RcUtil.getInstance().sendKey(findIbKey(keyName, keyCode), false, true);
        }
        JSONObject jsonResponse = newResponse(api);
        jsonResponse.put("data", "");
        callbackContext.success(jsonResponse.toJSONString());
    }

    /**
     * An empty or null device list is sent as the empty string rather than an empty array, so the
     * page has to handle both shapes of "data".
     */
    private void sendDevList(String api, WVCallBackContext callbackContext) {
        JSONObject jsonResponse = newResponse(api);
        List<DevmgrPublic.DevInfo> devInfoList = DevmgrApiBu.api().getDevList();
        if (devInfoList == null || devInfoList.size() == 0) {
            jsonResponse.put("data", "");
        } else {
            ArrayList<H5Dev> list = new ArrayList<>();
            for (DevmgrPublic.DevInfo info : devInfoList) {
                H5Dev h5Dev = new H5Dev();
                h5Dev.a = info.name;
                h5Dev.d = info.deviceModel;
                h5Dev.c = info.uuid;
                h5Dev.b = info.ip;
                list.add(h5Dev);
            }
            jsonResponse.put("data", list);
        }
        callbackContext.success(jsonResponse.toJSONString());
    }

    /**
     * Starts the connection and answers at once with only "api"; the page learns the outcome
     * later, for example through the get-current-device action.
     */
    private void connectDevice(String api, String param, WVCallBackContext callbackContext) {
        JSONObject jsonResponse = newResponse(api);
        JSONObject jsonObject = JSONObject.parseObject(param);
        String uuid = jsonObject.getString("uuid");
        DevmgrApiBu.api().connect(uuid);
        callbackContext.success(jsonResponse.toJSONString());
    }

    /**
     * Checks keys in a fixed order and returns the first one whose name equals keyName, ignoring
     * case, or whose numeric value equals keyCode. An empty keyName returns null even when keyCode
     * is set. A keyCode of 0, from an absent keycode, matches whichever key listed first has value
     * 0, if any.
     */
    private IbPublic.IbKey findIbKey(String keyName, int keyCode) {
        IbPublic.IbKey ibKey = null;
        if (StrUtil.isNotEmpty(keyName)) {
            if (keyName.equalsIgnoreCase(IbPublic.IbKey.UP.toString()) || IbPublic.IbKey.UP.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.UP;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.DOWN.toString()) || IbPublic.IbKey.DOWN.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.DOWN;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.LEFT.toString()) || IbPublic.IbKey.LEFT.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.LEFT;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.RIGHT.toString()) || IbPublic.IbKey.RIGHT.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.RIGHT;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.ENTER.toString()) || IbPublic.IbKey.ENTER.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.ENTER;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.ESC.toString()) || IbPublic.IbKey.ESC.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.ESC;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.MENU.toString()) || IbPublic.IbKey.MENU.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.MENU;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.HOME.toString()) || IbPublic.IbKey.HOME.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.HOME;
            } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.POWER.toString()) || IbPublic.IbKey.POWER.mIbVal == keyCode) {
                ibKey = IbPublic.IbKey.POWER;
            } else {
                // VOLDOWN 匹配后继续判断，后面的按键匹配会覆盖它
                if (keyName.equalsIgnoreCase(IbPublic.IbKey.VOLDOWN.toString()) || IbPublic.IbKey.VOLDOWN.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.VOLDOWN;
                }

                if (keyName.equalsIgnoreCase(IbPublic.IbKey.VOLUP.toString()) || IbPublic.IbKey.VOLUP.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.VOLUP;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.A.toString()) || IbPublic.IbKey.A.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.A;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.B.toString()) || IbPublic.IbKey.B.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.B;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.X.toString()) || IbPublic.IbKey.X.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.X;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.Y.toString()) || IbPublic.IbKey.Y.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.Y;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.LT.toString()) || IbPublic.IbKey.LT.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.LT;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.LB.toString()) || IbPublic.IbKey.LB.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.LB;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.RT.toString()) || IbPublic.IbKey.RT.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.RT;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.RB.toString()) || IbPublic.IbKey.RB.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.RB;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.SELECT.toString()) || IbPublic.IbKey.SELECT.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.SELECT;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.START.toString()) || IbPublic.IbKey.START.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.START;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.LB.toString()) || IbPublic.IbKey.LB.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.LB;
                } else if (keyName.equalsIgnoreCase(IbPublic.IbKey.MAGIC.toString()) || IbPublic.IbKey.MAGIC.mIbVal == keyCode) {
                    ibKey = IbPublic.IbKey.MAGIC;
                }
            }
        }
        return ibKey;
    }

    /**
     * Reports the device at the device manager's current index. For a list of 3, index 0 to 2 is
     * sent; an index of 3 or -1, or an empty list, gives "data" "".
     */
    private void sendCurrentDevice(String api, WVCallBackContext callbackContext) {
        JSONObject jsonResponse = newResponse(api);
        List<DevmgrPublic.DevInfo> devInfoList = DevmgrApiBu.api().getDevList();
        if (devInfoList == null || devInfoList.size() == 0) {
            jsonResponse.put("data", "");
        } else {
            int currentIndex = DevmgrApiBu.api().getCurrentDevIdx();
            if (currentIndex > devInfoList.size() - 1 || currentIndex < 0) {
                jsonResponse.put("data", "");
            } else {
                DevmgrPublic.DevInfo info = devInfoList.get(currentIndex);
                H5Dev h5Dev = new H5Dev();
                h5Dev.b = info.ip;
                h5Dev.d = info.deviceModel;
                h5Dev.c = info.uuid;
                h5Dev.a = info.name;
                jsonResponse.put("data", h5Dev);
            }
        }
        callbackContext.success(jsonResponse.toJSONString());
    }

    /**
     * Starts every response with the "api" key set to the action type, so the page can match
     * replies to its requests.
     */
    private JSONObject newResponse(String api) {
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("api", api);
        return jsonResponse;
    }

    // 字段名即序列化给页面的JSON键名
    public static class H5Dev {
        /**
         * Holds the device name when filled by sendDevList or sendCurrentDevice.
         */
        public String a;
        /**
         * Holds the device IP address.
         */
        public String b;
        /**
         * Holds the device uuid, the value the page passes back under "uuid" to connect.
         */
        public String c;
        /**
         * Holds the device model.
         */
        public String d;
    }

    /**
     * Ignores a callback already in the list by equals, so the same object added twice still runs
     * once per notify.
     */
    public void addUiAction(IUiAction IUiAction) {
        if (!this.uiActions.contains(IUiAction)) {
            this.uiActions.add(IUiAction);
        }
    }

    /**
     * Removes the callback if present; removing one that was never added does nothing.
     */
    public void removeUiAction(IUiAction IUiAction) {
        if (this.uiActions.contains(IUiAction)) {
            this.uiActions.remove(IUiAction);
        }
    }
}
