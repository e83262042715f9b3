package com.youku.playerservice.axp.item;

import com.youku.playerservice.axp.params.PlayParams;

/**
 * The play item of a video played from its download.
 */
public class CachedItem extends PlayItem {

    public CachedItem(PlayParams playParams) {
        super(playParams);
    }
}
