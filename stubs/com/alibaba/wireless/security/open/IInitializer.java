// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open;

import android.content.Context;

public interface IInitializer {
    int initialize(Context context) throws SecException;

    void initializeAsync(Context context);
}
