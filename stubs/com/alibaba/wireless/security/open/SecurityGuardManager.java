// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open;

import android.content.Context;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

/**
 * The signing/security component. It is not part of this build: the component getters answer
 * null (no signature), so callers take their fallback; the static data store is there but holds no
 * entries (the security image it would read is not shipped); asked for a component by interface it
 * throws SecException, as the SDK does when the component is not there.
 */
public class SecurityGuardManager {
    /** Initialization status: the security library is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static SecurityGuardManager instance;
    private static final IInitializer INITIALIZER = new IInitializer() {
        @Override
        public int initialize(Context context) {
            return ERROR_NOT_AVAILABLE;
        }

        @Override
        public void initializeAsync(Context context) {
        }
    };

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static IInitializer getInitializer() {
        return INITIALIZER;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return null;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return EMPTY_STATIC_STORE;
    }

    private static final IStaticDataStoreComponent EMPTY_STATIC_STORE = new IStaticDataStoreComponent() {
        @Override
        public String getExtraData(String key) {
            return null;
        }

        @Override
        public String getExtraData(String key, String authCode) {
            return null;
        }

        @Override
        public String getAppKeyByIndex(int index, String authCode) {
            return null;
        }
    };

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    public IUMIDComponent getUMIDComp() throws SecException {
        return null;
    }

    public IOpenSDKComponent getOpenSDKComp() {
        return null;
    }

    /** No middle-tier component is in this build: answered as the SDK does when one is missing. */
    public <T> T getInterface(Class<T> type) throws SecException {
        throw new SecException("no security component " + type.getName(), ERROR_NOT_AVAILABLE);
    }
}
