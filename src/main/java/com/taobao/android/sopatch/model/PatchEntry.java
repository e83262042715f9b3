/*
 * Describes one downloadable patch by URL, version, checksum and size, and carries the list of its
 * shared-object file entries, which is set after construction and searched by name.
 */
package com.taobao.android.sopatch.model;

import java.util.List;

public class PatchEntry {
    private final String patchUrl;
    private final int patchVersion;
    private final String md5;
    private final long size;
    private List<SoFileEntry> entries;

    public PatchEntry(String url, int version, String md5, long size) {
        this.patchUrl = url;
        this.patchVersion = version;
        this.md5 = md5;
        this.size = size;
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

    public String url() {
        return patchUrl;
    }

    public List<SoFileEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<SoFileEntry> entries) {
        this.entries = entries;
    }

    /**
     * Compares the argument with each entry's name(), not its checksum, and returns the first
     * match; returns null when no entries are set or none match.
     */
    public SoFileEntry findEntry(String md5){
        if (entries != null){
            for (SoFileEntry entry : entries){
                if (entry.name().equals(md5)){
                    return entry;
                }
            }
        }
        return null;
    }
}
