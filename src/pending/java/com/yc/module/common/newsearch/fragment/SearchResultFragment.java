/*
 * Runs the first-page keyword search and presents its result in two tabs, each backed by a
 * SearchResultDataFragment. setSearchParams must be called first to supply the keyword, the mode
 * and a request id. loadData then sends a single request, guarded by requesting; on success it
 * stores the result, binds both tab views and selects the leading tab. Selecting a tab lazily
 * creates that tab's data fragment, passes it the stored result and swaps it into the container,
 * with click tracking on each switch. The fragment registers with the event bus in onCreate and
 * unregisters in onDestroy.
 */
package com.yc.module.common.newsearch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.SearchConstants;
import com.yc.module.common.newsearch.dto.SearchResultDTO;
import com.yc.module.common.usercenter.dto.TabDTO;
import com.yc.module.common.usercenter.viewholder.ParentTabComponent;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.util.ViewAnimUtils;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.business.service.IUTBase;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class SearchResultFragment extends ChildBaseDataFragment {

    private String keyword;
    private boolean mIsParentMode;
    private SearchResultDataFragment showFragment;
    private SearchResultDataFragment bookFragment;
    private ViewGroup showTabContainer;
    private ViewGroup bookTabContainer;
    /**
     * Blocks overlapping searches. It is cleared at the start of the callback, even when the
     * fragment is gone.
     */
    private boolean requesting;
    /**
     * Created once per setSearchParams and passed to both child fragments, so their paging
     * requests reuse it.
     */
    private String requestId;
    private SearchResultDTO searchResult;
    protected WeakReference<Activity> activityRef;
    /**
     * -1 means no tab is selected, so the first switchTab after setupTabs always proceeds.
     */
    private int selectedType = -1;
    /**
     * Set to 1 when the result asks for swapped tabs, which puts the book tab first. Nothing here
     * sets it back to 0.
     */
    private int tabSequence = 0;

    public SearchResultFragment() {
        super();
        requesting = false;
    }

    public void setSearchParams(String keyword, boolean isparent) {
        this.keyword = keyword;
        this.mIsParentMode = isparent;
        this.requestId = generateRequestId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attaching context to be an Activity.
        activityRef = new WeakReference<>((Activity) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Appends six random decimal digits to the current time in milliseconds, so a 13-digit
     * timestamp yields a 19-character id.
     */
    private String generateRequestId() {
        Random random = new Random();
        String requestId = "" + System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            requestId += random.nextInt(10);
        }
        return requestId;
    }

    @Override
    public void initView() {
        showTabContainer = (ViewGroup) findById(R.id.tab1);
        bookTabContainer = (ViewGroup) findById(R.id.tab2);
    }

    /**
     * With tabSequence 1, the first container shows the book tab and switchTab(1) opens books.
     * Otherwise the video tab leads and type 0 opens.
     */
    private void setupTabs() {
        if (searchResult == null) {
            return;
        }
        if (searchResult.needChangeTabSequence()) {
            tabSequence = 1;
        }
        TabDTO videoTab = new TabDTO(R.drawable.child_search_result_tab, R.drawable.child_search_ic_video, getText(R.string.search_show_name).toString());
        videoTab.setType(0);
        TabDTO bookTab = new TabDTO(R.drawable.child_search_tab_book, R.drawable.child_search_ic_book, getText(R.string.search_book_name).toString());
        bookTab.setType(1);
        // Each load gets fresh child fragments bound to its result, and the first tab is selected anew.
        showFragment = null;
        bookFragment = null;
        selectedType = -1;

        bindTab(showTabContainer, tabSequence == 1 ? bookTab : videoTab);
        bindTab(bookTabContainer, tabSequence == 1 ? videoTab : bookTab);
        switchTab(tabSequence);
    }

    /**
     * Creates the tab component only once per container and keeps it as the view tag; later loads
     * just rebind it. The click handler reads the type from the tag after the click animation, so
     * it always follows the latest binding.
     */
    private void bindTab(View tabView, TabDTO tabDTO) {
        tabView.setVisibility(View.VISIBLE);
        if (tabView.getTag() == null) {
            ParentTabComponent showTab = new ParentTabComponent(tabView);
            showTab.afterViewCreated();
            tabView.setTag(showTab);
        }
        ParentTabComponent tabComponent = (ParentTabComponent) tabView.getTag();
        tabComponent.bindView(tabDTO, null);
        tabComponent.setSelected(selectedType == tabDTO.getType());
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ViewAnimUtils.playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        if (v.getTag() instanceof ParentTabComponent) {
                            switchTab(((ParentTabComponent) v.getTag()).getTabDTO().getType());
                        }
                    }
                }, v);
            }
        });
    }

    /**
     * Highlights whichever container's bound tab type matches the given type.
     */
    private void updateTabSelection(int type) {
        if (showTabContainer.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) showTabContainer.getTag()).setSelected(((ParentTabComponent) showTabContainer.getTag()).getTabDTO().getType() == type);
        }
        if (bookTabContainer.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) bookTabContainer.getTag()).setSelected(((ParentTabComponent) bookTabContainer.getTag()).getTabDTO().getType() == type);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_fragment_container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(eventType = "kubus://child/notification/black_list_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onBlacklistChange(Event account) {
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void requestData() {
        requestSearch();
    }

    @Override
    public void loadData() {
        requestData();
    }

    /**
     * Always requests page 1, passing mIsParentMode. The state view is switched before the request
     * is sent and switched again in the callback.
     */
    private void requestSearch() {
        if (!requesting && !isFinishing()) {
            requesting = true;
            stateView.setState(0);
            ServiceManager.getService(CommonSdkApiService.class).
                    searchByKeyWord(1, SearchResultDataFragment.DEFAULT_PAGE_SIZE, keyword, requestId, mIsParentMode).sendRequest(new MtopResultCallback<SearchResultDTO>() {
                @Override
                public void onFinish(boolean isSucess, SearchResultDTO dto, MtopTask error, MtopException mtopException) {
                    handleResult(isSucess, dto, error, mtopException);
                }

                public void handleResult(boolean isSucess, SearchResultDTO result, MtopTask error, MtopException mtopException) {
                    requesting = false;
                    if (isDetached() || isFinishing() || getActivity() == null) {
                        return;
                    }

                    // The result is stored before setupTabs because the child fragments are fed
                    // from it. trackNoResult runs afterwards because it reads the selectedType set
                    // by switchTab.
                    if (isSucess && result != null) {
                        stateView.setState(3);
                        searchResult = result;
                        setupTabs();
                        trackNoResult();
                    } else {
                        showError();
                    }
                }
            });
        }
    }

    private void showError() {
        stateView.setState(2);
    }

    /**
     * Fires only when the selected tab's DTO exists but its list is null; an empty list does not
     * trigger it. The search time is sent as formatted local time.
     */
    private void trackNoResult() {
        if ((selectedType == 0 && searchResult.searchShowResultDTO != null && searchResult.searchShowResultDTO.getShowList() == null) ||
                (selectedType == 1 && searchResult.searchBookResultDTO != null && searchResult.searchBookResultDTO.getBookList() == null)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String searchTime = dateFormat.format(new Date(System.currentTimeMillis()));
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("spm", SearchConstants.SPM_PREFIX + "no_result");
            paramMap.put("searchText", keyword);
            paramMap.put("searchTime", searchTime);
            ServiceManager.getService(IUTBase.class).utCustomEvent("page_kid_searchresult", 19999, "search_content", null, paramMap);
        }
    }

    /**
     * Selecting the current tab does nothing. Any type other than 0 opens the book results.
     */
    private void switchTab(int tab) {
        if (tab != selectedType) {
            selectedType = tab;
            updateTabSelection(selectedType);
            String controlName;
            if (tab == 0) {
                controlName = "switchtype_" + "show";
                showShowResult();
            } else {
                controlName = "switchtype_" + "book";
                showBookResult();
            }
            trackTabClick(controlName, null);
        }
    }

    private void trackTabClick(String controlName, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Both casts require the host activity to be a ChildBaseActivity.
        params.put("spm", ((ChildBaseActivity) getActivity()).getPageSpm() + "." + controlName);
        ServiceManager.getService(IUTBase.class).utControlClick(((ChildBaseActivity) getActivity()).getUTPageName(), controlName, params);
    }

    private void showShowResult() {
        // Created once per load and fed the result already fetched, with needLoadData false so it
        // does not fetch page 1 again. Later switches within that load reuse the same instance.
        if (showFragment == null) {
            showFragment = new SearchResultDataFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("needLoadData", false);
            showFragment.setArguments(bundle);
            showFragment.setSearchData(getContext(), searchResult, 0, keyword, requestId);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.result_container, showFragment).commitAllowingStateLoss();
    }

    /**
     * Mirrors showShowResult for type 1. commitAllowingStateLoss lets a tab switch go through even
     * after the host state has been saved.
     */
    private void showBookResult() {
        if (bookFragment == null) {
            bookFragment = new SearchResultDataFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("needLoadData", false);
            bookFragment.setArguments(bundle);
            bookFragment.setSearchData(getContext(), searchResult, 1, keyword, requestId);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.result_container, bookFragment).commitAllowingStateLoss();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageUt();
    }

    /**
     * Reports the page using the host activity's page name and spm.
     */
    public void trackPageUt() {
        UtTracker.trackPage(getActivity(), ((ChildBaseActivity) getActivity()).getUTPageName(), ((ChildBaseActivity) getActivity()).getPageSpm());
    }
}
