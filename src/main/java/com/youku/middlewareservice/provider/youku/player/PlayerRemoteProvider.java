/*
 * Declares remote-player queries: support and readiness checks, the remote so list, system-player
 * choice and per-plugin blocking.
 */
package com.youku.middlewareservice.provider.youku.player;

import java.util.List;

public interface PlayerRemoteProvider {
    boolean supportPlayerRemote();
    void checkPlayerEnv();
    boolean playerSoHasReady();
    List<String> getRemotePlayerSoList();

    boolean shouldUseSystemPlayer();
    boolean isCurrentSystemPlayer();

    boolean blockPluginOnSystemPlayer(String plugin);
}
