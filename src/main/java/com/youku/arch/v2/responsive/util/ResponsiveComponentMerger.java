/*
 * Merges runs of adjacent components into one component by moving their items, so a responsive
 * layout can show them as a single block. Merging only starts if responsive layout is supported,
 * the list is non-empty, a data process exists, and the first real type resolved by resolveType is
 * a merge type. The loop tracks one base component at a time, and each base receives the items of
 * the components that follow it. Emptied components are removed from the module, and each base
 * that was closed off has its adapter item count refreshed.
 */
package com.youku.arch.v2.responsive.util;

import com.alibaba.responsive.IDataProcess;
import com.alibaba.responsive.ResponsiveManager;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.responsive.util.ResponsiveUtil;

import java.util.ArrayList;
import java.util.List;

public class ResponsiveComponentMerger {
    public static void mergeComponents(List<IComponent> implicitComponents, IModule module) {
        if (!ResponsiveUtil.isSupportResponsiveLayout()) {
            return;
        }
        if (null == implicitComponents || implicitComponents.isEmpty()) {
            return;
        }

        IDataProcess ip = ResponsiveManager.getInstance().getDataProcess();
        if (ip == null) {
            return;
        }
        if (shouldMerge(implicitComponents, ip)) {
            // baseComponent is the current merge target and baseType is its type; both stay null
            // and 0 until the first mergeable component is found.
            IComponent baseComponent = null;
            int baseType = 0;
            int count = implicitComponents.size();
            List<IComponent> mergedComponents = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                IComponent component = implicitComponents.get(i);
                // Null components and the types 0 and 12998 are skipped without ending the current
                // run.
                if (component == null || component.getType() == 0 || component.getType() == 12998) {
                    continue;
                }
                int realType = component.getType();
                // Until a base exists, components whose type is not a merge type are passed over,
                // so the first mergeable one becomes the base.
                if (null == baseComponent) {
                    if (ip.isMergeConfig(realType)) {
                        baseType = realType;
                        baseComponent = component;
                    }
                } else if (ip.isMergeConfig(realType) && ip.isMergeConfig(baseType)) {
                    if (null == component.getItems()) {
                        continue;
                    }
                    // The items are copied first because removeItem changes the component's own
                    // list while the loop walks it.
                    List<?> items = new ArrayList<>(component.getItems());
                    int size = items.size();
                    for (int j = 0; j < size; j++) {
                        IItem item = (IItem)items.get(j);
                        if (item == null) {
                            continue;
                        }
                        item.setComponent(baseComponent);
                        component.removeItem(item);
                        // Each item is appended at the base's current child count, which keeps the
                        // original item order after the base's existing children.
                        baseComponent.addItem(baseComponent.getChildCount(), item);
                    }
                    // The component is queued for removal even if every item in it was null, so it
                    // is dropped from the module as an empty component.
                    mergedComponents.add(component);
                } else if (baseType == realType) {
                    if (null != component.getItems()) {
                        List<?> items = new ArrayList<>(component.getItems());
                        int size = items.size();
                        for (int j = 0; j < size; j++) {
                            IItem item = (IItem)items.get(j);
                            if (item == null) {
                                continue;
                            }
                            item.setComponent(baseComponent);
                            component.removeItem(item);
                            baseComponent.addItem(baseComponent.getChildCount(), item);
                        }
                        mergedComponents.add(component);
                    }
                } else if (baseType == realType) {
                    continue;
                } else {
                    // For any other type, the finished base is refreshed and this component starts
                    // a new run, even if its type is not a merge type.
                    refreshAdapter(baseComponent);
                    baseType = realType;
                    baseComponent = component;
                }
            }

            if (!mergedComponents.isEmpty()) {
                // Without a module, the emptied components are not removed and remain in place
                // with no items.
                if (null != module) {
                    for (IComponent component : mergedComponents) {
                        module.removeComponent(component);
                    }
                }
            }
            // The last base never reaches the else branch, so it is refreshed here.
            refreshAdapter(baseComponent);
        }
    }

    /**
     * Posts the refresh under the DOM thread lock and then onto the UI thread. The adapter and its
     * data are checked again there because they may have changed before the UI task runs.
     */
    private static void refreshAdapter(final IComponent component) {
        if (null == component || null == component.getAdapter()) {
            return;
        }

        component.getPageContext().runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                component.getPageContext().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != component && null != component.getAdapter() && null != component.getAdapter().getData()) {
                            component.getAdapter().setItemCount(component.getAdapter().getData().size());
                            component.getContainer().updateContentAdapter();
                        }
                    }
                });
            }
        });
    }

    public static boolean shouldMerge(List<IComponent> dataList, IDataProcess ip) {
        // If every inspected position is skipped or missing, resolveType returns 0, and the answer
        // becomes ip.isMergeConfig(0).
        return ip.isMergeConfig(resolveType(dataList, 0));
    }

    /**
     * 获取真实type
     *
     * @param dataList
     * @param positionDef 默认位置
     * @return 真实的type，容错处理，找不到返回0
     */
    private static int resolveType(List<IComponent> dataList, int positionDef) {
        // Only positions 0 to 2 are inspected. For example, with types [14900, 14180, 100999, X],
        // the call reaches position 3 and returns 0 without reading X.
        if (positionDef > 2) {
            return 0;
        }
        if (null == dataList || dataList.size() <= positionDef) {
            return 0;
        }
        IComponent component = dataList.get(positionDef);
        if (null == component) {
            return 0;
        }
        int type = component.getType();
        // Components with these types are passed over, and the type of the next position is used
        // instead.
        if ((type >= 14900 && type <= 14906) || type == 100999 || type == 14180) {
            return resolveType(dataList, positionDef + 1);
        } else {
            return type;
        }
    }
}
