/*
 * Resolves a page's module call by name: the module comes from the page's cache or is built from
 * the engine's class for that name, the method is a public annotated one of that name, and after
 * argument conversion it runs at once or, as its annotation asks, on the main thread. Failures log
 * and give null.
 */
package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokeHelper;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import java.lang.reflect.Method;

/** Runs a page's call of a module method: finds or makes the module, converts the arguments, calls. */
public class MUSModuleInvoker {

    /** The method's result, or null when it runs on the main thread, returns nothing or fails. */
    public static Object invoke(final MUSDKInstance instance, String moduleName, String methodName,
                                MUSValue[] args, MUSInvokeHelper helper) {
        final MUSModule module = findModule(instance, moduleName);
        if (module == null) {
            MUSLog.w("MUSModuleInvoker", "no module " + moduleName);
            return null;
        }
        final Method method = findMethod(module.getClass(), methodName);
        if (method == null) {
            MUSLog.w("MUSModuleInvoker", "no method " + moduleName + "." + methodName);
            return null;
        }
        // Conversion happens on the caller's thread before any posting, so the posted task only
        // calls the method.
        final Object[] javaArgs = helper.toJavaArgs(method, args);
        if (method.getAnnotation(MUSMethod.class).uiThread()) {
            instance.postTaskToMain(new Runnable() {
                @Override
                public void run() {
                    call(module, method, javaArgs);
                }
            });
            // The caller gets null at once; the main-thread result is discarded.
            return null;
        }
        return call(module, method, javaArgs);
    }

    private static MUSModule findModule(MUSDKInstance instance, String name) {
        MUSModule module = instance.getModule(name);
        if (module != null) {
            return module;
        }
        Class<? extends MUSModule> moduleClass = MUSEngine.getModuleClass(name);
        if (moduleClass == null) {
            return null;
        }
        try {
            // A module class needs a public (String, MUSDKInstance) constructor; without one, or
            // if it throws, the call logs and returns null.
            module = moduleClass.getConstructor(String.class, MUSDKInstance.class).newInstance(name, instance);
        } catch (Exception e) {
            MUSLog.e("MUSModuleInvoker", "cannot make module " + name, e);
            return null;
        }
        // Cached on the page, so later calls with that name reuse this object.
        instance.addModule(name, module);
        return module;
    }

    private static Method findMethod(Class<?> moduleClass, String name) {
        // getMethods lists public methods, inherited ones too; for overloads sharing a name, which
        // one is taken depends on that order, which is not fixed.
        for (Method method : moduleClass.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(MUSMethod.class)) {
                return method;
            }
        }
        return null;
    }

    private static Object call(MUSModule module, Method method, Object[] args) {
        try {
            // A throw inside the module arrives wrapped as InvocationTargetException and is logged
            // like any other.
            return method.invoke(module, args);
        } catch (Exception e) {
            MUSLog.e("MUSModuleInvoker", "call failed: " + method.getName(), e);
            return null;
        }
    }
}
