/*
 * Reads a JSON asset that maps process ids to bundle class names, picks the list for the running
 * process, and creates each bundle by reflection through its no-argument constructor. Failures are
 * logged and turned into empty lists or null instead of exceptions. Both lookups use
 * LegoApp.getApplication, so LegoApp must already be initialized.
 */
package com.yunos.lego;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ProcessUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BundleLoader {

    // Returns the bundle class names listed in the asset for the current process
    static List<String> getAssetBundleNames(String asset) {
        Preconditions.check(StringUtils2.isNotEmpty(asset));
        Logger2.i("", "hit, asset: " + asset);
        // An empty process id falls back to the "main" key.
        String procId = ProcessUtils.getProcId();
        Logger2.e("", "cur proc id: " + procId);
        if (!StringUtils2.isNotEmpty(procId)) {
            Logger2.e("", "invalid proc id, default to main");
            procId = "main";
        }

        List<String> names = null;
        // Needs LegoApp initialized, since getApplication reads the stored app info.
        String json = StringUtils2.readAsset(LegoApp.getApplication(), asset);
        if(StringUtils2.isNotEmpty(json)) {
            Map<String, List<String>> runnerClazzes = parseAssetJson(json);
            for(Map.Entry<String, List<String>> entry : runnerClazzes.entrySet()) {
                // Keys must match exactly and empty keys are skipped; example:
                // {"main":["a.B","c.D"]} with proc id "main" yields [a.B, c.D].
                if(StringUtils2.isNotEmpty(entry.getKey()) && StringUtils2.isEqual(procId, entry.getKey())) {
                    names = entry.getValue();
                    break;
                }
            }
        } else {
            Logger2.e("", "failed to read asset");
        }
        // A match returns the parsed list itself; no match or an unreadable asset gives an
        // immutable empty list.
        return (names == null) ? Collections.<String>emptyList() : names;
    }

    /**
     * Returns a new instance of the named LegoBundle subclass, or null after logging when the
     * class is missing, is not a LegoBundle (asSubclass throws ClassCastException), lacks a
     * no-argument constructor, or its constructor throws (wrapped as InvocationTargetException).
     */
    @Nullable
    static LegoBundle loadBundle(String bundle) {
        Preconditions.check(StringUtils2.isNotEmpty(bundle));
        LegoBundle result = null;
        try {
            Class<? extends LegoBundle> clz =
                    LegoApp.getApplication().getClassLoader().loadClass(bundle)
                            .asSubclass(LegoBundle.class);
            Constructor<? extends LegoBundle> cst = clz.getDeclaredConstructor();
            // Lets classes whose no-argument constructor is not public still be created.
            cst.setAccessible(true);
            result = cst.newInstance();
        } catch (ClassNotFoundException e) {
            Logger2.e("", bundle + ", " + e.toString());
        } catch (NoSuchMethodException e) {
            Logger2.e("", bundle + ", " + e.toString());
        } catch (InstantiationException e) {
            Logger2.e("", bundle + ", " + e.toString());
        } catch (IllegalAccessException e) {
            Logger2.e("", bundle + ", " + e.toString());
        } catch (InvocationTargetException e){
            Logger2.e("", bundle + ", " + e.toString());
        } catch (ClassCastException e){
            Logger2.e("", bundle + ", " + e.toString());
        }
        return result;
    }

    /**
     * On a JSONException, such as a value that is not an array, parsing stops and the keys read so
     * far are returned, so the result may be partial or empty but is never null.
     */
    private static Map<String, List<String>> parseAssetJson(String json) {
        Preconditions.check(StringUtils2.isNotEmpty(json));
        Map<String, List<String>> map = new HashMap<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> keys = jsonObj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                JSONArray jsonArray = jsonObj.getJSONArray(key);
                List<String> values = new LinkedList<>();
                for (int i=0; i<jsonArray.length(); ++i) {
                    values.add(jsonArray.getString(i));
                }
                map.put(key, values);
            }
        } catch (JSONException e) {
            Logger2.e("", "JSONException: " + e.toString());
        }
        return map;
    }


}
