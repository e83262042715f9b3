/*
 * Maps channel names to channel handlers, keeping the built-in network and sandbox channels apart
 * from those registered by callers. Lookups check registered channels first, so registering a
 * built-in name shadows that built-in for getChannel. The registered map is created lazily on the
 * first register call, and every reader treats its absence as empty.
 */
package com.youku.ribut.channel;

import com.youku.ribut.api.AliRibutChannelInterface;
import com.youku.ribut.channel.network.NetworkChannel;
import com.youku.ribut.channel.sandbox.SandboxChannel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChannelRegistry {

    /**
     * 业务方channel
     */
    private Map<String, AliRibutChannelInterface> externalChannels;

    /**
     * host内置channel
     */
    private Map<String, AliRibutChannelInterface> builtinChannels;

    public ChannelRegistry() {
        builtinChannels = new HashMap<>();

        builtinChannels.put("network", new NetworkChannel());
        builtinChannels.put("sandbox", new SandboxChannel());
    }

    /**
     * Registering an existing name replaces its handler. A null handler is stored as given and
     * then returned as null, even where a built-in of that name exists.
     */
    public void register(String channelName, AliRibutChannelInterface aliRibutChannelInterface) {
        if (externalChannels == null) {
            externalChannels = new HashMap<>();
        }
        externalChannels.put(channelName, aliRibutChannelInterface);
    }

    /**
     * Merging into a set removes duplicates, so a name present in both maps appears once.
     */
    public Set<String> getAllChannelNames() {
        Set<String> channelNames = new HashSet<>();
        channelNames.addAll(getExternalChannelNames());
        channelNames.addAll(builtinChannels.keySet());
        return channelNames;
    }

    /**
     * The returned set is a live view of the registered keys when any exist, and otherwise a new
     * empty set.
     */
    public Set<String> getExternalChannelNames() {
        if (externalChannels != null) {
            return externalChannels.keySet();
        }
        return new HashSet<>();
    }

    public AliRibutChannelInterface getChannel(final String channelName) {
        if (externalChannels != null && externalChannels.containsKey(channelName)) {
            return externalChannels.get(channelName);
        }
        if (builtinChannels.containsKey(channelName)) {
            return builtinChannels.get(channelName);
        }
        return null;
    }

    public boolean containsKey(String channelName) {
        // Built-in names are found even before anything has been registered.
        if (builtinChannels == null) {
            return false;
        }

        if ((externalChannels != null && externalChannels.containsKey(channelName))
                || builtinChannels.containsKey(channelName)) {
            return true;
        }
        return false;
    }
}
