/*
 * Lazily builds one shared ForbiddenManagerImpl and returns it as IForbidden; the method is
 * synchronized, so concurrent first calls create only one instance.
 */
package com.dalroria.android.manager.forbidden;

import com.draralor.service.forbidden.IForbidden;

/**
 * 模块控制
 */

public abstract class ForbiddenManager implements IForbidden{
    private static ForbiddenManagerImpl instance;

    /**
     * 提供入口
     */
    public synchronized static IForbidden getInstance(){
        if(instance == null) {
            instance = new ForbiddenManagerImpl();
        }
        return instance;
    }
}
