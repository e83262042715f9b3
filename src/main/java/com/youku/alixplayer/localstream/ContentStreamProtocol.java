package com.youku.alixplayer.localstream;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class ContentStreamProtocol extends AbstractStreamProtocol {

    private Context mContext;

    public ContentStreamProtocol(Context context) {
        mContext = context;
    }

    @Override
    protected InputStream openInputStream2(String path) {
        if (mContext == null) {
            Log.e("LocalStreamProtocol", "[LocalStream]mContext == null");
            return null;
        }
        Uri uri = Uri.parse(path);
        InputStream inputStream = null;
        try {
            Log.d("LocalStreamProtocol", "[LocalStream]getInputStream open:" + uri);
            // Errors are caught and logged, so a failed open returns null.
            inputStream = mContext.getContentResolver().openInputStream(uri);
            Log.d("LocalStreamProtocol", "[LocalStream]getInputStream inputStream:" + inputStream);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LocalStreamProtocol", "[LocalStream]getInputStream EXCEPTION!!!, msg:" + e.getMessage());
        }
        return inputStream;
    }
}
