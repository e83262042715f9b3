/*
 * Subclass whose protected constructor passes null to the parent state manager.
 */
package com.youku.responsive.state;

public class ResponsiveFragmentStateManager extends com.alibaba.responsive.page.manager.ResponsiveFragmentStateManager {
    protected ResponsiveFragmentStateManager() {
        super(null);
    }
}
