/*
 * The callback a shake view invokes each time it accepts a shake.
 */
package com.youku.xadsdk.ui.shake;

public interface InteractiveCallback {
    public void onShake();
}
