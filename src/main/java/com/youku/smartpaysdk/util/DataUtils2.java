/*
 * Static JSON and URL helpers: converting a JSONObject to a Map, sorting a JSONArray by a nested
 * numeric field, merging tracking tags from an H5 URL into a Weex URL through rebuildQuery, and
 * testing a map for a missing key.
 */
package com.youku.smartpaysdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils2 {
    @SuppressWarnings("unchecked")
    public static Map toMap(JSONObject jsonobj) {
        Map map = new HashMap();
        try {
            Iterator keyIterator = jsonobj.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next().toString();
                Object value = jsonobj.get(key);
                map.put(key, value);
            }
        } catch (Exception ex) {
            LogUtils2.errorWithException("DataUtils", ex);
        }
        return map;
    }


    /**
     * @param jsonArray 排序的JsonArray
     * @param field     排序字段主
     * @param fieldSub  排序字段附，此字段为field的内部字段
     * @param desc      是否是升序排序
     */
    static public JSONArray sortArrayByField(JSONArray jsonArray, String field, String fieldSub, boolean desc) {
        // Null, empty or a blank field return the input as is. Otherwise a new array is built
        // holding only items whose field object has fieldSub, sorted by that value as a double.
        // desc false sorts largest first and desc true smallest first: values 3, 10, 5 with desc
        // false give 10, 5, 3. Items whose field is not an object are dropped.
        if (jsonArray == null || jsonArray.length() == 0 || TextUtils.isEmpty(field)) {
            return jsonArray;
        }
        List list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item != null && item.has(field) && item.getJSONObject(field) != null
                        && item.getJSONObject(field).has(fieldSub) && item.getJSONObject(field).get(fieldSub) != null) {
                    list.add(jsonArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareByField((JSONObject) a, (JSONObject) b);
            }

            public int compareByField(JSONObject a, JSONObject b) {
                try {
                    double aV = a.getJSONObject(field).optDouble(fieldSub);
                    double bV = b.getJSONObject(field).optDouble(fieldSub);
                    if (desc) {
                        return Double.compare(aV, bV);
                    } else {
                        return Double.compare(bV, aV);
                    }
                } catch (Exception ex) {
                    LogUtils2.errorWithException("DataUtils", ex);
                }
                return 0;
            }
        });
        return new JSONArray(list);
    }

    /**
     * 合并weex和h5的埋点tag
     */
    static public String mergeWeexTags(String weexUrl, String h5Url) {
        // Returns h5Url unless both URLs are given and the H5 h5params JSON has tags. In that case
        // the tags are written into the Weex h5params JSON, wh_weex is removed and the rebuilt
        // Weex URL is returned. For example, tags "a" plus Weex h5params {"x":1} give
        // {"x":1,"tags":"a"}. Any parse failure, including Weex without h5params, falls back to
        // h5Url.
        if (TextUtils.isEmpty(weexUrl) || TextUtils.isEmpty(h5Url)) {
            return h5Url;
        }
        try {
            Uri h5Uri = Uri.parse(h5Url);
            String h5Params = h5Uri.getQueryParameter("h5params");
            if (!TextUtils.isEmpty(h5Params)) {
                JSONObject h5paramsObj = new JSONObject(h5Params);

                if (h5paramsObj.has("tags")) {
                    Uri weexUri = Uri.parse(weexUrl);
                    h5Params = weexUri.getQueryParameter("h5params");
                    JSONObject weexParamsObj = new JSONObject(h5Params);

                    weexParamsObj.put("tags", h5paramsObj.getString("tags"));

                    //去掉wh_weex，并用合并后的值替换h5params
                    Uri newWeexUri = rebuildQuery(weexUri, "wh_weex", "h5params", weexParamsObj.toString());
                    return newWeexUri.toString();
                }
            }
        } catch (Exception ex) {

        }
        return h5Url;
    }

    /**
     * Re-adds the original parameters: skipKey is dropped, addKey gets addVal, and the others keep
     * their first value. Parameters with empty values are omitted, and addKey is written only if
     * it already exists.
     */
    static private Uri rebuildQuery(Uri oriUri, String skipKey, String addKey, String addVal) {
        Set<String> nameSet = oriUri.getQueryParameterNames();
        Uri.Builder builder = oriUri.buildUpon().clearQuery();

        for (String name : nameSet) {
            if (!TextUtils.isEmpty(skipKey) && skipKey.equals(name)) {
                continue;
            }
            if (!TextUtils.isEmpty(name) && name.equals(addKey)) {
                builder.appendQueryParameter(name, addVal);
            } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(oriUri.getQueryParameter(name))) {
                builder.appendQueryParameter(name, oriUri.getQueryParameter(name));
            }
        }
        return builder.build();
    }

    /**
     * 判断hashmap中某个key是否不存在
     */
    public static boolean isKeyAbsent(String key, HashMap<String, String> map) {
        // True only for a non-empty key, a non-null map and an absent key. An empty key or a null
        // map gives false, the same as a present key.
        if ((!TextUtils.isEmpty(key)) && (null != map) && map.containsKey(key)) {
            return false;
        } else if ((!TextUtils.isEmpty(key)) && (null != map) && (!map.containsKey(key))) {
            return true;
        }

        return false;
    }
}
