// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export.internal.interfaces;

/** Statistics of the UC core: logged, not sent. */
public interface IWaStat {
    class WaStat {
        public static void stat(String key, int value) {
            android.util.Log.d("WaStat", key + "=" + value);
        }
    }
}
