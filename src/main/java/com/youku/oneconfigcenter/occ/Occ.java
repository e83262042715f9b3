/*
 * Singleton front for a native configuration store. The first getInstance call builds it: the
 * native library is loaded, a per-environment folder is prepared under the app files directory,
 * and its path is handed to native code. Two switches, occ_enable and occ_use_extra_info, come
 * from the OCC preferences at startup and are later overwritten by OrangeConfig pushes, which also
 * save them for the next launch. Request extra info lives in a concurrent map mirrored to its own
 * preferences file, and listeners are tracked by the ids the native side returns so they can be
 * removed later.
 */
package com.youku.oneconfigcenter.occ;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.youku.middlewareservice.provider.info.EnvironmentInfo;
import com.youku.oneconfigcenter.ConfigCenterManager;
import com.youku.oneconfigcenter.util.AppContextHolder;
import com.youku.oneconfigcenter.util.LogUtil2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Occ {
    private long mNativeId;

    /**
     * ConcurrentHashMap rejects null keys and values; setRequestExtraInfo stores only non-empty
     * pairs.
     */
    private ConcurrentHashMap<String, String> mRequestExtraInfo = new ConcurrentHashMap<>();
    private volatile String mClientIp = "";
    private boolean occEnabled = true;
    private boolean mUseExtraInfo = false;
    /**
     * Static, and the constructor appends a suffix to it; the singleton is built once per process,
     * so occ_configs becomes occ_configs_pre only once in the pre environment.
     */
    public static String configFileName = "occ_configs";

    private static Occ instance = null;
    private volatile boolean mSendInitialRequest;
    private volatile boolean mLocalMode = false;
    /**
     * Maps each listener to its native id, which removal needs; re-adding the same listener keeps
     * only the latest id.
     */
    private HashMap<ConfigUpdateListener, Long> mListeners = new HashMap<>();

    static {
        // Runs on class initialisation, before any native method here can be called, using
        // whatever context AppContextHolder holds at that moment.
        ReLinker.loadLibrary(AppContextHolder.getApplicationContext(), "occ_native");
    }


    private Occ(){
        // The native manager handle is fetched before any other native call in the constructor.
        mNativeId = getDefaultNativeManager();

        if(EnvironmentInfo.isPre()) {
            configFileName = configFileName + "_pre";
        } else if(EnvironmentInfo.isDaily()) {
            configFileName = configFileName + "_daily";
        }

        Context context = AppContextHolder.getApplicationContext();
        if (context != null) {
            ConfigCenterManager.getInstance().init(context);
            File file = new File(context.getFilesDir().getAbsolutePath(), configFileName);
            // A plain file in place of the config folder is removed
            if (file.exists() && !file.isDirectory()) {
                boolean ret = file.delete();
                if (!ret) {
                    LogUtil2.e("beast", "occ file error!");
                }
            }

            // Values saved by the last OrangeConfig push; on a first launch the defaults give
            // enabled and no extra info.
            occEnabled = context.getSharedPreferences("OCC", Context.MODE_PRIVATE).getBoolean("occ_enable", true);
            mUseExtraInfo = context.getSharedPreferences("OCC", Context.MODE_PRIVATE).getBoolean("occ_use_extra_info", false);

            configLocalMode(context);
            // Must come after mUseExtraInfo is read, because nothing loads while that flag is
            // false; this is the only call, so turning the flag on later does not load saved
            // entries.
            loadLocalRequestExtraInfo();
            // Each occ_config push re-reads both switches, where only the exact string 1 counts as
            // on (e.g. true gives false), and saves them to the OCC preferences read above on the
            // next start.
            OrangeConfig.getInstance().registerListener(new String[]{"occ_config"}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String arg0, Map<String, String> arg1) {
                    String occEnableConfig = OrangeConfig.getInstance().getConfig("occ_config", "occ_enable", "1");
                    occEnabled = "1".equals(occEnableConfig)? true: false;
                    LogUtil2.d("occ", "occ_enable:" + occEnabled);

                    String useExtraInfoConfig = OrangeConfig.getInstance().getConfig("occ_config", "occ_use_extra_info", "0");
                    mUseExtraInfo = "1".equals(useExtraInfoConfig)? true: false;
                    context.getSharedPreferences("OCC", Context.MODE_PRIVATE).edit()
                            .putBoolean("occ_enable", occEnabled)
                            .putBoolean("occ_use_extra_info", mUseExtraInfo)
                            .apply();
                }
            }, false);
        }

        // Creates the folder, with any missing parents, if absent and passes its absolute path to
        // native code; without a context no folder path is sent.
        if (context != null) {
            File file = new File(context.getFilesDir().getAbsolutePath(), configFileName);
            if (!file.exists()) {
                file.mkdirs();
            }
            updateFolderPath(file.getAbsolutePath());
        }
    }

    /**
     * Lazy creation under the class lock; the second null check stops two threads that both saw
     * null from building two instances.
     */
    public static Occ getInstance() {
        if (instance == null) {
            synchronized(Occ.class) {
                if (instance == null) {
                    instance = new Occ();
                }
            }
        }
        return instance;
    }

    /**
     * Registers natively first, then records the returned id for removeConfigUpdateListener.
     */
    public void addConfigUpdateListener(String namespace, ConfigUpdateListener listener) {
        long listenerId = addConfigUpdateListenerNative(namespace, listener);
        mListeners.put(listener, listenerId);
    }

    /**
     * Listeners never added are ignored; otherwise the stored id is released natively and the
     * entry dropped.
     */
    public void removeConfigUpdateListener(ConfigUpdateListener listener) {
        if (mListeners.containsKey(listener)) {
            removeConfigUpdateListenerNative(mListeners.get(listener));
            mListeners.remove(listener);
        }
    }

    private native long getDefaultNativeManager();
    public native void updateConfigData(String pushStr);
    public native String[] getAllNamespaces();
    public native Namespace getNamespace(String namespace);
    public native String getCurrentVersion();

    private native void updateFolderPath(String path);

    private native long addConfigUpdateListenerNative(String namespace, ConfigUpdateListener listener);
    private native void removeConfigUpdateListenerNative(long listenerId);

    /**
     * Callback handed to native code; it gets the updated JSON string with its namespace and data
     * id.
     */
    public interface ConfigUpdateListener {
        void onUpdateConfig(String jsonStr, String namespace, String dataId);
    }

    private void loadLocalRequestExtraInfo() {
        if (mUseExtraInfo) {
            Context context = AppContextHolder.getApplicationContext();
            // Copies every entry of pref_occ_extra_info, the file setRequestExtraInfo writes, into
            // memory.
            mRequestExtraInfo.putAll((Map<? extends String, ? extends String>) context.getSharedPreferences("pref_occ_extra_info", Context.MODE_PRIVATE).getAll());
        }
    }

    /**
     * Returns a new HashMap copy, so callers cannot change the shared map, or null while extra
     * info is disabled.
     */
    public Map<String, String> getRequestExtraInfo() {
        if (mUseExtraInfo) {
            Map<String, String> extraInfo = new HashMap<>(mRequestExtraInfo);
            extraInfo.putAll(mRequestExtraInfo);
            return extraInfo;
        }
        return null;
    }

    public void setRequestExtraInfo(String key, String value) {
        // Skips when disabled, when key or value is null or empty, or when the value matches the
        // stored one, so repeated identical calls cause no preference writes.
        if (mUseExtraInfo && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !value.equals(mRequestExtraInfo.get(key))) {
            mRequestExtraInfo.put(key, value);
            // apply writes in the background; loadLocalRequestExtraInfo reads the entry back on
            // the next start.
            AppContextHolder.getApplicationContext().getSharedPreferences("pref_occ_extra_info", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /**
     * Only stores the flag; being volatile, a write on one thread is seen by readers on others.
     */
    public void setInitialRequest(boolean isInitial) {
        mSendInitialRequest = isInitial;
    }

    public boolean isLocalMode() {
        return mLocalMode;
    }

    public void setLocalMode(boolean isLocal) {
        LogUtil2.d("occ", "setLocalMode:"+ isLocal);
        mLocalMode = isLocal;
    }

    private void configLocalMode(Context context) {
        if (context != null) {
            // MODE_MULTI_PROCESS on API 9 and above makes Android reload the file, so a value
            // written by another process is picked up; unset means false.
            setLocalMode(context.getSharedPreferences("occ_egg", Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).getBoolean("occ_local_mode", false));
        }
    }
}
