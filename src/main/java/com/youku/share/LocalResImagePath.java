package com.youku.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture to share that the app ships as a drawable resource. It serves both share
 * interfaces, this package's and the one of com.yc.sdk.business.share.
 */
public class LocalResImagePath implements ImagePath, com.yc.sdk.business.share.ImagePath {

    private final int mResId;

    public LocalResImagePath(int resId) {
        mResId = resId;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), mResId);
    }

    /**
     * The share SDKs take a file, so the picture is written once to the cache folder and that
     * file's path is returned; null when it cannot be written.
     */
    @Override
    public String getPath(Context context) {
        File file = new File(context.getCacheDir(), "share_res_" + mResId + ".png");
        if (!file.exists()) {
            Bitmap bitmap = getBitmap(context);
            if (bitmap == null) {
                return null;
            }
            FileOutputStream out = null;
            boolean written = false;
            try {
                out = new FileOutputStream(file);
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (!written) {
                    file.delete();
                }
            }
            if (!written) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    public boolean isFromWeb() {
        return false;
    }
}
