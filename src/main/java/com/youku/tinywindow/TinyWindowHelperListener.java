package com.youku.tinywindow;

/**
 * Listener handed to an ITinyWindowHelper; no helper calls it back yet, so it has no methods.
 */
public interface TinyWindowHelperListener {
}
