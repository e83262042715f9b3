/*
 * Page service contract that switches the detail page's tab by name and shows or hides its input
 * panel, reporting each outcome as a boolean.
 */
package com.youku.onepage.service.detail.tab;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

import java.util.Map;

@Keep
public interface DetailTabService extends IPageService {

    boolean switchTab(String tabName);

    /**
     * 是否显示输入面板
     */
    boolean showInputPanel(boolean isShow, Map<String, Object> args);

}
