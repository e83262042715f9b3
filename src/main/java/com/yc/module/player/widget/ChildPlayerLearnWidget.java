/*
 * Shows a panel of learning words on top of the activity's content view. The panel slides in from
 * the right and lists words in a RecyclerView, with a separate header holder for level choices.
 * The constructor or showPanel inflates and wires the views; show slides the panel in, fades in
 * the backdrop and registers on the player and global event buses; hide slides it out and
 * unregisters. The hide fade's end then detaches the view. isShow is read by the animations, by
 * the bus status query and by show/hide, and reportExpose keeps the set of positions visible at
 * its last call.
 */
package com.yc.module.player.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.adapter.LearnWordAdapter;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.VipLevelList;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the hide fade-out only; the slide-in uses its own anonymous listener.
 */
public class ChildPlayerLearnWidget implements Animator.AnimatorListener {
    private View learnView;
    private ChildRecyclerView recyclerView;
    private View mPanel;
    private Context mContext;
    private IChildPlayerLearnPresenter mPresenter;
    private PlayerInstance playerInstance;
    private LearnWordAdapter wordAdapter;
    private LearnWordAdapter.HeaderViewHolder headerHolder;


    /**
     * Makes show and hide animate only on a real change of state, and lets onAnimationEnd tell a
     * finished hide from a later re-show.
     */
    boolean isShow = false;


    public ChildPlayerLearnWidget(IChildPlayerLearnPresenter presenter, Activity activity) {
        this.mPresenter = presenter;
        // When the activity is missing or finishing, nothing is inflated here and the views stay
        // null until showPanel builds them.
        if (activity != null && !activity.isFinishing()) {
            FrameLayout viewRoot = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (viewRoot != null && recyclerView == null) {
                initViews(viewRoot);
            }
        }
    }

    private void initViews(ViewGroup container) {
        mContext = container.getContext();
        playerInstance = mPresenter.getPlayerInstance();
        // Inflated without attaching, so the panel only appears when showPanel adds it to the
        // content root.
        learnView = LayoutInflater.from(mContext).inflate(R.layout.child_player_learn_wicket, container, false);
        mPanel = learnView.findViewById(R.id.floating_layer_panel);
        recyclerView = learnView.findViewById(R.id.rv_recommend_list);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A settled scroll reports rows that have newly come into view; starting a drag
                // collapses an expanded header so it does not cover the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExpose(false);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (headerHolder.isExpanded()) {
                        headerHolder.toggleExpanded();
                    }
                }
            }
        });
        setupRecycler();
    }

    // Panel width follows its measured height; it starts fully off-screen to the right.
    private void updateLayout() {
        mPanel.post(new Runnable() {
            @Override
            public void run() {
                // Runs in a post because the measured height is only known after a layout pass.
                // For example, height 1000 gives width 1000*0.677+200 = 877 on a phone, or 700 on
                // a pad.
                int currentHeight = mPanel.getMeasuredHeight();
                int currentWidth = 0;
                if (DeviceInfoProvider.isPad()) {
                    currentWidth = (int) (currentHeight * 0.5 + 200);
                } else {
                    currentWidth = (int) (currentHeight * 0.677 + 200);
                }
                ViewGroup.LayoutParams params = mPanel.getLayoutParams();
                params.width = currentWidth;
                mPanel.setLayoutParams(params);
                // Shifting by the full width starts the panel hidden, ready for showPanel's slide
                // back to translation 0.
                mPanel.setTranslationX(currentWidth);
            }
        });
    }

    private void showPanel(Activity activity, String wordId) {
        if (activity != null && !activity.isFinishing()) {
            FrameLayout viewRoot = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (viewRoot != null) {
                if (mPanel == null) {
                    initViews(viewRoot);
                }
                // Adding only when the view is not already a child avoids a double add on repeated
                // shows, and the width is set up only on that first add.
                if (viewRoot.indexOfChild(learnView) < 0) {
                    viewRoot.addView(learnView);
                    updateLayout();
                }
                // Posted after updateLayout's runnable, so the slide starts from the off-screen
                // offset that runnable sets.
                mPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        mPanel.animate().setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Rows are reported once the panel has fully slid in; hidePanel
                                // clears this listener so a hide does not report.
                                reportExpose(false);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).translationX(0).setDuration(1000).start();
                    }
                });
                // Fades the backdrop from alpha 0 to 255 over the same 1000 ms as the slide.
                ObjectAnimator.ofInt(learnView.getBackground(), "alpha", 0x0, 0xFF).setDuration(1000).start();
            }
            // An empty word id leaves the list where it is; otherwise it scrolls to that word's
            // adapter position.
            if (!TextUtils.isEmpty(wordId)) {
                int index = wordAdapter.findPositionByWordId(wordId);
                recyclerView.smoothScrollToPosition(index);
            }
        }
    }

    private void setupRecycler() {
        wordAdapter = new LearnWordAdapter(mContext);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every item except the last a 12 dp gap below it.
                int lastPosition = state.getItemCount() - 1;
                if (parent.getChildAdapterPosition(view) != lastPosition) {
                    outRect.bottom = ScreenUtils.dip2px(12.0F);
                }
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        wordAdapter.setListener(mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wordAdapter);

        // The header sits outside the RecyclerView in config_layout; reportExpose reports it
        // separately at position 0.
        headerHolder = new LearnWordAdapter.HeaderViewHolder(learnView.findViewById(R.id.config_layout), wordAdapter);
        wordAdapter.bindLevelClicks(headerHolder);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, item updates such as setItemPlaying rebind in place with no
        // crossfade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
    }

    public void updateWordState(boolean show, int chunkIndex) {
        wordAdapter.setItemPlaying(show, chunkIndex);
    }

    public void bindData(VipLevelList level, List<LearnWordQuery> data) {
        wordAdapter.setList(data);
        // The exposure report is posted so it runs after the new rows are laid out and their
        // positions can be found.
        learnView.findViewById(R.id.config_layout).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reportExpose(false);
            }
        });
        wordAdapter.bindLevelItems(headerHolder, level);
    }

    public void setError() {
        wordAdapter.setError();
    }

    public void setLoading(boolean loading) {
        wordAdapter.setLearnMode(loading);
    }

    public void show(Activity activity, String wordId) {
        if (!isShow) {
            showPanel(activity, wordId);
        }
        // Registration runs on every call, but the isRegistered checks keep the widget from being
        // registered twice on either bus.
        isShow = true;
        if (checkEventBus()) {
            EventBus eventBus = mPresenter.getPlayerContext().getEventBus();
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
        // The global bus is joined whether or not the player context has a bus.
        EventBus eventBus = EventBusManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    private boolean checkEventBus() {
        // Each link is null-checked because the presenter, its player context or its bus may be
        // absent.
        return mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null;
    }


    private void hidePanel() {
        if (mPanel != null) {
            // Drops the slide-in listener so the end of this slide does not trigger an exposure
            // report.
            mPanel.animate().setListener(null);
            // Slides right by the panel's current width, which puts it back at its off-screen
            // start.
            mPanel.animate().translationX(mPanel.getWidth()).setDuration(1000).start();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(learnView.getBackground(), "alpha", 0xFF, 0x0);
            alphaAnimator.setDuration(1000);
            // This widget's onAnimationEnd runs when the fade ends and detaches the panel.
            alphaAnimator.addListener(ChildPlayerLearnWidget.this);
            alphaAnimator.start();
        }
    }

    public void hide() {
        if (isShow) {
            hidePanel();
        }
        isShow = false;
        if (mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            EventBus eventBus = mPresenter.getPlayerContext().getEventBus();
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
        EventBus eventBus = EventBusManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // Clearing the set makes the next show report every visible row again.
        mLastVisibleItems.clear();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    // Removes the panel from its parent once the hide fade-out has finished.
    @Override
    public void onAnimationEnd(Animator animation) {
        // If show was called again before the fade ended, isShow is true and the view stays
        // attached.
        if (learnView != null && !isShow) {
            ViewParent parent = learnView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(learnView);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Subscribe(eventType = "kubus://child/request/on_get_introduce_setting_state", threadMode = ThreadMode.POSTING, priority = 1)
    public void getWidgetStatus(Event event) {
        // Answers the status query on the player bus with isShow; any failure is only printed.
        try {
            if (checkEventBus()) {
                mPresenter.getPlayerContext().getEventBus().response(event, isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToNextWord(String curWordId) {
        int index = wordAdapter.findPositionByWordId(curWordId);
        int next = index + 1;
        // The scroll moves one word forward and stays on the last word. For example, index 4 of 10
        // items goes to 5, while index 9 of 10 stays at 9.
        int target = next < wordAdapter.getItemCount() ? next : index;
        recyclerView.smoothScrollToPosition(target);
    }

    /**
     * Holds the positions seen at the last report, plus -1 for the header once it has been
     * reported.
     */
    private List<Integer> mLastVisibleItems = new ArrayList();

    // Reports exposure only for items that were not visible at the previous call; -1 marks the header.
    public void reportExpose(boolean clear) {
        // Passing true forgets earlier reports, so every visible row and the header are reported
        // again.
        if (clear) mLastVisibleItems.clear();
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int first = linearLayoutManager != null ?
                linearLayoutManager.findFirstVisibleItemPosition() : -1;
        int last = linearLayoutManager != null ?
                linearLayoutManager.findLastVisibleItemPosition() : -1;
        // Both are -1 when there is no layout manager or nothing is visible; in that case nothing
        // is reported and the set is kept.
        if (first >= 0 && last >= 0) {
            List<Integer> visibleItems = new ArrayList();
            // For example, with a stored set of {0,1,2,-1} and rows 1..4 now visible, only 3 and 4
            // are reported, and the new set is {1,2,3,4,-1}.
            for (int i = first; i <= last; i++) {
                if (mLastVisibleItems.contains(i)) {
                    visibleItems.add(i);
                    continue;
                } else {
                    View child = linearLayoutManager.findViewByPosition(i);
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    wordAdapter.reportExposure(viewHolder, i);
                    visibleItems.add(i);
                }
            }
            // The header is reported only when -1 is missing from the set, which is on the first
            // call after a clear.
            if (!mLastVisibleItems.contains(-1)) {
                wordAdapter.reportExposure(headerHolder, 0);
            }
            visibleItems.add(-1);
            // Replacing the set drops rows that scrolled out, so they are reported again when they
            // come back.
            this.mLastVisibleItems.clear();
            this.mLastVisibleItems.addAll(visibleItems);
        }
    }
}
