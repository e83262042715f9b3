// Stand-in for the Agoo push SDK's registration entry (push not rebuilt; outside code, not served by any
// registry): keeps the settings, and registration and binding fail, as no push channel exists here; the start
// host's push step delivers a message to the service the app named.
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.AccsException;

public class j {

    private static final String TAG = "TaobaoRegister";
    private static final String ERROR_CODE = "-1";
    private static final String ERROR_MESSAGE = "push service not available";

    private static volatile int agooMode;
    private static volatile String messageService;

    /** Sets the push environment mode. */
    public static void l(Context context, int mode) {
        agooMode = mode;
    }

    /** Names the service that receives messages. */
    public static void bT(String serviceClassName) {
        messageService = serviceClassName;
    }

    /** The service named to receive messages, or null: where the channel delivers a message. */
    public static String messageService() {
        return messageService;
    }

    /** Registers the device for push; the callback hears the outcome. */
    public static void a(Context context, String configTag, String appKey, String appSecret, String ttid,
            i_2 callback) throws AccsException {
        if (context == null) {
            throw new AccsException("context is null");
        }
        Log.i(TAG, "register " + appKey + " mode " + agooMode + " service " + messageService + ": " + ERROR_MESSAGE);
        if (callback != null) {
            callback.onFailure(ERROR_CODE, ERROR_MESSAGE);
        }
    }

    /** Binds an alias to the device. */
    public static void a(Context context, String alias, h_2 callback) {
        Log.i(TAG, "bind alias " + alias + ": " + ERROR_MESSAGE);
        if (callback != null) {
            callback.onFailure(ERROR_CODE, ERROR_MESSAGE);
        }
    }

    /** Binds the app to the device's push channel. */
    public static void a(Context context, h_2 callback) {
        Log.i(TAG, "bind agoo: " + ERROR_MESSAGE);
        if (callback != null) {
            callback.onFailure(ERROR_CODE, ERROR_MESSAGE);
        }
    }

    /** Reports a message as clicked. */
    public static void g(Context context, String messageId, String extData) {
        Log.i(TAG, "message clicked " + messageId);
    }

    /** Reports a message as dismissed. */
    public static void h(Context context, String messageId, String extData) {
        Log.i(TAG, "message dismissed " + messageId);
    }
}
