/*
 * Network interceptor that passes each request on and wraps the response callback. When the
 * response headers carry the nobel track header, its first value goes to
 * NobelManagerImpl.updateServerMap before the code and headers reach the original callback. Data
 * and finish events pass through unchanged.
 */
package com.youku.nobelsdk.track;

import android.text.TextUtils;

import anet.channel.b.a_2;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.youku.nobelsdk.NobelManagerImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Track interceptor
 */
public class TrackInterceptor implements Interceptor {

    /**
     * Looked up first in this exact case and then in all-lowercase form; any other casing is not
     * matched.
     */
    private static final String HEADER_NOBEL_TRACK = "MTOP-nobel-track";

    @Override
    public Future intercept(Chain chain) {
        return chain.proceed(chain.request().a().a(), new Callback() {
            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                // With null or empty headers there is nothing to read, so the code is forwarded at
                // once.
                if (headers == null || headers.size() == 0) {
                    chain.callback().onResponseCode(code, headers);
                } else {
                    String key = HEADER_NOBEL_TRACK;
                    // If neither the exact nor the lowercase name is present, key becomes empty
                    // and the server map update below is skipped.
                    if (!headers.containsKey(HEADER_NOBEL_TRACK)) {
                        if (headers.containsKey(HEADER_NOBEL_TRACK.toLowerCase())) {
                            key = HEADER_NOBEL_TRACK.toLowerCase();
                        } else {
                            key = "";
                        }
                    }

                    if (!TextUtils.isEmpty(key)) {
                        List<String> trackList = headers.get(key);
                        // Only the first value is used when the header repeats.
                        if (trackList != null && trackList.size() > 0) {
                            NobelManagerImpl.getInstance().updateServerMap(trackList.get(0));
                        }
                    }

                    // The server map is updated before the wrapped callback sees the response, and
                    // the response is forwarded whether or not the header was found.
                    chain.callback().onResponseCode(code, headers);
                }
            }

            @Override
            public void onDataReceiveSize(int index, int size, a_2 data) {
                chain.callback().onDataReceiveSize(index, size, data);
            }

            @Override
            public void onFinish(DefaultFinishEvent event) {
                chain.callback().onFinish(event);
            }
        });
    }

}
