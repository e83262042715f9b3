/*
 * Base pager adapter that keeps a list of items for subclasses to page over, remembers the page
 * currently shown as primary, and carries an ActivityEventPublisher for subclasses to use.
 */
package com.youku.arch.v2.page;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.youku.arch.event.ActivityEventPublisher;
import com.youku.arch.util.LogUtils2;

import java.util.List;

public abstract class GenericViewPagerAdapter<DATASET> extends PagerAdapter {

    protected List<DATASET> dataset;
    private Fragment mCurrentPrimaryItem;
    protected ActivityEventPublisher mInterceptor;

    public void setDataset(List<DATASET> dataset) {
        LogUtils2.d("OneArch.GenericViewPagerAdapter","setDataset");
        // Only swaps the list; the pager sees the new data after notifyDataSetChanged is called.
        this.dataset = dataset;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Pages that are not Fragment instances reset the stored value to null rather than keeping
        // the previous fragment.
        mCurrentPrimaryItem = object instanceof Fragment ? (Fragment) object : null;
    }

    public void setInterceptor(ActivityEventPublisher interceptor) {
        this.mInterceptor = interceptor;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
