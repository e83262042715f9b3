/*
 * Native bindings to the ax3d-axengine library for texture work: resizing, clip layout, mixing,
 * transitions, splicing, animation, stickers and filter drawing. Textures are passed as int ids,
 * singly or in arrays, and the native code returns an int status. Unlike the codec wrappers, these
 * methods take no slot index. Some take a handle argument instead, whose meaning lies in native
 * code.
 */
package com.youku.editmedia.jni;

import android.util.Log;

import com.youku.ai.kit.common.ax3d.jni.AX3DStickerItemConfig;
import com.youku.ai.kit.common.ax3d.jni.FaceInfo;
import com.youku.ai.kit.common.ax3d.jni.StickerConfig;
import com.youku.editmedia.filter.FilterInfo;

import java.util.ArrayList;

public class Ax3dToolJni {


    static {
        try {
            // A load failure is only logged, so the first native call then throws
            // UnsatisfiedLinkError.
            System.loadLibrary("ax3d-axengine");
        } catch (java.lang.Error e) {
            Log.e("Ax3dToolJni", e.getMessage());
        }
    }

    /**
     * volatile so that a write on one thread, such as a GL thread, is seen by readers on other
     * threads without extra locking.
     */
    public volatile boolean mIsInit = false;

    public native void release();

    public native int resize(int width, int height, int[] inputTextures, int[] outputTextures);

    public native int resizeClip(int width, int height, int[] inputTextures, int[] outputTextures, int[] type, int[] pType, int[] xPos, float size);

    public native int resizeAndType(int width, int height, int[] inputTextures, int[] outputTextures, int type, float[] faceCenter);

    public native int mixVideo(int width, int height, int[] inputTextures, int[] outputTextures);

    public native int addTransition(int[] inputTextures, int type, int[] outputTextures, int effect, float progress);

    public native int frameSynthesis(int[] cacheTextures, int outWidth, int outHeight, int[] outputTextures);

    public native int textureSplice(int host, int srcIndex, int destIndex, int outWidth, int outHeight, int type, int pType, int splitter, int progress);

    public native int addAnimation(int handle, int appendIndex, int[] showTypes, int[] outputTextures, int transType, float duration);

    /**
     * Passes the sticker configuration objects straight to native code.
     */
    public native int setStickerResConfig(StickerConfig stickerConfig, AX3DStickerItemConfig[] configs);

    public native int execStikcer2D(FaceInfo faceInfo, int frameMode, int inTexture, int outTexture, int bTriggerClear);

    public native int drawFrame(int handle, int outTexture, int width, int height);

    public native int drawFrameForFilter(int handle, int inTexture, int outTexture, int width, int height, int index);

    /**
     * Hands the whole FilterInfo list to native code.
     */
    public native void setFilterList(ArrayList<FilterInfo> filterInfoList);

    /**
     * Gives native code the resource and SDK directories as plain strings.
     */
    public native void setResourcesPath(String resourcesPath, String sdkPath);

    public native void initSDKFromJNI();
}
