/*
 * Resolves service interfaces to their singleton managers. findService looks in a static cache
 * keyed by the interface's class name. On a miss, registerManager fills the cache for IPlay, IJump
 * or IForbidden from each manager's own getInstance. The instance field used by getInstance comes
 * from YoukuService.
 */
package com.dalroria.android.manager;

import android.support.annotation.NonNull;

import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.service.jump.IJump;
import com.draralor.service.play.IPlay;
import com.dalroria.android.manager.forbidden.ForbiddenManager;
import com.dalroria.android.manager.jump.JumpManager;
import com.dalroria.android.manager.play.PlayManager;

import java.util.HashMap;

/**
 * 服务的管理者
 *
 */
public class YoukuServiceManager extends YoukuService {
    private static HashMap<String, Object> managerCache = new HashMap<>();

    /**
     * 提供入口
     */
    public synchronized static YoukuService getInstance(){
        if(instance == null) {
            instance = new YoukuServiceManager();
        }
        return instance;
    }

    @NonNull
    @Override
    protected <T> T findService(Class<T> clazz) {
        String key = clazz.getName();
        // A class other than the three known interfaces leaves the cache unchanged, so the get
        // below returns null and the lookup is retried on every call.
        if(!managerCache.containsKey(key)) {
            registerManager(key);
        }
        return (T)managerCache.get(key);
    }

    // private methods
    private void registerManager(String className) {
        if(IPlay.class.getName().equals(className)) {
            managerCache.put(className, PlayManager.getInstance());
        } else if(IJump.class.getName().equals(className)) {
            managerCache.put(className, JumpManager.getInstance());
        } else if(IForbidden.class.getName().equals(className)) {
            managerCache.put(className, ForbiddenManager.getInstance());
        }
    }

}
