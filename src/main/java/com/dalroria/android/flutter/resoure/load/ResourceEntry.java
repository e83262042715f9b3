/*
 * Holds an asset path and its folder's integer density factor, which loadBitmap multiplies by 160.
 */
package com.dalroria.android.flutter.resoure.load;

public class ResourceEntry {
    String assetPath;
    int density;

    public ResourceEntry(String assetPath, int density) {
        this.assetPath = assetPath;
        this.density = density;
    }
}
