/*
 * Fetches the wiki knowledge categories and shows them as a tab indicator over a ViewPager of
 * pages, in landscape. onCreate inflates the layout, binds the indicator to the pager, copies the
 * IP resource and chat page info from the intent extras into the AiPartnerState singleton, then
 * calls doRequest. doRequest shows the loading view and asks WikiTabHelper for the tabs. On
 * success it builds one indicator item per tab and a pager adapter over the same list; on failure
 * it shows an error view whose retry button calls doRequest again. AiPartnerState is cleared in
 * onDestroy.
 */
package com.youku.aipartner.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ut.mini.exposure.TrackerManager;
import com.youku.aipartner.adapter.ChildAiPartnerWikiViewPagerAdapter;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.dto.WikiIndicatorDto;
import com.youku.aipartner.dto.WikiTabResultDto;
import com.youku.aipartner.utils.AiPartnerState;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.aipartner.utils.WikiTabHelper;
import com.youku.aipartner.utils.WikiTabInfoCallBack;
import com.youku.aipartner.widget.WikiTitleTabIndicator;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.resource.widget.YKLoading;
import com.youku.resource.widget.YKPageErrorView;
import com.youku.utils.YoukuUIUtil;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百科知识列表
 */
public class ChildAiPartnerWikiListActivity extends AppCompatActivity {

    /**
     * Container for the page; the error view is added to it lazily on the first failure.
     */
    private ViewGroup rootView;
    private WikiTitleTabIndicator wikiTitleTabIndicator;
    private ViewPager viewPager;
    public static final String SPM_AB = "a2h05.28793474";
    private YKLoading mLoadingView;
    private YKPageErrorView mErrorEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.YoukuResourceTheme_Theme3);
        AiPartnerUtils.applyStatusBarStyle(this);
        super.onCreate(savedInstanceState);
        YoukuUIUtil.setStatusBarTextColorBlack(this, true);
        TrackerManager.getInstance().addToTrack(this);
        AnalyticsProviderProxy.ignorePage(this);

        setContentView(R.layout.activity_wiki_list);
        // This class does not override setRequestedOrientation, so the request takes effect
        // directly.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        rootView = (ViewGroup) findViewById(R.id.chat_list_container);
        View mClose = rootView.findViewById(R.id.iv_chat_Close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wikiTitleTabIndicator = findViewById(R.id.chat_list_indicator);
        wikiTitleTabIndicator.setItemViewLayout(R.layout.wiki_list_tab_item);
        viewPager = findViewById(R.id.chat_list_view_pager);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);
        // Bound before any adapter exists; the adapter is set only after tab data arrives.
        wikiTitleTabIndicator.setViewPager(viewPager);
        mLoadingView = (YKLoading) findViewById(R.id.chat_list_loading);
        Bundle extras = getIntent().getExtras();
        // A missing key yields null, which is stored as is; without extras neither setter runs and
        // the state keeps what it already held.
        if (extras != null) {
            HomeDetailDto.IPResourceDTO ipResourceDTO = (HomeDetailDto.IPResourceDTO) extras.getSerializable("ipResourceDTO");
            AiPartnerState.getInstance().setIpResource(ipResourceDTO);
            ChatPageInfoValue chatPageInfoValue = (ChatPageInfoValue) extras.getSerializable("pageChatInfo");
            AiPartnerState.getInstance().setChatPageInfo(chatPageInfoValue);
        }

        doRequest();

    }

    private void doRequest() {
        showLoading();
        // Both callbacks move to the main thread through runOnUiThread before touching views; it
        // runs the task at once if already on that thread.
        WikiTabHelper.getInstance().requestWikiTabInfo(this, null, new WikiTabInfoCallBack() {
            @Override
            public void onSuccess(final WikiTabResultDto tabResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        hideErrorEmptyView();
                        List<WikiTabResultDto.WikiTabDto> result = tabResult.result;
                        // A null or empty list leaves the page blank: loading and error views are
                        // hidden and no tabs or adapter are set.
                        if (result != null && !result.isEmpty()) {
                            WikiIndicatorDto wikiIndicatorDto = new WikiIndicatorDto();
                            ArrayList<WikiIndicatorDto.WikiIndicatorItemDto> itemList = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                WikiTabResultDto.WikiTabDto wikiTab = result.get(i);
                                // Only the first tab is cached in AiPartnerState, under its
                                // knowledgeTypeKey; with tabs A, B and C, only A is stored.
                                if (i == 0) {
                                    AiPartnerState.getInstance().putWikiTab(wikiTab.knowledgeTypeKey, wikiTab);
                                }
                                WikiIndicatorDto.WikiIndicatorItemDto wikiIndicatorItemDto = new WikiIndicatorDto.WikiIndicatorItemDto();
                                wikiIndicatorItemDto.icon = wikiTab.icon;
                                wikiIndicatorItemDto.typeName = wikiTab.typeName;
                                itemList.add(wikiIndicatorItemDto);
                            }
                            wikiIndicatorDto.wikiIndicatorItems = itemList;
                            wikiTitleTabIndicator.updateTabs(itemList);
                            // The adapter receives the same full list the indicator was built
                            // from, so indicator item i matches page i; each successful request
                            // sets a fresh adapter.
                            ChildAiPartnerWikiViewPagerAdapter viewPagerAdapter = new ChildAiPartnerWikiViewPagerAdapter(getSupportFragmentManager(), result);
                            viewPager.setAdapter(viewPagerAdapter);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showErrorEmptyView(0);
                    }
                });
            }
        });
    }

    private void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the error view once and adds it centered and full-width to rootView; later calls
     * only make the existing view visible again.
     */
    private View initErrorEmptyView() {
        if (mErrorEmptyView == null) {
            mErrorEmptyView = new YKPageErrorView(this);
            TextView textView = mErrorEmptyView.findViewById(R.id.error_text);

            if (textView != null)
                textView.setTextColor(0xFFFFFFFF);

            mErrorEmptyView.setFocusable(true);
            mErrorEmptyView.setFocusableInTouchMode(true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            mErrorEmptyView.setLayoutParams(lp);
            rootView.addView(mErrorEmptyView);
        } else {
            mErrorEmptyView.setVisibility(View.VISIBLE);
        }
        return mErrorEmptyView;
    }

    public void showErrorEmptyView(int errorCode) {
        initErrorEmptyView();
        // The message is chosen by connectivity at the time of the failure: one for no network,
        // another for a generic failure.
        if (!AiPartnerUtils.hasInternet()) {
            if (mErrorEmptyView != null) {
                mErrorEmptyView.setErrorText("您还没有连接网络哟", 1);
            }
        } else {
            if (mErrorEmptyView != null) {
                mErrorEmptyView.setErrorText("初始化失败，请重试", 2);
            }
        }
        // The retry listener is set on every show, replacing the previous one; a tap reruns
        // doRequest, which shows loading again.
        mErrorEmptyView.setOnRefreshClickListener(new YKPageErrorView.OnRefreshClickListener() {
            @Override
            public void clickRefresh(int errcode) {
                doRequest();
            }
        });
    }

    public void hideErrorEmptyView() {
        if (mErrorEmptyView != null) {
            mErrorEmptyView.hideView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsProviderProxy.pageAppearDonotSkip(this);
        Map<String, String> params = new HashMap<>();
        AnalyticsProviderProxy.startSessionForUt(this, getPageName(), SPM_AB, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsProviderProxy.pageDisAppear(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the extras and cached tab from this visit do not stay
        // in the singleton after the screen closes.
        AiPartnerState.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Not an override, as AppCompatActivity has no such method; it only names the analytics
     * session started in onResume.
     */
    protected String getPageName() {
        return "Page_aigrowuppartner_baikefenlei";
    }
}
