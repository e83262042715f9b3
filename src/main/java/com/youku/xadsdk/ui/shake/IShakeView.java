/*
 * Declares one entry point that hands a shake view its callback and threshold.
 */
package com.youku.xadsdk.ui.shake;

import androidx.annotation.NonNull;

public interface IShakeView {
    void load(@NonNull InteractiveCallback callback, float shakeThreshold, boolean yidongAdAdd);
}
