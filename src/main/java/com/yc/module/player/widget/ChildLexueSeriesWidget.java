/*
 * Shows a panel that slides in over the activity's content frame, holding a three-column grid of
 * lesson videos, and hides it again. The views are inflated once. show attaches the root view,
 * slides the panel in from the right and fades in the background. hide slides the panel back out
 * and fades the background; when the fade ends, this object's animator callback detaches the root
 * view. isShow gates both directions and decides whether the view is removed. While the panel is
 * shown, the widget is registered on the player event bus and on a shared bus, where it answers
 * state queries and re-syncs the selected and scrolled item on each new video request.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.adapter.LessonLexueSeriesAdapter;
import com.yc.module.player.dto.LexueVideoDTO;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.player.plugins.playercore.util.DensityUtils;

import java.util.List;

/**
 * The class is its own animator listener, so the end of the hide fade can detach rootView.
 */
public class ChildLexueSeriesWidget implements Animator.AnimatorListener {

    /**
     * When the runtime reports support for a method id, each method forwards its call and
     * arguments through this hook and skips its own body.
     */
    private transient static IpChange $ipChange;
    /**
     * rootView is the overlay added to the content frame, and mPanel is the sliding part whose
     * width drives every animation. playRightView shifts left by the same width as the panel
     * travels.
     */
    private View rootView, mPanel, playLeftView, playRightView, backView;
    private ChildRecyclerView recyclerView;
    private LessonLexueSeriesAdapter adapter;
    private IChildPlayerLearnPresenter mPresenter;
    /**
     * This flag is true between show and hide. onAnimationEnd reads it to decide whether to detach
     * the view, and it is the reply to event-bus state queries.
     */
    boolean isShow = false;
    private Context mContext;
    private ChildVideoPlayer playerFrame;

    /**
     * Adapter index of the current video, set through setSelectedPosition; -1 means none and
     * blocks scrolling.
     */
    public int selectedPosition = -1;
    /**
     * Last index the grid was scrolled to. Repeating an update for the same item therefore does
     * not scroll again.
     */
    public int scrollPosition = -1;

    /**
     * Views are built here only when the activity is alive and has a content frame. Otherwise
     * mPanel stays null and attachAndShow builds them later.
     */
    public ChildLexueSeriesWidget(IChildPlayerLearnPresenter presenter, Activity activity) {
        this.mPresenter = presenter;
        if (activity != null && !activity.isFinishing()) {
            FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null && recyclerView == null) {
                initView(content);
            }
        }
    }

    /**
     * Inflates with attachToRoot false, so the layout takes its params from parent without being
     * added to it; attachAndShow adds it. mPresenter must be non-null because the player instance
     * is read first.
     */
    private void initView(ViewGroup parent) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22026")) {
            ips.ipc$dispatch("22026", new Object[]{this, parent});
            return;
        }
        this.mContext = parent.getContext();
        // The click handler uses this player to end the current play flow before switching videos.
        this.playerFrame = (ChildVideoPlayer) mPresenter.getPlayerInstance();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.child_player_lexue_series, parent, false);
        mPanel = rootView.findViewById(R.id.floating_layer_panel);
        recyclerView = (ChildRecyclerView) rootView.findViewById(R.id.rv_recommend_list);
        // initRecyclerView reads mContext and recyclerView, so it must run after both are
        // assigned.
        initRecyclerView();

        playLeftView = rootView.findViewById(R.id.play_left);
        playRightView = rootView.findViewById(R.id.play_right);
        backView = rootView.findViewById(R.id.lexue_back);
        backView.setOnClickListener(new View.OnClickListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21980")) {
                    ipChange.ipc$dispatch("21980", new Object[]{this, v});
                    return;
                }
                // Exit is left to the presenter; the widget does not hide itself here.
                mPresenter.onExit();
            }
        });
    }

    /**
     * 更新界面大小
     */
    private void updateLayout() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22078")) {
            ips.ipc$dispatch("22078", new Object[]{this});
            return;
        }
        // Posted so the panel has been measured, because its height is only known after a layout
        // pass once rootView is attached.
        mPanel.post(new Runnable() {
            private transient static IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21987")) {
                    ipChange.ipc$dispatch("21987", new Object[]{this});
                    return;
                }
                int ph = mPanel.getMeasuredHeight();
                int width;
                // Width scales with the measured panel height, plus 200 px and then 43 dp. For
                // example, a 600 px tall panel gives 600 × 0.677 + 200 = 606 px on a phone and 600
                // × 0.5 + 200 = 500 px on a pad, before the dp margin is added.
                if (DeviceInfoProvider.isPad()) {
                    width = (int) (ph * 0.5 + 200);
                } else {
                    width = (int) (ph * 0.677 + 200);
                }
                width = width + DensityUtils.dpToPx(mContext, 43);
                ViewGroup.LayoutParams layoutParams = mPanel.getLayoutParams();
                layoutParams.width = width;
                mPanel.setLayoutParams(layoutParams);
                // The panel starts one full width to the right and slides to 0 over one second, so
                // it enters from the right edge.
                mPanel.setTranslationX(width);
                mPanel.animate().translationX(0).setDuration(1000).start();
                // The root background's alpha goes from 0 to 255 over the same second as the
                // slide.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rootView.getBackground(), "alpha", 0, 255);
                objectAnimator.setDuration(1000);
                objectAnimator.start();
                playLeftView.setVisibility(View.VISIBLE);
                playRightView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                playRightView.animate().translationX(-width).setDuration(1000).start();
            }
        });
    }

    /**
     * Each completed hide detaches rootView, so most shows take the add branch and remeasure in
     * updateLayout. The else branch covers showing again while the hide fade is still running: it
     * replays the entry animation using the panel's current width.
     */
    private void attachAndShow(Activity activity) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22072")) {
            ips.ipc$dispatch("22072", new Object[]{this, activity});
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                // A null mPanel means the constructor could not build the views, so they are built
                // against this content frame.
                if (mPanel == null) {
                    initView(content);
                }
                if (content.indexOfChild(rootView) < 0) {
                    content.addView(rootView);
                    updateLayout();
                } else {
                    mPanel.animate().translationX(0).setDuration(1000).start();
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rootView.getBackground(), "alpha", 0, 255);
                    objectAnimator.setDuration(1000);
                    objectAnimator.start();
                    playLeftView.setVisibility(View.VISIBLE);
                    playRightView.setVisibility(View.VISIBLE);
                    backView.setVisibility(View.VISIBLE);
                    playRightView.animate().translationX(-mPanel.getWidth()).setDuration(1000).start();
                }
            }
            adapter.reportSelectedVideo();
        }
    }

    /**
     * Each item gets a 7 dp bottom gap and the grid has three columns. Change animations are off,
     * so rebinding the selected item does not cross-fade.
     */
    private void initRecyclerView() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22030")) {
            ips.ipc$dispatch("22030", new Object[]{this});
            return;
        }
        adapter = new LessonLexueSeriesAdapter(mContext);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private transient static IpChange $ipChange;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21994")) {
                    ipChange.ipc$dispatch("21994", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                outRect.bottom = ScreenUtils.dip2px(7);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setWordClickListener(new LessonLexueSeriesAdapter.WordClickListener() {
            private transient static IpChange $ipChange;

            @Override
            public void OnVideoClick(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22000")) {
                    ipChange.ipc$dispatch("22000", new Object[]{this, position});
                    return;
                }
                // Before the tapped video plays, any running play flow is closed as failed with
                // reason "ActivityFinish". The presenter then plays the item at that adapter
                // position.
                if (playerFrame != null) {
                    ChildPlayFlow flow = playerFrame.getPlayFlow();
                    if (flow != null) {
                        flow.finishFail("ActivityFinish", "", "");
                    }
                }
                mPresenter.playSelectVideo(position);
            }
        });
        ChildGridLayoutManager gridLayoutManager = new ChildGridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        DefaultItemAnimator value = new DefaultItemAnimator();
        value.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(value);
    }

    /**
     * adapter is null until initRecyclerView runs, so the views must be built before this is
     * called.
     */
    public void setVideos(List<LexueVideoDTO> videos) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22067")) {
            ips.ipc$dispatch("22067", new Object[]{this, videos});
            return;
        }
        adapter.setList(videos);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the index. The grid changes when updateSelectAndScroll runs, either directly or
     * on a new-request event.
     */
    public void setSelectedPosition(int selectedPosition) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22062")) {
            ips.ipc$dispatch("22062", new Object[]{this, selectedPosition});
            return;
        }
        this.selectedPosition = selectedPosition;
    }

    /**
     * Attaching and the entry animation run only when the panel goes from hidden to shown. Bus
     * registration is checked on every call, so repeated calls never register twice.
     */
    public void show(Activity activity) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22070")) {
            ips.ipc$dispatch("22070", new Object[]{this, activity});
            return;
        }
        if (!isShow) {
            attachAndShow(activity);
        }
        this.isShow = true;
        // The player bus is used only if it exists; the shared bus is registered on every call.
        if (checkEventBus()) {
            EventBus eventBus = mPresenter.getPlayerContext().getEventBus();
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }

        EventBus bus = EventBusManager.getInstance().getEventBus();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    /**
     * True only when the presenter, its player context and that context's bus all exist. It guards
     * every use of the player bus.
     */
    private boolean checkEventBus() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22012")) {
            return (boolean) ips.ipc$dispatch("22012", new Object[]{this});
        }
        return mPresenter != null
                && mPresenter.getPlayerContext() != null
                && mPresenter.getPlayerContext().getEventBus() != null;
    }

    /**
     * Reverses the entry animation: the panel slides right by its width and the background fades
     * from 255 to 0. Only the fade carries this listener, so onAnimationEnd runs once, one second
     * later.
     */
    private void hidePanel() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22023")) {
            ips.ipc$dispatch("22023", new Object[]{this});
            return;
        }
        if (mPanel != null) {
            int width = (int) (mPanel.getWidth());
            mPanel.animate().translationX(width).setDuration(1000).start();
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rootView.getBackground(), "alpha", 255, 0);
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(this);
            objectAnimator.start();
            playLeftView.setVisibility(View.INVISIBLE);
            playRightView.setVisibility(View.INVISIBLE);
            // The back button becomes GONE, while the two side views are INVISIBLE and keep their
            // space.
            backView.setVisibility(View.GONE);
            playRightView.animate().translationX(0).setDuration(1000).start();
        }
    }

    /**
     * Animates out only when shown, but always clears isShow and unregisters from both buses.
     * isShow must be false when the fade ends, or the view stays attached.
     */
    public void hide() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22018")) {
            ips.ipc$dispatch("22018", new Object[]{this});
            return;
        }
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

        EventBus bus = EventBusManager.getInstance().getEventBus();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * Start, cancel and repeat do nothing; only the end of the hide fade has work.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22051")) {
            ips.ipc$dispatch("22051", new Object[]{this, animation});
            return;
        }

    }

    /**
     * Detaches rootView from its parent. If show ran again during the fade and set isShow back to
     * true, the view stays attached.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22043")) {
            ips.ipc$dispatch("22043", new Object[]{this, animation});
            return;
        }
        if (rootView != null && !isShow) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(rootView);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22040")) {
            ips.ipc$dispatch("22040", new Object[]{this, animation});
            return;
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22048")) {
            ips.ipc$dispatch("22048", new Object[]{this, animation});
            return;
        }

    }

    /**
     * Replies to a request on the player bus with isShow, so other components can learn whether
     * the panel is open. Runs on the posting thread, and any exception is printed and swallowed.
     */
    @Subscribe(eventType = "kubus://child/request/on_get_introduce_setting_state", priority = 1, threadMode = ThreadMode.POSTING)
    public void getWidgetStatus(Event event) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22015")) {
            ips.ipc$dispatch("22015", new Object[]{this, event});
            return;
        }
        try {
            if (checkEventBus()) {
                mPresenter.getPlayerContext().getEventBus().response(event, isShow); // 简介展示状态
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each new player request re-applies the stored selectedPosition to the adapter and scrolls to
     * it.
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request")
    public void onVideoUpdate(Event event) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22055")) {
            ips.ipc$dispatch("22055", new Object[]{this, event});
            return;
        }
        updateSelectAndScroll();
    }

    /**
     * Does nothing until initRecyclerView has created the adapter.
     */
    public void updateSelectAndScroll() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22081")) {
            ips.ipc$dispatch("22081", new Object[]{this});
            return;
        }
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
            tryScroll();
        }
    }

    /**
     * skip is the last scrolled index minus the new one: moving from 2 to 12 gives -10, whose
     * magnitude exceeds six, so the grid jumps. scrollPosition is updated even when
     * scrollToPosition does nothing because the selection is negative.
     */
    private void tryScroll() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22076")) {
            ips.ipc$dispatch("22076", new Object[]{this});
            return;
        }
        if (scrollPosition == selectedPosition) return;
        int skip = scrollPosition - selectedPosition;
        scrollToPosition(skip);
        scrollPosition = selectedPosition;
    }

    protected void scrollToPosition(int skip) {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22058")) {
            ips.ipc$dispatch("22058", new Object[]{this, skip});
            return;
        }
        // Moves of more than six items, two rows of the three-column grid, jump without animation;
        // shorter moves scroll smoothly.
        if (selectedPosition >= 0 && recyclerView != null) {
            if (Math.abs(skip) > 6) {
                recyclerView.getLayoutManager().scrollToPosition(selectedPosition);
            } else {
                recyclerView.smoothScrollToPosition(selectedPosition);
            }
        }
    }

    public boolean isShow() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22036")) {
            return (boolean) ips.ipc$dispatch("22036", new Object[]{this});
        }
        return isShow;
    }
}
