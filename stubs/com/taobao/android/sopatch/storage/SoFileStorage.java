// Stand-in for the so-patch SDK (outside code, not served by any registry).
package com.taobao.android.sopatch.storage;

import android.content.Context;
import com.taobao.android.sopatch.common.PatchContext;
import com.taobao.android.sopatch.model.PatchEntry;
import com.taobao.android.sopatch.model.SoFileEntry;
import java.io.File;

/** Where patch archives and patched libraries live: under the app's files folder. */
public class SoFileStorage {
    private static File root() {
        Context context = PatchContext.getInstance().context();
        return context == null ? null : new File(context.getFilesDir(), "sopatch");
    }

    public static File getZipFile(PatchEntry entry) {
        File root = root();
        return root == null || entry == null ? null
                : new File(root, "zip" + File.separator + entry.getPatchVersion() + "_" + entry.getMd5() + ".zip");
    }

    public static File getSoFile(SoFileEntry entry) {
        File root = root();
        return root == null || entry == null ? null
                : new File(root, "so" + File.separator + entry.getPatchVersion() + File.separator + entry.name());
    }

    public static File getTempSoFile(String name, long size) {
        File root = root();
        return root == null ? null : new File(root, "tmp" + File.separator + size + "_" + name);
    }
}
