/*
 * Wraps fastjson so callers test the result for null instead of catching parser exceptions; each
 * failure is logged with the target class's name. The parse entry points all end in parse, and
 * parseDataObj also applies the object's own checkValid.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;

import java.util.List;

/**
 * JSON text to objects and back. The parse methods give null for empty or bad text.
 */
public class JsonUtil {
    public static String format(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T parse(String json, Class<T> cls) {
        if (!StrUtil.isValidStr(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            Logger2.e("", "parse " + cls.getName() + " failed: " + e);
            return null;
        }
    }

    /**
     * Three more names for parse, with the same null rules.
     */
    public static <T> T parseObject(String json, Class<T> cls) { return parse(json, cls); }
    public static <T> T safeParseObject(String json, Class<T> cls) { return parse(json, cls); }
    public static <T> T safeParseObj(String json, Class<T> cls) { return parse(json, cls); }

    /** As parse, and null too where the object fails its own check. */
    public static <T extends IDataObj> T parseDataObj(String json, Class<T> cls) {
        T obj = parse(json, cls);
        // A null from parse is returned as it is, without calling checkValid; an object that fails
        // the check is logged with the whole text.
        if (obj != null && !obj.checkValid()) {
            Logger2.e("", "invalid " + cls.getName() + ": " + json);
            return null;
        }
        return obj;
    }

    /**
     * Same null rules as parse, applied to a JSON array whose items become cls objects.
     */
    public static <T> List<T> parseArray(String json, Class<T> cls) {
        if (!StrUtil.isValidStr(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (RuntimeException e) {
            Logger2.e("", "parse " + cls.getName() + " list failed: " + e);
            return null;
        }
    }
}
