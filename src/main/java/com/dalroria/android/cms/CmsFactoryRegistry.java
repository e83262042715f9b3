/*
 * Registers the app's CMS model builders. The first getInstance call creates the single instance,
 * and its constructor registers component and module sub-factories under the keys "CHANNEL" and
 * "HOME", so registration happens once and only after getInstance is called.
 */
package com.dalroria.android.cms;

import com.yc.module.cms.common.ComponentDOFactory;
import com.yc.module.cms.common.ModuleDOFactory;

/**
 * 注册CMS相关数据模型的工厂对象，根据homer字段返回实体类
 */
public class CmsFactoryRegistry {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CmsFactoryRegistry instance;

    public static CmsFactoryRegistry getInstance() {
        if (instance == null) {
            synchronized (CmsFactoryRegistry.class) {
                if (instance == null) {
                    instance = new CmsFactoryRegistry();
                }

            }
        }
        return instance;
    }

    private CmsFactoryRegistry() {
        ComponentDOFactory.registerSubFactory("CHANNEL", new ComponentDOFactoryImpl());
        ComponentDOFactory.registerSubFactory("HOME", new com.yc.buss.kidshome.ComponentSubFactory());
        ModuleDOFactory.registerSubFactory("CHANNEL", new ModuleDOFactoryImpl());
        ModuleDOFactory.registerSubFactory("HOME", new com.yc.buss.kidshome.ModuleSubFactory());
    }

}
