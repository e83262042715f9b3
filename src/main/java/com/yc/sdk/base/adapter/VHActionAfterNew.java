/*
 * Callback run on a BaseAdapterItem right after it is instantiated.
 */
package com.yc.sdk.base.adapter;

public interface VHActionAfterNew {
    /**
     * holder new后的一个动作
     */
    public void handleVHAfterNew(BaseAdapterItem baseItem);
}
