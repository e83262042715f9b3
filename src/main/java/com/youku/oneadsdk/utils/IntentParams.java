/*
 * Gathers key-value parameters from maps, URIs, bundles and intents into one HashMap and reads
 * them back with type conversion. Most sources funnel into the private put, which drops null
 * values and empty keys. Depending on the caller, put either overwrites or only fills gaps, and it
 * splits an spmAB value into spmA and spmB. Typed getters parse the stored value's string form and
 * fall back to the given default on any failure. toBundle goes the other way, keeping only
 * Serializable values.
 */
package com.youku.oneadsdk.utils;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * the IntentParams class
 */
public class IntentParams implements Serializable {
    /**
     * Shared by every read and write; getParams hands out this same map, so changes made through
     * it show up here.
     */
    protected HashMap<String, Object> params = new HashMap<>(4);

    public IntentParams() {

    }

    /**
     * @param params 参数
     */
    @SuppressWarnings("unchecked")
    public IntentParams(Map params) {
        if (params == null || params.size() == 0) {
            return;
        }
        this.params.clear();
        // Keys are turned into strings, so a null key becomes "null". Values, including null, are
        // copied without going through put, so spmAB is not split here.
        for (Object o : params.keySet()) {
            this.params.put(String.valueOf(o), params.get(o));
        }
    }

    /**
     * @param intent 意图
     */
    public IntentParams(Intent intent) {
        if (intent == null) {
            return;
        }
        // URI query values go in first and Bundle extras second; both overwrite, so an extra with
        // the same key wins.
        final Uri data = intent.getData();
        handle(data);
        handle(intent.getExtras());
    }

    public IntentParams(String url) {
        final Uri data = Uri.parse(url);
        handle(data);
    }

    public IntentParams(Uri uri) {
        handle(uri);
    }

    public IntentParams(HashMap<String, Object> map) {
        if (map == null) {
            return;
        }
        // The given map is adopted as is, not copied, so later changes on either side are shared.
        params = map;
    }

    public IntentParams(Bundle bundle) {
        // Bundle entries go in first, then the query of origin_url, then the query of the
        // intent_data URI. Each step overwrites, so the intent_data value wins on a clash.
        handle(bundle);
        if (bundle == null) {
            return;
        }
        final Uri intentData = (Uri) bundle.getParcelable("intent_data");
        final String originUrl = bundle.getString("origin_url");
        if (!TextUtils.isEmpty(originUrl)) {
            final Uri uri = Uri.parse(originUrl);
            handle(uri);
        }
        if (intentData != null) {
            handle(intentData);
        }
    }

    public void handle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        final Set<String> keys = bundle.keySet();
        if (keys == null || keys.size() <= 0) {
            return;
        }
        for (String key : keys) {
            put(key, bundle.get(key), true);
        }
    }

    /**
     * @return transformObject
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        if (params == null || params.isEmpty()) {
            return result;
        }
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            // Entries whose value is not Serializable are left out of the bundle.
            if (stringObjectEntry != null && stringObjectEntry.getKey() != null && stringObjectEntry.getValue() instanceof Serializable) {
                result.putSerializable(stringObjectEntry.getKey(), (Serializable) stringObjectEntry.getValue());
            }
        }
        return result;
    }

    /**
     * @param key   key
     * @param value value
     * @return result
     */
    public IntentParams appendDefaultParams(String key, Object value) {
        // Fills the key only when it is absent or maps to null; an existing value is kept.
        this.put(key, value, false);
        return this;
    }

    /**
     * @param key   key
     * @param value value
     * @return result
     */
    public IntentParams append(String key, Object value) {
        // Always overwrites an existing value, unless the value is null or the key is empty, in
        // which case nothing changes.
        this.put(key, value, true);
        return this;
    }

    /**
     * @param data 数据
     */
    public void handle(Uri data) {
        if (data == null) {
            return;
        }
        final Set<String> parameterNames = data.getQueryParameterNames();
        if (parameterNames == null || parameterNames.size() <= 0) {
            return;
        }
        for (String key : parameterNames) {
            // getQueryParameter returns the decoded first value when a name repeats.
            put(key, data.getQueryParameter(key), true);
        }
    }

    private void splitParams(String value, String split, String... keys) {
        // "a.b" with keys spmA and spmB stores spmA=a and spmB=b, while "a" alone stores only
        // spmA. These writes bypass the fill-only rule and always overwrite.
        String[] splitValues = value.split(split);
        if (splitValues == null || keys == null) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            if (splitValues.length > i) {
                params.put(keys[i], splitValues[i]);
            }
        }
    }

    private void put(String key, Object value, boolean forceCover) {
        if (value == null || TextUtils.isEmpty(key)) {
            return;
        }
        // 存储value
        if (!params.containsKey(key) || params.get(key) == null || forceCover) {
            if ("spmAB".equals(key)) {
                splitParams(value.toString(), "\\" + ".", "spmA", "spmB");
            }
            params.put(key, value);
        }
    }

    /**
     * @param key key
     * @return result
     */
    public Object get(String key) {
        if (key == null || params == null) {
            return null;
        }
        return params.get(key);
    }

    private String queryString(String key) {
        Object object = get(key);
        if (object != null) {
            return object.toString();
        }
        return null;
    }

    /**
     * @param key   key
     * @param value value
     * @return 返回查询的值
     */
    public int getInt(String key, int value) {
        try {
            // A missing key gives queryString null, parseInt throws and the default is kept. "12"
            // gives 12, while "12.5" falls back to the default.
            value = Integer.parseInt(queryString(key));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @param key   key
     * @param value value
     * @return 返回查询值
     */
    public long getLong(String key, long value) {
        try {
            value = Long.parseLong(queryString(key));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @param key   key
     * @param value value
     * @return value
     */
    public float getFloat(String key, float value) {
        try {
            value = Float.parseFloat(queryString(key));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @param key   key
     * @param value value
     * @return 返回查询值
     */
    public double getDouble(String key, double value) {
        try {
            value = Double.parseDouble(queryString(key));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @param key   key
     * @param value value
     * @return 返回查询值
     */
    public boolean getBoolean(String key, boolean value) {
        try {
            String searchKey = queryString(key);
            // Only "true" or "1" count as true; any other present value, such as "TRUE" or "yes",
            // gives false, and a missing key keeps the default.
            value = searchKey == null ? value : ("true".equals(searchKey) || "1".equals(searchKey));
        } catch (Exception e) {
        }
        return value;
    }

    public Serializable getSerializable(String key) {
        return params.containsKey(key) && params.get(key) instanceof Serializable ? (Serializable) params.get(key) : null;
    }

    /**
     * @param key     key
     * @param default0 默认值
     * @return 返回查询string
     */
    public String getString(String key, String default0) {
        try {
            String searchKey = queryString(key);
            return searchKey == null ? default0 : searchKey;
        } catch (Exception e) {
        }
        return default0;
    }

    /**
     * @param key key
     * @return 返回string
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * @return uri参数
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Map<String, String> getParameters() {
        try {
            Set<String> strings = params.keySet();
            Map<String, String> queryParamsForOneFourHome = new HashMap<>();
            for (String string : strings) {
                // Every key is kept; a null value comes out as the empty string, others as their
                // toString().
                queryParamsForOneFourHome.put(string, getString(string, ""));
            }
            return queryParamsForOneFourHome;
        } catch (Exception e) {
        }
        return new HashMap<>();
    }

    public HashMap<String, Object> getParams() {
        return params == null ? new HashMap<>(4) : params;
    }
}
