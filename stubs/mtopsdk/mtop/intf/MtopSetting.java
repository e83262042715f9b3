// Stand-in for the MTOP gateway client's settings store (outside code, not served by any registry):
// keeps what it is given, per instance id.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtopSetting {

    private static final Map<String, Map<String, Object>> SETTINGS = new ConcurrentHashMap<String, Map<String, Object>>();

    private static Map<String, Object> of(String instanceId) {
        String id = instanceId == null ? Mtop.DEFAULT_INSTANCE_ID : instanceId;
        Map<String, Object> m = SETTINGS.get(id);
        if (m == null) {
            m = new ConcurrentHashMap<String, Object>();
            SETTINGS.put(id, m);
        }
        return m;
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        of(instanceId).put("onlineAppKeyIndex", onlineIndex);
        of(instanceId).put("dailyAppKeyIndex", dailyIndex);
    }

    /** Same as {@link #setAppKeyIndex(String, int, int)} for the default instance. */
    public static void a(int onlineIndex, int dailyIndex) {
        setAppKeyIndex(null, onlineIndex, dailyIndex);
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        if (appVersion != null) {
            of(instanceId).put("appVersion", appVersion);
        }
    }

    public static void setEnableProperty(String instanceId, String property, boolean enable) {
        if (property != null) {
            of(instanceId).put(property, enable);
        }
    }

    /** Gateway hosts for online, prepare and test. */
    public static void setMtopDomain(String instanceId, String online, String pre, String daily) {
        if (online != null) {
            of(instanceId).put("domain.online", online);
        }
        if (pre != null) {
            of(instanceId).put("domain.pre", pre);
        }
        if (daily != null) {
            of(instanceId).put("domain.daily", daily);
        }
    }

    public static Object getSetting(String instanceId, String name) {
        return of(instanceId).get(name);
    }
}
