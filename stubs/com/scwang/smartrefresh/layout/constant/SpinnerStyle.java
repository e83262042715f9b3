// Stand-in for the pull-to-refresh layout library's header/footer placement styles (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.constant;

/** Translate: the header or footer moves in with the content. */
public enum SpinnerStyle {
    Translate
}
