// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.appfram.navigator;

/** Handles a page's navigation-bar calls; true = handled. */
public interface IActivityNavBarSetter {
    boolean push(String params);

    boolean pop(String params);

    boolean setNavBarRightItem(String params);

    boolean clearNavBarRightItem(String params);

    boolean setNavBarLeftItem(String params);

    boolean clearNavBarLeftItem(String params);

    boolean setNavBarMoreItem(String params);

    boolean clearNavBarMoreItem(String params);

    boolean setNavBarTitle(String params);
}
