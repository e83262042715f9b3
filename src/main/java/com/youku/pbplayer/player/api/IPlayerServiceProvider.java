/*
 * Looks up and stores player services keyed by a string name.
 */
package com.youku.pbplayer.player.api;

public interface IPlayerServiceProvider {

    IPlayerService getService(String name);

    void setService(String name, IPlayerService service);
}
