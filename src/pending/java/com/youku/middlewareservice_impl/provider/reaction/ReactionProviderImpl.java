/*
 * Builds the reaction player plugin by name. Only "reaction_plugin" yields a ReactionPlugin, made
 * from the player context and config; every other name returns null.
 */
package com.youku.middlewareservice_impl.provider.reaction;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.youku.interaction.reaction.ReactionPlugin;
import com.youku.middlewareservice.provider.reaction.ReactionProvider;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.config.PluginConfig;

@Keep
public class ReactionProviderImpl implements ReactionProvider {
    @Nullable
    @Override
    public IPlugin createPlugin(String pluginName, PlayerContext playerContext, PluginConfig2 config) {
        if ("reaction_plugin".equals(pluginName)) {
            // The config is cast through Object to PluginConfig. A PluginConfig2 that is not also
            // a PluginConfig throws ClassCastException here.
            return new ReactionPlugin(playerContext, (PluginConfig) (Object) config);
        } else {
            return null;
        }
    }
}
