// Stand-in for the privacy-permission SDK (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacy.adapter;

/** Receives the privacy SDK's tracking events. */
public interface ITrackAdapter {
}
