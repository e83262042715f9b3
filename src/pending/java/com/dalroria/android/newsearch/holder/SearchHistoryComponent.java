/*
 * Shows the stored search history as a flow of tags, with a clear-all button and a delete button
 * on each tag. bindView reads the parent-mode flag from the entity, loads that mode's history from
 * SearchHistoryStore and passes it to updateView. updateView copies the list into mHistoryData,
 * shows or collapses the whole row, and rebuilds the TagAdapter over the first 12 entries. Tapping
 * a tag asks NewSearchActivity to search that keyword, deleting a tag removes it from the list and
 * from the store, and clearing all asks for confirmation in a dialog first. Each action then
 * reports a click event carrying an spm and track_info.
 */
package com.dalroria.android.newsearch.holder;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.base.DialogListener;
import com.yc.sdk.widget.dialog.builder.DialogBuilder;
import com.youku.child.base.widget.flowlayout.FlowLayout;
import com.youku.child.base.widget.flowlayout.TagAdapter;
import com.youku.child.base.widget.flowlayout.TagFlowLayout;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.NewSearchActivity;
import com.dalroria.android.newsearch.SearchSpmConfig;
import com.dalroria.android.newsearch.database.SearchHistoryStore;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.nobel.NobelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryComponent extends ChildBaseViewHolder<SearchComponentEntity<Boolean>> {
    private TagFlowLayout mFlowLayout;
    private ImageView mDeleteBtn;
    /**
     * This list is created once and refilled in place by updateView. The tag click listener, the
     * delete buttons and getTrackInfo all read it.
     */
    private List<String> mHistoryData = new ArrayList<>();
    private TagAdapter<String> mTagAdapter;
    private int mHistoryCount;
    /**
     * Selects which history set the store reads, removes from and clears. It is set in bindView,
     * so it is false until the first bind.
     */
    private boolean mIsParentMode;

    @Override
    public String getControlName() {
        return "recent";
    }

    @Override
    public int itemViewId() {
        return R.layout.child_search_history_component;
    }

    @Override
    public void afterViewCreated() {
        mFlowLayout = findById(R.id.history_list);
        mDeleteBtn = findById(R.id.delete_all);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear();
            }
        });
    }

    /**
     * The dialog builder needs an Activity, so the cast throws if the context is anything else. On
     * confirm, the store is cleared for the current mode first, then the row collapses, then the
     * click is reported.
     */
    public void onClear() {
        if (mHistoryData != null) {
            DialogBuilder.create((Activity) getContext())
                    .setTitle(getString(R.string.search_history_delete_tips))
                    .setContent(getString(R.string.search_history_delete_content))
                    .setDefaultButtons()
                    .setOnConfirmListener(new DialogListener.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            SearchHistoryStore.clearHistory(mIsParentMode);
                            updateView(null);
                            trackClickDeleteAll();
                        }
                    })
                    .show();
        }
    }

    private String getString(int res) {
        return getContext().getString(res);
    }

    /**
     * An empty or null list collapses the row: it is hidden and its height set to 0 so it takes no
     * space in the list. The method returns before any listener or adapter is installed.
     */
    private void updateView(List<String> data) {
        mHistoryData.clear();

        if (data == null || data.isEmpty()) {
            mHistoryCount = 0;
            mDeleteBtn.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view.getLayoutParams().height = 0;
            return;
        }

        // Restores the natural height, because a previous empty update may have left it at 0.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setVisibility(View.VISIBLE);

        mHistoryData.addAll(data);

        mHistoryCount = data.size();

        if (mHistoryCount == 0) {
            mDeleteBtn.setVisibility(View.GONE);
        } else {
            mDeleteBtn.setVisibility(View.VISIBLE);
        }

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position is bounds-checked against mHistoryData, because the list can change
                // after the tags were laid out.
                if (getContext() instanceof NewSearchActivity && mHistoryData != null && position < mHistoryData.size() && position >= 0) {
                    ((NewSearchActivity) getContext()).searchKeyword(mHistoryData.get(position));
                    // The click is reported with a 1-based position, so the first tag is reported
                    // as 1.
                    trackClick(position + 1, mHistoryData.get(position));
                }
                return false;
            }
        });

        // at most 12 tags are shown
        List<String> currentData = mHistoryData.size() > 12 ? mHistoryData.subList(0, 12) : mHistoryData;

        // When mHistoryData holds more than 12 entries, currentData is a subList view of its first
        // 12, e.g. 15 entries show 12 tags.
        mTagAdapter = new TagAdapter<String>(currentData) {

            @Override
            public View createView(FlowLayout parent, final int position, final String s) {
                final View view = LayoutInflater.from(context).inflate(R.layout.history_item, mFlowLayout, false);
                ChildTextView name = (ChildTextView) view.findViewById(R.id.name);
                ImageView delete = (ImageView) view.findViewById(R.id.delete);
                name.setText(s);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // remove(Object) drops only the first equal string, so with duplicate
                        // keywords one copy stays.
                        mHistoryData.remove(s);

                        // A copy is passed because updateView clears mHistoryData before addAll;
                        // passing mHistoryData itself would leave it empty.
                        List<String> newData = new ArrayList<>();
                        newData.addAll(mHistoryData);
                        updateView(newData);
                        SearchHistoryStore.removeHistory(s, mIsParentMode);
                        // The position was captured when this tag view was created, and is
                        // reported 1-based.
                        trackClickDeleteSingle(position+1,s);
                    }
                });
                return view;
            }
        };

        mFlowLayout.setAdapter(mTagAdapter);
    }

    /**
     * This runs after updateView(null), so the "keywords" entry from getTrackInfo is the empty
     * list "[]".
     */
    private void trackClickDeleteAll() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm", SearchSpmConfig.DELETE_ALL);
        JSONObject jsonObject = getTrackInfo();
        if (jsonObject != null) {
            params.put("track_info", jsonObject.toJSONString());
        }
        // The Nobel tracker only fires when needNobel() is true; the UT click below is always
        // sent.
        if (needNobel()) {
            NobelUtils.track(params);
        }

        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "recent_deleteall", params);
    }

    /**
     * The spm is the history spm plus a dot and the position, e.g. HISTORY + ".3" for the third
     * tag, with control name "recent_3".
     */
    private void trackClick(int position, String keyword) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm", getSpm() + "." + position);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", keyword);
        if (jsonObject != null) {
            params.put("track_info", jsonObject.toJSONString());
        }
        if (needNobel()) {
            NobelUtils.track(params);
        }

        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "recent_" + position, params);
    }

    /**
     * The spm is DELETE_SINGLE_PREFIX followed by the position, e.g. prefix + "2", with control
     * name "recent_delete_2".
     */
    private void trackClickDeleteSingle(int position, String keyword) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm", SearchSpmConfig.DELETE_SINGLE_PREFIX + position);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", keyword);
        if (jsonObject != null) {
            params.put("track_info", jsonObject.toJSONString());
        }
        if (needNobel()) {
            NobelUtils.track(params);
        }

        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "recent_delete_" + position, params);
    }

    @Override
    public String getSpm() {
        return SearchSpmConfig.HISTORY;
    }

    @Override
    public String getScm() {
        return null;
    }

    /**
     * Starts from the parent's track info, or a new object if that is null. It adds "keywords" as
     * the list's toString, e.g. "[cat, dog]".
     */
    @Override
    public JSONObject getTrackInfo() {
        JSONObject jsonObject = null;

        if (mHistoryData != null) {
            jsonObject = super.getTrackInfo();

            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            jsonObject.put("keywords", mHistoryData.toString());
        } else {
            jsonObject = super.getTrackInfo();
        }

        return jsonObject;
    }

    /**
     * buildUtData runs even when data is null. In that case updateView is skipped and the previous
     * tags stay.
     */
    @Override
    public void bindView(SearchComponentEntity<Boolean> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        if (data != null) {
            mIsParentMode = data.data;
            updateView(SearchHistoryStore.getHistory(mIsParentMode));
        }

        buildUtData();
    }
}
