/*
 * Base for the parent-area feed holders. It provides an optional title header inserted at the top
 * of the item view, and a divider whose bottom margin depends on whether the item is last. It also
 * provides hide and show, which collapse or restore the item inside a RecyclerView. Subclasses
 * call afterViewCreated through super so that the divider is looked up, then call these helpers
 * from bindView.
 */
package com.dalroria.android.parent.my.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.view.holder.TitleComponent;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.dalroria.android.R;
import com.dalroria.android.parent.my.dos.MyFeedDO;

public abstract class ParentMyBaseVH<T> extends UtBaseVH<T> {


    /**
     * Bottom margins in dp: 0 for the last component, 21 for all others.
     */
    public static final int MB_0 = 0;
    public static final int MB_21 = 21;
    private TitleComponent titleComponent;
    private View divider;

    /**
     * 绑定自定义标题(如果有)
     */
    protected void bindTitle(MyFeedDO data, CommonAdapter adapter) {
        // The header is created once, for the first entry that has a title, and inserted at index
        // 0 of the item view. A later entry bound without a title leaves that header showing its
        // old data.
        if (data.titleComponentDO != null) {
            //不支持重用
            if (null == titleComponent) {
                titleComponent = new TitleComponent();
                titleComponent.onCreateView(context, (ViewGroup) view);
                ((ViewGroup) view).addView(titleComponent.getView(), 0);
            }
            titleComponent.bindData(0, data.titleComponentDO, adapter);

        }
    }

    @Override
    public void afterViewCreated() {
        divider = findById(R.id.guideLine);
    }

    /**
     * 处理分隔线
     */
    protected void bindDivider(boolean isLastComponent) {
        if (null != divider) {
            ViewGroup.MarginLayoutParams dividerLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            int toMargin = ScreenUtils.dip2px(isLastComponent ? MB_0 : MB_21);
            // Layout params are reassigned only when the margin actually changes.
            if (dividerLayoutParams.bottomMargin != toMargin) {
                dividerLayoutParams.bottomMargin = toMargin;
                divider.setLayoutParams(dividerLayoutParams);
            }
        }
    }


    /**
     * 隐藏
     */
    protected void hide() {
        view.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // Casts to RecyclerView.LayoutParams, so the item view must be laid out by a RecyclerView.
        // Setting the height to 0 as well as GONE collapses the slot, and show() restores
        // WRAP_CONTENT.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.height = 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 显示
     */
    protected void show() {
        view.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }



}
