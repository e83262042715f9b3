// Stand-in for the home feed's resource cache (outside code, not served by any registry): the one instance,
// holding nothing.
package com.alibaba.vase.v2.util;

public class HomeResourceCache {

    private static final HomeResourceCache INSTANCE = new HomeResourceCache();

    public static HomeResourceCache getInstance() {
        return INSTANCE;
    }
}
