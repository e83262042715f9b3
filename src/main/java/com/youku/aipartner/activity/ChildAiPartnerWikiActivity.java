/*
 * Shows the AI partner wiki fragment in landscape and reports back to the home page when it
 * closes. The launching intent's extras become the fragment's arguments. Sensor landscape is
 * requested in onCreate and again in onResume through the base-class method, since this class's
 * own setRequestedOrientation ignores every call. finish always sets RESULT_CODE_WIKI, which the
 * home activity checks to reload its detail, and analytics page sessions open on resume and close
 * on pause.
 */
package com.youku.aipartner.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.exposure.TrackerManager;
import com.youku.aipartner.fragment.ChildAiPartnerWikiFragment;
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
 * AI 伙伴百科页面
 */
public class ChildAiPartnerWikiActivity extends GenericActivity {

    private ChildAiPartnerWikiFragment aiPartnerWikiFragment;
    public static final int RESULT_CODE_WIKI = 101;
    public static final String SPM_AB = "a2h05.28793474";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.YoukuResourceTheme_Theme3);
        AiPartnerUtils.applyStatusBarStyle(this);
        super.onCreate(savedInstanceState);

        // Calls super directly because the override below discards all requests; SENSOR_LANDSCAPE
        // lets the sensor pick either landscape side.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        TrackerManager.getInstance().addToTrack(this);
        AnalyticsProviderProxy.ignorePage(this);

        initFragment();
    }

    private void initFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        aiPartnerWikiFragment = ChildAiPartnerWikiFragment.newInstance();
        // getExtras returns null when the intent carries none, and the fragment then gets no
        // arguments.
        aiPartnerWikiFragment.setArguments(getIntent().getExtras());

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.ai_wiki_content, aiPartnerWikiFragment, "defaultPageFragment");
        ft.commit();

        if (aiPartnerWikiFragment instanceof GenericFragment) {
            ((GenericFragment) aiPartnerWikiFragment).setPageSelected(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ai_wiki;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //忽略屏幕方向请求
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested again on every resume, not only at creation.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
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
    public void finish() {
        // Set on every path that calls finish, including the default back press, so a caller using
        // request code 100 always receives 101.
        setResult(RESULT_CODE_WIKI);
        super.finish();
    }

    @Override
    protected String getPageName() {
        return "Page_aigrowuppartner_baike";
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
