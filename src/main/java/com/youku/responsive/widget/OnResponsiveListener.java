package com.youku.responsive.widget;

/**
 * Told the new sizes when a responsive view's suggested or screen width changes.
 */
public interface OnResponsiveListener {
    void onResponsive(ResponsiveSize responsiveSize);
}
