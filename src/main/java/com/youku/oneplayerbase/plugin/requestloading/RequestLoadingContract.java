/*
 * Contract between the request-loading presenter and its view. The presenter handles back clicks
 * and reports whether the screen is small. The view exposes setters for its title, loading image
 * and background in default, config and VIP variants, and switches between small and full layouts.
 */
package com.youku.oneplayerbase.plugin.requestloading;

import android.graphics.Bitmap;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface RequestLoadingContract {

    interface Presenter<V extends View> extends BasePresenter<View> {

        public void onBackClick();

        public boolean isSmallScreen();
    }

    /**
     * Methods the presenter calls to choose which title, image and background the view shows.
     */
    interface View extends BaseView<Presenter> {

        public void onActivityDestroy();

        public void setDefaultTitle(String title);

        public void setConfigTitle(String title);

        public void setDefaultLoadingImage();

        public void setConfigLoadingImage(Bitmap bitmap);

        public void setVipLoadingImage();

        public void setVipDefaultTitle(String title);

        public void setVipBackground();

        public void setDefaultBackground();

        public void setDefaultEmptyTitle();

        public void setVipDefaultEmptyTitle();

        public void setSmall();

        public void setFull();

    }
}
