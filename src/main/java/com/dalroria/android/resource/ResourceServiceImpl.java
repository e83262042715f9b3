/*
 * Implements IResourceService through a shared instance from getInstance that forwards lookups,
 * audio playback, the init check and inflater registration to ResourceManager or
 * ResourceInflaterFactory without logic of its own. The one method with real behavior fills an
 * ImageView with a loading image, choosing between a bundled drawable and a named resource
 * delivered through a callback, depending on the platform version and whether the device reports
 * itself as low. Every method first checks the IpChange runtime and hands the call over when a
 * replacement is registered.
 */
package com.dalroria.android.resource;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.business.service.IResourceService;
import com.dalroria.android.R;
import com.dalroria.android.resource.InflaterFactory.ResourceInflaterFactory;

public class ResourceServiceImpl implements IResourceService {
    private static transient IpChange $ipChange;

    /**
     * Returns the instance held by InstanceHolder; that nested class is initialized on first
     * access, and JVM class initialization guarantees the instance is created once even with
     * concurrent callers.
     */
    public static ResourceServiceImpl getInstance() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12079")) {
            return (ResourceServiceImpl) ipChange$iv.ipc$dispatch("12079", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public Drawable getDrawableById(int id, Resources fallbackResource) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12074")) {
            return (Drawable) ipChange$iv.ipc$dispatch("12074", new Object[]{this, Integer.valueOf(id), fallbackResource});
        }
        // The fallback Resources is passed through unchanged; ResourceManager decides how it is
        // used.
        return ResourceManager.getInstance().getDrawableById(id, fallbackResource);
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public Drawable getDrawableByName(String drawableName, IResourceService.RemoteResourceNotFoundCallback remoteResourceNotFoundCallback) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12077")) {
            return (Drawable) ipChange$iv.ipc$dispatch("12077", new Object[]{this, drawableName, remoteResourceNotFoundCallback});
        }
        return ResourceManager.getInstance().getDrawableByName(drawableName, remoteResourceNotFoundCallback);
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public int getColorById(int id, Resources fallbackResource) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12070")) {
            return ((Integer) ipChange$iv.ipc$dispatch("12070", new Object[]{this, Integer.valueOf(id), fallbackResource})).intValue();
        }
        return ResourceManager.getInstance().getColorById(id, fallbackResource);
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public void playRawAudio(String resourceName, IResourceService.ResourceCallbackAdapter resourceCallbackAdapter) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12089")) {
            ipChange$iv.ipc$dispatch("12089", new Object[]{this, resourceName, resourceCallbackAdapter});
        } else {
            ResourceManager.getInstance().playRawAudio(resourceName, resourceCallbackAdapter);
        }
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public boolean isInit() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12086")) {
            return ((Boolean) ipChange$iv.ipc$dispatch("12086", new Object[]{this})).booleanValue();
        }
        return ResourceManager.getInstance().isInit();
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public void setLoadingViewDrawable(final ImageView imageView, Resources mResources) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12092")) {
            ipChange$iv.ipc$dispatch("12092", new Object[]{this, imageView, mResources});
            return;
        }
        // Resolved before choosing a branch because both the low-device branch and the failure
        // callback need it; it goes through ResourceManager with mResources as the fallback.
        final Drawable defaultDrawable = ResourceManager.getInstance().getDrawableById(R.drawable.child_ip_loading_default, mResources);
        // The named lookup is tried only on API level 28 or newer and when the IDevice service
        // says the device is not low; otherwise the default is set at once.
        if (Build.VERSION.SDK_INT >= 28 && !ServiceManager.getService(IDevice.class).isLow()) {
            // The Drawable this call returns is ignored; the view changes only inside the
            // callback, so this branch shows nothing new until ResourceManager invokes one of its
            // two methods.
            ResourceManager.getInstance().getDrawableByName("child_ip_loading", new IResourceService.RemoteResourceNotFoundCallback() {
                // The anonymous class has its own IpChange field, separate from the outer class's,
                // so its methods are replaced independently.
                private static transient IpChange $ipChange;

                @Override // com.yc.sdk.business.service.IResourceService.RemoteResourceNotFoundCallback
                public void onFindRemoteResourceFail() {
                    IpChange ipChange$iv2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$iv2, "12465")) {
                        ipChange$iv2.ipc$dispatch("12465", new Object[]{this});
                    } else {
                        // Failure falls back to the same bundled default the other branch uses.
                        imageView.setImageDrawable(defaultDrawable);
                    }
                }

                @Override // com.yc.sdk.business.service.IResourceService.RemoteResourceNotFoundCallback
                public void onFindRemoteResourceSuccess(Drawable drawable) {
                    IpChange ipChange$iv2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$iv2, "12470")) {
                        ipChange$iv2.ipc$dispatch("12470", new Object[]{this, drawable});
                    } else {
                        // Success shows whatever ResourceManager found under the name
                        // child_ip_loading.
                        imageView.setImageDrawable(drawable);
                    }
                }
            });
        } else {
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public void registerInflaterFactory(Activity activity) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12091")) {
            ipChange$iv.ipc$dispatch("12091", new Object[]{this, activity});
        } else {
            ResourceInflaterFactory.registerInflaterFactory(activity);
        }
    }

    @Override // com.yc.sdk.business.service.IResourceService
    public int getIntegerById(int resId, Resources fallbackResource) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12082")) {
            return ((Integer) ipChange$iv.ipc$dispatch("12082", new Object[]{this, Integer.valueOf(resId), fallbackResource})).intValue();
        }
        return ResourceManager.getInstance().getIntegerById(resId, fallbackResource);
    }

    /**
     * Holder idiom: INSTANCE is built only when this class is first touched, which happens through
     * getInstance.
     */
    private static final class InstanceHolder {
        private static final ResourceServiceImpl INSTANCE = new ResourceServiceImpl();
    }
}
