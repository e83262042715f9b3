/*
 * Turns a component's data map into a configured list adapter. It picks a layout helper by layout
 * type and sets the helper's column count, gaps, margins or padding, and background. It then
 * creates the adapter class by reflection and hands it the items. create first honours a
 * layoutType written in the map. When that gives nothing, it looks the component type up in the
 * component config file, which can also add layout params to the map and register a layout
 * resource and holder class for each view type. Gap, margin and padding defaults come from the
 * page theme and are cached in fields on first use, then shared by every adapter the same creator
 * builds.
 */
package com.youku.arch.v2.creator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.layouthelper.BaseStaggeredLayoutHelper;
import com.youku.arch.layouthelper.DynamicStaggeredLayoutHelper;
import com.youku.arch.layouthelper.FixedViewLayoutHelper;
import com.youku.arch.layouthelper.GridLayoutHelper;
import com.youku.arch.layouthelper.OnePlusNLayoutHelper;
import com.youku.arch.layouthelper.StaggeredLayoutHelper;
import com.youku.arch.layouthelper.StickyLayoutHelper;
import com.youku.arch.layouthelper.UcGridLayoutHelper;
import com.youku.arch.v3.util.ColorUtil;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.NumberParser;
import com.youku.arch.util.PropertyUtils;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.util.ResourceUtil2;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.adapter.VDefaultAdapter;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.IThemeProvider;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;
import com.youku.arch.v2.core.component.ContainerComponent;
import com.youku.arch.v2.core.item.BaseItem;
import com.youku.arch.v2.dimen.DimenResolver;
import com.youku.arch.v2.support.StyleResolver;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.arch.v2.view.config.RenderConfigManager;
import com.youku.css.dto.Css;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.AppPerfABUtils;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.style.StyleVisitor;
import com.youku.token.IntegerStrategyTokenManager;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the VBaseAdapter for one component from its ItemHolder data map. An explicit layoutType
 * in the data is tried first, and the component config file is used as the fallback.
 */
public class AdapterCreator implements ICreator<VBaseAdapter, Map<String, Object>> {
    /**
     * Log tag shared by the verbose and error logs below.
     */
    private static final String TAG = "AdapterCreator";
    /**
     * Each mStyle* field holds -1 until it is first read from the theme, and it is then reused for
     * every later adapter this creator builds. The gap, margin and padding methods share these
     * fields, so whichever call fills a field first decides the value for all later calls. This
     * holds even when that first value was resolved from a particular item or from a token.
     */
    private IContext pageContext;
    private int mStyleHGap = -1;
    private int mStyleVGap = -1;
    private int mStyleMarginLeft = -1;
    private int mStyleMarginRight = -1;
    private int mStyleMarginTop = -1;
    private int mStyleMarginBottom = -1;

    /**
     * Layout resource name registered for any config view type that gives no layoutID. It must
     * exist as a layout resource, or that view type is counted as missing.
     */
    private String defaultLayoutName;
    /**
     * Fully qualified holder class loaded by reflection for view types that name no viewHolder of
     * their own.
     */
    private String defaultHolderClazzName;
    /**
     * Used for resource lookups, theme access and adapter construction. It is null when the page
     * context offers none of its three sources.
     */
    private Context context;
    /**
     * Captured once here and passed through setConfig to every outer and inner adapter this
     * creator builds.
     */
    private ViewTypeSupport viewTypeSupport;

    /**
     * The context is taken from the activity, then the app, then the fragment. If all three fail,
     * the context stays null, and the gap and margin helpers then return without doing anything.
     */
    public AdapterCreator(IContext pageContext) {
        this.pageContext = pageContext;
        if (pageContext.getActivity() != null) {
            context = pageContext.getActivity();
        } else {
            context = pageContext.getApp();
        }
        // Reached only when both the activity and the app are null. A null fragment makes the
        // getContext call throw, and the catch lets construction finish with a null context.
        if (context == null) {
            try {
                context = pageContext.getFragment().getContext();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // These defaults apply to any config view type that names no layout or holder class of its
        // own.
        defaultLayoutName = "dynamic_container";
        defaultHolderClazzName = "com.youku.arch.v2.view.DefaultViewHolder";
        // The reference is taken at construction, so any view type support the page context
        // returns later is not seen by this creator.
        viewTypeSupport = pageContext.getViewTypeSupport();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VBaseAdapter create(ItemHolder<Map<String, Object>> data) {
        // The map-driven path recognises only grid and staggered. Every other layout type, and a
        // map with no layoutType, leaves the adapter null here.
        VBaseAdapter vBaseAdapter = createAdapter(data);
        if (vBaseAdapter == null) {
            // The config-file path can also return null, for example for an unknown component type
            // or when every configured view type lacks its layout, so callers must handle a null
            // adapter.
            vBaseAdapter = createAdapterFromConfigFile(data);
        }
        return vBaseAdapter;
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createAdapter(ItemHolder<Map<String, Object>> data) {
        VBaseAdapter adapter = null;
        // layoutType must be a String when present. A null value under that key makes the string
        // switch throw a NullPointerException.
        if (data.getData() != null && data.getData().containsKey("layoutType")) {
            String layoutType = (String) data.getData().get("layoutType");
            switch (layoutType) {
                case "grid":
                    // adapterClass may be absent, in which case getAdapter builds a plain
                    // VDefaultAdapter.
                    adapter = createGridLayoutAdapter((String) data.getData().get("adapterClass"), data.getData());
                    break;
                case "staggered":
                    // The holder's type is passed so the staggered builder can choose the
                    // fixed-view helper for its one special component type.
                    adapter = createStaggeredLayoutAdapter((String) data.getData().get("adapterClass"), data.getData(), data.getType());
                    break;
            }
        }
        if (adapter != null && data.getData() != null) {
            // The adapter's page context comes from the data map's "pageContext" entry, not from
            // this creator's pageContext.
            adapter.setPageContext((IContext) data.getData().get("pageContext"));
        }
        // Null here sends create on to the component config file.
        return adapter;
    }

    /**
     * 根据组件配置文件中的布局类型创建 Adapter
     */
    @SuppressWarnings("unchecked")
    private VBaseAdapter createAdapterFromConfigFile(ItemHolder<Map<String, Object>> data) {
        // Without a data map there is nothing to build from, so no config lookup happens.
        if (data == null || data.getData() == null) {
            return null;
        }
        // The config is looked up through the activity and the path configured under
        // component_config_file, and yields component beans keyed by component type.
        RenderConfigManager renderConfigManager = RenderConfigManager.getInstance();
        SparseArray<ComponentConfigBean.ComponentBean> componentBeanSparseArray = renderConfigManager
                .getComponentsByType(pageContext.getActivity(), pageContext.getConfigManager().getPathConfig("component_config_file"));

        if (componentBeanSparseArray == null) {
            return null;
        }
        // data.getType() is the component type. A type missing from the config file is reported as
        // unsupported below.
        ComponentConfigBean.ComponentBean componentBean = componentBeanSparseArray.get(data.getType());
        if (componentBean == null) {
            // 不支持的组件类型，分发异常事件
            if (pageContext != null && pageContext.getEventDispatcher() != null) {
                Map<String, Object> param = new HashMap<>();
                param.put("type", data.getType());
                // Listeners receive the unsupported component type under the key type.
                pageContext.getEventDispatcher().dispatchEvent("kubus://exception//ComponentNotSupport", param);
            }
            return null;
        }
        VBaseAdapter adapter = null;
        // An empty adapterClass in the config leads getAdapter to a plain VDefaultAdapter.
        String adapterClass = componentBean.getLayout().getAdapterClass();
        // The adapter class is logged only in debuggable builds.
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logVerbose("createAdapter", "adapterClass is " + adapterClass);
        }

        // Every branch except the default merges the layout's config params into the data map
        // before building. Config params therefore override same-named keys already in the data.
        // The map is changed in place, so the caller's map keeps these keys afterwards.
        switch (componentBean.getLayout().getLayoutType()) {
            case "grid":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createGridLayoutAdapter(adapterClass, data.getData());
                break;
            case "staggered":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createStaggeredLayoutAdapter(adapterClass, data.getData(), data.getType());
                break;
            case "dynamicstaggered":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createDynamicStaggeredLayoutAdapter(adapterClass, data.getData(), data.getType());
                break;
            case "linear":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createLinearLayoutAdapter(adapterClass, data.getData());
                break;
            case "sticky":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createStickyLayoutAdapter(adapterClass, data.getData());
                break;
            case "oneplusn":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createOnePlusNLayoutAdapter(adapterClass, data.getData());
                break;
            case "single":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createSingleLayoutAdapter(adapterClass, data.getData());
                break;
            case "list":
                // A list layout without a container config produces no adapter.
                if (componentBean.getContainer() == null) {
                    return null;
                }
                // The container type is moved into the upper 16 bits to form the view type of the
                // virtual top item, leaving the low 16 bits zero. For example, container type 3
                // gives 3 << 16 = 196608.
                int type = componentBean.getContainer().getType() << 16;
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                // The outer adapter comes from adapterClass and wraps an inner adapter from
                // innerAdapterClass, and the inner adapter holds the real item list.
                adapter = createSingleLayoutAdapterWithInnerAdapter(type, adapterClass, componentBean.getLayout().getInnerAdapterClass(), data.getData());
                break;
            case "ucgrid":
                if (componentBean.getLayout().getParams() != null) {
                    data.getData().putAll(componentBean.getLayout().getParams());
                }
                adapter = createUcGridLayoutAdapter(adapterClass, data.getData());
                break;
            // Unrecognised layout types are built as a single-item layout.
            default:
                adapter = createSingleLayoutAdapter(adapterClass, data.getData());
                break;
        }
        // A builder that yields null stops here, before any view type is registered.
        if (adapter == null) {
            return null;
        }
        // As on the map-driven path, a missing pageContext entry sets a null page context on the
        // adapter.
        if (data.getData() != null) {
            adapter.setPageContext((IContext) data.getData().get("pageContext"));
        }
        // 这里要处理在XML中设置的Layout_id和ViewHolder的类名字
        String layoutStr = defaultLayoutName;
        String holderStr = defaultHolderClazzName;
        List<ComponentConfigBean.ComponentBean.ItemBean> items = componentBean.getViewTypes();
        // Without configured view types the adapter is kept as built, with no layout or holder
        // registrations, and itemCounts is never checked.
        if (items == null || items.isEmpty()) {
            return adapter;
        }
        // The counter starts at the number of view types and drops by one for each view type whose
        // layout cannot be found. If it reaches 0, no view type can be inflated and the adapter is
        // discarded.
        int itemCounts = items.size();
        // For example, with three view types of which one names an unknown layout, the loop
        // registers two, leaves itemCounts at 2, and the adapter is kept.
        for (ComponentConfigBean.ComponentBean.ItemBean bean : items) {
            // Both names are reset on each pass, so one bean's overrides never carry over to the
            // next bean.
            layoutStr = defaultLayoutName;
            holderStr = defaultHolderClazzName;
            if (!TextUtils.isEmpty(bean.getLayoutID())) {
                layoutStr = bean.getLayoutID();
            }
            if (!TextUtils.isEmpty(bean.getViewHolder())) {
                holderStr = bean.getViewHolder();
            }
            // The name is resolved as a layout resource. On success the holder class named by
            // holderStr is loaded by reflection and registered under the same view type.
            int layoutResId = ResourceUtil2.getIdentifier(context, layoutStr, "layout");
            // A non-positive id counts as a missing layout, so the view type gets no layout or
            // holder registered.
            if (layoutResId > 0) {
                ((VDefaultAdapter) adapter).setLayoutResId(bean.getType(), layoutResId);
                ((VDefaultAdapter) adapter).setHolderClass(bean.getType(), (Class) ReflectionUtil.loadClass(holderStr));
                if (AppInfoProvider2.isDebuggable()) {
                    Log.v(TAG, "layoutResId is " + layoutResId + ", type is " + bean.getType() + " layout " + layoutStr);
                }
            } else {
                // The error log names the component type, not the view type that lacks a layout.
                LogUtils2.logError(TAG, data.getType() + " layout_id is missing!");
                itemCounts--;
            }
        }
        // 所有 ViewType 都缺少布局时不创建 Adapter
        if (itemCounts == 0) {
            // Null here makes create return null, because this path is already the fallback.
            return null;
        }
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createStaggeredLayoutAdapter(String adapterClass, Map<String, Object> data, int componentType) {
        // span is required. The unboxing cast throws when the key is missing or its value is not
        // an Integer.
        int span = (int) data.get("span");
        List<IItem> items = (List<IItem>) data.get("data");
        // A positive columnNum in the first item's component layout replaces span. For example,
        // span 2 and columnNum 3 give 3.
        span = updateSpanByData(items, span);

        int gap;
        BaseStaggeredLayoutHelper layoutHelper;
        // Resolved once before the branch so the item and no-item paths share it. It is 0 when the
        // map has no gap key.
        gap = getResourceId(context, data, "gap");
        if(items != null && !items.isEmpty()) {
            // This component type uses the fixed-view helper with only a horizontal gap and a
            // vertical gap of 0.
            if (14999 == componentType) {
                layoutHelper = new FixedViewLayoutHelper();
                // The column-spacing resource is resolved through the first item, so item-specific
                // dimens take effect instead of the raw resource value.
                if (gap == R.dimen.youku_column_spacing) {
                    layoutHelper.setHGap(DimenResolver.resolveDimen(items.get(0), "youku_column_spacing"));
                } else {
                    layoutHelper.setHGap(context.getResources().getDimensionPixelSize(gap));
                }
                layoutHelper.setVGap(0);

            } else {
                layoutHelper = new StaggeredLayoutHelper();
                // setGap applies one value to both directions. An id of 0 means "gap" was absent,
                // and the helper keeps its own default.
                if (gap != 0) {
                    if (gap == R.dimen.youku_column_spacing) {
                        layoutHelper.setGap(DimenResolver.resolveDimen(items.get(0), "youku_column_spacing"));
                    } else {
                        layoutHelper.setGap(context.getResources().getDimensionPixelSize(gap));
                    }
                }
                if (items != null && items.size() > 0) {
                    if (items.get(0) instanceof IItem) {
                        // Only the first item's View style is consulted, so its background color
                        // applies to the whole section.
                        StyleVisitor visitor = StyleResolver.resolveStyle(items.get(0));
                        if(visitor != null && visitor.findStyle("View") != null) {
                            Css css = visitor.findStyle("View");
                            if (!TextUtils.isEmpty(css.backgroundColor)) {
                                int colorInt = ColorUtil.parseColor(css.backgroundColor);
                                // A parsed color of 0 is treated as "no color", and the helper's
                                // background is left unset.
                                if (colorInt != 0) {
                                    layoutHelper.setBgColor(colorInt);
                                }
                            }
                        }
                    }
                }
            }

        } else {
            //这里如果data为空，避免后续判断列表为空，创建对应的listdata
            items = new ArrayList<>();
            // The fixed-view helper is still chosen by component type. With no item to resolve
            // through, the column spacing comes from the token instead.
            if (14999 == componentType) {
                layoutHelper = new FixedViewLayoutHelper();
                if (gap == R.dimen.youku_column_spacing) {
                    layoutHelper.setHGap(DimenResolver.resolveTokenDimen("youku_column_spacing"));
                } else {
                    layoutHelper.setHGap(context.getResources().getDimensionPixelSize(gap));
                }
                layoutHelper.setVGap(0);

            } else {
                layoutHelper = new StaggeredLayoutHelper();
                // Without items, column spacing is split into separate horizontal and vertical
                // gaps taken from tokens.
                if (gap != 0) {
                    if (gap == R.dimen.youku_column_spacing) {
                        layoutHelper.setHGap(DimenResolver.resolveTokenDimen("youku_column_spacing"));
                        layoutHelper.setVGap(DimenResolver.resolveTokenDimen("youku_module_margin_bottom"));
                    } else {
                        layoutHelper.setGap(context.getResources().getDimensionPixelSize(gap));
                    }
                }
            }
        }
        // The span is applied after the gaps and background in both branches, and before the
        // padding.
        layoutHelper.setSpanCount(context, span);
        // Staggered helpers receive the configured margins as padding, not as margins.
        handlePaddingParams(layoutHelper, data);
        // The adapter is created only after the helper is fully configured.
        VDefaultAdapter vBaseAdapter = getAdapter(adapterClass, context);
        // The bind listener is registered only while this runtime switch is on.
        if (AppPerfABUtils.isUseDoubleFeedVisualOpti()) {
            layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
                @Override
                public void onBind(View view, BaseLayoutHelper layoutHelper) {
                    // 空实现
                }
            });
        }
        // Level 3 and an item count equal to the list size. With no items, the replacement empty
        // list gives a count of 0 rather than a null list.
        return vBaseAdapter
                .setLayoutHelper(layoutHelper)
                .setData(items)
                .setConfig(viewTypeSupport)
                .setLevel(3)
                .setItemCount(items.size());
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createDynamicStaggeredLayoutAdapter(String adapterClass, Map<String, Object> data, int componentType) {
        // Same cast rule as the staggered builder, but the span is not passed through
        // updateSpanByData, so a component columnNum has no effect here.
        int span = (int) data.get("span");
        List<IItem> items = (List<IItem>) data.get("data");
        // The span goes both into the constructor and into setSpanCount with the context.
        DynamicStaggeredLayoutHelper layoutHelper = new DynamicStaggeredLayoutHelper(span);
        layoutHelper.setSpanCount(context, span);
        // A named gap dimen is read as a raw pixel size here. There is no column-spacing case and
        // no separate horizontal and vertical gap.
        int gap = getResourceId(context, data, "gap");
        if (gap != 0) {
            layoutHelper.setGap(context.getResources().getDimensionPixelSize(gap));
        }
        // Background handling matches the staggered helper: the first item's View style is used,
        // and only a non-zero color is applied.
        if (items != null && items.size() > 0) {
            if (items.get(0) instanceof IItem) {
                StyleVisitor visitor = StyleResolver.resolveStyle(items.get(0));
                if (visitor != null && visitor.findStyle("View") != null) {
                    Css css = visitor.findStyle("View");

                    if (!TextUtils.isEmpty(css.backgroundColor)) {
                        int colorInt = ColorUtil.parseColor(css.backgroundColor);
                        if (colorInt != 0) {
                            layoutHelper.setBgColor(colorInt);
                        }
                    }
                }
            }
        }
        // Margins from the map become padding, as in the staggered builder.
        handlePaddingParams(layoutHelper, data);
        VDefaultAdapter vBaseAdapter = getAdapter(adapterClass, context);
        if (AppPerfABUtils.isUseDoubleFeedVisualOpti()) {
            layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
                @Override
                public void onBind(View view, BaseLayoutHelper layoutHelper) {
                    // 空实现
                }
            });
        }
        // The item count is the full list size.
        return vBaseAdapter
                .setLayoutHelper(layoutHelper)
                .setData(items)
                .setConfig(viewTypeSupport)
                .setLevel(3)
                .setItemCount(items.size());
    }


    @SuppressWarnings("unchecked")
    private VBaseAdapter createStickyLayoutAdapter(String adapterClass, Map<String, Object> data) {
        // The sticky helper is configured only with margins, with no span, gap or background.
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        List<IItem> items = (List<IItem>) data.get("data");
        // Margins come from the first item. An empty list leaves the helper's own margins.
        handleMarginParams(layoutHelper, data);
        // The count is fixed at 1 whatever the list length, so only the first item is laid out.
        // setLevel is not called on this path.
        return getAdapter(adapterClass, context)
                .setLayoutHelper(layoutHelper)
                .setData(items)
                .setItemCount(1)
                .setConfig(viewTypeSupport);
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createOnePlusNLayoutAdapter(String adapterClass, Map<String, Object> data) {
        List<IItem> items = (List<IItem>) data.get("data");
        // For example, three items go to the grid builder and four or more use the one-plus-n
        // helper. The grid builder reads span, so that key must be present for this fallback.
        if (items.size() <= 3) {
            return createGridLayoutAdapter(adapterClass, data);
        }
        OnePlusNLayoutHelper layoutHelper = new OnePlusNLayoutHelper();
        // Gaps and margins are both driven by the first item.
        handleGapParams(layoutHelper, data);
        handleMarginParams(layoutHelper, data);
        // Every item in the list is counted.
        return getAdapter(adapterClass, context)
                .setLayoutHelper(layoutHelper)
                .setData(items)
                .setItemCount(items.size())
                .setLevel(3)
                .setConfig(viewTypeSupport);
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createSingleLayoutAdapter(String adapterClass, Map<String, Object> data) {
        List<IItem> items = (List<IItem>) data.get("data");
        // At most one item is shown: 0 when the list is null or empty, otherwise 1.
        int count = items == null || items.size() == 0 ? 0 : 1;
        // Margins come from the first item when there is one.
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        handleMarginParams(singleLayoutHelper, data);
        // The whole list is handed over as data even though at most one item is counted.
        return getAdapter(adapterClass, context)
                .setLayoutHelper(singleLayoutHelper)
                .setData(items)
                .setItemCount(count)
                .setConfig(viewTypeSupport);
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createSingleLayoutAdapterWithInnerAdapter(int viewType, String adapterClass, String innerAdapterClass, Map<String, Object> data) {
        // items can be null or empty, and then the top item gets no component and no parsed
        // properties.
        List<IItem> items = (List<IItem>) data.get("data");
        // Built from adapterClass. getAdapter falls back to a plain VDefaultAdapter when the name
        // is empty.
        VDefaultAdapter defaultAdapter = getAdapter(adapterClass, context);
        // The top item wraps the first item's component. It becomes the component's virtual item
        // only if none is set yet, so the first adapter built for that component keeps its own.
        IItem topItem = new BaseItem<>(pageContext);
        if (items != null && items.size() > 0) {
            IComponent baseComponent = items.get(0).getComponent();
            topItem.setComponent(baseComponent);
            if (baseComponent.getVirtualItem() == null) {
                baseComponent.setVirtualItem(topItem);
            }
            // For these three view types, the top item's properties are parsed from the
            // component's raw JSON, and the parsed type is replaced by the shifted view type.
            if (viewType == 922943488 || viewType == 923009024 || viewType == 923074560) {
                Node node = parseNode(items.get(0).getComponent().getProperty().rawJson);
                node.type = viewType;
                topItem.initProperties(node);
            }
        }
        // setType runs last, so the top item ends with the shifted view type whether or not its
        // properties were parsed.
        topItem.setType(viewType);
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Margins are driven by the first real item in the data, not by the top item.
        handleMarginParams(singleLayoutHelper, data);
        // The outer adapter shows only the top item, and the inner adapter receives the whole item
        // list.
        defaultAdapter
                .setLayoutHelper(singleLayoutHelper)
                .setData(Collections.singletonList(topItem))
                .setItemCount(1)
                .setConfig(viewTypeSupport);
        // An empty innerAdapterClass gives a plain VDefaultAdapter here as well.
        VBaseAdapter innerAdapter = getAdapter(innerAdapterClass, context);
        if (innerAdapter != null) {
            // The inner adapter gets this creator's page context. The outer one later gets the
            // pageContext entry from the data map in createAdapterFromConfigFile.
            innerAdapter.setData(items)
                    .setConfig(viewTypeSupport)
                    .setLevel(3)
                    .setPageContext(pageContext);
            // The outer adapter keeps a reference to the inner one, so the item list reaches the
            // view through the inner adapter.
            defaultAdapter.setInnerAdapter(innerAdapter);
        }

        return defaultAdapter;
    }

    private Node parseNode(JSONObject rawData) {
        return NodeParser.parse(null, rawData);
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createGridLayoutAdapter(String adapterClass, Map<String, Object> data) {
        // span is required and must be an Integer, as in the staggered builder.
        int span = (int) data.get("span");
        List<IItem> items = (List<IItem>) data.get("data");
        span = updateSpanByData(items, span);
        // The helper is constructed with the final span and is also given it through setSpanCount
        // with the context.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(span);
        layoutHelper.setSpanCount(context, span);

        IItem item = null;
        // item stays null for a null or empty list, and also when the first element is null, since
        // instanceof fails on null.
        if (null != items && items.size() > 0 && items.get(0) instanceof IItem) {
            item = items.get(0);
        }
        // For this first-item type, the responsive span starts equal to the final span.
        if (item != null && 31521 == item.getType()) {
            layoutHelper.setResponsiveSpan(context, span);
        }

        // Each weight is read as a float in list order. Any missing "weights" entry leaves the
        // helper's own weights in place.
        JSONArray weightsArr = (JSONArray) data.get("weights");
        // For example, a weights array of 1 and 2 becomes the float array {1.0f, 2.0f}. An empty
        // array is skipped like a missing one.
        if (weightsArr != null && weightsArr.size() > 0) {
            float[] weights = new float[weightsArr.size()];
            for (int i = 0; i < weightsArr.size(); i++) {
                weights[i] = weightsArr.getFloatValue(i);
            }
            layoutHelper.setWeights(weights);
        }
        // Gaps and margins take effect only for a non-empty list, and both read the first item.
        handleGapParams(layoutHelper, data);
        handleMarginParams(layoutHelper, data);
        // A missing "spanSizeLookup" passes null to the helper.
        layoutHelper.setSpanSizeLookup((GridLayoutHelper.SpanSizeLookup) data.get("spanSizeLookup"));
        // The adapter is created before the special cases so every return path shares it.
        VDefaultAdapter vBaseAdapter = getAdapter(adapterClass, context);
        // The special case needs "fixedSize" to be the Integer 1 and more than one item, with the
        // first item of one of the two listed types. A non-Integer fixedSize value fails the cast.
        boolean specialView =
                data.containsKey("fixedSize")
                        && (Integer) data.get("fixedSize") == 1
                        && items.size() > 1
                        && (items.get(0).getType() == 14150
                        || items.get(0).getType() == 14152);
        if (specialView) {
            // The responsive span is set to 2 only when responsive layout is supported. The
            // regular span is left unchanged.
            if (ResponsiveUtil.isSupportResponsiveLayout()) {
                layoutHelper.setResponsiveSpan(context, 2);
            }
            // With two or three items only the first one is shown. With more items, the first one
            // and the item at index responsive_end are shown. For example, six items with
            // responsive_end "4" show items 0 and 4, and the item count is 2.
            if (items.size() <= 3) {
                // 只保留第一个
                return vBaseAdapter
                        .setLayoutHelper(layoutHelper)
                        .setData(items.subList(0, 1))
                        .setLevel(3)
                        .setConfig(viewTypeSupport)
                        .setItemCount(1);
            } else {
                // The two-item list is filled only when responsive_end points inside the list.
                List<IItem> list = new ArrayList<>();
                IItem item0 = items.get(0);
                // responsive_end must be a plain integer string, because parseInt throws on
                // anything else. An index at or past the list size skips the special case, and the
                // full list is used.
                String endIndexStr = PropertyUtils.getItemProperty(item0, "responsive_end");
                if (!TextUtils.isEmpty(endIndexStr)) {
                    int endIndex = Integer.parseInt(endIndexStr);
                    // For example, six items with responsive_end "7" fail this check, and the
                    // method goes on to return all six items.
                    if(endIndex < items.size()) {
                        IItem item1 = items.get(endIndex);
                        list.add(item0);
                        list.add(item1);
                        // 返回第一个和 responsive_end 位置的两个
                        return vBaseAdapter
                                .setLayoutHelper(layoutHelper)
                                .setData(list)
                                .setLevel(3)
                                .setConfig(viewTypeSupport)
                                .setItemCount(2);
                    }
                }
            }
        }

        // For these first-item types, a responsive layout fixes the span at 2 before the
        // responsiveSpan check runs.
        if (data.containsKey("fixedSize")
                && (Integer) data.get("fixedSize") == 1
                && items.size() > 0
                && (items.get(0).getType() == 14153
                || items.get(0).getType() == 16807
                || items.get(0).getType() == 16806)) {
            if (ResponsiveUtil.isSupportResponsiveLayout()) {
                layoutHelper.setResponsiveSpan(context, 2);
            }
        }

        // 组件配置了 responsiveSpan 时使用响应式列数
        if(data.containsKey("responsiveSpan")){
            // The value is turned into a string first, so an Integer 4 and a String "4" parse the
            // same. Because this check runs last, responsiveSpan 4 replaces a responsive span of 2
            // set above, and 0 or less is ignored.
            int responsiveSpan = NumberParser.parseInt(String.valueOf(data.get("responsiveSpan")), 0);
            if(responsiveSpan > 0 && ResponsiveUtil.isSupportResponsiveLayout()){
                layoutHelper.setResponsiveSpan(context, responsiveSpan);
            }
        }


        // Reached when no special case returned early. All items are shown.
        return vBaseAdapter.setLayoutHelper(layoutHelper)
                .setData(items)
                .setLevel(3)
                .setConfig(viewTypeSupport)
                .setItemCount(items.size());
    }

    /**
     * 优先使用 Fragment 提供的额外主题
     * @return
     */
    Resources.Theme getTargetTheme() {
        // The context's own theme is the default.
        Resources.Theme theme = context.getTheme();
        // A null fragment fails the instanceof test, so the context theme is kept.
        if (pageContext.getFragment() instanceof IThemeProvider) {
            Resources.Theme customThem = ((IThemeProvider) pageContext.getFragment()).getExtraTheme();
            // A provider that returns null also keeps the context theme.
            if (customThem != null) {
                theme = customThem;
            }
        }
        return theme;

    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createUcGridLayoutAdapter(String adapterClass, Map<String, Object> data) {
        // span must be present as an Integer, and it can be replaced by the component's columnNum.
        int span = (int) data.get("span");
        List<IItem> items = (List<IItem>) data.get("data");
        span = updateSpanByData(items, span);
        UcGridLayoutHelper ucGridLayoutHelper = new UcGridLayoutHelper(span);
        ucGridLayoutHelper.setSpanCount(context, span);
        // The padding uses fixed dimens whatever the data map says. The margin pass below sets
        // margins only, so this padding stays.
        int paddingLeft = DimensionUtils.getDimensionPixelSize(R.dimen.dim_8);
        int paddingTop = DimensionUtils.getDimensionPixelSize(R.dimen.dim_8);
        int paddingRight = DimensionUtils.getDimensionPixelSize(R.dimen.dim_8);
        int paddingBottom = DimensionUtils.getDimensionPixelSize(R.dimen.dim_7);
        ucGridLayoutHelper.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The lookup is set unconditionally, so, unlike the grid builder, this path ignores any
        // spanSizeLookup in the map.
        ucGridLayoutHelper.setSpanSizeLookup(new UcGridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions are made relative to this section. The first cell spans the whole row
                // and every other cell takes one column; for example, with span 3 and start 10,
                // position 10 gets 3 and position 11 gets 1.
                int realPos = position - getStartPosition();
                if (LogUtils2.DEBUG) {
                    LogUtils2.logErrorTagged(TAG, "realPos:" + realPos + ",startPos:" +
                            getStartPosition());
                }
                if (realPos == 0) {
                    // This is the span count held by the helper, set from span above, so the first
                    // cell fills the row.
                    return ucGridLayoutHelper.getSpanCount();
                }
                return 1;
            }
        });
        // Weights are read in the same way as in the grid builder.
        JSONArray weightsArr = (JSONArray) data.get("weights");
        if (weightsArr != null && weightsArr.size() > 0) {
            float[] weights = new float[weightsArr.size()];
            for (int i = 0; i < weightsArr.size(); i++) {
                weights[i] = weightsArr.getFloatValue(i);
            }
            ucGridLayoutHelper.setWeights(weights);
        }
        // The gap handler treats this helper type explicitly, and margins come from the first
        // item.
        handleGapParams(ucGridLayoutHelper, data);
        handleMarginParams(ucGridLayoutHelper, data);

        // Registered on every uc grid, not gated by the runtime switch used in the staggered
        // builders.
        ucGridLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                // 空实现
            }
        });

        // All items are counted, and level 3 is set as for the grid.
        return getAdapter(adapterClass, context)
                .setLayoutHelper(ucGridLayoutHelper)
                .setData(items)
                .setLevel(3)
                .setConfig(viewTypeSupport)
                .setItemCount(items.size());
    }

    /**
     * 组件布局配置了大于0的 columnNum 时优先使用，否则使用本地 span
     *
     * @param items
     * @param localSpan
     * @return
     */
    private int updateSpanByData(List<IItem> items, int localSpan) {
        // The local span is returned unchanged for a null or empty list, a null first item or
        // component, or a component without a property or layout.
        int columnNum = localSpan;
        if (items != null && items.size() > 0 && items.get(0) != null && items.get(0).getComponent() != null) {
            String propName = "columnNum";
            IComponent baseComponent = items.get(0).getComponent();
            if (baseComponent.getProperty() != null && baseComponent.getProperty().getLayout() != null) {
                //如果组件没配置默认返回span
                columnNum = baseComponent.getProperty().getLayout().getIntValue(propName);
                // For example, columnNum 0 with local span 2 gives 2, while columnNum 3 gives 3.
                if (columnNum <= 0){
                    columnNum = localSpan;
                }
            }
        }
        return columnNum;
    }

    @SuppressWarnings("unchecked")
    private VBaseAdapter createLinearLayoutAdapter(String adapterClass, Map<String, Object> data) {
        // 0 when the map has no dividerHeight.
        int dividerHeight = 0;
        if (data.containsKey("dividerHeight")) {
            // The value must be an Integer, because the unboxing cast throws otherwise.
            dividerHeight = (int) data.get("dividerHeight");
        }
        List<IItem> items = (List<IItem>) data.get("data");
        // The divider height goes to the helper as a raw number, with no dimen lookup.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(dividerHeight);
        // Only margins are applied, because linear layouts take no gap params here.
        handleMarginParams(layoutHelper, data);
        // setLevel is not called on this path.
        return getAdapter(adapterClass, context)
                .setLayoutHelper(layoutHelper)
                .setData(items)
                .setConfig(viewTypeSupport)
                .setItemCount(items.size());
    }

    /**
     * Only the first item drives the gaps. With no items, the helper keeps its own gaps.
     */
    private void handleGapParams(BaseLayoutHelper layoutHelper, Map<String, Object> data) {
        // A null context, possible when construction found none, skips all gap work.
        if (context == null) {
            return;
        }
        List<IItem> items = (List<IItem>) data.get("data");
        if (items != null && !items.isEmpty() ) {
            // The first item is passed on so shared spacing dimens can be resolved through it.
            handleIntelligenceUiGapParams(layoutHelper, data, items.get(0));
        }
    }

    /**
     * A named hGap or vGap resource wins. Otherwise the theme attribute is used, mapped to the
     * spacing token when it points at the column or line spacing dimen.
     */
    private void handleDefaultGapParams(BaseLayoutHelper layoutHelper, Map<String, Object> data) {
        if (context == null) {
            return;
        }
        // Resolved as a dimen name, and 0 when the key is absent.
        int horizontalGap = getResourceId(context, data, "hGap");
        if (horizontalGap != 0) {
            // Only grid and one-plus-n helpers receive gaps here, and other helper types are left
            // unchanged.
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setHGap(DimensionUtils.getDimensionPixelSizeFor(context, horizontalGap));
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setHGap(DimensionUtils.getDimensionPixelSizeFor(context, horizontalGap));
            }
        } else {
            TypedArray typedArray;
            if (mStyleHGap == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_grid_hgap, -1) == R.dimen.youku_column_spacing) {
                    mStyleHGap = DimenResolver.resolveTokenDimen("youku_column_spacing");
                } else {
                    // getDimensionPixelOffset truncates to whole pixels, while the item-aware path
                    // uses getDimensionPixelSize, which rounds.
                    mStyleHGap = typedArray.getDimensionPixelOffset(R.styleable.YKVLayout_layout_grid_hgap, 0);
                }
                typedArray.recycle();
            }
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setHGap(mStyleHGap);
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setHGap(mStyleHGap);
            }
        }

        int verticalGap = getResourceId(context, data, "vGap");
        if (verticalGap != 0) {
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setVGap(DimensionUtils.getDimensionPixelSizeFor(context, verticalGap));
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setVGap(DimensionUtils.getDimensionPixelSizeFor(context, verticalGap));
            }
        } else {
            TypedArray typedArray;

            if (mStyleVGap == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                // With a default of 0, a theme lacking the vgap attribute never matches the line
                // spacing dimen and falls to the plain read, which also yields 0.
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_grid_vgap, 0) ==
                        R.dimen.youku_line_spacing) {

                    mStyleVGap = DimenResolver.resolveTokenDimen("youku_line_spacing");
                } else {
                    mStyleVGap = typedArray.getDimensionPixelOffset(R.styleable.YKVLayout_layout_grid_vgap, 0);
                }

                typedArray.recycle();
            }
            // The cached value is applied even when an earlier call on a different path filled it.
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setVGap(mStyleVGap);
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setVGap(mStyleVGap);
            }
        }
    }

    /**
     * hGap and vGap hold dimen resource names. A resolvable name sets the gap directly, and
     * otherwise the cached theme value is used. Only the grid, one-plus-n and uc-grid helpers
     * accept gaps here.
     */
    private void handleIntelligenceUiGapParams(BaseLayoutHelper layoutHelper, Map<String, Object> layoutParams, IItem item) {
        // The caller has already checked the context and picked the first item.
        int horizontalGap = getResourceId(context, layoutParams, "hGap");
        // The type is used only in the debug logs.
        int type = item.getType();
        // A named hGap wins over the theme and is not cached.
        if (horizontalGap != 0) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,setHGap:" + DimensionUtils.getDimensionPixelSizeFor(context, horizontalGap));
            }
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setHGap(DimensionUtils.getDimensionPixelSizeFor(context, horizontalGap));
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setHGap(DimensionUtils.getDimensionPixelSizeFor(context, horizontalGap));
            } else if (layoutHelper instanceof UcGridLayoutHelper) {
                ((UcGridLayoutHelper) layoutHelper).setHGap(DimensionUtils.getDimensionPixelSizeFor(context, horizontalGap));
            }
        } else {
            TypedArray typedArray;
            if (mStyleHGap == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                // When the theme points at column spacing, the value is resolved through this
                // item. Because it is cached, the first item's value is reused for later adapters.
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_grid_hgap, -1) == R.dimen.youku_column_spacing) {
                    mStyleHGap = DimenResolver.resolveDimen(item, "youku_column_spacing");
                } else {
                    // A theme value that is not the column spacing dimen is read with
                    // getDimensionPixelSize, which rounds and keeps any non-zero size at least one
                    // pixel.
                    mStyleHGap = typedArray.getDimensionPixelSize(R.styleable.YKVLayout_layout_grid_hgap, 0);
                }
                typedArray.recycle();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,setHGap:" + mStyleHGap);
            }
            // A helper of none of the three types gets no horizontal gap.
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setHGap(mStyleHGap);
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setHGap(mStyleHGap);
            } else if (layoutHelper instanceof UcGridLayoutHelper) {
                ((UcGridLayoutHelper) layoutHelper).setHGap(mStyleHGap);
            }
        }

        // A named vGap is handled like hGap, independently of it.
        int verticalGap = getResourceId(context, layoutParams, "vGap");
        if (verticalGap != 0) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,setVGap:" + DimensionUtils.getDimensionPixelSizeFor(context, verticalGap));
            }
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setVGap(DimensionUtils.getDimensionPixelSizeFor(context, verticalGap));
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setVGap(DimensionUtils.getDimensionPixelSizeFor(context, verticalGap));
            } else if (layoutHelper instanceof UcGridLayoutHelper) {
                ((UcGridLayoutHelper) layoutHelper).setVGap(DimensionUtils.getDimensionPixelSizeFor(context, verticalGap));
            }
        } else {
            TypedArray typedArray;

            if (mStyleVGap == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                // Only the line spacing dimen is mapped for the vertical gap, and column spacing
                // is mapped only for the horizontal one.
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_grid_vgap, 0) ==
                        R.dimen.youku_line_spacing) {
                    mStyleVGap = DimenResolver.resolveDimen(item, "youku_line_spacing");
                } else {
                    mStyleVGap = typedArray.getDimensionPixelSize(R.styleable.YKVLayout_layout_grid_vgap, 0);
                }
                typedArray.recycle();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,setVGap:" + mStyleVGap);
            }
            // The cached vertical gap is applied to the same three helper types.
            if (layoutHelper instanceof GridLayoutHelper) {
                ((GridLayoutHelper) layoutHelper).setVGap(mStyleVGap);
            } else if (layoutHelper instanceof OnePlusNLayoutHelper) {
                ((OnePlusNLayoutHelper) layoutHelper).setVGap(mStyleVGap);
            } else if (layoutHelper instanceof UcGridLayoutHelper) {
                ((UcGridLayoutHelper) layoutHelper).setVGap(mStyleVGap);
            }
        }
    }

    /**
     * An empty class name yields a plain VDefaultAdapter. A named class is built through its
     * Context constructor and must be a VDefaultAdapter, or the cast throws.
     */
    private static VDefaultAdapter getAdapter(String adapterClass, Context mContext) {
        VDefaultAdapter vBaseAdapter;
        if (!TextUtils.isEmpty(adapterClass)) {
            // The class is loaded by name and constructed with a single Context argument. The
            // context passed in is null if the creator found none.
            vBaseAdapter = ((VDefaultAdapter) ReflectionUtil.instantiate(
                    ReflectionUtil.loadClass(adapterClass), Context.class, mContext));
        } else {
            // The default adapter is generic and is built with the same context.
            vBaseAdapter = new VDefaultAdapter<>(mContext);
        }
        return vBaseAdapter;
    }

    /**
     * The value under key must be a String resource name of type "dimen". An absent key returns 0,
     * which callers read as "use the theme default".
     */
    public int getResourceId(final Context context, final Map layoutParams, final String key) {
        // containsKey is used, so a key present with a null value still goes to the lookup.
        if (layoutParams.containsKey(key)) {
            // A value that is not a String fails this cast.
            final String resourceName = (String) layoutParams.get(key);
            int resourceId = ResourceUtil2.getIdentifier(context, resourceName, "dimen");
            return resourceId;
        }
        return 0;
    }

    /**
     * This returns (true, pixels) only for the keys marginTop and marginBottom, and only when the
     * named resource is one of the three module or comp margin names and a value for it can be
     * resolved. Otherwise it returns (false, -1), and callers read the pixel value only when the
     * flag is true.
     */
    public Pair<Boolean, Integer> shouldHandleServerData(IItem iItem, Map layoutParams, final String key) {
        // Defaults returned for any key or name that is not handled below.
        boolean result = false;
        int whichData = -1;
        if (layoutParams.containsKey(key)) {
            final String resourceName = (String) layoutParams.get(key);
            // Any other key, such as marginLeft, falls through with the defaults.
            switch (key) {
                case "marginTop":
                case "marginBottom":
                    // Top and bottom share one list of names, so a marginTop that names a bottom
                    // resource is still resolved. On a pad, youku_module_margin_bottom is resolved
                    // even when the item reports no such dimen.
                    if (iItem != null) {
                        // With an item, values are resolved through that item.
                        if (resourceName.equals("youku_module_margin_top") &&
                                DimenResolver.hasDimen(iItem, "youku_module_margin_top")) {
                            result = true;
                            whichData = DimenResolver.resolveDimen(iItem, "youku_module_margin_top");
                        } else if (resourceName.equals("youku_comp_margin_bottom")
                                && DimenResolver.hasDimen(iItem, "youku_comp_margin_bottom")) {
                            result = true;
                            whichData = DimenResolver.resolveDimen(iItem, "youku_comp_margin_bottom");
                        } else if (resourceName.equals("youku_module_margin_bottom")
                                && DimenResolver.hasDimen(iItem, "youku_module_margin_bottom")) {
                            result = true;
                            whichData = DimenResolver.resolveDimen(iItem, "youku_module_margin_bottom");
                        } else if (DeviceInfoProvider.isPad() &&
                                resourceName.equals("youku_module_margin_bottom")) {
                            result = true;
                            whichData = DimenResolver.resolveDimen(iItem, "youku_module_margin_bottom");
                        }
                    } else {
                        // Without an item, hasDimen is still asked with the null item, and the
                        // values come from tokens.
                        if (resourceName.equals("youku_module_margin_top") &&
                                DimenResolver.hasDimen(iItem, "youku_module_margin_top")) {
                            result = true;
                            whichData = DimenResolver.resolveTokenDimen("youku_module_margin_top");
                        } else if (resourceName.equals("youku_comp_margin_bottom")
                                && DimenResolver.hasDimen(iItem, "youku_comp_margin_bottom")) {
                            result = true;
                            whichData = DimenResolver.resolveTokenDimen("youku_comp_margin_bottom");
                        } else if (resourceName.equals("youku_module_margin_bottom")
                                && DimenResolver.hasDimen(iItem, "youku_module_margin_bottom")) {
                            result = true;
                            whichData = DimenResolver.resolveTokenDimen("youku_module_margin_bottom");
                        } else if (DeviceInfoProvider.isPad() &&
                                resourceName.equals("youku_module_margin_bottom")) {
                            result = true;
                            whichData = DimenResolver.resolveTokenDimen("youku_module_margin_bottom");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // For example, marginTop naming the module top dimen, with an item that has it, gives true
        // and that item's value.
        return new Pair<>(result, whichData);
    }


    /**
     * The first item decides the margins. With no items, no margins are set here.
     */
    private void handleMarginParams(BaseLayoutHelper layoutHelper, Map<String, Object> layoutParams) {
        // A null context skips all margin work and leaves the helper's own margins.
        if (context == null) {
            return;
        }
        List<IItem> items = (List<IItem>) layoutParams.get("data");
        if (items != null && !items.isEmpty()) {
            // Later items have no effect on the margins.
            handleIntelligenceUiMarginParams(layoutHelper, layoutParams, items.get(0));//第一个模块负责设置外边距为准

        }
    }

    /**
     * Margins come from named dimen resources or, for absent keys, from the cached theme values,
     * with tokens for the shared left and right dimens. Top and bottom defaults are never mapped
     * to tokens, and getDimensionPixelOffset truncates.
     */
    private void handleDefaultMarginParams(BaseLayoutHelper layoutHelper, Map<String, Object> layoutParams) {
        if (context == null) {
            return;
        }

        // A named marginLeft is read straight from resources, with no server-data check.
        int left = getResourceId(context, layoutParams, "marginLeft");
        if (left != 0) {
            layoutHelper.setMarginLeft(context.getResources().getDimensionPixelSize(left));
        } else {
            TypedArray typedArray;
            if (mStyleMarginLeft == -1) {
                typedArray = getTargetTheme().
                        obtainStyledAttributes(R.styleable.YKVLayout);
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_left, 0) ==
                        R.dimen.youku_margin_left) {
                    mStyleMarginLeft = DimenResolver.resolveTokenDimen("youku_margin_left");
                } else {
                    mStyleMarginLeft = typedArray.
                            getDimensionPixelOffset(R.styleable.YKVLayout_layout_margin_left, 0);
                }
                typedArray.recycle();
            }
            // The cached value is applied even if another path filled it first.
            layoutHelper.setMarginLeft(mStyleMarginLeft);
        }

        int right = getResourceId(context, layoutParams, "marginRight");
        if (right != 0) {
            layoutHelper.setMarginRight(context.getResources().getDimensionPixelSize(right));
        } else {
            TypedArray typedArray;

            if (mStyleMarginRight == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_right, 0) ==
                        R.dimen.youku_margin_right) {
                    mStyleMarginRight = DimenResolver.resolveTokenDimen("youku_margin_right");
                } else {
                    mStyleMarginRight = typedArray
                            .getDimensionPixelOffset(R.styleable.YKVLayout_layout_margin_right, 0);
                }
                typedArray.recycle();
            }
            layoutHelper.setMarginRight(mStyleMarginRight);
        }

        int top = getResourceId(context, layoutParams, "marginTop");
        if (top != 0) {
            layoutHelper.setMarginTop(context.getResources().getDimensionPixelSize(top));
        } else {
            TypedArray typedArray;

            if (mStyleMarginTop == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                // The top default is read from the theme as a plain offset with no token mapping.
                mStyleMarginTop = typedArray.
                        getDimensionPixelOffset(R.styleable.YKVLayout_layout_margin_top, 0);
                typedArray.recycle();
            }
            layoutHelper.setMarginTop(mStyleMarginTop);
        }

        int bottom = getResourceId(context, layoutParams, "marginBottom");
        if (bottom != 0) {
            layoutHelper.setMarginBottom(context.getResources().getDimensionPixelSize(bottom));
        } else {
            TypedArray typedArray;

            if (mStyleMarginBottom == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                mStyleMarginBottom = typedArray
                        .getDimensionPixelOffset(R.styleable.YKVLayout_layout_margin_bottom, 0);

                typedArray.recycle();
            }
            layoutHelper.setMarginBottom(mStyleMarginBottom);
        }

    }

    /**
     * 以第一个 item 为准设置外边距
     *
     * @param layoutHelper
     * @param layoutParams
     * @param item
     */
    private void handleIntelligenceUiMarginParams(BaseLayoutHelper layoutHelper, Map<String, Object> layoutParams, IItem item) {
        // type is used only in the debug logs.
        int type = item.getType();
        // A named marginLeft is read straight from resources. Left and right skip the server-data
        // check.
        int left = getResourceId(context, layoutParams, "marginLeft");
        if (left != 0) {
            layoutHelper.setMarginLeft(context.getResources().getDimensionPixelSize(left));
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginLeft:" + context.getResources().getDimensionPixelSize(left));
            }
        } else {
            TypedArray typedArray;
            if (mStyleMarginLeft == -1) {
                typedArray = getTargetTheme().
                        obtainStyledAttributes(R.styleable.YKVLayout);
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_left, 0) ==
                        R.dimen.youku_margin_left) {
                    // Resolved through this item. Once cached, it is reused for later items and
                    // adapters.
                    mStyleMarginLeft = DimenResolver.resolveDimen(item, "youku_margin_left");
                } else {
                    mStyleMarginLeft = typedArray.
                            getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_left, 0);
                }
                typedArray.recycle();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginLeft:" + mStyleMarginLeft);
            }
            // The cached value is applied whichever item or path filled it.
            layoutHelper.setMarginLeft(mStyleMarginLeft);
        }

        int right = getResourceId(context, layoutParams, "marginRight");
        if (right != 0) {
            layoutHelper.setMarginRight(context.getResources().getDimensionPixelSize(right));
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginRight:" + context.getResources().getDimensionPixelSize(right));
            }
        } else {
            TypedArray typedArray;

            if (mStyleMarginRight == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_right, 0) ==
                        R.dimen.youku_margin_right) {
                    mStyleMarginRight = DimenResolver.resolveDimen(item, "youku_margin_right");
                } else {
                    mStyleMarginRight = typedArray
                            .getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_right, 0);
                }
                typedArray.recycle();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginRight:" + mStyleMarginRight);
            }
            layoutHelper.setMarginRight(mStyleMarginRight);
        }

        // Top and bottom also consult the server-data check when a name is given.
        int top = getResourceId(context, layoutParams, "marginTop");
        if (top != 0) {
            Pair<Boolean, Integer> data = shouldHandleServerData(item, layoutParams, "marginTop");
            // For example, a marginTop naming the module top dimen, with an item that has it, uses
            // the item's value. Any other name uses the raw resource size.
            int marginTop = data.first == true ? data.second : context.getResources().getDimensionPixelSize(top);
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginTop:" + marginTop);
            }
            layoutHelper.setMarginTop(marginTop);
        } else {
            TypedArray typedArray;

            // The top default has no token or item mapping and is read as a plain theme size.
            if (mStyleMarginTop == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                mStyleMarginTop = typedArray.getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_top, 0);
                typedArray.recycle();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginTop:" + mStyleMarginTop);
            }
            layoutHelper.setMarginTop(mStyleMarginTop);
        }

        int bottom = getResourceId(context, layoutParams, "marginBottom");
        if (bottom != 0) {
            Pair<Boolean, Integer> data = shouldHandleServerData(item, layoutParams, "marginBottom");
            // As for the top margin, an accepted server value wins over the raw resource size.
            int marginBottom = data.first == true ? data.second : context.getResources().getDimensionPixelSize(bottom);
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginBottom:" + marginBottom);
            }
            layoutHelper.setMarginBottom(marginBottom);
        } else {
            TypedArray typedArray;

            if (mStyleMarginBottom == -1) {
                typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                // The theme's bottom margin is resolved through the item when it points at either
                // the comp or the module bottom dimen. Any other value is read as a plain size.
                if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_bottom, 0) ==
                        R.dimen.youku_comp_margin_bottom) {
                    // The value cached here, from the first item, is then shared with the padding
                    // paths.
                    mStyleMarginBottom = DimenResolver.resolveDimen(item, "youku_comp_margin_bottom");
                } else if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_bottom, 0) ==
                        R.dimen.youku_module_margin_bottom) {
                    mStyleMarginBottom = DimenResolver.resolveDimen(item, "youku_module_margin_bottom");
                } else {
                    mStyleMarginBottom = typedArray
                            .getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_bottom, 0);
                }
                typedArray.recycle();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginBottom:" + mStyleMarginBottom);
            }
            // A ContainerComponent on a pad always gets the fixed dim_9 bottom margin, which
            // overrides both the theme value and the cached value.
            layoutHelper.setMarginBottom(item.getComponent() instanceof ContainerComponent
                    && DeviceInfoProvider.isPad() ? DimensionUtils.getDimensionPixelSize(R.dimen.dim_9) : mStyleMarginBottom);
        }
    }

    /**
     * This applies the configured margins as padding on the helper. With no items, token values
     * replace per-item values, and a null item is passed to the server-data check.
     */
    private void handlePaddingParams(BaseLayoutHelper layoutHelper, Map<String, Object> layoutParams) {
       List<IItem> items = (List<IItem>) layoutParams.get("data");
        // The empty branch resolves shared dimens through tokens, and the other branch resolves
        // them through the first item. Both write the same cached fields.
        if (items == null || items.isEmpty()) {
            // Named margins become padding directly, as pixel sizes from resources.
            int left = getResourceId(context, layoutParams, "marginLeft");
            if (left != 0) {
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(left));
            } else {
                TypedArray typedArray;
                if (mStyleMarginLeft == -1) {
                    typedArray = getTargetTheme().
                            obtainStyledAttributes(R.styleable.YKVLayout);
                    if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_left, 0) ==
                            R.dimen.youku_margin_left) {
                        // Cached from the token, so a later item-based call reuses this token
                        // value instead of resolving its own item.
                        mStyleMarginLeft = DimenResolver.resolveTokenDimen("youku_margin_left");
                    } else {
                        mStyleMarginLeft = typedArray.
                                getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_left, 0);
                    }
                    typedArray.recycle();
                }

                layoutHelper.setPaddingLeft(mStyleMarginLeft);
            }

            int right = getResourceId(context, layoutParams, "marginRight");
            if (right != 0) {
                layoutHelper.setPaddingRight(context.getResources().getDimensionPixelSize(right));
            } else {
                TypedArray typedArray;

                if (mStyleMarginRight == -1) {
                    typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                    if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_right, 0) ==
                            R.dimen.youku_margin_right) {
                        mStyleMarginRight = DimenResolver.resolveTokenDimen("youku_margin_right");
                    } else {
                        mStyleMarginRight = typedArray
                                .getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_right, 0);
                    }
                    typedArray.recycle();
                }

                layoutHelper.setPaddingRight(mStyleMarginRight);
            }

            int top = getResourceId(context, layoutParams, "marginTop");
            if (top != 0) {
                // A null item is passed, so only token values can come back from the server-data
                // check.
                Pair<Boolean, Integer> data = shouldHandleServerData(null, layoutParams, "marginTop");
                layoutHelper.setPaddingTop(data.first ? data.second : context.getResources().getDimensionPixelSize(top));
            } else {
                TypedArray typedArray;

                if (mStyleMarginTop == -1) {
                    typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                    mStyleMarginTop = typedArray.
                            getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_top, 0);
                    typedArray.recycle();
                }

                // The cached top value is applied as padding.
                layoutHelper.setPaddingTop(mStyleMarginTop);
            }

            int bottom = getResourceId(context, layoutParams, "marginBottom");
            if (bottom != 0) {
                Pair<Boolean, Integer> data = shouldHandleServerData(null, layoutParams, "marginBottom");
                layoutHelper.setPaddingBottom(data.first ? data.second : context.getResources().getDimensionPixelSize(bottom));
            } else {
                TypedArray typedArray;

                if (mStyleMarginBottom == -1) {
                    typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                    // The empty-list bottom default recognises only youku_comp_margin_bottom. The
                    // margin path at handleIntelligenceUiMarginParams also maps
                    // youku_module_margin_bottom.
                    if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_bottom, 0) ==
                            R.dimen.youku_comp_margin_bottom) {
                        // The cached comp bottom token is shared with later margin and padding
                        // calls.
                        mStyleMarginBottom = DimenResolver.resolveTokenDimen("youku_comp_margin_bottom");
                    } else {
                        mStyleMarginBottom = typedArray
                                .getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_bottom, 0);
                    }
                    typedArray.recycle();
                }
                layoutHelper.setPaddingBottom(mStyleMarginBottom);
            }
        } else {
            // Only the first item is read. Later items never change the padding, even if their
            // dimens differ.
            IItem item = items.get(0);// 以第一个 item 为准
            // type is used only in the debug logs.
            int type = item.getType();
            int left = getResourceId(context, layoutParams, "marginLeft");
            if (left != 0) {
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(left));
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginLeft:" + context.getResources().getDimensionPixelSize(left));
                }
            } else {
                TypedArray typedArray;
                if (mStyleMarginLeft == -1) {
                    typedArray = getTargetTheme().
                            obtainStyledAttributes(R.styleable.YKVLayout);
                    if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_left, 0) ==
                            R.dimen.youku_margin_left) {
                        // Resolved through the first item when nothing else has filled the cache
                        // yet.
                        mStyleMarginLeft = DimenResolver.resolveDimen(item, "youku_margin_left");
                    } else {
                        mStyleMarginLeft = typedArray.
                                getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_left, 0);
                    }
                    typedArray.recycle();
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginLeft:" + mStyleMarginLeft);
                }
                layoutHelper.setPaddingLeft(mStyleMarginLeft);
            }

            int right = getResourceId(context, layoutParams, "marginRight");
            if (right != 0) {
                layoutHelper.setPaddingRight(context.getResources().getDimensionPixelSize(right));
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginRight:" + context.getResources().getDimensionPixelSize(right));
                }
            } else {
                TypedArray typedArray;

                if (mStyleMarginRight == -1) {
                    typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                    if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_right, 0) ==
                            R.dimen.youku_margin_right) {
                        mStyleMarginRight = DimenResolver.resolveDimen(item, "youku_margin_right");
                    } else {
                        mStyleMarginRight = typedArray
                                .getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_right, 0);
                    }
                    typedArray.recycle();
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginRight:" + mStyleMarginRight);
                }
                layoutHelper.setPaddingRight(mStyleMarginRight);
            }

            int top = getResourceId(context, layoutParams, "marginTop");
            if (top != 0) {
                // The first item is passed, so item-resolved values can replace the raw resource
                // size.
                Pair<Boolean, Integer> data = shouldHandleServerData(item, layoutParams, "marginTop");
                int marginTop = data.first ? data.second : context.getResources().getDimensionPixelSize(top);
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginTop:" + marginTop);
                }
                layoutHelper.setPaddingTop(marginTop);
            } else {
                TypedArray typedArray;

                if (mStyleMarginTop == -1) {
                    typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                    mStyleMarginTop = typedArray.getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_top, 0);
                    typedArray.recycle();
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginTop:" + mStyleMarginTop);
                }
                layoutHelper.setPaddingTop(mStyleMarginTop);
            }

            int bottom = getResourceId(context, layoutParams, "marginBottom");
            if (bottom != 0) {
                Pair<Boolean, Integer> data = shouldHandleServerData(item, layoutParams, "marginBottom");
                int marginBottom = data.first ? data.second : context.getResources().getDimensionPixelSize(bottom);
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id!=0,type:" + type + " ,marginBottom:" + marginBottom);
                }
                layoutHelper.setPaddingBottom(marginBottom);
            } else {
                TypedArray typedArray;

                if (mStyleMarginBottom == -1) {
                    typedArray = getTargetTheme().obtainStyledAttributes(R.styleable.YKVLayout);
                    // Only the comp bottom dimen is mapped here, so a theme that points at the
                    // module bottom dimen is read as a plain size.
                    if (typedArray.getResourceId(R.styleable.YKVLayout_layout_margin_bottom, 0) ==
                            R.dimen.youku_comp_margin_bottom) {
                        mStyleMarginBottom = DimenResolver.resolveDimen(item, "youku_comp_margin_bottom");
                    } else {
                        mStyleMarginBottom = typedArray
                                .getDimensionPixelSize(R.styleable.YKVLayout_layout_margin_bottom, 0);
                    }
                    typedArray.recycle();
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged(TAG, "id==0,type:" + type + " ,marginBottom:" + mStyleMarginBottom);
                }
                // Unlike the margin path, no pad or ContainerComponent override is applied to the
                // bottom padding.
                layoutHelper.setPaddingBottom(mStyleMarginBottom);
            }

        }

    }

}
