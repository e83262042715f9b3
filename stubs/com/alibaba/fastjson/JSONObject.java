// Stand-in for fastjson's JSON object (outside code, not served by any registry): a Map<String, Object>
// with typed getters that convert through TypeUtils.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        this(16, false);
    }

    public JSONObject(int initialCapacity) {
        this(initialCapacity, false);
    }

    public JSONObject(boolean ordered) {
        this(16, ordered);
    }

    public JSONObject(int initialCapacity, boolean ordered) {
        // Insertion order is always kept: it is one of the orders fastjson may give.
        map = new LinkedHashMap<String, Object>(initialCapacity);
    }

    public JSONObject(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("map is null.");
        }
        this.map = map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    // ---- typed getters ----

    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject(TypeUtils.<String, Object>castMap((Map<?, ?>) value));
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        return (JSONObject) toJSON(value);
    }

    @SuppressWarnings("unchecked")
    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        return (JSONArray) toJSON(value);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return TypeUtils.castToJavaBean(map.get(key), clazz);
    }

    public <T> T getObject(String key, Type type) {
        return TypeUtils.<T>cast(map.get(key), type, null);
    }

    public <T> T getObject(String key, TypeReference<T> typeReference) {
        // A null typeReference throws NullPointerException in this stub, while fastjson returns
        // the stored value uncast in that case.
        return TypeUtils.<T>cast(map.get(key), typeReference.getType(), null);
    }

    public Boolean getBoolean(String key) {
        return TypeUtils.castToBoolean(map.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    public Integer getInteger(String key) {
        return TypeUtils.castToInt(map.get(key));
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return TypeUtils.castToLong(map.get(key));
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    public Float getFloat(String key) {
        return TypeUtils.castToFloat(map.get(key));
    }

    public float getFloatValue(String key) {
        Float value = getFloat(key);
        return value == null ? 0f : value;
    }

    public Double getDouble(String key) {
        return TypeUtils.castToDouble(map.get(key));
    }

    public double getDoubleValue(String key) {
        Double value = getDouble(key);
        return value == null ? 0d : value;
    }

    public BigDecimal getBigDecimal(String key) {
        return TypeUtils.castToBigDecimal(map.get(key));
    }

    public String getString(String key) {
        return TypeUtils.castToString(map.get(key));
    }

    public Date getDate(String key) {
        return TypeUtils.castToDate(map.get(key));
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public JSONObject fluentPutAll(Map<? extends String, ?> m) {
        map.putAll(m);
        return this;
    }

    public JSONObject fluentRemove(Object key) {
        map.remove(key);
        return this;
    }

    // ---- Map ----

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        // Plain lookup in this stub: fastjson retries a missed Number, Character, Boolean or UUID
        // key as its toString(), so containsKey(1) is true there for an entry stored under "1" but
        // false here.
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        // Plain lookup in this stub: fastjson's get retries a missed Number, Character, Boolean or
        // UUID key as its toString(), so get(1) finds a value stored under "1" there but gives
        // null here.
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<String, Object>(map));
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || map.equals(obj instanceof JSONObject ? ((JSONObject) obj).map : obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
