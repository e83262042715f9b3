/*
 * Pairs a play URL with its play format in an immutable object built only through the static
 * factory. Each method first offers its call to an optional redirect hook before running its own
 * body.
 */
package com.youku.playerservice.axp.params;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;

public class StreamUrl {
    /**
     * When this hook is set and reports support for a method's key, it receives the call's
     * arguments, and its cast result is returned in place of the method's own.
     */
    private static transient IpChange $ipChange;
    private final PlayDefinition.PlayFormat format;
    private final String playUrl;

    /**
     * Private, so instances come only from create. Neither argument is checked, so null values are
     * stored as given.
     */
    private StreamUrl(String playUrl, PlayDefinition.PlayFormat format) {
        this.playUrl = playUrl;
        this.format = format;
    }

    public static StreamUrl create(String playUrl, PlayDefinition.PlayFormat format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19210")) {
            return (StreamUrl) ipChange.ipc$dispatch("19210", new Object[]{playUrl, format});
        }
        return new StreamUrl(playUrl, format);
    }

    public String getPlayUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19218")) {
            return (String) ipChange.ipc$dispatch("19218", new Object[]{this});
        }
        return this.playUrl;
    }

    public PlayDefinition.PlayFormat getFormat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19214")) {
            return (PlayDefinition.PlayFormat) ipChange.ipc$dispatch("19214", new Object[]{this});
        }
        return this.format;
    }
}
