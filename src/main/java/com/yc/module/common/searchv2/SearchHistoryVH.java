/*
 * View holder that renders the search history as a vertical list of keyword rows and keeps it in
 * step with the shared SearchHistoryManager. Binding draws the current history and registers this
 * holder as a listener, each change notification redraws, and recycling unregisters it. Each row
 * offers a tap to search and a delete button that removes the keyword from the manager. Click and
 * exposure tracking build spm values from the page's common tracking data, numbering rows from 1.
 */
package com.yc.module.common.searchv2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.database.SearchHistoryChangeListener;
import com.yc.module.common.newsearch.database.SearchHistoryManager;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.IRecyclerViewRecycled;
import com.yc.sdk.base.ut.IManualReportExpose;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.ut.UtExposureReporter;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;

import java.util.HashMap;
import java.util.List;

public class SearchHistoryVH extends ChildBaseViewHolder<Object> implements SearchHistoryChangeListener, IRecyclerViewRecycled, IManualReportExpose {
    private LinearLayout history_list;

    @Override
    public int itemViewId() {
        return R.layout.search_history_component_v2;
    }

    @Override
    public void afterViewCreated() {
        history_list = (LinearLayout) findById(R.id.history_list);
    }

    @Override
    public void bindViewInner(Object content, Object adt) {
        // Common tracking data must be set before buildUtData, since the spm methods below read
        // it.
        if (adt instanceof IUtPageFragment) {
            setCommonUtData(((IUtPageFragment) adt).getUtCommonData());
        }
        updateView(SearchHistoryManager.getInstance().getHistory());
        // Registration lasts until onViewRecycled removes it.
        SearchHistoryManager.getInstance().addListener(this);
        buildUtData();
    }

    private View createHistoryItemView(LayoutInflater inflater, LinearLayout parent, final String keyword, final int position) {
        View container = inflater.inflate(R.layout.search_history_item_v2, parent, false);
        ChildTextView textView = (ChildTextView) container.findViewById(R.id.name);
        View deleteBtn = container.findViewById(R.id.delete);
        textView.setText(keyword);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryManager.getInstance().removeHistory(keyword);
                // The position is captured when the row is built, e.g. the third row reports a
                // delete at position 3 in its spm.
                trackClickDeleteSingle(position, keyword);
            }
        });

        deleteBtn.setContentDescription("删除历史记录 " + keyword);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside ChildSearchHomeActivity a tap does nothing, not even tracking.
                if (getContext() instanceof ChildSearchHomeActivity) {
                    ((ChildSearchHomeActivity) getContext()).goSearch(keyword);
                    trackClick(position, keyword);
                }
            }
        });
        return container;
    }

    private void updateView(List<String> data) {
        // Every update rebuilds all rows from scratch.
        history_list.removeAllViews();
        if (data == null || data.isEmpty()) {
            // A null or empty history hides the whole item and zeroes its width so it takes no
            // space beside its neighbours.
            view.setVisibility(View.GONE);
            view.getLayoutParams().width = 0;
            return;
        }
        // A non-empty history restores the fixed 138 dp width.
        view.getLayoutParams().width = ScreenUtils.dip2px(138.0F);
        view.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            history_list.addView(createHistoryItemView(inflater, history_list, data.get(i), i));
        }
    }

    private void trackClick(int position, String keyword) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", getHistoryItemSpm(position));
        JSONObject pageProperitles = new JSONObject();
        JSONArray keywords = new JSONArray();
        keywords.add(keyword);
        pageProperitles.put("keywords", keywords);
        args.put("track_info", pageProperitles.toJSONString());
        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "click_history", args);
    }

    private void trackClickDeleteSingle(int position, String keyword) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", getHistoryDeleteItemSpm(position));
        JSONObject pageProperitles = new JSONObject();
        JSONArray keywords = new JSONArray();
        keywords.add(keyword);
        pageProperitles.put("keywords", keywords);
        args.put("track_info", pageProperitles.toJSONString());
        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "click_history_delete", args);
    }

    private String getHistoryDeleteItemSpm(int position) {
        if (mUtCommonData != null) {
            // With common spm "a.b." and position 2 this gives "a.b.history_delete.3"; without
            // common data the spm is null.
            return mUtCommonData.getString("spm") + "history_delete" + "." + (position + 1);
        }
        return null;
    }

    private String getHistoryItemSpm(int position) {
        if (mUtCommonData != null) {
            // With common spm "a.b." and position 0 this gives "a.b.history.1".
            return mUtCommonData.getString("spm") + "history" + "." + (position + 1);
        }
        return null;
    }

    @Override
    public String getSpm() {
        if (mUtCommonData != null) {
            return mUtCommonData.getString("spm") + "history";
        }
        return null;
    }

    @Override
    public String getControlName() {
        return "exp_history";
    }

    @Override
    public JSONObject getTrackInfo() {
        JSONObject pageProperitles = super.getTrackInfo();
        if (pageProperitles == null) {
            pageProperitles = new JSONObject();
        }

        // The exposure reports the whole current history, not only the rows on screen.
        pageProperitles.put("keywords", SearchHistoryManager.getInstance().getHistory());
        return pageProperitles;
    }

    @Override
    public void onViewRecycled() {
        // Without this the manager would keep pushing updates into a recycled holder's views.
        SearchHistoryManager.getInstance().removeListener(this);
    }

    @Override
    public void onSearchHistoryChanged(List<String> newData) {
        updateView(newData);
    }

    @Override
    public void manualReportExpose() {
        // Exposure is sent only on demand and only when needExpose allows it, using the data
        // prepared by buildUtData.
        if (needExpose()) {
            UtExposureReporter.sendUtExposure(getControlName(), getUtPageName(), getmUtData());
        }
    }
}
