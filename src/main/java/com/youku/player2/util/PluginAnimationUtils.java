/*
 * Declares AnimationActionListener, a one-method callback, next to a private static int flag.
 */
package com.youku.player2.util;

import com.android.alibaba.ip.runtime.IpChange;

public final class PluginAnimationUtils {
   private static transient IpChange $ipChange;
   private static int animationFlag;

   public interface AnimationActionListener {
      void onAnimationEnd();
   }
}
