package com.youku.middlewareservice.provider.youku.player;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.player.PlayerSupportManagerProviderImpl, which callers load by class name.
 */
public interface PlayerSupportManagerProvider {
    boolean supportHbr();

    String getSupportHbrStatus();

    String getSupportFvvStatus();
}
