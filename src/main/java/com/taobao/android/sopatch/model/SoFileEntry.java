/*
 * Immutable record of one shared-object file in a patch: its name, checksum, size and patch
 * version.
 */
package com.taobao.android.sopatch.model;

public class SoFileEntry {

    private final String name;
    private final String md5;
    private final long size;
    private final int patchVersion;

    /**
     * Package-private, so code outside this package cannot call it; PatchFactory.createEntry wraps
     * it.
     */
    SoFileEntry(String name, int patchVersion, String md5, long size) {
        this.name = name;
        this.md5 = md5;
        this.size = size;
        this.patchVersion = patchVersion;
    }

    public String name() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public long size() {
        return size;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

}
