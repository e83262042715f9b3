/*
 * Page service contract for the detail page's tiny window. It shows the window and reports the
 * permission result to a listener. It also navigates to show it, adds views to the player
 * container, and holds a nav-processed flag and a JSON config.
 */
package com.youku.onepage.service.detail.tinywindow;

import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.onepage.core.IPageService;

@Keep
public interface DetailTinyWindowService extends IPageService {

    void showTinyWindow(String src, DetailTinyWindowServiceListener listener);

    void navToShowTinyWindow();

    void addViewToPlayerContainer(View view);

    boolean isNavProcessed();

    void setNavProcessed(boolean navProcessed);

    boolean isTinyWindowSwitchOpen();

    void setTinyWindowConfig(JSONObject tinyWindowConfig);
}
