package com.taobao.android.weex_framework.ui;

/** Hears the gesture state the render engine reports when it shares touches with the host. */
public interface GestureStateListener {
}
