/*
 * ImagePath backed by a URL string: getPath returns the string unchanged, and getBitmap downloads
 * and decodes the image again on every call.
 */
package com.yc.sdk.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 网络文件路径wrapper
 */

public class WebImagePath implements ImagePath
{

    private String mPath;

    public WebImagePath(String webPath)
    {
        mPath = webPath;
    }

    @Override
    public Bitmap getBitmap(Context context)
    {
        // Blocking network read that must not run on the main thread; try-with-resources closes
        // the stream, and any IOException, including a malformed URL, is printed and yields null.
        try (InputStream in = new URL(mPath).openStream()){
            return BitmapFactory.decodeStream(in);
        }catch (IOException io){
            io.printStackTrace();
        }
        return null;
    }

    @Override
    public String getPath(Context context)
    {
        return mPath;
    }

    @Override
    public boolean isFromWeb()
    {
        return true;
    }
}
