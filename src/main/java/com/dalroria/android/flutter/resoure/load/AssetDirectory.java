/*
 * Indexes one asset folder when it is constructed, mapping each file's base name to its extension.
 * With this map, find can rebuild a full asset path from a bare name, tagged with the folder's
 * density factor for later scaling.
 */
package com.dalroria.android.flutter.resoure.load;

import android.content.res.Resources;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AssetDirectory {
    private static transient IpChange $ipChange;
    /**
     * Density factor of the folder (for example 1 or 3), later multiplied by 160 to get the source
     * dpi for decoding.
     */
    int density;
    Map<String, String> extensions;
    String path;

    public AssetDirectory(String path, int density) {
        this.path = path;
        this.density = density;
        // Scanning in the constructor guarantees extensions is non-null before find is called.
        scanAssets();
    }

    public void scanAssets() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1141")) {
            ipChange.ipc$dispatch("1141", new Object[]{this});
            return;
        }
        Resources resources = AppInfo2.getApplication().getResources();
        // A new map replaces the old one, so a rescan drops names that are no longer listed.
        this.extensions = new HashMap();
        try {
            String[] fileNames = resources.getAssets().list(this.path);
            if (fileNames != null) {
                // Maps each file name without its extension to the extension (including the dot).
                for (String fileName : fileNames) {
                    // Splits at the last dot: "icon.v2.png" gives key "icon.v2" and ".png",
                    // "README" gives key "README" and "", and ".nomedia" gives key "" and
                    // ".nomedia". If two files share a base name (a.png, a.webp), the one listed
                    // later wins.
                    String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                    this.extensions.put(extension.length() > 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName, extension);
                }
            }
        } catch (IOException e) {
            // After a listing failure the map stays empty, so every find on this folder returns
            // null.
            Logger2.e("FlutterPathInfo", "FlutterResoureManager new IOException " + e);
        }
    }

    public ResourceEntry find(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1139")) {
            return (ResourceEntry) ipChange.ipc$dispatch("1139", new Object[]{this, name});
        }
        // Lookups use names without an extension; for example, "logo" in "flutter_assets/images"
        // becomes "flutter_assets/images/logo.png". A name that includes its extension is not
        // found.
        String extension = this.extensions.get(name);
        if (extension != null) {
            return new ResourceEntry(this.path + "/" + name + extension, this.density);
        }
        return null;
    }
}
