/*
 * Shows up to 24 earlier search keywords as tags in a flow layout, hiding the whole row when there
 * are none. Tapping a tag, when the host is NewSearchActivity, runs a new search for that keyword
 * and reports the click with the tag's one-based position. The keywords are copied into
 * mHistoryData, which the click listener, the tag adapter and getTrackInfo all read. Each bind
 * replaces the listener and the adapter.
 */
package com.dalroria.android.newsearch.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;
import com.youku.child.base.widget.flowlayout.FlowLayout;
import com.youku.child.base.widget.flowlayout.TagFlowLayout;
import com.youku.child.base.widget.flowlayout.TagAdapter;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.NewSearchActivity;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史搜索
 */
public class SearchFavorSearchComponent extends ChildBaseViewHolder<SearchComponentEntity<List<String>>> {
    private TagFlowLayout mFlowLayout;
    private List<String> mHistoryData = new ArrayList<>();
    private TagAdapter mTagAdapter;

    @Override
    public int itemViewId() {
        return R.layout.child_search_favor_component;
    }

    @Override
    public void afterViewCreated() {
        mFlowLayout = findById(R.id.list);
    }

    @Override
    public void bindView(SearchComponentEntity<List<String>> dto, CommonAdapter adapter) {
        super.bindView(dto, adapter);
        // With a null entity or null data, the row keeps whatever the last bind showed.
        if (dto == null || dto.getData() == null) {
            return;
        }
        List<String> list;
        // Caps the tags at 24; a list of 30 keywords shows the first 24.
        if (dto.getData().size() > 24) {
            list = dto.getData().subList(0, 24);
        } else {
            list = dto.getData();
        }

        // Cleared before both branches, so an empty bind leaves no stale keywords for clicks or
        // tracking.
        mHistoryData.clear();
        if (list == null || list.isEmpty()) {
            view.setVisibility(View.GONE);
            // Height 0 as well as GONE, so the row takes no space in the list; the show branch
            // sets WRAP_CONTENT back.
            view.getLayoutParams().height = 0;
        } else {
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHistoryData.addAll(list);
            buildUtData();

            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The range check guards against a click whose position lies outside the
                    // current keywords.
                    if (getContext() instanceof NewSearchActivity && mHistoryData != null && position < mHistoryData.size() && position >= 0) {
                        ((NewSearchActivity) getContext()).searchKeyword(mHistoryData.get(position));
                        HashMap<String, String> dataMap = new HashMap<>();
                        // Positions are reported one-based: a tap on the third tag (position 2)
                        // sends spm getSpm() + ".3" and control name "relatedterms_3", with the
                        // keyword in track_info.
                        dataMap.put("spm", getSpm() + "." + (position + 1));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("keyword", mHistoryData.get(position));
                        dataMap.put("track_info", jsonObject.toJSONString());
                        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "relatedterms_" + (position + 1), dataMap);
                    }
                    // Returning false leaves the click not consumed by this listener.
                    return false;

                }
            });
            mTagAdapter = new TagAdapter<String>(mHistoryData) {
                @Override
                public View createView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(SearchFavorSearchComponent.this.context).inflate(R.layout.history_item, mFlowLayout, false);
                    ChildTextView name = (ChildTextView) view.findViewById(R.id.name);
                    name.setText(s);
                    ImageView delete = (ImageView) view.findViewById(R.id.delete);
                    // The delete icon in the shared history item layout is always hidden here, so
                    // these tags cannot be removed.
                    delete.setVisibility(View.GONE);
                    return view;
                }
            };
            mFlowLayout.setAdapter(mTagAdapter);
        }
    }

    @Override
    public JSONObject getTrackInfo() {
        if (mHistoryData != null) {
            JSONObject object = super.getTrackInfo();
            if (object == null) {
                object = new JSONObject();
            }
            // The keywords go in as the list's string form, for example "[cat, dog]", added to the
            // base track info or to a new object when the base gives none.
            object.put("keywords", mHistoryData.toString());
            return object;
        } else {
            return super.getTrackInfo();
        }
    }

    @Override
    public String getSpm() {
        if (mUtCommonData != null) {
            // Builds the base spm from the stored tracking data with "relatedterms" appended;
            // without tracking data the result is null.
            return mUtCommonData.getString("spm") + "relatedterms";
        }
        return null;
    }
}
