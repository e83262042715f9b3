/*
 * Pages a ViewPager over a list of ready-made views, using each view itself as the page key.
 * instantiateItem attaches the view at a position to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem detaches it again. No view is inflated
 * here, and since addView rejects a child that already has a parent, each view must be detached
 * before it is instantiated again. Page titles come from a separate titles list indexed in
 * parallel.
 */
package com.youku.player2.arch.sherlock.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class SherlockPageAdapter extends PagerAdapter {
    private static transient IpChange $ipChange;
    private List<View> mViews;
    private List<String> titles;

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "26121")) {
            return (int) $ipChange.ipc$dispatch("26121", new Object[]{this});
        }
        // Reports zero pages while mViews is null.
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (AndroidInstantRuntime.support($ipChange, "26125")) {
            return $ipChange.ipc$dispatch("26125", new Object[]{this, container, position});
        }
        // An out-of-range position adds nothing and returns null as the key.
        if (mViews != null && mViews.size() > position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "26120")) {
            $ipChange.ipc$dispatch("26120", new Object[]{this, container, position, object});
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (AndroidInstantRuntime.support($ipChange, "26122")) {
            return (CharSequence) $ipChange.ipc$dispatch("26122", new Object[]{this, position});
        }
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        }
        // Positions without a title, including all positions when titles is null, fall back to
        // "Others"; for example, with 3 titles, position 3 shows "Others".
        return "Others";
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "26127")) {
            return (boolean) $ipChange.ipc$dispatch("26127", new Object[]{this, view, object});
        }
        // Identity comparison works because instantiateItem returned the view itself as the key.
        return view == object;
    }
}
