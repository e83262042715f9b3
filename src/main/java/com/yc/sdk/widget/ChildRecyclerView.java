/*
 * A RecyclerView for nested lists that does several jobs at once. It decides from its own slop
 * test whether a drag belongs to it or to its children. When scrolling stops, it reports which
 * items became visible. It fades a mask view as the list scrolls and slides itself in the first
 * time it becomes visible. The scroll listener installed in init drives exposure reporting, the
 * scroll sound and the mask alpha, while the visibility callback, a Handler and animateEnter run
 * the one-time entrance. Each method except the constructors first asks AndroidInstantRuntime
 * whether a replacement is registered for its id; if so the call goes to ipc$dispatch and the body
 * below is skipped.
 */
package com.yc.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.AdapterTagUtil;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.ut.IManualReportExpose;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.service.ISound;
import com.yc.sdk.business.service.IUTBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildRecyclerView extends RecyclerView implements MaskScroll {

    private static transient IpChange $ipChange;

    private final static int INVALID_POINTER = -1;

    /**
     * Rounded position where the tracked pointer went down; MOVE events measure their dx/dy from
     * here, so it is reset whenever mScrollPointerId changes.
     */
    private int mInitialTouchX;

    private int mInitialTouchY;

    /**
     * Distance in pixels a pointer must travel before this view will claim a drag; kept equal to
     * the slop RecyclerView itself uses via setScrollingTouchSlop.
     */
    private int mTouchSlop;

    /**
     * Pointer whose movement decides interception; it is replaced on every down and pointer-down,
     * and when the tracked pointer lifts.
     */
    private int mScrollPointerId = INVALID_POINTER;

    //页面曝光
    private boolean mEnableRepose = true;

    private boolean enableSound = true;

    /**
     * Adapter positions that were visible and handled at the last report; positions still in this
     * list are not exposed again until a refresh clears it.
     */
    private List<Integer> mLastVisibleItems = new ArrayList<>();

    /**
     * Optional view whose alpha follows the vertical scroll offset; while null, onScrolled does
     * nothing.
     */
    private View mMaskView;

    /**
     * Entrance animation, kept so a second animateEnter call can see it is still running and so
     * detach can end it.
     */
    private AnimatorSet animatorSet;

    private boolean needEnterAnimator = true;

    /**
     * Every constructor runs init, so the slop and the scroll listener are set up whichever way
     * the view is inflated.
     */
    public ChildRecyclerView(Context context) {
        super(context);
        init();
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setEnableSound(boolean enableSound) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16686")) {
            ipChange.ipc$dispatch("16686", new Object[]{this, Boolean.valueOf(enableSound)});
            return;
        }
        this.enableSound = enableSound;
    }

    /**
     * Turning this off makes reportExpose return before touching any state, including the clear on
     * refresh.
     */
    public void setEnableRepose(boolean enableRepose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16683")) {
            ipChange.ipc$dispatch("16683", new Object[]{this, Boolean.valueOf(enableRepose)});
            return;
        }
        this.mEnableRepose = enableRepose;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16647")) {
            ipChange.ipc$dispatch("16647", new Object[]{this});
            return;
        }
        // Takes the default scaled slop for this context; setScrollingTouchSlop may later replace
        // it.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        if (vc != null)
            mTouchSlop = vc.getScaledTouchSlop();
        addOnScrollListener(new OnScrollListener() {
            private static transient IpChange $ipChange;
            private float previousScrollOffset = 0f;
            private float scrollOffset;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16623")) {
                    ipChange.ipc$dispatch("16623", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // On idle only positions not already in mLastVisibleItems are reported, since
                // false keeps the previous list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mEnableRepose) {
                    reportExpose(false);
                }
                // The scroll sound plays on SETTLING, that is when a fling continues after the
                // finger lifts, and only if an ISound service is registered.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && enableSound) {
                    ISound sound = ServiceManager.getService(ISound.class);
                    if (sound != null) {
                        sound.playScrollSound();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16626")) {
                    ipChange.ipc$dispatch("16626", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                if (mMaskView == null) {
                    return;
                }
                // Mask alpha is offset divided by DISTANCE, capped at 1: an offset of half
                // DISTANCE gives alpha 0.5. Once both this and the previous offset are past
                // DISTANCE the alpha is left alone, but the first frame that crosses still sets it
                // to 1.
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (!(Math.abs(scrollOffset) > DISTANCE &&
                        previousScrollOffset > DISTANCE)) {
                    float alpha = scrollOffset / DISTANCE;
                    mMaskView.setAlpha(alpha > 1 ? 1 : alpha);
                }
                previousScrollOffset = Math.abs(scrollOffset);
            }
        });
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16694")) {
            ipChange.ipc$dispatch("16694", new Object[]{this, Integer.valueOf(slopConstant)});
            return;
        }
        // Mirrors the constant into mTouchSlop so the interception test below uses the same
        // threshold; an unknown constant leaves the previous value in place.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16655")) {
            return ((Boolean) ipChange.ipc$dispatch("16655", new Object[]{this, e})).booleanValue();
        }
        // Masked action and index are needed so pointer-down and pointer-up of a second finger can
        // be told apart from the first finger.
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel rather than
                // truncating.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEventCompat.ACTION_POINTER_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                mInitialTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEventCompat.ACTION_POINTER_UP:
                // Only when the tracked pointer lifts does tracking move to another finger: index
                // 1 if the lifted one was at 0, otherwise index 0, with the start point reset to
                // that finger's position so no jump is counted.
                if (MotionEventCompat.getPointerId(e, actionIndex) == mScrollPointerId) {
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = MotionEventCompat.getPointerId(e, newIndex);
                    mInitialTouchX = (int) (MotionEventCompat.getX(e, newIndex) + 0.5f);
                    mInitialTouchY = (int) (MotionEventCompat.getY(e, newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                // If the tracked pointer is not in this event there is nothing to measure, so the
                // gesture is left to the children.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Before a drag starts the decision is made here; once RecyclerView is already
                // dragging, the base class takes over.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // A direction wins only if it can scroll, has passed the slop, and either
                    // dominates or the other axis can scroll too. Example with slop 16 on a
                    // vertical-only list: dx=30, dy=20 passes the slop on y but loses to x and
                    // there is no horizontal scrolling, so nothing is intercepted and the
                    // horizontal swipe stays with the child.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop &&
                            (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop &&
                            (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    if (startScroll) {
                        return super.onInterceptTouchEvent(e);
                    } else {
                        return false;
                    }
                } else {
                    return super.onInterceptTouchEvent(e);
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Sends one batched exposure event for items that came into view since the last call;
     * isRefresh true forgets the previous set so every visible item is reported again.
     */
    public void reportExpose(boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16668")) {
            ipChange.ipc$dispatch("16668", new Object[]{this, Boolean.valueOf(isRefresh)});
            return;
        }
        RecyclerView.Adapter adapter = getAdapter();
        // An adapter that implements IAdapter can veto reporting; other adapters always continue.
        if (adapter instanceof IAdapter) {
            if (!((IAdapter) adapter).needReport()) {
                return;
            }
        }
        Object object = AdapterTagUtil.getAdapterTag(adapter);
        if (!mEnableRepose) {
            return;
        }
        if (isRefresh) {
            mLastVisibleItems.clear();
        }
        // Without a page fragment tag there is no page name to report under, so the call stops
        // here after the optional clear.
        if (!(object instanceof IUtPageFragment)) {
            return;
        }
        String utPage = ((IUtPageFragment) object).getUTPageName();
        StringBuilder spmStringBuilder = new StringBuilder();
        StringBuilder scmStringBuilder = new StringBuilder();
        StringBuilder trackInfoStringBuilder = new StringBuilder();
        StringBuilder singleUtParamStringBuilder = new StringBuilder();

        // Requires a LinearLayoutManager and RecyclerViewHolder children; any other type makes
        // these casts throw ClassCastException.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int start = lm.findFirstVisibleItemPosition();
        int end = lm.findLastVisibleItemPosition();
        if (start >= 0 && end >= 0) {
            List<Integer> mCurrentVisibleItems = new ArrayList<>();
            // Example: if 3..6 were handled last time and 5..8 are visible now, 5 and 6 are kept
            // silently and only 7 and 8 are examined and reported.
            for (int i = start; i <= end; i++) {
                if (mLastVisibleItems.contains(i)) {
                    mCurrentVisibleItems.add(i);
                    continue;
                }
                RecyclerViewHolder holder = (RecyclerViewHolder) getChildViewHolder(lm.findViewByPosition(i));
                // UtBaseVH and IManualReportExpose items report themselves at once;
                // ChildBaseViewHolder items that need exposure instead add their tracking values
                // to the shared batch. Items matching none are not remembered, so they are checked
                // again next time.
                if (holder.getItem() instanceof UtBaseVH) {
                    ((UtBaseVH) holder.getItem()).reportExpose();
                    mCurrentVisibleItems.add(i);
                } else if (holder.getItem() instanceof IManualReportExpose) {
                    ((IManualReportExpose) holder.getItem()).manualReportExpose();
                    mCurrentVisibleItems.add(i);
                } else if (holder.getItem() instanceof ChildBaseViewHolder && ((ChildBaseViewHolder) holder.getItem()).needExpose()) {
                    mCurrentVisibleItems.add(i);
                    Map<String, String> utMap = ((ChildBaseViewHolder) holder.getItem()).getmUtData();
                    if (utMap != null) {
                        // Values of all batched items are joined with ';' per key, so the n-th
                        // entry of each key belongs to the same item.
                        spmStringBuilder.append(utMap.get("spm")).append(';');
                        scmStringBuilder.append(utMap.get("scm")).append(';');
                        if (utMap.containsKey("track_info")) {
                            trackInfoStringBuilder.append(utMap.get("track_info").toString()).append(';');
                        }
                        if (utMap.containsKey("utparam")) {
                            singleUtParamStringBuilder.append(utMap.get("utparam")).append(';');
                        }
                    }
                }
            }
            // The remembered set is replaced, not merged, so an item that scrolled out and back in
            // is reported again.
            mLastVisibleItems.clear();
            mLastVisibleItems.addAll(mCurrentVisibleItems);
            // The batch is sent only when at least one ChildBaseViewHolder contributed;
            // self-reporting items never trigger it.
            if (spmStringBuilder.length() > 0) {
                HashMap<String, String> utPageParams = new HashMap<>();
                utPageParams.put("spm", spmStringBuilder.toString());
                utPageParams.put("scm", scmStringBuilder.toString());
                utPageParams.put("track_info", trackInfoStringBuilder.toString());
                String singleUtParam = singleUtParamStringBuilder.toString();
                if (!TextUtils.isEmpty(singleUtParam)) {
                    utPageParams.put("utparam", singleUtParam);
                }
                ServiceManager.getService(IUTBase.class).utSendExposure(utPage, "showcontent", utPageParams);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16651")) {
            ipChange.ipc$dispatch("16651", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Ending a running set jumps to its final values and fires onAnimationEnd, which makes
        // the view visible. Pending enter runnables are then dropped so none runs after detach.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created in field initialisation, which runs after the super constructor, and tied to the
     * looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16661")) {
            ipChange.ipc$dispatch("16661", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // may be called from the super constructor before the field is set
        if (handler == null) return;
        // The entrance waits for the first VISIBLE callback and starts from alpha 0, with
        // animateEnter posted 100 ms later.
        if (visibility == View.VISIBLE) {
            if (isFirst && needEnterAnimator) {
                setAlpha(0f);
                handler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16629")) {
                            ipChange.ipc$dispatch("16629", new Object[]{this});
                            return;
                        }
                        animateEnter();
                    }
                }, 100);
            }
        } else {
            // Hiding before the delay has passed drops the pending entrance; isFirst is still true
            // then, so the next VISIBLE schedules it again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setNeedEnterAnimator(boolean needEnterAnimator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16691")) {
            ipChange.ipc$dispatch("16691", new Object[]{this, Boolean.valueOf(needEnterAnimator)});
            return;
        }
        this.needEnterAnimator = needEnterAnimator;
    }

    private boolean isFirst = true;

    public void animateEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16644")) {
            ipChange.ipc$dispatch("16644", new Object[]{this});
            return;
        }
        // isFirst is cleared here rather than when scheduling, so only an entrance that actually
        // starts counts as the first one.
        isFirst = false;
        if (animatorSet != null && animatorSet.isRunning()) return;
        animatorSet = new AnimatorSet();
        // Slides from 300 pixels below its resting place to 0 while fading from 0 to 1, both over
        // 400 ms together.
        ObjectAnimator translation = ObjectAnimator.ofFloat(this, "translationY", new float[]{300, 0});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{0, 1f});
        translation.setDuration(400);
        alpha.setDuration(400);
        animatorSet.playTogether(translation, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16635")) {
                    ipChange.ipc$dispatch("16635", new Object[]{this, animation});
                    return;
                }
                // Reached on normal completion and when detach ends the set early, so the view is
                // always left visible.
                setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    public void setMaskView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16689")) {
            ipChange.ipc$dispatch("16689", new Object[]{this, view});
        } else {
            this.mMaskView = view;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16679")) {
            ipChange.ipc$dispatch("16679", new Object[]{this, Boolean.valueOf(disable)});
            return;
        }
        // intentionally ignored so that parents keep intercepting
    }
}
