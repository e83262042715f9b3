/*
 * Declares a page service for the intro page's look: it adjusts top padding, tab-layout alpha and
 * title backgrounds, and exposes colors, an image ratio and a title image, plus support and
 * re-create-tab flags that callers can both read and set.
 */
package com.youku.onepage.service.detail.atmosphere;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.youku.onepage.core.IPageService;

@Keep
public interface IntroAtmosphereService extends IPageService {

    /**
     * 改变 fragment 顶部padding
     * @param fragment
     */
    void changeFragmentTopPadding(Fragment fragment);

    /**
     * 改变 view 顶部padding
     * @param view
     */
    void changeViewTopPadding(View view);

    /**
     * 绑定 scroll 监听事件
     * @param recyclerView
     * @param dy
     */
    void bindOnScrollListener(View recyclerView, int dy);

    /**
     * 是否重新初始化 tab
     * @return
     */
    boolean needForceReCreateTab();

    /**
     * Setter paired with needForceReCreateTab.
     */
    void setReCreateTab(boolean isReCreate);

    int getViewPageAddMarginTop();

    /**
     * Read side of the support flag that setSupport writes.
     */
    boolean isSupport();
    void setSupport(boolean isSupport);

    void changeTabLayoutAlpha(View view);

    int getLanguageColor();
    /**
     * 获取介绍页面图片比例
     * @return
     */
    float getIntroImgRatio();

    void handleTitleBkg(TextView view, String styleName, float tabAlpha, String recommendPrivateBackgroundUrl, int titleBkgColorInt);

    /**
     * Returns a raw Object for a string key, so callers must cast the result.
     */
    Object getValue(String key);

    String getIntroTitleImg();

    int getIntroTitleColor();

    void release();
}
