/*
 * Tells whether the context's playerSource value equals any given name.
 */
package com.youku.player.plugins.subtitle.exts

import com.youku.oneplayer.PlayerContext

fun PlayerContext.isPlayerSource(vararg playerSources: String): Boolean {
    return playerSources.contains(get("playerSource"))
}
