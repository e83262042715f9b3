/*
 * Looks up debug services by name; common_service always maps to the built-in DebugService2, and
 * any other name is read from the map.
 */
package com.youku.service.debug;

import com.youku.service.debug.service.DebugService2;
import com.youku.service.debug.service.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public DebugService2 commonService = new DebugService2();
    public Map<String, IService> services = new HashMap<>();
    private boolean initialized = false;

    public IService getService(String name) {
        if ("common_service".equals(name)) {
            return this.commonService;
        }
        // Returns null for names that are not in the map.
        return this.services.get(name);
    }
}
