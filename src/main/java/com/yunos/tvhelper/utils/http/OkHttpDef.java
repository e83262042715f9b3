/*
 * Declares the callback interfaces OkHttp chooses between by type, the validity contract for
 * fastjson response objects and the request state enum. Each callback gets the registered Request
 * key and the caller's attachment back.
 */
package com.yunos.tvhelper.utils.http;

import android.support.annotation.WorkerThread;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

public class OkHttpDef {

    /**
     * After fastjson parsing, an object whose checkValid returns false is delivered as null.
     */
    public interface IOkHttpDo {
        public boolean checkValid();
    }

    public interface IOkHttpCb {

        /**
         * Runs on the OkHttp thread with the raw Response, which is null on failure; the body is
         * not read beforehand.
         */
        public interface IOkHttpWorkerThreadCb extends IOkHttpCb {

            @WorkerThread
            void onHttpResp(final Request key, final Response resp, final Object attachment);
        }

        public interface IOkHttpBytesCb extends IOkHttpCb {

            void onHttpResp(final Request key, final byte[] bytes, final Object attachment);
        }

        public interface IOkHttpStringCb extends IOkHttpCb {

            void onHttpResp(final Request key, final String data, final Object attachment);
        }

        public interface IOkHttpJsonCb extends IOkHttpCb {

            void onHttpResp(final Request key, final JSONObject json, final Object attachment);
        }

        /**
         * getRespCls supplies the class that the response body is parsed into.
         */
        public interface IOkHttpFastJsonCb<T extends IOkHttpDo> extends IOkHttpCb {

            void onHttpResp(final Request key, final T outer_json, final Object attachment);

            public Class<T> getRespCls();
        }
    }

    /**
     * A request starts in SCHEDULING, moves to INFLIGHTING when its response arrives, and enters
     * INFLIGHT_CANCELING on cancel.
     */
    public static enum OkHttpReqStat {
        SCHEDULING,
        INFLIGHTING,
        INFLIGHT_CANCELING,
        ;

        public boolean isCanceling() {
            return this == INFLIGHT_CANCELING;
        }
    }
}
