// Stand-in for the pull-to-refresh layout library's header contract (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
