/*
 * Builds a layer manager from a layer config: it resolves a URI to an input stream, either a raw
 * app resource or anything the content resolver can open, then feeds that stream to the
 * layer-manager library's loader and wraps the result in a manager rooted at a new full-size
 * FrameLayout. The constructor points at the raw resource pbplayer_default_layer_config, and each
 * non-null URI passed to loadLayerManager replaces it for later calls.
 */
package com.youku.pbplayer.player.plugin2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.LMViewGroupLayerManager;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.load.LMLayerLoader;
import com.yc.foundation.util.AppInfo2;
import com.youku.pbplayer.player.plugin2.layer.LayerManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PluginConfigLoader {

    private Context mContext;
    private Uri mUri;

    public PluginConfigLoader(Context context) {
        mContext = context;
        // For this default the path segments are raw and pbplayer_default_layer_config, which the
        // resource branch below uses as type and name.
        mUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + mContext.getPackageName() + "/" + "raw" + "/" + "pbplayer_default_layer_config");
    }

    public ILMLayerManager<ViewGroup> loadLayerManager(Uri uri) {
        // A null argument keeps the URI from the previous call or the constructor.
        if (uri != null)
            mUri = uri;
        Log.v("PluginConfigLoader", "load config form " + mUri.toString());

        int id;
        InputStream in = null;
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(mUri.getScheme())) {
            List<String> paths = mUri.getPathSegments();
            // A resource URI without exactly two path segments leaves the stream null.
            if (paths != null && paths.size() == 2) {
                // Segment 0 is the resource type and segment 1 the name. The lookup first uses the
                // package of the Context's class, then the app package, and returns null when both
                // give 0.
                id = mContext.getResources().getIdentifier(paths.get(1), paths.get(0), mContext.getClass().getPackage().getName());
                if (id == 0) {
                    id = mContext.getResources().getIdentifier(paths.get(1), paths.get(0), mContext.getPackageName());
                    if (id == 0) {
                        Log.e("PluginConfigLoader", mUri.toString() + " is missing!");
                        return null;
                    }
                }
                in = mContext.getResources().openRawResource(id);
            }
        } else {
            ContentResolver contentResolver = mContext.getContentResolver();
            try {
                in = contentResolver.openInputStream(mUri);
            } catch (FileNotFoundException e) {
                Log.e("PluginConfigLoader", "parseFile " + mUri.toString() + " FileNotFoundException :" + e.getMessage());
            }
        }
        ILMLoader loader = new LMLayerLoader();
        ILMLayerManager<ViewGroup> layerManager = null;
        try {
            loader.load(in);
            // Uses the project's LayerManager unless the app package name equals one of these two
            // names, which get the library's plain view-group manager. Both are given the same
            // loader and a fresh root layout.
            if (!TextUtils.equals("com.dalroria.android", AppInfo2.getAppPackageName()) && !TextUtils.equals("com.ykchild.android.picbook.preview", AppInfo2.getAppPackageName())) {
                layerManager = new LayerManager(mContext, loader, createRootLayout(mContext));
            } else {
                layerManager = new LMViewGroupLayerManager(mContext, loader, createRootLayout(mContext));
            }
            layerManager.setDebugLogEnable(true);
            // If one of the caught exceptions is thrown, it is only logged, so the method returns
            // null or a manager whose layers did not all load.
            layerManager.loadLayersByConfig();
        } catch (LMLayerConfigException e) {
            e.printStackTrace();
            Log.e("PluginConfigLoader", "loadXmlLayers loader.load  LMLayerConfigException: " + e);
        } catch (LMLayerDataSourceException e) {
            Log.e("PluginConfigLoader", "loadLayers LMLayerException: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
        }
        return layerManager;
    }

    private ViewGroup createRootLayout(Context context) {
        FrameLayout rootView = new FrameLayout(context);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        return rootView;
    }
}
