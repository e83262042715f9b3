/*
 * Callback that receives a newly computed ResponsiveSize from its caller.
 */
package com.alibaba.responsive.widget.size;

public interface OnResponsiveListener {

    void onResponsive(ResponsiveSize responsiveSize);
}
