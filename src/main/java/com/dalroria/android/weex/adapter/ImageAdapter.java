package com.dalroria.android.weex.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.aliweex.adapter.adapter.PhenixImageAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.request.c_2;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.dalroria.android.R;

import java.lang.reflect.Field;

public class ImageAdapter extends PhenixImageAdapter {
    private static transient IpChange $ipChange;

    @Override
    public void setImage(String url, ImageView imageView, WXImageQuality wXImageQuality, WXImageStrategy wXImageStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24417")) {
            ipChange.ipc$dispatch("24417", new Object[]{this, url, imageView, wXImageQuality, wXImageStrategy});
        } else if (imageView != null && imageView.getLayoutParams() != null) {
            if (TextUtils.isEmpty(url)) {
                super.setImage(url, imageView, wXImageQuality, wXImageStrategy);
            } else if (url.startsWith("img://")) {
                loadDrawableResource(url, imageView, wXImageQuality, wXImageStrategy);
            } else {
                if (url.startsWith("//")) {
                    url = "http:" + url;
                }
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail this test, so views not sized in
                // explicit pixels get no remote image.
                if (imageView.getLayoutParams().width > 0 && imageView.getLayoutParams().height > 0) {
                    super.setImage(url, imageView, wXImageQuality, wXImageStrategy);
                }
            }
        }
    }

    // Looks up a local drawable by the last path segment of the URL and loads it by resource id
    private void loadDrawableResource(String url, ImageView imageView, WXImageQuality wXImageQuality, WXImageStrategy wXImageStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24410")) {
            ipChange.ipc$dispatch("24410", new Object[]{this, url, imageView, wXImageQuality, wXImageStrategy});
            return;
        }
        // Any failure, such as a name with no matching drawable, is swallowed and the view is left
        // unchanged.
        try {
            Field field = R.drawable.class.getField(url.substring(url.lastIndexOf("/") + 1, url.length()));
            // The field is static, so the argument to getInt is ignored; the resource id passes
            // through c_2.n before reaching the parent loader.
            super.setImage(c_2.n(field.getInt(field.getName())), imageView, wXImageQuality, wXImageStrategy);
        } catch (Exception e) {
        }
    }
}
