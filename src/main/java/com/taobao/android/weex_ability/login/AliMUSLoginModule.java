/*
 * Provides the script-facing user methods getUserInfo, login and logout, each marked to run on the
 * UI thread. Each method looks up the user adapter from the global AliWeexManager, passes the
 * instance's UI context, and adapts the adapter's JSCallback onto the script's MUSCallback. If no
 * user adapter is registered, the method returns without ever calling the callback, so the script
 * side waits with no answer.
 */
package com.taobao.android.weex_ability.login;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.aliweex.AliWeexManager;
import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.bridge.JSCallback;

public class AliMUSLoginModule extends MUSModule {
    public static final String NAME = "user";

    public AliMUSLoginModule(String moduleName,MUSDKInstance instance) {
        super(moduleName,instance);
    }

    @MUSMethod(uiThread = true)
    public void getUserInfo(final MUSCallback callback) {
        IUserModuleAdapter userAdapter = AliWeexManager.getInstance().getUserAdapter();
        if (userAdapter != null) {
            userAdapter.getUserInfo(getInstance().getUIContext(), new JSCallback() {
                @Override
                public void invoke(Object data) {
                    // A final result is converted with fastjson's JSON.toJSON before delivery. The
                    // keep-alive path below passes data through unconverted, so the two paths can
                    // deliver values in different shapes.
                    callback.invoke(JSON.toJSON(data));
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    callback.invokeAndKeepAlive(data);
                }
            });
        }
    }

    @MUSMethod(uiThread = true)
    public void login(final MUSCallback callback) {
        IUserModuleAdapter userAdapter = AliWeexManager.getInstance().getUserAdapter();
        if (userAdapter != null) {
            // Login follows the same adapter lookup and callback wrapping as getUserInfo. Only the
            // adapter method called is different.
            userAdapter.login(getInstance().getUIContext(), new JSCallback() {
                @Override
                public void invoke(Object data) {
                    callback.invoke(JSON.toJSON(data));
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    callback.invokeAndKeepAlive(data);
                }
            });
        }
    }

    @MUSMethod(uiThread = true)
    public void logout(final MUSCallback callback) {
        IUserModuleAdapter userAdapter = AliWeexManager.getInstance().getUserAdapter();
        if (userAdapter != null) {
            // Logout follows the same pattern. With no registered adapter, the callback is never
            // invoked.
            userAdapter.logout(getInstance().getUIContext(), new JSCallback() {
                @Override
                public void invoke(Object data) {
                    callback.invoke(JSON.toJSON(data));
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    callback.invokeAndKeepAlive(data);
                }
            });
        }
    }

}
