/*
 * Wraps one NetRequest: load hands it the URL and passes its success or failure on to the caller's
 * callback, dropping the result when the callback is null. cancel clears the request's listener
 * and stops its engine, so a completion that reads the listener after that is not reported.
 */
package com.youku.usercenter.passport.net;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Downloads one image's bytes on a NetRequest; the callback runs off the main thread.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onSuccess(Map<String, List<String>> headers, byte[] bytes);

        void onFailure(int errorCode);
    }

    private final NetRequest mRequest;

    public ImageLoader(Context context) {
        mRequest = new NetRequest(context);
    }

    /**
     * Each call starts a new NetEngine on the same NetRequest and replaces its listener and body
     * buffer.
     */
    public void load(String url, final ImageLoadCallback callback) {
        mRequest.startRequest(url, new NetRequest.IRequestCallback() {
            @Override
            public void onSuccess(Map<String, List<String>> headers, byte[] body) {
                if (callback != null) {
                    callback.onSuccess(headers, body);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }
        });
    }

    public void cancel() {
        mRequest.stop();
    }
}
