/*
 * Lazily builds one shared JumpManagerImpl and returns it as IJump; the synchronized getInstance
 * lets concurrent first calls create only one.
 */
package com.dalroria.android.manager.jump;

import com.draralor.service.jump.IJump;

/**
 * 模块控制
 */

public abstract class JumpManager implements IJump {
    private static JumpManagerImpl instance;

    /**
     * 提供入口
     */
    public synchronized static IJump getInstance(){
        if(instance == null) {
            instance = new JumpManagerImpl();
        }
        return instance;
    }
}
