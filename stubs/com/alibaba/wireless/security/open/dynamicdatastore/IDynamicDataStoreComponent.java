// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    String getString(String key) throws SecException;

    int putString(String key, String value) throws SecException;
}
