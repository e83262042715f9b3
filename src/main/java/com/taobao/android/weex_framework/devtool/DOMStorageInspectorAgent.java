/*
 * Exposes three inspector commands to the DevTools DOMStorage domain. Enable and disable reply
 * with a null result. getDOMStorageItems parses the request's storageId into a StorageIdentifier.
 * For local storage it asks the registered storage adapter for all items under the security
 * origin, then replies with [key, value] pairs whose keys have the origin prefix stripped. A
 * missing identifier, a missing adapter or a session-storage request all reply with null, and
 * connection and session events keep no state.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Implements "DOMStorage" domain (partially). Used to dump localStorage
// contents to the DevTools UI.
class DOMStorageInspectorAgent implements com.taobao.android.riverlogger.inspector.InspectorAgent {
  /**
   * Parsed form of the protocol's storageId object; storageKey stays null unless a non-empty key
   * was given.
   */
  static class StorageIdentifier {
    public String securityOrigin;
    public boolean isLocalStorage;
    public String storageKey;

    StorageIdentifier(String securityOrigin, boolean isLocalStorage, String storageKey) {
      this.securityOrigin = securityOrigin;
      this.isLocalStorage = isLocalStorage;
      if (storageKey.length() > 0) {
        this.storageKey = storageKey;
      }
    }
  }

  /**
   * Builds a fresh map on each call, keyed by protocol method name.
   */
  @Override
  public Map<String, com.taobao.android.riverlogger.inspector.InspectorCommandHandler> getCommands() {
    // No-op handler.
    final com.taobao.android.riverlogger.inspector.InspectorCommandHandler noopHandler = new com.taobao.android.riverlogger.inspector.InspectorCommandHandler() {
      public void handle(@NonNull JSONObject params, @NonNull com.taobao.android.riverlogger.inspector.InspectorCallback callback) {
        callback.sendResult(null);
      }
    };
    Map<String, com.taobao.android.riverlogger.inspector.InspectorCommandHandler> ret = new HashMap<>();
    ret.put("DOMStorage.enable", noopHandler);
    ret.put("DOMStorage.disable", noopHandler);
    ret.put("DOMStorage.getDOMStorageItems", new com.taobao.android.riverlogger.inspector.InspectorCommandHandler() {
      public void handle(@NonNull JSONObject params, @NonNull final com.taobao.android.riverlogger.inspector.InspectorCallback callback) {
        StorageIdentifier identifier = getStorageIdentifier(params);
        if (identifier == null) {
          callback.sendResult(null);
          return;
        }
        // Only localStorage reaches the adapter; a missing isLocalStorage flag reads as false and
        // takes the null reply at the end.
        if (identifier.isLocalStorage) {
          IMUSStorageAdapter storageAdapter = MUSAdapterRegistry.getInstance().getStorageAdapter();
          if (storageAdapter == null) {
            callback.sendResult(null);
            return;
          }
          // Each key the adapter returns starts with the origin, so cutting this many characters
          // leaves the bare key: origin "abc" and stored key "abcfoo" give "foo".
          final int prefixLength = identifier.securityOrigin.length();
          // The reply is sent from inside the listener, not from handle itself.
          storageAdapter.getItems(identifier.securityOrigin, new IMUSStorageAdapter.OnResultReceivedListener() {
            public void onReceived(Map<String, Object> map) {
              JSONObject resp = new JSONObject();
              JSONArray jsonArray = new JSONArray();
              for (Map.Entry<String, Object> entry : map.entrySet()) {
                JSONArray item = new JSONArray();
                item.put(entry.getKey().substring(prefixLength));
                item.put(entry.getValue());
                jsonArray.put(item);
              }
              // If put throws, the error is swallowed and the response still goes out without an
              // entries field.
              try {
                resp.put("entries", jsonArray);
              } catch (JSONException e) {
                // Silently ignored.
              }
              callback.sendResult(resp);
            }
          });
          // Returning here keeps the null reply below from answering the same command a second
          // time.
          return;
        }
        // sessionStorage is not dumped.
        callback.sendResult(null);
      }
    });
    return ret;
  }

  /**
   * Returns null when storageId is absent or its securityOrigin is missing or empty; optString
   * yields "" for absent fields, so storageKey is never null when passed to the constructor.
   */
  private StorageIdentifier getStorageIdentifier(JSONObject params) {
    JSONObject jsStorageId = params.optJSONObject("storageId");
    if (jsStorageId == null) {
      return null;
    }
    String securityOrigin = jsStorageId.optString("securityOrigin");
    if (securityOrigin.length() == 0) {
      return null;
    } else {
      return new StorageIdentifier(
              securityOrigin, jsStorageId.optBoolean("isLocalStorage"),
              jsStorageId.optString("storageKey"));
    }
  }

  @Override
  public void connectionChanged(boolean connected) {
    // do nothing.
  }

  @Override
  public void sessionClosed(String sessionId) {
    // do nothing.
  }
}
