/*
 * Fans out network availability events: each send method first notifies the Java listener
 * registered through setCallback, if one is set, and then always forwards the same event to native
 * code.
 */
package ntk.cellular;

import androidx.annotation.Keep;

@Keep
public class NetworkStateCallback {
  public interface INetworkStateCB {
    void onAvailable();
    void onUnavailable();
  }

  static volatile INetworkStateCB mCallback;

  public static void setCallback(INetworkStateCB cb) {
    mCallback = cb;
  }

  public static void sendAvailableMessage() {
    if (mCallback != null) {
      mCallback.onAvailable();
    }
    onAvailable();
  }

  public static void sendUnavailableMessage() {
    if (mCallback != null) {
      mCallback.onUnavailable();
    }
    onUnavailable();
  }

  native static void onAvailable();
  native static void onUnavailable();
}
