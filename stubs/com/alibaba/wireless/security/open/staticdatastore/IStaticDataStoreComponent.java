// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open.staticdatastore;

public interface IStaticDataStoreComponent {
    String getExtraData(String key);

    String getExtraData(String key, String authCode);

    String getAppKeyByIndex(int index, String authCode);
}
