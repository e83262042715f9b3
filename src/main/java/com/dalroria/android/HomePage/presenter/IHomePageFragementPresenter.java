package com.dalroria.android.HomePage.presenter;

import android.view.View;

import com.dalroria.android.HomePage.GalleryFlow;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

/**
 * What HomePageFragment asks of its presenter: lifecycle steps, clicks, loading and the views it
 * hands over.
 */
public interface IHomePageFragementPresenter {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onDestroyView();

    void onViewClick(int viewId);

    void onFirstShow();

    void loadThemeName();

    AudioFloatingWindow.Callback getAudioWindowCallback();

    void loadAvatar();

    void onRetry();

    void onLoadData();

    void bindTouchScale(View view);

    void bindGallery(GalleryFlow gallery);
}
