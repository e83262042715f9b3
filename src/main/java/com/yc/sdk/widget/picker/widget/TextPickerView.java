/*
 * A vertical RecyclerView shows the items list as centred text rows, five to a screen, and a snap
 * helper makes a fling settle with one row in the middle slot. When scrolling stops, the snapped
 * row's position becomes selectedPosition and the listeners are told. Selecting from code through
 * selectedItem or selectedEndItem scrolls that row to the middle and tells them too. Top and
 * bottom padding of two rows lets the first and last rows reach the middle, and a full adapter
 * change clamps the selection back into range.
 */
package com.yc.sdk.widget.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.widget.picker.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A vertical picker wheel of nodes: the item that stops in the middle slot is the selected one,
 * and the selection listeners get its position.
 */
public class TextPickerView extends RecyclerView {

    /**
     * Rows shown at once; used by the layout manager, the default height and the padding.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    /**
     * Default row height, used only when the parent does not fix the height: 5 × 40 dp gives a 200
     * dp wheel.
     */
    private static final float ITEM_HEIGHT_DP = 40f;

    private final List<LearnNode> items = new ArrayList<>();
    private final List<Function1<? super Integer, Unit>> selectedItemListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Index into items of the middle row. It can be out of range until onItemsChanged runs, so
     * getSelectedItem clamps it again.
     */
    private int selectedPosition;

    public TextPickerView(@NonNull Context context) {
        this(context, null);
    }

    public TextPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows must draw into the padding that holds the space above the first row and below the
        // last one; clipped to the padding, the end rows could not show in the middle slot.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        resetLayoutManager();
        snapHelper.attachToRecyclerView(this);
        Adapter adapter = createAdapter();
        setAdapter(adapter);
        // Only a full onChanged, as sent by notifyDataSetChanged, re-clamps the selection; the
        // range insert and remove callbacks are not overridden here.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                onItemsChanged();
            }
        });
        // A user's selection is read only once the list is idle, after the snap helper has
        // finished settling it.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    onScrollStopped();
                }
            }
        });
    }

    /**
     * A fresh layout; the selection listeners are dropped with the old one.
     */
    public void resetLayoutManager() {
        // The selection listeners are cleared along with the old layout, so anyone listening must
        // register again after each reset.
        setLayoutManager(new PickerLayoutManager(getContext(), VERTICAL, false, VISIBLE_ITEM_COUNT));
        selectedItemListeners.clear();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers.
     */
    @NonNull
    public Adapter<PickerViewHolder> createAdapter() {
        return new TextAdapter();
    }

    /**
     * The live list behind the adapter. After changing it, call notifyDataSetChanged on the
     * adapter to redraw the rows and re-clamp the selection.
     */
    public List<LearnNode> getMItems() {
        return items;
    }

    /**
     * Null while the picker has no items.
     */
    public LearnNode getSelectedItem() {
        if (items.isEmpty()) {
            return null;
        }
        // Clamped because items may have shrunk without a notification: with 3 items and
        // selectedPosition 7, this returns the item at index 2.
        return items.get(Math.min(selectedPosition, items.size() - 1));
    }

    /**
     * Selects the item with the node's id; nothing changes when no item has it.
     */
    public void selectedItem(LearnNode node) {
        for (int i = 0; i < items.size(); i++) {
            // Stops at the first item with a matching id; node must not be null, since its id is
            // read.
            if (items.get(i).id == node.id) {
                select(i);
                return;
            }
        }
    }

    /**
     * Scrolls to and reports the last row, even when it is already selected.
     */
    public void selectedEndItem() {
        if (!items.isEmpty()) {
            select(items.size() - 1);
        }
    }

    /**
     * Listeners receive the position, not the node, and are kept only until the next
     * resetLayoutManager.
     */
    public void addOnSelectedItemListener(Function1<? super Integer, Unit> listener) {
        selectedItemListeners.add(listener);
    }

    /**
     * Selection from code always notifies, even when the position equals the current selection; a
     * user scroll does not.
     */
    private void select(int position) {
        selectedPosition = position;
        scrollToSelected();
        dispatchSelected();
    }

    private void scrollToSelected() {
        LayoutManager layoutManager = getLayoutManager();
        // Offset 0 places the row at the start of the padded area. With two rows of top padding,
        // that is the middle slot.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(selectedPosition, 0);
        }
    }

    private void dispatchSelected() {
        // Iterates over a copy, so a listener may add listeners or reset the layout while being
        // called without a ConcurrentModificationException.
        for (Function1<? super Integer, Unit> listener : new ArrayList<>(selectedItemListeners)) {
            listener.invoke(selectedPosition);
        }
    }

    private void onItemsChanged() {
        // An empty list gives 0; otherwise the selection is clamped, so a selection of 4 with 2
        // items left becomes 1. Listeners are not told of this change.
        selectedPosition = items.isEmpty() ? 0 : Math.min(selectedPosition, items.size() - 1);
        scrollToSelected();
    }

    private void onScrollStopped() {
        LayoutManager layoutManager = getLayoutManager();
        // The snap view is the row nearest the middle of the list.
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        // Only a change of row is reported, so a scroll that settles back on the same row stays
        // silent.
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            dispatchSelected();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Unless the parent fixes the height exactly, the wheel takes 5 × 40 dp; at a density of 2
        // that is 400 px.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    ITEM_HEIGHT_DP * VISIBLE_ITEM_COUNT, getResources().getDisplayMetrics());
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first and the last item can reach the middle slot.
        int padding = h / VISIBLE_ITEM_COUNT * (VISIBLE_ITEM_COUNT - 1) / 2;
        // With a 400 px height, rows are 80 px and the padding is 80 × 4 / 2 = 160 px on each
        // side, two rows' worth.
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        // Posted so the scroll runs after this layout pass, once the new padding and row sizes are
        // in place.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToSelected();
            }
        });
    }

    /**
     * Inner, non-static class so bind can read the enclosing view's items; position must lie
     * within items.
     */
    public class PickerViewHolder extends ViewHolder {

        public PickerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(items.get(position).getName());
            }
        }
    }

    private class TextAdapter extends Adapter<PickerViewHolder> {

        @NonNull
        @Override
        public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // The WRAP_CONTENT height is replaced by PickerLayoutManager with an equal share of
            // the list's height once the list has a size.
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PickerViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull PickerViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Counted straight from items, so the adapter sees edits to the list the next time it
            // asks.
            return items.size();
        }
    }
}
