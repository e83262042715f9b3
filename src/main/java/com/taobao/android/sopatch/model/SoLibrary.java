/*
 * Immutable view of one shared-object library ready to load, with its name, absolute file path and
 * checksum, built by PatchFactory from a file entry.
 */
package com.taobao.android.sopatch.model;

public class SoLibrary {
    private final String libName;
    private final String libPath;
    private final String md5;
    /**
     * transient keeps it out of Java serialization; only toString reads it, giving "/a/libx.so(3)"
     * for that path at version 3.
     */
    private final transient int patchVersion;


    SoLibrary(String name, String path, String md5, int patchVersion) {
        this.libName = name;
        this.libPath = path;
        this.md5 = md5;
        this.patchVersion = patchVersion;
    }

    public String getLibName() {
        return libName;
    }

    public String getLibPath() {
        return libPath;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return libPath + "("+patchVersion+")";
    }
}
