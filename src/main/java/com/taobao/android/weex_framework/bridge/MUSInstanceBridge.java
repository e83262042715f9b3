/*
 * Static entry points that native code calls back into for an MUSDKInstance. They cover render,
 * prepare, refresh, execute and reload outcomes, error and log reports, JS bridge and module
 * calls, performance records, environment lookups and posted tasks. Most methods check the
 * instance for null, log and return early, and otherwise forward to the instance. Caught
 * exceptions are reported to ExceptionMonitor under a "MUSInstanceBridge.<method>" tag and logged
 * instead of being thrown back into native code. Methods that return a value give null, or "{}"
 * for the JSON ones, when the instance is missing or the call fails.
 */
package com.taobao.android.weex_framework.bridge;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.devtool.DevtoolController;
import com.taobao.android.weex_framework.devtool.InspectorSetup;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.monitor.ExceptionMonitor;
import com.taobao.android.weex_framework.util.CalledByNative;
import com.taobao.android.weex_framework.util.LogBuilder;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Callbacks invoked from native code for a {@link MUSDKInstance}.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
@CalledByNative
public class MUSInstanceBridge implements Serializable {

    private static final String TAG = "MUSInstanceBridge";

    @Keep
    public static void renderSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "renderSuccess instance is null");
                return;
            }
            // Only reached with a non-null instance; a failure inside renderSuccess stays in the
            // catch below instead of reaching the native caller.
            instance.renderSuccess();
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.renderSuccess", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void prepareSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "prepareSuccess instance is null");
                return;
            }
            instance.prepareSuccess();
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.prepareSuccess", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void renderFailed(MUSDKInstance instance, int code, String msg) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "renderFailed instance is null");
                return;
            }
            // code and msg pass through to renderFail unchanged; the bridge neither checks nor
            // maps them.
            instance.renderFail(code, msg);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.renderFailed", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void refreshSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "refreshSuccess instance is null");
                return;
            }
            instance.refreshSuccess();
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.refreshSuccess", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void refreshFailed(MUSDKInstance instance, int code, String msg) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "refreshFailed instance is null");
                return;
            }
            // As with renderFailed, the native code and message are handed over as they arrive.
            instance.refreshFail(code, msg);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.refreshFailed", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void executeSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "executeSuccess instance is null");
                return;
            }
            instance.executeSuccess();
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.executeSuccess", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void reloadSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "reloadSuccess instance is null");
                return;
            }
            instance.reloadSuccess();
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reloadSuccess", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void executeFailed(MUSDKInstance instance, int code, String msg) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "executeFailed instance is null");
                return;
            }
            // The failure code and message from native go to executeFail untouched.
            instance.executeFail(code, msg);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.executeFailed", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void reportJSException(MUSDKInstance instance, int code, String msg) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "reportJSException instance is null");
                return;
            }
            // Goes to the instance's JS exception path, not the exception-manager path used by
            // reportCommonException.
            instance.reportJsException(code, msg);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reportJSException", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void reportCommonException(MUSDKInstance instance, int code, String msg, String method) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "reportJSException instance is null");
                return;
            }
            // Routes through the instance's exception-manager report, with an empty string in the
            // second slot and the native method name passed as the last argument.
            instance.reportErrorToExceptionManager(code, "", msg, method);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reportJSException", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void reportFatalError(MUSDKInstance instance, int code, String msg) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "reportFatalError instance is null");
                return;
            }
            // Fatal errors are forwarded like the other failures; this bridge does not stop the
            // instance itself.
            instance.reportFatalError(code, msg);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reportFatalError", e);
            MUSLog.i(e);
        }
    }

    /**
     * Maps native levels 1 to 5 onto TLog error, warn, info, debug and verbose under the "weexV2"
     * tag, so level 2 becomes TLog.logw. It needs no instance and catches Throwable, so an Error
     * from the logging call is reported rather than raised.
     */
    @Keep
    public static void reportWeexLogger(int level, String msg) {
        try {
            switch (level) {
                case 1:
                    TLog.loge("weexV2", "error", msg);
                    break;
                case 2:
                    TLog.logw("weexV2", "warn", msg);
                    break;
                case 3:
                    TLog.logi("weexV2", "info", msg);
                    break;
                case 4:
                    TLog.logd("weexV2", "debug", msg);
                    break;
                case 5:
                    TLog.logv("weexV2", "verbose", msg);
                    break;
                default:
                    // Any other level, such as 0 or 6, is still written through android.util.Log.e
                    // with the level in the text, so the message is not dropped.
                    Log.e("MUSInstanceBridge", "reportWeexLogger no handle level:" + level + " msg:" + msg);
            }
        } catch (Throwable e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reportWeexLogger", e);
            Log.e("MUSInstanceBridge", "reportWeexLogger", e);
        }
    }

    @Keep
    public static void callJSBridge(final MUSDKInstance instance, MUSValue arg0, MUSValue arg1, MUSValue arg2,
                                    MUSValue arg3, MUSValue arg4, MUSValue arg5, MUSValue arg6) {
        try {
            if (instance == null) {
                // A missing instance is recorded through LogBuilder with code -1 rather than
                // MUSLog.
                LogBuilder.create(-1, "Native", "callJSBridge")
                    .append(1, "instance is null", new Object[0])
                    .done();
                return;
            }
            // The instance is passed again as the first argument, followed by the seven values
            // exactly as native supplied them.
            instance.callJSBridge(instance, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.callJSBridge", e);
            MUSLog.i(e);
        }
    }

    /**
     * The returned MUSValue goes back to native; null means either no instance or a failure in the
     * module call, so native callers must accept a null result.
     */
    @Keep
    public static MUSValue callModuleMethod(final MUSDKInstance instance, final MUSValue method0, final MUSValue method1, final MUSValue[] args) {
        try {
            if (instance == null) {
                LogBuilder.create(-1, "Native", "callModuleMethod")
                    .append(1, "instance is null", new Object[0])
                    .done();
                return null;
            }
            return instance.callModuleMethod(method0, method1, args);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.callModuleMethod", e);
            MUSLog.i(e);
            return null;
        }
    }

    @Keep
    public static void reportPerfData(final MUSDKInstance instance, int type, String key, int value) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "callModuleMethod instance is null");
                return;
            }
            // Every report is recorded on the instance monitor first; the step below only adds
            // work while the debug hint or the inspector is on.
            instance.getMonitor().recordPerf(type, key, value);
            if (DevtoolController.getHandler().isShowDebugHint() || InspectorSetup.isInspectorEnabled()) {
                // Only the "mem_size" key shows the instance-id tag, and that is posted with
                // postTaskToMain instead of running on the calling thread.
                if ("mem_size".equals(key)) {
                    instance.postTaskToMain(new Runnable() {
                        @Override
                        public void run() {
                            instance.debugShowInstIdTag();
                        }
                    });
                }

            }
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reportPerfData", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void reportPerfKey(MUSDKInstance instance, String key, String value) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "reportPerfKey instance is null");
                return;
            }
            instance.getMonitor().recordKey(key, value);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.reportPerfKey", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static MUSValue requireEnvironmentKeys(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "requireEnvironmentKeys instance is null");
                return null;
            }

            // A HashSet merges global and instance key names, so a name in both appears once. For
            // example, global {a, b} and instance {b, c} give a, b, c in hash order, not insertion
            // order.
            Set<String> set = new HashSet<>();
            set.addAll(EnvironmentConfig.getEnvMap().keySet());
            set.addAll(instance.getInstanceEnvs());
            MUSValue value = setToMUSValue(set);
            return value;
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.requireEnvironmentKeys", e);
            MUSLog.i(e);
            return null;
        }
    }

    /**
     * A null or empty set yields MUSValue.ofNill() instead of an empty JSON array, so native sees
     * nil when there are no keys.
     */
    private static MUSValue setToMUSValue(Set<String> set) {
        if (set != null) {
            JSONArray array = new JSONArray();
            for (String key : set) {
                array.add(key);
            }
            if (array.size() > 0) {
                return MUSValue.ofJSON(array);
            }
        }
        return MUSValue.ofNill();
    }


    @Keep
    public static String getEnv(MUSDKInstance instance, String scope, String key) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "getEnv instance is null");
                return null;
            }

            // Scope "ext" reads the ext config, "instance" reads the instance env, and any other
            // scope is looked up in EnvironmentConfig under that scope. A null scope makes the
            // string switch throw NullPointerException, which the catch turns into a null result.
            switch (scope) {
                case "ext":
                    return instance.getExtConfig(key);
                case "instance":
                    return instance.getInstanceEnv(key);
                default:
                    return EnvironmentConfig.getConfig(scope, key);
            }
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.getEnv", e);
            MUSLog.i(e);
            return null;
        }
    }

    @Keep
    public static String getAllEnv(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "getAllEnv instance is null");
                return "{}";
            }
            // Builds one map with "ext" and "instance" entries and then every global config entry.
            // Global entries are added last, so a global key named "ext" or "instance" replaces
            // the instance-level value.
            Map<String, Object> all = new HashMap<>();
            all.put("ext", instance.getExtEnv());
            all.put("instance", instance.getInstanceEnv());
            all.putAll(EnvironmentConfig.getConfig());
            return JSON.toJSONString(all);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.getAllEnv", e);
            MUSLog.i(e);
            return "{}";
        }
    }

    @Keep
    public static String requireEnvironment(MUSDKInstance instance, String scope, String key, boolean immutable) {
        try {
            // Unlike getEnv, a null scope is rejected here before the switch is reached.
            if (instance == null || scope == null) {
                MUSLog.e("MUSInstanceBridge", "requireEnvironment instance is null || key is null");
                return null;
            }
            // With immutable set, only the "instance" scope is honoured; any other scope, "ext"
            // included, reads EnvironmentConfig.getEnvValue(key) and ignores the scope name.
            // Without it the lookup matches getEnv.
            if (immutable) {
                if ("instance".equals(scope)) {
                    return instance.getInstanceEnv(key);
                }
                return EnvironmentConfig.getEnvValue(key);
            } else {
                switch (scope) {
                    case "ext":
                        return instance.getExtConfig(key);
                    case "instance":
                        return instance.getInstanceEnv(key);
                    default:
                        return EnvironmentConfig.getConfig(scope, key);
                }
            }
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.requireEnvironment", e);
            MUSLog.i(e);
            return null;
        }
    }

    @Keep
    public static String requireEnvironments(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "requireEnvironments instance is null");
                return "{}";
            }
            // Produces the same JSON as getAllEnv, with the same overwrite order and the same "{}"
            // fallback.
            Map<String, Object> all = new HashMap<>();
            all.put("ext", instance.getExtEnv());
            all.put("instance", instance.getInstanceEnv());
            all.putAll(EnvironmentConfig.getConfig());
            return JSON.toJSONString(all);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.requireEnvironments", e);
            MUSLog.i(e);
            return "{}";
        }
    }

    @Keep
    public static void postTaskToInstance(final MUSDKInstance instance, final int mode, final long callbackId) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "postTaskToInstance instance is null");
                return;
            }
            // The runnable captures the instance and callbackId and calls back into native through
            // runPostedTask, so native finds its pending task by callbackId once the chosen thread
            // runs it.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MUSInstanceNativeBridge.runPostedTask(instance, callbackId);
                }
            };
            // mode 0 runs on the JS thread, anything else on the main thread
            if (mode == 0) {
                instance.postTaskToJs(runnable);
            } else {
                instance.postTaskToMain(runnable);
            }
        } catch (Throwable e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.postTaskToInstance", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void beginUpdate(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "beginUpdate instance is null");
                return;
            }
            // This and the other update and reload forwards catch Throwable rather than Exception,
            // so Errors raised inside the instance are reported too.
            instance.beginUpdate();
        } catch (Throwable e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.beginUpdate", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void endUpdate(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "endUpdate instance is null");
                return;
            }
            instance.endUpdate();
        } catch (Throwable e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.endUpdate", e);
            MUSLog.i(e);
        }
    }

    @Keep
    public static void reload(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e("MUSInstanceBridge", "onReloading instance is null");
                return;
            }
            // Its log and monitor entries use the name onReloading rather than reload.
            instance.reload();
        } catch (Throwable e) {
            ExceptionMonitor.getInstance().reportException("MUSInstanceBridge.onReloading", e);
            MUSLog.i(e);
        }
    }

}
