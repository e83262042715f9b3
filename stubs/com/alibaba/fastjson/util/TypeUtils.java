// Stand-in for fastjson's value conversion and bean binding (outside code, not served by any registry).
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class TypeUtils {

    // ---- scalar casts ----

    private static boolean blank(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        String s = ((String) value).trim();
        return s.isEmpty() || "null".equalsIgnoreCase(s);
    }

    private static JSONException cannotCast(Object value, String to) {
        return new JSONException("can not cast to " + to + ", value : " + value);
    }

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }

    public static Integer castToInt(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            BigDecimal d = decimal((String) value);
            if (d != null) {
                return d.intValue();
            }
        }
        throw cannotCast(value, "int");
    }

    public static Long castToLong(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof String) {
            BigDecimal d = decimal((String) value);
            if (d != null) {
                return d.longValue();
            }
        }
        throw cannotCast(value, "long");
    }

    public static Short castToShort(Object value) {
        Integer i = castToInt(value);
        return i == null ? null : i.shortValue();
    }

    public static Byte castToByte(Object value) {
        Integer i = castToInt(value);
        return i == null ? null : i.byteValue();
    }

    public static Double castToDouble(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1d : 0d;
        }
        if (value instanceof String) {
            BigDecimal d = decimal((String) value);
            if (d != null) {
                return d.doubleValue();
            }
        }
        throw cannotCast(value, "double");
    }

    public static Float castToFloat(Object value) {
        Double d = castToDouble(value);
        return d == null ? null : d.floatValue();
    }

    public static BigDecimal castToBigDecimal(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        BigDecimal d = decimal(value.toString());
        if (d == null) {
            throw cannotCast(value, "BigDecimal");
        }
        return d;
    }

    public static BigInteger castToBigInteger(Object value) {
        BigDecimal d = castToBigDecimal(value);
        return d == null ? null : d.toBigInteger();
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Boolean castToBoolean(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s) || "T".equals(s)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s) || "N".equalsIgnoreCase(s) || "F".equals(s)) {
                return Boolean.FALSE;
            }
        }
        throw cannotCast(value, "boolean");
    }

    public static Date castToDate(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        // A string counts here only as milliseconds since the epoch, with commas dropped, so
        // "1,000" gives 1000 ms and date text such as an ISO 8601 value fails. fastjson's
        // castToDate parses common date formats.
        BigDecimal d = decimal(value.toString());
        if (d != null) {
            return new Date(d.longValue());
        }
        throw cannotCast(value, "Date");
    }

    public static <T> T castToJavaBean(Object value, Class<T> clazz) {
        return cast(value, clazz, null);
    }

    /** Values written as they are, not as beans. */
    public static boolean isScalar(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Date || value instanceof Class
                || value instanceof Locale || value instanceof java.util.UUID || value instanceof java.util.TimeZone
                || value instanceof java.net.URI || value instanceof java.net.URL || value instanceof java.io.File
                || value instanceof java.util.regex.Pattern || value instanceof java.nio.charset.Charset;
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> castMap(Map<?, ?> map) {
        return (Map<K, V>) map;
    }

    // ---- casting to any type ----

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value, Type type, Feature[] features) {
        try {
            return (T) convert(value, type, hasFeature(features, Feature.SupportNonPublicField));
        } catch (JSONException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new JSONException("can not cast to " + type + ": " + e, e);
        }
    }

    private static boolean hasFeature(Feature[] features, Feature feature) {
        if (features != null) {
            for (Feature f : features) {
                if (f == feature) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object convert(Object value, Type type, boolean nonPublic) {
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            Type[] bounds = type instanceof TypeVariable ? ((TypeVariable<?>) type).getBounds()
                    : ((WildcardType) type).getUpperBounds();
            type = bounds.length == 0 ? Object.class : bounds[0];
        }
        Class<?> raw = TypeToken.get(type).getRawType();
        if (raw.isPrimitive()) {
            return primitive(value, raw);
        }
        if (value == null || raw == Object.class) {
            return value;
        }
        if (raw == String.class) {
            return value instanceof String ? value : value instanceof JSON ? ((JSON) value).toJSONString()
                    : value.toString();
        }
        if (raw == Integer.class) {
            return castToInt(value);
        }
        if (raw == Long.class) {
            return castToLong(value);
        }
        if (raw == Boolean.class) {
            return castToBoolean(value);
        }
        if (raw == Double.class) {
            return castToDouble(value);
        }
        if (raw == Float.class) {
            return castToFloat(value);
        }
        if (raw == Short.class) {
            return castToShort(value);
        }
        if (raw == Byte.class) {
            return castToByte(value);
        }
        if (raw == Character.class) {
            // Any non-empty text gives its first character, so "ab" becomes 'a'. fastjson's
            // castToChar throws a JSONException for text longer than one character.
            String s = value.toString();
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (raw == BigDecimal.class) {
            return castToBigDecimal(value);
        }
        if (raw == BigInteger.class) {
            return castToBigInteger(value);
        }
        if (raw == Number.class) {
            return value instanceof Number ? value : castToBigDecimal(value);
        }
        if (Date.class.isAssignableFrom(raw)) {
            return castToDate(value);
        }
        if (raw.isEnum()) {
            return toEnum(value, raw);
        }
        if (value instanceof String && !raw.isInstance(value) && (raw == JSONObject.class || raw == JSONArray.class || raw.isArray()
                || Map.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)
                || !isScalarClass(raw))) {
            if (blank(value)) {
                return null;
            }
            if (!isScalarClass(raw)) {
                value = JSON.parse((String) value);
                if (value == null) {
                    return null;
                }
            }
        }
        if (raw.isArray()) {
            Type component = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
                    : raw.getComponentType();
            List<?> list = asList(value);
            Object array = Array.newInstance(TypeToken.get(component).getRawType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(array, i, convert(list.get(i), component, nonPublic));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type element = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            if (raw.isInstance(value) && element == Object.class) {
                return value;
            }
            Collection<Object> out = newCollection(raw, element);
            for (Object item : asList(value)) {
                out.add(convert(item, element, nonPublic));
            }
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) {
                throw cannotCast(value, raw.getName());
            }
            Type keyType = Object.class;
            Type valueType = Object.class;
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                keyType = args[0];
                valueType = args[1];
            }
            if (raw.isInstance(value) && keyType == Object.class && valueType == Object.class) {
                return value;
            }
            Map<Object, Object> out = newMap(raw);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(convert(e.getKey(), keyType, nonPublic), convert(e.getValue(), valueType, nonPublic));
            }
            return out;
        }
        if (raw.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean(castMap((Map<?, ?>) value), type, raw, nonPublic);
        }
        throw cannotCast(value, raw.getName());
    }

    private static boolean isScalarClass(Class<?> raw) {
        return CharSequence.class.isAssignableFrom(raw) || Number.class.isAssignableFrom(raw)
                || raw == Boolean.class || raw == Character.class || Date.class.isAssignableFrom(raw)
                || raw.isEnum() || raw.isPrimitive();
    }

    private static Object primitive(Object value, Class<?> raw) {
        if (raw == int.class) {
            Integer v = castToInt(value);
            return v == null ? 0 : v;
        }
        if (raw == long.class) {
            Long v = castToLong(value);
            return v == null ? 0L : v;
        }
        if (raw == boolean.class) {
            Boolean v = castToBoolean(value);
            return v == null ? Boolean.FALSE : v;
        }
        if (raw == double.class) {
            Double v = castToDouble(value);
            return v == null ? 0d : v;
        }
        if (raw == float.class) {
            Float v = castToFloat(value);
            return v == null ? 0f : v;
        }
        if (raw == short.class) {
            Short v = castToShort(value);
            return v == null ? (short) 0 : v;
        }
        if (raw == byte.class) {
            Byte v = castToByte(value);
            return v == null ? (byte) 0 : v;
        }
        if (raw == char.class) {
            // As with Character, only the first character is kept, so "ab" gives 'a', where
            // fastjson rejects text longer than one character.
            String s = value == null ? "" : value.toString();
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Object value, Class<?> raw) {
        if (value instanceof Number) {
            Object[] constants = raw.getEnumConstants();
            int i = ((Number) value).intValue();
            return i >= 0 && i < constants.length ? constants[i] : null;
        }
        String name = value.toString();
        if (name.isEmpty()) {
            return null;
        }
        try {
            return Enum.valueOf((Class) raw, name);
        } catch (IllegalArgumentException e) {
            for (Object c : raw.getEnumConstants()) {
                if (((Enum<?>) c).name().equalsIgnoreCase(name)) {
                    return c;
                }
            }
            throw cannotCast(value, raw.getName());
        }
    }

    private static List<?> asList(Object value) {
        if (value instanceof List) {
            return (List<?>) value;
        }
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        throw cannotCast(value, "List");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Collection<Object> newCollection(Class<?> raw, Type element) {
        if (raw == JSONArray.class) {
            return new JSONArray();
        }
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            if (EnumSet.class.isAssignableFrom(raw)) {
                return (Collection) EnumSet.noneOf((Class) TypeToken.get(element).getRawType());
            }
            if (SortedSet.class.isAssignableFrom(raw)) {
                return new TreeSet<Object>();
            }
            if (Set.class.isAssignableFrom(raw)) {
                return new LinkedHashSet<Object>();
            }
            return new ArrayList<Object>();
        }
        return (Collection<Object>) newInstance(raw);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> raw) {
        if (raw == JSONObject.class || raw == Map.class) {
            return castMap(new JSONObject());
        }
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            if (java.util.SortedMap.class.isAssignableFrom(raw)) {
                return new TreeMap<Object, Object>();
            }
            if (java.util.concurrent.ConcurrentMap.class.isAssignableFrom(raw)) {
                return new ConcurrentHashMap<Object, Object>();
            }
            return new HashMap<Object, Object>();
        }
        return (Map<Object, Object>) newInstance(raw);
    }

    private static Object newInstance(Class<?> raw) {
        try {
            Constructor<?> c = raw.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
                throw new JSONException("can not create instance of " + raw.getName());
            }
            // If a concrete class has no no-argument constructor, it is allocated through
            // sun.misc.Unsafe. No constructor or field initializer runs, so fields not set from
            // the JSON stay zero, false or null. fastjson instead builds such a class through a
            // constructor that takes arguments.
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                return unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), raw);
            } catch (Exception ex) {
                throw new JSONException("can not create instance of " + raw.getName(), ex);
            }
        } catch (Exception e) {
            throw new JSONException("can not create instance of " + raw.getName(), e);
        }
    }

    // ---- beans ----

    /** One settable property of a bean: a setter or a field. */
    private static final class Setter {
        final Method method;
        final Field field;

        Setter(Method method, Field field) {
            this.method = method;
            this.field = field;
        }

        Type type() {
            return method != null ? method.getGenericParameterTypes()[0] : field.getGenericType();
        }

        void set(Object bean, Object value) throws Exception {
            if (method != null) {
                method.invoke(bean, value);
            } else {
                field.set(bean, value);
            }
        }
    }

    private static final Map<Class<?>, Map<String, Setter>> SETTERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Object>> GETTERS = new ConcurrentHashMap<>();

    private static String normalize(String name) {
        return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
    }

    private static String decapitalize(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static Field findField(Class<?> raw, String name) {
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static List<Field> allFields(Class<?> raw) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Map<String, Setter> setters(Class<?> raw, boolean nonPublic) {
        Map<String, Setter> cached = nonPublic ? null : SETTERS.get(raw);
        if (cached != null) {
            return cached;
        }
        JSONType jsonType = raw.getAnnotation(JSONType.class);
        if (jsonType != null) {
            nonPublic |= java.util.Arrays.asList(jsonType.parseFeatures()).contains(Feature.SupportNonPublicField);
        }
        boolean kotlin = false;
        for (java.lang.annotation.Annotation a : raw.getAnnotations()) {
            kotlin |= "kotlin.Metadata".equals(a.annotationType().getName());
        }
        Map<String, Setter> map = new LinkedHashMap<String, Setter>();
        for (Field f : allFields(raw)) {
            JSONField ann = f.getAnnotation(JSONField.class);
            if ((Modifier.isPublic(f.getModifiers()) || ann != null || nonPublic || kotlin)
                    && (kotlin || !Modifier.isFinal(f.getModifiers())) && (ann == null || ann.deserialize())) {
                f.setAccessible(true);
                putNames(map, f.getName(), ann, new Setter(null, f));
            }
        }
        for (Method m : raw.getMethods()) {
            String n = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1 || n.length() < 4
                    || !n.startsWith("set")) {
                continue;
            }
            String property = decapitalize(n.substring(3));
            JSONField ann = m.getAnnotation(JSONField.class);
            Field field = findField(raw, property);
            if (ann == null && field != null) {
                ann = field.getAnnotation(JSONField.class);
            }
            if (ann != null && !ann.deserialize()) {
                map.remove(property);
                continue;
            }
            m.setAccessible(true);
            putNames(map, property, ann, new Setter(m, null));
        }
        if (!nonPublic) {
            SETTERS.put(raw, map);
        }
        return map;
    }

    private static void putNames(Map<String, Setter> map, String property, JSONField ann, Setter setter) {
        if (ann != null && !ann.name().isEmpty()) {
            map.remove(property);
            map.put(ann.name(), setter);
        } else {
            map.put(property, setter);
        }
        if (ann != null) {
            for (String alt : ann.alternateNames()) {
                map.put(alt, setter);
            }
        }
    }

    private static Object toBean(Map<String, Object> json, Type type, Class<?> raw, boolean nonPublic) {
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            throw new JSONException("can not create instance of " + raw.getName());
        }
        Object bean = newInstance(raw);
        Map<String, Setter> setters = setters(raw, nonPublic);
        Map<String, Setter> loose = null;
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Setter setter = setters.get(e.getKey());
            if (setter == null) {
                if (loose == null) {
                    loose = new HashMap<String, Setter>();
                    for (Map.Entry<String, Setter> s : setters.entrySet()) {
                        loose.put(normalize(s.getKey()), s.getValue());
                    }
                }
                String key = normalize(e.getKey());
                setter = loose.get(key);
                if (setter == null && key.startsWith("is")) {
                    setter = loose.get(key.substring(2));
                }
            }
            if (setter == null) {
                continue;
            }
            Type propertyType = $Gson$Types.resolve(type, raw, setter.type());
            try {
                setter.set(bean, convert(e.getValue(), propertyType, nonPublic));
            } catch (JSONException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new JSONException("set property error, " + raw.getName() + "." + e.getKey(), ex);
            }
        }
        return bean;
    }

    /** The bean's readable properties (getters and public fields), sorted by name as fastjson writes them. */
    public static Map<String, Object> beanToMap(Object bean) {
        Class<?> raw = bean.getClass();
        Map<String, Object> getters = GETTERS.get(raw);
        if (getters == null) {
            getters = new TreeMap<String, Object>();
            for (Field f : allFields(raw)) {
                JSONField ann = f.getAnnotation(JSONField.class);
                if (Modifier.isPublic(f.getModifiers()) && (ann == null || ann.serialize())) {
                    getters.put(ann != null && !ann.name().isEmpty() ? ann.name() : f.getName(), f);
                }
            }
            for (Method m : raw.getMethods()) {
                String n = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                        || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property;
                if (n.startsWith("get") && n.length() > 3) {
                    property = decapitalize(n.substring(3));
                } else if (n.startsWith("is") && n.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = decapitalize(n.substring(2));
                } else {
                    continue;
                }
                JSONField ann = m.getAnnotation(JSONField.class);
                if (ann == null) {
                    Field field = findField(raw, property);
                    if (field == null && n.startsWith("is")) {
                        field = findField(raw, n);
                    }
                    if (field != null) {
                        ann = field.getAnnotation(JSONField.class);
                    }
                }
                getters.remove(property);
                if (ann != null && !ann.serialize()) {
                    continue;
                }
                m.setAccessible(true);
                getters.put(ann != null && !ann.name().isEmpty() ? ann.name() : property, m);
            }
            GETTERS.put(raw, getters);
        }
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : getters.entrySet()) {
            try {
                Object g = e.getValue();
                values.put(e.getKey(), g instanceof Method ? ((Method) g).invoke(bean) : ((Field) g).get(bean));
            } catch (Exception ex) {
                throw new JSONException("get property error, " + raw.getName() + "." + e.getKey(), ex);
            }
        }
        return values;
    }
}
