/*
 * Shows search results for one keyword as two tabs, a show list and a book list, each backed by a
 * child SearchResultDataFragment. setSearchParams must run first, because it stores the keyword
 * and mode and creates the session id that every request and child fragment uses. Nothing loads on
 * create: requestData and onReload both lead to loadData, which sends one page-1 search. On
 * success the callback stores the result and calls updateUI. That call binds both tab views and
 * selects the first tab through switchTab, which swaps the matching child fragment into
 * result_container and reports the switch.
 */
package com.dalroria.android.newsearch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.ut.UtTracker;
import com.yc.sdk.base.BusHolder;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.business.service.IUTBase;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.newsearch.dto.SearchResultDTO;
import com.dalroria.android.parent.component.ParentTabComponent;
import com.dalroria.android.parent.dto.TabDTO;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

public class SearchResultFragment extends ChildBaseDataFragment {
    private String keyword;
    private String sessionId;
    protected WeakReference<Activity> activityRef;

    private int tabOrder = 0;
    private ViewGroup tab1Container, tab2Container;
    private int selectedTabType = -1;

    private SearchResultDTO resultDto;
    private SearchResultDataFragment showFragment, bookFragment;
    private boolean mIsParentMode;

    public void setSearchParams(String keyword, boolean isParentMode) {
        this.keyword = keyword;
        this.mIsParentMode = isParentMode;
        // A new session id is made on every call, so each new keyword is tracked under its own
        // session.
        this.sessionId = generateSessionId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is held weakly, so the fragment never keeps a destroyed activity alive; a
        // context that is not an Activity fails on this cast.
        activityRef = new WeakReference<>((Activity) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so bus subscriptions last exactly as long
        // as the fragment.
        BusHolder.getInstance().getEventBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the id from the millisecond timestamp digits followed by six random decimal digits,
     * so two ids made in the same millisecond still differ, except by chance.
     */
    private String generateSessionId() {
        Random random = new Random();
        String sid = System.currentTimeMillis() + "";
        for (int i = 0; i < 6; i++) {
            sid += random.nextInt(10);
        }
        return sid;
    }

    @Override
    public void initView() {
        tab1Container = findById(R.id.tab1);
        tab2Container = findById(R.id.tab2);
    }

    private void updateUI() {
        if (resultDto == null) {
            return;
        }
        // When the result asks for it, tabOrder becomes 1. Then tab1 shows the book tab, tab2
        // shows the show tab, and switchTab(1) opens the book list first. Nothing in this class
        // sets it back to 0.
        if (resultDto.needChangeTabSequence()) {
            tabOrder = 1;
        }

        TabDTO dto1 = new TabDTO(R.drawable.child_search_result_tab, R.drawable.child_search_ic_video, getText(R.string.search_show_name).toString());
        dto1.setType(0);
        TabDTO dto2 = new TabDTO(R.drawable.child_search_tab_book, R.drawable.child_search_ic_book, getText(R.string.search_book_name).toString());
        dto2.setType(1);
        // Each load gets fresh child fragments bound to its result, and the first tab is selected anew.
        showFragment = null;
        bookFragment = null;
        // With selectedTabType at -1, bindTab marks neither tab selected, and switchTab below
        // cannot skip, because every tab type differs from -1.
        selectedTabType = -1;
        bindTab(tab1Container, tabOrder == 1 ? dto2 : dto1);
        bindTab(tab2Container, tabOrder == 1 ? dto1 : dto2);

        switchTab(tabOrder);
    }

    private void bindTab(View parent, final TabDTO dto) {
        parent.setVisibility(View.VISIBLE);
        // Each container gets one ParentTabComponent, kept in the view's tag and reused on later
        // loads; only its data and selection are refreshed.
        if (parent.getTag() == null) {
            ParentTabComponent component = new ParentTabComponent(parent);
            component.afterViewCreated();
            parent.setTag(component);
        }
        ParentTabComponent component = (ParentTabComponent) parent.getTag();
        component.bindView(dto, null);
        component.setSelected(selectedTabType == dto.getType());

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // The type comes from the tag when the click lands, not from the captured
                        // dto, so a container rebound by a later load switches to its new tab.
                        if (clickedView.getTag() instanceof ParentTabComponent) {
                            switchTab(((ParentTabComponent) clickedView.getTag()).getTabDTO().getType());
                        }
                    }
                }, clickedView);

            }
        });
    }

    /**
     * Marks each container selected exactly when its bound tab type equals selectedType. A
     * container with no component yet is left alone.
     */
    private void updateTabSelection(int selectedType) {
        if (tab1Container.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) tab1Container.getTag()).setSelected(((ParentTabComponent) tab1Container.getTag()).getTabDTO().getType() == selectedType);
        }
        if (tab2Container.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) tab2Container.getTag()).setSelected(((ParentTabComponent) tab2Container.getTag()).getTabDTO().getType() == selectedType);
        }
    }

    /**
     * 点击效果动画
     */
    protected void playClickAnimation(final Runnable onEnd, View target) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.child_card_click);
        // Overshoot tension 1 lets the scale run slightly past its target before it settles; the
        // tab switch waits for the end of the animation.
        anim.setInterpolator(new OvershootInterpolator(1));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.startAnimation(anim);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_fragment_container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BusHolder.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(eventType = {"kubus://child/notification/black_list_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onBlacklistChange(Event event) {
    }


    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    public void requestData() {
        loadData();
    }

    @Override
    public void onReload() {
        requestData();
    }

    private boolean loading = false;

    private void loadData() {
        // The loading flag stops overlapping requests. It is cleared only in the callback, before
        // the early return there.
        if (loading || isFinishing()) {
            return;
        }
        loading = true;

        // The loading view gets state 0 here, state 3 on success and state 2 through
        // showErrorState on failure.
        loadingView.setState(0);
        // Asks for page 1 with the child fragments' page size, so this first page is the one
        // handed to both tabs.
        ServiceManager.getService(RankMtopApi.class)
                .search(1, SearchResultDataFragment.pageSize, keyword, sessionId, mIsParentMode)
                .enqueue(new MtopCallback<SearchResultDTO>() {
                    @Override
                    public void onResult(boolean succeed, final SearchResultDTO t, MtopResponse mtopResponse, MtopException e) {
                        // Cleared before the lifecycle check, so a response that arrives after
                        // detach still leaves the fragment free to request again.
                        loading = false;
                        // A late response touches no views once the fragment is detached or its
                        // activity is finishing or gone.
                        if (isDetached() || isFinishing() || getActivity() == null) {
                            return;
                        }

                        // A success flag with a null body counts as failure.
                        if (succeed && t != null) {
                            loadingView.setState(3);
                            resultDto = t;
                            // 显示fragment
                            updateUI();
                        } else {
                            showErrorState();
                        }
                    }
                });
    }

    private void showErrorState() {
        loadingView.setState(2);
    }

    private void switchTab(int type) {
        // A second tap on the tab already selected does nothing, so no fragment transaction runs
        // and no click is reported. Any type other than 0 opens the book list.
        if (type != selectedTabType) {
            selectedTabType = type;
            updateTabSelection(selectedTabType);

            String name = "switchtype_";
            if (type == 0) {
                name += "show";
                showShowFragment();
            } else {
                name += "book";
                showBookFragment();
            }
            reportSwitchTab(name, null);
        }
    }

    private void reportSwitchTab(String name, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // The host activity must be a ChildBaseActivity, or this cast throws. The spm is the page
        // SPM, a dot and the name, for example "<pageSPM>.switchtype_book".
        map.put("spm", ((ChildBaseActivity) getActivity()).getUTPageSPM() + "." + name);
        ServiceManager.getService(IUTBase.class).utControlClick(((ChildBaseActivity) getActivity()).getUTPageName(), name, map);
    }

    private void showShowFragment() {
        // Created once per load and bound to the resultDto of that load.
        if (showFragment == null) {
            showFragment = new SearchResultDataFragment();
            Bundle args = new Bundle();
            args.putBoolean("needLoadData", false);
            showFragment.setArguments(args);
            showFragment.bindSearchResult(getContext(), resultDto, 0, keyword, sessionId);
        }
        // replace removes whichever tab fragment was showing. commitAllowingStateLoss lets the
        // switch go through even after the state is saved, at the risk that it is not restored.
        getChildFragmentManager().beginTransaction().replace(R.id.result_container, showFragment).commitAllowingStateLoss();
    }

    private void showBookFragment() {
        // Same as showShowFragment, but with category 1 for the book part of the result.
        if (bookFragment == null) {
            bookFragment = new SearchResultDataFragment();
            Bundle args = new Bundle();
            args.putBoolean("needLoadData", false);
            bookFragment.setArguments(args);
            bookFragment.bindSearchResult(getContext(), resultDto, 1, keyword, sessionId);
        }

        getChildFragmentManager().beginTransaction().replace(R.id.result_container, bookFragment).commitAllowingStateLoss();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();

        trackPage();
    }

    public void trackPage() {
        // Each time the page is shown, the tracker gets the host's page name and SPM again, so
        // views are counted again after returning to this page.
        UtTracker.updatePage(getActivity(), ((ChildBaseActivity) getActivity()).getUTPageName(), ((ChildBaseActivity) getActivity()).getUTPageSPM());
    }
}
