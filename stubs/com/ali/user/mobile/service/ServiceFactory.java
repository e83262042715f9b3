// Stand-in for the Alibaba login SDK's service registry (outside code, not served by any registry): the
// sign-in services (number auth, Huawei, fingerprint, ...) are not part of this build, so none is registered.
package com.ali.user.mobile.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
