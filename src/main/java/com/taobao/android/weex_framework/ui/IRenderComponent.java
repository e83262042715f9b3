package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/** The render engine's view part of one page, driven through the host screen's lifecycle. */
public interface IRenderComponent {

    /** Hears when the page is scrolled past its edge. */
    interface OverscrollListener {
    }

    void onAttach(Context context);

    void onActivityCreated();

    long getUnicornEngineId();

    void onPreRendering(int width, int height);

    void onScreenRendering();

    void offScreenRendering();

    View onCreateView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDetach();

    void setOnOverscrollListener(OverscrollListener listener);

    void setEventConsumptionMode(boolean isEventConsumption, GestureStateListener listener);

    HashMap<String, String> getFirstScreenInfo(int engineId);

    String getScreenshotPixelCheckInfo();

    boolean checkPlatformViewWhiteScreen(int viewId);

    void updateViewport();
}
