/*
 * Keeps one PreloadTask per page path and passes each open request to it, so a preload started
 * during routing and the page's own later request meet in the same task. The three entry points
 * get the path in different ways (given directly, from the URI path, or from an activity's
 * PagePath annotation), and all of them go through loadPage. A task removes its own entry once it
 * delivers a result, so the next open for that path starts a fresh request.
 */
package com.yc.module.simplebase.preload;

import android.net.Uri;
import android.text.TextUtils;

import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageCache {

    private Map<String, PreloadTask> pages = Collections.synchronizedMap(new HashMap<>());

    private static final class SingletonHolder {
        private static final PageCache INSTANCE = new PageCache();
    }

    private PageCache() {
    }

    public static PageCache getInstance() {
        return PageCache.SingletonHolder.INSTANCE;
    }


    public boolean open(String path, Uri uri , String tag) {
        return loadPage(path, uri, null , tag);
    }

    /**
     * Returns false without creating a task when the URI has no path.
     */
    public boolean openUri(Uri uri, MtopResultCallback callback) {
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            return loadPage(path, uri, callback , null);
        }
        return false;
    }

    public boolean openActivity(Class<? extends ChildBaseActivity> activity, Uri uri, MtopResultCallback callback) {
        String path = getPagePath(activity);
        return loadPage(path, uri, callback , null);
    }


    /**
     * Reuses this path's task or registers a new one, then returns the task's loadData answer. A
     * null path (an activity without a PagePath) is still stored, under the null key.
     */
    public boolean loadPage(String path, Uri uri, MtopResultCallback callback , String tag) {
        PreloadTask task;
        if (pages.containsKey(path)) {
            task = pages.get(path);
        } else {
            task = new PreloadTask(path);
            pages.put(path,task);
        }
        return task.loadData(callback, uri, tag);
    }

    public void removePage(String path) {
        if (!TextUtils.isEmpty(path)) {
            pages.remove(path);
        }
    }

    /**
     * Returns null when the class is null, lacks the annotation, or has an empty annotated path.
     */
    public static String getPagePath(Class<? extends ChildBaseActivity> activity) {
        if (activity!=null){
            PagePath pagePath = activity.getAnnotation(PagePath.class);
            if (pagePath!=null && !TextUtils.isEmpty(pagePath.path())){
                return pagePath.path();
            }
        }
        return null;
    }

}
