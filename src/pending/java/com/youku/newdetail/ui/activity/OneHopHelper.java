package com.youku.newdetail.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.emcom.IOneHopAppCallback;
import android.emcom.OneHopEvent;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.alibaba.fastjson.util.TypeUtils;
import com.huawei.onehop.appsdk.HwOneHopSdk;
import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuAppRunningStateClient;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.middlewareservice.provider.youku.YoukuLaunchClient;
import com.youku.newdetail.onehop.IOneHopAndCastPlusListener;
import com.youku.newdetail.onehop.IOneHopApi;
import com.youku.newdetail.onehop.IOneHopCallback;
import com.youku.newdetail.onehop.IOneHopVideoInfo;
import com.youku.newdetail.onehop.VideoInfoCreator;
import com.youku.newdetail.onehop.OneHopDeviceUtils;
import com.youku.newdetail.onehop.honor.HonorOneHop;
import com.youku.newdetail.onehop.oppo.OppoOneHopHelper;
import com.youku.newdetail.onehop.xiaomi.XiaomiOneHop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class OneHopHelper implements IOneHopApi {

    public static final String TAG = "OneHopHelper";
    public static final String SOURCE_ONE_HOP_XIAOMI = "onehop_mi";
    public static final String SOURCE_ONE_HOP_HONOR = "honortrans";
    public static final String SOURCE_ONE_HOP_OPPO = "oppotrans";

    /**
     * Created lazily by getInstance with no locking, so every caller shares this one helper and
     * its state.
     */
    private static OneHopHelper sInstance = null;

    /**
     * Holds at most one entry, because bindIVideoInfoCreator clears the array before each put. The
     * array object is also the lock for every read and write of it.
     */
    private SparseArray<VideoInfoCreator> mVideoInfoCreatorArray;
    /**
     * Guard for updateOneHopCallback so the vendor init runs once. onPageDestroy resets it so the
     * next page can initialise again.
     */
    private boolean mIsInitOneHopPadEnv;
    private ArrayList<IOneHopCallback> mOneHopCallbackList;

    /**
     * Set to true on a supported device and false in the unsupported branch. While false,
     * onVideoChange and onPageStop return at once.
     */
    private boolean mSupportOneHop;
    /**
     * Makes onPageStop notify the vendor helper only once. onVideoChange, enableOneHopAndCastPlus
     * and the Xiaomi-family onPageOnResume clear it.
     */
    private boolean mDetailPageIsStop;

    /**
     * Guard for the package-name registration made by startHwOneHop; disableOneHopAndCastPlus
     * clears it.
     */
    private boolean mIsInitOneHopDLNAEnv;
    /**
     * Receiver of the cast events. While it is null, those events are dropped and query replies
     * report false.
     */
    private IOneHopAndCastPlusListener mOneHopAndCastPlugListener;

    /**
     * These state codes are passed to OneHopDeviceUtils.trackOneHopEvent to tell the send, receive
     * and device-status events apart.
     */
    private static final String STATE_SEND = "1";
    private static final String STATE_RECEIVE = "2";

    private static final String STATE_HIPLAY_DLNA_REQUEST = "3";

    private static final String STATE_HIPLAY_DLNA_DEVICES = "4";

    private static final String SPM_HW = "a2h0f.14108772.huawei.touch";

    private OneHopHelper() {
        mVideoInfoCreatorArray = new SparseArray<>();
        mOneHopCallbackList = new ArrayList<>();
    }

    @Override
    public void addOneHopCallback(IOneHopCallback callback) {

    }

    @Override
    public void removeOneHopCallback(IOneHopCallback callback) {

    }

    /**
     * Clears the stop flag first so a later onPageStop is reported again. Only devices where
     * isHuaweiDevice is true register the cast callback.
     */
    @Override
    public void enableOneHopAndCastPlus() {
        mDetailPageIsStop = false;
        if (OneHopDeviceUtils.isHuaweiDevice()) {
            startHwOneHop();
        }
        OneHopDeviceUtils.logOneHopMessage("enableOneHopAndCastPlus");
    }

    /**
     * 华为cast plus
     */
    private void startHwOneHop() {
        // Stops a second registration while one is active. Because the flag is set only after the
        // config check, a value of "0" leaves later calls free to try again.
        if (mIsInitOneHopDLNAEnv) {
            return;
        }
        String stringConfig = ConfigProvider.getConfig("hw_one_hop_config", "open_hw_hiply_dlna", "1");
        Log.e(TAG, "enableOneHopAndCastPlus: value = " + stringConfig);
        if ("0".equals(stringConfig)) {
            // 打开了服务端配置，则不注册
            return;
        }

        // Set before the SDK call, so if registerOneHop throws, the flag stays true and no retry
        // happens until disableOneHopAndCastPlus.
        mIsInitOneHopDLNAEnv = true;
        /**
         * dlna 投屏注册
         */
        try {
            // The value 4 must match the one passed to unregisterOneHop, and the package name must
            // match too, or the unregister would not address this registration.
            int dlnaCode = HwOneHopSdk.getInstance().registerOneHop(AppInfoProvider2.getPackageName(), 4, new IOneHopAppCallback.Stub() {
                @Override
                public void onOneHopReceived(String currentPackage, OneHopEvent oneHopEvent) throws RemoteException {
                    boolean debug = AppInfoProvider2.isDebuggable();
                    if (debug) {
                        Log.e(TAG, "dlna onOneHopReceived: currentPackage = " + currentPackage + ",oneHopEvent = " + oneHopEvent);
                    }
                    if (oneHopEvent == null) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = oneHopEvent.getJsonData();
                        // Actions with no case are ignored. Any Throwable, including one from the
                        // listener or from a missing key, is caught below, so nothing escapes back
                        // into the SDK binder call.
                        switch (oneHopEvent.getAction()) {
                            /**
                             * 查询
                             */
                            case OneHopEvent.ACTION_QUERY:
                                onHiPlayQueryAction(jsonObject, oneHopEvent.getMsgSeries());
                                break;

                            /**
                             * 手机界面状态
                             */
                            case OneHopEvent.ACTION_PLAY_STATUS:
                                onHiPlayPlayStatus(jsonObject);
                                break;

                            /**
                             * 设备连接状态上报
                             */
                            case OneHopEvent.ACTION_DEVICE_CONNECT_STATUS:
                                onHiPlayDeviceConnectStatus(jsonObject);
                                break;

                            /**
                             * 投屏进度上报
                             */
                            case OneHopEvent.ACTION_TIME_DURATION:
                                onHiPlayTimeDuration(jsonObject, oneHopEvent.isSilentPush());
                                break;

                            /**
                             * 投屏控制接口
                             */
                            case OneHopEvent.ACTION_PLAY_CONTROL:
                                onHiPlayPlayControl(jsonObject);
                                break;

                            default:
                                break;
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "onOneHopReceived: ", e);
                    }
                }

                /**
                 * 需要大屏判断是否支持，并且回应手机
                 */
                private void onHiPlayQueryAction(JSONObject jsonObject, String msgSeries) {
                    boolean canDLNA = false;
                    if (mOneHopAndCastPlugListener != null) {
                        // With no listener, canDLNA stays false and the phone is still told the
                        // query cannot be processed.
                        canDLNA = mOneHopAndCastPlugListener.onQueryDLNATask(jsonObject).isEnabled();
                    }
                    /**
                     * 回应手机
                     */
                    onOneHopCheckResult(msgSeries, canDLNA);
                }

                /**
                 * 手机播放界面状态通知大屏
                 * 根据播放手机界面的状态，控制投屏的播放和停止
                 */
                private void onHiPlayPlayStatus(JSONObject jsonObject) throws JSONException {
                    if (mOneHopAndCastPlugListener != null) {
                        // getJSONObject throws when "value" is absent. The outer catch then logs
                        // it and the listener is not called.
                        JSONObject myData = jsonObject.getJSONObject("value");
                        String status = getSafeStringValue(myData, "status", "0");
                        // Status "4" is folded into "0", the same value used when "status" is
                        // missing. For example, a "4" reaches onPlayStatusChanged as "0".
                        if ("4".equals(status)) {
                            status = "0";
                        }
                        mOneHopAndCastPlugListener.onPlayStatusChanged(jsonObject, status);
                        OneHopDeviceUtils.trackOneHopEvent("a2h0f.14108772.huawei.touch", STATE_HIPLAY_DLNA_DEVICES);
                    }
                }

                /**
                 * 手机端连接状态上报
                 */
                private void onHiPlayDeviceConnectStatus(JSONObject jsonObject) {
                    if (mOneHopAndCastPlugListener != null) {
                        mOneHopAndCastPlugListener.onDeviceConnectStatus(jsonObject);
                    }
                }

                /**
                 * 播放进度上报
                 */
                private void onHiPlayTimeDuration(JSONObject jsonObject, boolean silentPush) {
                    if (mOneHopAndCastPlugListener != null) {
                        /**
                         * 静默推送：接收该消息需要做的动作为 ======》“不处理”。
                         */
                        if (!silentPush) {
                            // Silent-push progress reports are dropped even while a listener is
                            // set.
                            mOneHopAndCastPlugListener.onTimeDuration(jsonObject);
                        }
                    }
                }

                /**
                 * 手机端播放控制
                 */
                private void onHiPlayPlayControl(JSONObject jsonObject) {
                    if (mOneHopAndCastPlugListener != null) {
                        mOneHopAndCastPlugListener.onPlayControl(jsonObject);
                    }
                }
            });
            Log.e(TAG, "enableOneHopAndCastPlus: dlnaCode = " + dlnaCode);
        } catch (Throwable e) {
            Log.e(TAG, "enableOneHopAndCastPlus: ", e);
        }
    }

    @Override
    public void disableOneHopAndCastPlus() {
        OneHopDeviceUtils.logOneHopMessage("disableOneHopAndCastPlus");
        // Returns early when nothing was registered, so repeated calls make only one unregister.
        if (!mIsInitOneHopDLNAEnv) {
            return;
        }
        // Cleared before the SDK call, so a failed unregister still lets startHwOneHop register
        // again.
        mIsInitOneHopDLNAEnv = false;
        try {
            int unregisterCode = HwOneHopSdk.getInstance().unregisterOneHop(AppInfoProvider2.getPackageName(), 4);
            Log.e(TAG, "disableOneHopAndCastPlus: dlnaCode = " + unregisterCode);
        } catch (Throwable e) {
            Log.e(TAG, "disableOneHopAndCastPlus: ", e);
        }

    }

    @Override
    public void setOneHopAndCastPlusListener(IOneHopAndCastPlusListener listener) {
        mOneHopAndCastPlugListener = listener;
        OneHopDeviceUtils.logOneHopMessage("setOneHopAndCastPlusListener ");
    }

    @Override
    public boolean onOneHopCheckResult(String msgSeries, boolean canCast) {
        String packageName = AppInfoProvider2.getPackageName();
        try {
            /**
             * 上报给手机，手机H5是否可以投屏
             */
            JSONObject myJson = new JSONObject();
            myJson.put("handoff_data_type", 4);
            myJson.put("action", 2);
            // Echoes the msgSeries from the query so the phone can match this reply to its
            // request.
            myJson.put("msgSeries", msgSeries);
            myJson.put("status", 0);
            myJson.put("canProcess", canCast ? 1 : 0);
            int sendCode = HwOneHopSdk.getInstance().oneHopSend(packageName, myJson);
            Log.e(TAG, "dlna onOneHopCheckResult: sendCode = " + sendCode + ",canDLNA = " + canCast + ",json = " + myJson.toString());
            return sendCode == 0;
        } catch (Throwable e) {
            Log.w(TAG, "dlna onOneHopReceived:", e);
        }
        return false;
    }

    @Override
    public void onOneHopConnectResult(String macInfo, boolean success) {
        String packageName = AppInfoProvider2.getPackageName();
        try {
            /**
             * 上报给手机，大屏是否连接成功
             */
            JSONObject myJson = new JSONObject();
            myJson.put("handoff_data_type", 4);
            myJson.put("action", 2);
            myJson.put("devinfo", macInfo);
            myJson.put("result", success ? 1 : 2);
            int sendCode = HwOneHopSdk.getInstance().oneHopSend(packageName, myJson);
            Log.e(TAG, "onOneHopConnectResult: sendCode = " + sendCode + ",canDLNA = " + success + ",json = " + myJson.toString());
        } catch (Throwable e) {
            Log.e(TAG, "onOneHopConnectResult:", e);
        }
    }

    /**
     * Gives defaultValue when the key is missing, since org.json get throws, or when jsonObject is
     * null, or when fastjson TypeUtils cannot convert the value. A string "12" gives 12, and "abc"
     * gives the default.
     */
    static int getSafeIntValue(JSONObject jsonObject, String keyName, int defaultValue) {
        int result;
        try {
            Object idObject = jsonObject.get(keyName);
            if (idObject == null) {
                result = defaultValue;
            } else {
                result = TypeUtils.castToInt(idObject);
            }
        } catch (Throwable ignored) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Same fallback rules as getSafeIntValue, but converts through TypeUtils.castToString. A
     * missing "status" key therefore yields the caller's default.
     */
    static String getSafeStringValue(JSONObject jsonObject, String keyName, String defaultValue) {
        String result;
        try {
            Object idObject = jsonObject.get(keyName);
            if (idObject == null) {
                result = defaultValue;
            } else {
                result = TypeUtils.castToString(idObject);
            }
        } catch (Throwable ignored) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Type 1 means the peer wants this device's video, so it sends. Type 2 carries a URL to open
     * here. Any other value, including the default 0 for a missing key, does nothing and is not
     * tracked.
     */
    private void innerHandleHWDataEvent(JSONObject jsonData) {
        int onehopReceiveType = getSafeIntValue(jsonData, "onehop_receive_type", 0);
        Log.e(TAG, "innerHandleHWDataEvent: " + onehopReceiveType);
        if (onehopReceiveType == 1) {
            /**
             * hw send
             */
            sendHWData();
            OneHopDeviceUtils.trackOneHopEvent(SPM_HW, STATE_SEND);
        } else if (onehopReceiveType == 2) {
            /**
             * hw receive
             */
            receiveHWData(jsonData);
            OneHopDeviceUtils.trackOneHopEvent(SPM_HW, STATE_RECEIVE);
        }
    }

    private void sendHWData() {
        try {
            VideoInfoCreator creator;
            // Reads the creator under the lock, then builds and sends outside it so the lock is
            // not held during SDK calls. With no bound page, nothing is sent.
            synchronized (mVideoInfoCreatorArray) {
                if (mVideoInfoCreatorArray.size() == 0) {
                    return;
                }
                creator = mVideoInfoCreatorArray.valueAt(0);
            }
            String packageName = AppInfoProvider2.getPackageName();
            Log.e(TAG, "sendHWData: packageName = " + packageName);
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            JSONObject myJson = new JSONObject();
            // Data type 7 is the same value initHwOneHopEnv filters on, so both sides recognise
            // the payload.
            myJson.put("onehop_data_type", 7);

            IOneHopVideoInfo videoInfo = null;
            if (creator != null) {
                videoInfo = creator.getOneHopVideoInfo(1);
            }
            Log.e(TAG, "sendHWData: videoInfo = " + videoInfo);
            // With no video info, the payload goes out with only onehop_data_type and no "url". If
            // both ids are empty, nothing is sent at all.
            if (videoInfo == null) {
                int sendCode = HwOneHopSdk.getInstance().oneHopSend(packageName, myJson);
                Log.e(TAG, "sendHWData: videoInfo is null code = " + sendCode);
                return;
            }
            if (TextUtils.isEmpty(videoInfo.getVideoId()) && TextUtils.isEmpty(videoInfo.getShowId())) {
                return;
            }

            /**
             * 是否配置一跳免广告
             */
            String stringConfig = ConfigProvider.getConfig("hw_one_hop_config", "one_hop_no_ad", "1");
            Log.e(TAG, "sendHWData: value = " + stringConfig);
            String url = "youku://play?source=onehop&isNoAdv=" + !"0".equals(stringConfig);
            if (!TextUtils.isEmpty(videoInfo.getVideoId())) {
                url = url + "&vid=" + videoInfo.getVideoId();
            }
            if (!TextUtils.isEmpty(videoInfo.getShowId())) {
                url = url + "&showid=" + videoInfo.getShowId();
            }
            // A point of 0 or below is left out of the URL.
            if (videoInfo.getPoint() > 0) {
                url = url + "&point=" + videoInfo.getPoint();
            }
            if (!TextUtils.isEmpty(videoInfo.getPageMode())) {
                url = url + "&playMode=" + videoInfo.getPageMode();
            }
            Log.e(TAG, "sendHWData: url = " + url);
            myJson.put("url", url);
            Log.e(TAG, "sendHWData: myJson = " + myJson.toString());

            int sendCode = HwOneHopSdk.getInstance().oneHopSend(packageName, myJson);
            Log.e(TAG, "sendHWData detail : code = " + sendCode);
        } catch (Throwable e) {
            Log.e(TAG, "sendHWData: ", e);
        }
    }

    private void receiveHWData(JSONObject jsonData) {
        String url = null;
        try {
            // getString throws when "url" is missing. url then stays null and the else branch
            // below brings the app forward instead.
            url = jsonData.getString("url");
            Log.e(TAG, "receiveHWData: url = " + url);
        } catch (Exception e) {
            Log.e(TAG, "receiveHWData: ", e);
        }

        Log.e(TAG, "receiveHWData: 111 url = " + url);
        if (url != null && !TextUtils.isEmpty(url) && isOneHopPlayUrl(url)) {
            Log.e(TAG, "receiveHWData: 222 url = " + url);
            Activity activity = YoukuAppRunningStateClient.getTopActivity();
            Log.e(TAG, "receiveHWData: 2222 activity = " + activity);
            if (activity != null) {
                try {
                    // With an activity on top, Nav routes the URL within the current task.
                    Nav.from(activity).toUri(url);
                } catch (Throwable e) {
                    Log.e(TAG, "receiveHWData 111 : ", e);
                }
            } else {
                try {
                    // Without an activity, the app context needs FLAG_ACTIVITY_NEW_TASK to start
                    // anything. CLEAR_TASK starts the play page in a fresh task, and setPackage
                    // keeps the intent inside this app.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setPackage(AppInfoProvider2.getAppContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppInfoProvider2.getAppContext().startActivity(intent);
                } catch (Throwable e) {
                    Log.e(TAG, "receiveHWData: ", e);
                }
            }
        } else {
            try {
                Activity activity = YoukuAppRunningStateClient.getTopActivity();
                Log.e(TAG, "receiveHWData: 111 activity = " + activity);
                // With nothing on screen, the app's launcher activity is started. If the top
                // activity is already the main page, nothing is started.
                if (activity == null) {
                    Intent intent = innerGetLauncherIntent(AppInfoProvider2.getAppContext());
                    Log.e(TAG, "receiveHWData: intent = " + intent);
                    if (intent != null) {
                        Log.e(TAG, "receiveHWData: start home 1");
                        // On API 34 and above, the launcher intent is also tied to this app's
                        // package before it is started.
                        if (Build.VERSION.SDK_INT >= 34) {
                            intent.setPackage(AppInfoProvider2.getAppContext().getPackageName());
                        }
                        AppInfoProvider2.getAppContext().startActivity(intent);
                    }
                } else if (!YoukuInfoClient.isMainPage(activity)) {
                    Log.e(TAG, "receiveHWData: start home 2");
                    YoukuLaunchClient.navToMainPage(activity == null ? AppInfoProvider2.getAppContext() : activity, 0, null, null, true);
                }
            } catch (Throwable e) {
                Log.e(TAG, "receiveHWData: ", e);
            }
        }
        Log.e(TAG, "receiveHWData: start home 3");
    }

    private static boolean isOneHopPlayUrl(String url) {
        Uri uri = Uri.parse(url);
        return "youku".equalsIgnoreCase(uri.getScheme()) && "play".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Returns null for a null context, when the query yields null, when this package has no
     * launcher activity, or on any exception. Otherwise it returns an intent for the first
     * matching entry.
     */
    private static Intent innerGetLauncherIntent(Context context) {
        Intent intent = null;
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
            intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intentToResolve, 0);
            if (resolveInfos == null) {
                return null;
            }

            int count = resolveInfos.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo info = resolveInfos.get(i);
                // Keeps only launcher entries of this app's own package out of every launcher
                // activity on the device.
                if (info.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
                    ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName,
                            info.activityInfo.name);
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(cn);
                    // NEW_TASK is required when starting from the app context.
                    // RESET_TASK_IF_NEEDED brings an existing task forward as the launcher would.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    break;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "innerGetLauncherIntent: ", e);
        }
        return intent;
    }

    public static OneHopHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OneHopHelper();
        }
        return sInstance;
    }

    @Override
    public void bindIVideoInfoCreator(int pageHashCode, VideoInfoCreator videoInfoCreator) {
        synchronized (mVideoInfoCreatorArray) {
            mVideoInfoCreatorArray.clear();
            mVideoInfoCreatorArray.put(pageHashCode, videoInfoCreator);
        }
        OneHopDeviceUtils.logOneHopMessage("bindIVideoInfoCreator pageHashCode=" + pageHashCode);
    }

    @Override
    public void onPageDestroy(Activity activity, int pageHashCode) {
        boolean isEmpty;
        synchronized (mVideoInfoCreatorArray) {
            // Removes only a matching hash, so a destroyed older page does not unbind the newer
            // one, and isEmpty stays false.
            mVideoInfoCreatorArray.remove(pageHashCode);
            isEmpty = mVideoInfoCreatorArray.size() == 0;
        }
        OneHopDeviceUtils.logOneHopMessage("onPageDestroy pageHashCode=" + pageHashCode);
        try {
            // The HonorOneHop and OppoOneHopHelper teardowns run only once no page is bound. The
            // XiaomiOneHop branch runs on every page destroy and gets the activity.
            if (OneHopDeviceUtils.isHonorDevice() && isEmpty) {
                // Resetting this guard lets the next updateOneHopCallback initialise the vendor
                // helper again.
                mIsInitOneHopPadEnv = false;
                HonorOneHop.getInstance().onPageDestroy();
            } else if (OneHopDeviceUtils.isOppoFamilyDevice() && isEmpty) {
                mIsInitOneHopPadEnv = false;
                OppoOneHopHelper.getInstance().onPageDestroy();
            } else if (OneHopDeviceUtils.isXiaomiFamilyDevice()) {
                mIsInitOneHopPadEnv = false;
                XiaomiOneHop.getInstance().onPageDestroy(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateOneHopCallback(String pageName) {
        OneHopDeviceUtils.logOneHopMessage("updateOneHopCallback  sInited = " + mIsInitOneHopPadEnv);
        if (mIsInitOneHopPadEnv) {
            return;
        }
        mIsInitOneHopPadEnv = true;
        mSupportOneHop = true;
        try {
            // The device checks are tried in order, so only the first matching branch initialises.
            if (OneHopDeviceUtils.isHuaweiDevice()) {
                initHwOneHopEnv(pageName);
            } else if (OneHopDeviceUtils.isXiaomiFamilyDevice()) {
                XiaomiOneHop.getInstance().init(pageName);
            } else if (OneHopDeviceUtils.isHonorDevice()) {
                HonorOneHop.getInstance().init(pageName);
            } else if (OneHopDeviceUtils.isOppoFamilyDevice()) {
                OppoOneHopHelper.getInstance().init(pageName);
            } else {
                mSupportOneHop = false;
                Log.e(TAG, "not Support oneHopFeature！manufacturer =" + Build.MANUFACTURER);
            }
        } catch (Throwable e) {
            OneHopDeviceUtils.logOneHopMessage("updateOneHopCallback  error = " + Log.getStackTraceString(e));
        }
    }

    private void initHwOneHopEnv(String pageName) {
        try {
            /**
             * 服务端配置开关
             */
            String stringConfig = ConfigProvider.getConfig("hw_one_hop_config", "open_hw_one_hop", "1");
            Log.e(TAG, "initHwOneHopEnv: value = " + stringConfig);
            if ("0".equals(stringConfig)) {
                // 打开了服务端配置，则不注册
                return;
            }

            // The pageName is the registration key here, not the package name used by
            // startHwOneHop. The value 7 is the same data type checked in the callback.
            int code = HwOneHopSdk.getInstance().registerOneHop(pageName, 7, new IOneHopAppCallback.Stub() {
                @Override
                public void onOneHopReceived(String currentPackage, OneHopEvent oneHopEvent) throws RemoteException {
                    boolean debug = AppInfoProvider2.isDebuggable();
                    if (debug) {
                        Log.e(TAG, "onOneHopReceived: currentPackage = " + currentPackage + ",oneHopEvent = " + oneHopEvent);
                    }
                    if (oneHopEvent == null) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = oneHopEvent.getJsonData();
                        int onehopDataType = getSafeIntValue(jsonObject, "onehop_data_type", 0);
                        // Only data-type 7 events reach innerHandleHWDataEvent. Every Throwable is
                        // swallowed, so a bad event is dropped without a log.
                        if (onehopDataType == 7) {
                            innerHandleHWDataEvent(jsonObject);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            Log.e(TAG, "initHwOneHopEnv: code = " + code);
        } catch (Throwable e) {
            Log.e(TAG, "initHwOneHopEnv: ", e);
        }
    }

    /**
     * Does nothing until updateOneHopCallback has marked the device supported. It re-arms the stop
     * flag and restarts sharing, but only for the HonorOneHop and XiaomiOneHop paths.
     */
    public void onVideoChange(Activity activity, String currentVideoId, String currentShowId) {
        OneHopDeviceUtils.logOneHopMessage("onVideoChange currentVid=" + currentVideoId + " currentSid=" + currentShowId + " SupportOneHop=" + mSupportOneHop);
        if (!mSupportOneHop) {
            return;
        }
        mDetailPageIsStop = false;
        if (OneHopDeviceUtils.isHonorDevice()) {
            HonorOneHop.getInstance().startOneHop();
        } else if(OneHopDeviceUtils.isXiaomiFamilyDevice()){
            XiaomiOneHop.getInstance().startOneHop(activity);
        }
    }

    public void onPageOnResume(Activity pageContext) {
        if (OneHopDeviceUtils.isXiaomiFamilyDevice()){
            // Only the Xiaomi-family path re-arms the stop flag on resume. Other devices re-arm it
            // through onVideoChange or enableOneHopAndCastPlus.
            mDetailPageIsStop = false;
            XiaomiOneHop.getInstance().onPageOnResume(pageContext);
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        if (OneHopDeviceUtils.isXiaomiFamilyDevice()){
            // newConfig is not used; only the mode flag is passed on.
            XiaomiOneHop.getInstance().onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    public void onPageStop(Intent intent) {
        OneHopDeviceUtils.logOneHopMessage("onPageStop intent = " + intent + " SupportOneHop=" + mSupportOneHop + " mDetailPageIsStop=" + mDetailPageIsStop);
        if (AppInfoProvider2.isDebuggable()) {
            Log.e(TAG, "onPageStop");
        }
        // Skips repeat stops until the flag is re-armed, and skips devices that are not supported.
        if (!mSupportOneHop || mDetailPageIsStop) {
            return;
        }

        if(intent !=null){
            String onehopUrl = intent.getDataString();
            if(!TextUtils.isEmpty(onehopUrl) && onehopUrl.startsWith("youku://planet/comment_topic/detail")){
                return;
            }
        }
        // Set before notifying, so the HonorOneHop or XiaomiOneHop stop runs once per re-arm.
        mDetailPageIsStop = true;
        if (OneHopDeviceUtils.isHonorDevice()) {
            HonorOneHop.getInstance().onPageStop();
        }else if(OneHopDeviceUtils.isXiaomiFamilyDevice()){
            XiaomiOneHop.getInstance().onPageStop();
        }
    }

    /**
     * Returns the one bound creator, or null when no page is bound, read under the same lock as
     * the writers.
     */
    public VideoInfoCreator getVideoInfoCreator() {
        VideoInfoCreator videoInfoCreator = null;
        synchronized (mVideoInfoCreatorArray) {
            if (mVideoInfoCreatorArray.size() != 0) {
                videoInfoCreator = mVideoInfoCreatorArray.valueAt(0);
            }
        }
        return videoInfoCreator;
    }

    /**
     * Delegates to XiaomiOneHop without a device check, so the answer depends entirely on that
     * helper.
     */
    public boolean isSupportMiuiReply() {
        return XiaomiOneHop.getInstance().isSupport();
    }
}
