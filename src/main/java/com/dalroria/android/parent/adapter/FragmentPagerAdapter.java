/*
 * Supplies Fragment pages to a ViewPager, with every page operation in one update pass sharing a
 * single FragmentTransaction. instantiateItem and destroyItem queue attach, add and detach
 * operations on that transaction, and finishUpdate commits it and clears it. Fragments are found
 * again by a tag built from getItemId, so a page that was detached is attached again instead of
 * being created anew through getItem. setPrimaryItem records the current page and moves the menu
 * visibility and user-visible hint onto it. Each method first asks AndroidInstantRuntime whether
 * the static $ipChange supports its key, and if it does, passes its arguments to ipc$dispatch
 * instead of running its own body.
 */
package com.dalroria.android.parent.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private static transient /* synthetic */ IpChange $ipChange;

    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction, created by the first instantiateItem or destroyItem of an update pass
     * and set back to null once finishUpdate commits it; null means nothing is queued.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * Page last passed to setPrimaryItem; every other page that instantiateItem returns is kept
     * with its menu and user-visible hint off.
     */
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(@NonNull FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only when the FragmentManager holds no fragment with this position's tag, so it must
     * return a new fragment for that position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30631")) {
            ipChange.ipc$dispatch("30631", new Object[]{this, container});
        } else if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30615")) {
            return ipChange.ipc$dispatch("30615", new Object[]{this, container, Integer.valueOf(position)});
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The tag comes from the item id rather than the position; with the default getItemId,
        // position 2 looks up the tag "android:switcher:home:2".
        long itemId = getItemId(position);
        String fragmentName = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
        // A fragment the manager still knows was only detached by destroyItem, so attaching it
        // brings its view back without calling getItem.
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // New or reattached pages start with menu and hint off; only setPrimaryItem turns these
        // on, and only for the current page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30610")) {
            ipChange.ipc$dispatch("30610", new Object[]{this, container, Integer.valueOf(position), object});
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching rather than removing keeps the fragment and its tag in the FragmentManager, so
        // a later instantiateItem for the same id can attach it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30628")) {
            ipChange.ipc$dispatch("30628", new Object[]{this, container, Integer.valueOf(position), object});
            return;
        }
        Fragment fragment = (Fragment) object;
        // Setting the same page again changes nothing; otherwise the old page loses menu and hint
        // before the new one gains them, and a null object leaves no current page.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30611")) {
            ipChange.ipc$dispatch("30611", new Object[]{this, container});
            return;
        }
        if (mCurTransaction != null) {
            // Runs the queued operations synchronously, so pages are attached by the time
            // finishUpdate returns; the state-loss variant does not throw if the activity state
            // was already saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30617")) {
            return ((Boolean) ipChange.ipc$dispatch("30617", new Object[]{this, view, object})).booleanValue();
        }
        // A page matches a view only when that view is its fragment's own view, compared by
        // identity.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30623")) {
            ipChange.ipc$dispatch("30623", new Object[]{this, state, loader});
        }
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30625")) {
            return (Parcelable) ipChange.ipc$dispatch("30625", new Object[]{this});
        }
        return null;
    }

    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30614")) {
            return ((Long) ipChange.ipc$dispatch("30614", new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        // Defaults to the position itself, so with no override, tags and reused fragments follow
        // positions rather than items.
        return position;
    }

    public static String makeFragmentName(int viewId, long id) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "30620")) {
            // The tag holds only id; for example, id 5 gives "android:switcher:home:5" for any
            // viewId.
            return "android:switcher:home:" + id;
        }
        return (String) ipChange.ipc$dispatch("30620", new Object[]{Integer.valueOf(viewId), Long.valueOf(id)});
    }
}
