// Stand-in for the image URL strategy SDK (outside code, not served by any registry).
package com.taobao.tao.image;

/** What the image URL strategy asks the app: config values, WebP support and network speed. */
public interface IImageStrategySupport {
    String getConfigString(String group, String key, String def);

    boolean isSupportWebP();

    boolean isNetworkSlow();
}
