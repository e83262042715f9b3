/*
 * Builds, once at class load, the set of function names the app does not support, starting from
 * BuildConfig's unSupportedFunctions array. In a DEBUG build the debug hook may append names to
 * that list and list names to treat as supported, which are removed afterwards. isSupported then
 * answers by membership in the final set.
 */
package com.alibaba.appnewmanufacture.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.appnewmanufacture.debug.DebugCenter;

import org.joor.Reflect;

public enum FunctionSupportManager {
    instance;
    /**
     * 不支持的功能
     */
    private static final Set<String> unSupportedFunctions = getUnSupportedFunctions();

    private static Set<String> getUnSupportedFunctions() {
        // HashSet drops duplicate names from the configured array.
        Set<String> unSupported = new HashSet<>(32);

        String[] ufs = BuildConfigReader.get("unSupportedFunctions");
        try {
            if ((boolean)BuildConfigReader.get("DEBUG")) {
                DebugCenter debugCenter = Reflect.on("com.alibaba.appnewmanufacture.debug.DebugCenterImpl")
                                .create().get();
                List<String> supported = new ArrayList<>();
                // Arrays.asList on a null array throws, so with no configured list the debug edits
                // are skipped and the set ends up empty.
                List<String> unSupportedCache = new ArrayList<>(Arrays.asList(ufs));
                debugCenter.getFunctionSupportManager().supported(supported);
                debugCenter.getFunctionSupportManager().unSupported(unSupportedCache);
                // Removal runs after the hook's additions, so a name in both lists ends up
                // supported; for example configured {a, b}, supported {a}, added {c} gives {b, c}.
                unSupportedCache.removeAll(supported);
                ufs = unSupportedCache.toArray(new String[0]);
            }
        }catch (Throwable ignore){
        }

        if (ufs != null && ufs.length > 0) {
            for (int i = 0; i < ufs.length; i++) {
                unSupported.add(ufs[i]);
            }
        }
        return unSupported;
    }

    public boolean isSupported(String function) {
        // A name never configured, including null, counts as supported.
        return !unSupportedFunctions.contains(function);
    }



}
