// Stand-in for the Alibaba login SDK's image loading hook (outside code, not served by any registry).
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void show(Context context, ImageView imageView, String url);
}
