/*
 * Runs callbacks on the main thread after a delay: it first posts a short please-wait toast, then
 * runs the callback. Any Throwable the callback throws is caught, logged and replaced by a retry
 * toast, so it does not reach the main looper. All calls share one lazily created main-looper
 * Handler and one cached toast Runnable.
 */
package com.dalroria.android.init;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dalroria.android.DalroRiaApplication;

public class PlayerConfig {
  private static volatile Handler sHandler;
  private static volatile Runnable tipRunnable;

  private static void showTip() {
    // This check has no lock, so a race can create more than one Runnable; each one only shows the
    // same toast.
    if (tipRunnable == null) {
      tipRunnable = new Runnable() {
        @Override
        public void run() {
          Toast.makeText(DalroRiaApplication.mApp, "加载中，请稍后……马上就好。", Toast.LENGTH_SHORT).show();
        }
      };
    }
    // Posting puts the toast on the main looper, so showTip can be called from any thread.
    getHandler().post(tipRunnable);
  }

  public static Handler getHandler() {
    if (sHandler == null) {
      synchronized (PlayerConfig.class) {
        if (sHandler == null) {
          sHandler = new Handler(Looper.getMainLooper());
        }
      }
    }
    return sHandler;
  }

  public static void fixPassportManager() {
    Log.e("TempFixUtil", "TODO fix PassportManager");
  }

  public static void fixGetSToken() {
    Log.e("TempFixUtil", "fixGetSToken");
  }

  /**
   * The tip appears at once; the callback runs delayMillis milliseconds later on the main thread.
   */
  public static void runDelayedSafely(final Runnable runnable, int delayMillis) {
    showTip();

    getHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Catching Throwable also covers Errors, so any failure inside the callback ends here.
        try {
          runnable.run();
        } catch (Throwable t) {
          Log.e("TempFixUtil", Log.getStackTraceString(t));
          Toast.makeText(DalroRiaApplication.mApp, "出错了，请 3s 后重试。", Toast.LENGTH_SHORT).show();
        }
      }
    }, delayMillis);
  }
}
