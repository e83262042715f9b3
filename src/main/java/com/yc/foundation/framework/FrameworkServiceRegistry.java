/*
 * Resolves service names to implementations for the framework's ServiceFactory2 lookup. Five
 * interface names map to one shared FrameworkServiceImpl instance, and any other name returns
 * null.
 */
package com.yc.foundation.framework;

import com.yc.foundation.framework.cache.ICacheService;
import com.yc.foundation.framework.interfaces.ILogin;
import com.yc.foundation.framework.interfaces.IMtop;
import com.yc.foundation.framework.interfaces.IMtopMonitor;
import com.yc.foundation.framework.interfaces.IWrapMtop;
import com.yc.foundation.framework.service.ServiceFactory2;

/**
 * 框架默认服务的注册表
 */
public class FrameworkServiceRegistry extends ServiceFactory2 {

    /**
     * One instance is created per registry, so every interface resolved here shares the same
     * object.
     */
    private FrameworkServiceImpl serviceImpl = new FrameworkServiceImpl();

    /**
     * Checks the name against each interface in turn, using the base class's matchesName, and
     * stops at the first match; because every branch returns the same object, their order does not
     * change the result.
     */
    @Override
    protected Object lookupService(String name) {
        if (matchesName(name, ILogin.class)) {
            return serviceImpl;
        } else if (matchesName(name, IMtop.class)) {
            return serviceImpl;
        } else if (matchesName(name, IWrapMtop.class)) {
            return serviceImpl;
        } else if (matchesName(name, IMtopMonitor.class)) {
            return serviceImpl;
        } else if (matchesName(name, ICacheService.class)) {
            return serviceImpl;
        }
        return null;
    }
}
