/*
 * Pools OpenGL textures for reuse, keyed by group name plus width and height. Frames hand textures
 * back through recycle, and obtain reuses a pooled id or creates a new texture. Two byte counters
 * estimate memory at 8 bytes per pixel: cacheSize for pooled textures and total for textures
 * created here. Passing either limit only sets needsTrim, and nothing is deleted until trimToSize
 * runs. The pool methods are synchronized on the single shared instance.
 */
package com.fenvevo.android.base;

import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.util.LogUtils2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextureCache {

    private static TextureCache instance = null;

    private long cacheSize = 0L;

    private long total = 0L;

    /**
     * 100 MiB, or 104,857,600 bytes: with 720x1280 textures at 7,372,800 bytes each, the fifteenth
     * pooled texture crosses it.
     */
    private static final long CACHE_LIMIT = 100 * 1024 * 1024L;

    private static final long LIMIT = 300 * 1024 * 1024L;

    /**
     * Each list works as a stack: push and poll both act on the front, so the most recently
     * returned id is reused first.
     */
    public Map<String , LinkedList<Integer>> freeTextures = new ConcurrentHashMap<>();

    private boolean needsTrim = false;

    public static synchronized TextureCache getInstance(){
        if (instance == null){
            instance = new TextureCache();
        }
        return instance;
    }


    public synchronized void recycle(TextureFrame frame){
        if (frame == null || frame.getSize() == null){
            return;
        }
        String key = buildKey(frame.groupKey, frame.getSize().width, frame.getSize().height);
        if (freeTextures.containsKey(key)){
            if (!freeTextures.get(key).contains(frame.getTextureId())){
                // An id is counted and pushed only if it is not already in the list, so recycling
                // the same frame twice does not inflate cacheSize.
                cacheSize += frame.getSize().width * frame.getSize().height * 8;
                if (cacheSize > CACHE_LIMIT){
                    needsTrim = true;
                }
                freeTextures.get(key).push(frame.getTextureId());
            }
        } else {
            LinkedList<Integer> list = new LinkedList<>();
            list.add(frame.getTextureId());
            cacheSize += frame.getSize().width * frame.getSize().height * 8;
            if (cacheSize > CACHE_LIMIT){
                needsTrim = true;
            }
            freeTextures.put(key, list);
        }

    }

    public synchronized int obtain(String groupKey , int width , int height){
        String key = buildKey(groupKey, width, height);
        // A pooled id leaves the cache estimate, while a newly created texture is added to total
        // instead. Example: obtain("a",720,1280) with no free ids under "a_720_1280" creates a
        // texture and adds 7,372,800 to total.
        if (containsKey(key)) {
            cacheSize -= width * height * 8;
            return freeTextures.get(key).poll();
        } else {
            int textureId = GlUtils.createTexture(width, height);
            total += width * height * 8;
            if (total > LIMIT){
                needsTrim = true;
            }
            return textureId;
        }
    }

    public synchronized boolean containsKey(String key){
        LinkedList<Integer> list = freeTextures.get(key);
        return list != null && list.size() > 0;
    }

    public synchronized void removeGroup(String groupKey){
        Iterator<Map.Entry<String, LinkedList<Integer>>> iterator = freeTextures.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, LinkedList<Integer>> next = iterator.next();
            // Selection is by key prefix, so every key starting with groupKey is cleared, for
            // example those of group "ab" when groupKey is "a".
            if (next.getKey().startsWith(groupKey)){
                LinkedList<Integer> list = next.getValue();
                // The size is read back from the last two key parts, so underscores inside the
                // group name do not matter: "my_fx_720_1280" gives 720*1280*8 bytes per texture.
                String[] keys = next.getKey().split("_");
                int bytesPerPixel = Integer.parseInt(keys[keys.length - 2]) * Integer.parseInt(keys[keys.length - 1]) * 8;
                if (list != null && list.size() > 0) {
                    Integer poll = list.poll();
                    while (poll != null){
                        GlUtils.deleteTexture(poll);
                        cacheSize -= bytesPerPixel;
                        total -= bytesPerPixel;
                        poll = list.poll();
                    }
                }
                iterator.remove();
            }
        }
    }

    public synchronized void trimToSize(String groupKey){
        // Does nothing until recycle or obtain has pushed a counter past its limit, and needsTrim
        // is cleared at the end either way.
        if (!needsTrim){
            return;
        }
        LogUtils2.logDebugMsg("trimToSize: total: " + total + " cacheTotal: " + cacheSize);
        int num = 0;
        int size = freeTextures.size();
        Iterator<Map.Entry<String, LinkedList<Integer>>> iterator = freeTextures.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, LinkedList<Integer>> next = iterator.next();
            if (next.getKey().startsWith(groupKey)) {
                // num is how many ids a matching list may hold without being emptied, chosen from
                // the key count of the whole map: 8 or more keys leaves num at 0, 5 to 7 keys give
                // 1, 3 or 4 give 2, and fewer give 3.
                if (size < 8){
                    if (size >= 5) {
                        num = 1;
                    } else if (size >= 3) {
                        num = 2;
                    } else {
                        num = 3;
                    }
                }
                String[] keys = next.getKey().split("_");
                int bytesPerPixel = Integer.parseInt(keys[keys.length - 2]) * Integer.parseInt(keys[keys.length - 1]) * 8;
                LinkedList<Integer> list = next.getValue();
                // A list longer than num is drained completely, not cut down to num ids.
                if (list != null && list.size() > num) {
                    Integer poll = list.poll();
                    while (poll != null){
                        GlUtils.deleteTexture(poll);
                        cacheSize -= bytesPerPixel;
                        total -= bytesPerPixel;
                        poll = list.poll();
                    }
                }
                // Entries leave the map only when num is 0; otherwise the key stays, possibly with
                // an empty list.
                if (num == 0){
                    iterator.remove();
                }
            }
        }
        needsTrim = false;
    }


    /**
     * The key format is groupKey_width_height, for example "blur_720_1280"; removeGroup and
     * trimToSize parse it back from the end.
     */
    private String buildKey(String groupKey , int width , int height){
        StringBuilder builder = new StringBuilder();
        builder.append(groupKey).append("_").append(width).append("_").append(height);
        return builder.toString();
    }
}
