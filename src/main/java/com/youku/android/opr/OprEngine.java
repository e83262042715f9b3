package com.youku.android.opr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.youku.android.argift.OPRArGiftImpl;
import com.youku.android.audio.spatial.OPRSpatialAudioListener;
import com.youku.android.audio.spatial.OPRSpatialAudioManager;
import com.youku.android.barrage.utils.OPRBitmapUtils;
import com.youku.android.barrage.utils.OPRImageUtils;
import com.youku.android.barrage.utils.OPRTextUtils;
import com.youku.android.downloader.OPRDownloaderData;
import com.youku.android.downloader.OPRDownloaderDataCallback;
import com.youku.android.downloader.OPRDownloaderFileCallback;
import com.youku.android.downloader.OPRDownloaderType;
import com.youku.android.downloader.OprDownloaderBase;
import com.youku.android.downloader.OprHttpDownloader;
import com.youku.android.downloader.OprNetworkSdkDownloader;
import com.youku.android.downloader.XcdnDownloader;
import com.youku.android.partner.LcmNitListener;
import com.youku.android.partner.OPRHDRManager;
import com.youku.android.utils.ApsConfigParams;
import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRSoLoader;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;
import com.youku.android.utils.PixelAIManager;
import com.youku.arch.judge.PlayerJudge;
import com.youku.monitor.handler.GlobalHandler;

@Keep
public class OprEngine {
    /**
     * Shared log tag for the static entry points and the handler.
     */
    private static final String TAG = "OPR_v3_OprEngine";

    static {
        // Loading the native library in the static initializer means it is loaded before any
        // native method of this class can be called. Without it those calls would throw
        // UnsatisfiedLinkError.
        OPRSoLoader.loadSo(true);
    }

    /**
     * Created once by InitOPREngine. Until then postMessageToOprEngine drops every message.
     */
    private EngineHandler mEventHandler = null;
    /**
     * Tracks whether a spatial audio listener has been started, so a repeated enable request does
     * not register a second one.
     */
    private boolean mSpatialAudioEnabled = false;
    /**
     * Created lazily by the first start-download message and kept until a stop message clears it.
     */
    private OprDownloaderBase mDownloader = null;
    /**
     * Opaque native value sent back with every download result. 0 means there is no active
     * download, and the callbacks then skip the native call.
     */
    private long mDataPointer = 0;

    /**
     * The constructor is private, so no Java code outside this class can create an engine.
     */
    private OprEngine() {}

    private static native void nativeInitOprWithObj(Object obj);

    private native void nativeInitOPREngineObj(Object obj);

    private static native void nativeDestroyOprObj();

    private native void nativeOnHeadPoseUpdated(float roll, float pitch, float yaw);

    /**
     * error_code is 0 on success. On failure the handler passes null data and length 0.
     */
    private native void nativeSetDownloadData(String url, long dataPointer, int error_code, byte[] data, int data_length);

    /**
     * On success this passes the saved file name and its length. On failure it passes an empty
     * name and length -1.
     */
    private native void nativeSetDownloadFile(String url, long dataPointer, int error_code, String file_name, int data_length);

    private native void nativeOnLcmNitChange(int engine_id, int scene_id, int layer_id, int nit);

    private native void nativeOnLightSensorChange(int engine_id, int scene_id, int layer_id, int lux);

    public void InitOPREngine(Context context) {
        Log.d(TAG, "OprEngine InitOPREngine");
        // The object goes to native code before the handler exists. Any message posted back before
        // the handler is created below is dropped by postMessageToOprEngine.
        InitOPREngineObj(this);

        OPRUtils.setContext(context);

        // A failed PixelAI download start is caught so that engine setup still goes on.
        try {
            PixelAIManager.getInstance().startDownload(OPRUtils.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean isMainThread = false;

        // Only the config value "1" selects the main looper. The default "0", an empty value or
        // anything else uses the global handler thread.
        String enableMainHandler = ApsConfigUtils.getInstance().getConfig("ns_opr2_engine", "key_handler_main_thread", "0");
        if (!TextUtils.isEmpty(enableMainHandler) && enableMainHandler.equals("1")) {
            isMainThread = true;
        }

        Log.d(TAG, "OprEngine InitOPREngine, isMainThread: " + isMainThread);

        // The handler is built only on the first call. Later InitOPREngine calls keep the looper
        // chosen the first time.
        if (mEventHandler == null) {
            if (isMainThread) {
                mEventHandler = new EngineHandler(this, Looper.getMainLooper());
            } else {
                mEventHandler = new EngineHandler(this, GlobalHandler.getHandlerThread().getLooper());
            }
        }
    }

    /**
     * Message codes. 3, 6, 8, 9, 10 and 72 are answered synchronously by sendMessageToOprEngine.
     * 50 and 60 go to postMessageWithObj. 4, 11, 70, 71, 80 and 81 are handled asynchronously by
     * EngineHandler.
     */
    private static final int NOTIFY_GET_STR_BITMAP          = 3;
    private static final int NOTIFY_OPR_TLOG                = 4;
    private static final int NOTIFY_OPR_SET_PTS             = 50;
    private static final int NOTIFY_OPR_SET_GPU_UUID        = 60;
    private static final int NOTIFY_OPR_GET_SHADER          = 6;
    private static final int NOTIFY_OPR_GET_APS_CONFIG      = 8;
    private static final int NOTIFY_OPR_CURRENT_PHONE_LEVEL = 9;
    private static final int NOTIFY_GET_STR_ROUND_BITMAP    = 10;
    private static final int NOTIFY_OPR_GET_SPATIAL_AUDIO   = 72;

    private static final int NOTIFY_OPR_SET_SPATIAL_AUDIO   = 71;
    private static final int NOTIFY_OPR_START_DOWNLOAD        = 80;

    private static final int NOTIFY_OPR_STOP_DOWNLOAD        = 81;

    private static final int NOTIFY_OPR_WHITE_SCREEN_TRACE_ID = 11;

    private static final int NOTIFY_OPR_SET_HDR10           = 70;

    /**
     * Answers a request synchronously and returns the produced value, such as a bitmap, shader
     * text, config value, phone level or pose string. Unknown codes, a null obj and caught
     * failures return null. arg1 and arg2 are not read.
     */
    private static Object sendMessageToOprEngine(int msg, int arg1, int arg2, Object obj) {
        if (msg == NOTIFY_GET_STR_BITMAP) {
            if (obj == null) {
                Log.e(TAG, "NOTIFY_GET_STR_BITMAP, obj is null");
                return null;
            }

            try {
                OPRTextUtils textUtils = (OPRTextUtils) obj;
                String barrageText = textUtils.mText;
                String fontFile = textUtils.mFontFile;
                int textColor = textUtils.mTextColor;
                int borderColor = textUtils.mBorderColor;
                int textSize = textUtils.mTextSize;
                boolean isGradualColor = textUtils.mIsGradualColor;
                boolean isVertical = textUtils.mIsVertical;
                int startColor = textUtils.mStartColor;
                int endColor = textUtils.mEndColor;
                boolean istSp = textUtils.mUseSp;
                int limitWidth = textUtils.mLimitWidth;
                boolean useHugeBlur = textUtils.mUseHugeBlur;

                // The text size is converted from dp to px and written back into textUtils. This
                // matters because the object-based bitmap overload below reads the size from the
                // object, not from the local.
                if (istSp) {
                    textSize = OPRBitmapUtils.dp2pxConvertInt(OPRUtils.getContext(), textSize);
                    textUtils.mTextSize = textSize;
                }

                // Any advanced style (border gradient, huge blur, a shadow radius above 0,
                // vertical gradient or attributes) needs the overload that reads the whole object.
                // Otherwise the simpler parameter overload is used. When that simpler path runs,
                // useHugeBlur is false by construction.
                if (textUtils.mIsBorderGradual || textUtils.mUseHugeBlur || textUtils.mShadowBlurRadius > 0 ||
                        textUtils.mIsGradualColorVertical || textUtils.mAttributes != null) {
                    return OPRBitmapUtils.getOPRBarrageBitmap(textUtils);
                } else {
                    return OPRBitmapUtils.getOPRBarrageBitmap(barrageText, textColor, borderColor, textSize, fontFile,
                            isGradualColor, isVertical, startColor, endColor, limitWidth);
                }
            } catch (Throwable e) {
                Log.e(TAG, "NOTIFY_GET_STR_BITMAP error: " + e.toString());
                return null;
            }
        } else if (msg == NOTIFY_OPR_GET_SHADER) {
            if (obj == null) {
                Log.e(TAG, "NOTIFY_OPR_GET_SHADER, obj is null");
                return null;
            }

            // A non-String obj does not return here. It falls through to the final return null.
            if (obj instanceof String) {
                return OPRUtils.getShaderAES((String) obj);
            }
        } else if (msg == NOTIFY_OPR_GET_APS_CONFIG) {
            if (obj == null) {
                Log.e(TAG, "NOTIFY_OPR_GET_APS_CONFIG, obj is null");
                return null;
            }

            try {
                // A wrong obj type throws ClassCastException, which is logged, and the method then
                // returns null at the end.
                ApsConfigParams configParams = (ApsConfigParams) obj;

                return OPRUtils.getApsConfig(configParams.mNs, configParams.mKey, configParams.mDefaultVal);
            } catch (Throwable e) {
                Log.e(TAG, "NOTIFY_OPR_GET_APS_CONFIG error: " + e.toString());
            }
        } else if (msg == NOTIFY_OPR_CURRENT_PHONE_LEVEL) {
            // Needs no obj, so this path works even when obj is null.
            return OPRUtils.getCurrentPhoneLevel();
        } else if (msg == NOTIFY_GET_STR_ROUND_BITMAP) {
            if (obj == null) {
                Log.e(TAG, "NOTIFY_GET_STR_BITMAP, obj is null");
                return null;
            }

            try {
                OPRImageUtils barrageTextParam = (OPRImageUtils) obj;

                return OPRBitmapUtils.getRoundRectBitmap(barrageTextParam.mRadius, barrageTextParam.mStrokeWidth, barrageTextParam.mStretchableWidth);
            } catch (Throwable e) {
                Log.e(TAG, "NOTIFY_GET_STR_BITMAP error: " + e.toString());
                return null;
            }
        } else if (msg == NOTIFY_OPR_GET_SPATIAL_AUDIO) {
            // Returns the latest "roll_pitch_yaw" string stored by the spatial audio listener, or
            // "" when spatial audio is off or has not reported yet.
            return OPRUtils.getRollPitchYaw();
        } else {
            return null;
        }

        return null;
    }

    // Called from native code; forwards the message to the event handler.
    private static void postMessageToOprEngine(Object engine, int msg, int arg1, int arg2, Object obj) {
        // A null engine is logged and ignored. The message is built on the handler's looper so
        // that handleMessage runs on that thread, not on the caller's.
        OprEngine rtEngine = (OprEngine) engine;
        if (rtEngine == null) {
            Log.e(TAG, "postMessageToOprEngine ref is null");
            return;
        }

        // Messages that arrive before InitOPREngine has created the handler are discarded without
        // a log.
        if (rtEngine.mEventHandler != null) {
            Message m = rtEngine.mEventHandler.obtainMessage(msg, arg1, arg2, obj);
            rtEngine.mEventHandler.sendMessage(m);
        }
    }

    /**
     * The annotation only informs lint. It does not check the API level at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static Object postMessageWithObj(Object engine, int msg, Object obj) {
        // The PTS code is refused explicitly and returns null.
        if (msg == NOTIFY_OPR_SET_PTS) {
            Log.e(TAG, "NOTIFY_OPR_SET_PTS not supported right now");
            return null;
        }

        // For this code the engine argument is treated as an OPRArGiftImpl, not an OprEngine, and
        // its consumeFrame is called. Any error is logged, and null is returned in every case.
        if (msg == NOTIFY_OPR_SET_GPU_UUID) {
            if (engine == null) return null;
            try {
                ((OPRArGiftImpl)engine).consumeFrame();
            } catch (Throwable e) {
                Log.e(TAG, "err: " + e.toString());
            }
        } else {
            Log.e(TAG, "Can not support such msg: " + msg);
            return null;
        }

        return null;
    }

    /**
     * Static, so it can pass any object to native code before or without an OprEngine instance.
     */
    public static void InitOprWithObj(Object obj) {
        Log.d(TAG, "InitOprWithObj");
        nativeInitOprWithObj(obj);
    }

    /**
     * Public, and also called by InitOPREngine with this engine as the argument.
     */
    public void InitOPREngineObj(Object obj) {
        nativeInitOPREngineObj(obj);
    }

    /**
     * Static counterpart to InitOprWithObj for releasing the native side.
     */
    public static void DestroyOprObj() {
        nativeDestroyOprObj();
    }

    /**
     * As an inner class it reads and writes the outer engine's mDataPointer, mDownloader and
     * mSpatialAudioEnabled directly. All its work runs on the looper chosen in InitOPREngine, so
     * handler messages are processed one at a time. mEngine is used only for the null check.
     */
    private class EngineHandler extends Handler {
        OprEngine mEngine = null;

        public EngineHandler(OprEngine engine, Looper looper) {
            super(looper);
            mEngine = engine;
        }

        @Override
        public void handleMessage(Message msg) {
            String spatialAudio = null;
            int type = 0;

            if (mEngine == null) {
                Log.d(TAG, "OprEngine went away with unhandled events");
                return;
            }

            switch (msg.what)
            {
                // Only String objects are written to TLog. Other object types are ignored without
                // a log.
                case NOTIFY_OPR_TLOG: {
                    if (msg.obj == null) {
                        Log.e(TAG, "NOTIFY_OPR_TLOG, obj is null");
                        return;
                    }
                    if (msg.obj instanceof String) {
                        OprLogUtils.TLogPrint("TLogs", (String)msg.obj);
                    }
                } break;
                case NOTIFY_OPR_START_DOWNLOAD: {
                    if (msg.obj != null) {
                        try {
                            OPRDownloaderData data = (OPRDownloaderData) msg.obj;
                            // The pointer is stored in the field, and the callbacks read the field
                            // when they fire, not a captured copy. So a later stop (which sets 0)
                            // silences pending callbacks, and a newer start sends older callbacks'
                            // results with the newer pointer.
                            mDataPointer = data.mDataPointer;
                            final String url = data.mUrl;
                            final String folder = data.mFolder;
                            int downloadType = data.mDownloadType;
                            Log.e(TAG,"NOTIFY_OPR_START_DOWNLOAD dataPointer: " + mDataPointer + ", downloadType: " + downloadType  + ", url: " + url + ", folder: " + folder);
                            // downloadType is compared with enum ordinals. Because each branch
                            // creates a downloader only when none exists, a downloader of another
                            // type stays in use until a stop message clears it.
                            if (downloadType == OPRDownloaderType.OPR_DOWNLOADER_TYPE_NETWORKSDK.ordinal()) {
                                if (mDownloader == null) {
                                    mDownloader = new OprNetworkSdkDownloader();
                                }
                            } else if (downloadType == OPRDownloaderType.OPR_DOWNLOADER_TYPE_HTTP.ordinal()) {
                                if (mDownloader == null) {
                                    mDownloader = new OprHttpDownloader();
                                }
                            } else if (downloadType == OPRDownloaderType.OPR_DOWNLOADER_TYPE_XCDN.ordinal()) {
                                if (mDownloader == null) {
                                    mDownloader = new XcdnDownloader();
                                }
                            } else {
                                Log.e(TAG,"NOTIFY_OPR_START_DOWNLOAD should not be here, downloadType: " + downloadType + ", url: " + url);
                            }

                            // A null or empty folder selects an in-memory data download. Otherwise
                            // the file is downloaded into that folder.
                            if (TextUtils.isEmpty(folder)) {
                                mDownloader.startDownloadData(url, new OPRDownloaderDataCallback() {
                                    @Override
                                    public void OnOPRDownloaderDataReady(byte[] data) {
                                        // Empty payloads are not forwarded to native code.
                                        if (mDataPointer != 0 && data.length > 0) {
                                            nativeSetDownloadData(url, mDataPointer, 0, data, data.length);
                                        }
                                    }

                                    @Override
                                    public void OnOPRDownloaderDataError(int errorCode, String errorMsg) {
                                        if (mDataPointer != 0) {
                                            nativeSetDownloadData(url, mDataPointer, errorCode, null, 0);
                                        }
                                    }
                                });
                            } else {
                                mDownloader.startDownloadFile(url, folder, new OPRDownloaderFileCallback() {
                                    @Override
                                    public void OnOPRDownloaderFileReady(String fileName, int length) {
                                        if (mDataPointer != 0) {
                                            nativeSetDownloadFile(url, mDataPointer, 0, fileName, length);
                                        }
                                    }

                                    @Override
                                    public void OnOPRDownloaderFileError(int errorCode, String errorMsg) {
                                        if (mDataPointer != 0) {
                                            nativeSetDownloadFile(url, mDataPointer, errorCode, "", -1);
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } break;

                case NOTIFY_OPR_STOP_DOWNLOAD: {
                    // The pointer is cleared first, so any download callback that fires after this
                    // point no longer reaches native code.
                    mDataPointer = 0;
                    try {
                        // The same rule as in start selects the stop variant: an empty folder
                        // stops the data download, any other folder stops that file download.
                        // Dropping the downloader lets the next start create one that matches its
                        // type. Errors, such as a non-String obj, are swallowed.
                        String folder = (String) msg.obj;
                        if (mDownloader != null) {
                            if (TextUtils.isEmpty(folder)) {
                                mDownloader.stopDownloadData();
                            } else {
                                mDownloader.stopDownloadFile(folder);
                            }
                            mDownloader = null;
                        }
                    } catch (Throwable e) {
                    }
                } break;

                case NOTIFY_OPR_WHITE_SCREEN_TRACE_ID: {
                    // The trace id from the white-screen check is stored in OPRUtils for later
                    // use.
                    String traceId = PlayerJudge.startPlayerWhiteScreenCheck();
                    OPRUtils.setTraceId(traceId);
                } break;

                case NOTIFY_OPR_SET_SPATIAL_AUDIO: {
                    // The obj must be a String: "0" turns spatial audio off and "1" turns it on. A
                    // non-numeric string throws in Integer.valueOf and is caught by the outer
                    // catch.
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        break;
                    }

                    try {
                        spatialAudio = (String) msg.obj;
                        type = Integer.valueOf(spatialAudio);
                        switch (type) {
                            case 0: {
                                try {
                                    // A stop failure is caught so that the flag and the pose
                                    // string are still reset.
                                    OPRSpatialAudioManager.getInstance().stopSpatialAudio();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mSpatialAudioEnabled = false;
                                // Clearing the pose makes code 72 return "" from now on.
                                OPRUtils.setRollPitchYaw("");
                            }
                            break;

                            case 1: {
                                // Any earlier pose is cleared on each enable request, even when
                                // the listener is already running.
                                OPRUtils.setRollPitchYaw("");
                                // The listener is registered and started only on the first enable.
                                // Repeated "1" messages just log.
                                if (!mSpatialAudioEnabled) {
                                    try {
                                        OPRSpatialAudioManager.getInstance().setSpatialAudioListener(new OPRSpatialAudioListener() {
                                            @Override
                                            public void onHeadPoseUpdated(float roll, float pitch, float yaw) {
                                                // Pose values are joined with underscores. For
                                                // example, roll 1.5, pitch -2.0 and yaw 30.0 give
                                                // "1.5_-2.0_30.0".
                                                String sRollPitchYaw = roll + "_" + pitch + "_" + yaw;
                                                OPRUtils.setRollPitchYaw(sRollPitchYaw);
                                                Log.d(TAG, "NOTIFY_OPR_SET_SPATIAL_AUDIO sRollPitchYaw: " + sRollPitchYaw);
                                            }

                                            @Override
                                            public void onTurnOffSpatialAudio(boolean landscapeEnded) {
                                                // Only a shutdown with landscapeEnded true clears
                                                // the pose and the flag. A false value leaves both
                                                // unchanged.
                                                if (landscapeEnded) {
                                                    Log.e(TAG, "onTurnOffSpatialAudio true");
                                                    OPRUtils.setRollPitchYaw("");
                                                    mSpatialAudioEnabled = false;
                                                }
                                            }
                                        });
                                        OPRSpatialAudioManager.getInstance().startSpatialAudio(OPRUtils.getContext());
                                    } catch (Throwable e) {
                                        // A failed start clears the pose and the flag inside this
                                        // catch.
                                        e.printStackTrace();
                                        OPRUtils.setRollPitchYaw("");
                                        mSpatialAudioEnabled = false;
                                    }
                                } else {
                                    Log.i(TAG, "NOTIFY_OPR_SET_SPATIAL_AUDIO mSpatialAudioEnabled is already true");
                                }
                                mSpatialAudioEnabled = true;
                            }
                            break;

                            default:
                                // Integers other than 0 and 1 are only logged.
                                Log.e(TAG, "error, value not correct: " + spatialAudio);
                                break;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } break;

                case NOTIFY_OPR_SET_HDR10: {
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        break;
                    }

                    try {
                        // The HDR manager is initialised on every HDR message, before the text is
                        // parsed.
                        OPRHDRManager.getInstance().init(OPRUtils.getContext());

                        String engine_scene_layer = (String) msg.obj;
                        Log.d(TAG, "NOTIFY_OPR_SET_HDR10 text: " + engine_scene_layer);

                        // The expected form is "engine_scene_layer_sensor". For example, "1_2_3_2"
                        // gives engine 1, scene 2, layer 3 and sensor 2, which turns on the light
                        // sensor and HDR and sends nit and lux changes to native code with 1, 2
                        // and 3.
                        String[] strings = engine_scene_layer.split("_");
                        if (strings.length != 4) {
                            // "_0" splits into two parts, so it needs this separate exact-match
                            // check to turn everything off. Any other wrong part count is only
                            // logged.
                            if (engine_scene_layer.equals("_0")) {
                                OPRHDRManager.getInstance().setLightSensorEnabled(false);
                                OPRHDRManager.getInstance().setHdrMode(false);
                                OPRHDRManager.getInstance().setLcmNitListener(null);
                            } else {
                                Log.e(TAG, "format illegal: " + engine_scene_layer);
                            }
                        } else {
                            // A non-numeric part throws and is caught below, leaving the HDR state
                            // unchanged.
                            final int engine = Integer.valueOf(strings[0]);
                            final int scene = Integer.valueOf(strings[1]);
                            final int layer = Integer.valueOf(strings[2]);
                            final int sensor = Integer.valueOf(strings[3]);
                            // Sensor 0 turns everything off. Sensor 2 also enables the light
                            // sensor. Sensor 1 or any other non-zero value turns HDR on without
                            // touching the light sensor setting.
                            if (sensor == 0) {
                                OPRHDRManager.getInstance().setLightSensorEnabled(false);
                                OPRHDRManager.getInstance().setHdrMode(false);
                                OPRHDRManager.getInstance().setLcmNitListener(null);
                            } else {
                                if (sensor == 2) {
                                    OPRHDRManager.getInstance().setLightSensorEnabled(true);
                                }

                                OPRHDRManager.getInstance().setHdrMode(true);

                                // The final ids are captured so that later nit and lux changes are
                                // reported to native code for this engine, scene and layer.
                                OPRHDRManager.getInstance().setLcmNitListener(new LcmNitListener() {
                                    @Override
                                    public void onLcmNitChange(int nit) {
                                        nativeOnLcmNitChange(engine, scene, layer, nit);
                                    }

                                    @Override
                                    public boolean onLightChange(int lux) {
                                        nativeOnLightSensorChange(engine, scene, layer, lux);
                                        // Every lux change is reported as handled.
                                        return true;
                                    }
                                });
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } break;

                default:
                    // Codes meant for the synchronous entry points are also logged here as
                    // unsupported if they are posted to the handler.
                    Log.e(TAG, "Can not support such msg: " + msg.what);
            }
        }
    }
}
