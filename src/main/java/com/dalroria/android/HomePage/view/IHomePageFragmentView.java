package com.dalroria.android.HomePage.view;

import android.content.Context;

import com.dalroria.android.HomePage.GalleryFlow;
import com.dalroria.android.HomePage.widget.HomeNavigationLayout;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

/**
 * Operations the home page fragment exposes: loading and error states, banner, top
 * navigation, gallery, refresh and the floating audio window.
 */
public interface IHomePageFragmentView {

    void setLoadingState(boolean isLoading);
    void showLoading();
    void hideLoading();
    void hideAllLoading();
    void startRefreshAnimation();
    void stopRefreshAnimation();
    void setErrorVisible(boolean visible);
    void setBannerVisible(boolean visible);
    HomeNavigationLayout getNavigationLayout();
    void setNavigationVisible(boolean visible);
    GalleryFlow getGalleryFlow();
    void setRefreshEnabled(boolean enabled);
    Context getContext();


    AudioFloatingWindow getAudioFloatingWindow();

    void showPage(String uid, int videoDuration);
}
