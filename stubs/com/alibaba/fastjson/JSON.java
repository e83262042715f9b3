// Stand-in for fastjson's JSON facade (outside code, not served by any registry): text is read and
// written with Gson's JsonReader/JsonWriter; beans are bound through TypeUtils.
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    // ---- reading ----

    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        char c = s.charAt(0);
        if ("{[\"'-tfn".indexOf(c) < 0 && !Character.isDigit(c)) {
            throw new JSONException("syntax error, unexpected '" + c + "'");
        }
        JsonReader reader = new JsonReader(new StringReader(s));
        reader.setLenient(true);
        try {
            Object value = read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("syntax error, expect end of text");
            }
            return value;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public static Object parse(String text, Feature... features) {
        // The features are ignored in this stub, so text is always read with the same lenient
        // settings, while fastjson's parse(String, Feature...) applies the given parser features.
        return parse(text);
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    object.put(name, read(reader));
                }
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(read(reader));
                }
                reader.endArray();
                return array;
            case STRING:
                return reader.nextString();
            case NUMBER:
                return number(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new JSONException("syntax error at " + reader.getPath());
        }
    }

    private static Object number(String literal) {
        if (literal.indexOf('.') >= 0 || literal.indexOf('e') >= 0 || literal.indexOf('E') >= 0) {
            return new BigDecimal(literal);
        }
        BigInteger big = new BigInteger(literal);
        if (big.bitLength() < 32) {
            return big.intValue();
        }
        if (big.bitLength() < 64) {
            return big.longValue();
        }
        return big;
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject(TypeUtils.<String, Object>castMap((Map<?, ?>) value));
        }
        throw new JSONException("can not cast to JSONObject: " + text);
    }

    public static JSONObject parseObject(String text, Feature... features) {
        // The features are dropped here as well, unlike fastjson, which parses with them.
        return parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return TypeUtils.cast(parse(text), clazz, null);
    }

    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        return TypeUtils.cast(parse(text), clazz, features);
    }

    public static <T> T parseObject(String text, Type type, Feature... features) {
        return TypeUtils.<T>cast(parse(text), type, features);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return TypeUtils.<T>cast(parse(text), type.getType(), features);
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("can not cast to JSONArray: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        return array == null ? null : array.toJavaList(clazz);
    }

    public static Object toJSON(Object javaObject) {
        return toJSON(javaObject, new IdentityHashMap<Object, Boolean>());
    }

    private static Object toJSON(Object value, IdentityHashMap<Object, Boolean> seen) {
        if (value == null || value instanceof JSON || TypeUtils.isScalar(value)) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (seen.put(value, Boolean.TRUE) != null) {
            return null;
        }
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(e.getKey()), toJSON(e.getValue(), seen));
                }
                return object;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.add(toJSON(item, seen));
                }
                return array;
            }
            if (value.getClass().isArray() && !(value instanceof byte[])) {
                JSONArray array = new JSONArray();
                for (int i = 0, n = Array.getLength(value); i < n; i++) {
                    array.add(toJSON(Array.get(value, i), seen));
                }
                return array;
            }
            if (value instanceof byte[]) {
                return value;
            }
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> e : TypeUtils.beanToMap(value).entrySet()) {
                object.put(e.getKey(), toJSON(e.getValue(), seen));
            }
            return object;
        } finally {
            seen.remove(value);
        }
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return TypeUtils.cast(json, clazz, null);
    }

    // ---- writing ----

    public static String toJSONString(Object object) {
        return write(object, false);
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return write(object, prettyFormat);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        // Only SerializerFeature.PrettyFormat is honoured in this stub. fastjson also applies the
        // other features passed in, such as WriteMapNullValue, which would keep the null map and
        // bean values that write skips.
        boolean pretty = false;
        if (features != null) {
            for (SerializerFeature f : features) {
                pretty |= f == SerializerFeature.PrettyFormat;
            }
        }
        return write(object, pretty);
    }

    private static String write(Object object, boolean pretty) {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        writer.setHtmlSafe(false);
        writer.setSerializeNulls(true);
        if (pretty) {
            writer.setIndent("\t");
        }
        try {
            write(writer, object, new IdentityHashMap<Object, Boolean>());
            writer.flush();
        } catch (IOException e) {
            throw new JSONException("write error", e);
        }
        return out.toString();
    }

    private static void write(JsonWriter writer, Object value, IdentityHashMap<Object, Boolean> seen)
            throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof String || value instanceof Character) {
            writer.value(value.toString());
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            Number n = (Number) value;
            if ((n instanceof Double && (((Double) n).isNaN() || ((Double) n).isInfinite()))
                    || (n instanceof Float && (((Float) n).isNaN() || ((Float) n).isInfinite()))) {
                writer.nullValue();
            } else if (n instanceof BigDecimal) {
                // This stub always writes a BigDecimal in plain notation, so 1E+3 becomes 1000.
                // fastjson writes its toString form unless WriteBigDecimalAsPlain is enabled.
                writer.jsonValue(((BigDecimal) n).toPlainString());
            } else {
                writer.value(n);
            }
        } else if (value instanceof Enum) {
            writer.value(((Enum<?>) value).name());
        } else if (value instanceof Date) {
            writer.value(((Date) value).getTime());
        } else if (value instanceof Calendar) {
            writer.value(((Calendar) value).getTimeInMillis());
        } else if (value instanceof byte[]) {
            writer.value(android.util.Base64.encodeToString((byte[]) value, android.util.Base64.NO_WRAP));
        } else if (TypeUtils.isScalar(value)) {
            writer.value(value.toString());
        } else if (seen.put(value, Boolean.TRUE) != null) {
            writer.nullValue();
        } else {
            try {
                if (value instanceof Map) {
                    writer.beginObject();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        if (e.getValue() != null) {
                            writer.name(String.valueOf(e.getKey()));
                            write(writer, e.getValue(), seen);
                        }
                    }
                    writer.endObject();
                } else if (value instanceof Iterable) {
                    writer.beginArray();
                    for (Object item : (Iterable<?>) value) {
                        write(writer, item, seen);
                    }
                    writer.endArray();
                } else if (value.getClass().isArray()) {
                    writer.beginArray();
                    for (int i = 0, n = Array.getLength(value); i < n; i++) {
                        write(writer, Array.get(value, i), seen);
                    }
                    writer.endArray();
                } else {
                    writer.beginObject();
                    for (Map.Entry<String, Object> e : TypeUtils.beanToMap(value).entrySet()) {
                        if (e.getValue() != null) {
                            writer.name(e.getKey());
                            write(writer, e.getValue(), seen);
                        }
                    }
                    writer.endObject();
                }
            } finally {
                seen.remove(value);
            }
        }
    }

    // ---- instance side ----

    public String toJSONString() {
        return write(this, false);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return TypeUtils.cast(this, clazz, null);
    }

    public <T> T toJavaObject(Type type) {
        return TypeUtils.<T>cast(this, type, null);
    }

    public <T> T toJavaObject(TypeReference<T> typeReference) {
        return TypeUtils.<T>cast(this, typeReference.getType(), null);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
