/*
 * Two playback flags are kept in static fields, so every instance of this provider reads and
 * writes the same values. Each setter stores its flag as given, and each getter returns it. Both
 * flags are false until they are first set.
 */
package com.youku.middlewareservice_impl.provider.maolive;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.maolive.MaoLiveStateProvider;

@Keep
public class MaoLiveStateProviderImpl implements MaoLiveStateProvider {

    private static boolean hornPlaying;
    private static boolean homeItemPlaying;

    @Override
    public boolean isHornPlaying() {
        return hornPlaying;
    }

    @Override
    public boolean isHomeItemPlaying() {
        return homeItemPlaying;
    }

    @Override
    public void setHornPlaying(boolean playing) {
        hornPlaying = playing;
    }

    @Override
    public void setHomeItemPlaying(boolean homeItemPlaying) {
        MaoLiveStateProviderImpl.homeItemPlaying = homeItemPlaying;
    }
}
