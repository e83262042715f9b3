/*
 * Subclass whose protected constructor passes null to the parent size manager.
 */
package com.youku.responsive.widget;

public class ResponsiveSizeManager extends com.alibaba.responsive.widget.size.ResponsiveSizeManager {
    protected ResponsiveSizeManager() {
        super(null);
    }
}
