/*
 * Creates plugins from their configs. It asks a creator registered under the plugin's name first,
 * and otherwise a default creator, which is built lazily unless one was set. A static map shared
 * by all factories remembers the class of the first plugin made for each name. That map only
 * serves to time and log the first creation.
 */
package com.youku.pbplayer.player.plugin2;

import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.api.IPlugin;
import com.youku.pbplayer.player.api.IPluginCreator;

import java.util.HashMap;

public class PluginFactory {

    private HashMap<String,IPluginCreator> mCreators = new HashMap<String, IPluginCreator>();
    private static HashMap<String, Class> pluginClasses = new HashMap<String, Class>(64);
    private IPluginCreator mDefaultCreator;

    public PluginFactory(){
    }

    public IPlugin createPlugin(PbPlayerContext player,PluginConfig2 config){
        IPlugin plugin = null;
        String name = config.getName();
        long time1=0;
        // Timing starts only for names not yet recorded, e.g. the first request for x logs its
        // cost, and later requests for x skip both timing and logging.
        if(!pluginClasses.containsKey(name)) {
            time1 = System.currentTimeMillis();
        }
        if(mCreators!=null && mCreators.containsKey(name) ) {
            plugin = mCreators.get(name).create(player, config);
        }else{
            if(mDefaultCreator ==  null)
                mDefaultCreator = createDefaultCreator();
            if(mDefaultCreator != null) {
                plugin =  mDefaultCreator.create(player, config);
            }
        }
        // A null plugin is not recorded, so the next request for that name is timed again.
        if(plugin != null && !pluginClasses.containsKey(name)) {
            pluginClasses.put(name, plugin.getClass());
            Logger2.v("PluginFactory", String.format("cost %5d ms for create plugin [%s] 1st",System.currentTimeMillis() - time1, name));
        }
        return plugin;
    }

    public void registerCreator ( String name, IPluginCreator creator){
        mCreators.put(name, creator);
    }


    //创建默认的插件创建器
    private IPluginCreator createDefaultCreator(){
       return new com.youku.pbplayer.base.plugins.PluginFactory();
    }

    public void setDefaultCreator(IPluginCreator defaultCreator){
        mDefaultCreator = defaultCreator;
    }
}
