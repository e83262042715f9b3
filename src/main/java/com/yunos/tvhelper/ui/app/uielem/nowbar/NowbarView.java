/*
 * A frame layout holding an expand view and a tray view, faded in or out by a mode chosen from the
 * orientation, the DLNA projection state and the device list. The host fragment drives it.
 * onFragmentResume resets the mode to NONE, reapplies force-hide and registers device and
 * projection listeners, whose callbacks call updateMode. updateMode picks PROJ_MODE, NEW_DEV_MODE
 * or NONE, and applyMode passes a changed mode to both children and fades through setPositive,
 * without animation while inside register or unregister calls. A click opens a detail screen for
 * the projected video or opens the booster page.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.DirectionalScroller;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PrefsStore;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Timers;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.Properties;

public class NowbarView extends FrameLayout
        implements UiAppDef.IFragmentEvtListenerEx {

    // ============================================================
    // const define

    private static final String SP_KEY_DEV_MODE_CLICK_TIME = "pre_dev_mode_click";

    // ============================================================
    // data define

    private DirectionalScroller mSymScroller = new DirectionalScroller(1000, false);

    /**
     * Guards the child lookup against repeated onFinishInflate calls.
     */
    private boolean mOnFinishInflateCalled;

    /**
     * Taken from child positions 0 and 1 of the inflated layout; the casts fail if the layout
     * orders its children differently.
     */
    private NowbarExpandView mExpandView;
    private NowbarTrayView mTrayView;

    /**
     * Non-null only between resume and pause; the click handler does nothing while it is null.
     */
    private BaseFragment mFragment;
    /**
     * While true, setPositive switches visibility at once instead of scrolling smoothly.
     */
    private boolean mIsInlineCb;
    private boolean mIsForceHide;
    /**
     * Starts null, so the first applyMode(NONE) differs from it and hides the bar.
     */
    private NowbarDef.NowbarMode mNowbarMode;

    /**
     * Stores the time of the last new-device click, which isNewDevMode reads.
     */
    private PrefsStore mSharePrefUtil = new PrefsStore("nowbar", 1);

    // ============================================================
    // method define

    private String tag() {
        return Logger2.tagWithName(this, getContext().getClass().getSimpleName());
    }

    // ============================================================
    // ui

    public NowbarView(Context context) {
        super(context);
        constructor();
    }

    public NowbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public NowbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate() may be called more than one time

        if (mOnFinishInflateCalled) {
            return;
        } else {
            mOnFinishInflateCalled = true;
        }

        // init ui

        mExpandView = (NowbarExpandView)getChildAt(0);
        mTrayView = (NowbarTrayView)getChildAt(1);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        mSymScroller.computeScroll();

        // invalidate keeps computeScroll coming on later frames until the scroller stops, and the
        // progress drives the alpha on each frame.
        if (mSymScroller.isScrolling()) {
            final float f = mSymScroller.getProgress();
            invalidate();
            setAlpha(f);
        }
    }

    // ============================================================
    // UiAppDef.IFragmentEvtListener

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
        mFragment = fragment;

        mIsInlineCb = true;

        // Forces an instant hide with NONE; listener callbacks fired while registering may then
        // switch to a new mode, also without animation.
        applyMode(NowbarDef.NowbarMode.NONE);
        // Re-applies a force-hide that was set before this resume; passing false while
        // mIsForceHide is already false changes nothing.
        setForceHide(mIsForceHide);

        DlnaApiBu.api().devs().registerListener(mDlnaDevsListener);
        DlnaApiBu.api().proj().registerListener(mDlnaProjListener);

        mIsInlineCb = false;
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
        mIsInlineCb = true;

        DlnaApiBu.api().proj().unregisterListenerIf(mDlnaProjListener);
        DlnaApiBu.api().devs().unregisterListenerIf(mDlnaDevsListener);

        mIsInlineCb = false;

        mFragment = null;
    }

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
    }

    @Override
    public void onFragmentSaveStateToActivity(BaseFragment fragment, @NonNull Bundle outState) {
    }

    @Override
    public void onFragmentConfigurationChanged(BaseFragment fragment, Configuration newConfig) {
        Logger2.i(tag(), "screen orient: " + LegoApp.getApplication().getResources().getConfiguration().orientation
                + ", new cfg: " + newConfig.orientation);
        updateMode(newConfig.orientation);
    }

    // ============================================================
    // public method

    public void setForceHide(boolean isHide) {
        Logger2.i(tag(), "need force hide: " + isHide);

        if (isHide) {
            mIsForceHide = true;
            // This hides without changing mNowbarMode. A later applyMode with that same mode
            // returns early, so clearing the force-hide below shows the bar again itself.
            setPositive(false);
        } else {
            // Example: force-hidden in NEW_DEV_MODE. Clearing recomputes NEW_DEV_MODE, applyMode
            // returns early, so setPositive(true) below shows the bar. If the mode changed,
            // applyMode has already shown or hidden it.
            final boolean wasForceHide = mIsForceHide;
            // Cleared before updateMode because updateMode refuses PROJ_MODE while force-hide is
            // set.
            mIsForceHide = false;
            if (wasForceHide) {
                final NowbarDef.NowbarMode preMode = mNowbarMode;
                updateMode(LegoApp.getApplication().getResources().getConfiguration().orientation);
                if (preMode == mNowbarMode && NowbarDef.NowbarMode.NONE != mNowbarMode) {
                    setPositive(true);
                }
            }
        }
    }

    // ============================================================
    // private method

    private void setPositive(boolean isPositive) {
        Logger2.d(tag(), "positive: " + isPositive + ", smoothly: " + !mIsInlineCb);

        // The second argument selects a smooth scroll, so inline callbacks jump straight to the
        // end state.
        mSymScroller.startScroll(isPositive, !mIsInlineCb, NowbarDef.linearInterpolator);
        invalidate();

        if (isPositive) {
            mExpandView.setOnClickListener(mClickListener);
            mTrayView.setOnClickListener(mClickListener);
        } else {
            // Setting a listener makes a view clickable, so hiding clears the listener and the
            // clickable flag.
            mExpandView.setOnClickListener(null);
            mExpandView.setClickable(false);
            mTrayView.setOnClickListener(null);
            mTrayView.setClickable(false);
        }
    }

    private void updateMode(int orient) {
        NowbarDef.NowbarMode newMode = NowbarDef.NowbarMode.NONE;

        // Only portrait yields a mode; projection is checked before the new-device condition.
        if (orient != Configuration.ORIENTATION_PORTRAIT) {
            Logger2.d(tag(), "orientation not support: " + orient);
        } else if (isProjMode()) {
            // detect proj mode
            if (mIsForceHide) {
                Logger2.d(tag(), "force hide");
            } else {
                newMode = NowbarDef.NowbarMode.PROJ_MODE;
            }
        } else if (isNewDevMode()) {
            // detect new dev mode
            newMode = NowbarDef.NowbarMode.NEW_DEV_MODE;
        }

        Logger2.d(tag(), "mode: " + newMode + ", caller: " + Logger2.callerInfo());
        applyMode(newMode);
    }

    private void applyMode(NowbarDef.NowbarMode newMode) {
        // Returns early on an unchanged mode, which setForceHide relies on to detect whether it
        // must show the bar itself.
        if (newMode == mNowbarMode) {
            return;
        }

        Logger2.i(tag(), "change mode from " + mNowbarMode + " to " + newMode
                + ", smoothly: " + !mIsInlineCb);
        mNowbarMode = newMode;

        setPositive(mNowbarMode != NowbarDef.NowbarMode.NONE);

        mExpandView.updateMode(mNowbarMode);
        mTrayView.updateMode(mNowbarMode);

        // Both children change content with the mode, so layout is requested again.
        requestLayout();
    }

    private boolean isProjMode() {
        // PROJ_MODE needs all three: projection not idle, a request mode that supports the bar,
        // and a non-empty video id.
        if (DlnaPublic.DlnaProjStat.IDLE == DlnaApiBu.api().proj().stat()) {
            Logger2.d(tag(), "not in proj");
        } else if (!DlnaApiBu.api().proj().req().mMode.mSupportNowbar) {
            Logger2.d(tag(), "mode not support nowbar: " + DlnaApiBu.api().proj().req().mMode);
        } else if (StringUtils2.isNotEmpty(DlnaApiBu.api().proj().req().mVid)) {
            // show nowbar only if have vid
            return true;
        } else {
            Logger2.d(tag(), "no vid");
        }

        return false;
    }

    private boolean isNewDevMode() {
        if (!StringUtils2.isNotEmpty(SupportApiBu.api().orange().multiscreen()
                .nowbar_newdev_booster)) {
            Logger2.d(tag(), "no nowbar_newdev_booster");
            return false;
        }

        if (DlnaApiBu.api().devs().devs().isEmpty()) {
            Logger2.d(tag(), "no devs");
            return false;
        }

        // A stored 0 means the booster has never been clicked, so the bar shows right away.
        final long preClickTm = mSharePrefUtil.getLong(SP_KEY_DEV_MODE_CLICK_TIME, 0L);
        if (0L == preClickTm) {
            // have never clicked
            return true;
        }

        final boolean needShow;
        final Timers.CoarseStopwatch timer = new Timers.CoarseStopwatch();

        // Elapsed time is measured from the stored click time.
        timer.start(preClickTm);

        // Example: with a click 10 days ago, a normal build returns false and a dev-mode config
        // returns true, since its threshold is 5 minutes rather than 30 days.
        if (ConfigManager2.getInstance().isDevMode()) {
            Logger2.i(tag(), "elapsed minutes: " + timer.getElapsedMinutes());
            needShow = timer.getElapsedMinutes() >= 5L;
        } else {
            Logger2.w(tag(), "elapsed days: " + timer.getElapsedDays());
            needShow = timer.getElapsedDays() >= 30L;
        }

        timer.stop();

        return needShow;
    }

    private void constructor() {
    }

    // ============================================================
    // inner class

    private OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Logger2.i(tag(), "nowbar mode: " + mNowbarMode);

            // A click while detached or in NONE is ignored.
            if (null == mFragment
                    || NowbarDef.NowbarMode.NONE == mNowbarMode) {
                return;
            }

            final Properties properties = new Properties();

            // ut click

            PropertiesBuilder.add(properties,
                    new String[]{"nowbar_mode", mNowbarMode.name()});

            SupportApiBu.api().ut().ctrlClicked("tp_nowbar", properties);
            SupportApiBu.api().ut().commitEvt("tp_nowbar_clk", properties);

            // handle

            if (NowbarDef.NowbarMode.PROJ_MODE == mNowbarMode) {
                openDetailActivity();
            } else if (NowbarDef.NowbarMode.NEW_DEV_MODE == mNowbarMode) {
                if (StringUtils2.isNotEmpty(SupportApiBu.api().orange().multiscreen()
                        .nowbar_newdev_booster))
                {

                    UiApiBu.getTrunk().openProjBooster(mFragment.activity(),
                            SupportApiBu.api().orange().multiscreen().nowbar_newdev_booster);

                    // The new click time hides the new-device bar only at the next updateMode, not
                    // at once.
                    mSharePrefUtil.edit().putLong(
                            SP_KEY_DEV_MODE_CLICK_TIME, System.currentTimeMillis()).commit();
                } else {
                    Logger2.w(tag(), "no nowbar_newdev_booster");
                }
            } else {
                // Unreachable in practice, since NONE returned above and the other two modes are
                // handled.
                Preconditions.check(false);
            }
        }

        private void openDetailActivity() {
            Logger2.i(tag(), "hit");

            // The video id is read from the current request at click time, not when the mode was
            // chosen.
            final String vid = DlnaApiBu.api().proj().req().mVid;
            final Bundle bundle = new Bundle();

            bundle.putString("video_id", vid);
            bundle.putBoolean("isNoAdv", true);
            bundle.putBoolean("from_nowbar", true);

            // The target activity is set by class name within this package's context.
            mFragment.activity().startActivity(new Intent().setClassName(getContext(),
                    "com.youku.ui.activity.DetailActivity").putExtras(bundle));
        }
    };

    private DlnaPublic.IDlnaDevsListener mDlnaDevsListener = new DlnaPublic.IDlnaDevsListener() {

        @Override
        public void onDevsChanged() {
            // Uses the application's current orientation, because device callbacks carry none.
            updateMode(LegoApp.getApplication().getResources().getConfiguration().orientation);
        }
    };

    private DlnaPublic.IDlnaProjListener mDlnaProjListener = new DlnaPublic.IDlnaProjListener() {

        @Override
        public void onProjReqStart() {
            updateMode(LegoApp.getApplication().getResources().getConfiguration().orientation);
        }

        @Override
        public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
            // An exit caused by unregistering, as in onFragmentPause, does not change the mode.
            if (reason != DlnaPublic.DlnaProjExitReason.UNREGISTER_LISTENER) {
                updateMode(LegoApp.getApplication().getResources().getConfiguration().orientation);
            }
        }

        @Override
        public void onProjReqResult(int errCode) {
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {
        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
        }
    };
}
