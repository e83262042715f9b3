/*
 * Finds an item's style by checking the item, component, module and page levels in that order,
 * then merging the broader levels into the most specific style found. mergeStyles notes the level
 * it stopped at and adds each broader level's visitor with putStyleVisitor. It also copies the
 * page's container style manager and marks the result merged, so later calls return it unchanged.
 */
package com.youku.arch.v2.support;

import com.youku.arch.v2.IItem;
import com.youku.style.StyleVisitor;

import java.util.HashMap;

public class StyleResolver {
    public static StyleVisitor getItemStyle(IItem item) {
        // item must be non-null here. A missing property or style gives null, which lets
        // mergeStyles fall through to the next level.
        if (item.getProperty() != null && item.getProperty().getStyle() != null) {
            return item.getProperty().getStyle().visitor;
        } else {
            return null;
        }
    }

    public static StyleVisitor getComponentStyle(IItem item) {
        if (item.getComponent() != null && item.getComponent().getProperty() != null && item.getComponent().getProperty().getStyle() != null) {
            return item.getComponent().getProperty().getStyle().visitor;
        } else {
            return null;
        }
    }

    public static StyleVisitor getModuleStyle(IItem item) {
        if (item.getModule() != null && item.getModule().getProperty() != null && item.getModule().getProperty().getStyle() != null) {
            return item.getModule().getProperty().getStyle().visitor;
        } else {
            return null;
        }
    }

    /**
     * Unlike the other getters, this one accepts a null item and returns null for it.
     */
    public static StyleVisitor getPageStyle(IItem item) {
        if (item != null && item.getPageContext() != null && item.getPageContext().getStyleVisitor() != null) {
            return item.getPageContext().getStyleVisitor();
        } else if (item != null && item.getPageContext() != null){

            // A page context without a style visitor gets an empty style map installed, and the
            // visitor read back afterwards is returned.
            item.getPageContext().setStyle(new HashMap<String, Object>());
            return item.getPageContext().getStyleVisitor();
        }
        else {
            return null;
        }
    }

    public static StyleVisitor resolveStyle(IItem item) {
        return mergeStyles(item);
    }

    /**
     * merging styles
     */
    public static StyleVisitor mergeStyles(IItem item) {
        //item <- component <- module <- page
        int level = 3;
        StyleVisitor resolvedStyleVisitor = getItemStyle(item);
        if (resolvedStyleVisitor == null) {
            resolvedStyleVisitor = getComponentStyle(item);
            level = 2;
        }

        if (resolvedStyleVisitor == null) {
            resolvedStyleVisitor = getModuleStyle(item);
            level = 1;
        }
        if (resolvedStyleVisitor == null) {
            resolvedStyleVisitor = getPageStyle(item);
            level = 0;
        }
        if (resolvedStyleVisitor == null) {
            return null;
        } else if (resolvedStyleVisitor.isMerged()) {
            return resolvedStyleVisitor;
        }
        // level > 2 meaning we should merge component level style
        if (level > 2) {
            StyleVisitor componentStyleVisitor = getComponentStyle(item);
            if (componentStyleVisitor != null) {
                resolvedStyleVisitor.putStyleVisitor(componentStyleVisitor);
            }
        }
        // level > 1 meaning we should merge module level style
        if (level > 1) {
            StyleVisitor moduleStyleVisitor = getModuleStyle(item);
            if (moduleStyleVisitor != null) {
                resolvedStyleVisitor.putStyleVisitor(moduleStyleVisitor);
            }
        }
        // Every level except the page itself receives the page style. A page-level result (level
        // 0) is only marked merged.
        if (level > 0) {
            StyleVisitor pageStyleVisitor = getPageStyle(item);
            if (pageStyleVisitor != null) {
                resolvedStyleVisitor.putStyleVisitor(pageStyleVisitor);
                // The container style manager is copied only when the page provides one, so an
                // existing manager on the resolved visitor is not cleared.
                if (pageStyleVisitor.getContainerStyleManager() != null) {
                    resolvedStyleVisitor.setContainerStyleManager(pageStyleVisitor.getContainerStyleManager());
                }
            }
        }

        resolvedStyleVisitor.setMerged(true);
        return resolvedStyleVisitor;
    }

}
