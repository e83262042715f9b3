/*
 * A page state view that uses the loading layout. Its constructor finds the loading image, has
 * IResourceService set its drawable, and starts that drawable's animation.
 */
package com.yc.sdk.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.dalroria.android.R;

public class LoadingStateView extends PageStateView {

    public LoadingStateView(@NonNull Context context, IAbnormalView abnormalView) {
        super(context, abnormalView);

        TUrlImageView loadingView = getRootView().findViewById(R.id.loading_view);
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(loadingView, AppInfo2.getApplication().getResources());
        // This must come after the service call, because it animates the drawable that call just
        // assigned.
        DrawableAnimationHelper.startAnimation(loadingView.getDrawable());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_loading_layout;
    }
}
