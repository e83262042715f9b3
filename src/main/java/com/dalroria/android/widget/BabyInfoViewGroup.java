/*
 * Holds a row of BabyInfoItemView children, one per BabyInfo. mBabyInfos is kept index for index
 * in step with the children, and mSelectedIndex marks the single selected entry or -1. The add and
 * remove methods change the list and the children together and shift mSelectedIndex so it keeps
 * pointing at the same entry. Tapping an item's avatar selects it and, 500 ms later, reports its
 * index to the ClickListener. onLayout recomputes each child's margins on every pass, so items of
 * different measured widths stay spaced as if each had the nominal rect width.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

import java.util.ArrayList;

public class BabyInfoViewGroup extends LinearLayout {
    private static transient IpChange $ipChange;
    private static final int DELAY_TO_JUMP = 500;
    /**
     * Entry i describes child view i; this holds only while children are added and removed through
     * the methods below.
     */
    private ArrayList<BabyInfo> mBabyInfos = new ArrayList<>();
    private Context mContext;
    private ClickListener mListener;
    /**
     * -1 means nothing is selected; otherwise the value indexes both the list and the children.
     */
    private int mSelectedIndex = -1;

    public interface ClickListener {
        /**
         * Called on the UI thread after the selection delay, with the index the entry had when its
         * avatar was tapped.
         */
        @UiThread
        void afterClicked(int i);
    }

    public BabyInfoViewGroup(Context context) {
        super(context);
        init(context);
    }

    public BabyInfoViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BabyInfoViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26613")) {
            // Kept for resource lookups in onLayout and for building new item views.
            this.mContext = context;
        } else {
            change.ipc$dispatch("26613", new Object[]{this, context});
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26615")) {
            Resources res = this.mContext.getResources();
            int width = res.getDimensionPixelSize(R.dimen.multi_baby_item_rect_width);
            int normalMargin = res.getDimensionPixelSize(R.dimen.multi_baby_item_normal_margin);
            // Vertical inset that centres an item of the nominal item height. With a measured
            // height of 300 px and an item height of 200 px, each child gets a bottom margin of 50
            // px.
            int bottom = (getMeasuredHeight() - res.getDimensionPixelSize(R.dimen.multi_baby_info_item_height)) / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // Only inner edges are set here: the first child's left margin and the last
                // child's right margin are left alone. Each inner margin subtracts half the width
                // beyond the nominal rect. With a nominal width of 100, a normal margin of 20 and
                // a child measured at 120, the margin becomes 20 - 10 = 10; integer division
                // rounds the half down.
                if (i != 0) {
                    layoutParams.leftMargin = normalMargin - ((child.getMeasuredWidth() - width) / 2);
                }
                if (getChildCount() - 1 != i) {
                    layoutParams.rightMargin = normalMargin - ((child.getMeasuredWidth() - width) / 2);
                }
                layoutParams.bottomMargin = bottom;
            }
            // The margins are written before the superclass pass so the placement it performs
            // reads the new values.
            super.onLayout(changed, l, t, r, b);
            return;
        }
        change.ipc$dispatch("26615", new Object[]{this, changed, l, t, r, b});
    }

    public void setListener(ClickListener listener) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26626")) {
            this.mListener = listener;
        } else {
            change.ipc$dispatch("26626", new Object[]{this, listener});
        }
    }

    public void addBaby(BabyInfo babyInfo) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26593")) {
            // A null entry is ignored; otherwise it is appended at the end, so the selected index
            // is unaffected.
            if (babyInfo != null) {
                this.mBabyInfos.add(babyInfo);
                addView(genBabyInfoItemView(babyInfo));
                return;
            }
            return;
        }
        change.ipc$dispatch("26593", new Object[]{this, babyInfo});
    }

    public void addBaby(int index, BabyInfo babyInfo) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26597")) {
            if (babyInfo != null) {
                // The list insert runs first, so an index outside 0..size throws before any view
                // is added.
                this.mBabyInfos.add(index, babyInfo);
                addView(genBabyInfoItemView(babyInfo), index);
                // An entry inserted at or before the selected position pushes the selection one to
                // the right: with entry 2 selected, inserting at 1 makes it 3.
                if (this.mSelectedIndex >= index) {
                    this.mSelectedIndex++;
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("26597", new Object[]{this, index, babyInfo});
    }

    public void removeBabyInfo(BabyInfo babyInfo) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26621")) {
            // indexOf relies on equals, which BabyInfo does not override, so only the same
            // instance that was added is found; an unknown or null entry changes nothing.
            int index = this.mBabyInfos.indexOf(babyInfo);
            if (index >= 0) {
                removeViewAt(index);
                this.mBabyInfos.remove(babyInfo);
                // Removing the selected entry clears the selection, while removing an earlier one
                // shifts it left; for example, selection 3 becomes 2 after removing entry 1.
                if (this.mSelectedIndex == index) {
                    this.mSelectedIndex = -1;
                } else if (this.mSelectedIndex > index) {
                    this.mSelectedIndex--;
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("26621", new Object[]{this, babyInfo});
    }

    public void removeBabyInfo(int index) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26623")) {
            // Out-of-range indices are ignored instead of throwing.
            if (index >= 0 && index < getChildCount()) {
                removeViewAt(index);
                this.mBabyInfos.remove(index);
                if (this.mSelectedIndex == index) {
                    this.mSelectedIndex = -1;
                } else if (this.mSelectedIndex > index) {
                    this.mSelectedIndex--;
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("26623", new Object[]{this, index});
    }

    public void updateBabyInfo(BabyInfo babyInfo) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26634")) {
            // Refreshes the view from the current fields of an instance already in the list, found
            // by identity, so callers mutate that instance and pass it back. The enabled value has
            // no effect while the entry is selected, because BabyInfoItemView ignores setEnabled
            // then.
            if (babyInfo != null) {
                int index = this.mBabyInfos.indexOf(babyInfo);
                if (index >= 0) {
                    BabyInfoItemView infoView = (BabyInfoItemView) getChildAt(index);
                    infoView.setEnabled(babyInfo.enabled);
                    infoView.setUsageInfo(babyInfo.usageInfo);
                    infoView.setIconUrl(babyInfo.iconUrl);
                    infoView.setNickname(babyInfo.nickname);
                    return;
                }
                return;
            }
            return;
        }
        change.ipc$dispatch("26634", new Object[]{this, babyInfo});
    }

    public void setSelectItem(int index) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26628")) {
            // Ignores negative, out-of-range and already-selected indices, so re-tapping the
            // selected avatar leaves the views alone; the old item is deselected before the new
            // one is selected.
            if (index >= 0 && index != this.mSelectedIndex && index < getChildCount()) {
                if (this.mSelectedIndex >= 0) {
                    ((BabyInfoItemView) getChildAt(this.mSelectedIndex)).setSelected(false);
                }
                ((BabyInfoItemView) getChildAt(index)).setSelected(true);
                this.mSelectedIndex = index;
                return;
            }
            return;
        }
        change.ipc$dispatch("26628", new Object[]{this, index});
    }

    public int getSelectedIndex() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26610")) {
            return this.mSelectedIndex;
        }
        return (Integer) change.ipc$dispatch("26610", new Object[]{this});
    }

    public BabyInfo getSelectedBabyInfo() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26608")) {
            // Callers must first check that the selection is not -1, because this reads the list
            // directly and get(-1) throws.
            return this.mBabyInfos.get(this.mSelectedIndex);
        }
        return (BabyInfo) change.ipc$dispatch("26608", new Object[]{this});
    }

    public BabyInfo getBabyInfoAtIndex(int index) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "26605")) {
            // Unlike getSelectedBabyInfo, an out-of-range index yields null here.
            if (index < 0 || index >= this.mBabyInfos.size()) {
                return null;
            }
            return this.mBabyInfos.get(index);
        }
        return (BabyInfo) change.ipc$dispatch("26605", new Object[]{this, index});
    }

    public ArrayList<BabyInfo> getAllBabyInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26602")) {
            return (ArrayList) change.ipc$dispatch("26602", new Object[]{this});
        }
        // Returns the live list, so adding or removing through it would break the match with the
        // child views.
        return this.mBabyInfos;
    }

    private BabyInfoItemView genBabyInfoItemView(final BabyInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26600")) {
            return (BabyInfoItemView) change.ipc$dispatch("26600", new Object[]{this, info});
        } else {
            // The click listener captures the BabyInfo, not its position, so the index is looked
            // up at tap time and stays correct after earlier inserts or removals.
            BabyInfoItemView item = new BabyInfoItemView(this.mContext);
            item.setIconUrl(info.iconUrl);
            item.setNickname(info.nickname);
            item.setUsageInfo(info.usageInfo);
            item.setEnabled(info.enabled);
            item.setAvatarClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if (!AndroidInstantRuntime.support(clickChange, "26445")) {
                        // If the entry was removed in the meantime, index is -1: setSelectItem
                        // ignores it, and the listener still gets -1 after the delay.
                        int index = BabyInfoViewGroup.this.mBabyInfos.indexOf(info);
                        BabyInfoViewGroup.this.setSelectItem(index);
                        // let the selection animation show before notifying the listener
                        BabyInfoViewGroup.this.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange runChange = $ipChange;
                                if (!AndroidInstantRuntime.support(runChange, "26685")) {
                                    // The listener is read when the delay ends, so a listener set
                                    // or cleared within those 500 ms is the one that applies.
                                    if (BabyInfoViewGroup.this.mListener != null) {
                                        BabyInfoViewGroup.this.mListener.afterClicked(index);
                                    }
                                } else {
                                    runChange.ipc$dispatch("26685", new Object[]{this});
                                }
                            }
                        }, 500L);
                        return;
                    }
                    clickChange.ipc$dispatch("26445", new Object[]{this, view});
                }
            });
            return item;
        }
    }

    public static class BabyInfo {
        /**
         * Entries start enabled. Because entries are matched by identity, two BabyInfo objects
         * with equal fields are still distinct entries.
         */
        public boolean enabled = true;
        public String iconUrl;
        public String nickname;
        public String usageInfo;
    }
}
