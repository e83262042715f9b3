/*
 * Shows a user avatar as a stack of image layers (frame, round icon, inner shadow and a selection
 * badge) with normal, selected and disabled looks. init inflates the layers, reads sizes and
 * drawable ids from XML attributes with defaults, and picks an empty-avatar placeholder by
 * matching the pixel width to fixed dp sizes. Selection is stored as the badge's visibility:
 * setSelected swaps the frame and shadow drawables and, when growing on selection is enabled,
 * resizes the icon and shadow and makes onMeasure force the selected size. setEnabled and
 * setRectRes change drawables only in the states where their drawable is the one on screen.
 */
package com.yc.module.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.widget.rounded.RoundedImageView;

public class AvatarView extends FrameLayout {
    private int mAvatarWidth;
    private int mAvatarHeight;
    private int mAvatarWidthSelected;
    private int mAvatarHeightSelected;
    /**
     * Only true when all four selected sizes are positive; init clears it otherwise, so the
     * selected size in onMeasure and updateSize is never zero.
     */
    private boolean mBiggerWhenSelected;
    private RoundedImageView mIconView;
    private ImageView mFirstLayer;
    private ImageView mInnerShadowView;
    private ImageView mSelector;
    @DrawableRes
    private int mRectRes = R.drawable.png_smalluser_nor;
    @DrawableRes
    private int mInnerShadowRes = R.drawable.png_smalluser_inshadow;
    @DrawableRes
    private int mRectSelectedRes = R.drawable.png_focususer_nor;
    @DrawableRes
    private int mInnerShadowSelectedRes = R.drawable.png_focususer_inshadow;
    @DrawableRes
    private int mDisabledRectRes = R.drawable.png_smalluser_dis;
    @DrawableRes
    private int mDisabledInnerShadowRes = R.drawable.png_smalluser_dis_lock;
    private Drawable errorHolderDrawable = null;
    private float mDensity;

    private int mWidthSelected;
    private int mHeightSelected;

    public AvatarView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this view makes the inflated children direct children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.avatar_layout, this, true);
        mFirstLayer = findViewById(R.id.first_layer);
        mIconView = findViewById(R.id.baby_icon);
        mInnerShadowView = findViewById(R.id.inner_shadow);
        mSelector = findViewById(R.id.item_selected);
        Resources res = getResources();
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarView);
            mBiggerWhenSelected = ta.getBoolean(R.styleable.AvatarView_bigger_when_selected, false);
            // Sizes come from XML attributes and fall back to the shared item icon dimensions when
            // an attribute is absent.
            mAvatarWidth = ta.getDimensionPixelSize(R.styleable.AvatarView_avatar_width, res.getDimensionPixelSize(R.dimen.multi_baby_item_icon_width));
            mAvatarHeight = ta.getDimensionPixelSize(R.styleable.AvatarView_avatar_height, res.getDimensionPixelSize(R.dimen.multi_baby_item_icon_height));
            // A default of 0 marks a selected size as unset, which the check after this block uses
            // to turn growing off.
            mWidthSelected = ta.getDimensionPixelSize(R.styleable.AvatarView_width_selected, 0);
            mHeightSelected = ta.getDimensionPixelSize(R.styleable.AvatarView_height_selected, 0);
            mAvatarWidthSelected = ta.getDimensionPixelSize(R.styleable.AvatarView_avatar_width_selected, 0);
            mAvatarHeightSelected = ta.getDimensionPixelSize(R.styleable.AvatarView_avatar_height_selected, 0);
            mRectRes = ta.getResourceId(R.styleable.AvatarView_rect_res, mRectRes);
            mInnerShadowRes = ta.getResourceId(R.styleable.AvatarView_inner_shadow_res, mInnerShadowRes);
            mRectSelectedRes = ta.getResourceId(R.styleable.AvatarView_rect_selected_res, mRectSelectedRes);
            mInnerShadowSelectedRes = ta.getResourceId(R.styleable.AvatarView_inner_shadow_selected_res, mInnerShadowSelectedRes);
            mDisabledRectRes = ta.getResourceId(R.styleable.AvatarView_disabled_rect_res, mDisabledRectRes);
            mDisabledInnerShadowRes = ta.getResourceId(R.styleable.AvatarView_disabled_inner_shadow_res, mDisabledInnerShadowRes);
            ta.recycle();

            // Only the XML path resizes the icon and shadow here; views built in code keep the
            // sizes from the inflated layout.
            updateSize(false);
        } else {
            mAvatarWidth = res.getDimensionPixelSize(R.dimen.multi_baby_item_icon_width);
            mAvatarHeight = res.getDimensionPixelSize(R.dimen.multi_baby_item_icon_height);
        }

        // One missing selected size is enough to disable growing, because onMeasure and updateSize
        // need all four.
        if (mAvatarHeightSelected <= 0 || mAvatarWidthSelected <= 0 || mHeightSelected <= 0 || mWidthSelected <= 0) {
            mBiggerWhenSelected = false;
        }

        mFirstLayer.setImageResource(mRectRes);
        mInnerShadowView.setImageResource(mInnerShadowRes);
        // The density is read before setErrorImage, which converts its dp sizes to pixels with it.
        mDensity = getResources().getDisplayMetrics().density;
        setErrorImage();
    }

    private void setErrorImage() {
        // The width is matched to 103, 40, 60 or 72 dp truncated to pixels; at density 2.0 a
        // 120-pixel width matches 60 dp and gets the size-60 placeholder, and a width matching
        // none of them uses the 103 one.
        if (mAvatarWidth == ((int) (103 * mDensity))) {
            errorHolderDrawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_empty_size_103, getResources());
            mIconView.setPlaceHoldForeground(errorHolderDrawable);
        } else if (mAvatarWidth == ((int) (40 * mDensity))) {
            errorHolderDrawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_empty_size_40, getResources());
            mIconView.setPlaceHoldForeground(errorHolderDrawable);
        } else if (mAvatarWidth == ((int) (60 * mDensity))) {
            errorHolderDrawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_empty_size_60, getResources());
            mIconView.setPlaceHoldForeground(errorHolderDrawable);
        } else if (mAvatarWidth == ((int) (72 * mDensity))) {
            errorHolderDrawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_empty_size_72, getResources());
            mIconView.setPlaceHoldForeground(errorHolderDrawable);
        } else {
            errorHolderDrawable = ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_empty_size_103, getResources());
            mIconView.setPlaceHoldForeground(errorHolderDrawable);
        }
    }

    public boolean isBiggerWhenSelected() {
        return mBiggerWhenSelected;
    }

    @Override
    public boolean isSelected() {
        // Selection is read from the badge's visibility rather than the View's own selected flag,
        // so anything that shows the badge also counts as selected.
        return mSelector.getVisibility() == VISIBLE;
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls that do not change the state, or that arrive while disabled, are ignored, so a
        // disabled avatar can never be selected this way.
        if (selected != (mSelector.getVisibility() == VISIBLE) && isEnabled()) {
            if (selected) {
                mFirstLayer.setImageResource(mRectSelectedRes);
                mInnerShadowView.setImageResource(mInnerShadowSelectedRes);
                mSelector.setVisibility(VISIBLE);
            } else {
                mFirstLayer.setImageResource(mRectRes);
                mInnerShadowView.setImageResource(mInnerShadowRes);
                mSelector.setVisibility(GONE);
            }

            // Without growing, selection only swaps drawables and the badge, and the view keeps
            // its measured size.
            if (mBiggerWhenSelected) {
                updateSize(selected);
            }
        }
    }

    private void updateSize(boolean selected) {
        // The layout params of the icon and shadow are changed in place to the selected or normal
        // avatar size; both states keep the icon round.
        if (selected) {
            ViewGroup.LayoutParams ivbParam = mIconView.getLayoutParams();
            ivbParam.width = mAvatarWidthSelected;
            ivbParam.height = mAvatarHeightSelected;
            mIconView.setCircle(true);

            ViewGroup.LayoutParams siParam = mInnerShadowView.getLayoutParams();
            siParam.width = mAvatarWidthSelected;
            siParam.height = mAvatarHeightSelected;
        } else {
            ViewGroup.LayoutParams ivParam = mIconView.getLayoutParams();
            ivParam.width = mAvatarWidth;
            ivParam.height = mAvatarHeight;
            mIconView.setCircle(true);

            ViewGroup.LayoutParams siParam = mInnerShadowView.getLayoutParams();
            siParam.width = mAvatarWidth;
            siParam.height = mAvatarHeight;
        }
        // Changing params in place does not trigger a new layout, so it is requested here, and
        // onMeasure then applies the selected outer size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While selected and growing, the parent's measure specs are replaced by exact selected
        // sizes, so the whole view takes that size whatever the parent offered.
        if (mSelector.getVisibility() == VISIBLE && mBiggerWhenSelected) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidthSelected, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeightSelected, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A selected avatar cannot be enabled or disabled, and setting the current value again
        // changes nothing, so the drawables never mix disabled and selected looks.
        if (!isSelected() && enabled != isEnabled()) {
            super.setEnabled(enabled);
            if (enabled) {
                mFirstLayer.setImageResource(mRectRes);
                mInnerShadowView.setImageResource(mInnerShadowRes);
            } else {
                mFirstLayer.setImageResource(mDisabledRectRes);
                mInnerShadowView.setImageResource(mDisabledInnerShadowRes);
            }
        }
    }

    public void setIconUrl(String url) {
        // Empty URLs and the URL already shown are skipped, so the icon is not reloaded for repeat
        // calls.
        if (!TextUtils.isEmpty(url) && !url.equals(mIconView.getImageUrl())) {
            mIconView.setImageUrl(url);
        }
    }

    public void setIconDrawable(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    public void setRectRes(@DrawableRes int rectRes) {
        if (rectRes != mRectRes) {
            mRectRes = rectRes;
            // The new frame is always stored but shown only in the normal state; while selected or
            // disabled it appears on the next return to normal.
            if (!isSelected() && isEnabled()) {
                mFirstLayer.setImageResource(mRectRes);
            }
        }
    }

    public void setRightBottomIcon(@DrawableRes int resId) {
        // Showing the badge here also makes isSelected return true, but the frame and shadow keep
        // their current drawables.
        mSelector.setImageResource(resId);
        mSelector.setVisibility(VISIBLE);
    }
}
