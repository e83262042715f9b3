/*
 * Hosts at most one slide-in page at a time inside an inner container, using the Activity's
 * FragmentManager and recording the shown page in currentState and currentFragment.
 * showPageWithWidth builds the fragment for a PageState, gives it clearStateRunnable and the
 * caller's dismiss callback, dims this view and replaces the container's content. dismiss,
 * removeWithAnimation and a release on space no child handles remove the page, clear the state,
 * restore transparency, run the stored callback and stop audio. onFinishInflate must run before
 * any page is shown, because it finds the container.
 */
package com.dalroria.android.playback.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.playback.PlaybackActivity;

/**
 * {@link FragmentManager} for pages in playback from left part slide to the right.
 * Three pages for {@code PageState} based, in cache, ip, courses.
 * This is an independent {@code FragmentManager}, all pages won't save to {@code backStack}.
 */
public class PlaybackFragmentManager extends FrameLayout {
    private static final String TAG = PlaybackFragmentManager.class.getSimpleName();

    private PageState currentState;
    private Fragment currentFragment;

    /**
     * Holds the dismiss callback of the latest show call; each show replaces it, and
     * removeWithAnimation runs it after clearing state.
     */
    private Runnable finishCallback = null;

    private FragmentManager fragmentManager;

    private FrameLayout innerContainer;

    /**
     * All available pages that will be shown.
     */
    public enum PageState {
        CACHE, IP, COURSES;
    }

    /**
     * Handed to each page as its own exit or back hook, so a page that closes itself clears the
     * recorded state and the dimming. Unlike removeWithAnimation, it neither runs finishCallback
     * nor stops audio.
     */
    private Runnable clearStateRunnable = new Runnable() {
        @Override
        public void run() {
            currentFragment = null;
            currentState = null;
            PlaybackFragmentManager.this.setBackgroundColor(Color.TRANSPARENT);
        }
    };

    public PlaybackFragmentManager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be an Activity; its platform FragmentManager is taken once, here.
        fragmentManager = ((Activity) getContext()).getFragmentManager();
    }

    public PageState getCurrentState() {
        return currentState;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public PageState getCurState() {
        return currentState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        innerContainer = (FrameLayout)findViewById(R.id.playback_fragment_manager_inner);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Logger.debug(TAG, "dispatchTouchEvent action = " + action);
        boolean result = super.dispatchTouchEvent(event);
        // While a page is shown, touches the children don't handle are consumed and a release closes the page.
        if (result == false) {
            // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view, so the
            // matching ACTION_UP arrives here and can close the page.
            if (currentFragment != null && MotionEvent.ACTION_DOWN == action) {
                return true;
            } else if (currentFragment != null && MotionEvent.ACTION_UP == action) {
                removeWithAnimation(R.anim.playback_slide_out_right_528);
                return true;
            }
        }
        return result;
    }

    /**
     * The courses page leaves with its own exit animation; every other page uses the 528 variant,
     * and with no page shown nothing happens.
     */
    public void dismiss() {
        if (currentFragment instanceof VideoCoursesFragment) {
            removeWithAnimation(R.anim.playback_slide_out_right);
        } else {
            removeWithAnimation(R.anim.playback_slide_out_right_528);
        }
    }

    /**
     * Does nothing unless a page is shown and still added. exitAnim is passed as both the enter
     * and exit animation of the remove transaction.
     */
    public void removeWithAnimation(int exitAnim) {
        if (currentFragment != null && currentFragment.isAdded()) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(exitAnim, exitAnim);
                transaction.remove(currentFragment).commit();
                // State is cleared as soon as commit is requested and before the callback runs, so
                // the callback sees no page shown; the fragment itself goes when the transaction
                // executes.
                currentState = null;
                currentFragment = null;
                PlaybackFragmentManager.this.setBackgroundColor(Color.TRANSPARENT);

                if (null != finishCallback) {
                    finishCallback.run();
                }

                if (AudioUtils.isPlaying()) {
                    AudioUtils.stopPlayback();
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed; if it comes from beginning or committing
                // the transaction, the recorded state is left as it was.
                Logger.error(PlaybackActivity.EXCEPTION_TAG, "", e);
            }
        }
    }

    public void showPage(PageState pageState, Bundle args, MediaPlayerDelegate playerDelegate,
                         Runnable runnable) {
        // Uses a default container width of 528 dp, converted to pixels.
        showPageWithWidth(pageState, args, playerDelegate, runnable, Util.dpToPx(528f));
    }

    public void showPageWithWidth(PageState pageState, Bundle args, MediaPlayerDelegate playerDelegate,
                                  Runnable dismissCallback, int width) {
        // The three branches differ only in the fragment class and its hook setters. Each uses the
        // same slide animations, attaches args, stores the dismiss callback and dims this view to
        // 60 percent black.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment createdFragment = null;
        if (pageState == PageState.CACHE) {
            createdFragment = new VideoCacheFragment();
            ((VideoCacheFragment)createdFragment).setBeforeExitTask(clearStateRunnable);
            ((VideoCacheFragment)createdFragment).setAfterExitTask(dismissCallback);
            finishCallback = dismissCallback;
            transaction.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
            createdFragment.setArguments(args);
            PlaybackFragmentManager.this.setBackgroundColor(Color.argb(153, 0, 0, 0));
        } else if (pageState == PageState.IP) {
            createdFragment = new VideoIPFragment();
            ((VideoIPFragment)createdFragment).setBackCallback(clearStateRunnable);
            ((VideoIPFragment)createdFragment).setDismissCallback(dismissCallback);
            finishCallback = dismissCallback;
            transaction.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
            createdFragment.setArguments(args);
            PlaybackFragmentManager.this.setBackgroundColor(Color.argb(153, 0, 0, 0));
        } else if (pageState == PageState.COURSES) {
            createdFragment = new VideoCoursesFragment();
            ((VideoCoursesFragment)createdFragment).setBackCallback(clearStateRunnable);
            ((VideoCoursesFragment)createdFragment).setDismissCallback(dismissCallback);
            finishCallback = dismissCallback;
            transaction.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
            createdFragment.setArguments(args);
            PlaybackFragmentManager.this.setBackgroundColor(Color.argb(153, 0, 0, 0));
        }

        try {
            ViewGroup.LayoutParams lp = innerContainer.getLayoutParams();
            // lp is the container's own params object, so the new width takes effect at the
            // container's next layout.
            lp.width = width;
            transaction.replace(innerContainer.getId(), createdFragment).commit();
            // State is recorded only once the commit has gone through.
            currentState = pageState;
            currentFragment = createdFragment;
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException once the activity has saved its state. The new
            // page is then not recorded, and the dimming set above is undone only when no earlier
            // page is still shown.
            Logger.error(PlaybackActivity.EXCEPTION_TAG, "", e);
            if (currentFragment == null) {
                PlaybackFragmentManager.this.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
