/*
 * Contract for a resizer: it takes an aspect ratio and resize returns an int.
 */
package com.youku.player2.plugin.baseplayer.resize;

public interface Resizer {
    int resize();

    void setAspectRatio(float aspectRatio);
}
