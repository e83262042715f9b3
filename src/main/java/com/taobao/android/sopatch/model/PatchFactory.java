/*
 * Builds model objects: a file entry from its fields, a library from a file entry once storage
 * resolves its file, and a library set from all entries of one patch.
 */
package com.taobao.android.sopatch.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.sopatch.storage.SoFileStorage;

import java.io.File;
import java.util.List;

public class PatchFactory {

    @Nullable
    public static SoLibrary toSoLibrary(SoFileEntry entry) {
        File file = SoFileStorage.getSoFile(entry);
        // With no stored file, null is returned and LibrarySet.add drops it, so the set can hold
        // fewer libraries than the patch lists.
        if (file == null) {
            return null;
        } else {
            return new SoLibrary(entry.name(),
                    file.getAbsolutePath(),
                    entry.getMd5(),
                    entry.getPatchVersion());
        }
    }

    @NonNull
    public static SoFileEntry createEntry(String name, String md5, long size, int patchVersion) {
        // Passes the arguments on in the constructor's order of name, version, checksum, size.
        return new SoFileEntry(name, patchVersion, md5, size);
    }

    @NonNull
    public static LibrarySet createLibrarySet(PatchEntry patchEntry,String mode) {
        List<SoFileEntry> entryList = patchEntry.getEntries();
        LibrarySet librarySet = new LibrarySet(patchEntry.getPatchVersion(),
                mode);
        if (entryList != null) {
            for (SoFileEntry entry : entryList) {
                librarySet.add(toSoLibrary(entry));
            }
        }
        return librarySet;
    }
}
