/*
 * Exposes a "memory_optimizer" method channel whose only handled call, triggerDartGC, first
 * signals memory pressure to Flutter and then passes the given isolate id to FlutterJNI.notifyGC.
 * register creates the channel, stores the handler in the static instance and keeps the registrar
 * that both helpers rely on. The helpers read private engine fields by reflection: getFlutterJni
 * reads the renderer's flutterJNI, and notifyGc reads its nativePlatformViewId.
 * triggerMemoryPressure falls back to the registrar's pluginBinding field when the view route
 * throws.
 */
package com.belrerio.memory_optimizer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.lang.reflect.Field;

public class MemoryOptimizerPlugin implements MethodChannel.MethodCallHandler {

    public static MemoryOptimizerPlugin instance;
    PluginRegistry.Registrar registrar;

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "memory_optimizer");
        instance = new MemoryOptimizerPlugin();
        channel.setMethodCallHandler(instance);
        instance.registrar = registrar;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("triggerDartGC")) {
            triggerMemoryPressure();
            // The argument must be a Number holding the isolate id; for example, an Integer 5
            // becomes 5L, and a null or non-numeric argument throws here. The reply is 0 even when
            // the reflective steps fail, because they only print their exceptions.
            notifyGc(((Number) call.arguments).longValue());
            result.success(0);
        } else {
            result.notImplemented();
        }
    }

    private void notifyGc(long isolateId) {
        //反射调用 FlutterJNI的notifyGc
        FlutterJNI flutterJNI = getFlutterJni(registrar);
        // Reflection failed in getFlutterJni, which has already printed the cause, so no
        // notification is sent.
        if (flutterJNI == null) {
            return;
        }
        try {
            Field nativePlatformViewId = flutterJNI.getClass().getDeclaredField("nativePlatformViewId");
            nativePlatformViewId.setAccessible(true);
            flutterJNI.notifyGC((Long)nativePlatformViewId.get(flutterJNI), isolateId);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    static FlutterJNI getFlutterJni(PluginRegistry.Registrar registrar){
        //反射获取 registrar.textures().flutterJNI
        FlutterRenderer renderer = (FlutterRenderer) registrar.textures();

        Class<? extends FlutterRenderer> aClass = renderer.getClass();
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass of the renderer's actual class is not found and null is returned.
            Field flutterJniField = aClass.getDeclaredField("flutterJNI");
            flutterJniField.setAccessible(true);
            FlutterJNI flutterJNI = (FlutterJNI) flutterJniField.get(renderer);
            return flutterJNI;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void triggerMemoryPressure() {
        try {
            FlutterView view = registrar.view();
            // A null view skips the call without trying the fallback, which runs only when view()
            // or onMemoryPressure() throws.
            if (view != null) {
                view.onMemoryPressure();
            }
        }catch (Exception e){
            e.printStackTrace();

            //反射获取 registrar的pluginBinding
            Class<?> aClass = registrar.getClass();
            try {
                Field pluginBindingField = aClass.getDeclaredField("pluginBinding");
                pluginBindingField.setAccessible(true);

                FlutterPlugin.FlutterPluginBinding p = (FlutterPlugin.FlutterPluginBinding)pluginBindingField.get(registrar);
                FlutterEngine flutterEngine = p.getFlutterEngine();
                flutterEngine.a_13().PU();

            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
    }
}
