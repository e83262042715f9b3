/*
 * Acts as a ViewPager page transformer that drives two floating image layers stacked over the
 * pager. transformPage reads each visible page's ItemDTO tag and hands it to mFrameDown when the
 * page's position is positive, or to mFrameUp when it is negative. setProgress then slides and
 * fades that layer to match the position. mLastPosMap remembers, per page hash, which side a page
 * was last seen on, so at position 0 the page keeps the same layer.
 */
package com.yc.module.cms.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.common.R;

public class BannerFloatLayout extends FrameLayout implements ViewPager.PageTransformer {

    private FloatFrame mFrameUp;
    private FloatFrame mFrameDown;

    private static final float MAX_PROGRESS = 1f;
    private static final float MIN_PROGRESS = -1f;

    /**
     * Keyed by page hashCode; true means the page was last on the positive side (mFrameDown),
     * false the negative side (mFrameUp).
     */
    private SparseBooleanArray mLastPosMap = new SparseBooleanArray(3);

    public BannerFloatLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mFrameDown = new FloatFrame(this);
        // Each FloatFrame adds itself to this layout, so mFrameUp, created second, draws above
        // mFrameDown.
        mFrameUp = new FloatFrame(this);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages fully off screen drop their entry. At exactly ±1 a page is handled only if it
        // already has an entry, so a page that first appears at an edge does not rebind a layer.
        if (position < MIN_PROGRESS || position > MAX_PROGRESS) {
            mLastPosMap.delete(page.hashCode());
            return;
        } else  if (position == MIN_PROGRESS || position == MAX_PROGRESS) {
            if (mLastPosMap.indexOfKey(page.hashCode()) < 0) {
                return;
            }
        }

        Object object = page.getTag();
        if (object instanceof ItemDTO) {
            ItemDTO item = (ItemDTO) object;
            if (position > 0) {
                mFrameDown.bindItem(item);
                mFrameDown.setProgress(position);
                mLastPosMap.put(page.hashCode(), true);
            } else if (position < 0) {
                mFrameUp.bindItem(item);
                mFrameUp.setProgress(position);
                mLastPosMap.put(page.hashCode(), false);
            } else {
                // At position 0 the remembered side picks the layer, and a page with no entry
                // reads as false and goes to mFrameUp; the entry is then cleared.
                int key = page.hashCode();
                if (mLastPosMap.get(key)) {
                    mFrameDown.bindItem(item);
                    mFrameDown.setProgress(position);
                } else {
                    mFrameUp.bindItem(item);
                    mFrameUp.setProgress(position);
                }
                mLastPosMap.delete(key);
            }
        }
    }

    public static class FloatFrame {

        private View mView;
        private TUrlImageView imageView;
        private float translationDistance;
        private ItemDTO item;

        FloatFrame(FrameLayout parent) {
            Context context = parent.getContext();
            mView = LayoutInflater.from(context).inflate(R.layout.cms_banner_float, parent, false);
            imageView = mView.findViewById(R.id.banner_image);
            Resources res = context.getResources();
            translationDistance = res.getDimension(R.dimen.cms_banner_float_translation_x);
            parent.addView(mView);
        }

        void bindItem(ItemDTO newItem) {
            // Comparing references skips reloading the image when the same item is bound again on
            // a later transform call.
            if (item != newItem) {
                item = newItem;
                if (newItem.property != null) {
                    String imgUrl = (String) newItem.property.get("lunboImage2");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        imageView.setImageUrl(imgUrl);
                    } else {
                        imageView.setImageDrawable(null);
                    }
                } else {
                    imageView.setImageDrawable(null);
                }
            }
        }

        void setProgress(float progress) {
            // Example: progress 0.25 shifts the layer by a quarter of translationDistance and sets
            // alpha to 0.75; at ±1 the layer is fully transparent, and at 0 it is opaque and
            // unshifted.
            mView.setTranslationX(translationDistance * progress);
            mView.setAlpha(1 - Math.abs(progress));
        }

    }
}
