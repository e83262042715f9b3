// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs;

import android.app.Application;

/** The push service's entry points under this version's names; hand on to ACCSClient. */
public class a_2 {
    public static void E(Application application, int configEnv) {
        ACCSClient.setEnvironment(application, configEnv);
    }

    public static void a(Application application, AccsClientConfig config) throws AccsException {
        ACCSClient.init(application, config);
    }

    public static ACCSClient iH(String tag) throws AccsException {
        return ACCSClient.getAccsClient(tag);
    }
}
