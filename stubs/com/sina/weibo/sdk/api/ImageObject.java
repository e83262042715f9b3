// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

public class ImageObject {
    public String imagePath;
    public byte[] imageData;

    public void setImageData(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
