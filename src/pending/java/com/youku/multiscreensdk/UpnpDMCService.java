/*
 * Wraps a native UPnP control point behind a lazily created singleton, sending device control and
 * query requests to native methods and relaying device discovery events back to the app. The
 * native library loads when the class initializes, and the private constructor starts a looper
 * thread. The native-facing listener turns each found or lost device into a Client message for
 * that thread's handler, which passes it to the registered ServiceDiscoveryEventListener.
 * startControlPoint registers that listener with native code before starting the control point,
 * and stopControlPoint unregisters it before stopping. Most request methods return at once without
 * a result, calling native code either on the caller's thread or on a new thread.
 */
package com.youku.multiscreensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.draralor.utils.Logger;
import com.youku.multiscreen.Client;
import com.youku.multiscreensdk.callback.ActionResultCallBack;

/**
 * 控制端类<br>
 * 类名称：UpnpDMCService
 */
public class UpnpDMCService {
    private static final String TAG = UpnpDMCService.class.getSimpleName();
    private static final String DMC_PLATINUM_LIB = "platinum-jni-youku-ctrlpoint";
    /**
     * Volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a half-built instance through this field.
     */
    private static volatile UpnpDMCService singleInstance = null;
    /**
     * Read on the looper thread each time a message is handled, so a listener set later through
     * addUpnpLisenter applies to messages handled after that; while null, events are only logged.
     */
    private ServiceDiscoveryEventListener serviceDiscoveryEventListener = null;
    /**
     * Stays null until mThread has prepared its Looper and created the handler; the discovery
     * callbacks post to it.
     */
    private Handler mHandler = null;
    private Thread mThread;
    /**
     * Message what codes that handleMessage uses to tell a found device from a lost one.
     */
    private final int SERVICEADD = 1;
    private final int SERVICEREMOVE = 2;
    /**
     * Written only by the worker threads in startControlPoint and stopControlPoint after their
     * native call returns, so it can still read STOPPED for a while after startControlPoint has
     * returned.
     */
    private DmcState curDmcState = DmcState.STOPPED;

    static {
        // Runs when the class is first initialized, before any instance exists, so every native
        // method below is bound by the time getInstance returns.
        System.loadLibrary(DMC_PLATINUM_LIB);
    }

    /**
     * DMC的接口对象
     */
    private UpnpServiceListener mUpnpServiceListener = new UpnpServiceListener() {
        @Override
        public void onServiceAdded(String uuid, String bootId, String friendlyName, String id) {
            Client client = new Client(uuid, 1, friendlyName, id);
            // obtainMessage takes a pooled Message and puts the Client in obj, which handleMessage
            // casts back.
            Message msg = mHandler.obtainMessage(SERVICEADD, client);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onServiceRemoved(String uuid, String bootId, String friendlyName, String id) {
            Client client = new Client(uuid, 3, friendlyName, id);
            Message msg = mHandler.obtainMessage(SERVICEREMOVE, client);
            mHandler.sendMessage(msg);
        }

    };

    /**
     * Starts a dedicated looper thread and returns without waiting for mHandler to be created.
     */
    private UpnpDMCService() {

        mThread = new Thread() {

            @Override
            public void run() {
                // Looper.prepare must come before the no-argument Handler constructor, which binds
                // the handler to this thread's looper.
                Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Any what value other than SERVICEADD or SERVICEREMOVE falls through both
                        // branches and is ignored.
                        if (SERVICEADD == msg.what) {
                            if (null != serviceDiscoveryEventListener) {
                                serviceDiscoveryEventListener.onServiceAdded((Client) msg.obj);
                            } else {
                                Logger.b(TAG, "device add serviceDiscoveryEventListener is null.");
                            }
                        } else if (SERVICEREMOVE == msg.what) {
                            if (null != serviceDiscoveryEventListener) {
                                serviceDiscoveryEventListener.onServiceRemoved((Client) msg.obj);
                            } else {
                                Logger.b(TAG, "device remove serviceDiscoveryEventListener is null.");
                            }

                        }
                    }
                };
                // Blocks here, handling posted messages one at a time in order, until the looper
                // is quit.
                Looper.loop();
            }
        };
        mThread.start();
    }

    /**
     * Does not start the looper thread; getInstance builds instances only through the no-argument
     * constructor.
     */
    private UpnpDMCService(Context context) {
    }

    /**
     * Double-checked locking: if two threads both see null, only the first inside the lock
     * constructs; the second then sees the stored instance and returns it.
     */
    public static UpnpDMCService getInstance() {
        if (singleInstance == null) {
            synchronized (UpnpDMCService.class) {
                if (singleInstance == null) {
                    singleInstance = new UpnpDMCService();
                }
            }
        }
        return singleInstance;
    }

    /**
     * Registers the device listener and starts the control point on a background thread.<br>
     * Found and lost devices are reported through mUpnpServiceListener.
     */
    public void startControlPoint() {
        Log.d(TAG, "startControlPoint() start");

        // Registered on the caller's thread before the start thread runs, so devices reported
        // while the control point starts already have a listener to post to.
        addUpnpLisenterJni(mUpnpServiceListener);

        // The native start call runs off the caller's thread, and the state becomes STARTED only
        // after it returns.
        new Thread() {
            @Override
            public void run() {
                startControlPointJni();
                curDmcState = DmcState.STARTED;
            }
        }.start();
        Log.d(TAG, "startControlPoint() end");
    }

    /**
     * DMP stop <br>
     */
    public void stopControlPoint() {
        Log.d(TAG, "stopControlPoint() start");
        if (null != mUpnpServiceListener) {
            // Unregistered on the caller's thread before the stop thread runs, so no discovery
            // events are posted for this listener after the control point stops.
            removeUpnpLisentenerJni(mUpnpServiceListener);
        } else {
            Log.d(TAG, "stopControlPoint() mUpnpServiceListener is null");
        }
        new Thread() {
            @Override
            public void run() {
                stopControlPointJni();
                curDmcState = DmcState.STOPPED;
            }
        }.start();
        Log.d(TAG, "stopControlPoint() end");
    }

    /**
     * 查找设备
     */
    public void searchDevices() {
        Logger.b(TAG, "searchDevices() start");
        // The no-argument search runs on a new thread, unlike searchDevices(String), which calls
        // native code on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                searchDevicesJni();
            }
        }.start();
        Logger.b(TAG, "searchDevices() end");
    }

    /**
     * 查找设备
     * 
     */
    public void discoveryDevices() {
        Logger.b(TAG, "discoveryDevices start");
        // Runs on the caller's thread, passing an empty search target to the single-argument
        // native discovery.
        discoveryDevicesJni("");
        Logger.b(TAG, "discoveryDevices end");
    }

    /**
     * 查找设备
     * 
     * @param ObjectId
     *            需要查找的类型
     */
    public void searchDevices(String ObjectId) {
        Logger.b(TAG, "searchDevices start");
        // Synchronous: the caller's thread waits for the native search to return.
        searchDevicesJni(ObjectId);
        Logger.b(TAG, "searchDevices end");
    }

    /**
     * 查找设备
     * 
     * @param ObjectId
     *            需要查找的类型
     */
    public void discoveryDevices(String ObjectId) {
        Logger.b(TAG, "discoveryDevices start");
        discoveryDevicesJni(ObjectId);
        Logger.b(TAG, "discoveryDevices end");
    }

    /**
     * Returns the last value written by the start or stop worker thread, not the result of the
     * start or stop call itself.
     */
    public DmcState getCurDmcState() {
        Logger.b(TAG, "getCurDmcState() start");
        Logger.b(TAG, "getCurDmcState() end");
        return curDmcState;
    }

    /**
     * 用于推送， 添加设备监听器
     * 
     */
    public void addUpnpLisenter(ServiceDiscoveryEventListener listener) {
        Logger.b(TAG, "addUpnpLisenter start");
        this.serviceDiscoveryEventListener = listener;
        Logger.b(TAG, "addUpnpLisenter end");
    }

    /**
     * Sets a playing video
     * 
     * @param uuid
     *            device uuid
     * @param videoUri
     *            video uri
     * @param videoType
     *            video type
     * @return always true
     */
    public boolean setVideoUri(final String uuid, String videoUri, String videoType) {
        Logger.b(TAG, "setVideoUri start");
        if (null != uuid && !"".equals(uuid)) {
            setAVTransportURIVideoJni(uuid, videoUri, videoType);
        } else {
            Logger.b(TAG, "setVideoUri uuid is null...");
        }
        Logger.b(TAG, "setVideoUri end");
        return true;
    }

    /**
     * Calls native code on the caller's thread when uuid is non-empty, and returns true either
     * way; videoType is not forwarded.
     */
    public boolean playVideo(final String uuid, int videoType) {
        Logger.b(TAG, "playVideo start");
        if (null != uuid && !"".equals(uuid)) {
            playVideoJni(uuid);
        } else {
            Logger.b(TAG, "playVideo uuid is null...");
        }
        Logger.b(TAG, "playVideo end");
        return true;
    }

    public boolean stopVideo(final String uuid) {
        Logger.b(TAG, "stopVideo start");
        if (null != uuid && !"".equals(uuid)) {
            stopVideoJni(uuid);
        } else {
            Logger.b(TAG, "stopVideo uuid is null...");
        }
        Logger.b(TAG, "stopVideo end");
        return true;
    }

    /**
     * playTime is passed to native code as the seek target string, unchanged.
     */
    public boolean seekVideo(final String uuid, String playTime) {
        Logger.b(TAG, "seekVideo start");
        if (null != uuid && !"".equals(uuid)) {
            seekVideoJni(uuid, playTime);
        } else {
            Logger.b(TAG, "seekVideo uuid is null...");
        }
        Logger.b(TAG, "seekVideo end");
        return true;
    }

    /**
     * Same pattern as stopVideo: synchronous native call for a non-empty uuid, true in every case.
     */
    public boolean pauseVideo(String uuid) {
        Logger.b(TAG, "pauseVideo start");
        if (null != uuid && !"".equals(uuid)) {
            pauseVideoJni(uuid);
        } else {
            Logger.b(TAG, "pauseVideo uuid is null...");
        }
        Logger.b(TAG, "pauseVideo end");
        return true;
    }

    /**
     * Unlike playVideo, uuid is not checked here; it goes unchanged to native code on a new
     * thread, and true returns before that call has run.
     */
    public boolean nextVideo(final String uuid) {
        Logger.b(TAG, "nextVideo start");
        new Thread() {

            @Override
            public void run() {
                nextVideoJni(uuid);
            }
        }.start();

        Logger.b(TAG, "nextVideo end");
        return true;
    }

    /**
     * Same as nextVideo, asynchronous and without a uuid check.
     */
    public boolean previousVideo(final String uuid) {
        Logger.b(TAG, "previousVideo start");
        new Thread() {

            @Override
            public void run() {
                previousVideoJni(uuid);
            }
        }.start();

        Logger.b(TAG, "previousVideo end");
        return true;
    }

    /**
     * type is forwarded as the native mute argument; the call runs on a new thread only when uuid
     * is non-empty.
     */
    public boolean muteVideo(final String uuid, final int type) {
        Logger.b(TAG, "muteVideo start");
        if (null != uuid && !"".equals(uuid)) {
            new Thread() {
                @Override
                public void run() {
                    muteVideoJni(uuid, type);
                }
            }.start();
        } else {
            Logger.b(TAG, "muteVideo uuid is null");
        }
        Logger.b(TAG, "muteVideo end");
        return true;
    }

    /**
     * Asynchronous like muteVideo, and no thread is started for a null or empty uuid.
     */
    public boolean umuteVideo(final String uuid) {
        Logger.b(TAG, "umuteVideo start");
        if (null != uuid && !"".equals(uuid)) {

            new Thread() {
                @Override
                public void run() {
                    umuteVideoJni(uuid);
                }
            }.start();
        } else {
            Logger.b(TAG, "umuteVideo uuid is null");
        }
        Logger.b(TAG, "umuteVideo end");
        return true;
    }

    /**
     * The uuid check sits inside the new thread, so a thread is started even for an empty uuid and
     * the log line comes from that thread.
     */
    public boolean setVolumeVideo(final String uuid, final float value) {
        Logger.b(TAG, "setVolumeVideo start");
        new Thread() {

            @Override
            public void run() {
                if (null != uuid && !"".equals(uuid)) {
                    SetVolumeVideoJni(uuid, value);
                } else {
                    Logger.b(TAG, "setVolumeVideo uuid is null...");
                }

            }
        }.start();

        Logger.b(TAG, "setVolumeVideo end");
        return true;
    }

    /**
     * true only means the request was dispatched; the volume value is not returned by this method.
     */
    public boolean getVolumeVideo(final String uuid) {
        Logger.b(TAG, "getVolumeVideo start");

        if (null != uuid && !"".equals(uuid)) {
            new Thread() {
                @Override
                public void run() {
                    GetVolumeVideoJni(uuid);
                }
            }.start();
        } else {
            Logger.b(TAG, "getVolumeVideo uuid is null");
        }
        Logger.b(TAG, "getVolumeVideo end");
        return true;
    }

    /**
     * 添加 DMP message listener
     * 
     * @param actionCallBack
     *            监听器 be called on every incoming action event
     */
    public void _setActionResultCallBackListener(ActionResultCallBack actionCallBack) {
        Logger.b(TAG, "_setActionListener start");
        if (null != actionCallBack) {
            setActionResultCallBackListenerJni(actionCallBack);
        } else {
            Logger.b(TAG, "_setActionListener actionCallBack is null");
        }
        Logger.b(TAG, "_setActionListener end");
    }

    /**
     * 获取当前播放的media地址和duration
     * 
     * @param uuid
     *            device
     */
    public void getMediaInfo(final String uuid) {
        // Starts the native query on a new thread and returns at once; nothing is returned to the
        // caller here.
        Logger.b(TAG, "getMediaInfo start");
        if (null != uuid && !"".equals(uuid)) {
            new Thread() {
                @Override
                public void run() {
                    GetMediaInfoJni(uuid);
                }
            }.start();
        } else {
            Logger.b(TAG, "getMediaInfo uuid is null...");
        }
        Logger.b(TAG, "getMediaInfo end");
    }

    /**
     * As in setVolumeVideo, the uuid check runs inside the worker thread, so a thread is started
     * for any uuid.
     */
    public void getCurrentTransportActions(final String uuid) {
        Logger.b(TAG, "getCurrentTransportActions start");
        new Thread() {
            @Override
            public void run() {
                if (null != uuid && !"".equals(uuid)) {
                    GetCurrentTransportActionsJni(uuid);
                } else {
                    Logger.b(TAG, "getCurrentTransportActions uuid is null...");
                }
            }
        }.start();

        Logger.b(TAG, "getCurrentTransportActions end");
    }

    /**
     * 获取当前正在播放的trackUri,trackMetaData
     * 
     * @param uuid
     *            device
     */
    public void getTransportInfo(final String uuid) {
        // Same shape as getCurrentTransportActions: the thread always starts and checks uuid
        // itself.
        Logger.b(TAG, "getTransportInfo start");
        new Thread() {
            @Override
            public void run() {
                if (null != uuid && !"".equals(uuid)) {
                    GetTransportInfoJni(uuid);
                } else {
                    Logger.b(TAG, "getTransportInfo uuid is null...");
                }
            }
        }.start();

        Logger.b(TAG, "getTransportInfo end");
    }

    /**
     * 获取当前正在播放的position info
     * 
     * @param uuid
     *            device
     */
    public void getPositionInfo(final String uuid) {
        // Checks uuid before starting a thread, like getMediaInfo; the empty case is logged
        // through Log.d instead of Logger.b.
        Logger.b(TAG, "getPositionInfo start");
        if (null != uuid && !"".equals(uuid)) {
            new Thread() {

                @Override
                public void run() {
                    GetPositionInfoJni(uuid);
                }
            }.start();
        } else {
            Log.d(TAG, "getPositionInfo uuid is null");
        }
        Logger.b(TAG, "getPositionInfo end");
    }

    /**
     * 获取设备媒体能力
     * 
     * @param uuid
     */
    public void getDeviceCapability(final String uuid) {
        // Calls the same native capabilities query as getDeviceCapabilities, with start and end
        // logging added.
        Logger.b(TAG, "getDeviceCapability start");
        if (null != uuid && !"".equals(uuid)) {
            new Thread() {

                @Override
                public void run() {
                    GetDeviceCapabilitiesJni(uuid);
                }
            }.start();
        } else {
            Log.d(TAG, "getDeviceCapability uuid is null");
        }
        Logger.b(TAG, "getDeviceCapability end");
    }

    /**
     * 获取设备媒体能力
     * 
     * @param uuid
     */
    public void getDeviceCapabilities(final String uuid) {
        // Same as getDeviceCapability but without the start and end log lines.
        if (null != uuid && !"".equals(uuid)) {
            new Thread() {

                @Override
                public void run() {
                    GetDeviceCapabilitiesJni(uuid);
                }
            }.start();
        } else {
            Log.d(TAG, "getDeviceCapabilities uuid is null");
        }
    }

    /**
     * Clears the static reference and the discovery listener, so the next getInstance builds a new
     * instance, which starts another looper thread; the old looper thread and the native listener
     * registration are not touched here.
     */
    public void clearAll() {
        if (singleInstance != null) {
            singleInstance = null;
            serviceDiscoveryEventListener = null;
        }
    }

    /**
     * The two values written to curDmcState by the start and stop worker threads.
     */
    public enum DmcState {
        STARTED, STOPPED;
    };

    /**
     * 添加 DMC upnp listener
     * 
     * @param listener
     *            listener
     */
    private native int addUpnpLisenterJni(UpnpServiceListener listener);

    /**
     * 删除 DMC upnp listener
     * 
     * @param listener
     *            listener
     */
    private native int removeUpnpLisentenerJni(UpnpServiceListener listener);

    /**
     * Searches for devices.
     * 
     * @param searchTarget
     *            Requested device type
     */
    private native int searchDevicesJni(String searchTarget);

    /**
     * Overloads adding mx, family and flag arguments to the native search.
     */
    private native int searchDevicesJni(String searchTarget, int mx);

    private native int searchDevicesJni(String searchTarget, int mx,
            int family);

    private native int searchDevicesJni(String searchTarget, int mx,
            int family, int flag);

    /**
     * Discovery overloads taking the same argument lists as the search overloads above.
     */
    private native int discoveryDevicesJni(String searchTarget);

    private native int discoveryDevicesJni(String searchTarget, int mx);

    private native int discoveryDevicesJni(String searchTarget, int mx,
            int family);

    private native int discoveryDevicesJni(String searchTarget, int mx,
            int family, int flag);

    private native int searchDevicesJni();

    /**
     * Starts the control point.
     */
    private native int startControlPointJni();

    /**
     * Stops the control point.
     */
    private native int stopControlPointJni();

    /**
     * Takes the volume as a float, as passed by setVolumeVideo.
     */
    private native int SetVolumeVideoJni(String deviceId, float mediaVolume);

    private native int GetVolumeVideoJni(String deviceId);

    private native int stopVideoJni(String deviceId);

    private native int pauseVideoJni(String deviceId);

    private native int playVideoJni(String deviceId);

    private native int nextVideoJni(String deviceId);

    private native int previousVideoJni(String deviceId);

    private native int muteVideoJni(String deviceId, int mute);

    private native int umuteVideoJni(String deviceId);

    /**
     * setVideoUri passes its videoType into the third parameter.
     */
    private native int setAVTransportURIVideoJni(String deviceId,
            String videoUri, String subtitleUri);

    private native int seekVideoJni(String deviceId, String seekTime);

    /**
     * @param callBack
     *            角色为DMC的UpnpControlpoint，在send action之后可以返回结果
     */
    private native int setActionResultCallBackListenerJni(
            ActionResultCallBack callBack);

    /**
     * Native queries each taking only a device id, like the ones used by the get methods above.
     */
    private native int GetCurrentConnectionInfoJni(String deviceId);

    private native int GetCurrentConnectionIDsJni(String deviceId);

    private native int GetMediaInfoJni(String deviceId);

    private native int GetCurrentTransportActionsJni(String deviceId);

    private native int GetTransportInfoJni(String deviceId);

    private native int GetTransportSettingsJni(String deviceId);

    private native int GetPositionInfoJni(String deviceId);

    private native int GetDeviceCapabilitiesJni(String deviceId);

    private native int GetProtocolInfoJni(String deviceId);
}
