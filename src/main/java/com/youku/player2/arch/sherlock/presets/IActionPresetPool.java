/*
 * Declares one accessor that returns a set of preset objects kept as a pool.
 */
package com.youku.player2.arch.sherlock.presets;

import java.util.Set;

public interface IActionPresetPool {
    /**
     * 返回预设池
     */
    public Set<Object> getPresetPool();
}
