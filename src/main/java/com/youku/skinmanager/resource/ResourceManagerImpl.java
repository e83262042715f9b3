/*
 * Serves skin drawables and colors, keeping each lookup in per-instance maps so repeated requests
 * skip file reads and JSON parsing. Drawables are loaded from files through the provider's static
 * context. Colors come from a named JSON config, whose raw text is cached apart from the parsed
 * values. getColorStateList builds on getColor, and clear empties all three caches.
 */
package com.youku.skinmanager.resource;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.skinmanager.SkinManagerProvider;
import com.youku.skinmanager.util.SkinUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResourceManagerImpl implements IResourceManager {

    /**
     * Values are weak references, so a drawable can be reclaimed once nothing else holds it;
     * getDrawable then finds null and loads the file again.
     */
    private Map<String, WeakReference<Drawable>> drawableCache = new HashMap<>();
    private Map<String, Integer> colorCache = new HashMap<>();
    private Map<String, String> jsonCache = new HashMap<>();//缓存json


    @Override
    public @Nullable Drawable getDrawable(String name) {

        WeakReference<Drawable> drawableRef = drawableCache.get(name);
        Drawable cached = drawableRef != null ? drawableRef.get() : null;
        if(cached != null){
            return cached;
        }else {
            if(SkinManagerProvider.sContext == null){
                return null;
            }
            Drawable drawable = SkinUtils.createDrawableFromFile(SkinManagerProvider.sContext, name);
            if(drawable != null) {
                drawableCache.put(name, new WeakReference(drawable));
            }
            return drawable;
        }

    }

    @Override
    public Integer getColor(String configFileName, String name) {
        // The cache key is the file name joined directly to the color name, e.g. "theme.json" and
        // "bg" give "theme.jsonbg".
        if(colorCache.containsKey((configFileName+name))){
            return colorCache.get(configFileName+name);
        }
        String jsonString = jsonCache.get(configFileName);
        // A missing or empty cached text triggers a fresh read, so a config that yields empty text
        // is read again on every call.
        if(TextUtils.isEmpty(jsonString)){
            jsonString = SkinUtils.getJson(configFileName);
            jsonCache.put(configFileName, jsonString);
        }
        if(TextUtils.isEmpty(jsonString)){
            return null;
        }else {
            try{
                JSONObject jsonObject = JSON.parseObject(jsonString);
                Integer color = SkinUtils.parseColor(jsonObject, name);
                // Only colors that are found get cached; a missing name or a parse failure returns
                // null and is looked up afresh next time.
                if(color != null){
                    colorCache.put(configFileName+name,color);
                    return color;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

    }

    @Override
    public ColorStateList getColorStateList(String name, String normalColor, String pressedColor) {
        // The first argument is used as the config file name, and -1 from either lookup is handled
        // like a missing color.
        Integer normal = getColor(name, normalColor);
        Integer pressed = getColor(name, pressedColor);
        if(normal != null && pressed != null && normal != -1 && pressed != -1){
            return SkinUtils.createColorStateList(normal,pressed);
        }
        return null;
    }

    @Override
    public void clear() {
        jsonCache.clear();
        colorCache.clear();
        drawableCache.clear();
    }
}
