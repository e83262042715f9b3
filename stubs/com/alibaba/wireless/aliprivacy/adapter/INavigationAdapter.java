// Stand-in for the privacy-permission SDK (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacy.adapter;

/** Opens pages for the privacy SDK. */
public interface INavigationAdapter {
}
