/*
 * Parses JSON text into Java objects according to types registered per path. Callers first call
 * registerType for each path; parse then looks up that path's ParseTarget and picks fastjson's
 * array or object parsing.
 */
package com.yc.sdk.base.data.parser;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class TypedJsonParser implements IParser {

    private Map<String, ParseTarget> targets = new HashMap<>();

    /**
     * Registering a path again replaces its earlier target.
     */
    public void registerType(String path, Class clazz, boolean isList) {
        targets.put(path, new ParseTarget(isList, clazz));
    }

    @Override
    public Object parse(String path, String response) {
        Object result = null;
        if (targets.containsKey(path)) {
            ParseTarget target = targets.get(path);
            if (target != null) {
                if (target.isArray) {
                    result = JSON.parseArray(response, target.clazz);
                } else {
                    result = JSON.parseObject(response, target.clazz);
                }
            }
        }

        return result;
    }
}
