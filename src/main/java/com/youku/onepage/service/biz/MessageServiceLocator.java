/*
 * Resolves the MessageService for a page code through ProxyManager. If the page is registered but
 * has none yet, it creates a MessageServiceImpl and attaches it. In every other case it returns a
 * shared, lazily built EmptyMessageService.
 */
package com.youku.onepage.service.biz;

import com.youku.onepage.core.IPageService;
import com.youku.onepage.factory.ServiceFactory;
import com.youku.onepage.service.core.ProxyManager;

public class MessageServiceLocator {
    private static MessageService fallbackService = null;

    public static MessageService getMessageService(String pageCode) {
        IPageService service = ProxyManager.getInstance().getService(pageCode, MessageService.class.getName());
        if(service == null){
            // An unregistered page gets no new service, so the lookup falls through to the
            // fallback.
            if(ProxyManager.getInstance().isPageRegistered(pageCode)){
                service = ServiceFactory.create(MessageServiceImpl.class.getName());
                ProxyManager.getInstance().updateService(pageCode, service);
            }
        }
        if (service instanceof MessageService) {
            return (MessageService) service;
        }
        if (fallbackService == null) {
            fallbackService = new EmptyMessageService();
        }
        return fallbackService;
    }
}
