/*
 * Re-applies responsive layout data after the column count changes. refreshComponents and
 * refreshModule post a task to the UI thread that updates the page container adapter, re-runs
 * refreshResponsive on each responsive layout helper with the current activity, and then notifies
 * the adapters of changed items. In those tasks, exceptions are rethrown only when the app is
 * debuggable and are otherwise swallowed. adjustDisplayNum trims a component's displayNum to whole
 * rows for the current column count and applies it as the adapter's render count;
 * resetPreRenderSize clears cached pre-render sizes on items.
 */
package com.youku.arch.v2.responsive.util;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.responsive.IDataProcess;
import com.alibaba.responsive.ResponsiveManager;
import com.youku.arch.layouthelper.ResponsiveGridLayoutHelper;
import com.youku.arch.layouthelper.ResponsiveLinearLayoutHelper;
import com.youku.arch.layouthelper.ResponsiveSingleLayoutHelper;
import com.youku.arch.layouthelper.ResponsiveStaggeredGridLayoutHelper;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.item.BaseItem;
import com.youku.arch.v2.responsive.ResponsiveSpanHelper;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.responsive.util.ResponsiveUtilCompat;

import java.util.List;

/**
 * 组装一些响应式布局需要的数据
 */
public class ResponsiveLayoutDataUtils {

    /**
     * 刷新传入的所有组件layout
     */
    public static void refreshComponents(final IContext context, final List<IComponent> components) {
        // An empty list posts nothing; a null list throws here.
        if (!components.isEmpty()) {
            context.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The page container's adapter is updated first, so layout helpers are
                        // refreshed and items notified against the updated container.
                        context.getPageContainer().updateContentAdapter();
                        for (IComponent component : components) {
                            refreshComponentLayout(component);
                            if (null != component.getAdapter()) {
                                // The notified range uses the component's child count rather than
                                // the adapter's item count.
                                component.getAdapter().notifyItemRangeChanged(0, component.getChildCount());
                            }
                        }
                    } catch (Exception e) {
                        if (AppInfoProvider2.isDebuggable()) {
                            throw e;
                        }
                    }
                }
            });
        }
    }

    /**
     * 刷新单个组件的layout
     */
    public static void refreshComponentLayout(IComponent component) {
        // refreshLayoutHelper reads the adapter without a null check, so this guard is what keeps
        // a component without an adapter from throwing.
        if (null != component.getAdapter()) {
            refreshLayoutHelper(component);
        }
    }

    /**
     * 刷新组件LayoutHelper数据
     */
    public static void refreshLayoutHelper(IComponent component) {
        LayoutHelper layoutHelper = component.getAdapter().getLayoutHelper();
        if (null != layoutHelper) {
            // Only these four responsive helper types are refreshed; any other layout helper is
            // left as it is.
            if (layoutHelper instanceof ResponsiveGridLayoutHelper) {
                ((ResponsiveGridLayoutHelper) layoutHelper).refreshResponsive(component.getPageContext().getActivity());
            }else if (layoutHelper instanceof ResponsiveStaggeredGridLayoutHelper) {
                ((ResponsiveStaggeredGridLayoutHelper) layoutHelper).refreshResponsive(component.getPageContext().getActivity());
            }else if (layoutHelper instanceof ResponsiveLinearLayoutHelper) {
                ((ResponsiveLinearLayoutHelper) layoutHelper).refreshResponsive(component.getPageContext().getActivity());
            }else if (layoutHelper instanceof ResponsiveSingleLayoutHelper) {
                ((ResponsiveSingleLayoutHelper) layoutHelper).refreshResponsive(component.getPageContext().getActivity());
            }
        }
    }

    /**
     * 按当前列数调整组件的displayNum和渲染数量
     */
    public static void adjustDisplayNum(IComponent component) {
        // Does nothing unless a data process exists, the type is a display-number type, and
        // phoneDisplayNum is positive. In that case it writes or removes "displayNum" and "change"
        // in the component data.
        int type = component.getType();
        IDataProcess ip = ResponsiveManager.getInstance().getDataProcess();
        if (ip == null) {
            return;
        }

        if (ip.isDisplayNumConfig(type)) {
            int phoneDisplayNum = 0;
            int actualChild = 0;
            int responsiveSpan = 0;
            int colNum = 0;

            // A missing data object or key leaves phoneDisplayNum at 0, which skips the rest of
            // the method.
            if (component.getProperty().getData() != null) {
                phoneDisplayNum = component.getProperty().getData().getIntValue("phoneDisplayNum");
            }

            actualChild = component.getChildCount();
            responsiveSpan = ResponsiveSpanHelper.getResponsiveSpan(component.getPageContext(), component.getType());
            // The column count is derived from a span that depends on the component type and the
            // current activity.
            colNum = ResponsiveUtilCompat.getColumnCount(component.getPageContext().getActivity(), responsiveSpan);

            if (phoneDisplayNum > 0) {
                // If there are fewer children than one row, the limit is removed and everything is
                // rendered.
                if (actualChild < colNum) {
                    // removeDisplayNum
                    component.getProperty().getData().remove("displayNum");
                    component.getProperty().getData().remove("change");
                } else {
                    // phoneDisplayNum is rounded up to whole rows. For example, 5 with 3 columns
                    // gives maxPage 2 and maxDisplayNum 6; 6 children then clear the limit, 8
                    // children set displayNum to 6, and 4 children set it to 3.
                    int maxPage = (int) Math.ceil(phoneDisplayNum /((double) colNum));
                    int maxDisplayNum = maxPage * colNum;

                    if (actualChild == maxDisplayNum) {
                        // removeDisplayNum;
                        component.getProperty().getData().remove("displayNum");
                        component.getProperty().getData().remove("change");

                    } else if (actualChild > maxDisplayNum) {
                        component.getProperty().getData().put("displayNum", maxDisplayNum);

                    } else if (actualChild < maxDisplayNum) {
                        // With maxPage 3 and 3 columns, 7 or 8 children give 6, and 4 to 6
                        // children give 3. With maxPage 2 and exactly one row of children, neither
                        // inner branch runs, so any existing displayNum is kept.
                        if (maxPage > 1) {
                            if (actualChild > (maxPage - 1) * colNum) {
                                component.getProperty().getData().put("displayNum", (maxPage - 1) * colNum);
                            } else if (maxPage > 2) {
                                if (actualChild > (maxPage - 2) * colNum) {
                                    component.getProperty().getData().put("displayNum", (maxPage - 2) * colNum);
                                } else {
                                    component.getProperty().getData().put("displayNum", colNum);
                                }
                            }
                        } else {
                            // removeDisplayNum
                            component.getProperty().getData().remove("displayNum");
                            component.getProperty().getData().remove("change");
                        }
                    }
                }

                // The render count follows displayNum if present and is set to 0 once the key has
                // been removed.
                if (component.getAdapter() != null) {
                    if (component.getProperty().getData() != null && component.getProperty().getData().containsKey("displayNum")) {
                        int displayNum = component.getProperty().getData().getIntValue("displayNum");
                        component.getAdapter().setRenderCount(displayNum);
                    } else {
                        component.getAdapter().setRenderCount(0);
                    }
                }
            }
        }
    }
    /**
     * getItems must return a non-null list. Only BaseItem instances that have a preRenderDTO are
     * reset, and the virtual item is checked the same way.
     */
    public static void resetPreRenderSize(IComponent component) {
        List<IItem> items = component.getItems();
        for (IItem item : items) {
            if (item instanceof BaseItem) {
                if (item.getProperty() != null && item.getProperty().preRenderDTO != null) {
                    item.getProperty().preRenderDTO.resetSize();
                }
            }
        }

        if (component.getVirtualItem() != null) {
            if (component.getVirtualItem() instanceof BaseItem) {
                if (component.getVirtualItem().getProperty() != null && component.getVirtualItem().getProperty().preRenderDTO != null) {
                    component.getVirtualItem().getProperty().preRenderDTO.resetSize();
                }
            }
        }
    }

    /**
     * Works like refreshComponents for a whole module, but with no empty check; its notified range
     * covers the adapter's full item count.
     */
    public static void refreshModule(final IContext context, final IModule module) {
        context.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getPageContainer().updateContentAdapter();
                    refreshModuleLayout(module);
                    if (null != module.getAdapter()) {
                        module.getAdapter().notifyItemRangeChanged(0, module.getAdapter().getItemCount());
                    }
                } catch (Exception e) {
                    if (AppInfoProvider2.isDebuggable()) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * 刷新Module的Adapter和LayoutHelper的数据
     */
    public static void refreshModuleLayout(IModule module) {
        // refreshModuleLayoutHelper also reads the adapter without a null check, so callers depend
        // on this guard.
        if (null != module.getAdapter()) {
            refreshModuleLayoutHelper(module);
        }
    }

    /**
     * 刷新Module的LayoutHelper数据
     */
    public static void refreshModuleLayoutHelper(IModule module) {
        LayoutHelper layoutHelper = module.getAdapter().getLayoutHelper();
        if (null != layoutHelper) {
            // Only three responsive helper types are refreshed here; a
            // ResponsiveSingleLayoutHelper on a module is left unchanged.
            if (layoutHelper instanceof ResponsiveGridLayoutHelper) {
                ((ResponsiveGridLayoutHelper) layoutHelper).refreshResponsive(module.getPageContext().getActivity());
            }else if (layoutHelper instanceof ResponsiveStaggeredGridLayoutHelper) {
                ((ResponsiveStaggeredGridLayoutHelper) layoutHelper).refreshResponsive(module.getPageContext().getActivity());
            }else if (layoutHelper instanceof ResponsiveLinearLayoutHelper) {
                ((ResponsiveLinearLayoutHelper) layoutHelper).refreshResponsive(module.getPageContext().getActivity());
            }
        }
    }

}
