package com.youku.android.mix2;

/** Told by the mix layer what the user selected, and of its errors. */
public interface OPRMixListener {
    void onMixViewSelect(int type, int index);

    void onMixViewSelectElement(int type, int index);

    void onMixErrorReport(int code);
}
