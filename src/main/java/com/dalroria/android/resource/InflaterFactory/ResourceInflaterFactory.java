/*
 * Hooks into an Activity's layout inflation so that views whose XML references a resource held by
 * the ResourceManager get that resource applied right after creation. registerInflaterFactory
 * clears the inflater's factory-set flag for FragmentActivity instances, then installFactory
 * attaches a new factory and keeps the AppCompat delegate and any non-default inflater. For each
 * view, onCreateView scans the attributes for a supported "@id" reference whose entry name the
 * manager has. It creates the view through the delegate or its own createView, and
 * applyResourceAttributes then builds a ResourceItem and applies it. Installation and the final
 * apply step are skipped unless the manager reports it is initialised.
 */
package com.dalroria.android.resource.InflaterFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.android.resource.ResourceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourceInflaterFactory implements LayoutInflater.Factory2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "d";
    /**
     * Set only for an AppCompatActivity; while it is null, onCreateView creates every view through
     * createView.
     */
    private AppCompatDelegate appCompatDelegate;
    /**
     * Null means createView falls back to LayoutInflater.from(context) for the view being
     * inflated.
     */
    private LayoutInflater mInflater = null;

    private void setAppCompatDelegate(AppCompatDelegate appCompatDelegate) {
        if (AndroidInstantRuntime.support($ipChange, "12434")) {
            $ipChange.ipc$dispatch("12434", new Object[]{this, appCompatDelegate});
        } else {
            this.appCompatDelegate = appCompatDelegate;
        }
    }

    private void setInflater(LayoutInflater layoutInflater) {
        if (AndroidInstantRuntime.support($ipChange, "12438")) {
            $ipChange.ipc$dispatch("12438", new Object[]{this, layoutInflater});
        } else {
            this.mInflater = layoutInflater;
        }
    }

    public static void registerInflaterFactory(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "12424")) {
            $ipChange.ipc$dispatch("12424", new Object[]{activity});
        } else if (ResourceManager.getInstance().isInit()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(activity);
                try {
                    if (activity instanceof FragmentActivity) {
                        // Reset the "factory already set" flag so our factory can be installed
                        Field factorySetField = LayoutInflater.class.getDeclaredField("mFactorySet");
                        factorySetField.setAccessible(true);
                        // LayoutInflater accepts only one factory. If the flag were still true,
                        // setFactory2 would throw IllegalStateException, the outer catch would
                        // swallow it, and the factory would stay uninstalled.
                        factorySetField.setBoolean(inflater, false);
                    }
                } catch (NoSuchFieldException e) {
                    // If the field cannot be found or written, the trace is printed and
                    // installation is still attempted.
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                }
                installFactory(inflater, activity);
            } catch (Throwable th) {
                // Any failure is printed and the activity keeps its existing inflation.
                th.printStackTrace();
            }
        }
    }

    private static void installFactory(LayoutInflater layoutInflater, Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "12430")) {
            $ipChange.ipc$dispatch("12430", new Object[]{layoutInflater, activity});
        } else if (ResourceManager.getInstance().isInit() && layoutInflater != null) {
            // A fresh factory is made for each activity, so the stored delegate and inflater
            // belong to that one activity.
            ResourceInflaterFactory resourceInflaterFactory = new ResourceInflaterFactory();
            LayoutInflaterCompat.setFactory2(layoutInflater, resourceInflaterFactory);
            // The AppCompat delegate is stored for AppCompat activities. The inflater is stored
            // only when the given inflater differs from the context's default one. Otherwise it
            // stays null, and createView uses LayoutInflater.from(context).
            if (activity instanceof AppCompatActivity) {
                resourceInflaterFactory.setAppCompatDelegate(((AppCompatActivity) activity).getDelegate());
            }
            if (LayoutInflater.from(layoutInflater.getContext()) != layoutInflater) {
                resourceInflaterFactory.setInflater(layoutInflater);
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        View view;
        if (AndroidInstantRuntime.support($ipChange, "12409")) {
            return (View) $ipChange.ipc$dispatch("12409", new Object[]{this, parent, name, context, attributeSet});
        } else if (attributeSet == null) {
            return null;
        } else {
            boolean hasDownloadedResource = false;
            // The scan stops at the first supported attribute whose reference the manager holds,
            // because one match is enough to mark the whole view.
            for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
                String attributeName = attributeSet.getAttributeName(i);
                String attributeValue = attributeSet.getAttributeValue(i);
                // A value such as "@123" is parsed to id 123. Values that do not start with "@",
                // such as "?" theme references or literal colors, are not checked.
                if (AttributeFactory.isAttributeSupported(attributeName) && attributeValue.startsWith("@")) {
                    try {
                        if (isDownloadedResource(Integer.parseInt(attributeValue.substring(1)))) {
                            hasDownloadedResource = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        // A non-numeric reference such as "@color/x" fails the parse; the trace is
                        // printed and the scan moves on to the next attribute.
                        e.printStackTrace();
                    }
                }
            }
            // Going through the AppCompat delegate keeps AppCompat's widget substitution. Without
            // a delegate, or for a view the delegate does not create, the plain inflater path
            // below is used.
            view = this.appCompatDelegate != null ? this.appCompatDelegate.createView(parent, name, context, attributeSet) : null;
            if (view == null) {
                view = createView(context, name, attributeSet);
            }
            // Attributes are applied only when a view was created and at least one of its
            // references is held by the manager; otherwise the view is returned as created.
            if (hasDownloadedResource && view != null) {
                applyResourceAttributes(context, attributeSet, view);
                return view;
            }
            return view;
        }
    }

    private View createView(Context context, String name, AttributeSet attributeSet) {
        if (AndroidInstantRuntime.support($ipChange, "12353")) {
            return (View) $ipChange.ipc$dispatch("12353", new Object[]{this, context, name, attributeSet});
        }
        View view = null;
        try {
            // The stored inflater is the one the factory was installed on when it differs from the
            // context default; otherwise the context's default inflater is used.
            LayoutInflater layoutInflater = this.mInflater != null ? this.mInflater : LayoutInflater.from(context);
            // Names without a package are looked up in the framework packages
            if (-1 == name.indexOf(46)) {
                View frameworkView = null;
                // Only the name "View" is tried in android.view. before android.widget.
                if ("View".equals(name)) {
                    frameworkView = layoutInflater.createView(name, "android.view.", attributeSet);
                }
                if (frameworkView == null) {
                    try {
                        // A miss is swallowed so that the next prefix can be tried.
                        frameworkView = layoutInflater.createView(name, "android.widget.", attributeSet);
                    } catch (ClassNotFoundException e) {
                    }
                }
                if (frameworkView == null) {
                    try {
                        frameworkView = layoutInflater.createView(name, "android.webkit.", attributeSet);
                    } catch (ClassNotFoundException e) {
                    }
                }
                // android.view. is the last resort. For "SurfaceView" the widget and webkit
                // lookups both fail, and this call creates android.view.SurfaceView. A miss here
                // is not caught locally, so the outer catch logs it and null is returned.
                view = frameworkView == null ? layoutInflater.createView(name, "android.view.", attributeSet) : frameworkView;
            } else {
                view = layoutInflater.createView(name, null, attributeSet);
            }
        } catch (Exception e) {
            // Any creation failure is logged and null is returned, which lets the inflater fall
            // back to its own creation.
            Log.e(TAG, "error while create 【" + name + "】 : " + e.getMessage());
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        if (AndroidInstantRuntime.support($ipChange, "12413")) {
            return (View) $ipChange.ipc$dispatch("12413", new Object[]{this, name, context, attributeSet});
        }
        // The older Factory entry point has no parent, so it forwards with a null parent and
        // shares all the logic of the four-argument version.
        return onCreateView(null, name, context, attributeSet);
    }

    private boolean isDownloadedResource(int resourceId) {
        if (AndroidInstantRuntime.support($ipChange, "12377")) {
            return ((Boolean) $ipChange.ipc$dispatch("12377", new Object[]{this, Integer.valueOf(resourceId)})).booleanValue();
        }
        try {
            // Matching is by entry name alone, not by id or type. The id is turned into its name
            // through the application's resources. An id the application does not know throws
            // NotFoundException and counts as not downloaded.
            if (ResourceManager.getInstance().hasResource(AppInfo2.getApplication().getResources().getResourceEntryName(resourceId))) {
                return true;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void applyResourceAttributes(Context context, AttributeSet attributeSet, View view) {
        if (AndroidInstantRuntime.support($ipChange, "12417")) {
            $ipChange.ipc$dispatch("12417", new Object[]{this, context, attributeSet, view});
            return;
        }
        // Unlike the scan in onCreateView, this loop collects every supported reference, not only
        // those the manager holds.
        List<ResourceAttribute> attributes = new ArrayList<>();
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            String attributeName = attributeSet.getAttributeName(i);
            String attributeValue = attributeSet.getAttributeValue(i);
            if (AttributeFactory.isAttributeSupported(attributeName) && attributeValue.startsWith("@")) {
                try {
                    int resourceId = Integer.parseInt(attributeValue.substring(1));
                    // Entry and type names here come from the inflating context's resources, while
                    // isDownloadedResource used the application's. The type name later decides,
                    // for example, whether a src is treated as a drawable.
                    ResourceAttribute attribute = AttributeFactory.createAttribute(attributeName, resourceId, context.getResources().getResourceEntryName(resourceId), context.getResources().getResourceTypeName(resourceId));
                    if (attribute != null) {
                        attributes.add(attribute);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e2) {
                    // An unknown id drops only that attribute; the others are still collected and
                    // applied.
                    e2.printStackTrace();
                }
            }
        }
        if (attributes.size() > 0) {
            ResourceItem resourceItem = new ResourceItem();
            resourceItem.items = attributes;
            // Application is skipped if the manager does not report itself initialised at this
            // point, even though the view has already been created.
            if (ResourceManager.getInstance().isInit()) {
                resourceItem.applyTo(view);
            }
        }
    }
}
