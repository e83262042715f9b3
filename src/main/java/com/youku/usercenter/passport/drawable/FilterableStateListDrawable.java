package com.youku.usercenter.passport.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * A state list whose states may each tint their drawable with a colour filter, so one drawable
 * can stand for the normal, pressed and disabled look.
 */
public class FilterableStateListDrawable extends StateListDrawable {

    private final SparseArray<ColorFilter> mFilters = new SparseArray<ColorFilter>();
    private int mStateCount;

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        addState(stateSet, drawable, null);
    }

    public void addState(int[] stateSet, Drawable drawable, ColorFilter filter) {
        super.addState(stateSet, drawable);
        mFilters.put(mStateCount, filter);
        mStateCount++;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        Drawable current = getCurrent();
        if (current != null) {
            current.setColorFilter(index >= 0 ? mFilters.get(index) : null);
        }
        return changed;
    }
}
