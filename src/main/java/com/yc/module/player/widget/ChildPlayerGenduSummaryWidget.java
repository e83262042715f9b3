/*
 * Shows a summary panel over an activity's content frame that lists a lesson's words. It first
 * offers a confirm button; tapping it reveals back-to-list and next actions, which are routed to
 * an ISummaryCallback. The constructor builds the views through initView when it gets a live
 * activity. show attaches the root view, resets the buttons, registers on the player and global
 * kubus event buses and schedules a first exposure report; hide detaches the view and unregisters.
 * showWords fills the LearnClassAdapter and, after layout, shrinks item images so the panel fits
 * the screen's short side. isShow is shared by show, hide and the state-query handler, and
 * mLastVisibleItems lets reportExpose report a word only when it newly scrolls into view.
 */
package com.yc.module.player.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.adapter.LearnClassAdapter;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.player.plugins.playercore.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overlay that lists the words of a finished follow-along lesson and offers
 * actions to go back to the list or continue with the next lesson.
 */

public class ChildPlayerGenduSummaryWidget {
    /**
     * Read at the top of each method except the constructor: when AndroidInstantRuntime supports
     * that method's key, the call goes to ipc$dispatch with the arguments boxed into an array, and
     * the local body does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Inflated layout root, added to and removed from the activity content frame; show, hide,
     * showProgress and showWords all look up child views through it, so it must be built first.
     */
    private View rootView;
    private Context mContext;
    private TextView titleView;
    private ChildRecyclerView wordListView;
    private LottieAnimationView lottieAnimationView;
    private LearnClassAdapter adapter;
    /**
     * Player taken from the presenter; its playerHolder supplies the base parameters of every
     * tracking event, so it must be set before any click or exposure is logged.
     */
    private ChildVideoPlayer fullPlayer;
    private IChildPlayerLearnPresenter mPresenter;
    /**
     * The back, next and word-click handlers call this without a null check, so setCallback must
     * run before the user can reach those buttons.
     */
    private ISummaryCallback callback;
    /**
     * True between show and hide; it stops show from attaching twice and hide from detaching a
     * view that was never added, and it is the answer getWidgetStatus returns.
     */
    boolean isShow = false;
    /**
     * Adapter positions covered by the previous exposure report; reportExpose compares against it
     * so the same visible word is not reported again.
     */
    private List<Integer> mLastVisibleItems = new ArrayList<>();
    /**
     * Source passed to the lottie animation when confirm is tapped; showWords sets it and reset
     * sets it back to empty.
     */
    private String wordSource = "";

    public ChildPlayerGenduSummaryWidget(IChildPlayerLearnPresenter presenter, Activity activity) {
        this.mPresenter = presenter;
        // A missing or finishing activity leaves every view null; attachToActivity builds them
        // later on the first show.
        if (activity == null || activity.isFinishing())
            return;
        FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent == null)
            return ;
        // wordListView serves as the built-once marker because initView assigns it.
        if (wordListView == null) {
            initView(parent);
        }
    }

    public void setCallback(ISummaryCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20982")) {
            ipChange.ipc$dispatch("20982", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    private void initView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20955")) {
            ipChange.ipc$dispatch("20955", new Object[]{this, parent});
            return;
        }
        this.mContext = parent.getContext();
        // The presenter's player is cast to ChildVideoPlayer; any other type would throw
        // ClassCastException during view setup.
        fullPlayer = (ChildVideoPlayer) mPresenter.getPlayerInstance();
        // Inflated with attachToRoot false so the widget itself decides when rootView enters the
        // frame, in attachToActivity.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.child_player_learn_gendu_word, parent, false);
        titleView = rootView.findViewById(R.id.word_title);
        lottieAnimationView = rootView.findViewById(R.id.lock_animation);
        // For the LearnByCoursesLexue learn type the two action buttons are given labels in place
        // of those from the layout.
        if (LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType() || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            ((TextView) rootView.findViewById(R.id.word_goto_map)).setText("返回列表");
            ((TextView) rootView.findViewById(R.id.word_next)).setText("继续学习");
        }
        // Final so the listener below can hide the button that was tapped.
        final View okButton = rootView.findViewById(R.id.word_ok);
        okButton.setOnClickListener(new View.OnClickListener() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.1
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20850")) {
                    ipChange2.ipc$dispatch("20850", new Object[]{this, v});
                    return;
                }
                // Moves from the confirm stage to the action stage; show puts it back to the
                // confirm stage each time it runs.
                okButton.setVisibility(View.GONE);
                rootView.findViewById(R.id.word_action_container).setVisibility(View.VISIBLE);
                HashMap<String, String> map = PlayDetailTracker.buildTrackParams(fullPlayer.playerHolder);
                map.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
                // One click event for the confirm button, followed by exposure events for the two
                // actions just revealed.
                PlayDetailTracker.utControlClickLesson("fullplayer.getbutton", map);
                PlayDetailTracker.utSendExposureLesson("fullplayer.back2map", map);
                PlayDetailTracker.utSendExposureLesson("fullplayer.next", map);
                // Plays with the stored wordSource, so showWords should have run before the user
                // confirms.
                ChildPlayerGenduWidget.playLottie(mContext, lottieAnimationView, wordSource);
            }
        });
        rootView.findViewById(R.id.word_goto_map).setOnClickListener(new View.OnClickListener() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.2
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20862")) {
                    ipChange2.ipc$dispatch("20862", new Object[]{this, v});
                    return;
                }
                // The callback performs the navigation back to the list; the click is then logged
                // as fullplayer.back2map.
                callback.onGotoMap();
                HashMap<String, String> map = PlayDetailTracker.buildTrackParams(fullPlayer.playerHolder);
                map.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
                PlayDetailTracker.utControlClickLesson("fullplayer.back2map", map);
            }
        });
        rootView.findViewById(R.id.word_next).setOnClickListener(new View.OnClickListener() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.3
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20869")) {
                    ipChange2.ipc$dispatch("20869", new Object[]{this, v});
                    return;
                }
                // The callback starts the next lesson; the click is then logged as
                // fullplayer.next.
                callback.onPlayNext();
                HashMap<String, String> map = PlayDetailTracker.buildTrackParams(fullPlayer.playerHolder);
                map.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
                PlayDetailTracker.utControlClickLesson("fullplayer.next", map);
            }
        });
        wordListView = rootView.findViewById(R.id.word_list);
        wordListView.addOnScrollListener(new RecyclerView.OnScrollListener() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.4
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20876")) {
                    ipChange2.ipc$dispatch("20876", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, so exposure is checked once per settled scroll
                // rather than on every frame; false keeps the previously reported positions so
                // only new rows are sent.
                if (newState == 0) {
                    reportExpose(false);
                }
            }
        });
        // Needs mContext and wordListView, which are assigned above.
        initAdapter();
    }

    public void showProgress(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20996")) {
            ipChange.ipc$dispatch("20996", new Object[]{this, msg});
            return;
        }
        // Shows the progress block with a message; showWords hides it again once words arrive.
        rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.next_play_tip)).setText(msg);
    }

    private void attachToActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20993")) {
            ipChange.ipc$dispatch("20993", new Object[]{this, activity});
        } else if (activity != null && !activity.isFinishing()) {
            FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (parent != null) {
                if (wordListView == null) {
                    initView(parent);
                }
                if (parent.indexOfChild(rootView) < 0) {
                    parent.addView(rootView);
                }
            }
        }
    }

    private void initAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20960")) {
            ipChange.ipc$dispatch("20960", new Object[]{this});
            return;
        }
        this.adapter = new LearnClassAdapter(mContext);
        // Each item gets a gap of 16dp below it and 14dp to its right, converted to pixels.
        this.wordListView.addItemDecoration(new RecyclerView.ItemDecoration() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.5
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20881")) {
                    ipChange2.ipc$dispatch("20881", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                outRect.bottom = ScreenUtils.dip2px(16.0f);
                outRect.right = ScreenUtils.dip2px(14.0f);
            }
        });
        // Nested scrolling is disabled so the list handles its own scroll gestures and does not
        // pass them to a nested-scrolling parent.
        this.wordListView.setNestedScrollingEnabled(false);
        // Forwards the word id and the adapter position to the callback, then logs the click with
        // the position in the event name; for example, position 3 gives fullplayer.wordlist_3.
        this.adapter.setWordClickListener(new LearnClassAdapter.WordClickListener() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.6
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // com.yc.module.player.adapter.LearnClassAdapter.WordClickListener
            public void OnVideoClick(int position, LearnWordQuery query) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20884")) {
                    ipChange2.ipc$dispatch("20884", new Object[]{this, Integer.valueOf(position), query});
                    return;
                }
                ChildPlayerGenduSummaryWidget.this.callback.onWordClick(String.valueOf(query.wordId), position);
                HashMap<String, String> map = PlayDetailTracker.buildTrackParams(fullPlayer.playerHolder);
                map.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
                map.put("wordid", String.valueOf(query.wordId));
                PlayDetailTracker.utControlClickLesson("fullplayer.wordlist_" + position, map);
            }
        });
        this.wordListView.setAdapter(this.adapter);
        // Change animations are turned off so items updated in place, such as by setItemPlaying,
        // redraw without the default cross-fade.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        this.wordListView.setItemAnimator(itemAnimator);
    }

    public void setItemState(boolean isPlaying, int widgetPos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20985")) {
            ipChange.ipc$dispatch("20985", new Object[]{this, Boolean.valueOf(isPlaying), Integer.valueOf(widgetPos)});
            return;
        }
        // Requires the adapter, which exists only once the views are built.
        this.adapter.setItemPlaying(isPlaying, widgetPos);
    }

    public void showWords(List<LearnWordQuery> wordList, String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20977")) {
            ipChange.ipc$dispatch("20977", new Object[]{this, wordList, source});
            return;
        }
        // The title includes the word count; the empty list from reset gives 0. A null list would
        // throw here.
        this.titleView.setText("本单词课程小结（共" + wordList.size() + "个）");
        this.adapter.setList(wordList);
        this.wordListView.setVisibility(View.VISIBLE);
        this.wordSource = source;
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        // Posted so the measuring runs after the new list has been laid out. The no-argument
        // Handler binds to the calling thread's Looper, so this method must be called on a thread
        // that has one, normally the main thread.
        new Handler().post(new Runnable() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.7
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20890")) {
                    ipChange2.ipc$dispatch("20890", new Object[]{this});
                    return;
                }
                int shortSide = ScreenUtils.getShortSide(mContext);
                View container = rootView.findViewById(R.id.container);
                // Limits the width to the parent's width (AT_MOST) and leaves the height
                // unspecified (mode 0), so getMeasuredHeight returns the panel's full natural
                // height.
                container.measure(View.MeasureSpec.makeMeasureSpec(((View) container.getParent()).getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, 0));
                if (container.getMeasuredHeight() > shortSide) {
                    // The 146dp is the part of the height given back to the images. For example,
                    // with shortSide 1080px, a measured height of 1300px and 146dp = 438px,
                    // imgHeight = 1080 - (1300 - 438) = 218px. When the panel already fits, the
                    // image height is left unchanged.
                    int imgHeight = shortSide - (container.getMeasuredHeight() - DensityUtils.dpToPx(mContext, 146.0f));
                    adapter.setImageHeight(imgHeight);
                    // The new image height takes effect only after the list lays out again.
                    wordListView.requestLayout();
                }
            }
        });
    }

    public void show(Activity activity, boolean canNext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20989")) {
            ipChange.ipc$dispatch("20989", new Object[]{this, activity, Boolean.valueOf(canNext)});
            return;
        }
        if (!this.isShow) {
            // Attaches only while hidden, so a second show just refreshes the buttons and
            // tracking.
            attachToActivity(activity);
        }
        if (canNext) {
            rootView.findViewById(R.id.word_next).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.word_next).setVisibility(View.VISIBLE);
        }
        // Set before the views are reset so that getWidgetStatus already reports the panel as
        // open.
        this.isShow = true;
        // Every show starts at the confirm stage: the action container is hidden and the confirm
        // button is visible.
        rootView.findViewById(R.id.word_action_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.word_ok).setVisibility(View.VISIBLE);
        // Registers on the player bus when it can be reached, and always on the global bus, so
        // getWidgetStatus can answer. The isRegistered checks keep repeated show calls from
        // registering twice.
        if (checkEventBus()) {
            EventBus playerEventBus = mPresenter.getPlayerContext().getEventBus();
            if (!playerEventBus.isRegistered(this)) {
                playerEventBus.register(this);
            }
        }
        EventBus globalEventBus = EventBusManager.getInstance().getEventBus();
        if (!globalEventBus.isRegistered(this)) {
            globalEventBus.register(this);
        }
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(fullPlayer.playerHolder);
        map.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        PlayDetailTracker.utSendExposureLesson("fullplayer.getbutton", map);
        // Posted to the list so visible positions are read after layout; true clears the earlier
        // memory so every word on screen is reported again for this showing.
        wordListView.post(new Runnable() { // from class: com.yc.module.player.widget.ChildPlayerGenduSummaryWidget.8
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "20902")) {
                    ipChange2.ipc$dispatch("20902", new Object[]{this});
                } else {
                    reportExpose(true);
                }
            }
        });
    }

    private boolean checkEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20918")) {
            return ((Boolean) ipChange.ipc$dispatch("20918", new Object[]{this})).booleanValue();
        }
        // Checks presenter, player context and bus in order, so callers can use the player bus
        // right after a true result.
        return mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null;
    }

    private void detachFromActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20949")) {
            ipChange.ipc$dispatch("20949", new Object[]{this, activity});
            return;
        }
        // Removes rootView only if the views were built; activity must be non-null here because
        // its window is read.
        if (this.wordListView != null) {
            FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (parent != null) {
                if (wordListView == null) {
                    initView(parent);
                }
                parent.removeView(this.rootView);
            }
        }
    }

    public void hide(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20927")) {
            ipChange.ipc$dispatch("20927", new Object[]{this, activity});
            return;
        }
        if (this.isShow) {
            // Detaches only while shown. Unregistering below runs either way, so both buses drop
            // this widget even after a partial or repeated hide.
            detachFromActivity(activity);
        }
        this.isShow = false;
        if (mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            EventBus playerEventBus = mPresenter.getPlayerContext().getEventBus();
            if (playerEventBus.isRegistered(this)) {
                playerEventBus.unregister(this);
            }
        }
        EventBus eventBus = EventBusManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Answers on_get_introduce_setting_state requests on the player bus with isShow, so other
     * components can ask whether the summary is open. Exceptions are printed and not rethrown, so
     * a failed response does not break event delivery.
     */
    @Subscribe(eventType = "kubus://child/request/on_get_introduce_setting_state", priority = 1, threadMode = ThreadMode.POSTING)
    public void getWidgetStatus(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20921")) {
            ipChange.ipc$dispatch("20921", new Object[]{this, event});
            return;
        }
        try {
            if (checkEventBus()) {
                EventBus playerEventBus = mPresenter.getPlayerContext().getEventBus();
                playerEventBus.response(event, Boolean.valueOf(isShow));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20973")) {
            ipChange.ipc$dispatch("20973", new Object[]{this});
            return;
        }
        // showWords with an empty list clears the items, zeros the count in the title, empties
        // wordSource, hides progress and queues a resize pass.
        showWords(new ArrayList(), "");
        // Cleared so the next show reports every visible word again.
        mLastVisibleItems.clear();
        // Stops any confirm animation that is still playing.
        lottieAnimationView.cancelAnimation();
    }


    /**
     * Actions the host must handle: a word tap with its id and adapter position, starting the next
     * lesson, and going back to the list.
     */
    public interface ISummaryCallback {
        void onWordClick(String wordId, int pos);

        void onPlayNext();

        void onGotoMap();
    }

    /**
     * Sends an exposure event for each position in the visible range that was missing from the
     * previous report, then replaces the memory with the whole current range. For example, with
     * {2,3,4} remembered and rows 3 to 6 visible, only 5 and 6 are reported and the memory becomes
     * {3,4,5,6}. Rows that scroll away and come back are reported again.
     */
    public void reportExpose(boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20965")) {
            ipChange.ipc$dispatch("20965", new Object[]{this, Boolean.valueOf(isFirst)});
            return;
        }
        if (isFirst) {
            this.mLastVisibleItems.clear();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.wordListView.getLayoutManager();
        // These calls include partly visible rows. They return -1 (NO_POSITION) for an empty list,
        // and a missing layout manager also gives -1; either way the loop is skipped and the
        // memory is left unchanged.
        int firstCompletelyVisiblePosition = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1;
        int lastCompletelyVisiblePosition = layoutManager != null ? layoutManager.findLastVisibleItemPosition() : -1;
        if (firstCompletelyVisiblePosition >= 0 && lastCompletelyVisiblePosition >= 0) {
            List<Integer> currentPositions = new ArrayList<>();
            int position = firstCompletelyVisiblePosition;
            // Only report exposure for items that were not visible at the last report
            while (position <= lastCompletelyVisiblePosition) {
                if (this.mLastVisibleItems.contains(position)) {
                    currentPositions.add(position);
                } else {
                    View itemView = layoutManager.findViewByPosition(position);
                    ChildRecyclerView recyclerView = this.wordListView;
                    // Each visible holder is cast to HeaderViewHolder and its wordQuery supplies
                    // the word id; a holder of any other type would throw ClassCastException here.
                    LearnClassAdapter.HeaderViewHolder headerViewHolder = (LearnClassAdapter.HeaderViewHolder) recyclerView.getChildViewHolder(itemView);
                    HashMap<String, String> map = PlayDetailTracker.buildTrackParams(fullPlayer.playerHolder);
                    map.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
                    map.put("wordid", String.valueOf(headerViewHolder.wordQuery.wordId));
                    PlayDetailTracker.utSendExposureLesson("fullplayer.wordlist_" + position, map);
                    currentPositions.add(position);
                }
                position++;
            }
            // Replaced rather than merged, so the memory only ever holds the latest visible range.
            this.mLastVisibleItems.clear();
            this.mLastVisibleItems.addAll(currentPositions);
        }
    }
}
