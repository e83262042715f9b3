// Stand-in for the privacy-permission SDK (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacy.adapter;

/** Gives the privacy SDK its remote config. */
public interface IConfigAdapter {
}
