package com.youku.android.mix2;

/** Commands to the render engine's mix layer (interactive elements drawn over the video). */
public interface IOPRMixEvent {
    void initMix(String id);

    void finiMix();

    void updateMix(String text);

    void slideMix(float diffX, float diffY, float dampX, float dampY, int lockFlag);

    void clickMix(float x, float y);

    void SetMixListener(OPRMixListener listener);

    void fillImageMix(String path, int width);

    void changeModeMix(int width, String info);

    void updateSceneMix(String data);
}
