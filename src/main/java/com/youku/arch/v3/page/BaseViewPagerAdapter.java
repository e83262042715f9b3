package com.youku.arch.v3.page;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an activity's view pager: one fragment per tab datum, made by the subclass, and
 * the fragment now shown.
 */
public abstract class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Object> data = new ArrayList<>();
    private Fragment currentFragment;

    public BaseViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract Fragment createFragment(int position);

    /** Replaces the tabs; a null list leaves none. */
    public void setData(List<?> tabs) {
        data.clear();
        if (tabs != null) {
            data.addAll(tabs);
        }
        notifyDataSetChanged();
    }

    /** The datum of the tab, or null past the end. */
    public Object getItemData(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
    }
}
