/*
 * Builds a layer manager from a layer-config XML. The constructor points at a raw resource named
 * default_layer_config in the app package. loadLayerManager can switch to another URI, opens it
 * with a two-segment resource lookup or the ContentResolver, feeds the stream to an LMLayerLoader,
 * then wraps that loader in an LMViewGroupLayerManager rooted on a new full-size FrameLayout and
 * loads its layers. The last non-null URI given is kept for later calls.
 */
package com.youku.oneplayer.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.LMViewGroupLayerManager;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.load.LMLayerLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 插件配置加载器
 **/

public class PluginConfigLoader {

    Context mContext;

    Uri mUri;

    public PluginConfigLoader(Context context) {
        mContext = context;
        mUri = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .append("://")
                .append(mContext.getPackageName())
                .append("/raw/")
                .append("default_layer_config")
                .toString());
    }

    /**
     * 按xml 配置信息加载图层
     */
    public ILMLayerManager<ViewGroup> loadLayerManager(Uri uri) {
        // A null argument keeps the current URI, so a URI passed earlier stays the default for
        // later null calls.
        if (uri != null) {
            mUri = uri;
        }
        Log.v("PluginConfigLoader", "load config form " + mUri.toString());

        InputStream is = null;
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(mUri.getScheme())) {
            int id = 0;
            List<String> path = mUri.getPathSegments();
            // Tries the package of the context's class first, then the application package. A path
            // that does not have exactly two segments leaves the stream null.
            if (path != null && path.size() == 2) {
                id = mContext.getResources().getIdentifier(path.get(1), path.get(0),
                        mContext.getClass().getPackage().getName());
                if (id == 0) {
                    id = mContext.getResources().getIdentifier(path.get(1), path.get(0), mContext.getPackageName());
                    if (id == 0) {
                        Log.e("PluginConfigLoader", mUri.toString() + " is missing!");
                        // A resource that cannot be found returns null before any loader is
                        // created.
                        return null;
                    }
                }

                is = mContext.getResources().openRawResource(id);
            }
        } else {
            ContentResolver contentResolver = mContext.getContentResolver();
            try {
                is = contentResolver.openInputStream(mUri);
            } catch (FileNotFoundException e) {
                Log.e("PluginConfigLoader", "parseFile " + mUri.toString() + " FileNotFoundException :" + e.getMessage());
            }
        }

        // Stays null, and is returned as null, when loading fails before the manager is
        // constructed.
        ILMLayerManager<ViewGroup> layerManager = null;
        try {
            ILMLoader loader = new LMLayerLoader();
            loader.load(is);
            layerManager = new LMViewGroupLayerManager(mContext, loader, createLayerRoot(mContext));
            // Debug logging is turned on for every manager this method builds.
            layerManager.setDebugLogEnable(true);
            layerManager.loadLayersByConfig();

        } catch (LMLayerConfigException e) {
            e.printStackTrace();
            Log.e("PluginConfigLoader", "loadXmlLayers loader.load  LMLayerConfigException: " + e);
        } catch (LMLayerDataSourceException e) {
            Log.e("PluginConfigLoader", "loadLayers LMLayerException: " + e);
        } finally {
            // The stream is closed only after the layers have been loaded from it. Errors while
            // closing are ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return layerManager;
    }

    /**
     * The new root fills its parent through MATCH_PARENT in both directions and is not attached to
     * any view here.
     */
    private ViewGroup createLayerRoot(Context context) {
        ViewGroup layerRoot = new FrameLayout(context);
        layerRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layerRoot;
    }
}
