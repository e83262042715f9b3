package com.dalroria.android.HomePage.view;

import com.dalroria.android.HomePage.GalleryFlow;
import com.dalroria.android.HomePage.widget.HomeNavigationLayout;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

/**
 * Operations the home page fragment exposes: loading, empty and error states, banner, top
 * navigation, gallery, refresh and the floating audio window.
 */
public interface IHomePageFragmentView {

    void setLoadingState(boolean isLoading);
    void showLoading();
    void hideLoading();
    void hideAllLoading();
    void showEmptyView();
    void hideEmptyView();
    void setErrorVisible(boolean visible);
    void setBannerVisible(boolean visible);
    HomeNavigationLayout getNavigationLayout();
    void setNavigationVisible(boolean visible);
    GalleryFlow getGalleryFlow();
    void setRefreshEnabled(boolean enabled);


    AudioFloatingWindow getAudioFloatingWindow();

    void showPage(String uid, int videoDuration);
}
