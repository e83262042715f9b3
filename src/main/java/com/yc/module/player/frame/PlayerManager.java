package com.yc.module.player.frame;

/**
 * Owns the shared players of {@link PlayerInstanceManager}.
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * Releases the shared players that were created; byUser tells that the user left them.
     */
    public void release(boolean byUser) {
        PlayerInstanceManager.releaseShared(byUser);
    }
}
