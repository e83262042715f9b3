/*
 * An image view that stores its page number as its view tag and, once a thumb loader has been set,
 * asks that loader to load the thumbnail for that page into itself. setThumbLoader has to come
 * before setPageNo, or the page is only tagged and nothing is loaded.
 */
package com.youku.pbplayer.base.plugins.thumb;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 缩略图标签,主要记录页码信息
 */
public class PageThumbView extends AppCompatImageView {

    private ThumbLoader thumbLoader;

    public PageThumbView(Context context) {
        super(context);
    }

    public PageThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PageThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setThumbLoader(ThumbLoader thumbLoader) {
        this.thumbLoader = thumbLoader;
    }

    public void setPageNo(int pageNo) {
        setTag(pageNo);
        if (thumbLoader != null) {
            thumbLoader.loadThumb(pageNo, this);
        }
    }

}
