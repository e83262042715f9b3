/*
 * Opens the given path directly as a FileInputStream and returns null on any failure.
 */
package com.youku.alixplayer.localstream;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;

public class FileStreamProtocol extends AbstractStreamProtocol {

    private Context mContext;

    public FileStreamProtocol(Context context) {
        mContext = context;
    }

    @Override
    protected InputStream openInputStream2(String path) {
        InputStream inputStream = null;
        try {
            // FileInputStream does not support mark, so each backward seek closes and reopens
            // through this method.
            inputStream = new FileInputStream(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
