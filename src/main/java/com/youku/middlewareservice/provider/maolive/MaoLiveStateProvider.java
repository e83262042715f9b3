package com.youku.middlewareservice.provider.maolive;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.maolive.MaoLiveStateProviderImpl, which callers load by class name.
 */
public interface MaoLiveStateProvider {
    boolean isHornPlaying();

    boolean isHomeItemPlaying();

    void setHornPlaying(boolean playing);

    void setHomeItemPlaying(boolean homeItemPlaying);
}
