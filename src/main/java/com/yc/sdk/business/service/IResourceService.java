/*
 * Declares access to app resources: integers, drawables and colors by id, drawables by name,
 * loading-view setup, inflater-factory registration and raw audio playback. Lookups by name report
 * through RemoteResourceNotFoundCallback. ResourceCallbackAdapter is a partial implementation of
 * that callback, and playRawAudio accepts it.
 */
package com.yc.sdk.business.service;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Brief description of this class：
 * get resource
 */
public interface IResourceService {

    int getIntegerById(@IdRes int id, Resources resources);

    Drawable getDrawableById(@Size(value = 2) int id, Resources mResources);

    Drawable getDrawableByName(String drawableName, RemoteResourceNotFoundCallback callback);

    void setLoadingViewDrawable(ImageView mIvLoading, Resources mResources);

    int getColorById(@ColorRes int id, Resources mResources);

    boolean isInit();

    void registerInflaterFactory(@NonNull Activity context);

    void playRawAudio(String fileName, ResourceCallbackAdapter callback);

    interface RemoteResourceNotFoundCallback {
        void onFindRemoteResourceSuccess(Drawable drawable);

        void onFindRemoteResourceFail();
    }

    /**
     * It is abstract and implements only the success method, so each concrete subclass must supply
     * onFindRemoteResourceFail.
     */
    public abstract static  class ResourceCallbackAdapter implements RemoteResourceNotFoundCallback{

        private static transient IpChange $ipChange;

        @Override
        public void onFindRemoteResourceSuccess(Drawable drawable) {
            // When AndroidInstantRuntime supports this id, the call goes to $ipChange. Otherwise
            // the method does nothing, so subclasses override it only if they need the drawable.
            if(AndroidInstantRuntime.support($ipChange,"11368")){
                $ipChange.ipc$dispatch("11368", new Object[]{this, drawable});
            }
        }
    }

}
