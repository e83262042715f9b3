/*
 * Decouples request dispatch from the HTTP implementation: request starts a call, and its
 * progress, headers and final response come back through INetWorkListener.
 */
package com.dalroria.flutter.ykchildapi.uniapi.network;

import java.util.List;
import java.util.Map;

public interface IHttpAdapter {
  void request(RVHttpRequest request, INetWorkListener listener);

    public interface INetWorkListener {

        void onStart();

        /**
         * DefaultHttpAdapter passes the cumulative number of bytes received here.
         */
        void onHttpResponseProgress(int progress);//进度反馈

        void onHttpUploadProgress(int progress);//进度反馈

        void onHeaderReceived(int statusCode,Map<String,List<String>> headerFields);//请求头返回

        void onHttpFinish(RVHttpResponse response);//返回正文
    }
}
