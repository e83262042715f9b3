/*
 * Supplies the name and URL of a page taking part in handoff.
 */
package com.youku.newdetail.onehop;

public interface IOneHopCallback {
    String getPageName();
    String getPageUrl();
}
