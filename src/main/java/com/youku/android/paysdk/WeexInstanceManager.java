/*
 * Keeps a list of Weex instances and one current instance that pay code is handed.
 * registerInstance adds instances. PayApplication's lifecycle handler calls selectInstanceFor on
 * resume and removeInstanceFor on destroy. getWXSDKInstance returns the current instance, or falls
 * back to another live one or to a new one on the current activity. The nested Builder binds a pay
 * module and a monitor listener to a registration type, passing each to VipPayModuleManager and
 * PayRegisterManager as it is set.
 */
package com.youku.android.paysdk;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;
import com.youku.android.paysdk.module.VipPayBaseModule;
import com.youku.android.paysdk.payManager.IPayMonitorListener;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.util.PayException;

import java.util.ArrayList;
import java.util.Iterator;

public class WeexInstanceManager {
    private static volatile WeexInstanceManager instance;
    private Builder builder;
    /**
     * Current instance; may be null or have lost its context, since registerInstance sets it even
     * then.
     */
    private WXSDKInstance wxsdkInstance;
    /**
     * Registered instances in registration order, without duplicates; entries leave only through
     * removeInstanceFor.
     */
    private ArrayList<WXSDKInstance> instances = new ArrayList<>();

    public static WeexInstanceManager getInstance() {
        if (instance == null) {
            synchronized (WeexInstanceManager.class) {
                if (instance == null) {
                    instance = new WeexInstanceManager();
                }
            }
        }
        return instance;
    }

    public void registerInstance(WXSDKInstance instance) {
        try {
            if (instance != null && !this.instances.contains(instance)) {
                this.instances.add(instance);
            }
            // A null instance, or one without a context, is reported but still becomes current;
            // getWXSDKInstance then treats it as missing.
            if (instance == null || instance.getContext() == null) {
                PayException.getInstance().setExceptionMsg("pay sdk  init wxsdkinstance  is null", PayException.PayExceptionCode.WEEX_ERROR);
            }
            this.wxsdkInstance = instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the instance's context to the activity by identity and removes only the first match.
     * Returning right after remove keeps the iterator from advancing over a modified list, which
     * would throw ConcurrentModificationException. The current instance is left unchanged even if
     * it was the one removed.
     */
    protected void removeInstanceFor(Activity activity) {
        if (activity != null) {
            Iterator it = this.instances.iterator();
            while (it.hasNext()) {
                WXSDKInstance instance = (WXSDKInstance) it.next();
                if (instance.getContext() != null && instance.getContext() == activity) {
                    this.instances.remove(instance);
                    return;
                }
            }
        }
    }

    /**
     * Makes the first registered instance whose context is this activity current; with no match,
     * the current instance is unchanged.
     */
    protected void selectInstanceFor(Activity activity) {
        try {
            if (activity != null) {
                if (this.instances != null) {
                    Iterator it = this.instances.iterator();
                    while (it.hasNext()) {
                        WXSDKInstance instance = (WXSDKInstance) it.next();
                        if (instance.getContext() != null && instance.getContext() == activity) {
                            this.wxsdkInstance = instance;
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.SDK_INIT_ERROR);
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        // When the current instance is missing or has no context, the list is searched from newest
        // to oldest, but only if the current instance is non-null. For example, with [A, B] where
        // B lost its context, A is returned. Otherwise a new, unregistered instance is built on
        // PayApplication's current activity, or null is returned when there is no activity.
        if (this.wxsdkInstance == null || this.wxsdkInstance.getContext() == null) {
            if (this.wxsdkInstance != null && this.instances != null && this.instances.size() >= 1) {
                for (int i = this.instances.size() - 1; i >= 0; i--) {
                    if (!(this.instances.get(i) == null || ((WXSDKInstance) this.instances.get(i)).getContext() == null)) {
                        return (WXSDKInstance) this.instances.get(i);
                    }
                }
            }
            if (PayApplication.getInstance().getCurrentActivity() == null) {
                return null;
            }
            return new WXSDKInstance(PayApplication.getInstance().getCurrentActivity());
        }
        try {
            // With a valid current instance and no tracked activity, PayApplication is seeded with
            // the instance's context when it is an Activity, subject to setCurrentActivity's alive
            // check.
            if (PayApplication.getInstance().getCurrentActivity() == null && this.wxsdkInstance != null && this.wxsdkInstance.getContext() != null && (this.wxsdkInstance.getContext() instanceof Activity)) {
                PayApplication.getInstance().setCurrentActivity((Activity) this.wxsdkInstance.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.wxsdkInstance;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Setter order matters. bindModule tags the module only if the constant is already set, while
     * setRegiestConstant tags and re-registers a module bound earlier, so either order ends
     * tagged. setMonitorListener registers with whatever constant is set at that moment, possibly
     * null, and setRegiestConstant registers again with the listener it holds then.
     */
    public static class Builder {
        VipPayBaseModule module;
        IPayMonitorListener monitorListener;
        PayRegiestConstant registerConstant;

        public Builder bindModule(VipPayBaseModule module) {
            this.module = module;
            if (this.module != null) {
                try {
                    if (this.registerConstant != null) {
                        module.setTag(this.registerConstant);
                    }
                    VipPayModuleManager.getInstance().registerModule(module);
                } catch (Exception e) {
                    e.printStackTrace();
                    PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.SDK_INIT_ERROR);
                }
            }
            return this;
        }

        public Builder setMonitorListener(IPayMonitorListener monitorListener) {
            try {
                this.monitorListener = monitorListener;
                PayRegisterManager.getInstance().registerWithListener(this.registerConstant, this.monitorListener);
            } catch (Exception e) {
                e.printStackTrace();
                PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.SDK_INIT_ERROR);
            }
            return this;
        }

        public Builder setRegiestConstant(PayRegiestConstant constant) {
            try {
                this.registerConstant = constant;
                if (this.module != null) {
                    this.module.setTag(this.registerConstant);
                    VipPayModuleManager.getInstance().registerModule(this.module);
                }
                PayRegisterManager.getInstance().registerWithListener(constant, this.monitorListener);
            } catch (Exception e) {
                PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.SDK_INIT_ERROR);
            }
            return this;
        }

        /**
         * Copies only the module; the copy's constant and listener stay null.
         */
        public Builder copy() {
            Builder builder = null;
            try {
                builder = new Builder();
                builder.module = this.module;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return builder;
        }
    }
}
