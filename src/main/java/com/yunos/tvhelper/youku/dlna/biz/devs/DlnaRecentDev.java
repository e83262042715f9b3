/*
 * Holds one remembered device with its use count and its discovery and use times, and orders these
 * records so the most relevant device comes first.
 */
package com.yunos.tvhelper.youku.dlna.biz.devs;

import androidx.annotation.NonNull;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.io.Serializable;

public class DlnaRecentDev implements Serializable, Comparable<DlnaRecentDev> {

    public String wifi = "";


    public Client dev;


    public int usedCnt;


    public long firstDiscoverTick;


    public long lastDiscoverTick;


    public long lastUseTick;


    /**
     * Each step negates the comparison to sort in descending order: usedCnt 5 against 2 gives -1,
     * so the record used five times comes first. Ties fall through to last use, then last
     * discovery, then the devices themselves; a null dev leaves 0.
     */
    @Override
    public int compareTo(@NonNull DlnaRecentDev another) {
        int cmp = -Integer.valueOf(usedCnt).compareTo(another.usedCnt);
        if (0 != cmp)
            return cmp;

        cmp = -Long.valueOf(lastUseTick).compareTo(another.lastUseTick);
        if (0 != cmp)
            return cmp;

        cmp = -Long.valueOf(lastDiscoverTick).compareTo(another.lastDiscoverTick);
        if (0 != cmp)
            return cmp;

        if (null != dev)
            cmp = dev.compareTo(another.dev);

        return cmp;
    }


    /**
     * Packs the four usage figures into a DlnaDevUsage.
     */
    public DlnaPublic.DlnaDevUsage toUsage() {
        return new DlnaPublic.DlnaDevUsage(firstDiscoverTick, lastDiscoverTick,
                lastUseTick, usedCnt);
    }
}
