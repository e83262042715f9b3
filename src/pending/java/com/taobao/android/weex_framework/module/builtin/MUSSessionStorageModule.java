/*
 * Routes script calls named setItem, removeItem and getItem to SessionStorageBridge. Each MUSValue
 * argument is converted to a String, and the key is passed through KeyResolver with this module's
 * instance. Only getItem returns a value; the other two calls and unknown names return null. The
 * nested factory builds a module for each name and instance and lists the three names as
 * asynchronous methods.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.KeyResolver;
import com.taobao.android.weex_framework.util.MUSValueConverter;

public class MUSSessionStorageModule extends MUSModule {
    public MUSSessionStorageModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] params, Object types) {
        int index;
        // The method's String hash is compared against three constants and then confirmed with
        // equals, so a different name sharing a hash falls through to the index -1 path.
        int hashCode = method.hashCode();
        if (hashCode != -75439223) {
            if (hashCode != 1098253751) {
                if (hashCode == 1984670357 && method.equals("setItem")) {
                    index = 0;
                    // index is fixed just above, so only the matching case runs.
                    switch (index) {
                        case 0:
                            setItem(module, params, types);
                            break;
                        case 1:
                            removeItem(module, params, types);
                            break;
                        case 2:
                            return getItem(module, params, types);
                    }
                    return null;
                }
            } else if (method.equals("removeItem")) {
                index = 1;
                switch (index) {
                    case 0:
                        setItem(module, params, types);
                        break;
                    case 1:
                        removeItem(module, params, types);
                        break;
                    case 2:
                        return getItem(module, params, types);
                }
                return null;
            }
        } else if (method.equals("getItem")) {
            index = 2;
            switch (index) {
                case 0:
                    setItem(module, params, types);
                    break;
                case 1:
                    removeItem(module, params, types);
                    break;
                case 2:
                    return getItem(module, params, types);
            }
            return null;
        }
        // Reached by unknown names or by hash matches whose equals check failed; -1 matches no
        // case, so nothing is called and null is returned.
        index = -1;
        switch (index) {
            case 0:
                setItem(module, params, types);
                break;
            case 1:
                removeItem(module, params, types);
                break;
            case 2:
                return getItem(module, params, types);
        }
        return null;
    }

    /**
     * Arguments are read by position, with 0 as the key and 1 as the value. Both are converted to
     * String using the caller's types, and only the key is then resolved against this module's
     * instance.
     */
    protected void setItem(MUSModule module, MUSValue[] input, Object types) {
        SessionStorageBridge.setItem(module, KeyResolver.resolve(getInstance(), (String) MUSValueConverter.convert(getInstance(), types, String.class, getArgument(input, 0))), (String) MUSValueConverter.convert(getInstance(), types, String.class, getArgument(input, 1)));
    }

    /**
     * Only argument 0 is read; it is converted and resolved the same way as in setItem.
     */
    protected void removeItem(MUSModule module, MUSValue[] input, Object types) {
        SessionStorageBridge.removeItem(module, KeyResolver.resolve(getInstance(), (String) MUSValueConverter.convert(getInstance(), types, String.class, getArgument(input, 0))));
    }

    /**
     * Returns whatever the bridge holds under the resolved key, or null when nothing is stored
     * there.
     */
    protected Object getItem(MUSModule module, MUSValue[] input, Object types) {
        return SessionStorageBridge.getItem(module, KeyResolver.resolve(getInstance(), (String) MUSValueConverter.convert(getInstance(), types, String.class, getArgument(input, 0))));
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    public static final class SessionStorageModuleFactory implements ModuleFactory {
        @Override
        public MUSModule buildModule(String name, MUSDKInstance instance) throws Exception {
            return createModule(name, instance);
        }

        public MUSSessionStorageModule createModule(String name, MUSDKInstance instance) {
            return new MUSSessionStorageModule(name, instance);
        }

        @Override
        public MUSInvokable<MUSSessionStorageModule> getMethodInvoker(String method) {
            return null;
        }

        @Override
        public String getSyncMethods() {
            return "";
        }

        @Override
        public String getAsyncMethods() {
            return "setItem,removeItem,getItem,";
        }

        @Override
        public String getMethods() {
            return "[\"setItem\",\"removeItem\",\"getItem\"]";
        }
    }
}
