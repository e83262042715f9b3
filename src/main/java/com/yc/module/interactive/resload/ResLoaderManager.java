/*
 * Keeps one ResLoader per layer id, built from the current template's image layer entry and
 * started on demand. Callers set a template first, then start a loader per layer, and afterwards
 * query its image count, seek it to a frame or fetch bitmaps by index, all keyed by layer id. The
 * loader map is shared state that setTemplate and stopAll empty after stopping each loader.
 */
package com.yc.module.interactive.resload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.dto.ProjectMediaLayerDTO;
import com.yc.module.interactive.dto.ProjectTemplateDTO;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源加载管理
 */
public class ResLoaderManager {

    /**
     * Checked at the top of every method except the constructor; when the runtime supports a
     * replacement for the method's id, the call is handed to it and the method's own body is
     * skipped.
     */
    private static transient  IpChange $ipChange;
    /**
     * Creates the shared instance on the first call and returns that same one afterwards; the
     * public constructor still allows separate instances.
     */
    public static ResLoaderManager getInstance() {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27956")) {
            return (ResLoaderManager) change.ipc$dispatch("27956", new Object[0]);
        }
        if (ResLoaderManager.M_INSTANCE == null) {
            ResLoaderManager.M_INSTANCE = new ResLoaderManager();
        }
        return ResLoaderManager.M_INSTANCE;
    }

    private static ResLoaderManager M_INSTANCE;
    /**
     * Holds only loaders created and started by startLoader that have not yet been removed or
     * cleared.
     */
    private Map<String, ResLoader> loaders;

    /**
     * Null until setTemplate runs; startLoader reads its image layer map without a null check, so
     * setTemplate must be called first.
     */
    private ProjectTemplateDTO template;

    public ResLoaderManager() {
        loaders = new ConcurrentHashMap<>();
    }

    /**
     * 设置模板数据，并停止所有加载器
     */
    public synchronized void setTemplate(ProjectTemplateDTO template) {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27970")) {
            change.ipc$dispatch("27970", new Object[]{this, template});
            return;
        }
        // Stopping first means no loader built from the previous template survives the swap.
        stopAll();
        this.template = template;
    }

    public synchronized int startLoader(final String layerId, final int width, final int height) {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27962")) {
            return (Integer) change.ipc$dispatch("27962", new Object[]{this, layerId, width, height});
        }
        //有新的任务，停止上一个loader
        if (loaders.containsKey(layerId)) {
            loaders.get(layerId).stop();
        }

        ProjectMediaLayerDTO templateMediaLayerDTO = template.getImgLayerMap().get(layerId);
        // Returns 0 when the layer id is unknown or its sourceType or source is null or empty; no
        // new loader is stored in these cases.
        if (templateMediaLayerDTO == null) {
            return 0;
        }

        if (TextUtils.isEmpty(templateMediaLayerDTO.sourceType) || TextUtils.isEmpty(templateMediaLayerDTO.source)) {
            return 0;
        }

        ResLoader resLoader = null;
        // A sourceType of "img" picks the single-image loader and "sequence" picks the image-list
        // loader; any other value, such as "video", leaves resLoader null, so the method returns
        // 0.
        if (TextUtils.equals(templateMediaLayerDTO.sourceType, "img")) {
            resLoader = new SingleImageLoader(templateMediaLayerDTO.source, width, height);
        } else if (TextUtils.equals(templateMediaLayerDTO.sourceType, "sequence")) {
            resLoader = new ImageListLoader(templateMediaLayerDTO.source, width, height);
        }


        if (resLoader != null) {
            // put replaces any earlier entry for this layer, which was already stopped above; the
            // count is read only after start().
            loaders.put(layerId, resLoader);
            resLoader.start();
            return resLoader.getImgCount();
        }

        return 0;
    }

    public synchronized int getLoaderImgCount(String layerId) {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27958")) {
            return (Integer) change.ipc$dispatch("27958", new Object[]{this, layerId});
        }
        // A result of 0 here means no loader is registered, the same value that startLoader
        // returns when it fails.
        ResLoader loader = loaders.get(layerId);
        if (loader != null) {
            return loader.getImgCount();
        }
        return 0;
    }

    public synchronized void seekLoader(String layerId, int frame) {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27960")) {
            change.ipc$dispatch("27960", new Object[]{this, layerId, frame});
            return;
        }
        ResLoader loader = loaders.get(layerId);
        if (loader != null) {
            loader.seekTo(frame);
        }
    }

    public synchronized void removeLoader(String layerId) {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27968")) {
            change.ipc$dispatch("27968", new Object[]{this, layerId});
            return;
        }
        ResLoader loader = loaders.get(layerId);
        if (loader != null) {
            loaders.get(layerId).stop();
            loaders.remove(layerId);
        }
    }

    public synchronized Bitmap getBitmap(String layerId, int index) {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27954")) {
            return (Bitmap) change.ipc$dispatch("27954", new Object[]{this, layerId, index});
        }
        // Returns null when no loader is registered for the layer; otherwise the index is passed
        // to the loader unchanged.
        ResLoader loader = loaders.get(layerId);
        if (loader != null) {
            return loader.getBitmapByIndex(index);
        }
        return null;
    }

    public synchronized void stopAll() {
        IpChange change = ResLoaderManager.$ipChange;
        if (AndroidInstantRuntime.support(change, "27965")) {
            change.ipc$dispatch("27965", new Object[]{this});
            return;
        }
        // Each loader is stopped before the map is cleared, so none is dropped without its stop()
        // call.
        Iterator<Map.Entry<String, ResLoader>> iterator = loaders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ResLoader> entry = iterator.next();
            entry.getValue().stop();
        }
        loaders.clear();
    }

}
