/*
 * Callback types that EasyOkHttp delivers to, with one subtype each for raw bytes, text and parsed
 * JSON; EasyOkHttp tells them apart with instanceof.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.okhttp;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;

public class HttpCallbacks
{

    public static abstract class BaseCallback
    {
        /**
         * Package-visible so EasyOkHttp can set them from the response; they stay unset on
         * transport failure.
         */
        int mCode;
        String mMsg;

        public abstract void onError();
    }

    public static abstract class BytesCallback extends BaseCallback
    {
        public abstract void onBytes(byte[] bytes);
    }

    public static abstract class TextCallback extends BaseCallback
    {
        abstract public void onText(String text);
    }


    public static abstract class JsonCallback<T
            extends IDataObj>
            extends BaseCallback
    {
        abstract public void onSuccess(@NonNull T data);

        /**
         * The class that JsonUtil.parse builds from the response text.
         */
        abstract public Class<T> getDataClass();
    }
}
