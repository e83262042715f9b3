/*
 * Builds the list's vlayout pieces together: createAdapter makes a VirtualLayoutManager, a
 * ChildDelegateAdapter tied to it, and an IRAdapter wrapper around that adapter.
 * createLayoutManager returns the manager from the last createAdapter call, so createAdapter has
 * to run first or it returns null. Layout views are created as ChildCMSLayoutView, which the bind
 * listener casts to when it applies a component's background.
 */
package com.yc.module.cms.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.view.ChildCMSLayoutView;
import com.yc.sdk.base.adapter.IRAdapter;
import com.yc.sdk.base.adapter.VHActionAfterNew;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.factory.AdapterFactory;

public class ChildCMSAdapterFactory extends AdapterFactory {

    /**
     * The two fields are replaced together on each createAdapter call.
     */
    private ChildDelegateAdapter delegateAdapter;

    private VirtualLayoutManager layoutManager;

    public ChildDelegateAdapter getDelegateAdapter() {
        return delegateAdapter;
    }

    @Override
    public IRAdapter createAdapter(Context context, ViewTypeMapper viewTypeMapper, boolean isHorizontal, VHActionAfterNew vhActionAfterNew) {
        // Orientation follows isHorizontal, and reverse layout is off.
        layoutManager = new VirtualLayoutManager(context, isHorizontal ? VirtualLayoutManager.HORIZONTAL : VirtualLayoutManager.VERTICAL, false);
        delegateAdapter = new ChildDelegateAdapter(layoutManager);
        // The bind listener's cast to ChildCMSLayoutView depends on this factory.
        layoutManager.setLayoutViewFactory((LayoutViewFactory) viewContext -> {
            return new ChildCMSLayoutView(viewContext);
        });
        return new DelegateAdapterWrapper(delegateAdapter);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context, RecyclerView.LayoutManager currentLayoutManager, boolean isHorizontal) {
        // Ignores currentLayoutManager and isHorizontal and returns the manager made by
        // createAdapter.
        return layoutManager;
    }

    /**
     * Keeps a drawable, a component and a context for one layout helper. On bind it returns at
     * once for a null component; otherwise it logs and applies the background.
     */
    public static class LayoutBindListener implements BaseLayoutHelper.LayoutViewBindListener {

        private ComponentDO component;
        private Context mContext;
        private Drawable bgDrawable;

        public LayoutBindListener(Drawable bgDrawable, ComponentDO component, Context mContext) {
            this.bgDrawable = bgDrawable;
            this.component = component;
            this.mContext = mContext;
        }

        @Override
        public void onBind(View layoutView, BaseLayoutHelper helper) {
            if (component == null){
                return;
            }
            Logger2.debug(component.hashCode() + " LayoutView BindListener onBind needSetLayoutView:"+component.needSetLayoutView);
            bindBackground(layoutView);
        }

        /**
         * Sets the drawable only when the component's needBg is true and leaves the background
         * unchanged otherwise.
         */
        private void bindBackground(View layoutView){
            if (component.needBg){
                ((ChildCMSLayoutView)layoutView).bgView.setBackground(bgDrawable);
            }
        }

    }

    /**
     * On unbind it only logs. It does not clear the background set during bind.
     */
    public static class LayoutUnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {

        private ComponentDO component;
        private Drawable bgDrawable;

        public LayoutUnbindListener(Drawable bgDrawable,ComponentDO component) {
            this.bgDrawable = bgDrawable;
            this.component = component;
        }

        @Override
        public void onUnbind(View layoutView, BaseLayoutHelper helper) {
            Logger2.debug(component.hashCode() + " LayoutView UnbindListener onUnbind needSetLayoutView:"+component.needSetLayoutView);
        }
    }
}
