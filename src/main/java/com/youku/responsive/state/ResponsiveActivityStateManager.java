/*
 * Subclass whose protected constructor passes null to the parent state manager.
 */
package com.youku.responsive.state;

public class ResponsiveActivityStateManager extends com.alibaba.responsive.page.manager.ResponsiveActivityStateManager {
    protected ResponsiveActivityStateManager() {
        super(null);
    }
}
