package com.youku.phone.cmsbase.action;

/**
 * A screen with channel tabs keyed by channel key; tried before {@link IJumpChannel}.
 */
public interface IJumpChannelV2 {
    /** True when the tab of the channel key was found and shown. */
    boolean switchTab(String channelKey);
}
