/*
 * Keeps one process-wide cache of ad views keyed by an int id; each view is built on a
 * MutableContextWrapper so a cached view can be rebound to the caller's Context when it is handed
 * out. getView always takes the inflate path and treats the key as a layout resource id.
 * obtainView removes a hit from the cache and detaches the view from any parent.
 */
package com.youku.xadsdk.ui;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.ui.component.AdImageView;
import com.youku.xadsdk.ui.component.AdVideoView;
import com.youku.xadsdk.ui.webview.AdWVUCWebView;

public class AdViewCacheManager {

    private static final String TAG = "AdViewCacheManager";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        static final AdViewCacheManager INSTANCE = new AdViewCacheManager();
    }

    private final SparseArray<View> views = new SparseArray<>();

    private AdViewCacheManager() {
    }

    public static AdViewCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public View getView(@NonNull Context context, int viewType) {
        return obtainView(context, viewType, true);
    }

    /**
     * synchronized so two concurrent callers cannot receive the same cached view.
     */
    private synchronized View obtainView(@NonNull Context context, int viewId, boolean isInflate) {
        View view = views.get(viewId);
        if (view != null) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(context);
            views.remove(viewId);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "getView targeted: id = " + Integer.toHexString(viewId)
                        + ", view = " + view + ", fromXml = " + isInflate+ ", context = " + context);
            }
        } else {
            if (!isInflate) {
                view = createAdView(context, viewId);
            } else {
                view = inflateView(context, viewId);
            }
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "getView create new view: id = " + Integer.toHexString(viewId)
                        + ", view = " + view + ", fromXml = " + isInflate + ", context = " + context);
            }
        }
        // Detaching lets the caller add the view to a new parent; addView throws
        // IllegalStateException for a view that still has a parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    // 0: image, 1: web view, 2: video
    private View createAdView(@NonNull Context context, int adType) {
        View view = null;
        if (adType == 0) {
            view = new AdImageView(new MutableContextWrapper(context));
        } else if (adType == 1) {
            view = new AdWVUCWebView(new MutableContextWrapper(context));
        } else if (adType == 2) {
            view = new AdVideoView(new MutableContextWrapper(context));
        }
        // Any other adType leaves view null, and null is returned.
        return view;
    }

    private View inflateView(@NonNull Context context, int resId) {
        // Cloning the inflater with a MutableContextWrapper gives inflated views the wrapper
        // context that the cache later casts and rebinds.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(new MutableContextWrapper(context));
        View view = inflater.inflate(resId, null, false);
        return view;
    }

}
