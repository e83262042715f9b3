/*
 * Describes one downloaded data piece, flagged as a TS segment or a picture, where -1 in tsIndex
 * or tsSize means unset; toString omits savePath.
 */
package com.youku.flash.downloader.jni.model;

import androidx.annotation.Keep;

@Keep
public class DataItem {
    public String savePath;
    public boolean isTs = false;
    public boolean isPic = false;
    public int tsIndex = -1;
    public long tsSize = -1;
    public String extra;

    @Override
    public String toString() {
        return "DataItem{" +
                "isTs=" + isTs +
                ", isPic=" + isPic +
                ", tsIndex=" + tsIndex +
                ", tsSize=" + tsSize +
                ", extra=" + extra +
                '}';
    }
}
