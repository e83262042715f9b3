// Stand-in for the pull-to-refresh layout library's layout handle for headers and footers (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.api;

/** The layout's handle, handed to a header or footer when it is laid out. */
public interface RefreshKernel {
}
