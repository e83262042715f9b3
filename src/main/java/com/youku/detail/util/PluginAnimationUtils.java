/*
 * Deprecated holder for one callback interface with a single onAnimationEnd method.
 */
package com.youku.detail.util;

@Deprecated
public final class PluginAnimationUtils {

    public interface AnimationActionListener {
        void onAnimationEnd();
    }
}
