package com.youku.oneplayer.view;

/**
 * Told once a LazyInflatedView has inflated its layout.
 */
public interface OnInflateListener {

    void onInflate();
}
