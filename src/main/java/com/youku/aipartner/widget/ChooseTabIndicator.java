/*
 * A horizontal tab strip. A centered LinearLayoutCompat holds ChooseTabItemView children, with a
 * transparent 20dp divider between them, and updateTabs builds those children from a data list.
 * Item views come from getTab, which first drains views made ahead of time by preCreateTabs and
 * otherwise inflates itemViewLayout. When mFirstCreateTabs is positive, updateTabs builds only
 * that many tabs and keeps the list so makeupTabs can append the rest later. Selection is held as
 * mClickedPosition, which the item views' click listener writes, and adjustTitleColor pushes it to
 * every child through onSelected and onUnSelected.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.responsive.util.DeviceUtil;
import com.taobao.tao.image.b_2;
import com.youku.resource.utils.SkinResourceUtils;
import com.youku.token.IntegerStrategyTokenManager;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseTabIndicator extends RelativeLayout {

    protected Context mContext;
    protected LinearLayoutCompat mContainer = null;

    protected int currentX = -99;
    protected int currentPosition;

    /**
     * The last child that adjustTitleColor selected; it keeps its old value when mClickedPosition
     * matches no child.
     */
    protected ChooseTabItemView selectedItemView;

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    protected ScrollType scrollType = ScrollType.IDLE;

    public interface ScrollViewListener {

        public void onScrollChanged(ScrollType scrollType);
    }

    /**
     * Set through setOnTabClickListener and called by ChooseTabItemView's click handler after the
     * selection has changed; may be null.
     */
    protected OnTabClickListener mOnTabClickListener;

    public interface OnTabClickListener {
        public void onTabClick(View currentView, int position);
    }

    /**
     * Implemented by ChooseTabItemView; on each pass adjustTitleColor calls exactly one of the two
     * methods on each child.
     */
    public interface ItemSelectListener {
        public void onSelected();

        public void onUnSelected();
    }

    public static final String TAG = "ChooseTabIndicator";
    public static final int POSITION_ORIGIN = 0;

    protected float currentPositionOffset = 0;
    //是否处于点击状态
    protected boolean mIsClicked = false;
    //点击的position
    protected int mClickedPosition = 0;

    protected int rightEndPadding = 100;
    protected int leftEndPadding = 0;

    /**
     * 自定义的Item页面布局
     */
    protected int itemViewLayout = 0;

    /**
     * 是否支持 选中时放大
     */
    protected boolean ableTextAnim = false;
    /**
     * 是否需要 indicator
     */
    protected boolean ableIndicator = false;

    /**
     * init always runs from the constructor and overwrites these initializers; when the attributes
     * are absent it falls back to 200 ms, 500 ms and 8dp, so the 11px value never survives
     * construction.
     */
    protected int textAnimDuring = 200;
    protected int scrollAnimDuring = 500;
    protected int mTextSelectedBottomPadding = 11;//px

    public ChooseTabIndicator(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public ChooseTabIndicator(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);

        // ViewGroups skip their own drawing by default; clearing the flag lets this layout take
        // part in drawing.
        setWillNotDraw(false);
        this.mContext = mContext;
        init(mContext, attrs, defStyleAttr);

        mContainer = new LinearLayoutCompat(mContext);
        mContainer.setOrientation(LinearLayoutCompat.HORIZONTAL);
        // Dividers are drawn only between children, so the transparent gap separates tabs without
        // padding the outer edges; at density 3, dp2px(20) is 60px.
        mContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.TRANSPARENT);
        divider.setSize(dp2px(20), 0);
        mContainer.setDividerDrawable(divider);
        mContainer.setGravity(Gravity.CENTER);
        // The container wraps its content and is centered in the parent, so a short row of tabs
        // sits in the middle of the indicator.
        LayoutParams itemLayoutParams
                = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        itemLayoutParams.addRule(CENTER_IN_PARENT);
        mContainer.setPadding(0, 0, 0, 0);

        addView(mContainer, itemLayoutParams);
    }

    /**
     * Rounds to the nearest pixel for non-negative input: 15dp at density 2.75 gives 41.25 + 0.5 =
     * 41.75, which truncates to 41.
     */
    private int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values are read from the YKTitleTabIndicator styleable, and the TypedArray is recycled
        // in finally even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YKTitleTabIndicator,
                defStyleAttr, 0);
        try {
            ableIndicator = a.getBoolean(R.styleable.YKTitleTabIndicator_able_indicator, false);
            // A missing attribute turns image animation on, unlike the field's false initializer;
            // ChooseTabItemView resizes its image only when this is true.
            ableTextAnim = a.getBoolean(R.styleable.YKTitleTabIndicator_able_text_anim, true);

            rightEndPadding = a.getDimensionPixelOffset(R.styleable.YKTitleTabIndicator_right_end_padding, dp2px(15));
            // Always 15dp; no attribute overrides it.
            leftEndPadding = dp2px(15);
            itemViewLayout = a.getResourceId(R.styleable.YKTitleTabIndicator_item_view_layout, 0);
            textAnimDuring = a.getInteger(R.styleable.YKTitleTabIndicator_text_anim_during, 200);
            scrollAnimDuring = a.getInteger(R.styleable.YKTitleTabIndicator_scroll_anim_during, 500);
            mTextSelectedBottomPadding = a.getDimensionPixelOffset(R.styleable.YKTitleTabIndicator_text_selected_bottom_padding, dp2px(8));

        } finally {
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 更新tabs
     *
     * @param tabsData
     */

    public void updateTabs(List tabsData) {
        int count = tabsData.size();
        boolean needMakeup = false;
        int start = 0;
        // Deferred creation needs three things: a first-batch size is set, the container does not
        // already hold more tabs than that batch, and the data is longer than the batch. Example:
        // with mFirstCreateTabs 5, an empty container and 12 items, tabs 0 to 4 are built now and
        // the list is kept for makeupTabs. Any other case clears a pending list, so an older
        // deferred list is never appended after a newer update.
        if (mFirstCreateTabs > 0 && mContainer.getChildCount() <= mFirstCreateTabs && count > mFirstCreateTabs) {
            needMakeup = true;
        }

        if (needMakeup) {
            count = mFirstCreateTabs;
            mTempTabsData = tabsData;
        } else {
            mTempTabsData = null;
        }

        updateTabsInner(tabsData, start, count);
    }

    /**
     * 先创建mFirstCreateTabs个tab，剩余tab由makeupTabs方法继续创建
     */
    private List mTempTabsData = null;
    /**
     * makeupTabs resets this to 0 once the deferred tabs are appended, which turns deferred
     * creation off for later updates.
     */
    private int mFirstCreateTabs = 0;

    /**
     * Builds or replaces the children at positions start to count-1, then drops any children past
     * count. An existing child is swapped for a fresh view whenever its needUpdate returns true,
     * which ChooseTabItemView always does, and the new view goes in at the same index. Missing
     * positions are appended at the end, so indices match data positions only when the loop
     * reaches them in order.
     */
    private void updateTabsInner(List tabsData, int start, int count) {
        try {
            // Per-call pool that getTab fills from the shared precreated list; views still in it
            // when the call ends are not returned to mCachedTabs.
            ArrayList<ChooseTabItemView> cachedItems = new ArrayList<>(32);

            for (int i = start; i < count; i++) {
                if (mContainer.getChildCount() > i && ((ChooseTabItemView) mContainer.getChildAt(i)).needUpdate(tabsData.get(i))) {

                    ChooseTabItemView itemView = getTab(cachedItems);
                    itemView.mPosition = i;
                    itemView.bindData(i, tabsData.get(i));
                    ViewGroup.LayoutParams lp2 = itemView.getLayoutParams();
                    itemView.setTag(tabsData.get(i));
                    mContainer.removeViewAt(i);

                    mContainer.addView(itemView, i, lp2);
                } else if (mContainer.getChildCount() <= i) {
                    ChooseTabItemView itemView = getTab(cachedItems);
                    itemView.mPosition = i;
                    itemView.bindData(i, tabsData.get(i));
                    ViewGroup.LayoutParams lp2 = itemView.getLayoutParams();
                    itemView.setTag(tabsData.get(i));
                    mContainer.addView(itemView, lp2);
                }
            }

            // When the new data is shorter, trailing tabs are removed; for example, 8 children
            // with count 5 removes children 5 to 7.
            if (mContainer.getChildCount() > count) {
                //移除多余的tab
                mContainer.removeViews(count, mContainer.getChildCount() - count);
            }

            b_2.i(TAG, "updateTabsInner: tabs=" + mContainer.getChildCount());

            mContainer.requestLayout();
            // Selection is reapplied after rebuilding because fresh views start with isSelected
            // false.
            adjustTitleColor();
        } catch (Exception e) {
            b_2.e(TAG, e.getLocalizedMessage());
        }
    }

    private boolean needMakeupTabs(int currentPosition) {
        // Uses integer division. With mFirstCreateTabs 5 the threshold is 2, so positions 3 and up
        // pass. With 0 it is (-1)/2 = 0 in Java, so any position above 0 passes and makeupTabs()
        // then returns early if nothing is pending.
        return (currentPosition > (mFirstCreateTabs - 1) / 2);
    }

    /**
     * 如果目前tab数目仍未与数据数目匹配，则需要继续创建tab数目
     */
    public void makeupTabs(int currentPosition) {
        if (needMakeupTabs(currentPosition)) {
            makeupTabs();
        }
    }

    public void makeupTabs() {
        if (mTempTabsData == null) {
            b_2.i(TAG, "makeupTabs: null list");
            return;
        }
        final int count = mTempTabsData.size();
        // Appends positions mFirstCreateTabs to size-1 after the first batch, then clears the
        // pending state so a second call stops at the null check.
        if (mFirstCreateTabs > 0 && mFirstCreateTabs < count) {
            updateTabsInner(mTempTabsData, mFirstCreateTabs, count);
            mTempTabsData = null;
            mFirstCreateTabs = 0;
        } else {
            b_2.i(TAG, "makeupTabs: all created, " + (mFirstCreateTabs) + "; " + count);
        }
    }

    public void adjustCenterPosition() {
        adjustTitleColor();
    }

    public void adjustTitleColor() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ChooseTabItemView itemView = (ChooseTabItemView) mContainer.getChildAt(i);
            if (itemView == null) continue;
            // Both the item's own isSelected flag (through onSelected and onUnSelected) and the
            // View selected state are updated, since the two are tracked separately.
            if (i == mClickedPosition) {
                itemView.onSelected();
                selectedItemView = itemView;
                itemView.setSelected(true);
            } else {
                itemView.onUnSelected();
                itemView.setSelected(false);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    public int getItemViewLayout() {
        return itemViewLayout;
    }

    public void setItemViewLayout(int itemViewLayout) {
        this.itemViewLayout = itemViewLayout;
    }


    /**
     * Overrides View.getHandler, which returns null while the view is detached, to hand out this
     * view's own Handler at all times.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the view.
     */
    protected Handler mHandler = new Handler();

    public ChooseTabItemView getSelectedItemView() {
        return selectedItemView;
    }

    ///------------------缓存Tab--------------------------
    private List<ChooseTabItemView> mCachedTabs = null;
    /**
     * Written by preCreateTabs: false while it fills the list, true once done. getTab reads it to
     * decide whether the shared list can be dropped.
     */
    private volatile boolean mCreateCachedTabsFinished = false;


    /**
     * Inflates views until the shared list holds count, so repeated calls top the list up rather
     * than duplicate it, and a count at or below the current size creates nothing. itemViewLayout
     * must name a layout whose root is a ChooseTabItemView, or the cast fails.
     */
    public void preCreateTabs(int count) {
        mCreateCachedTabsFinished = false;
        List<ChooseTabItemView> cachedList = mCachedTabs;
        if (cachedList == null) {
            cachedList = new ArrayList<>(count);
            mCachedTabs = cachedList;
        }
        int needCreate = 0;
        // Size reads and adds lock the list, which is the same monitor getTab holds while draining
        // it.
        synchronized (cachedList) {
            needCreate = count - cachedList.size();
        }
        for (int i = 0; i < needCreate; i++) {
            // Inflated without a parent, so explicit LayoutParams are set below; updateTabsInner
            // passes them back to addView.
            ChooseTabItemView itemView = (ChooseTabItemView) LayoutInflater.from(mContext).inflate(itemViewLayout, null);
            itemView.initView(this);
            if (DeviceUtil.isCarMode()) {
                // Car mode uses a fixed height (a resource size plus the skin's highlight size)
                // and horizontal padding of half the spacing token; a token of 24 gives 12 on each
                // side.
                int height = getResources().getDimensionPixelSize(R.dimen.resource_size_20)
                                         + SkinResourceUtils.getTopTabbarHighlightSize(getContext());
                ViewGroup.LayoutParams v = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                itemView.setLayoutParams(v);
                int padding = 0;
                if (IntegerStrategyTokenManager.getInstance() != null) {
                    padding = IntegerStrategyTokenManager
                                      .getInstance()
                                      .getToken(getContext(), "youku_horz_spacing_m")
                    .intValue() / 2;
                }
                itemView.setPadding(padding, 0, padding, 0);
            } else {
                ViewGroup.LayoutParams v = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                itemView.setLayoutParams(v);
            }

            synchronized (cachedList) {
                cachedList.add(itemView);
            }
        }
        mCreateCachedTabsFinished = true;
    }

    /**
     * A view already in the per-call pool is used first. Otherwise the whole shared list moves
     * into the pool, and if precreation has finished, mCachedTabs is set to null so later calls
     * skip this path. Views are taken from the end of the list. When no pooled view exists, a new
     * one is inflated against this layout for its LayoutParams without being attached.
     */
    private ChooseTabItemView getTab(List<ChooseTabItemView> cachedTabs) {
        if (mCachedTabs != null) {
            int count = cachedTabs.size();
            if (count > 0) {
                return cachedTabs.remove(count - 1);
            }

            synchronized (mCachedTabs) {
                cachedTabs.addAll(mCachedTabs);
                mCachedTabs.clear();
                if (mCreateCachedTabsFinished) {
                    mCachedTabs = null;
                }
            }
        }
        int size = cachedTabs.size();
        if (size > 0) {
            return cachedTabs.remove(size - 1);
        } else {
            ChooseTabItemView itemView = (ChooseTabItemView) LayoutInflater.from(mContext).inflate(itemViewLayout, this, false);
            itemView.initView(this);
            return itemView;
        }
    }
}
