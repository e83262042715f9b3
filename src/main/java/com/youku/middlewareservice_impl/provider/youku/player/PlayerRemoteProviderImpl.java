/*
 * Reports the state of the remote player runtime, gated on the PLAYER_REMOTE switch from
 * SupportConfig. When the switch is off, the player so counts as ready, the environment check is
 * skipped, and both system-player queries return false. When it is on, answers come from
 * RemoteSoLoader and PlayerEnvironment. Plugin blocking builds on shouldUseSystemPlayer and a
 * configured list.
 */
package com.youku.middlewareservice_impl.provider.youku.player;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.support.SupportConfig;
import com.youku.middlewareservice.provider.youku.player.PlayerRemoteProvider;
import com.youku.player.init.RemoteSoLoader;
import com.youku.playerservice.axp.player.PlayerEnvironment;

import java.util.List;

@Keep
public class PlayerRemoteProviderImpl implements PlayerRemoteProvider {

    @Override
    public boolean supportPlayerRemote() {
        // Read on every call with no caching, defaulting to false, so a config change takes effect
        // on the next query.
        return SupportConfig.get("PLAYER_REMOTE", false);
    }

    @Override
    public boolean playerSoHasReady() {
        if (supportPlayerRemote()) {
            // Reads a static flag on RemoteSoLoader.
            return RemoteSoLoader.playerSoLoaded;
        } else {
            return true;
        }
    }

    @Override
    public void checkPlayerEnv() {
        if (supportPlayerRemote()) {
            PlayerEnvironment.getInstance().checkPlayerEnv();
        }
    }

    @Override
    public boolean shouldUseSystemPlayer() {
        if (supportPlayerRemote()) {
            return PlayerEnvironment.getInstance().shouldUseSystemPlayer();
        } else {
            return false;
        }
    }

    @Override
    public boolean isCurrentSystemPlayer() {
        if (supportPlayerRemote()) {
            return PlayerEnvironment.getInstance().isUsingSystemPlayer();
        } else {
            return false;
        }
    }

    @Override
    public boolean blockPluginOnSystemPlayer(String plugin) {
        if (shouldUseSystemPlayer()) {
            // The "player" plugin is never blocked, even if it appears in the list.
            if ("player".equals(plugin)) {
                return false;
            }
            // A missing config yields an empty array, so nothing is blocked. For example, with the
            // list ["a","b"], plugin "b" returns true and "c" returns false.
            String[] blackList = SupportConfig.get("systemPlayerBlockedPlugins", new String[0]);
            if (blackList.length > 0) {
                for (String black : blackList) {
                    if (TextUtils.equals(plugin, black)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<String> getRemotePlayerSoList() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }
}
