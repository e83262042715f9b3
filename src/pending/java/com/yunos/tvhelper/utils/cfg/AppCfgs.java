/*
 * Loads per-app settings from a JSON file on external storage once read permission is granted, and
 * answers typed lookups with per-key defaults. The constructor registers a permission listener;
 * until the file is loaded, mJObj is empty and every getter returns its default. The file's root
 * object holds one section per package name, and only this app's section is kept. After loading,
 * the dev-mode flag is pushed to LogEx, and ENV_PREPARE can force environment preparation.
 */
package com.yunos.tvhelper.utils.cfg;

import android.os.Environment;

import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionDef;
import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCfgs {

    /**
     * The path is built once, when the class is initialized.
     */
    private static final String CFG_FILE_PATH = Environment.getExternalStorageDirectory() + "/tvhelper_cfg.json";

    /**
     * Enum names are used as JSON field names; defaults are stored as strings and parsed per
     * getter, so a file like {"<package name>": {"DEV_MODE": true}} makes isDevMode() return true.
     */
    public static enum AppCfgKey {
        DEV_MODE("false"),
        ENV_PREPARE("false"),
        ALLOW_SCREEN_ROTATION("false"),
        TEST_DEV_IP(""),
        MMP_TEST_ENV("false");

        public final String mDefValue;

        private AppCfgKey(String def_val) {
            mDefValue = def_val;
        }
    }

    private JSONObject mJObj = new JSONObject();

    private String tag() {
        return LogEx.tag(this);
    }

    private PermissionDef.IPermissionChangeListener mPermissionListener = new PermissionDef.IPermissionChangeListener() {

        @Override
        public void onPermissionChanged() {
            if (PermissionUtil.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                // The listener removes itself on the first grant, so the file is loaded at most
                // once per instance.
                PermissionObserver.getInstance().unregister(this);
                loadCfgFile();
            }
        }

        // 可能存在读写sdcard权限未授予的问题，因此需要监听一下
        private void loadCfgFile() {
            LogEx.i(tag(), "hit");

            // 读取 cfg 文件
            String s = StrUtil.readFile(LegoApp.getApplication(), CFG_FILE_PATH);
            if (StrUtil.isNotEmpty(s)) {
                try {
                    JSONObject jRoot = new JSONObject(s);
                    // A missing package section throws, and mJObj then keeps its current,
                    // initially empty, object, so all keys fall back to their defaults.
                    mJObj = jRoot.getJSONObject(LegoApp.getApplication().getPackageName());
                } catch (JSONException e) {
                    LogEx.i(tag(), "not found cfg for " + LegoApp.getApplication().getPackageName());
                }
            }

            if (null == mJObj) {
                mJObj = new JSONObject();
            }

            LogEx.i(tag(), "dev mode: " + isDevMode());
            LogEx.setDevMode(isDevMode());

            // ENV_PREPARE defaults to "false", so environment preparation is forced only when the
            // file sets it.
            if (getBoolean(AppCfgKey.ENV_PREPARE)) {
                LogEx.i(tag(), "force to prepare env");
                LegoApp.forcePrepareEnv();
            }
        }
    };

    public static void createInst() {
        AssertEx.check(null == mInst);
        mInst = new AppCfgs();
    }

    public static void freeInstIf() {
        if (null != mInst) {
            AppCfgs inst = mInst;
            mInst = null;
            inst.closeObj();
        }
    }

    public static AppCfgs getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    private static AppCfgs mInst;

    private AppCfgs() {
        PermissionObserver.getInstance().register(mPermissionListener);
    }

    private void closeObj() {
        PermissionObserver.getInstance().unregister(mPermissionListener);
    }

    /**
     * org.json accepts a boolean or the strings "true"/"false" here; a missing key or any other
     * value throws, and the enum default is parsed instead.
     */
    public boolean getBoolean(AppCfgKey key) {
        boolean ret = false;
        try {
            ret = mJObj.getBoolean(key.name());
        } catch (JSONException e) {
            ret = Boolean.parseBoolean(key.mDefValue);
        }
        return ret;
    }

    /**
     * A missing key yields the default; for TEST_DEV_IP, that default is an empty string.
     */
    public String getString(AppCfgKey key) {
        String ret = null;
        try {
            ret = mJObj.getString(key.name());
        } catch (JSONException e) {
            ret = key.mDefValue;
        }
        return ret;
    }

    /**
     * is dev mode
     * @return dev mode
     */
    public boolean isDevMode() {
        return getBoolean(AppCfgKey.DEV_MODE);
    }
}
