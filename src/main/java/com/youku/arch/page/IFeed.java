/*
 * A single method reports whether the implementer behaves as a feed.
 */
package com.youku.arch.page;

public interface IFeed {
    boolean isFeed();
}
