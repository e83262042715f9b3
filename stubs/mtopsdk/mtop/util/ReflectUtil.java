// Stand-in for the MTOP gateway client's reflection helpers (outside code, not served by any registry).
package mtopsdk.mtop.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {

    private static final String TAG = "mtopsdk.ReflectUtil";

    /** Writes the map as a JSON object, leaving out null keys and values: {"key1":"value1",...}. */
    public static String convertMapToDataStr(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder(64).append('{');
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                try {
                    String value = JSON.toJSONString(e.getValue());
                    if (sb.length() > 1) {
                        sb.append(',');
                    }
                    sb.append(JSON.toJSONString(e.getKey())).append(':').append(value);
                } catch (Throwable t) {
                    Log.e(TAG, "[convertMapToDataStr] convert key=" + e.getKey() + " to dataStr error.", t);
                }
            }
        }
        return sb.append('}').toString();
    }

    /** Same as {@link #convertMapToDataStr(Map)}. */
    public static String converMapToDataStr(Map<String, ?> map) {
        return convertMapToDataStr(map);
    }

    /** Same as {@link #convertMapToDataStr(Map)}. */
    public static String b(Map<String, ?> map) {
        return convertMapToDataStr(map);
    }

    /** The value of the named field (any visibility, static or not) as text, or null. */
    public static String getStringField(Object target, String name) {
        return target == null ? null : getStringField(target, target.getClass(), name);
    }

    public static String getStringField(Object target, Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                Object value = f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** The request bean's own data fields (all but the upper-case API settings), as text. */
    static Map<String, String> parseDataParams(Object inputDo) {
        Map<String, String> params = new HashMap<String, String>();
        for (Class<?> c = inputDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String name = f.getName();
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || name.equals(name.toUpperCase()) || params.containsKey(name)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(inputDo);
                    if (value != null) {
                        params.put(name, value instanceof String ? (String) value : JSON.toJSONString(value));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "read field " + name + " failed", e);
                }
            }
        }
        return params;
    }
}
