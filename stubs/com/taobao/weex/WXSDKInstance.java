// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex page. The Weex engine is not part of this build: a render request answers the render
 * listener with WX_ERR_ENGINE_UNAVAILABLE, so callers take their fallback.
 */
public class WXSDKInstance {
    private static final AtomicInteger IDS = new AtomicInteger(1);

    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    private Context context;
    private final String instanceId = String.valueOf(IDS.getAndIncrement());
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private String bizType;
    private View renderContainer;
    private final List<OnInstanceVisibleListener> visibleListeners = new CopyOnWriteArrayList<>();
    private final WXPerformance performance = new WXPerformance();
    private final InteractionTracker interactionTracker = new InteractionTracker();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public WXSDKInstance() {
    }

    public WXSDKInstance(Context context) {
        init(context);
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void a(IWXRenderListener listener) {
        registerRenderListener(listener);
    }

    public void setRenderContainer(View container) {
        this.renderContainer = container;
    }

    public void addOnInstanceVisibleListener(OnInstanceVisibleListener listener) {
        visibleListeners.add(listener);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy strategy) {
        this.bundleUrl = url;
        reportUnavailable();
    }

    public void c(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy strategy) {
        renderByUrl(pageName, url, options, jsonInitData, strategy);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy strategy) {
        reportUnavailable();
    }

    private void reportUnavailable() {
        main.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener l = renderListener;
                if (l != null && !destroyed) {
                    l.onException(WXSDKInstance.this, WXErrorCode.WX_ERR_ENGINE_UNAVAILABLE.getErrorCode(),
                            WXErrorCode.WX_ERR_ENGINE_UNAVAILABLE.getErrorMsg());
                }
            }
        });
    }

    /** The page's root view; none, since nothing is rendered. */
    public View getRootView() {
        return renderContainer;
    }

    /** The page's container view. */
    public View i() {
        return renderContainer;
    }

    public WXComponent getRootComponent() {
        return null;
    }

    /** Sets the root component; nothing is rendered here. */
    public void b(WXComponent component) {
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /** Hands a data refresh to the page; no page runs here. */
    public void dw(String data) {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
        for (OnInstanceVisibleListener l : visibleListeners) {
            l.onAppear();
        }
    }

    public void onActivityPause() {
        for (OnInstanceVisibleListener l : visibleListeners) {
            l.onDisappear();
        }
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        visibleListeners.clear();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /** Components over the render limits; none, since nothing is rendered. */
    public List<com.alibaba.fastjson.JSONObject> ar() {
        return new java.util.ArrayList<>();
    }

    /** Performance figures of the page. */
    public WXPerformance a_18() {
        return performance;
    }

    /** Extra performance figures of the page. */
    public Map<String, Serializable> aa() {
        return new HashMap<>();
    }

    /** The page's interaction tracker. */
    public InteractionTracker a_19() {
        return interactionTracker;
    }

    /** Re-measures the page at its new size (no page here). */
    public void mt() {
    }

    /** Whether the page follows the screen width. */
    public void co(boolean b) {
    }

    /** The page's width in pixels. */
    public void bD(int width) {
    }

    /** Records which components the user interacted with. */
    public static class InteractionTracker {
        public final Map<String, Object> db = new HashMap<>();

        public void d(WXComponent component) {
            if (component != null) {
                db.put("wxInteraction", component);
            }
        }
    }
}
