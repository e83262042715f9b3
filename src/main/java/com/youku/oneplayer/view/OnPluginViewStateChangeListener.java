/*
 * Adds plugin view show and hide callbacks to OnInflateListener.
 */
package com.youku.oneplayer.view;

public interface OnPluginViewStateChangeListener extends OnInflateListener {
    void onPluginViewShow();
    void onPluginViewHide();
}
