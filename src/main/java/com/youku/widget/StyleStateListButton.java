/*
 * Shows text in an outlined rounded button whose stroke and text color depend on the selected
 * state. A StateListDrawable holds two stroked GradientDrawables. The stroke colors are the text
 * colors at alpha 76 of 255. Each setter stores its values and then calls updateBackground, which
 * builds the drawables on its first call and only updates them after that. The corner radius is
 * half the view height after layout, unless a nonzero radius has been set.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.ResourceConfigManager;
import com.dalroria.android.R;

public class StyleStateListButton extends TextView {
    /**
     * These defaults are what resetDefaultStyle applies again.
     */
    private int mDefaultSelectTextColor;
    private int mDefaultUnSelectedTextColor;
    private float mCornerRadius;
    /**
     * While this is true, onLayout recalculates the corner radius from the height.
     */
    private boolean mAutoCornerRadius = true;
    private GradientDrawable mSelectedDrawable;
    private int mSelectTextColor;
    private int mStrokeWidth;
    private int mSelectStrokeColor;
    private StateListDrawable mBackgroundDrawable;
    private GradientDrawable mUnselectedDrawable;
    private int mUnselectedColor;
    private int mUnselectedStrokeColor;

    public StyleStateListButton(Context context) {
        this(context, null);
    }

    public StyleStateListButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleStateListButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // This runs from the constructor, before layout, so the first background has a radius of 0
        // until onLayout sets the real one.
        mStrokeWidth = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_1);
        mDefaultUnSelectedTextColor = ResourceConfigManager.getColor("cb_1");
        mDefaultSelectTextColor = ResourceConfigManager.getColor("ykn_tertiaryInfo");
        setStyle(mDefaultUnSelectedTextColor, mDefaultSelectTextColor);
    }

    public void setCornerRadius(float cornerRadius) {
        // Passing 0 turns automatic radius back on, but the corners stay square until the next
        // layout with changed bounds.
        this.mAutoCornerRadius = cornerRadius == 0f;
        this.mCornerRadius = cornerRadius;
        updateBackground();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        updateBackground();
    }

    public void setStyle(int unSelectColor, int selectColor) {
        mUnselectedColor = unSelectColor;
        // An alpha of 76 out of 255 gives a stroke at about 30% opacity of the text color.
        mUnselectedStrokeColor = setAlphaComponent(unSelectColor, 76);
        mSelectTextColor = selectColor;
        mSelectStrokeColor = setAlphaComponent(selectColor, 76);
        updateBackground();
        // The text color follows the current selection state, so changing style while selected
        // takes effect at once.
        setTextColor(isSelected() ? selectColor : unSelectColor);
    }

    /**
     * @see androidx.core.graphics.ColorUtils#setAlphaComponent(int, int)
     */
    private int setAlphaComponent(int color, int alpha) {
        try {
            // Alpha is capped at 255; ColorUtils rejects values outside 0–255, and any exception
            // returns the color unchanged.
            return ColorUtils.setAlphaComponent(color, Math.min(alpha, 255));
        } catch (Throwable t) {
            t.printStackTrace();
            return color;
        }
    }

    /**
     * The new defaults are recorded first, so a later resetDefaultStyle returns to these colors.
     */
    public void setDefaultStyle(int defaultUnSelectedTextColor, int defaultSelectTextColor) {
        this.mDefaultSelectTextColor = defaultSelectTextColor;
        this.mDefaultUnSelectedTextColor = defaultUnSelectedTextColor;
        setStyle(defaultUnSelectedTextColor, defaultSelectTextColor);
    }

    public void resetDefaultStyle() {
        setStyle(mDefaultUnSelectedTextColor, mDefaultSelectTextColor);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only runs when the bounds changed; for example, a height of 40 px gives a radius of 20,
        // which makes fully rounded ends.
        if (changed && mAutoCornerRadius) {
            mCornerRadius = getHeight() >> 1;
            updateBackground();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only the text color changes here; the StateListDrawable picks its own drawable from the
        // view state.
        setTextColor(selected ? mSelectTextColor : mUnselectedColor);
    }

    private void updateBackground() {
        // The first call builds the drawables and installs them; later calls reuse them.
        if (mBackgroundDrawable == null) {
            mBackgroundDrawable = new StateListDrawable();

            mSelectedDrawable = new GradientDrawable();
            mSelectedDrawable.setCornerRadius(mCornerRadius);
            mSelectedDrawable.setStroke(mStrokeWidth, mSelectStrokeColor);
            // The selected state is added first because StateListDrawable uses the first matching
            // entry. -state_selected matches only when the view is not selected.
            mBackgroundDrawable.addState(new int[]{android.R.attr.state_selected}, mSelectedDrawable);

            mUnselectedDrawable = new GradientDrawable();
            mUnselectedDrawable.setCornerRadius(mCornerRadius);
            mUnselectedDrawable.setStroke(mStrokeWidth, mUnselectedStrokeColor);
            mBackgroundDrawable.addState(new int[]{-android.R.attr.state_selected}, mUnselectedDrawable);

            setBackground(mBackgroundDrawable);
        } else {
            // The existing drawables are changed in place, so setBackground does not need to be
            // called again.
            mSelectedDrawable.setCornerRadius(mCornerRadius);
            mSelectedDrawable.setStroke(mStrokeWidth, mSelectStrokeColor);

            mUnselectedDrawable.setCornerRadius(mCornerRadius);
            mUnselectedDrawable.setStroke(mStrokeWidth, mUnselectedStrokeColor);
        }
        // Forces a redraw so radius or stroke changes show even when the state has not changed.
        invalidate();
    }
}
