/*
 * Pairs a web-content view with its presenter in a model-view-presenter contract. The view handles
 * visibility, URL loading, a loading indicator and activity lifecycle forwarding, and the
 * presenter drives adding, showing and hiding it.
 */
package com.yc.module.player.plugin.webview;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildDisneyContract {
    interface View extends BaseView<Presenter> {
        @Override
        void show();

        @Override
        void hide();

        boolean isShow();

        void setLoadFinishedListener(Runnable loadFinishedListener);

        void indicateActivityReady();

        void loadUrl(String url);

        void onActivityResume();

        void onActivityPause();

        void onActivityDestroy();

        void showLoading();

        void dismissDoading();

    }

    interface Presenter extends BasePresenter<View> {

        void addWebView(String url);

        void hideWebView();

        void showWebView();

    }
}
