/*
 * Pairs a view and a presenter interface: the view loads, preloads and shows pages, including
 * full-screen and background display, and receives activity lifecycle calls, while the presenter
 * adds, shows and hides the web view.
 */
package com.youku.disneyplugin;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildDisneyContract {
    interface View extends BaseView<Presenter> {
        void show();
        void hide();
        boolean isShow();
        void loadUrl(String url);
        void indicateActivityReady();
        void setLoadFinishedListener(Runnable prepare);
        void preLoadUrl(String url);
        void showFullScreen();
        void onActivityDestroy();
        void onActivityPause();
        void onActivityResume();
        void showInBackground();
    }

    interface Presenter extends BasePresenter<View> {
        void addWebView(String url, int width);
        void hideWebView();
        void showWebView();
    }
}
