/*
 * Marker interface with no methods; BasePage implements it.
 */
package com.youku.onepage.core;

public interface IPageCoreService {
}
