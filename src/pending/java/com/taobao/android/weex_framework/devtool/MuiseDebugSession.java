/*
 * Debug-channel plugin named "Muise" that bridges a remote devtool to DevtoolController. On
 * connect it saves the log state and turns logging on. It installs itself as
 * MUSDevtoolPlugin.LISTENER so outgoing debug messages reach its channel, connects the controller,
 * turns off md5 checks and attaches to DevtoolConnection. Incoming "Base.toast" messages are shown
 * as toasts and every other message is routed through dispatchMessage. On disconnect it restores
 * the log state and md5 checks, disconnects the controller and clears the listener.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSAliMuiseFacade;
import com.taobao.android.weex_framework.chrome.DebugPlugin;
import com.taobao.android.weex_framework.chrome.Plugin2;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Map;

public class MuiseDebugSession extends DebugPlugin implements MUSDevtoolHandler {
    private boolean savedLogOpen;

    @Override
    public Plugin2 createPlugin(Object browser, Map<String, Object> args) {
        return new Plugin2("Muise", null, null);
    }

    @Override
    public void onConnect() {
        // Saved so onDisconnect can restore the logging state that was in effect before the
        // session.
        savedLogOpen = MUSLog.isOpen();
        MUSLog.setOpen(true);
        MUSLog.devtoolEnabled = true;
        // From here on, DevtoolController.sendDebugMessage reaches this session's channel through
        // MUSDevtoolPlugin.
        MUSDevtoolPlugin.LISTENER = this;
        MUSDevtoolPlugin.DEBUG_HINT = true;
        DevtoolController.connect();

        MUSAliMuiseFacade.getInstance().setSkipCheckMd5(true);
        MUSLog.showToast("Muise Debug模式关闭缓存和md5校验");
        DevtoolConnection.attach(this);
    }

    @Override
    public void onMessage(XSMessage msg) {
        String c = msg.getMethod();
        if ("Base.toast".equals(c)) {
            MUSLog.showToast(msg.getParams().getString("msg"));
        } else {
            DevtoolController.dispatchMessage(c, msg.getParams());
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDisconnect() {
        MUSLog.setOpen(savedLogOpen);
        MUSAliMuiseFacade.getInstance().setSkipCheckMd5(false);
        DevtoolController.disconnect();
        MUSDevtoolPlugin.LISTENER = null;
        DevtoolConnection.onDisconnect();
    }

    @Override
    public String[] getSupportedMethods() {
        // "Muise.debug.*" corresponds to the prefix family that dispatchMessage strips before
        // calling native.
        return new String[]{"Muise.debug.*", "Muise.dumpAllInstance", "Muise.dumpCallback", "Base.toast", "Muise.setupGlobalConfig",
                "Muise.setTemplateReplace", "Muise.showAllTemplateReplace", "Muise.clearAllTemplateReplace"};
    }

    @AnyThread
    @Override
    public void handleDebugMessage(String method, String msg) {
        // The message string is parsed as JSON so the channel receives structured params.
        JSONObject msgData = JSONObject.parseObject(msg);
        getChannel().sendMsg(method, msgData);
    }

    @Override
    public boolean isConnected() {
        return getChannel().isConnected();
    }

    @Override
    public void onInvoke(String s, String s2, Map<String, Object> map) {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isShowDebugHint() {
        return true;
    }

    @Override
    public boolean isMainThread() {
        return false;
    }
}
