/*
 * A Weex component whose host view is an inflated card layout driven by a BaseCardVH holder;
 * subclasses turn a Weex prop into card data and hand it to that holder. The holder exists only
 * after Weex has asked for the host view, so subclasses must not bind data before then.
 */
package com.yc.module.weex.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.module.common.R;
import com.yc.sdk.base.card.BaseCardVH;

public class BaseCardComponent extends WXComponent<View> implements ILayoutRes {
    /**
     * Assigned in initComponentHostView and null until then.
     */
    protected BaseCardVH baseCardVH;

    public BaseCardComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public BaseCardComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // Inflated with no parent and attachToRoot false, so the layout is returned detached for
        // Weex to host.
        View rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null, false);
        baseCardVH = new BaseCardVH();
        // The holder is created and bound to the fresh root every time a host view is built.
        baseCardVH.initView(context, rootView);
        return rootView;
    }

    @Override
    public int getLayoutRes() {
        // Subclasses may override this to use another layout; the holder is initialized against
        // whatever it returns.
        return R.layout.child_base_card;
    }
}
