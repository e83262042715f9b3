/*
 * Creates plugin instances from their configs. createPlugin first asks FunctionSupportFacade
 * whether the plugin name is supported. It then uses a creator registered under that name,
 * otherwise a default creator, either set explicitly or loaded by reflection when first needed.
 * The first time any factory creates a given name, its class goes into a static map and the
 * creation time is logged.
 */
package com.youku.oneplayer.config;

import android.util.Log;

import com.youku.middlewareservice.provider.support.FunctionSupportFacade;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;

import java.util.HashMap;

/**
 * 插件创建工厂
 * 1、可以获取插件
 * 2、可以通过添加自定义创建类，自定义创建插件
 */
public class PluginFactory {
    /**
     * Static and shared by all factories. It stores the class of the first instance created for
     * each plugin name and serves here only to find that first creation.
     */
    private static HashMap<String, Class> pluginClasses = new HashMap<String, Class>(64);

    /**
     * Keys are matched against the plugin name from the config, so a creator must be registered
     * under exactly that name.
     */
    private HashMap<String, IPluginCreator> mCreators = new HashMap<String, IPluginCreator>();
    private IPluginCreator mDefaultCreator;

    /**
     * 根据插件的配置信息，创建插件对象
     */
    public IPlugin createPlugin(PlayerContext playerContext, PluginConfig2 cfg) {
        String name = cfg.getName();
        long timeTmp = System.currentTimeMillis();
        // An unsupported name returns null before any creator is called.
        if(!FunctionSupportFacade.isSupported(name)) {
            return null;
        }
        IPlugin iPlugin = null;
        if (mCreators != null && mCreators.containsKey(name)) {
            // A registered creator takes precedence over the default creator, and whatever it
            // returns, null included, is passed on.
            iPlugin = mCreators.get(name).create(playerContext, cfg);
        } else {
            // If reflection fails, the field stays null, and the next call tries again.
            if (mDefaultCreator == null) {
                mDefaultCreator = createDefaultCreator();
            }
            if (mDefaultCreator != null) {
                iPlugin = mDefaultCreator.create(playerContext, cfg);
            }
        }

        // Only the first non-null creation of a name, across all factories, is timed and logged;
        // later ones skip this.
        if (iPlugin != null && !pluginClasses.containsKey(name)) {
            pluginClasses.put(name, iPlugin.getClass());
            long timeFinish = System.currentTimeMillis();
            long offset = timeFinish - timeTmp;
            Log.v("PluginFactory", String.format("cost %5d ms for create plugin [%s] 1st", offset, name));
        }

        return iPlugin;
    }

    /**
     * 添加自定义的创建插件的方式
     */
    public void addPluginCreator(String className, IPluginCreator pluginCreator) {
        mCreators.put(className, pluginCreator);
    }

    public void removePluginCreator(String className, IPluginCreator pluginCreator) {
        mCreators.remove(className);
    }

    /**
     * Returns the factory's own map, so changes to it affect later lookups.
     */
    public HashMap<String, IPluginCreator> getPluginCreators() {
        return mCreators;
    }

    private IPluginCreator createDefaultCreator() {
        IPluginCreator creator = null;
        try {
            // Needs an accessible no-argument constructor. Failures are printed and give null.
            creator = (IPluginCreator) Class.forName("com.youku.player2.config.DefaultCreator").newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return creator;
    }

    /**
     * Passing null makes the next createPlugin fall back to the reflective lookup.
     */
    public void setDefaultCreator(IPluginCreator creator) {
        this.mDefaultCreator = creator;
    }
}
