/*
 * A lazily created singleton that resolves image names to Flutter asset files and decodes them
 * into drawables scaled for the screen. The constructor builds an ordered search list: the package
 * images folder (density 3), then the app images folder (density 1). findEntry returns the first
 * folder that holds the name. getDrawable keeps decoded bitmaps in a name-keyed cache of weak
 * references, so repeat requests reuse a bitmap while something else still holds it. loadBitmap
 * tells BitmapFactory to scale from the entry's density bucket to the display's dpi.
 */
package com.dalroria.android.flutter.resoure.load;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlutterResourceManager {
    private static transient IpChange $ipChange;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FlutterResourceManager instance;
    Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap();
    List<AssetDirectory> directories;

    /**
     * Pairs a folder with how far its density is from the screen's; the directory order below
     * comes from insertion order alone, not from this distance.
     */
    static class DensityCandidate {
        AssetDirectory directory;
        float distance;

        public DensityCandidate(float screenDensity, AssetDirectory assetDirectory) {
            this.directory = assetDirectory;
            // Example: a density 3 folder on a screen of density 2.75 gets distance 0.25.
            this.distance = Math.abs(assetDirectory.density - screenDensity);
        }
    }

    public FlutterResourceManager() {
        new AssetDirectory("flutter_assets/packages/flutter_pkg_kids/images/1.0x", 1);
        new AssetDirectory("flutter_assets/packages/flutter_pkg_kids/images/2.0x", 2);
        new AssetDirectory("flutter_assets/packages/flutter_pkg_kids/images/3.0x", 3);
        // The package root is tagged 3, so its images are decoded as 480 dpi sources.
        AssetDirectory packageImagesDirectory = new AssetDirectory("flutter_assets/packages/flutter_pkg_kids/images", 3);
        // The app images folder is tagged 1, so its images are treated as 160 dpi sources.
        AssetDirectory appImagesDirectory = new AssetDirectory("flutter_assets/images", 1);
        ArrayList directoryList = new ArrayList();
        directoryList.add(packageImagesDirectory);
        float density = getDensity(AppInfo2.getApplication());
        ArrayList candidates = new ArrayList();
        Iterator it = directoryList.iterator();
        while (it.hasNext()) {
            candidates.add(new DensityCandidate(density, (AssetDirectory) it.next()));
        }
        // Added after the package folder, so when both folders hold the same name, the package
        // image is used.
        candidates.add(new DensityCandidate(density, appImagesDirectory));
        this.directories = new ArrayList();
        Iterator it2 = candidates.iterator();
        while (it2.hasNext()) {
            this.directories.add(((DensityCandidate) it2.next()).directory);
        }
    }

    public static FlutterResourceManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1200")) {
            return (FlutterResourceManager) ipChange.ipc$dispatch("1200", new Object[0]);
        }
        if (instance == null) {
            synchronized (FlutterResourceManager.class) {
                if (instance == null) {
                    instance = new FlutterResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the folders in list order and returns the first match, or null if no folder has the
     * name.
     */
    public ResourceEntry findEntry(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1380")) {
            return (ResourceEntry) ipChange.ipc$dispatch("1380", new Object[]{this, name});
        }
        for (AssetDirectory assetDirectory : this.directories) {
            ResourceEntry entry = assetDirectory.find(name);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public Drawable getDrawable(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1167")) {
            return (Drawable) ipChange.ipc$dispatch("1167", new Object[]{this, name});
        }
        Logger2.d("FlutterResoureManager", name);
        Context application = AppInfo2.getApplication();
        WeakReference<Bitmap> weakReference = this.bitmapCache.get(name);
        if (weakReference != null) {
            Bitmap cachedBitmap = weakReference.get();
            if (cachedBitmap != null) {
                return new BitmapDrawable(application.getResources(), cachedBitmap);
            }
            // A cleared weak reference is removed, and the bitmap is then decoded again below.
            this.bitmapCache.remove(name);
        }
        ResourceEntry entry = findEntry(name);
        if (entry == null || entry.assetPath == null) {
            // When no folder has the name, this throws ResourceNotFoundException instead of
            // returning null.
            throw new ResourceNotFoundException(name);
        }
        Bitmap bitmap = loadBitmap(application, entry);
        // Only a weak reference is stored, so the bitmap can be reclaimed once the returned
        // drawables are gone.
        this.bitmapCache.put(name, new WeakReference<>(bitmap));
        return new BitmapDrawable(application.getResources(), bitmap);
    }

    public static Bitmap loadBitmap(Context context, ResourceEntry resourceEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1188")) {
            return (Bitmap) ipChange.ipc$dispatch("1188", new Object[]{context, resourceEntry});
        }
        String assetPath = resourceEntry.assetPath;
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetPath);
            Rect rect = new Rect();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Scale from the asset's density bucket to the screen density.
            options.inTargetDensity = getDensityDpi(context);
            // Example: an entry of density 3 gives inDensity 480; on a 440 dpi screen the bitmap
            // is scaled by 440/480, about 0.92, and a density 1 entry on a 480 dpi screen is
            // scaled up three times.
            options.inDensity = resourceEntry.density * 160;
            return BitmapFactory.decodeStream(inputStream, rect, options);
        } catch (FileNotFoundException e) {
            Logger2.e("FlutterResoureManager", "IOException " + e);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.e("FlutterResoureManager", "IOException2 " + e);
                }
            }
        }
    }

    /**
     * Integer screen dpi (for example 480), used as the decode target density.
     */
    private static int getDensityDpi(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1164") ? ((Integer) ipChange.ipc$dispatch("1164", new Object[]{context})).intValue() : context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Screen scale factor (for example 3.0), used only for DensityCandidate distances.
     */
    private static float getDensity(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1149") ? ((Float) ipChange.ipc$dispatch("1149", new Object[]{context})).floatValue() : context.getResources().getDisplayMetrics().density;
    }
}
