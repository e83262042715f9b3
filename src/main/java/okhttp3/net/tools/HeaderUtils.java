package okhttp3.net.tools;

import android.content.Context;

import com.ut.device.UTDevice;

import java.util.List;
import java.util.Map;

public class HeaderUtils {
    /** The first value of the header named key (any case), or null. */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || key == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (key.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The device id the traffic reports carry. */
    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}
