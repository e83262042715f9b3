/*
 * Avatar widget that stacks a rounded icon, loaded from a URL or a drawable, under a frame layer,
 * an inner shadow and a corner badge, all inflated from one layout. The badge's visibility is the
 * selection state: setSelected swaps the frame and shadow images and shows or hides the badge.
 * When size change is enabled, setSelected also resizes the icon and shadow, and onMeasure forces
 * an exact selected size. setEnabled swaps in the disabled images. setSelected does nothing while
 * the view is disabled, and setEnabled does nothing while it is selected. The placeholder image is
 * chosen by matching the normal icon width against fixed dp sizes.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;

/**
 * fileName：AvatarView
 */

public class AvatarView extends FrameLayout {
    private RoundedImageView babyIconView;
    private ImageView firstLayerView;
    private float density;
    @DrawableRes
    private int normalRectRes = R.drawable.png_smalluser_nor;
    @DrawableRes
    private int normalShadowRes = R.drawable.png_smalluser_inshadow;
    @DrawableRes
    private int selectedRectRes = R.drawable.png_focususer_nor;
    @DrawableRes
    private int selectedShadowRes = R.drawable.png_focususer_inshadow;
    @DrawableRes
    private int disabledRectRes = R.drawable.png_smalluser_dis;
    @DrawableRes
    private int disabledLockRes = R.drawable.png_smalluser_dis_lock;
    /**
     * Icon and measure sizes are in pixels; the selected ones stay 0 unless set from XML
     * attributes, and any 0 turns size change off in init.
     */
    private int normalIconWidth;
    private int normalIconHeight;
    private int selectedIconWidth;
    private int selectedIconHeight;
    private int selectedMeasureWidth;
    private int selectedMeasureHeight;
    private ImageView selectedBadgeView;
    private ImageView innerShadowView;
    private boolean sizeChangeEnabled;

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
        // Attaching to this view is what lets the findViewById calls below find the four layers.
        LayoutInflater.from(context).inflate(R.layout.avatar_layout, this, true);
        firstLayerView = (ImageView) findViewById(R.id.first_layer);
        babyIconView = (RoundedImageView) findViewById(R.id.baby_icon);
        innerShadowView = (ImageView) findViewById(R.id.inner_shadow);
        selectedBadgeView = (ImageView) findViewById(R.id.item_selected);

        final Resources resources = getResources();
        if(attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarView);
            // Attributes are read by styleable index; each default keeps either the field's
            // initial drawable or the matching dimension resource.
            sizeChangeEnabled = a.getBoolean(4, false);

            normalIconWidth = a.getDimensionPixelSize(2, resources.getDimensionPixelSize(R.dimen.multi_baby_item_icon_width));
            normalIconHeight = a.getDimensionPixelSize(0, resources.getDimensionPixelSize(R.dimen.multi_baby_item_icon_height));

            selectedMeasureWidth = a.getDimensionPixelSize(12, 0);
            selectedMeasureHeight = a.getDimensionPixelSize(7, 0);

            selectedIconWidth = a.getDimensionPixelSize(3, 0);
            selectedIconHeight = a.getDimensionPixelSize(1, 0);

            normalRectRes = a.getResourceId(10, normalRectRes);
            normalShadowRes = a.getResourceId(8, normalShadowRes);
            selectedRectRes = a.getResourceId(11, selectedRectRes);
            selectedShadowRes = a.getResourceId(9, selectedShadowRes);
            disabledRectRes = a.getResourceId(6, disabledRectRes);
            disabledLockRes = a.getResourceId(5, disabledLockRes);

            a.recycle();

            // Applies the normal size to the icon and shadow layout params, so the XML sizes take
            // effect even if size change is later turned off.
            applyIconSize(false);
        } else {
            // Without attrs the four selected sizes stay 0, so the check below always disables
            // size change for views built in code.
            normalIconWidth = resources.getDimensionPixelSize(R.dimen.multi_baby_item_icon_width);
            normalIconHeight = resources.getDimensionPixelSize(R.dimen.multi_baby_item_icon_height);
        }

        //如果配置有误，直接关闭尺寸变化
        if(selectedIconHeight <= 0 || selectedIconWidth <= 0 || selectedMeasureHeight <= 0 || selectedMeasureWidth <= 0) {
            sizeChangeEnabled = false;
        }

        // The view always starts in the normal look; whether the badge starts visible depends only
        // on the inflated layout.
        firstLayerView.setImageResource(normalRectRes);
        innerShadowView.setImageResource(normalShadowRes);

        // Density has to be read before updatePlaceholder, which compares pixel widths against dp
        // values.
        density = getResources().getDisplayMetrics().density;
        updatePlaceholder();
    }

    /**
     * Each dp value is truncated to int before comparing. For example, at density 1.5 the 103 dp
     * case is 154 px, and at density 2.0 a width of 80 px matches the 40 dp case. Any width that
     * matches none of the sizes falls back to the 103 drawable.
     */
    private void updatePlaceholder() {
        if(normalIconWidth == (int)(103 * density)) {
            babyIconView.setPlaceHoldImageResId(R.drawable.child_default_head_empty_size_103);
            babyIconView.setErrorImageResId(R.drawable.child_default_head_empty_size_103);
        } else if (normalIconWidth == (int)(40 * density)) {
            babyIconView.setPlaceHoldImageResId(R.drawable.child_default_head_empty_size_40);
            babyIconView.setErrorImageResId(R.drawable.child_default_head_empty_size_40);
        } else if (normalIconWidth == (int)(60 * density)) {
            babyIconView.setPlaceHoldImageResId(R.drawable.child_default_head_empty_size_60);
            babyIconView.setErrorImageResId(R.drawable.child_default_head_empty_size_60);
        } else if (normalIconWidth == (int)(72 * density)) {
            babyIconView.setPlaceHoldImageResId(R.drawable.child_default_head_empty_size_72);
            babyIconView.setErrorImageResId(R.drawable.child_default_head_empty_size_72);
        } else {
            babyIconView.setPlaceHoldImageResId(R.drawable.child_default_head_empty_size_103);
            babyIconView.setErrorImageResId(R.drawable.child_default_head_empty_size_103);
        }
    }

    /**
     * 尺寸变化是否打开
     */
    public boolean isSizeChangeEnabled() {
        return sizeChangeEnabled;
    }

    /**
     * The selected state comes from the badge, not from View's own flag, and setSelected below
     * never calls super. As a result, setRightBottomIcon also makes this return true.
     */
    @Override
    public boolean isSelected() {
        return selectedBadgeView.getVisibility() == VISIBLE;
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early when the view is already in the requested state avoids reloading images
        // and relayouts.
        if(selected == (selectedBadgeView.getVisibility() == VISIBLE)) {
            return;
        }

        // A disabled view keeps its disabled images; selection is refused rather than overwriting
        // them.
        if(!isEnabled()) {
            return;
        }

        if(selected) {
            firstLayerView.setImageResource(selectedRectRes);
            innerShadowView.setImageResource(selectedShadowRes);
            selectedBadgeView.setVisibility(VISIBLE);
        } else {
            firstLayerView.setImageResource(normalRectRes);
            innerShadowView.setImageResource(normalShadowRes);
            selectedBadgeView.setVisibility(GONE);
        }

        if(sizeChangeEnabled) {
            applyIconSize(selected);
        }
    }

    /**
     * Changes the existing layout params in place instead of calling setLayoutParams, which is why
     * the layout request at the end is needed. The radius is half the width in integer division,
     * so a width of 81 gives a radius of 40.
     */
    private void applyIconSize(boolean selected) {
        if(selected) {
            ViewGroup.LayoutParams params = babyIconView.getLayoutParams();
            params.width = selectedIconWidth;
            params.height = selectedIconHeight;
            babyIconView.setRadius(params.width / 2);

            params = innerShadowView.getLayoutParams();
            params.width = selectedIconWidth;
            params.height = selectedIconHeight;
        } else {
            ViewGroup.LayoutParams params = babyIconView.getLayoutParams();
            params.width = normalIconWidth;
            params.height = normalIconHeight;
            babyIconView.setRadius(params.width / 2);

            params = innerShadowView.getLayoutParams();
            params.width = normalIconWidth;
            params.height = normalIconHeight;
        }

        requestLayout(); //尺寸变化之后重新布局才会生效
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a selected view with size change enabled ignores the parent's specs and measures to
        // the exact selected size; in every other case the parent's specs pass through unchanged.
        if(selectedBadgeView.getVisibility() == VISIBLE && sizeChangeEnabled) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(selectedMeasureWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(selectedMeasureHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A selected view cannot be disabled, so the selected images are never replaced by the
        // disabled ones.
        if(isSelected()) {
            return;
        }

        if(enabled == isEnabled()) {
            return;
        }

        super.setEnabled(enabled);
        if(enabled) {
            firstLayerView.setImageResource(normalRectRes);
            innerShadowView.setImageResource(normalShadowRes);
        } else {
            firstLayerView.setImageResource(disabledRectRes);
            innerShadowView.setImageResource(disabledLockRes);
        }
    }

    public void setIconUrl(String imageUrl) {
        // An empty URL is ignored and the current image stays. A URL equal to the current one is
        // skipped so the image is not loaded again.
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        if(imageUrl.equals(babyIconView.getImageUrl())){
            return;
        }
        babyIconView.setImageUrl(imageUrl);
    }

    public void setIconDrawable(Drawable drawable) {
        babyIconView.setImageDrawable(drawable);
    }

    public void setRectRes(@DrawableRes int rectRes) {
        if(rectRes == normalRectRes) {
            return;
        }

        // The new frame is always stored, but it is only drawn now if the view is in its normal
        // state. Otherwise it appears on the next setSelected(false) or setEnabled(true).
        normalRectRes = rectRes;
        if(isSelected() || !isEnabled()) {
            return;
        }

        firstLayerView.setImageResource(normalRectRes);
    }

    /**
     * Shows the badge without swapping the frame images or sizes. isSelected then returns true, so
     * a later setSelected(true) returns early and the selected images are never applied.
     */
    public void setRightBottomIcon(@DrawableRes int id) {
        selectedBadgeView.setImageResource(id);
        selectedBadgeView.setVisibility(VISIBLE);
    }
}
