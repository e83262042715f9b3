// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.util.Map;

/** A native view that Weex pages place; its host view comes from initComponentHostView. */
public class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData basicComponentData;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.basicComponentData = basicComponentData;
    }

    /**
     * The type argument is ignored here, while Weex uses it to tell common from virtual
     * components.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /**
     * Gives null here; in Weex this method is abstract, so every component must build its own host
     * view.
     */
    protected T initComponentHostView(Context context) {
        return null;
    }

    /**
     * Builds the host view lazily on first call once the instance has a context, unlike Weex,
     * which only returns the view made earlier.
     */
    public T getHostView() {
        if (hostView == null && instance != null && instance.getContext() != null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public WXVContainer getParent() {
        return parent;
    }

    public String getRef() {
        return basicComponentData == null ? null : basicComponentData.mRef;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (instance != null) {
            instance.fireEvent(getRef(), type, params);
        }
    }

    public void onActivityCreate() {
    }

    public void destroy() {
    }
}
