/*
 * Static hub between a devtool session and the running engine. connect and disconnect set a shared
 * connected flag, tell the native bridge and the global config, and post a show or hide of the
 * instance-id tag to every live instance's main thread. dispatchMessage routes incoming protocol
 * messages by method and optional instanceId. "Muise.debug." commands go to native with the prefix
 * stripped, and a few global template and dump commands are handled here. Other global methods are
 * forwarded to native, and instance-scoped methods run on that instance's JS thread. Outgoing
 * messages go through getHandler.
 */
package com.taobao.android.weex_framework.devtool;

import android.text.TextUtils;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSAliMuiseFacade;
import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

public class DevtoolController {
  /**
   * Mirrors the latest connect or disconnect call; volatile so any thread sees the current value.
   */
  private static volatile boolean connected;
  private static volatile MUSDevtoolHandler handler;
  /**
   * Lazily creates the default MUSDevtoolPlugin with double-checked locking; the volatile field
   * makes the published instance visible to other threads.
   */
  public static MUSDevtoolHandler getHandler() {
    if (handler == null) {
      synchronized (MUSDevtoolHandler.class) {
        if (handler == null) {
          handler = new MUSDevtoolPlugin();
        }
      }
    }
    return handler;
  }
  
  public static boolean isDebuggerConnected(){
    return connected;
  }

  @AnyThread
  public static void sendDebugMessage(String method, String message) {
    try {
      // Failures in the handler are printed and swallowed so callers on any thread keep running.
      getHandler().handleDebugMessage(method, message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @AnyThread
  public static void dispatchMessage(final String method, final JSONObject params) {
    try {
      // An absent instanceId gives null, which selects the global routes below.
      final Integer instanceId = params.getInteger("instanceId");
      if (method == null || method.isEmpty()) {
        return;
      }
      // 12 is the length of "Muise.debug.", so "Muise.debug.pause" reaches native as "pause".
      if (method.startsWith("Muise.debug.")) {
        if (instanceId == null) {
          MUSCommonNativeBridge.dispatchDebugCommand(method.substring(12),
                  params.toJSONString());
        } else {
          // Assumes every registered instance is an MUSDKInstance.
          MUSDKInstance instance = (MUSDKInstance) MUSAdapterRegistry.getInstance().findInstance(instanceId);
          // Messages for unknown or destroyed instances are dropped without a reply.
          if (instance == null || instance.isDestroyed()) {
            return;
          }
          // Runs the command as a task on the instance's JS side instead of on the calling thread.
          instance.postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
              MUSCommonNativeBridge.dispatchDebugCommand(method.substring(12),
                      params.toJSONString());
            }
          });
        }
      } else if (instanceId == null) {
        switch (method) {
          // Asks each live instance to dump itself, passing an empty JSON object as params.
          case "Muise.dumpAllInstance": {
            for (MUSInstance ins: MUSAdapterRegistry.getInstance().getAllInstances()) {
              if (ins.isDestroyed()) {
                continue;
              }
              final MUSDKInstance sdkInstance = (MUSDKInstance) ins;
              sdkInstance.postTaskToJs(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                  MUSInstanceNativeBridge.dispatchInstanceMessage(sdkInstance,
                          "Muise.dumpInstance", "{}");
                }
              });
            }
            break;
          }
          
          case "Muise.setTemplateReplace": {
            String id = params.getString("key");
            String host = params.getString("value");
            // A null or empty value clears the replacement for that key by passing null.
            if (TextUtils.isEmpty(host)) {
              MUSAliMuiseFacade.getInstance().setLocalReplace(id, null);
            } else {
              MUSAliMuiseFacade.getInstance().setLocalReplace(id, host);
            }
            break;
          }
          
          case "Muise.showAllTemplateReplace": {
            // Logs a pretty-printed JSON snapshot of the current replacements.
            MUSLog.i("[Template]", "[Replace] current replacement: "
                    + JSON.toJSONString(MUSAliMuiseFacade.getInstance().getLocalReplaceSnapshot(), true));
            break;
          }
  
          case "Muise.clearAllTemplateReplace": {
            MUSAliMuiseFacade.getInstance().clearLocalReplace();
            break;
          }
  
          // Any other global method is handed to native with the full params serialized as JSON.
          default:
            MUSCommonNativeBridge.dispatchGlobalMessage(method, params.toJSONString());
            break;
        }
      } else {
        // Instance-scoped path: the message runs on the target instance's JS side with its params.
        final MUSDKInstance sdkInstance =
            (MUSDKInstance) MUSAdapterRegistry.getInstance().findInstance(instanceId);
        if (sdkInstance == null || sdkInstance.isDestroyed()) {
          return;
        }
        sdkInstance.postTaskToJs(new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            MUSInstanceNativeBridge.dispatchInstanceMessage(
                sdkInstance, method, params.toJSONString());
          }
        });
      }
    } catch (Exception e) {
      MUSLog.e("Debugger", "onMessage err", e);
    }
  }

  @AnyThread
  public static void connect() {

    // Native state, global config and the local flag are set before instances are told to show
    // their id tag.
    MUSCommonNativeBridge.setDebuggerConnected(true);
    MUSEngine.setUpGlobalConfig("is_debugger_connected", "true");
    connected = true;
    for (MUSInstance ins: MUSAdapterRegistry.getInstance().getAllInstances()) {
      if (ins.isDestroyed()) {
        continue;
      }
      final MUSDKInstance sdkInstance = (MUSDKInstance) ins;
      // The tag is a view change, so it is posted to each instance's main thread.
      sdkInstance.postTaskToMain(new RunnableEx() {
        @Override
        public void safeRun() throws Exception {
          sdkInstance.debugShowInstIdTag();
        }
      });
    }
  }

  @AnyThread
  public static void disconnect() {
    // Teardown runs in reverse order and also clears native debug state before hiding the tags.
    connected = false;
    MUSEngine.setUpGlobalConfig("is_debugger_connected", "false");
    MUSCommonNativeBridge.setDebuggerConnected(false);
    MUSCommonNativeBridge.clearDebugState();
    
    for (MUSInstance ins: MUSAdapterRegistry.getInstance().getAllInstances()) {
      if (ins.isDestroyed()) {
        continue;
      }
      final MUSDKInstance sdkInstance = (MUSDKInstance) ins;
      sdkInstance.postTaskToMain(new RunnableEx() {
        @Override
        public void safeRun() throws Exception {
          sdkInstance.debugHideInstIdTag();
        }
      });
    }
  }
}
