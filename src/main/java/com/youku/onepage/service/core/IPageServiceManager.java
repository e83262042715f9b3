/*
 * Declares registering and unregistering pages by page code, plus attaching and looking up
 * services by page code and service code.
 */
package com.youku.onepage.service.core;

import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPageService;

public interface IPageServiceManager {
    public void registerPage(IPage container);

    public void unregisterPage(String pageCode);

    public void updateService(String pageCode, IPageService service);

    public IPageService getService(String pageCode, String serviceCode);
}
