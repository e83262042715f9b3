/*
 * Base fragment that tracks its own lifecycle step in a FragmentStat and passes lifecycle events
 * on to the views in its layout that implement the fragment listener interfaces. When the view is
 * created, its root is tagged, so later walks over the view tree can skip the roots of nested
 * fragments; each fragment therefore notifies only its own views. View creation, resume and save
 * walk top-down, parents before children. Pause, view destruction and configuration change walk
 * bottom-up, children before parents and in reverse order. The class also offers checked shortcuts
 * to the activity, the root view, the enclosing page fragment and the arguments.
 */
package com.yunos.tvhelper.ui.app.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ViewUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.startup.AppBootstrap;
import com.yunos.tvhelper.ui.app.UiAppDef;

public class BaseFragment extends Fragment {

    // fragment internal tracked status
    private UiAppDef.FragmentStat mStat = UiAppDef.FragmentStat.IDLE;
    /**
     * True from onDestroyView until onDestroy or the next onViewCreated clears it. It lets view()
     * still return the root during the teardown walk, even though mStat no longer reports a view.
     */
    private boolean mIsViewDestroyedStat;


    public BaseFragment() {
    }


    private String tag() {
        return Logger.tag(this);
    }

    @Override
    public void onAttach(Context context) {
        // Bootstrap runs before the superclass callback; onCreate repeats it with getContext().
        AppBootstrap.init(context);

        super.onAttach(context);
        mStat = UiAppDef.FragmentStat.ATTACHED;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Steps back to whatever state prevStat() defines as coming before ATTACHED.
        mStat = UiAppDef.FragmentStat.ATTACHED.prevStat();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppBootstrap.init(getContext());

        super.onCreate(savedInstanceState);
        mStat = UiAppDef.FragmentStat.CREATED;
    }

    @Override
    public void onDestroy() {
        mIsViewDestroyedStat = false;
        super.onDestroy();
        mStat = UiAppDef.FragmentStat.CREATED.prevStat();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared first, so a view recreated after an earlier onDestroyView does not keep the flag
        // from that teardown.
        mIsViewDestroyedStat = false;

        super.onViewCreated(view, savedInstanceState);
        Logger.d(tag(), "hit: " + this.getClass().getSimpleName());
        // Tagged before the walk and before any getView() call, since getView() asserts the tag on
        // the root.
        setRootViewFlag(view);
        mStat = UiAppDef.FragmentStat.VIEW_CREATED;
        // Top-down: the root first, then its children in index order, so containers are notified
        // before their contents.
        traverseViewTree(view(), true, mProcessor_onViewCreated, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(tag(), "hit: " + this.getClass().getSimpleName());
        mStat = UiAppDef.FragmentStat.VIEW_CREATED.prevStat();

        // A second onDestroyView with no onViewCreated in between fails this check.
        Preconditions.check(!mIsViewDestroyedStat);
        mIsViewDestroyedStat = true;
        // Bottom-up walk: children in reverse index order, then the root, mirroring onViewCreated.
        // view() passes its check here only because of the flag set just above.
        traverseViewTree(view(), false, mProcessor_onDestroyView, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(tag(), "hit: " + this.getClass().getSimpleName());
        mStat = UiAppDef.FragmentStat.RESUMED;
        traverseViewTree(view(), true, mProcessor_onResume, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(tag(), "hit: " + this.getClass().getSimpleName());
        // The state is lowered before the walk, so listeners that query stat() already see the
        // fragment as not resumed.
        mStat = UiAppDef.FragmentStat.RESUMED.prevStat();
        traverseViewTree(view(), false, mProcessor_onPause, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only while a view exists. The walk is bottom-up, and only views implementing the
        // extended listener receive the new Configuration.
        if (stat().haveView()) {
            traverseViewTree(view(), false, mProcessor_onConfigurationChanged, newConfig);
        }
    }

    @Override
    public @Nullable View getView() {
        View view = super.getView();
        if (view != null) {
            // Any non-null root must carry the flag set in onViewCreated, so calling this before
            // that tag exists fails the check.
            Preconditions.check("invalid root view flag: " + this.getClass(), isRootView(view));
        }
        return view;
    }

    /**
     * The default does not consume the press. A subclass returns true to stop BaseActivity from
     * handling it further, and it is asked only while resumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    // some shortcuts methods

    public @NonNull UiAppDef.FragmentStat stat() {
        return mStat;
    }

    @NonNull
    public <T extends FragmentActivity> T activity(Class<T> cls) {
        // Allowed only in states where isActivityAttached() holds; the cast throws
        // ClassCastException if the host is not of type cls.
        Preconditions.check("didn't have activity at stat: " + stat(), mStat.isActivityAttached());
        FragmentActivity activity = getActivity();
        Preconditions.check(activity != null);
        return cls.cast(activity);
    }

    public @NonNull FragmentActivity activity() {
        return activity(FragmentActivity.class);
    }

    @NonNull
    public <T extends View> T view(Class<T> cls) {
        // Passes while the state has a view, or during onDestroyView because mIsViewDestroyedStat
        // is set.
        Preconditions.check("did't have view at stat: " + stat(), stat().haveView() || mIsViewDestroyedStat);
        View view = getView();
        Preconditions.check(view != null);
        return cls.cast(view);
    }

    public @NonNull View view() {
        return view(View.class);
    }

    @NonNull
    public <T extends PageFragment> T page(Class<T> cls) {
        // Starts at this fragment itself and climbs getParentFragment(), stopping at the nearest
        // fragment assignable to cls. Reaching the top without a match fails the check below.
        Fragment f = this;
        PageFragment pageFragment = null;

        while (null != f) {
            if (cls.isAssignableFrom(f.getClass())) {
                pageFragment = cls.cast(f);
                break;
            }
            f = f.getParentFragment();
        }

        Preconditions.check("find page fragment failed for " + this.getClass(), pageFragment != null);
        return (T) pageFragment;
    }

    public @NonNull PageFragment page() {
        return page(PageFragment.class);
    }


    // lets sub-fragments cache their status to arguments

    public @NonNull Bundle getArgumentsEx(boolean createIfNotExist) {
        Bundle ret;

        // Creating and attaching a Bundle is allowed only while mStat is not yet created, so new
        // arguments are set before the fragment is created.
        if (createIfNotExist) {
            Preconditions.check("cannot access at runtime stat: " + mStat, !mStat.isCreated());
            ret = getArguments();
            if (ret == null) {
                ret = new Bundle();
                setArguments(ret);
            }
        }
        else {
            // A missing Bundle is replaced here by a detached empty one, so values written to it
            // are not kept by the fragment.
            ret = getArguments();
            if (ret == null) {
                ret = new Bundle();
            }
        }

        return ret;
    }


    // save/reload stat support

    public void onSaveStateToActivity(@NonNull Bundle /*[out]*/savedStat) {
        // BaseActivity calls this for each BaseFragment in its tree when it saves state. It passes
        // the shared Bundle top-down to the listening views and does nothing if there is no view.
        Logger.d(tag(), "hit: " + this.getClass().getSimpleName() + ", stat: " + this.stat());
        if (this.stat().haveView()) {
            traverseViewTree(view(), true, mProcessor_onSaveState, savedStat);
        }
    }

    // handle fragment's view tree

    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onViewCreated = new ViewUtil.ITraverseViewTreeProcessor() {
        @Override
        public void processTraversedView(View view, Object param) {
            // Views that do not implement the listener are passed over, but the walk still
            // continues into their children.
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                ((UiAppDef.IFragmentEvtListener) view).onFragmentViewCreated(BaseFragment.this);
            }
        }
    };

    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onDestroyView = new ViewUtil.ITraverseViewTreeProcessor() {
        @Override
        public void processTraversedView(View view, Object param) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                ((UiAppDef.IFragmentEvtListener) view).onFragmentDestroyView(BaseFragment.this);
            }
        }
    };

    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onResume = new ViewUtil.ITraverseViewTreeProcessor() {
        @Override
        public void processTraversedView(View view, Object param) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                ((UiAppDef.IFragmentEvtListener) view).onFragmentResume(BaseFragment.this);
            }
        }
    };

    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onPause = new ViewUtil.ITraverseViewTreeProcessor() {
        @Override
        public void processTraversedView(View view, Object param) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                ((UiAppDef.IFragmentEvtListener) view).onFragmentPause(BaseFragment.this);
            }
        }
    };

    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onConfigurationChanged = new ViewUtil.ITraverseViewTreeProcessor() {
        @Override
        public void processTraversedView(View view, Object param) {
            // Only views implementing the extended listener get this event; param is the
            // Configuration from onConfigurationChanged.
            if (view instanceof UiAppDef.IFragmentEvtListenerEx) {
                ((UiAppDef.IFragmentEvtListenerEx) view).onFragmentConfigurationChanged(BaseFragment.this, (Configuration) param);
            }
        }
    };

    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onSaveState = new ViewUtil.ITraverseViewTreeProcessor() {
        @Override
        public void processTraversedView(View view, Object param) {
            // param is the activity's shared save Bundle, passed in by onSaveStateToActivity.
            if (view instanceof UiAppDef.IFragmentEvtListenerEx) {
                ((UiAppDef.IFragmentEvtListenerEx) view).onFragmentSaveStateToActivity(BaseFragment.this, (Bundle)param);
            }
        }
    };

    /**
     * The root is always processed even though it carries the fragment root tag, because the tag
     * check applies only to descendants. A downward search handles the root before its subtree;
     * otherwise the root comes after it.
     */
    private void traverseViewTree(View root,
                                  boolean bIsDownSearch,
                                  ViewUtil.ITraverseViewTreeProcessor processor,
                                  Object processorParam) {
        Preconditions.check(root != null);
        Preconditions.check(processor != null);

        if (bIsDownSearch) {
            processor.processTraversedView(root, processorParam);
        }

        if (root instanceof ViewGroup) {
            traverseViewTree_recur((ViewGroup) root, bIsDownSearch, processor, processorParam);
        }

        if (!bIsDownSearch) {
            processor.processTraversedView(root, processorParam);
        }
    }

    private void traverseViewTree_recur(ViewGroup root,
                                        boolean bIsDownSearch,
                                        ViewUtil.ITraverseViewTreeProcessor processor,
                                        Object processorParam) {
        Preconditions.check(root != null);
        Preconditions.check(processor != null);

        if (bIsDownSearch) {
            // Pre-order: each child is processed, then its own subtree, in increasing index order.
            for (int i = 0; i < root.getChildCount(); i ++) {
                View elem = root.getChildAt(i);
                if (isRootView(elem)) { continue; } // skip sub-fragment's view

                processor.processTraversedView(elem, processorParam);
                if (elem instanceof ViewGroup) {
                    traverseViewTree_recur((ViewGroup) elem, bIsDownSearch, processor, processorParam);
                }
            }
        }
        else {
            // Post-order in decreasing index order: each child's subtree first, then the child
            // itself, so the last-added views are handled first.
            for (int i = root.getChildCount() - 1; i >= 0; i --) {
                View elem = root.getChildAt(i);
                if (isRootView(elem)) { continue; } // skip sub-fragment's view

                if (elem instanceof ViewGroup) {
                    traverseViewTree_recur((ViewGroup) elem, bIsDownSearch, processor, processorParam);
                }
                processor.processTraversedView(elem, processorParam);
            }
        }
    }


    // for mark view tree come from fragment

    private static void setRootViewFlag(View root) {
        Preconditions.check(root != null);

        // Stored under a resource-id key, so it does not collide with the view's plain tag.
        root.setTag(R.id.viewtag_fragment_rootview, Boolean.TRUE);
    }

    private static boolean isRootView(View root) {
        Preconditions.check(root != null);

        // The identity comparison works because setRootViewFlag always stores the Boolean.TRUE
        // constant; any other value, or no tag at all, reads as false.
        return root.getTag(R.id.viewtag_fragment_rootview) == Boolean.TRUE;
    }
}
