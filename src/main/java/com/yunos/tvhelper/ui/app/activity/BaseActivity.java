/*
 * Base activity that sends back presses and state saving through every BaseFragment it hosts, at
 * any nesting depth. onBackPressed and onSaveInstanceState both walk the fragment tree with
 * traverseFragmentTree, each using its own processor and strategy. A back press stops at the first
 * fragment that consumes it. Saving visits every fragment and writes into one shared Bundle. That
 * Bundle is read back in onCreate and handed to fragments through fragmentSavedStat().
 */
package com.yunos.tvhelper.ui.app.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.startup.AppBootstrap;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    // saved status
    private static final String EXTRA_FRAGMENT_SAVED_STAT = "lego_fragment_saved_stat";

    /**
     * Never null once onCreate has run: it holds the Bundle the fragments wrote at the last save,
     * or an empty Bundle on a fresh start or when nothing was saved.
     */
    private Bundle mFragmentSavedStat; // for utility purpose, avoid check null


    public BaseActivity() {
    }


    private String tag() {
        return Logger.tag(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppBootstrap.init(this);

        // load fragment's saved stat
        if (savedInstanceState != null) {
            mFragmentSavedStat = savedInstanceState.getBundle(EXTRA_FRAGMENT_SAVED_STAT);
        }
        else {
            mFragmentSavedStat = null;
        }
        // getBundle gives null on a fresh launch and also when onSaveInstanceState skipped an
        // empty Bundle, so in both cases an empty one is used.
        if (mFragmentSavedStat == null) {
            mFragmentSavedStat = new Bundle();
        }

        super.onCreate(savedInstanceState);
        Logger.i(tag(),"hit, " + this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(tag(),"hit, " + this.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // With the OR strategy, fragments are asked in manager list order, each parent before its
        // children. The first resumed BaseFragment whose onBackPressed returns true ends the walk,
        // and the activity then does nothing more.
        Logger.i(tag(),"hit, " + this.getClass().getSimpleName());

        // first send back event to interested fragment(s)
        if (traverseFragmentTree(
                getSupportFragmentManager(), mProcessor_onBackPressed, TraverseStrategy.OR, null)) {
            return;
        }

        // seems we could handler this event
        try {
            // An IllegalStateException from the default handling is logged and swallowed, and the
            // "handled by system" log below is written either way.
            super.onBackPressed();
        }
        catch (IllegalStateException e) {
            Logger.w(tag(), "IllegalStateException: " + e);
        }
        Logger.d(tag(), "handled by system");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // With the ALL strategy, every BaseFragment at every depth writes into this one Bundle, so
        // all their keys share one namespace. It is stored only if something was written;
        // otherwise onCreate finds it absent.
        Bundle savedStat = new Bundle();
        traverseFragmentTree(
                getSupportFragmentManager(), mProcessor_onSaveStat, TraverseStrategy.ALL, savedStat);
        if (!savedStat.isEmpty()) {
            outState.putBundle(EXTRA_FRAGMENT_SAVED_STAT, savedStat);
        }
    }


    @NonNull
    public Bundle fragmentSavedStat() {
        return mFragmentSavedStat;
    }

    /**
     * Replaces whatever is in the window's content view with the given fragment. The commit runs
     * asynchronously, so the fragment is not yet attached when this returns.
     */
    protected void installFragment(BaseFragment fragment) {
        Preconditions.check(fragment != null);
        Logger.i(tag(), "hit, install " + fragment.getClass().getSimpleName());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }


    // handle fragment's tree

    private ITraverseFragmentTreeProcessor mProcessor_onBackPressed = new ITraverseFragmentTreeProcessor() {
        @Override
        public boolean processTraversedFragment(BaseFragment fragment, Object param) {
            Preconditions.check(fragment != null);
            // Only a resumed fragment may consume the press; a fragment in the tree that is not
            // resumed is passed over.
            if (fragment.isResumed() && fragment.onBackPressed()) {
                Logger.d(tag(), "onBackPressed handled by: " + fragment);
                return true;
            }
            else {
                return false;
            }
        }
    };

    private ITraverseFragmentTreeProcessor mProcessor_onSaveStat = new ITraverseFragmentTreeProcessor() {
        @Override
        public boolean processTraversedFragment(BaseFragment fragment, Object param) {
            Preconditions.check(fragment != null);
            Bundle savedStat = (Bundle) param;
            Preconditions.check(savedStat != null);
            fragment.onSaveStateToActivity(savedStat);
            // Always returns true, so under ALL the walk reports true whenever any BaseFragment
            // was found; onSaveInstanceState ignores that result.
            return true;
        }
    };

    /**
     * OR stops at the first processor hit and returns true; ALL visits the whole tree and returns
     * whether any hit occurred.
     */
    private enum TraverseStrategy {
        ALL, OR
    }

    private interface ITraverseFragmentTreeProcessor {
        boolean processTraversedFragment(BaseFragment fragment, Object param);
    }

    /**
     * Depth-first walk: each fragment is processed before its children, whose own child manager is
     * walked recursively. A fragment that is not a BaseFragment is not processed, but its children
     * still are.
     */
    private boolean traverseFragmentTree(
            FragmentManager fm, ITraverseFragmentTreeProcessor processor, TraverseStrategy strategy, Object param) {
        Preconditions.check(fm != null);
        Preconditions.check(processor != null);
        Preconditions.check(strategy != null);

        List<Fragment> fragments = fm.getFragments();
        if (null == fragments) {
            return false;
        }

        boolean processed = false;

        // Iterates over a copy, so a processor that changes the manager's list does not disturb
        // the loop; null slots are skipped.
        for (Object elem : fragments.toArray()) {
            if (elem == null) {
                continue;
            }

            Fragment fragment = (Fragment) elem;

            // process this fragment

            if (fragment instanceof BaseFragment) {
                if (processor.processTraversedFragment((BaseFragment) fragment, param)) {
                    if (TraverseStrategy.OR == strategy) {
                        return true;
                    }
                    processed = true;
                }
            }

            // process its child-fragment if needed

            if (traverseFragmentTree(fragment.getChildFragmentManager(), processor, strategy, param)) {
                if (TraverseStrategy.OR == strategy) {
                    return true;
                }
                processed = true;
            }
        }

        return processed;
    }
}
