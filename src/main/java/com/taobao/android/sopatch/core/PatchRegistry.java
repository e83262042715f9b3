/*
 * Maps each library name to the patch set that supplies it, in a lazily created singleton that
 * locks on the map for every access. Registering a set files it under each library name it
 * contains, so one set may serve many names. Lookups return null for an empty or unknown name.
 */
package com.taobao.android.sopatch.core;

import android.text.TextUtils;

import com.taobao.android.sopatch.model.LibrarySet;

import java.util.HashMap;
import java.util.Map;

public class PatchRegistry {

    private final Map<String, LibrarySet> map = new HashMap<String, LibrarySet>();

    private PatchRegistry() {

    }

    private static class InstanceHolder {
        private static final PatchRegistry INSTANCE = new PatchRegistry();
    }

    public static PatchRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void register(LibrarySet set) {
        if (set != null) {
            synchronized (map) {
                for (String lib : set.getLibraries().keySet()) {
                    LibrarySet exists = map.get(lib);
                    if (exists != null) {
                        // register newer version patch
                        if (set.getPatchVersion() >= exists.getPatchVersion()) {
                            map.put(lib, set);
                        }
                    } else {
                        map.put(lib, set);
                    }
                }
            }

        }
    }

    public LibrarySet get(String soName) {
        LibrarySet instance = null;
        if (!TextUtils.isEmpty(soName)) {
            synchronized (map) {
                instance = map.get(soName);
            }
        }
        return instance;
    }

    public void clear() {
        synchronized (map) {
            map.clear();
        }
    }
}
