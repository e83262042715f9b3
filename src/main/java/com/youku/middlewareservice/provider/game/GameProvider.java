/*
 * Declares what a game provider offers the player: each game call takes the player's kubus
 * EventBus and a game id, and two kubus request URIs name the game-to-player and player-to-game
 * directions. It also reports engine readiness for a Context and builds a player plugin for a
 * game.
 */
package com.youku.middlewareservice.provider.game;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.kubus.EventBus;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.api.IPlugin;

import java.util.Map;

public interface GameProvider {

    public String ON_GAME_TO_PLAYER = "kubus://player/request/on_game_to_player";

    public String ON_PLAYER_TO_GAME = "kubus://player/request/on_player_to_game";

    String getCurrentPlayingGameId(@NonNull EventBus eventBus);

    void prepareGame(@NonNull EventBus eventBus, @NonNull String gameId);

    /**
     * Only the event bus and game id are required; bizType, params, the container and extras may
     * be null.
     */
    void startGame(@NonNull EventBus eventBus, @NonNull String gameId, @Nullable String bizType, @Nullable Map<String, Object> params, @Nullable ViewGroup gameContainer, boolean isFullScreenMode, @Nullable Map<String, Object> extras);

    void closeGame(@NonNull EventBus eventBus, @NonNull String gameId, boolean isRestart);

    void sendToGame(@NonNull EventBus eventBus, @NonNull String gameId, @NonNull Map<String, Object> params);

    boolean isGameEngineSoReady(Context context);

    IPlugin createGamePlugin(String gameId, PlayerContext context, PluginConfig2 config);
}
