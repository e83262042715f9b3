/*
 * Loads keyed lists of rules once, from a remote JSON config or else a bundled default, and
 * resolves a lookup key to a rule list. Subclasses supply the two config sources and fix the
 * element type through their generic superclass. init turns every top-level key whose value is a
 * non-empty array into a list of that type, stored in rulesByKey. If the default config has a
 * "basic" list, it is added when the chosen config lacks one, and getRules falls back to it for
 * keys that have no rules.
 */
package com.youku.playhistory.strategy;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上报策略解析
 */
public abstract class RuleParser<T> {

    protected volatile boolean initialized = false;
    protected Context mAppContext;
    protected ConcurrentHashMap<String, List<T>> rulesByKey = new ConcurrentHashMap<>();

    // 解析具体的rule对象类型
    private Class<T> elementClass;

    @SuppressWarnings("unchecked")
    protected RuleParser(Context context) {
        mAppContext = context.getApplicationContext();
        // The element type is read from the type argument of the direct superclass. A subclass
        // must therefore extend RuleParser with a concrete type, or the cast to ParameterizedType
        // fails during construction.
        elementClass = (Class<T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Synchronized so that concurrent first callers parse the config only once. initialized is
     * written last, so a reader that sees the volatile flag set also sees the parsed rules.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        JSONObject rulesJson = loadRemoteConfig();
        rulesJson = (rulesJson == null ? loadDefaultConfig() : rulesJson);
        parseRules(rulesJson);
        loadBasicRules();
        initialized = true;
    }

    /**
     * 服务端或者默认配置没有"basic",则设为默认
     */
    private void loadBasicRules() {
        // The default config is loaded a second time here. If it has no non-empty "basic" list
        // either, "basic" stays absent.
        if (rulesByKey.get("basic") == null || rulesByKey.get("basic").size() == 0) {
            List<T> basicRules = parseBasicRules(loadDefaultConfig());
            if (basicRules != null) {
                rulesByKey.put("basic", basicRules);
            }
        }
    }

    /**
     * 解析服务端的上报策略config
     */
    private void parseRules(JSONObject config) {
        if (config == null) {
            return;
        }
        for (String key : config.keySet()) {
            JSONArray array = config.getJSONArray(key);
            if (array == null || array.isEmpty()) {
                continue;
            }
            List<T> rules = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                // fastjson binds each array element to the subclass's element type.
                rules.add(array.getObject(i, elementClass));
            }
            rulesByKey.put(key, rules);
        }
    }

    /**
     * 获取本地设置的basic上报策略
     */
    private List<T> parseBasicRules(JSONObject config) {
        if (config != null && config.containsKey("basic")) {
            JSONArray rulesJson = config.getJSONArray("basic"); //获取默认配置的basic
            if (rulesJson != null && rulesJson.size() > 0) {
                List<T> basicRules = new ArrayList<>();
                for (int i = 0; i < rulesJson.size(); i++) {
                    basicRules.add(rulesJson.getObject(i, elementClass));
                }
                return basicRules;
            }
        }
        return null;
    }

    /**
     * 根据key获取上报策略, 没有则取一级key或basic的策略
     */
    public List<T> getRules(String key) {
        if (!initialized) {
            init();
        }
        // Lookup order is the exact key, then the part before the first dot, then "basic". For
        // example, "a.b.c" tries "a.b.c", then "a", then "basic". The result is null when none of
        // these has rules, and ConcurrentHashMap rejects a null key.
        List<T> rules = rulesByKey.get(key);
        //如果没有该key的策略,就获取'.'之前的一级key
        if ((rules == null || rules.isEmpty()) && key.contains(".")) {
            rules = rulesByKey.get(key.substring(0, key.indexOf('.')));
        }
        rules = ((rules == null || rules.isEmpty()) ? rulesByKey.get("basic") : rules);
        return rules;
    }

    /**
     * 加载读取本地config
     */
    public static String readAssetFile(Context context, String fileName) {
        AssetManager manager = context.getAssets();
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            /**
             * 通过文件管理器获得源文件输入流
             */
            InputStream input = manager.open(fileName);
            /**
             * 通过InputStreamReader转换为字符流
             */
            br = new BufferedReader(new InputStreamReader(input));
            String line;
            /**
             * 读取配置文件内容并转换为字符串
             */
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, so the returned text has no line breaks.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset yields null rather than partial text.
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    protected abstract JSONObject loadRemoteConfig();

    protected abstract JSONObject loadDefaultConfig();
}
