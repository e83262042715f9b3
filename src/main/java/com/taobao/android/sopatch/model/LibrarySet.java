/*
 * Holds the patch version, a mode string and the shared-object libraries of one patch, keyed by
 * library name so callers can look a library up by its name.
 */
package com.taobao.android.sopatch.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LibrarySet {
    private final int patchVersion;
    private final String mode;

    public LibrarySet(int patchVersion, String mode) {
        this.patchVersion = patchVersion;
        this.mode = mode;
    }

    private final Map<String, SoLibrary> map = new HashMap<>();

    public int getPatchVersion() {
        return patchVersion;
    }

    public void add(SoLibrary library) {
        if (library != null) {
            // A null library is skipped, and a second library with the same name replaces the
            // first.
            this.map.put(library.getLibName(), library);
        }
    }

    public SoLibrary get(String name) {
        if (!TextUtils.isEmpty(name)) {
            return this.map.get(name);
        }
        return null;
    }

    public Map<String, SoLibrary> getLibraries() {
        // Returns the internal map itself, so changes made through it alter this set.
        return map;
    }

    public String getMode() {
        return mode;
    }

    public int size() {
        return map.size();
    }

    @Override
    public String toString() {
        return map.keySet().toString();
    }

}
