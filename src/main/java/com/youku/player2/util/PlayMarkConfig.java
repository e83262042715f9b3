/*
 * Reads a remote config switch once and caches it: isPlayMarkViewUpdateAll returns true when the
 * value under enable_play_mark_view_update_all / is_enable is "1", which is also the default when
 * no value is set.
 */
package com.youku.player2.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.config.ConfigProvider;

public class PlayMarkConfig {
    private static transient IpChange $ipChange;
    private static Boolean playMarkViewUpdateAll;

    public static Boolean isPlayMarkViewUpdateAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "782")) {
            return (Boolean) ipChange.ipc$dispatch("782", new Object[0]);
        }
        // The null check means the config is read only on the first call, so later changes to the
        // config are not picked up by this class.
        if (playMarkViewUpdateAll == null) {
            playMarkViewUpdateAll = Boolean.valueOf("1".equals(ConfigProvider.getConfig("enable_play_mark_view_update_all", "is_enable", "1")));
        }
        return playMarkViewUpdateAll;
    }
}
