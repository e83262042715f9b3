package com.youku.playerservice.axp.cache;

import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.params.PlayParams;

/**
 * What a cache preload is for: the play to load ahead, its type, who asks, and what is to be
 * cached.
 */
public class CachePreloadParams {

    /** What the preload caches: the play info for the player, or the media data as well. */
    public enum AXPCacheAction {
        AXPCACHEACTION_PLAYER,
        AXPCACHEACTION_DATA
    }

    private AXPCacheAction cacheAction = AXPCacheAction.AXPCACHEACTION_PLAYER;
    private PlayDefinition.PlayType playType;
    private PlayParams playParams;
    private String playFrom;

    public AXPCacheAction getCacheAction() {
        return cacheAction;
    }

    public void setCacheAction(AXPCacheAction cacheAction) {
        this.cacheAction = cacheAction;
    }

    public PlayDefinition.PlayType getPlayType() {
        return playType;
    }

    public void setPlayType(PlayDefinition.PlayType playType) {
        this.playType = playType;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    /** The scene that asked, e.g. "lianBo" for the next episode. */
    public String getPlayFrom() {
        return playFrom;
    }

    public void setPlayFrom(String playFrom) {
        this.playFrom = playFrom;
    }
}
