/*
 * Builds a floating episode-picker panel on top of an activity's content frame: a two-column list
 * of videos that slides in from the right while its background fades in, and slides and fades back
 * out. When the fade-out ends, the panel's view is removed from the frame. Tapping an item ends
 * the current play flow as failed and then asks the presenter's player to play that video. While
 * shown, the widget listens on both the player context's event bus and the global event bus. It
 * answers state queries with its visibility, and when a new player request is announced it
 * re-highlights the now-playing item and scrolls to it.
 */
package com.yc.module.player.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.adapter.LearnSeriesAdapter;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;

import java.util.List;

/**
 * des:学习页选集
 * packageName com.yc.module.player.widget
 */
public class ChildLearnSeriesWidget implements Animator.AnimatorListener {
    private ChildVideoPlayer playerFrame;
    private LearnSeriesAdapter adapter;
    private Context mContext;
    private IChildPlayerLearnPresenter mPresenter;
    private View rootView;
    /**
     * Index of the playing video, or -1 before the first update. scrollPosition keeps the index
     * last scrolled to, so tryScroll can skip repeats and measure how far to jump.
     */
    public int selectedPosition = -1;
    public int scrollPosition = -1;
    /**
     * True from show until hide. It stops a repeat show or hide from replaying an animation. It
     * also tells onAnimationEnd whether a finished fade-out should still detach rootView.
     */
    boolean isShow = false;
    private ChildRecyclerView recyclerView;
    private View mPanel;


    public ChildLearnSeriesWidget(IChildPlayerLearnPresenter presenter, Activity activity) {
        mPresenter = presenter;

        // Views are only built for a live activity; otherwise mPanel stays null and animateIn
        // builds them on first show.
        if (activity != null && !activity.isFinishing()) {
            FrameLayout container = (FrameLayout) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            if (container != null) {
                if (recyclerView == null) {
                    initViews(container);
                }
            }
        }
    }

    private void initViews(ViewGroup container) {
        mContext = container.getContext();
        playerFrame = (ChildVideoPlayer) mPresenter.getPlayerInstance();
        // Not attached here: rootView joins the container only in animateIn and leaves it after
        // animateOut's fade ends.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.child_player_learn_series, container, false);
        mPanel = rootView.findViewById(R.id.floating_layer_panel);
        recyclerView = (ChildRecyclerView) rootView.findViewById(R.id.rv_recommend_list);

        initRecyclerView();
    }

    private void updateLayout() {
        // Posted so the panel has been laid out inside the container before its size is read.
        mPanel.post(new Runnable() {
            @Override
            public void run() {
                // The panel's width is derived from its measured height. For example, a height of
                // 1000 on a phone gives 1000 * 0.677 + 200 = 877, and on a pad gives 1000 * 0.5 +
                // 200 = 700.
                int parentWidth = mPanel.getMeasuredHeight();
                int width = (int) ((DeviceInfoProvider.isPad() ? parentWidth * 0.5 : parentWidth * 0.677) + 200);
                ViewGroup.LayoutParams layoutParams = mPanel.getLayoutParams();
                layoutParams.width = width;
                mPanel.setLayoutParams(layoutParams);
                // Parks the panel off-screen to the right by its own new width, which is the start
                // point of the slide-in.
                mPanel.setTranslationX(width);
            }
        });
    }

    private void animateIn(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (container != null) {
            if (mPanel == null) {
                initViews(container);
            }
            // Adds and re-measures only when detached; a show during an unfinished fade-out reuses
            // the attached view.
            if (container.indexOfChild(rootView) < 0) {
                container.addView(rootView);
                updateLayout();
            }
            // Posted after the off-screen parking in updateLayout, so the slide starts from there.
            mPanel.post(new Runnable() {
                @Override
                public void run() {
                    mPanel.animate().translationX(0).setDuration(1000).start();
                }
            });
            //渐变
            ObjectAnimator.ofInt(rootView.getBackground(), "alpha", new int[]{0, 255}).setDuration(1000).start();
        }

    }

    private void initRecyclerView() {
        adapter = new LearnSeriesAdapter(mContext);
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(
                            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Adds a bottom and right gap after every cell of the grid.
                        outRect.bottom = ScreenUtils.dip2px(16);
                        outRect.right = ScreenUtils.dip2px(14);
                    }
                });
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setWordClickListener(new LearnSeriesAdapter.WordClickListener() {
            @Override
            public void OnVideoClick(ChildVideoDTO childVideoDTO) {
                if (childVideoDTO != null) {
                    if (playerFrame != null) {
                        ChildPlayFlow playFlow = playerFrame.getPlayFlow();
                        if (playFlow != null) {
                            // The current play flow is closed with a failure reason before the
                            // tapped video starts.
                            playFlow.finishFail("ActivityFinish", "", "");
                        }
                    }
                    mPresenter.getPlayerInstance().playVideo(childVideoDTO, false);
                }
            }
        });
        // Two columns per row.
        ChildGridLayoutManager layoutManager = new ChildGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, rebinding an item after setSelectedPosition redraws it in
        // place instead of cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Relies on initViews having created adapter and recyclerView; after setting the list, it
     * makes the list visible.
     */
    public void setVideoList(List<ChildVideoDTO> list) {
        adapter.setList(list);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示推荐小部件
     */
    public void show(Activity activity) {
        // Repeated calls skip the animation but still make sure both bus registrations exist.
        if (!isShow) {
            animateIn(activity);
        }
        isShow = true;

        // The player bus is optional, so it is checked first; isRegistered keeps the widget from
        // being registered twice.
        if (checkEventBus()) {
            EventBus em = mPresenter.getPlayerContext().getEventBus();
            if (!em.isRegistered(this)) {
                em.register(this);
            }
        }

        EventBus em = EventBusManager.getInstance().getEventBus();
        if (!em.isRegistered(this)) {
            em.register(this);
        }

    }

    private boolean checkEventBus() {
        return mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null;
    }

    private void animateOut() {
        if (mPanel != null) {
            // Slides back out by the panel's current width, mirroring the slide-in.
            mPanel.animate().translationX(mPanel.getWidth()).setDuration(1000).start();
            ObjectAnimator animator = ObjectAnimator.ofInt(rootView.getBackground(), "alpha", new int[]{255, 0});
            animator.setDuration(1000);
            // Only the fade animator reports to this listener, so detaching waits for the fade to
            // finish.
            animator.addListener(this);
            animator.start();
        }
    }

    /**
     * 隐藏推荐小部件
     */
    public void hide() {
        if (isShow) {
            animateOut();
        }
        isShow = false;

        // Unregisters from both buses, so no events reach a hidden widget.
        if (mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            EventBus em = mPresenter.getPlayerContext().getEventBus();
            if (em.isRegistered(this)) {
                em.unregister(this);
            }
        }

        EventBus em = EventBusManager.getInstance().getEventBus();
        if (em.isRegistered(this)) {
            em.unregister(this);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View view = rootView;
        // A show that came after this fade began sets isShow back to true, and the view then stays
        // attached.
        if (view != null && !isShow) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 当前状态
     */
    @Subscribe(eventType = "kubus://child/request/on_get_introduce_setting_state", threadMode = ThreadMode.POSTING, priority = 1)
    public void getWidgetStatus(Event event) {
        try {
            if (checkEventBus()) {
                // The visibility flag is returned as the response on the player context's bus.
                mPresenter.getPlayerContext().getEventBus().response(event, isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放器刷新数据
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request")
    public void onVideoUpdate(Event event) {
        // A new player request can change the current video, so the highlight and scroll are
        // refreshed.
        updateSelectAndScroll();
    }

    public void updateSelectAndScroll() {
        if (adapter != null) {
            selectedPosition = getNowPlayPosition();
            adapter.setSelectedPosition(selectedPosition);
            tryScroll();
        }
    }

    private void tryScroll() {
        if (scrollPosition == selectedPosition) {
            return;
        }
        // Passes the jump distance. From scrollPosition 2 to selectedPosition 10 the distance is
        // -8, which jumps at once; from -1 to 3 it is -4, which scrolls smoothly.
        scrollToPosition(scrollPosition - selectedPosition);
        scrollPosition = selectedPosition;
    }

    private int getNowPlayPosition() {
        // Without core data the first item counts as playing.
        if (playerFrame.coreData == null) {
            return 0;
        }
        // A negative index leaves the list unscrolled, because scrollToPosition needs
        // selectedPosition >= 0.
        return playerFrame.coreData.indexOfVideo(playerFrame.currentVideo);
    }

    protected void scrollToPosition(int dp) {
        if (selectedPosition >= 0 && recyclerView != null) {
            // Targets more than six items away are jumped to at once instead of smooth-scrolled.
            if (Math.abs(dp) > 6) {
                recyclerView.getLayoutManager().scrollToPosition(selectedPosition);
            } else {
                recyclerView.smoothScrollToPosition(selectedPosition);
            }
        }
    }
}
