/*
 * Abstract pre-render base for item values that keeps the bound item and the style visitor
 * resolved from it. bindItem stores the item, asks StyleResolver for its style and passes the
 * result through setStyleVisitor, so a subclass that overrides setStyleVisitor also sees every
 * style set while binding.
 */
package com.youku.arch.v2.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.light.BasePreRender;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.support.StyleResolver;
import com.youku.style.StyleVisitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseItemPreRender<I extends ItemValue> extends BasePreRender<I> {
    protected IItem item;

    protected StyleVisitor styleVisitor;

    public void bindItem(IItem item) {
        this.item = item;
        StyleVisitor styleVisitor = StyleResolver.resolveStyle(item);
        setStyleVisitor(styleVisitor);
    }

    public void setStyleVisitor(StyleVisitor styleVisitor) {
        this.styleVisitor = styleVisitor;
    }


    private static ConcurrentHashMap<Long, Map<View, Integer>> viewPositionCache = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Long, SparseArray<ViewGroup>> sparseViewGroupCache = new ConcurrentHashMap<>();
}
