/*
 * A horizontally scrolling, centred row of tab views built from a list of data and tied to a
 * ViewPager. updateTabs inflates one WikiTitleTabItemView per data item from the item view layout.
 * Each page change in the pager stores its index in mClickedPosition, and adjustTitleColor then
 * marks that tab selected and the rest unselected, scrolling the selected tab into view. The XML
 * attributes are read once at construction and set the indicator flag, the text animation flag and
 * the tab layout. The text sizes and gradient colours are exposed through getters.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalroria.android.R;

import java.util.List;

/**
 * Row of WikiTitleTabItemView tabs bound to a ViewPager: tapping a tab turns the pager, turning the
 * pager selects the tab.
 */
public class WikiTitleTabIndicator extends RelativeLayout {

    /**
     * Receives the clicked tab's view and its index.
     */
    public interface OnTabClickListener {
        void onTabClick(android.view.View currentView, int position);
    }

    public interface ItemSelectListener {
        void onSelected();

        void onUnSelected();
    }

    protected LinearLayout mContainer;
    protected HorizontalScrollView mScrollView;
    protected ViewPager mViewPager;
    protected OnTabClickListener mOnTabClickListener;
    protected boolean mIsClicked = false;
    /**
     * Index of the selected tab. It starts at 0, so the first tab is selected after the first
     * updateTabs, and it follows the pager after that.
     */
    protected int mClickedPosition = 0;
    protected boolean enableSmoothScroll = true;

    /**
     * Layout id of each tab. The default of 0 must be replaced, through the attribute or
     * setItemViewLayout, before updateTabs, because inflating id 0 throws.
     */
    protected int itemViewLayout = 0;
    protected boolean ableTextAnim = true;
    protected boolean ableIndicator = false;
    /**
     * Tab text sizes in px, 14 sp normal and 16 sp selected, converted once at construction with
     * the display's scaled density.
     */
    protected int mTextSizeDef;
    protected int mTextSizeSelected;
    protected int mGradientTextStartColorDef = 0;
    protected int mGradientTextEndColorDef = 0;

    public WikiTitleTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiTitleTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Recycled in finally, so the typed array goes back to the pool even if reading an
        // attribute throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WikiTitleTabIndicator, defStyleAttr, 0);
        try {
            ableIndicator = a.getBoolean(R.styleable.WikiTitleTabIndicator_able_indicator, false);
            ableTextAnim = a.getBoolean(R.styleable.WikiTitleTabIndicator_able_text_anim, true);
            itemViewLayout = a.getResourceId(R.styleable.WikiTitleTabIndicator_item_view_layout, 0);
        } finally {
            a.recycle();
        }
        // At a scaled density of 3, 14 sp becomes 42 px and 16 sp becomes 48 px; the cast
        // truncates any fraction.
        mTextSizeDef = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTextSizeSelected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        // The container wraps its tabs in width, so the scroll view can scroll once the tabs are
        // wider than the row.
        mScrollView.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // While the tabs are narrower than this layout, the scroll view, and so the tabs, sit
        // centred.
        lp.addRule(CENTER_IN_PARENT);
        addView(mScrollView, lp);
    }

    public int getTextSizeDef() {
        return mTextSizeDef;
    }

    public int getGradientTextStartColorDef() {
        return mGradientTextStartColorDef;
    }

    public int getGradientTextEndColorDef() {
        return mGradientTextEndColorDef;
    }

    public void setItemViewLayout(int itemViewLayout) {
        this.itemViewLayout = itemViewLayout;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    /**
     * A null pager only clears the field. Each call adds one more listener to the given pager, and
     * none is removed here.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page change, whether from a swipe or from code, moves the selection to that
                // page's tab.
                mClickedPosition = position;
                mIsClicked = false;
                adjustTitleColor();
            }
        });
    }

    /** Rebuilds the tabs, one per item, from the item view layout. */
    public void updateTabs(List tabsData) {
        // The selected index is kept across rebuilds, so the tab at mClickedPosition is selected
        // again; if the new list is shorter than that index, no tab is.
        mContainer.removeAllViews();
        for (int i = 0; i < tabsData.size(); i++) {
            // The layout's root must be a WikiTitleTabItemView, or the cast throws. Inflating
            // without attaching gives it layout params from the container, and addView attaches it
            // below.
            WikiTitleTabItemView itemView = (WikiTitleTabItemView) LayoutInflater.from(getContext())
                    .inflate(itemViewLayout, mContainer, false);
            itemView.initView(this);
            itemView.mPosition = i;
            itemView.bindData(i, tabsData.get(i));
            // The data item is also kept as the view's tag.
            itemView.setTag(tabsData.get(i));
            mContainer.addView(itemView);
        }
        adjustTitleColor();
    }

    public void adjustTitleColor() {
        // Every child of the container is cast, so only WikiTitleTabItemViews may be added to it.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            WikiTitleTabItemView itemView = (WikiTitleTabItemView) mContainer.getChildAt(i);
            if (i == mClickedPosition) {
                itemView.onSelected();
                itemView.setSelected(true);
                // On a HorizontalScrollView this scrolls the selected tab into view, or waits for
                // the next layout if one is pending.
                mScrollView.requestChildFocus(mContainer, itemView);
            } else {
                itemView.onUnSelected();
                itemView.setSelected(false);
            }
        }
    }
}
