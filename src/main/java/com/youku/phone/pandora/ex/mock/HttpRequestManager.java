/*
 * Issues GET requests through one lazily built OkHttpClient and, for the directory list, parses
 * the JSON body with fastjson into MockBranchs. Callers either get a parsed result through
 * RequestFinishListener or pass their own OkHttp Callback to request. Both paths go through
 * newCall, so every request shares the same client.
 */
package com.youku.phone.pandora.ex.mock;

import com.alibaba.fastjson.JSON;
import com.youku.phone.pandora.ex.mock.bean.MockBranchs;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestManager {

    static OkHttpClient client;
    public static String baseUrl = "http://git.example/mock-android/build_tools/raw/master/moke/";
    /**
     * Built once when the class is initialized from baseUrl, so assigning a new value to the
     * public baseUrl later does not change this URL.
     */
    public static String userDirectoryListUrl = baseUrl + "moke_user_directory_list.json";

    public static String FILE_NAME = "/moke_file_list.json";

    public interface RequestFinishListener {
        void finish(MockBranchs MockBranchs);
    }

    /**
     * Only a successful HTTP status reaches the listener, and it is called on OkHttp's callback
     * thread. On a network failure or a non-2xx status the listener is not called at all.
     */
    public static void fetchDirectories(RequestFinishListener listener) {
        newCall(userDirectoryListUrl).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                MockBranchs MockBranchs = JSON.parseObject(response.body().string(), MockBranchs.class);
                listener.finish(MockBranchs);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    public static void request(String url, Callback callback) {
        newCall(url).enqueue(callback);
    }

    static Call newCall(String url) {
        // Created on the first call and reused by every later request.
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        return client.newCall(request);
    }

}
