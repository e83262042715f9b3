/*
 * Loads an image from an absolute file path or from the app's assets, choosing the source by
 * whether the path starts with "/". loadDrawable returns a Drawable and loadBitmap a decoded
 * Bitmap. Both return null for a null context, an empty path, or a source that cannot be opened or
 * decoded, and they log I/O errors through Logger2 instead of throwing. Each method first hands
 * the call to the $ipChange hook when that hook supports its key.
 */
package com.youku.pbplayer.core.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader2 {
    private static transient IpChange $ipChange;

    public static Drawable loadDrawable(Context context, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9109")) {
            return (Drawable) ipChange.ipc$dispatch("9109", new Object[]{context, path});
        }
        Drawable drawable = null;
        if (!(context == null || TextUtils.isEmpty(path))) {
            // A leading slash marks an absolute file path. Anything else, such as
            // "images/cover.png", is opened relative to the assets folder.
            if (path.startsWith("/")) {
                drawable = Drawable.createFromPath(path);
            } else {
                // try-with-resources closes the asset stream even when opening succeeds but
                // decoding throws; any Exception is logged and drawable stays null.
                try (InputStream in = context.getAssets().open(path)) {
                    drawable = Drawable.createFromStream(in, null);
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }
            }
        }
        return drawable;
    }

    public static final Bitmap loadBitmap(Context context, String path) {
        InputStream in = null;
        Bitmap bitmap = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8998")) {
            return (Bitmap) ipChange.ipc$dispatch("8998", new Object[]{context, path});
        } else if (context == null || TextUtils.isEmpty(path)) {
            return null;
        } else {
            try {
                // A missing file or asset throws FileNotFoundException before decoding, and the
                // first catch below logs it, leaving bitmap null.
                if (path.startsWith("/")) {
                    in = new FileInputStream(path);
                } else {
                    in = context.getAssets().open(path);
                }
                // decodeStream returns null instead of throwing when the bytes are not a decodable
                // image, so null is also the result for bad data.
                bitmap = BitmapFactory.decodeStream(in);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger2.e(e.getMessage());
                    }
                }
            } catch (FileNotFoundException e2) {
                Logger2.e(e2.getMessage());
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e3) {
                        Logger2.e(e3.getMessage());
                    }
                }
            } catch (IOException e4) {
                Logger2.e(e4.getMessage());
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e5) {
                        Logger2.e(e5.getMessage());
                    }
                }
            } catch (Throwable th) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e6) {
                        Logger2.e(e6.getMessage());
                    }
                }
                throw th;
            }
            return bitmap;
        }
    }
}
