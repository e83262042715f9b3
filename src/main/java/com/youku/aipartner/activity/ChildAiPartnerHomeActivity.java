/*
 * Hosts the AI partner home fragment as the page's only content. onCreate applies the theme and
 * status bar style before super.onCreate, registers exposure tracking, then adds the fragment.
 * onResume and onPause open and close an analytics page session. A new intent resets the fragment
 * and requests again, and a return from the wiki activity with its result code reloads the home
 * detail.
 */
package com.youku.aipartner.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.exposure.TrackerManager;
import com.youku.aipartner.fragment.ChildAiPartnerHomeFragment;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.arch.RequestBuilder;
import com.youku.arch.v2.page.GenericActivity;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.page.GenericViewPagerAdapter;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI 伙伴主页
 */
public class ChildAiPartnerHomeActivity extends GenericActivity {

    private ChildAiPartnerHomeFragment aiPartnerHomeFragment;
    public static final int REQUEST_CODE_WIKI = 100;
    public static final String SPM_AB = "a2h05.28793402";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, because setTheme only affects views inflated after it is
        // called.
        setTheme(R.style.YoukuResourceTheme_Theme3);
        AiPartnerUtils.applyStatusBarStyle(this);
        super.onCreate(savedInstanceState);
        TrackerManager.getInstance().addToTrack(this);
        AnalyticsProviderProxy.ignorePage(this);

        initFragment();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        aiPartnerHomeFragment = ChildAiPartnerHomeFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, such as one restored after
        // recreation, before adding this one; commit runs asynchronously, so the fragment is not
        // attached yet after this line.
        ft.replace(R.id.ai_home_content, aiPartnerHomeFragment, "defaultPageFragment");
        ft.commit();

        // Marks the sole fragment as the selected page; with no view pager in this activity,
        // nothing else here does so.
        if (aiPartnerHomeFragment instanceof GenericFragment) {
            ((GenericFragment) aiPartnerHomeFragment).setPageSelected(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ai_home;
    }

    /**
     * The empty override drops every orientation request, including ones made by base classes.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //忽略屏幕方向请求
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request code 100 meets result code 101; ChildAiPartnerWikiActivity
        // sets 101 on every finish, so any return from it launched with this request code triggers
        // a refresh.
        if (requestCode == REQUEST_CODE_WIKI && resultCode == ChildAiPartnerWikiActivity.RESULT_CODE_WIKI) {
            aiPartnerHomeFragment.doHomeDetailRequest(); //重新请求主页详情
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launching one;
        // the fragment is reset before it requests again.
        setIntent(intent);
        if (aiPartnerHomeFragment != null){
            aiPartnerHomeFragment.resetPage();
        }
        doRequest();
    }

    private void doRequest() {
        if (aiPartnerHomeFragment != null) {
            aiPartnerHomeFragment.doRequest();
        }
    }

    @Override
    protected String getPageName() {
        return "Page_aigrowuppartner_main";
    }

    @Override
    protected List parseTabData(JSONObject jsonObject) {
        return null;
    }

    @Override
    protected int getViewPagerResId() {
        return 0;
    }

    @Override
    protected GenericViewPagerAdapter initViewPageAdapter(FragmentManager fragmentManager) {
        return null;
    }

    @Override
    public RequestBuilder getRequestBuilder() {
        return null;
    }
}
