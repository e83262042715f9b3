/*
 * Resolves drawables, colors, integers, color state lists and raw audio from a separate resource
 * APK when that APK is present and enabled, and falls back to the host app's own resources
 * otherwise. isAvailable enables the APK only when it and an info JSON file both exist and the
 * JSON's startTime has passed. init then builds a Resources object over the APK by calling
 * AssetManager.addAssetPath reflectively and keeps it in mResources. Id-based lookups turn a host
 * id into its entry name and look that name up in the external package, so a same-named external
 * resource overrides the host one. Raw audio is opened as a descriptor and handed to AudioPlayer.
 */
package com.dalroria.android.resource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.business.service.IResourceService;
import com.dalroria.android.R;
import com.dalroria.android.db.room.ResourceUpdateInfoDTO;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class ResourceManager {

    public static final String TAG = "b";

    /**
     * Resources over the external APK; null until init succeeds, and every lookup checks it to
     * choose between the external and host paths.
     */
    private Resources mResources;

    private String resourcePath;

    private String resourcePackageName;

    /**
     * Set in init before loadResources, which reads it; loadResources would fail if it ran first.
     */
    private Context mContext;

    /**
     * The decoded loading image is held softly, so it can be reclaimed under memory pressure and
     * is then decoded again on the next request.
     */
    private SoftReference<Drawable> cachedDrawable;

    private static final class InstanceHolder {
        private static final ResourceManager instance = new ResourceManager();
    }

    public static ResourceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns without touching any field when the APK is unavailable, leaving mResources null so
     * that every lookup uses host resources.
     */
    public void init() {

        if (!isAvailable()) {
            return;
        }

        mContext = AppInfo2.getApplication().getApplicationContext();
        resourcePath = ResourcePaths.getResourceApkPath();

        resourcePackageName = ResourcePaths.getPackageName();
        loadResources(resourcePath);
    }

    /**
     * isAvailable reads and parses the info file on every call, so this turns false if the files
     * disappear even after mResources was built.
     */
    public boolean isInit() {
        return mResources != null && isAvailable();
    }

    /**
     * Builds a new Resources on each call without storing it and needs no prior init, because it
     * takes the application context directly; it returns null when the APK is unavailable or any
     * reflective step throws.
     */
    public Resources createResources() {

        if (!isAvailable()) {
            return null;
        }

        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, ResourcePaths.getResourceApkPath());
            Resources superRes = AppInfo2.getApplication().getApplicationContext().getResources();

            // Display metrics and configuration come from the host, so density and locale
            // qualifiers in the external APK resolve as they do in the host.
            return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        return null;
    }

    /**
     * On failure the exception is only logged and mResources keeps its previous value.
     */
    private void loadResources(String path) {
        try {

            AssetManager assetManager = AssetManager.class.newInstance();

            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, path);

            Resources superRes = mContext.getResources();
            mResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    /**
     * When mResources is set, the name is looked up first in the external package and then in the
     * host package. getIdentifier returns 0 for a missing name and getDrawable(0) throws
     * NotFoundException, which is what triggers the fallback. If both lookups miss, the method
     * returns null.
     */
    public Drawable findDrawable(String name, Resources resource) {
        Drawable drawable = null;

        resource = resource == null ? AppInfo2.getApplication().getResources() : resource;
        if (mResources == null) {
            try {
                int drawableId = resource.getIdentifier(name, "drawable", AppInfo2.getAppPackageName());
                drawable = resource.getDrawable(drawableId);
            } catch (Resources.NotFoundException e) {
                Logger2.error(e.getMessage());
            }
            return drawable;
        }

        try {
            // 在自己的apk里面寻找
            int drawableId = mResources.getIdentifier(name, "drawable", resourcePackageName);
            drawable = mResources.getDrawable(drawableId);

        } catch (Resources.NotFoundException e) {
            try {// 在主apk里面寻找
                int drawableId = resource.getIdentifier(name, "drawable", AppInfo2.getAppPackageName());
                drawable = resource.getDrawable(drawableId);
            } catch (Resources.NotFoundException e1) {
                Logger2.error(e1.getMessage());
            }
        }
        return drawable;
    }

    /**
     * Maps a host id to its entry name so a same-named drawable in the external package can
     * replace it. For example, an id named "icon_home" becomes a findDrawable("icon_home") call.
     * An id unknown to resource makes getResourceEntryName throw, and that exception is not caught
     * here.
     */
    public Drawable getDrawableById(int drawableId, Resources resource) {
        Drawable drawable = null;
        resource = resource == null ? AppInfo2.getApplication().getResources() : resource;
        String resourceName = resource.getResourceEntryName(drawableId);
        if (!TextUtils.isEmpty(resourceName)) {
            drawable = findDrawable(resourceName, resource);
        } else {
            try {
                drawable = resource.getDrawable(drawableId);
            } catch (Resources.NotFoundException e) {
                Logger2.debug(TAG, e.getMessage());
            }
        }
        return drawable;
    }

    public Drawable getDrawable(int drawableId) {
        Drawable drawable = null;
        drawable = getDrawableById(drawableId, null);
        return drawable;
    }

    /**
     * Looks only in the external package and reports the result both through the callback and
     * through the return value; with mResources null the drawable stays null and the failure
     * callback runs.
     */
    public Drawable getDrawableByName(String name, IResourceService.RemoteResourceNotFoundCallback callback) {
        Drawable drawable = null;
        if (mResources != null) {
            try {
                if ("child_ip_loading".equals(name)) {
                    // on API 28+ and non-low devices the loading image is decoded from the raw resource and cached
                    boolean isPage28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !ServiceManager.getService(IDevice.class).isLow();
                    if (isPage28) {
                        if (cachedDrawable == null || cachedDrawable.get() == null) {
                            InputStream inputStream = null;
                            try {
                                // The loading image is read from the raw type and decoded from
                                // bytes by ImageDecoder, not loaded as a drawable resource.
                                int drawableId = mResources.getIdentifier(name, "raw", resourcePackageName);
                                inputStream = mResources.openRawResource(drawableId);
                                // The stream is copied into allByte, which is sized from
                                // available(), with count as the write offset. A 2500-byte stream,
                                // for example, arrives as 1024, 1024 and 452 bytes at offsets 0,
                                // 1024 and 2048.
                                byte[] allByte = new byte[inputStream.available()];
                                byte[] readByte = new byte[1024];
                                int len = 0;
                                int count = 0;
                                while (-1 != (len = inputStream.read(readByte))) {
                                    System.arraycopy(readByte, 0, allByte, count, len);
                                    count += len;
                                }
                                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(allByte)));
                                // Callers that hit the cache receive this same Drawable instance.
                                cachedDrawable = new SoftReference<>(drawable);
                            } catch (IOException e) {
                                Logger2.error(e.getMessage());
                            } finally {
                                // Closing in finally releases the stream after both a successful
                                // decode and an IOException.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            drawable = cachedDrawable.get();
                        }
                    } else {
                        // The default image is requested by host id through getDrawableById, so an
                        // external drawable with the same name still takes its place.
                        drawable = getDrawableById(R.drawable.child_ip_loading_default, AppInfo2.getApplication().getResources());
                    }
                } else {
                    int identifier = mResources.getIdentifier(name, "drawable", resourcePackageName);
                    drawable = mResources.getDrawable(identifier);
                }
            } catch (Resources.NotFoundException e) {
                Logger2.error(e.getMessage());
            }
        }

        if (drawable == null) {
            callback.onFindRemoteResourceFail();
        } else {
            callback.onFindRemoteResourceSuccess(drawable);
        }
        return drawable;
    }

    /**
     * The host value is read first and then replaced by the external value. A name the host lacks
     * throws before the external lookup and returns 0, so the external package only overrides
     * colors the host also defines. If the host defines a color that the external package lacks,
     * the host value is kept.
     */
    public int getColorByName(String name, Resources resource) {
        int color = 0;

        resource = resource == null ? AppInfo2.getApplication().getResources() : resource;
        try {
            int colorId = resource.getIdentifier(name, "color", AppInfo2.getAppPackageName());
            color = resource.getColor(colorId);

            if (mResources != null) {
                colorId = mResources.getIdentifier(name, "color", resourcePackageName);
                color = mResources.getColor(colorId);
            }
        } catch (Resources.NotFoundException e) {
            Logger2.error(e.getMessage());
        }
        return color;
    }

    /**
     * Integer counterpart of getColorById. A nameless id is read straight from resource, and the
     * getInteger call in that branch is not guarded.
     */
    public int getIntegerById(int id, Resources resource) {
        int val = -1;
        resource = resource == null ? AppInfo2.getApplication().getResources() : resource;

        String resourceName = resource.getResourceEntryName(id);

        if (!TextUtils.isEmpty(resourceName)) {
            val = getIntegerByName(resourceName, resource);
        } else {
            val = resource.getInteger(id);
        }

        return val;
    }

    /**
     * Same host-then-external order as getColorByName, with colorId holding the integer's id; -1
     * is returned when the host lacks the name.
     */
    public int getIntegerByName(String name, Resources res) {
        int val = -1;

        res = res == null ? AppInfo2.getApplication().getResources() : res;
        try {
            int colorId = res.getIdentifier(name, "integer", AppInfo2.getAppPackageName());
            val = res.getInteger(colorId);

            if (mResources != null) {
                colorId = mResources.getIdentifier(name, "integer", resourcePackageName);
                val = mResources.getInteger(colorId);
            }
        } catch (Resources.NotFoundException e) {
            Logger2.error(e.getMessage());
        }
        return val;
    }

    /**
     * Routes through the entry name like getDrawableById, so a same-named external color overrides
     * the host one.
     */
    public int getColorById(int colorId, Resources resource) {
        int color = 0;
        resource = resource == null ? AppInfo2.getApplication().getResources() : resource;
        String resourceName = resource.getResourceEntryName(colorId);
        if (!TextUtils.isEmpty(resourceName)) {
            color = getColorByName(resourceName, resource);
        } else {
            color = resource.getColor(colorId);
        }
        return color;
    }

    public int getColor(int colorResId) {
        int color = 0;
        color = getColorById(colorResId, null);
        return color;
    }

    /**
     * Any exception, including a name that is not found, becomes a null result; the descriptor
     * comes only from the external package.
     */
    public AssetFileDescriptor openRawFd(String name) {
        if (mResources == null) {
            return null;
        }

        AssetFileDescriptor afd = null;
        try {
            int rawId = mResources.getIdentifier(name, "raw", resourcePackageName);
            afd = mResources.openRawResourceFd(rawId);
        } catch (Exception e) {
            afd = null;
        }

        return afd;
    }

    /**
     * Reports failure when external resources are not loaded or the raw entry cannot be opened.
     * Otherwise the resource name becomes the AudioPlayer key, so repeated calls with one name
     * replay the already-loaded sample.
     */
    public void playRawAudio(String name, IResourceService.ResourceCallbackAdapter callback) {
        if (mResources == null) {
            callback.onFindRemoteResourceFail();
            return;
        }
        AssetFileDescriptor afd = openRawFd(name);
        if (afd == null) {
            callback.onFindRemoteResourceFail();
        } else {
            playAudioDescriptor(callback, afd, name);
        }
    }

    private void playAudioDescriptor(final IResourceService.ResourceCallbackAdapter callback,
                                     AssetFileDescriptor afd, String name) {
        AudioPlayer.getInstance().playAsset(afd, name, callback);
    }

    /**
     * Both the APK and the info file must exist, and the JSON must parse. External resources stay
     * disabled until the current time in milliseconds reaches info.startTime, and a parse failure
     * leaves info null and disables them.
     */
    public boolean isAvailable() {
        boolean available = true;

        available = FileUtils2.isFileExist(ResourcePaths.getResourceApkPath())
                && FileUtils2.isFileExist(ResourcePaths.getResourceInfoPath());
        if (available) {
            String content = FileUtils2.readFileToString(ResourcePaths.getResourceInfoPath());

            ResourceUpdateInfoDTO info = null;
            try {
                info = JSONObject.parseObject(content, ResourceUpdateInfoDTO.class);
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
            available = info != null
                    && System.currentTimeMillis() >= info.startTime; // 有开始资源更新时间，用时间来控制是否启用动态资源
        }
        return available;
    }

    /**
     * Only the color and drawable types of the external package are checked, and getIdentifier
     * returns 0 for a name it lacks.
     */
    public boolean hasResource(String name) {

        if (!isInit()) {
            return false;
        }

        boolean hasResource = true;

        int colorId = mResources.getIdentifier(name, "color", resourcePackageName);
        hasResource = colorId != -1 && colorId != 0;

        if (!hasResource) {
            int drawableId = mResources.getIdentifier(name, "drawable", resourcePackageName);
            hasResource = drawableId != -1 && drawableId != 0;
        }

        return hasResource;
    }

    /**
     * resId must exist in the host, because the entry-name and host calls here are unguarded. A
     * same-named external color replaces the host list, and a missing one is logged, leaving the
     * host list in place.
     */
    public ColorStateList getColorStateList(int resId) {
        Resources resource = AppInfo2.getApplication().getResources();
        String resourceName = resource.getResourceEntryName(resId);
        ColorStateList colorStateList = resource.getColorStateList(resId);
        if (mResources != null) {
            int id = mResources.getIdentifier(resourceName, "color", resourcePackageName);
            try {
                colorStateList = mResources.getColorStateList(id);
            } catch (Resources.NotFoundException e) {
                Logger2.error(e.getMessage());
            }
        }
        return colorStateList;
    }

}
