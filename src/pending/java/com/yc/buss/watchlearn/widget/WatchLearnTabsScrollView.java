/*
 * A vertical scroll view holding a column of image tabs that slide sideways to mark the selected
 * one. Callers reset it with clearTabs and then append tabs with addTab, which grows tabImages,
 * tabVos and the container's children together, so one index names the same tab in all three.
 * selectTab slides the old tab back to the hidden X offset and the new one to the selected offset,
 * swaps their images, scrolls the new tab into view, and can notify the ICallback. A placeholder
 * tab opens a route instead of selecting anything.
 */
package com.yc.buss.watchlearn.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.disneyplugin.model.AppShowVO;

import java.util.ArrayList;
import java.util.List;

public class WatchLearnTabsScrollView extends ScrollView {

    public interface ICallback {
        void onTabSelcted(int index);
    }

    private LinearLayout tabContainer;

    /**
     * -1 means nothing is selected; getCurTabIndex reports 0 in that case.
     */
    private int curTabIndex = -1;

    private List<TUrlImageView> tabImages = new ArrayList<TUrlImageView>();
    private List<AppShowVO> tabVos = new ArrayList<AppShowVO>();
    private ICallback callback;

    /**
     * These sizes are static and shared by all instances, and initViews overwrites tabWidth and
     * tabHeight from dimension resources whenever an instance is created. Both X offsets are
     * negative, so tabs sit partly past the left edge, and a selected tab sticks out 20dp further
     * than a hidden one.
     */
    public static int tabWidth = ScreenUtils.dip2px(144);
    public static int tabHeight = ScreenUtils.dip2px(36);
    public static int tabHiddenX = ScreenUtils.dip2px(-40);
    public static int tabSelectedX = ScreenUtils.dip2px(-20);

    private Context mContext;

    public WatchLearnTabsScrollView(Context context) {
        super(context);
        initViews(context);
    }

    public WatchLearnTabsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WatchLearnTabsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.mContext = context;
        tabWidth = context.getResources().getDimensionPixelSize(R.dimen.child_watch_learn_left_tab_width);
        tabHeight = context.getResources().getDimensionPixelSize(R.dimen.child_watch_learn_left_tab_height);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer);
    }

    public void clearTabs() {
        tabContainer.removeAllViews();
        tabImages.clear();
        tabVos.clear();
        // Resetting to -1 lets the next selectTab call highlight a tab without trying to deselect
        // one that no longer exists.
        curTabIndex = -1;
    }

    /**
     * The index is captured in the click closure rather than taken from the list position. Since
     * selectTab uses it to look up the container child, callers must pass it in the same order as
     * the tabs are added. The top margin comes from a dimension resource and the bottom margin is
     * 10 raw pixels.
     */
    public void addTab(final AppShowVO vo, final int index, final boolean isPlaceHolder) {
        if (vo == null) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, tabHeight);
        lp.setMargins(ScreenUtils.dip2px(0), mContext.getResources().getDimensionPixelSize(R.dimen.child_watch_learn_left_tab_margin), 0, 10);
        TUrlImageView tab = new TUrlImageView(mContext);
        tab.setScaleType(ImageView.ScaleType.FIT_START);
        tabVos.add(vo);
        tabImages.add(tab);
        tabContainer.addView(tab, lp);
        // Every new tab starts at the hidden offset and with its unchecked image.
        ViewCompat.setX(tab, tabHiddenX);
        tab.setImageUrl(vo.getSelectPic());

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaceHolder) {
                    RouterUtils.openUrl(getContext(), RouterUtils.buildRouteUrl(5));
                } else {
                    onTabClick(index);
                }
            }
        });
    }

    public void onTabClick(int index) {
        selectTab(index, true);
    }

    /**
     * A negative index or the already selected index is ignored, so clicking the current tab again
     * does not fire the callback. Passing false for calback selects a tab from code without
     * notifying the listener.
     */
    public void selectTab(int index, boolean calback) {
        if (index >= 0 && curTabIndex != index) {
            if (curTabIndex >= 0) {
                deselectTab(curTabIndex);
            }
            highlightTab(index);
            curTabIndex = index;

            if (calback && callback != null) {
                callback.onTabSelcted(curTabIndex);
            }
        }
    }

    public int getCurTabIndex() {
        return curTabIndex < 0 ? 0 : curTabIndex;
    }

    public void setCallback(ICallback cb) {
        if (callback != cb) {
            callback = cb;
        }
    }

    private void deselectTab(int index) {
        View v = tabContainer.getChildAt(index);
        if (v != null) {
            // The tab slides back over 200 ms while its image switches right away.
            ViewCompat.animate(v).x(tabHiddenX).setDuration(200).start();
        }
        updateTabImage(index, false);
    }

    private void highlightTab(int index) {
        View v = tabContainer.getChildAt(index);
        if (v != null) {
            ViewCompat.animate(v).x(tabSelectedX).setDuration(200).start();
            scrollIntoView(v);
        }
        updateTabImage(index, true);
    }

    private void updateTabImage(int index, boolean checked) {
        // The bounds check keeps an index outside the added tabs from throwing; it only skips the
        // image update.
        if (index >= 0 && tabImages.size() > index && tabVos.size() > index) {
            TUrlImageView tab = tabImages.get(index);
            AppShowVO vo = tabVos.get(index);
            // A tab with no checked picture keeps its normal picture in both states.
            if (!TextUtils.isEmpty(vo.getSelectPicChecked())) {
                tab.setImageUrl(checked ? vo.getSelectPicChecked() : vo.getSelectPic());
            } else {
                tab.setImageUrl(vo.getSelectPic());
            }
        }
    }

    /**
     * The child's top and bottom are measured within the scrolled container. For example, with
     * bottom 500, scrollY 100 and height 300, the visible area ends at 400, so the view scrolls
     * down by 500-400+10=110. With top 50 and scrollY 100 it scrolls by 50-100-10=-60. The extra
     * 10 pixels leave a small gap past the tab.
     */
    private void scrollIntoView(View v) {
        if (v == null) {
            return;
        }
        int b = v.getBottom();
        int t = v.getTop();
        int sh = this.getHeight();

        if (b > this.getScrollY() + sh) {
            this.smoothScrollBy(0, b - (this.getScrollY() + sh) + 10);
        } else if (t < this.getScrollY()) {
            this.smoothScrollBy(0, t - this.getScrollY() - 10);
        }
    }

}
