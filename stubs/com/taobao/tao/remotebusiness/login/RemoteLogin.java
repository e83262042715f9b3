// Stand-in for the MTOP business layer's login registry (outside code, not served by any registry): keeps the
// app's login adapter per Mtop instance; MtopBusiness reads the session from it before a request.
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {

    private static final Map<String, IRemoteLoginAdapter> ADAPTERS = new ConcurrentHashMap<String, IRemoteLoginAdapter>();

    private static String key(Mtop mtop) {
        return mtop == null ? Mtop.DEFAULT_INSTANCE_ID : mtop.getInstanceId();
    }

    public static void setLoginImpl(Mtop mtop, IRemoteLoginAdapter adapter) {
        if (adapter != null) {
            ADAPTERS.put(key(mtop), adapter);
        }
    }

    public static IRemoteLoginAdapter getLogin(Mtop mtop) {
        return ADAPTERS.get(key(mtop));
    }
}
