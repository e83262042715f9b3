/*
 * Singleton that resolves plugins by name and invokes their annotated actions by reflection.
 * loadPlugin checks the global cache, then the per-context cache, and otherwise asks
 * PluginRegistry2 for a new instance, calls onCreate on it and caches it by scope: GLOBAL
 * app-wide, BRIDGE per non-Application context, and any other scope not at all. callPluginMethod
 * picks the first public method whose @Action matches the requested name, or one marked
 * handleAllMethod, and queues the call on the main thread or the default thread pool. The queued
 * task fills each parameter from its first annotation, invokes the method and then destroys
 * plugins whose scope is INVOCATION or null. onPageDestroy destroys a context's BRIDGE plugins.
 */
package com.dalroria.flutter.ykchildapi.plugin;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.flutter.ykchildapi.plugin.anno.Action;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;
import com.dalroria.flutter.ykchildapi.plugin.anno.PluginContextParam;
import com.dalroria.flutter.ykchildapi.plugin.a.ParamResolver;
import com.dalroria.flutter.ykchildapi.plugin.a.PluginCallbacks;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginCenter implements IPluginCenter {
    private transient static IpChange $ipChange;
    // Plugin scope 为GLOBAL的插件将被存储于此
    private Map<String, IPlugin> globalPlugins = new ConcurrentHashMap<String, IPlugin>();
    // Plugin scope 为BRIDGE的插件将被存储于此
    private Map<Context, Map<String, IPlugin>> scopedPlugins = new ConcurrentHashMap<Context, Map<String, IPlugin>>();
    /**
     * Main-looper handler that invokeAction uses for actions with runOnUiThread set.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PluginCenter() {

    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static PluginCenter instance;

    public static PluginCenter getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"22")) {
            return (PluginCenter) ipChange$.ipc$dispatch("22", new Object[0]);
        }
        if (instance == null) {
            synchronized (PluginCenter.class) {
                if (instance == null) {
                    instance = new PluginCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 调用相关插件的方法
     *
     * @param context        上下文
     * @param pluginName     插件名称
     * @param actionName     方法名称
     * @param params         参数
     * @param pluginCallback 回调
     */
    public void callPluginMethod(Context context, String pluginName, final String actionName, String params, IPluginCallback pluginCallback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"20")) {
            ipChange$.ipc$dispatch("20", new Object[]{this, context, pluginName, actionName, params, pluginCallback});
            return;
        }
        // Blank plugin or action names end the call silently. The callback is also never invoked
        // when no plugin is found or no action matches.
        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(actionName)) {
            return;
        }
        // The chosen context is also the key for BRIDGE caching in loadPlugin, where BRIDGE
        // plugins are cached only when the context is not an Application.
        if (context == null) {
            context = AppInfo2.getApplication();
        }

        IPlugin plugin = loadPlugin(context, pluginName);
        if (plugin != null) {
            Class<? extends IPlugin> pluginClazz = plugin.getClass();
            // getMethods lists only public methods, inherited ones included, in no fixed order.
            // When several methods could qualify, which one runs is therefore not fixed.
            Method[] pluginMethods = pluginClazz.getMethods();

            if (pluginMethods.length == 0) {
                return;
            }
            boolean invoked = false;
            for (Method method : pluginMethods) {
                Action action = method.getAnnotation(Action.class);
                // The effective name is the @Action action value, or the Java method name when
                // that value is empty; for example, @Action with no value on a method share()
                // matches actionName "share". Methods without @Action are skipped by the checks
                // below.
                String realActionName = action == null || TextUtils.isEmpty(action.action()) ? method.getName() : action.action();
                if (action != null && actionName.equals(realActionName)) {
                    PluginCallParams callParams = new PluginCallParams();
                    callParams.context = context;
                    try {
                        // A parse failure is only printed, so the action still runs with params
                        // left as null.
                        callParams.params = JSON.parseObject(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callParams.callback = pluginCallback;
                    callParams.method = actionName;
                    callParams.name = pluginName;
                    invoked = true;
                    // Only one action runs per call, because the loop breaks after the first
                    // qualifying method.
                    invokeAction(method, action, plugin, callParams);
                    break;
                } else if (action != null && action.handleAllMethod()) {
                    PluginCallParams callParams = new PluginCallParams();
                    callParams.context = context;
                    try {
                        callParams.params = JSON.parseObject(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callParams.callback = pluginCallback;
                    callParams.method = actionName;
                    callParams.name = pluginName;
                    invoked = true;
                    invokeAction(method, action, plugin, callParams);
                    break;
                }
            }

            // A null scope is treated like INVOCATION. The instance is destroyed here when no action
            // was queued; otherwise the queued task destroys it after the action runs.
            if (!invoked && (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_INVOCATION || plugin.getPluginScope() == null)) {
                plugin.onDestroy();
            }
        }
    }

    /**
     * 将插件工厂注册到插件注册表中
     */
    @Override
    public void registerPlugin(String pluginName, IPluginFactory pluginFactory) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"27")) {
            ipChange$.ipc$dispatch("27", new Object[]{this, pluginName, pluginFactory});
            return;
        }
        // Registering only stores the factory, and no instance is made until loadPlugin needs one.
        // A GLOBAL or BRIDGE instance already cached under the same name keeps being served after
        // re-registration.
        PluginRegistry2.getInstance().registerPlugin(pluginName, pluginFactory);
    }

    /**
     * 当Activity关闭的时候释放相关的插件数据
     *
     * @param context 页面上下文
     */
    @Override
    public void onPageDestroy(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"26")) {
            ipChange$.ipc$dispatch("26", new Object[]{this, context});
            return;
        }
        // Application contexts never receive BRIDGE entries, so they are skipped.
        if (context != null && !(context instanceof Application)) {
            Map<String, IPlugin> activityPlugins = scopedPlugins.get(context);
            if (activityPlugins != null) {
                // Because the entry is removed before the plugins are destroyed, lookups for this
                // context stop finding these instances once teardown starts.
                scopedPlugins.remove(context);
                for (IPlugin plugin : activityPlugins.values()) {
                    plugin.onDestroy();
                }
                //释放数据
                activityPlugins.clear();
            }
        }
    }

    /**
     * 获取相关插件实例，会区分插件作用域
     *
     * @param context    上下文
     * @param pluginName 插件名称
     * @return 插件实例
     */
    public IPlugin loadPlugin(Context context, String pluginName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"23")) {
            return (IPlugin) ipChange$.ipc$dispatch("23", new Object[]{this, context, pluginName});
        }

        if (globalPlugins.get(pluginName) != null) {
            return globalPlugins.get(pluginName);
        }

        // Application contexts skip this step because BRIDGE instances are never stored under
        // them.
        if (context != null && !(context instanceof Application)) {
            Map<String, IPlugin> activityPlugins = scopedPlugins.get(context);
            if (activityPlugins != null) {
                IPlugin scopedPlugin = activityPlugins.get(pluginName);
                if (scopedPlugin != null) {
                    return scopedPlugin;
                }
            }
        }

        // A fresh instance gets onCreate before its scope is read. An INVOCATION or null-scoped
        // instance is returned uncached, so each call creates, runs and destroys its own instance.
        IPlugin plugin = PluginRegistry2.getInstance().getPlugin(pluginName);
        if (plugin != null) {
            plugin.onCreate();
            if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_GLOBAL) {
                globalPlugins.put(pluginName, plugin);
            }

            // BRIDGE instances are cached under the calling context and live until onPageDestroy
            // for that context. Under an Application context they are not cached, and the invoke
            // task does not destroy them either, because their scope is BRIDGE.
            if (!(context instanceof Application) && plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_BRIDGE) {
                Map<String, IPlugin> plugins = scopedPlugins.get(context);
                if (plugins == null) {
                    plugins = new ConcurrentHashMap<>();
                    scopedPlugins.put(context, plugins);
                }
                plugins.put(pluginName, plugin);
            }

        }

        return plugin;

    }

    /**
     * 调用相关方法
     *
     * @param method  方法体
     * @param action  注解参数
     * @param plugin  插件
     * @param handler 请求参数
     */
    private void invokeAction(Method method, Action action, IPlugin plugin, PluginCallParams handler) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"19")) {
            ipChange$.ipc$dispatch("19", new Object[]{this, method, action, plugin, handler});
            return;
        }
        if (method == null || action == null || plugin == null) {
            return;
        }
        Runnable task = createInvokeTask(method, plugin, handler);
        // runOnUiThread actions are posted to the main looper, and all others run on the default
        // pool, so their callbacks arrive off the main thread; replyJson in YkChildApiPlugin moves
        // such replies back to the main thread.
        if (action.runOnUiThread()) {
            mainHandler.post(task);
        } else {
            ThreadPools.getDefaultThreadPoolExecutor().execute(task);
        }
    }

    /**
     * Builds the deferred body of one action call. A plugin whose scope is INVOCATION or null is
     * destroyed inside it on every path.
     */
    private Runnable createInvokeTask(final Method method, final IPlugin plugin, final PluginCallParams params) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"21")) {
            return (Runnable) ipChange$.ipc$dispatch("21", new Object[]{this, method, plugin, params});
        }
        return new Runnable() {
            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$,"17")) {
                    ipChange$.ipc$dispatch("17", new Object[]{this});
                    return;
                }
                int paramsCount = method.getParameterTypes().length;
                Object[] paramValues = new Object[paramsCount];

                // Each parameter index maps to its annotations, and a parameter with no usable
                // annotation resolves to a null argument.
                SparseArrayCompat<Annotation[]> annotationMap = getParamAnnotations(method);
                try {
                    for (int i = 0; i < paramsCount; i++) {
                        paramValues[i] = resolveParam(method.getParameterTypes()[i], annotationMap.get(i), params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PluginCallbacks.sendError(params.callback, "params parse error");
                    if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_INVOCATION || plugin.getPluginScope() == null) {
                        plugin.onDestroy();
                    }
                    return;
                }

                try {
                    // setAccessible lets the reflective call go through even when the plugin's
                    // class itself is not public.
                    method.setAccessible(true);
                    method.invoke(plugin, paramValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    PluginCallbacks.sendError(params.callback, "method invoke error");
                } finally {
                    // This runs after success and failure alike, so an action that answers its
                    // callback later from another thread runs after onDestroy has already been
                    // called on its plugin.
                    if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_INVOCATION || plugin.getPluginScope() == null) {
                        plugin.onDestroy();
                    }
                }
            }
        };
    }

    /**
     * 根据指定的参数注解来注入参数
     *
     * @param paramType  参数类型
     * @param annotation 注解类型
     * @param requestObj 请求代表的请求对象，包括请求类型以及请求参数
     * @return 最终注入的对象
     */
    private Object resolveParam(Class paramType, Annotation[] annotation, PluginCallParams requestObj) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"18")) {
            return (Object) ipChange$.ipc$dispatch("18", new Object[]{this, paramType, annotation, requestObj});
        }
        // Only the first runtime-visible annotation counts, and any further annotation on the same
        // parameter is ignored.
        Annotation paramAnnotation = null;
        if (annotation != null && annotation.length > 0) {
            paramAnnotation = annotation[0];
        }

        if (paramAnnotation == null || paramAnnotation.annotationType() == null) {
            return null;
        }

        // ContextParam receives the calling context, CallbackParam the callback,
        // PluginContextParam the whole PluginCallParams, and Param a value built by ParamResolver.
        // Any other annotation yields null.
        if (paramAnnotation instanceof ContextParam) {
            return requestObj.context;

        } else if (paramAnnotation instanceof CallbackParam) {
            return requestObj.callback;

        } else if (paramAnnotation instanceof PluginContextParam) {
            return requestObj;

        } else if (paramAnnotation instanceof Param) {
            return ParamResolver.resolveParam(paramType, (Param) paramAnnotation, requestObj);
        }

        return null;
    }

    /**
     * Indexes each parameter's annotations by position for resolveParam.
     */
    private SparseArrayCompat<Annotation[]> getParamAnnotations(Method method) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"25")) {
            return (SparseArrayCompat<Annotation[]>) ipChange$.ipc$dispatch("25", new Object[]{this, method});
        }
        SparseArrayCompat<Annotation[]> annotationMap = new SparseArrayCompat<Annotation[]>();

        if (method == null) {
            return annotationMap;
        }

        Class<?>[] paramTypes = method.getParameterTypes();
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        if (paramTypes == null || paramTypes.length == 0) {
            return annotationMap;
        }

        for (int i = 0; i < paramTypes.length; i++) {
            Annotation[] annotations = paramAnnotations[i];
            // getParameterAnnotations returns one array per parameter, empty when the parameter
            // has no annotations, so every index normally gets an entry.
            if (annotations != null) {
                annotationMap.put(i, annotations);
            }
        }
        return annotationMap;
    }
}
