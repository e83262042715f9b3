/*
 * Holds the settings for one view type: layout names, holder and render-plugin class names,
 * model/present/view names, style and params. Layout ids and classes are resolved lazily on the
 * first getter call and cached. Each layout getter looks up its name as a layout resource through
 * the application context and falls back to defaultLayoutResId when the name is empty. The class
 * getters load by name through ReflectionUtil. Names and defaults must therefore be set before the
 * first getter call; after that, only the matching ResId or Class setters change the result.
 */
package com.youku.arch.v2.adapter;

import android.text.TextUtils;

import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.util.ResourceUtil2;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.HashMap;
import java.util.List;

public class ViewTypeConfig {

    private String primaryLayoutName;
    private String secondaryLayoutName;
    private String tertiaryLayoutName;

    // Resolved lazily from the layout names, falling back to defaultLayoutResId
    private Integer primaryLayoutResId;
    /**
     * Like the primary id, null means not yet resolved.
     */
    private Integer secondaryLayoutResId;
    private Integer tertiaryLayoutResId;

    private String presentOpt;
    private String modelOpt;
    private String viewOpt;

    private int defaultLayoutResId;
    private String viewHolderClassName;
    /**
     * A flag is kept apart from the class because a null class can also be the resolved result;
     * once set, loading is not tried again.
     */
    private boolean viewHolderClassResolved;
    private Class viewHolderClass;
    private Class defaultViewHolderClass;
    private String renderPluginClassName;
    /**
     * Same role as viewHolderClassResolved, for the render plugin class.
     */
    private boolean renderPluginClassResolved;
    private Class renderPluginClass;
    private String layoutHelperName;
    private String renderPluginFactoryName;
    private int mViewType;
    private String model;
    private String present;
    private String view;
    private List style;
    private HashMap<String, Object> mParams;

    public int getViewType() {
        return mViewType;
    }

    public void setDefaultLayoutResId(int defaultLayoutResId) {
        this.defaultLayoutResId = defaultLayoutResId;
    }

    /**
     * Example: with primaryLayoutName empty and defaultLayoutResId 7, the first call caches 7 and
     * later calls return it without another lookup, even if the name is set in between.
     */
    public int getLayoutResId() {
        if (primaryLayoutResId == null) {
                int layoutResId = defaultLayoutResId;
                if (!TextUtils.isEmpty(primaryLayoutName)) {
                    layoutResId = ResourceUtil2.getIdentifier(AppInfoProvider2.getApplication(),
                            primaryLayoutName, "layout");
                }
                setPrimaryLayoutResId(layoutResId);
        }
        return primaryLayoutResId;
    }

    public int getSecondaryLayoutResId() {
        if (secondaryLayoutResId == null) {
                int layoutResId = defaultLayoutResId;
                if (!TextUtils.isEmpty(secondaryLayoutName)) {
                    layoutResId = ResourceUtil2.getIdentifier(AppInfoProvider2.getApplication(),
                            secondaryLayoutName, "layout");
                }
                setSecondaryLayoutResId(layoutResId);
        }
        return secondaryLayoutResId;
    }

    public void setDefaultViewHolderClass(Class defaultViewHolderClass) {
        this.defaultViewHolderClass = defaultViewHolderClass;
    }

    public void setViewHolderClassName(String viewHolderClassName) {
        this.viewHolderClassName = viewHolderClassName;
    }

    public Class getViewHolderClass() {
        if (!viewHolderClassResolved) {
            // An empty name falls back to the default class; a non-empty name uses whatever
            // loadClass returns, and that result is cached as resolved.
            Class viewHolderCl = defaultViewHolderClass;
            if (!TextUtils.isEmpty(viewHolderClassName)) {
                viewHolderCl = ReflectionUtil.loadClass(viewHolderClassName);
            }
            setViewHolderClass(viewHolderCl);
        }
        return viewHolderClass;
    }

    public void setViewHolderClass(Class viewHolderClass) {
        // Marking resolved here means a class set directly wins over any class name set later.
        viewHolderClassResolved = true;
        this.viewHolderClass = viewHolderClass;
    }

    public void setLayoutHelperName(String layoutHelperName) {
        this.layoutHelperName = layoutHelperName;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public void setPrimaryLayoutResId(int layoutResId) {
        this.primaryLayoutResId = layoutResId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setParams(HashMap<String, Object> params) {
        mParams = params;
    }

    public void setStyle(List<ComponentConfigBean.StyleBean> style) {
        this.style = style;
    }

    public List getStyle() {
        return style;
    }

    public String getPrimaryLayoutName() {
        return primaryLayoutName;
    }

    public void setPrimaryLayoutName(String primaryLayoutName) {
        this.primaryLayoutName = primaryLayoutName;
    }

    public String getModelOpt() {
        return modelOpt;
    }

    public void setModelOpt(String modelOpt) {
        this.modelOpt = modelOpt;
    }

    public String getPresentOpt() {
        return presentOpt;
    }

    public void setPresentOpt(String presentOpt) {
        this.presentOpt = presentOpt;
    }

    public String getViewOpt() {
        return viewOpt;
    }

    public void setViewOpt(String viewOpt) {
        this.viewOpt = viewOpt;
    }

    public int getTertiaryLayoutResId() {
        if (tertiaryLayoutResId == null) {
            {
                int layoutResId = defaultLayoutResId;
                if (!TextUtils.isEmpty(tertiaryLayoutName)) {
                    layoutResId = ResourceUtil2.getIdentifier(AppInfoProvider2.getApplication(),
                            tertiaryLayoutName, "layout");
                }
                setTertiaryLayoutResId(layoutResId);
            }
        }
        return tertiaryLayoutResId;
    }

    public void setTertiaryLayoutResId(int tertiaryLayoutResId) {
        this.tertiaryLayoutResId = tertiaryLayoutResId;
    }

    public String getTertiaryLayoutName() {
        return tertiaryLayoutName;
    }

    public void setTertiaryLayoutName(String tertiaryLayoutName) {
        this.tertiaryLayoutName = tertiaryLayoutName;
    }

    public String getSecondaryLayoutName() {
        return secondaryLayoutName;
    }

    public void setSecondaryLayoutName(String secondaryLayoutName) {
        this.secondaryLayoutName = secondaryLayoutName;
    }

    public void setRenderPluginClassName(String renderPluginClassName) {
        this.renderPluginClassName = renderPluginClassName;
    }

    public Class getRenderPluginClass() {
        if (!renderPluginClassResolved) {
            // Unlike the holder class, there is no default: an empty name resolves to null.
            Class renderPluginCl = null;
            if (!TextUtils.isEmpty(renderPluginClassName)) {
                renderPluginCl = ReflectionUtil.loadClass(renderPluginClassName);
            }
            setRenderPluginClass(renderPluginCl);
        }
        return renderPluginClass;
    }

    public void setRenderPluginClass(Class viewHolderClass) {
        renderPluginClassResolved = true;
        this.renderPluginClass = viewHolderClass;
    }

    /**
     * Example: with mParams {span: 2, a: 1} and params null, a new map {param: mParams, span: 2}
     * is returned. mParams is stored itself, not copied. When mParams is null or empty, params
     * comes back untouched, possibly null.
     */
    public HashMap<String, Object> withParams(HashMap<String, Object> params) {
        if (mParams != null && !mParams.isEmpty()) {
            if (params == null) {
                params = new HashMap<>(4);
            }

            params.put("param", mParams);
            if (mParams.containsKey("span")) {
                params.put("span", mParams.get("span"));
            }
        }
        return params;
    }

    public static boolean isAvailable(ItemHolder vtc) {
        // vtc must be non-null. A holder is available once its data has been loaded.
        return vtc.isLoaded();
    }


    @Override
    public String toString() {
        // Release builds use Object's default text; describe gives the full text in any build.
        if (!AppInfoProvider2.isDebuggable()) {
            return super.toString();
        }
        return describe();
    }

    public String describe() {
        // Prints the cached fields, so layout id and holder class show null until their getters
        // have run.
        return "ViewTypeConfig{" +
                "mViewType=" + mViewType +
                ", mLayoutResId=" + primaryLayoutResId +
                ", mViewHolderClass=" + viewHolderClass +
                ", mLayoutHelper='" + layoutHelperName + '\'' +
                ", mRenderPluginFactory='" + renderPluginFactoryName + '\'' +
                ", mModelClass='" + model + '\'' +
                ", mPresentClass='" + present + '\'' +
                ", mViewClass='" + view + '\'' +
                ", mStyle=" + style +
                '}';
    }

    public void setSecondaryLayoutResId(Integer secondaryLayoutResId) {
        this.secondaryLayoutResId = secondaryLayoutResId;
    }

    public static boolean isBusinessViewType(int viewType) {
        // Both bounds are inclusive: 20000 and 30000 count, 30001 does not. This range and the
        // system range below don't overlap.
        return viewType >= 20000 && viewType <= 30000;
    }

    public static boolean isSystemViewType(int viewType) {
        return viewType >= 12000 && viewType <= 12999;
    }
}
