/*
 * Shows a CMS-driven topic screen whose header layout depends on the "pageType" attribute of the
 * selected node. After the fragment's data load succeeds, onSuccess reads that node's extra
 * attributes. It then binds either an activity layout (full background image, no title block,
 * transparent bottom panel) or a topic layout (head picture, title, description, bottom panel
 * tinted by a configured color). Both layouts share the one view tree looked up in initView, and
 * switching between them only toggles visibility, so initView must run before any binding.
 */
package com.dalroria.android.topic;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.yc.module.cms.activity.ChildCMSActivity;
import com.dalroria.android.widget.WhrImageView;

import java.io.Serializable;
import java.util.Map;

/**
 * Registered under the "/topic/home" page path; its data comes from the ChildTopicFragment built
 * in createFragment.
 */
@PagePath(path = "/topic/home")
public class ChildTopicActivity extends ChildCMSActivity {

    /**
     * These are the two pageType values dispatchPageType recognizes; any other non-empty value
     * leaves the header as it is.
     */
    private String activityPageType = "activityPage";
    private String topicPageType = "topicPage";

    private TUrlImageView bgImage;
    private ChildTextView titleView;
    private ChildTextView descView;
    private ViewGroup bottomContainer;
    private ViewGroup titleContainer;
    private WhrImageView headPicView;
    /**
     * Kept from the layout so the topic page can put it back after the activity page has cleared
     * the panel's background.
     */
    private Drawable bottomBackground;

    @Override
    protected void initView() {
        headPicView = (WhrImageView) this.findById(R.id.head_pic);
        bgImage = (TUrlImageView) this.findById(R.id.topic_bg);
        titleView = (ChildTextView) this.findById(R.id.topic_title);
        descView = (ChildTextView) this.findById(R.id.topic_desc);
        titleContainer = (ViewGroup) this.findById(R.id.topic_title_container);
        bottomContainer = (ViewGroup) this.findById(R.id.topic_bottom);
        // Captured before any binding, because bindActivityPage later sets the background to null
        // and bindTopicPage restores this same drawable.
        bottomBackground = bottomContainer.getBackground();
        ViewGroup.LayoutParams mLayoutParams = bottomContainer.getLayoutParams();
        // The bottom panel's height is the full screen height minus 120.95dp plus 10.35dp, with
        // both dp values converted to pixels.
        mLayoutParams.height = ScreenUtils.screenHeight + ScreenUtils.dip2px(10.35f) - ScreenUtils.dip2px(120.95f);
        bottomContainer.setLayoutParams(mLayoutParams);
    }

    @Override
    protected ChildBaseDataFragment createFragment(String tag) {
        ChildTopicFragment fragment = new ChildTopicFragment();
        // Lazy loading defers the data request until the fragment is shown.
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    protected void onSuccess() {
        // The header is bound before onPageDataReady, so the layout is settled when the base class
        // reacts to the ready data.
        dispatchPageType();
        onPageDataReady();
    }

    private void dispatchPageType() {
        // Assumes the page data has a selected node with a non-null extraAttribute map.
        Map<String, Serializable> extraAttribute = cmsFragment.pageData.getSelectNode().extraAttribute;
        String pageType = (String) extraAttribute.get("pageType");
        if (TextUtils.isEmpty(pageType)) {
            // A node with no pageType switches the page state view to state 1 instead of binding
            // either layout.
            pageStateView.setState(1);
        } else if (activityPageType.equals(pageType)) {
            bindActivityPage(extraAttribute);
        } else if (topicPageType.equals(pageType)) {
            bindTopicPage(extraAttribute);
        }
    }

    private void bindTopicPage(Map<String, Serializable> extraAttribute) {
        String headPic = (String) extraAttribute.get("headPic");
        String pageTitle = (String) extraAttribute.get("pageTitle");
        String pageDescript = (String) extraAttribute.get("pageDescript");
        String color = (String) extraAttribute.get("color");
        showTopicLayout();
        if (!TextUtils.isEmpty(headPic)) {
            headPicView.setImageUrl(headPic);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        if (!TextUtils.isEmpty(pageDescript)) {
            descView.setText(pageDescript);
        }
        // A missing or unparsable color uses the Color.WHITE passed here as the fallback.
        int colorValue = ColorUtil.parseColor(color, Color.WHITE);
        // The cast requires the layout's bottom background to be a GradientDrawable, and setColor
        // changes that kept drawable itself, so the tint stays on it for later rebinds.
        GradientDrawable background = (GradientDrawable) bottomBackground;
        bottomContainer.setBackground(background);
        background.setColor(colorValue);
    }

    private void bindActivityPage(Map<String, Serializable> extraAttribute) {
        String backPic = (String) extraAttribute.get("backPic");
        showActivityLayout();
        if (!TextUtils.isEmpty(backPic)) {
            bgImage.setImageUrl(backPic);
        }
        // Clearing the background lets the full-screen image show through the bottom panel.
        bottomContainer.setBackground(null);
    }

    private void showTopicLayout() {
        bgImage.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        headPicView.setVisibility(View.VISIBLE);
    }

    private void showActivityLayout() {
        bgImage.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.GONE);
        headPicView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_topic;
    }

    @Override
    public String getPageKey() {
        return "topic";
    }

    @Override
    public String getPageCategory() {
        return "HOME";
    }

    @Override
    public String getPageSpmCode() {
        return "HOME";
    }

    @Override
    public void configurePageState(PageStateView viewStub) {
        super.configurePageState(viewStub);
        // Lays the black_alpha_60 color over the page state layout, after the base class has
        // configured it.
        viewStub.getStateLayout().setBackgroundRes(R.color.black_alpha_60);
    }
}
