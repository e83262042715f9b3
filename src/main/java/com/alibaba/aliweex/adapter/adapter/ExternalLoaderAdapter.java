package com.alibaba.aliweex.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.ClassLoaderAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.IExternalModuleGetter;
import com.taobao.weex.ui.component.WXComponent;

import java.util.List;

/**
 * Class loader adapter that first looks up modules and components from
 * services registered in the application package, then falls back to the
 * default lookup.
 */
public class ExternalLoaderAdapter extends ClassLoaderAdapter {

    /**
     * Lookup order is: an external service for the module name, then one for the fallback key,
     * then the default loader. The first non-null class wins.
     */
    @Override
    public Class<? extends WXModule> getModuleClass(String module, String fallbackKey,
                                                    Context context) {
        Class<? extends WXModule> moduleClass = getExternalModuleClass(module, context);
        if (moduleClass != null) {
            return moduleClass;
        }

        moduleClass = getExternalModuleClass(fallbackKey, context);
        if (moduleClass != null) {
            return moduleClass;
        }

        return super.getModuleClass(module, fallbackKey, context);
    }

    /**
     * Same three-step order as getModuleClass, applied to components.
     */
    @Override
    public Class<? extends WXComponent> getComponentClass(String component, String fallbackKey,
                                                          WXSDKInstance instance) {
        Class<? extends WXComponent> compClass = getExternalComponentClass(component, instance);
        if (compClass != null) {
            return compClass;
        }
        compClass = getExternalComponentClass(fallbackKey, instance);
        if (compClass != null) {
            return compClass;
        }
        return super.getComponentClass(component, fallbackKey, instance);
    }

    /**
     * Looks up a service in the application package that handles the given
     * action and asks it for the component class.
     *
     * @param action  component's registered name
     * @param context current Weex instance
     * @return Custom component's runtime Class or null if none is provided
     */
    private Class<? extends WXComponent> getExternalComponentClass(String action,
                                                                   WXSDKInstance context) {
        Class<? extends WXComponent> compClass = null;
        if (context == null) {
            return compClass;
        }
        Context ctx = context.getContext();
        if (ctx == null || TextUtils.isEmpty(action)) {
            return compClass;
        }
        // The name is used as an intent action restricted to this app's own package, so services
        // in other packages are never consulted.
        Intent intent = new Intent(action);
        intent.setPackage(ctx.getPackageName());
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentServices(intent, 4);
        // When several services match, only the first result is used, in whatever order the
        // package manager returns them.
        if (list != null && list.isEmpty() == false) {// only handle first
            ServiceInfo si = list.get(0).serviceInfo;
            if (si != null && si.name != null) {
                try {
                    // The service class is loaded with this adapter's class loader and built with
                    // its no-argument constructor. It must implement IExternalComponentGetter.
                    IExternalComponentGetter getter = (IExternalComponentGetter) getClass()
                            .getClassLoader().loadClass(si.name).newInstance();
                    compClass = getter.getExternalComponentClass(action, context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return compClass;
    }

    /**
     * Looks up a service in the application package that handles the given
     * action and asks it for the module class.
     *
     * @param action  module's registered name
     * @param context current context
     * @return Custom module's runtime implementation class or null if none is provided
     */
    private Class<? extends WXModule> getExternalModuleClass(String action, Context context) {
        Class<? extends WXModule> moduleClass = null;
        // A null or empty action returns at once, so an absent fallbackKey costs no package query.
        if (context == null || TextUtils.isEmpty(action)) {
            return moduleClass;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 4);
        if (list != null && list.isEmpty() == false) {// only handle first
            ServiceInfo si = list.get(0).serviceInfo;
            if (si != null && si.name != null) {
                try {
                    // As with components, the service must implement IExternalModuleGetter and
                    // have a no-argument constructor.
                    IExternalModuleGetter getter = (IExternalModuleGetter) getClass()
                            .getClassLoader().loadClass(si.name).newInstance();
                    moduleClass = getter.getExternalModuleClass(action, context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return moduleClass;
    }

}
