package com.youku.oneplayer.api;

/**
 * Holds the player services of one PlayerContext; a service is found only under the name it was
 * set with.
 */
public interface IPlayerServiceProvider {

    IPlayerService getService(String name);

    void setService(String name, IPlayerService service);
}
