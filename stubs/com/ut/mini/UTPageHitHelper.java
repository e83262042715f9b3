// Stand-in for the analytics SDK's page tracking (outside code, not served by any registry): remembers
// the page shown last and the properties given for each page; nothing is sent.
package com.ut.mini;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTPageHitHelper {

    private static final String TAG = "UTPageHitHelper";
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private final Map<Object, String> pageNames = new WeakHashMap<Object, String>();
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<Object, Map<String, String>>();
    private Map<String, String> nextPageProperties;
    private String currentPageName;
    private String lastSpmUrl;
    private String lastScm;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        String name = pageName != null ? pageName : pageNames.get(page);
        if (name == null) {
            name = page instanceof String ? (String) page : page.getClass().getSimpleName();
        }
        pageNames.put(page, name);
        Map<String, String> props = props(page);
        if (nextPageProperties != null) {
            props.putAll(nextPageProperties);
            nextPageProperties = null;
        }
        if (lastSpmUrl != null && !props.containsKey("spm-pre")) {
            props.put("spm-pre", lastSpmUrl);
        }
        if (lastScm != null && !props.containsKey("scm-pre")) {
            props.put("scm-pre", lastScm);
        }
        currentPageName = name;
        Log.i(TAG, "pageAppear " + name + " " + props);
    }

    /**
     * No page event is built or handed to plugins here; the SDK commits the page view when the
     * page disappears.
     */
    synchronized void pageDisAppear(Object page) {
        if (page == null) {
            return;
        }
        Map<String, String> props = pageProperties.get(page);
        if (props != null) {
            lastSpmUrl = props.get("spm-url");
            lastScm = props.get("scm");
        }
        Log.i(TAG, "pageDisAppear " + pageNames.get(page));
    }

    /**
     * Only logged, so the page is still tracked by later pageAppear calls, unlike the SDK, where a
     * skipped page yields no page event.
     */
    synchronized void skipPage(Object page) {
        Log.d(TAG, "skipPage " + page);
    }

    synchronized void updatePageName(Object page, String pageName) {
        if (page != null && pageName != null) {
            pageNames.put(page, pageName);
            currentPageName = pageName;
        }
    }

    synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            props(page).putAll(properties);
        }
    }

    synchronized void updateNextPageProperties(Map<String, String> properties) {
        nextPageProperties = properties == null ? null : new HashMap<String, String>(properties);
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> props = page == null ? null : pageProperties.get(page);
        return props == null ? new HashMap<String, String>() : new HashMap<String, String>(props);
    }

    synchronized String getPageProperty(Object page, String key) {
        Map<String, String> props = page == null ? null : pageProperties.get(page);
        return props == null ? null : props.get(key);
    }

    private Map<String, String> props(Object page) {
        Map<String, String> props = pageProperties.get(page);
        if (props == null) {
            props = new HashMap<String, String>();
            pageProperties.put(page, props);
        }
        return props;
    }
}
