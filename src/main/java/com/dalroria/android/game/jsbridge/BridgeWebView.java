/*
 * Hosts a game page in a WebView with JavaScript and DOM storage enabled, linked to native code in
 * both directions. Native calls to the page go through callHandler, which stores a one-time
 * callback under a fresh id, and through responseFromWeb. Both build a JSON message that
 * dispatchToPage runs in the page. The page answers through CallbackBridge.response, which removes
 * and runs the stored callback. It reaches named native handlers through
 * CallbackBridge.callHandler. After enableUnityMode, requests for the Unity host are served from
 * local files.
 */
package com.dalroria.android.game.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView of a game page. The page calls native methods on the object added under the name
 * "WebViewJavascriptBridge" (a {@link CallbackBridge}); native answers and calls reach the page
 * through its function {@link #JS_RECEIVER} with a JSON message
 * {handlerName, data, callbackId} or {responseId, responseData}.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private static final String TAG = "BridgeWebView";
    public static final String JS_RECEIVER = "window.onNativeBridgeMessage";
    /** Host under which the local copy of a game is served in Unity mode. */
    public static final String UNITY_HOST = "unitygame.local";
    private static final String UNITY_PATH_PREFIX = "/Game/";

    /** Answers awaited from the page, keyed by the callbackId sent with callHandler; used once. */
    private final Map<String, OnBridgeCallback> callbacks = new HashMap<>();
    /** Native handlers the page may call by name any number of times. */
    private final Map<String, OnBridgeCallback> persistentCallbacks = new HashMap<>();
    private long uniqueId = 0;
    /**
     * Root directory of the local game copy. While it is null, every request loads normally.
     */
    private String unityRoot;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
    }

    public Map<String, OnBridgeCallback> getCallbacks() {
        return callbacks;
    }

    public Map<String, OnBridgeCallback> getPersistentCallbacks() {
        return persistentCallbacks;
    }

    /** Serves https://unitygame.local/Game/... from the files under root (the local game copy). */
    public void enableUnityMode(String root) {
        unityRoot = root;
    }

    @Override
    public void responseFromWeb(String data, String callbackId) {
        // Without an id the page has nothing to match the answer to, so nothing is sent.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data);
        } catch (Exception e) {
            Log.e(TAG, "responseFromWeb", e);
            return;
        }
        dispatchToPage(message);
    }

    @Override
    public void callHandler(String handlerName, String data, OnBridgeCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId;
                synchronized (callbacks) {
                    // Ids are built under the same lock that CallbackBridge.response uses; for
                    // example, the third call gives "JAVA_CB_3_" plus the current millis. The
                    // callback is stored before the message goes out, so an early answer still
                    // finds it.
                    callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                    callbacks.put(callbackId, callback);
                }
                message.put("callbackId", callbackId);
            }
        } catch (Exception e) {
            Log.e(TAG, "callHandler", e);
            return;
        }
        dispatchToPage(message);
    }

    private void dispatchToPage(JSONObject message) {
        // The guard skips the call while the page has not defined its receiver. JSONObject.quote
        // turns the message's JSON text into a JavaScript string literal, so the receiver gets a
        // string to parse, not an object.
        final String script = JS_RECEIVER + " && " + JS_RECEIVER + "(" + JSONObject.quote(message.toString()) + ");";
        // evaluateJavascript must run on the main thread, so calls from other threads are posted
        // to the view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse local = localResponse(request.getUrl());
            return local != null ? local : super.shouldInterceptRequest(view, request);
        }
    }

    private WebResourceResponse localResponse(Uri uri) {
        String root = unityRoot;
        if (root == null || uri == null || !UNITY_HOST.equals(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        // Paths containing ".." are refused, so a request cannot name files outside root.
        if (path == null || path.contains("..")) {
            return null;
        }
        // For example, "/Game/Build/game.wasm" maps to "Build/game.wasm" under root, and
        // "/index.html" maps to "index.html".
        String relative = path.startsWith(UNITY_PATH_PREFIX) ? path.substring(UNITY_PATH_PREFIX.length())
                : path.replaceFirst("^/", "");
        File file = new File(root, relative);
        if (!file.isFile()) {
            return null;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        // These two types are set by file name whatever the platform's extension table returns.
        // Anything still unknown falls back to application/octet-stream.
        if (file.getName().endsWith(".wasm")) {
            mime = "application/wasm";
        } else if (file.getName().endsWith(".js")) {
            mime = "application/javascript";
        }
        try {
            // The encoding is left null. A file that cannot be opened is logged, and the request
            // then loads normally through super.
            return new WebResourceResponse(mime != null ? mime : "application/octet-stream", null,
                    new FileInputStream(file));
        } catch (Exception e) {
            Log.e(TAG, "local file " + file, e);
            return null;
        }
    }

    /**
     * Object the page calls. response() delivers the page's answer to a callHandler (the callback is
     * used once); callHandler() runs a native handler registered under the name.
     */
    public static class CallbackBridge {
        private final Map<String, OnBridgeCallback> callbacks;
        private final Map<String, OnBridgeCallback> persistentCallbacks;

        public CallbackBridge(Map<String, OnBridgeCallback> callbacks) {
            this(callbacks, null);
        }

        public CallbackBridge(Map<String, OnBridgeCallback> callbacks, Map<String, OnBridgeCallback> persistentCallbacks) {
            this.callbacks = callbacks;
            this.persistentCallbacks = persistentCallbacks;
        }

        @JavascriptInterface
        public void response(String data, String responseId) {
            if (callbacks == null || responseId == null) {
                return;
            }
            OnBridgeCallback callback;
            synchronized (callbacks) {
                // Using remove rather than get makes each callback run at most once. A repeated or
                // unknown responseId finds nothing and is ignored.
                callback = callbacks.remove(responseId);
            }
            if (callback != null) {
                callback.onCallBack(data);
            }
        }

        @JavascriptInterface
        public void callHandler(String handlerName, String data) {
            // Persistent handlers stay in their map, so a name can be called any number of times.
            // The one-argument constructor leaves this map null, and then every call is only
            // logged.
            OnBridgeCallback handler = persistentCallbacks != null && handlerName != null
                    ? persistentCallbacks.get(handlerName) : null;
            if (handler != null) {
                handler.onCallBack(data);
            } else {
                Log.d(TAG, "no native handler " + handlerName);
            }
        }
    }
}
