/*
 * Search section that shows suggested keywords as tappable tags in a flow layout. bindView caps
 * the list at 24, copies it into mHistoryData and builds a tag adapter over that copy. Tapping a
 * tag runs a search in NewSearchActivity and logs a click whose spm comes from getSpm().
 * getTrackInfo adds the shown keywords to the tracking data, and an empty list collapses the whole
 * row.
 */
package com.yc.module.common.newsearch.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.NewSearchActivity;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.widget.flowlayout.FlowLayout;
import com.yc.module.common.widget.flowlayout.TagAdapter;
import com.yc.module.common.widget.flowlayout.TagFlowLayout;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFavorSearchComponent extends ChildBaseViewHolder<SearchComponentEntity<List<String>>> {

    private TagFlowLayout mFlowLayout;

    private TagAdapter mTagAdapter;

    /**
     * Keywords currently shown; the adapter and the click listener both index into this list.
     */
    private List<String> mHistoryData = new ArrayList<>();

    @Override
    public int itemViewId() {
        return R.layout.child_search_favor_component;
    }

    @Override
    public void afterViewCreated() {
        mFlowLayout = findById(R.id.list);
    }

    @Override
    public void bindView(SearchComponentEntity<List<String>> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        // A null entity or list returns early, leaving whatever the previous bind showed.
        if (data == null || data.getData() == null) {
            return;
        }
        List<String> list;
        if (data.getData().size() > 24) {
            // subList is a view of the incoming list; its items are copied into mHistoryData
            // below, and the adapter is built over that copy.
            list = data.getData().subList(0, 24);
        } else {
            list = data.getData();
        }
        mHistoryData.clear();
        if (list == null || list.isEmpty()) {
            // Height is set to 0 as well as hiding the view, and the other branch resets it to
            // WRAP_CONTENT so a later non-empty bind shows the row again.
            view.setVisibility(View.GONE);
            view.getLayoutParams().height = 0;
        } else {
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHistoryData.addAll(list);
            buildUtData();
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (getContext() instanceof NewSearchActivity && mHistoryData != null && position < mHistoryData.size()
                            && position >= 0) {
                        ((NewSearchActivity) getContext()).doSearch(mHistoryData.get(position));

                        HashMap<String, String> args = new HashMap<>();
                        // Position is 0-based but tracking is 1-based: the third tag logs spm
                        // getSpm() + ".3" and control relatedterms_3.
                        args.put("spm", getSpm() + "." + (position + 1));
                        JSONObject trackInfo = new JSONObject();
                        trackInfo.put("keyword", mHistoryData.get(position));

                        args.put("track_info", trackInfo.toJSONString());
                        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "relatedterms_" + (position + 1), args);
                    }
                    return false;
                }
            });
            mTagAdapter = new TagAdapter<String>(mHistoryData) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Uses the history tag layout with its delete icon hidden, so suggestion tags
                    // offer no delete action.
                    View layout = LayoutInflater.from(context).inflate(R.layout.history_item, mFlowLayout, false);
                    ChildTextView childTextView = layout.findViewById(R.id.name);
                    ImageView delete = layout.findViewById(R.id.delete);
                    delete.setVisibility(View.GONE);
                    childTextView.setText(s);
                    return layout;
                }
            };
            mFlowLayout.setAdapter(mTagAdapter);
        }
    }

    @Override
    public JSONObject getTrackInfo() {
        if (mHistoryData != null) {
            JSONObject jsonObject = super.getTrackInfo();
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // Keywords are sent as List.toString(), for example [cat, dog].
            jsonObject.put("keywords", mHistoryData.toString());
            return jsonObject;
        }
        return super.getTrackInfo();
    }

    @Override
    public String getSpm() {
        // Appends relatedterms to the spm from the built tracking data; before that data exists
        // this returns null.
        return mUtCommonData != null ? mUtCommonData.getString("spm") + "relatedterms" : null;
    }
}
