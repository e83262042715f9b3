/*
 * Loads remote images into Fresco drawee views and starts Fresco lazily on first use. Downsampling
 * is turned on so that the resize options can shrink decoded bitmaps. loadImage calls initFresco
 * before it builds any request, so callers never need to initialize Fresco themselves.
 */
package com.dalroria.android.Utils;

import android.content.Context;
import android.net.Uri;

import com.draralor.utils.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {

    private  static boolean initialized = false;

    public static void loadImage(SimpleDraweeView view, String url, int w, int h) {

        // A null or empty URL, or a null view, does nothing and leaves the view's current image in
        // place.
        if (url != null && !"".equals(url) && view!=null) {
            initFresco(view.getContext());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(Util.dpToPx((float) w), Util.dpToPx((float) h))).build();
            // Passing the old controller lets Fresco reuse it rather than allocate a new one on
            // every load.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController()).setControllerListener(new BaseControllerListener()).build();
            view.setController(controller);
        }
    }

    public static void initFresco(Context context){
        if(!initialized){
            Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build());
            initialized=true;
        }
    }
}
