package com.youku.phone.cmsbase.action;

/**
 * A screen with channel tabs that a channel jump can switch to instead of opening a page.
 */
public interface IJumpChannel {
    /** True when the tab of channel cid / sub-channel ccid was found and shown. */
    boolean switchTab(int cid, int ccid);
}
