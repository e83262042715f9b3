// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.taobao.wireless.security.sdk;

import android.content.Context;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 * The older security component. It is not part of this build: initialization reports failure and
 * every component getter answers null, so callers take their fallback.
 */
public class SecurityGuardManager {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static SecurityGuardManager instance;
    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        @Override
        public int initialize(Context context) {
            return ERROR_NOT_AVAILABLE;
        }
    };

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return null;
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return null;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return null;
    }
}
