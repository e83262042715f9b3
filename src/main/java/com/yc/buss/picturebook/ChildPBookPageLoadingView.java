/*
 * A loading indicator for picture-book pages. The constructor inflates the shared loading layout
 * into this frame and asks the resource service for the loading image's drawable, so the view is
 * animating as soon as it is created.
 */
package com.yc.buss.picturebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.util.DrawableAnimationHelper;

public class ChildPBookPageLoadingView extends FrameLayout {
    private View rootView;

    public ChildPBookPageLoadingView(@NonNull Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.child_loading_layout,this, true);
        ImageView imageView = (ImageView) findViewById(R.id.loading_view);
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(imageView,AppInfo2.getApplication().getResources());
        // This reads the drawable only after setLoadingViewDrawable has run, so the animation
        // starts on the drawable the service installed.
        DrawableAnimationHelper.startAnimation(imageView.getDrawable());
    }
}
