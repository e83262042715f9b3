/*
 * Turns a JSON array of cell descriptions, or ready MUSCell objects, into the rows of a staggered
 * grid, and always adds one footer row at the end. updateDataSource builds the new list, reusing
 * CellBeans cached by dataId. It swaps the list into cells only once templateLoader has loaded the
 * templates, then refreshes sticky positions and notifies. View types route each row to the
 * footer, to a UINodeViewHolder for MUSCell rows, to a blank placeholder for JS-template rows, or
 * to a CellViewHolder keyed by template index. A visibility pass pauses CellViewHolders through
 * onPauseVisible, and destroy tears down every CellViewHolder created.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.ui.UINode;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecyclerAdapter extends BaseStickyAdapter {
    /**
     * The same loader is passed to every CellViewHolder, so cells and data updates share one
     * template source.
     */
    private TemplateLoader templateLoader = new TemplateLoader();
    public final SparseArray<Template> templates = new SparseArray<>();
    /**
     * Entries are only added, never replaced. A dataId seen before keeps its first CellBean, even
     * if later JSON for that id differs.
     */
    private final SparseArray<CellBean> cellsById = new SparseArray<>();
    private final ArrayList<CellBean> cells = new ArrayList<>();
    /**
     * Every CellViewHolder ever created is kept here, so destroy can reach holders that are no
     * longer on screen.
     */
    private final Set<CellViewHolder> holders = new HashSet<>();
    /**
     * Filled by getItemViewType for JS-template cells. RecyclerView asks for the view type before
     * it creates the holder, so onCreateViewHolder sees these types and builds a blank view.
     */
    private Set<Integer> emptyViewTypes = new HashSet<>();
    /**
     * Positions whose holders were paused during a visibility pass and may need pausing again once
     * they leave the screen.
     */
    private final Set<Integer> pendingPositions = new HashSet<>();
    /**
     * Scratch maps for updateReleasePositions: the positions now on screen, and the pending
     * positions that have left the screen.
     */
    private final SparseArrayCompat<Boolean> currentDisplayed = new SparseArrayCompat<>();
    private final SparseArrayCompat<Boolean> toRelease = new SparseArrayCompat<>();
    Context context;
    private UINode node;
    private String bundleUrl;
    View footerView;
    TextView textView;
    RecyclerView mRecyclerView;

    public RecyclerAdapter(UINode uiNode, Context context, String bundleUrl) {
        this.node = uiNode;
        this.context = context;
        this.bundleUrl = bundleUrl;
        // The footer view is inflated once and stays hidden until setFooterText receives non-empty
        // text.
        footerView = LayoutInflater.from(context).inflate(R.layout.mus_no_more_view, null);
        textView = footerView.findViewById(R.id.loading_text);
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Starts a data update. The cast assumes the layout manager is a
     * ScrollEdgeStaggeredGridLayoutManager. The bottom-edge flag is reset so reaching the end of
     * the new data can be reported again.
     */
    public void updateDataSource(JSONArray array) {
        if (mRecyclerView != null) {
            ScrollEdgeStaggeredGridLayoutManager layoutManager = (ScrollEdgeStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setReachBottomEdge(false);
            }
        }
        // Pending positions refer to the current list, so they are paused and cleared before the
        // list changes.
        releasePendingPositions();
        // A null or empty array clears the list at once, with no template load, which leaves only
        // the footer row.
        if (array == null || array.isEmpty()) {
            cells.clear();
            notifyDataSetChanged();
            this.refreshStickyPositions();
            return;
        }
        final int size = array.size();
        final List<CellBean> newList = new ArrayList<>();
        List<Template> templateList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Object data = array.get(i);
            // MUSCell entries are wrapped anew on every update. They are not cached and add no
            // template to load.
            if (data instanceof MUSCell) {
                newList.add(new CellBean((MUSCell) data));
                continue;
            }
            if (data instanceof JSONObject) {
                JSONObject jsonObject = array.getJSONObject(i);
                int id = jsonObject.getIntValue("dataId");
                // fastjson returns 0 when dataId is absent, so entries with no id, as well as id
                // 0, are dropped.
                if (id == 0) {
                    continue;
                }
                CellBean cellBean = cellsById.get(id);
                if (cellBean == null) {
                    cellBean = CellBean.fromJson(this, id, jsonObject);
                    cellsById.put(id, cellBean);
                }
                // fromJson may return null. Nothing is cached in that case, so the same id is
                // built again on the next update.
                if (cellBean == null) {
                    continue;
                }
                newList.add(cellBean);
                templateList.add(cellBean.template);
            }
        }

        // Until the templates finish loading, the adapter keeps showing the old list. The new list
        // only replaces cells inside this callback.
        templateLoader.loadTemplates(node.getInstance(), templateList, new Runnable() {
            @Override
            public void run() {
                cells.clear();
                cells.addAll(newList);
                refreshStickyPositions();
                notifyDataSetChanged();
            }
        });
    }

    public void setFooterText(String text) {
        if (footerView != null) {
            // Null or empty text hides the footer. Otherwise the text is set and the footer shown.
            if (TextUtils.isEmpty(text)) {
                footerView.setVisibility(View.GONE);
            } else {
                if (textView != null) {
                    textView.setText(text);
                }
                footerView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public boolean isSticky(int position) {
        CellBean cellBean = getCellAt(position);
        if (cellBean != null) {
            return cellBean.sticky;
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer type: the shared footer view is wrapped in a RelativeLayout marked full span, so
        // it crosses every column.
        if (viewType == Integer.MAX_VALUE - 1) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            if (footerView != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayout.addView(footerView, layoutParams);
            }
            StaggeredGridLayoutManager.LayoutParams layoutParams;
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            relativeLayout.setLayoutParams(layoutParams);
            return new FooterViewHolder(relativeLayout);
        }
        // Rows built from MUSCell objects.
        if (viewType == Integer.MAX_VALUE - 2) {
            return new UINodeViewHolder(parent);
        }
        // Types listed by getItemViewType for JS-template cells get an empty placeholder view and
        // are never bound to content.
        if (emptyViewTypes.contains(viewType)) {
            return new EmptyViewHolder(new View(context));
        }
        CellViewHolder holder = new CellViewHolder(parent, templateLoader, bundleUrl);
        holders.add(holder);
        return holder;
    }

    @Override
    public int getStickyOffset(int data) {
        CellBean cellBean = getCellAt(data);
        if (cellBean != null) {
            return cellBean.stickyOffset;
        }
        return 0;
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The footer needs no binding. Its content is driven by setFooterText.
        if (holder instanceof FooterViewHolder) {

        } else if (holder instanceof UINodeViewHolder) {
            CellBean cellBean = getCellAt(position);
            if (cellBean != null && cellBean.fromCell) {
                ((UINodeViewHolder) holder).bindItem(position, cellBean.cell);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams layoutParams1;
                // setFullSpan needs staggered-grid layout params. Other params are copied into new
                // ones; missing params become match-parent width and wrap-content height.
                if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    if (layoutParams != null) {
                        layoutParams1 = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                    } else {
                        layoutParams1 = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                    }
                    holder.itemView.setLayoutParams(layoutParams1);
                } else {
                    layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                }
                if (isSticky(position) || cellBean.hasColspan) {
                    layoutParams1.setFullSpan(true);
                }
            }
        } else if (holder instanceof CellViewHolder) {
            CellBean cellBean = getCellAt(position);
            // Cells built from MUSCell are drawn by UINodeViewHolder, so a CellViewHolder at that
            // position stays unbound.
            if (cellBean == null || cellBean.fromCell) {
                return;
            }
            ((CellViewHolder) holder).bindItem(position, cellBean);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams layoutParams1;
            if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                if (layoutParams != null) {
                    layoutParams1 = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                } else {
                    layoutParams1 = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                }
                holder.itemView.setLayoutParams(layoutParams1);
            } else {
                layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            }
            // Sticky cells and cells with a colspan take every column.
            if (isSticky(position) || cellBean.hasColspan) {
                layoutParams1.setFullSpan(true);
            }

        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns null for any position outside the list, including the footer position, which equals
     * cells.size().
     */
    public CellBean getCellAt(int position) {
        if (cells != null && position >= 0 && position < cells.size()) {
            return cells.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (cells == null) {
            return 1;
        }
        // One extra item for the footer, so an empty list still reports 1.
        return cells.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 cells the count is 4, so position 3 gets the footer type Integer.MAX_VALUE - 1.
        if (position == getItemCount() - 1) {
            return Integer.MAX_VALUE - 1;
        }
        CellBean cellBean = getCellAt(position);
        if (cellBean != null) {
            if (cellBean.fromCell) {
                return Integer.MAX_VALUE - 2;
            }
            // This records the template index as a blank type, so it must run before the holder
            // for this type is created.
            if (cellBean.jsTemplate) {
                emptyViewTypes.add(cellBean.template.index);
            }
            return cellBean.template.index;
        } else {
            // A position with no cell, and no footer, gets Integer.MAX_VALUE.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids: a negative position gives Integer.MAX_VALUE, a cell gives its id, and any other
        // position, such as the footer, gives Integer.MAX_VALUE - 1.
        if (position < 0) {
            return Integer.MAX_VALUE;
        }
        CellBean cellBean = getCellAt(position);
        if (cellBean != null) {
            return cellBean.id;
        }
        return Integer.MAX_VALUE - 1;
    }

    /**
     * Only a MusNestedRecyclerView can report its visible positions. It fills currentDisplayed for
     * the range from 0 to its bottom before the release pass.
     */
    protected void refreshDisplayedPositions() {
        if (!(mRecyclerView instanceof MusNestedRecyclerView)) {
            return;
        }
        MusNestedRecyclerView recyclerView = (MusNestedRecyclerView) mRecyclerView;
        int bottom = recyclerView.getBottom();
        recyclerView.getCurrentDisplayedPositions(0, bottom, currentDisplayed);
        updateReleasePositions();
    }

    /**
     * Example: pending {2,3} and displayed {3,4}. Position 2 goes to toRelease. Position 3 stays
     * pending and leaves the displayed map. Position 4 is paused and added if a CellViewHolder is
     * bound there. Then position 2 is paused and dropped, leaving pending as {3,4}.
     */
    private void updateReleasePositions() {
        toRelease.clear();
        for (Integer pos : pendingPositions) {
            if (currentDisplayed.get(pos) == null) {
                toRelease.append(pos, true);
            } else {
                currentDisplayed.remove(pos);
            }

        }
        for (int i = 0; i < currentDisplayed.size(); i++) {
            int pos = currentDisplayed.keyAt(i);
            // Positions at or beyond the item count are skipped.
            if (pos < getItemCount()) {
                if (releaseCellIfBound(pos)) {
                    pendingPositions.add(pos);
                }

            }
        }
        for (int i = 0; i < toRelease.size(); i++) {
            int pos = toRelease.keyAt(i);
            if (pos < getItemCount()) {
                releaseCellAt(pos);
            }
            // A released position leaves the pending set even when it is out of range and was not
            // paused.
            pendingPositions.remove(pos);
        }
    }

    /**
     * Pauses every pending position still in range and then empties the set. updateDataSource
     * calls this before it replaces the list.
     */
    public void releasePendingPositions() {
        for (Integer pos : pendingPositions) {
            if (pos < getItemCount()) {
                releaseCellAt(pos);
            }
        }
        pendingPositions.clear();
    }

    private void releaseCellAt(int position) {
        if (mRecyclerView == null) {
            return;
        }
        // No holder is returned when no view is laid out at that position, and nothing is paused
        // in that case.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof CellViewHolder) {
            ((CellViewHolder) holder).onPauseVisible();
        }
    }

    /**
     * Returns true only when a CellViewHolder is bound there and was paused. Only such positions
     * enter pendingPositions.
     */
    private boolean releaseCellIfBound(int position) {
        if (mRecyclerView == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof CellViewHolder) {
            ((CellViewHolder) holder).onPauseVisible();
            return true;
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only CellViewHolders are told about attach and detach. Footer, empty and UINode holders
        // get just the base handling.
        if (holder instanceof CellViewHolder) {
            ((CellViewHolder) holder).onAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CellViewHolder) {
            ((CellViewHolder) holder).onDetachedFromWindow();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Destroys every CellViewHolder ever created. Holders created after this call are tracked
     * again.
     */
    public void destroy() {
        for (CellViewHolder holder : holders) {
            holder.destroy();
        }
        holders.clear();
    }

    /**
     * Describes one cell template. index serves as the row's view type, and a negative index marks
     * a remote template.
     */
    public static class Template {

        public int index;

        public String url;

        String md5;

        /**
         * 模板字节码
         */
        @Nullable
        public volatile byte[] bytes;

        public boolean isRemote() {
            return index < 0;
        }

        @Override
        public String toString() {
            return "Template{"
                + "index=" + index
                + ", url='" + url + '\''
                + ", md5='" + md5 + '\''
                + ", bytes=" + bytes
                + '}';
        }

        /**
         * Joins url and md5 with "$$$", so url "a" and md5 "b" give "a$$$b". A null field appears
         * as the text "null".
         */
        public String getFileName() {
            return url + "$$$" + md5;
        }
    }
}
