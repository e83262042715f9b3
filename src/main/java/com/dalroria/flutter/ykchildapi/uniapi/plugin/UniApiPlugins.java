/*
 * Sets up the UniApi singleton with the given Context, then registers four plugin factories with
 * the PluginCenter singleton under the names callers use to reach them. Each factory is an
 * anonymous class whose getPlugin builds a new implementation, so a plugin object is only created
 * when PluginCenter asks for one.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin;

import android.content.Context;

import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginFactory;
import com.dalroria.flutter.ykchildapi.plugin.PluginCenter;
import com.dalroria.flutter.ykchildapi.uniapi.UniApi;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.config.ConfigPluginImpl;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.config.IConfigPlugin;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.mtop.IMtopPlugin;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.mtop.MtopPluginImpl;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.storage.StoragePluginImpl;
import com.dalroria.flutter.ykchildapi.uniapi.plugin.usertrack.TrackPluginImpl;

/**
 * 初始化 UniApi 并注册 storage、track、orange、mtop 插件
 */
public class UniApiPlugins {


  public static void init(Context context) {
    UniApi.getInstance().init(new UniApi.Builder().setContext(context).build());
    //初始化默认的插件
    PluginCenter.getInstance().registerPlugin(
      "storage",
      new IPluginFactory() {
        // Returns a new StoragePluginImpl on each call rather than a shared instance.
        @Override
        public IPlugin getPlugin() {
          return new StoragePluginImpl();
        }
      }
    );

    PluginCenter.getInstance().registerPlugin(
      "track",
      new IPluginFactory() {
        @Override
        public IPlugin getPlugin() {
          return new TrackPluginImpl();
        }
      }
    );

    // The config and mtop keys come from the interfaces' NAME constants, which the implementations
    // also return from getPluginName, so the registry key and the reported name stay equal;
    // storage and track use literal keys instead.
    PluginCenter.getInstance().registerPlugin(
      IConfigPlugin.NAME,
      new IPluginFactory() {
        @Override
        public IPlugin getPlugin() {
          return new ConfigPluginImpl();
        }
      }
    );

    PluginCenter.getInstance().registerPlugin(
      IMtopPlugin.NAME,
      new IPluginFactory() {
        @Override
        public IPlugin getPlugin() {
          return new MtopPluginImpl();
        }
      }
    );

  }

}
