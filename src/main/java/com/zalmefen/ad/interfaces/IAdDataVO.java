/*
 * Read-only view of one ad item: URL, duration and title.
 */
package com.zalmefen.ad.interfaces;

public interface IAdDataVO {
        String getUrl();
        double getDuration();
        String getTitle();
}
