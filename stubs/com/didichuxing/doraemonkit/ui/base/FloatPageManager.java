// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.ui.base;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** Opens, finds and closes the floating debug pages. */
public class FloatPageManager {
    private static final FloatPageManager INSTANCE = new a_2();
    private final List<BaseFloatPage> pages = new ArrayList<>();
    private Context context;

    public static FloatPageManager getInstance() {
        return INSTANCE;
    }

    public static FloatPageManager a() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void add(PageIntent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (intent.mode == PageIntent.MODE_SINGLE_INSTANCE) {
            for (BaseFloatPage p : pages) {
                if (intent.tag != null && intent.tag.equals(p.getTag())) {
                    return;
                }
            }
        }
        try {
            BaseFloatPage page = intent.targetClass.newInstance();
            pages.add(page);
            page.performCreate(context, intent);
        } catch (Exception e) {
            android.util.Log.w("FloatPageManager", "cannot open " + intent.targetClass, e);
        }
    }

    public void a(PageIntent intent) {
        add(intent);
    }

    public synchronized BaseFloatPage getFloatPage(String tag) {
        for (BaseFloatPage p : pages) {
            if (tag != null && tag.equals(p.getTag())) {
                return p;
            }
        }
        return null;
    }

    public BaseFloatPage a(String tag) {
        return getFloatPage(tag);
    }

    public synchronized void remove(BaseFloatPage page) {
        if (pages.remove(page)) {
            page.performDestroy();
        }
    }

    public void a(BaseFloatPage page) {
        remove(page);
    }

    public void remove(String tag) {
        BaseFloatPage p = getFloatPage(tag);
        if (p != null) {
            remove(p);
        }
    }
}
