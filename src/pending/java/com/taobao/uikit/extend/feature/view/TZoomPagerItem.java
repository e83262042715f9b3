/*
 * Builds one page of a zoomable image pager by inflating a layout that holds the zoom image, a
 * loading indicator and an error view. The indicator shows a LoadingDrawable that starts animating
 * at construction and stops when the item leaves the window. Visibility changes start or stop it,
 * so it runs only while the item is shown and the indicator is visible. Static accessors let
 * callers holding an item reach the indicator, its drawable and the error view.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.uikit.extend.R;
import com.taobao.uikit.extend.drawable.LoadingDrawable;

public class TZoomPagerItem extends FrameLayout {

    private TZoomImageView imageView;
    private ImageView progressBar;
    private LoadingDrawable loadingDrawable;
    private LinearLayout errorView;

    public static ImageView getProgressBar(TZoomPagerItem item) {
        return item.progressBar;
    }

    public static LoadingDrawable getLoadingDrawable(TZoomPagerItem item) {
        return item.loadingDrawable;
    }

    public static LinearLayout getErrorView(TZoomPagerItem item) {
        return item.errorView;
    }

    public TZoomPagerItem(Context context) {
        super(context);
        init(context);
    }

    public TZoomPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TZoomPagerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // returned view is this item and the lookups below search its new children.
        View vRoot = LayoutInflater.from(context).inflate(R.layout.uik_zoom_page_item, this);
        imageView = (TZoomImageView) vRoot.findViewById(R.id.img);
        progressBar = (ImageView) vRoot.findViewById(R.id.progressbar);
        loadingDrawable = new LoadingDrawable(Color.WHITE, 4.0F);
        loadingDrawable.start();
        progressBar.setImageDrawable(loadingDrawable);
        errorView = (LinearLayout) vRoot.findViewById(R.id.error_view);

        imageView.setImageClickListener(new PageImageClickListener(this));
        imageView.setImageLongClickListener(new PageImageLongClickListener(this));
    }

    public TZoomImageView getImageView() {
        return imageView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (loadingDrawable != null) {
            // isShown accounts for hidden ancestors, while the indicator's own visibility is
            // checked separately so a hidden indicator does not keep animating.
            if (isShown() && progressBar.getVisibility() == View.VISIBLE) {
                loadingDrawable.start();
            } else {
                loadingDrawable.stop();
            }
        }
    }
}
