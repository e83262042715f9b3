/*
 * Loads every static field of the app's BuildConfig into a map once, in the static initializer,
 * and serves them by name. In a DEBUG build it also hands the whole map to the debug center's
 * visitor hook. Any failure while loading leaves the map empty, so every lookup then returns null.
 */
package com.alibaba.appnewmanufacture.sdk;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.appnewmanufacture.AppPackageConfig;
import com.alibaba.appnewmanufacture.debug.DebugCenter;

import org.joor.Reflect;

public final class BuildConfigReader {

    /**
     * Filled only in the static initializer; later lookups only read it.
     */
    private static final HashMap<String, Object> buildConfigValues = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(String name) {
        if (buildConfigValues.containsKey(name)) {
            // Unchecked cast: a caller expecting the wrong type gets a ClassCastException at its
            // own assignment, not here.
            return (T) buildConfigValues.get(name);
        } else {
            return null;
        }
    }

    static {
        if (AppPackageConfig.packageName != null) {
            try {
                // 读取BuildConfig的所有字段
                Map<String, Reflect> fields =
                        Reflect.on(AppPackageConfig.packageName + ".BuildConfig").fields();
                for (String field : fields.keySet()) {
                    buildConfigValues.put(field, fields.get(field).get());
                }

                try {
                    // Unboxing a missing DEBUG value throws a NullPointerException, which the
                    // inner catch swallows so the loaded values are kept.
                    if ((boolean)BuildConfigReader.get("DEBUG")) {
                        ((DebugCenter) Reflect.on("com.alibaba.appnewmanufacture.debug.DebugCenterImpl")
                                .create().get()).getBuildConfigVisitor().invoke(buildConfigValues);
                    }
                }catch (Throwable ignore){
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A key that is present but holds null also yields the default.
     */
    public static <T> T getOrDefault(String name, T defaultValue) {
        T value = get(name);
        return value == null ? defaultValue : value;
    }
}
