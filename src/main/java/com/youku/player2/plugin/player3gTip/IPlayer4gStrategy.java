package com.youku.player2.plugin.player3gTip;

import java.util.Map;

/**
 * The boolean returned by intercept reports whether the request from the given source was
 * intercepted.
 */
public interface IPlayer4gStrategy {
    /**
     * 覆盖播放,
     * 播放提示
     *
     * @param from
     * @param toast
     */
    public boolean intercept(String from, Map<String, Object> toast);

}
