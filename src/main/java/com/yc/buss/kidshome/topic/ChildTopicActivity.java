/*
 * Sets up a CMS page as either a topic layout (header picture, title, description and a colored
 * bottom panel) or an activity layout (one full background image), chosen by the "pageType" entry
 * in the selected node's extra attributes. initView caches the views and the bottom panel's
 * starting background. When data arrives, onSuccess applies that configuration and then shows the
 * first fragment. newFragmentByKey builds that fragment as a horizontal ChildTopicFragment. The
 * other overrides supply the layout, the back icon, the state-view text color and the tracking
 * keys.
 */
package com.yc.buss.kidshome.topic;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ColorUtil;
import com.yc.module.cms.activity.ChildCMSActivity;
import com.yc.module.common.R;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.TitleBar;

import java.io.Serializable;
import java.util.Map;

@PagePath(path = "/topic/home")
public class ChildTopicActivity extends ChildCMSActivity {


    //活动页
    private String PAGE_TYPE_ACTIVITY = "activityPage";
    //专题页
    private String PAGE_TYPE_TOPIC = "topicPage";

    private TUrlImageView headPicIv;
    private TUrlImageView bgIv;
    private ChildTextView descTv;
    private ChildTextView titleTv;
    private ViewGroup titleContainer;
    private ViewGroup bottom;
    private Drawable bottomBackground;

    @Override
    protected void initView() {
        headPicIv = findById(R.id.head_pic);
        bgIv = findById(R.id.topic_bg);
        titleTv = findById(R.id.topic_title);
        descTv = findById(R.id.topic_desc);
        titleContainer = findById(R.id.topic_title_container);
        bottom = findById(R.id.topic_bottom);
        // The same drawable instance is later recolored and reattached by doTopicPageType, so this
        // reference must be taken before anything clears the background.
        bottomBackground = bottom.getBackground();
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.ivBack.setBackground(ContextCompat.getDrawable(this, R.drawable.child_page_inside_back_selector_2));
    }

    @Override
    protected void onSuccess() {
        // The header views are configured before the fragment is shown, and the fragment is shown
        // on every path, including when pageType is empty.
        setConfigParams();
        showFirstFragment();
    }

    private void setConfigParams() {
        // Assumes the page, its selected node and extraAttribute are all non-null. If any is
        // null, this line throws.
        Map<String, Serializable> extraAttributeMap = pageDO.page.getSelectNode().extraAttribute;

        // The cast expects a String, so an entry of any other type throws ClassCastException. A
        // missing key gives null, which the isEmpty check below handles.
        String pageType = (String) extraAttributeMap.get("pageType");
        if (TextUtils.isEmpty(pageType)) {
            // An empty or missing pageType sets the frame state to 1 and configures neither
            // layout. A value matching neither constant falls through and leaves the views as the
            // layout defines them.
            pageFrame.setState(1);

        } else if (PAGE_TYPE_ACTIVITY.equals(pageType)) {
            doActivityPageType(extraAttributeMap);

        } else if (PAGE_TYPE_TOPIC.equals(pageType)) {
            doTopicPageType(extraAttributeMap);
        }
    }

    private void doTopicPageType(Map<String, Serializable> extraAttribute) {
        String headPicUrl = (String) extraAttribute.get("headPic");
        String pageTitleStr = (String) extraAttribute.get("pageTitle");
        String pageDescribeStr = (String) extraAttribute.get("pageDescript");
        String color = (String) extraAttribute.get("color");

        // Visibility is switched first. Each image or text below is set only when its value is
        // non-empty, so a missing value keeps the layout's default.
        showTopicPage();
        if (!TextUtils.isEmpty(headPicUrl)) {
            headPicIv.setImageUrl(headPicUrl);
        }
        if (!TextUtils.isEmpty(pageTitleStr)) {
            titleTv.setText(pageTitleStr);
        }
        if (!TextUtils.isEmpty(pageDescribeStr)) {
            descTv.setText(pageDescribeStr);
        }

        // A null or unparsable color gives 0xffffffff, opaque white, as the default.
        int colorInt = ColorUtil.parseColorOrDefault(color, 0xffffffff);
        // The cast requires the layout's background of bottom to be a GradientDrawable. It is kept
        // from initView and put back here, because doActivityPageType sets it to null.
        GradientDrawable gradientDrawable = (GradientDrawable) bottomBackground;
        bottom.setBackground(gradientDrawable);
        gradientDrawable.setColor(colorInt);
        // A radius of 0 gives the panel square corners whatever radius the layout's shape had.
        gradientDrawable.setCornerRadius(0);
    }

    private void doActivityPageType(Map<String, Serializable> extraAttributeMap) {
        String backPicUrl = (String) extraAttributeMap.get("backPic");
        showFullPage();
        if (!TextUtils.isEmpty(backPicUrl)) {
            bgIv.setImageUrl(backPicUrl);
        }
        // Clearing the panel's background lets the full background image show through behind it.
        bottom.setBackground(null);
    }

    private void showTopicPage() {
        bgIv.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        headPicIv.setVisibility(View.VISIBLE);
    }

    private void showFullPage() {
        bgIv.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.GONE);
        headPicIv.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_topic;
    }

    @Override
    protected ChildBaseDataFragment newFragmentByKey(String key) {
        // The key is ignored, so every key gets a new ChildTopicFragment. setHor is reached
        // through a cast to ChildOneFragment.
        ChildBaseDataFragment fragment = new ChildTopicFragment();
        ((ChildOneFragment) fragment).setHor(true);
        return fragment;
    }

    @Override
    public void onInitStateView(PageStateView stateView) {
        super.onInitStateView(stateView);
        stateView.getAbnormalView().updateTextColor(R.color.black_alpha_60);
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Gives IUTBase.SITE followed by ".page_topic".
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public String getComponentKey() {
        return "HOME";
    }

    @Override
    public String getModuleKey() {
        return "CHANNEL";
    }

    @Override
    public String getMonitorTag() {
        return "专题页";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_topic";
    }
}
