/*
 * Holds debug overrides taken from a URI's query parameters. handle walks every parameter name,
 * and dispatchParam routes the known ones to handlers. env switches the backend environment across
 * several components, http_proxy sets the process http_proxy variable, and the device, debug and
 * gray values are stored as raw strings. Those getters convert the stored strings later, falling
 * back to the caller's default when a value is missing or cannot be parsed; unknown names are
 * ignored.
 */
package com.youku.service.debug.service;

import android.annotation.TargetApi;
import android.net.Uri;
import android.system.Os;
import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.youku.core.config.UpsConfig;
import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.phone.AppPreferences;

import java.util.Set;

public class DebugService2 implements IService {
    public String debug = null;
    public String device = null;
    public String gray = null;
    public boolean prepareMode = false;

    /**
     * Sets the same environment name in UpsConfig's mode, in its stored eggApi value and in the
     * download proxy, calling AppPreferences.selectEnvironment between the last two.
     */
    private void applyEnv(String env) {
        LogUtils2.v("debug_center", "Common service env:" + env);
        UpsConfig.upsMode = env;
        UpsConfig.putEggValue(AppContext.getApplicationContext(), "eggApi", env);
        AppPreferences.selectEnvironment();
        DownloadManagerProxy.setApi(env);
    }

    private void dispatchParam(String name, String value) {
        if ("env".equals(name)) {
            handleEnv(value);
        } else if ("mtop_device".equals(name)) {
            handleDevice(value);
        } else if ("mtop_isdebug".equals(name)) {
            handleDebug(value);
        } else if ("http_proxy".equals(name)) {
            handleHttpProxy(value);
        } else if ("mtop_isgray".equals(name)) {
            handleGray(value);
        }
    }

    private void enablePrepare() {
        this.prepareMode = true;
    }

    private void handleDebug(String value) {
        this.debug = value;
        LogUtils2.v("debug_center", "Common service mtop_debug:" + value);
    }

    private void handleDevice(String value) {
        this.device = value;
        LogUtils2.v("debug_center", "Common service mtop_device:" + value);
    }

    private void handleEnv(String value) {
        // Maps URI values to environment names: daily becomes test, online becomes official, and
        // prepare stays prepare and also turns on prepareMode; any other value changes nothing.
        if ("daily".equals(value)) {
            applyEnv("test");
        } else if ("online".equals(value)) {
            applyEnv("official");
        } else if ("prepare".equals(value)) {
            applyEnv("prepare");
            enablePrepare();
        }
    }

    private void handleGray(String value) {
        this.gray = value;
        LogUtils2.v("debug_center", "Common service mtop_debug:" + value);
    }

    @TargetApi(21)
    private void handleHttpProxy(String value) {
        LogUtils2.v("debug_center", "Common service http_proxy:" + value);
        try {
            if (!TextUtils.isEmpty(value)) {
                Os.setenv("http_proxy", "http://" + value, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean accept(String name) {
        return true;
    }

    /**
     * Parses the stored string: "1" gives 1, while a null or empty value, or a non-number such as
     * "abc", gives defaultValue. getGray works the same way.
     */
    public int getDebug(int defaultValue) {
        int result = defaultValue;
        if (TextUtils.isEmpty(this.debug)) {
            return result;
        }
        try {
            result = Integer.parseInt(this.debug);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getDevice(String defaultValue) {
        return TextUtils.isEmpty(this.device) ? defaultValue : this.device;
    }

    public int getGray(int defaultValue) {
        int result = defaultValue;
        if (TextUtils.isEmpty(this.gray)) {
            return result;
        }
        try {
            result = Integer.parseInt(this.gray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean handle(Uri uri) {
        // Each query parameter is dispatched in the set's iteration order; the method returns
        // false whether or not any parameters exist.
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String name : queryParameterNames) {
                dispatchParam(name, uri.getQueryParameter(name));
            }
            return false;
        }
        return false;
    }
}
