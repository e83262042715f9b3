// Stand-in for the pull-to-refresh layout library's footer contract (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or hides the no-more-data state; true when the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
