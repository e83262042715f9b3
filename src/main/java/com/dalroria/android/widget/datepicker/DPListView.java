package com.dalroria.android.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling column of a date wheel. It shows three rows and the middle one is the choice; an
 * empty row at each end lets the first and the last value reach the middle. When a scroll comes to
 * rest it snaps to a whole row and hands the middle value to the result view beside it
 * (R.id.picker_box).
 */
public class DPListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The source a touch carries when one column hands it on to a linked column; CustomListView
     * handles only touches with this source. No device reports it.
     */
    public static final int MOTION_EVENT_SOURCE = 0x7f000000;

    private final List<String> items = new ArrayList<>();
    private DPDefaultAdapter adapter;
    private int listItemTextColor;
    private int cellHeight;
    private int itemWidth;
    private float scaleFactor = 1f;
    private int selectedIndex;

    public DPListView(Context context) {
        super(context);
        init();
    }

    public DPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(this);
    }

    public void setListItemTextColor(int color) {
        listItemTextColor = color;
        if (adapter != null) {
            adapter.setItemColor(color);
        }
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        if (adapter != null) {
            adapter.setCellHeight(cellHeight);
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        if (adapter != null) {
            adapter.setItemWidth(itemWidth);
        }
    }

    /**
     * The scale of the result view's text against the rows' text.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Replaces the values; the selection stays at its index, or moves to the last value when the
     * new list is shorter.
     */
    public void setDataList(List<String> data) {
        items.clear();
        items.add("");
        items.addAll(data);
        items.add("");
        if (adapter == null) {
            adapter = new DPDefaultAdapter(getContext(), R.layout.ds_default_list_item, items, cellHeight, 0);
            adapter.setItemColor(listItemTextColor);
            adapter.setItemWidth(itemWidth);
            adapter.setDsPickerBoxDefault(getResultView());
            setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        setSelectedIndex(Math.max(0, Math.min(selectedIndex, data.size() - 1)));
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setSelection(index);
        notifySelected();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        int position = getFirstVisiblePosition();
        // More than half of the top row scrolled away: the next row is the one in the middle.
        if (-first.getTop() > first.getHeight() / 2) {
            position++;
        }
        position = Math.min(position, Math.max(0, items.size() - 3));
        if (first.getTop() != 0 || position != getFirstVisiblePosition()) {
            setSelection(position);
        }
        if (position != selectedIndex) {
            selectedIndex = position;
            notifySelected();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void notifySelected() {
        DPResultView resultView = getResultView();
        if (resultView != null && items.size() > 2) {
            resultView.onSelect(items.get(selectedIndex + 1), selectedIndex);
        }
    }

    private DPResultView getResultView() {
        return getParent() instanceof View ? (DPResultView) ((View) getParent()).findViewById(R.id.picker_box) : null;
    }
}
