// Stand-in for the union ad SDK bridge's event callback (an ad service, not rebuilt here).
package com.youku.toutiaobiz.utils;

/** Told of an ad's events by {@link BUnionHelper#handleCSJEvent}; callers override only what they need. */
public interface BUnionHelperCallback {
}
