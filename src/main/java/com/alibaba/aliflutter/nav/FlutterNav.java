/*
 * Routes FlutterBoost's requests to open a native container to one processor registered by the
 * host app. It converts the URL params map into a Bundle before handing it over. A single shared
 * instance is exposed through a lazily loaded holder class.
 */
package com.alibaba.aliflutter.nav;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.aliflutter.utils.BundleConverter;
import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

public class FlutterNav implements INativeRouter {

    private FlutterNav() {

    }

    @Override
    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
        // Reads the field once so the null check and the call use the same processor; with none
        // registered the request is silently dropped.
        INativeNavProcessor processor = this.processor;
        if (processor != null) {
            processor.onOpen(context, url, BundleConverter.convert(urlParams), requestCode);
        }
    }

    public static FlutterNav getInstance() {
        return InstanceHolder.instance;
    }

    public interface INativeNavProcessor {
        void onOpen(Context context, String uri, Bundle urlParams, int requestCode);
    }

    private INativeNavProcessor processor;
    public void setProcessor(INativeNavProcessor processor) {
        this.processor = processor;
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final FlutterNav instance = new FlutterNav();
    }
}
